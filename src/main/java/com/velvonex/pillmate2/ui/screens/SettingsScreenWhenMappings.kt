/*
 * Builds lookup arrays once, when the companion is initialised. Each array is indexed by an enum's
 * ordinal, and each entry holds the branch number a `when` over that enum takes, with 0 meaning no
 * listed branch.
 */
package com.velvonex.pillmate2.ui.screens

import com.velvonex.pillmate2.data.BackupImportError
import com.velvonex.pillmate2.data.CsvImportError

/** Ordinal-to-branch tables for the settings screen's `when` expressions over import errors. */
public class SettingsScreenWhenMappings private constructor() {
    public companion object {
        @JvmField
        public val backupImportErrorMapping: IntArray

        init {
            // The array is sized to the enum's entry count, so every ordinal has a slot that
            // starts at 0.
            val csvImportErrorMapping = IntArray(CsvImportError.values().size)

            try {
                // Ordinal 4 maps to branch 1, ordinal 0 to branch 2, and so on, with each
                // assignment wrapped in its own try.
                csvImportErrorMapping[4] = 1
            } catch (e: NoSuchFieldError) {
            }

            try {
                csvImportErrorMapping[0] = 2
            } catch (e: NoSuchFieldError) {
            }

            try {
                csvImportErrorMapping[1] = 3
            } catch (e: NoSuchFieldError) {
            }

            try {
                csvImportErrorMapping[2] = 4
            } catch (e: NoSuchFieldError) {
            }

            try {
                csvImportErrorMapping[3] = 5
            } catch (e: NoSuchFieldError) {
            }

            val backupMapping = IntArray(BackupImportError.values().size)

            try {
                // Only ordinal 0 gets a branch, branch 1. Any other BackupImportError ordinal, for
                // example 2, reads 0.
                backupMapping[0] = 1
            } catch (e: NoSuchFieldError) {
            }

            // The field is assigned last, so it publishes the array already filled.
            backupImportErrorMapping = backupMapping
        }
    }
}

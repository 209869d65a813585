package com.velvonex.pillmate2.model

import androidx.annotation.StringRes
import com.velvonex.pillmate.R

/**
 * The form of a medication. A medication stores its type as free text; [stored] is the canonical
 * value a known type is saved as, and [aliases] are other texts read as the same type.
 */
enum class MedicationType(val stored: String, @StringRes val labelRes: Int, val aliases: List<String>) {
    TABLET("Tablet", R.string.med_type_tablet, listOf("Pastilla", "Comprimido", "Pill")),
    DROPS("Drops", R.string.med_type_drops, listOf("Gotas")),
    SYRUP("Syrup", R.string.med_type_syrup, listOf("Jarabe")),
    CREAM("Cream", R.string.med_type_cream, listOf("Crema")),
    INJECTION("Injection", R.string.med_type_injection, listOf("Inyección"));

    companion object {
        val DEFAULT = TABLET

        /**
         * Trims the value, then compares it case-insensitively with each type's stored value and then
         * its aliases. The first type in declaration order wins, and the result is null when nothing
         * matches.
         */
        fun fromStored(value: String): MedicationType? {
            val trimmed = value.trim()
            return entries.firstOrNull { candidate ->
                candidate.stored.equals(trimmed, ignoreCase = true) ||
                    candidate.aliases.any { alias -> alias.equals(trimmed, ignoreCase = true) }
            }
        }
    }
}

/*
 * Reads three String states and passes their current values to onSave as phone, name and notes,
 * turning a blank notes value into null.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.runtime.MutableState
import kotlin.text.isBlank

class SettingsScreenKtLambda9(
    @JvmField val onSave: Function3<String, String, String?, Unit>,
    @JvmField val phoneState: MutableState<*>,
    @JvmField val nameState: MutableState<*>,
    @JvmField val notesState: MutableState<*>,
    private val classId: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0 -> {
                // Values are read when invoke runs, and each state must hold a String or the cast
                // throws. For example, notes "  " becomes null, while " a" stays " a".
                val phone = phoneState.value as String
                val name = nameState.value as String
                val notes = notesState.value as String
                // A blank third value is passed on as null
                onSave.invoke(phone, name, if (!notes.isBlank()) notes else null)
            }
            else -> {
                val phone = phoneState.value as String
                val name = nameState.value as String
                val notes = notesState.value as String
                onSave.invoke(phone, name, if (!notes.isBlank()) notes else null)
            }
        }
    }
}

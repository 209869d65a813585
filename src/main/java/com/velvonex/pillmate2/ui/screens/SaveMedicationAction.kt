/*
 * Saves the medication form when invoked as a no-argument function. It reads every field from the
 * passed-in Compose states and resolves the typed type text. It then builds or updates a
 * Medication and persists it through the repository. Next it either schedules a reminder or
 * cancels a pending alarm, and it calls onSaved last. While name or dosage is blank, nothing
 * happens and onSaved is not called.
 */
package com.velvonex.pillmate2.ui.screens

import com.velvonex.pillmate2.model.MedicationType
import com.velvonex.pillmate2.notifications.ReminderReceiver
import com.velvonex.pillmate2.notifications.ReminderScheduler

internal class SaveMedicationAction(
    private val context: android.content.Context,
    private val medicationId: String?,
    private val repository: com.velvonex.pillmate2.data.MedicationRepository,
    private val onSaved: () -> Unit,
    private val nameState: androidx.compose.runtime.MutableState<String>,
    private val dosageState: androidx.compose.runtime.MutableState<String>,
    private val typeTextState: androidx.compose.runtime.MutableState<String>,
    private val existingState: androidx.compose.runtime.MutableState<com.velvonex.pillmate2.model.Medication?>,
    private val colorState: androidx.compose.runtime.MutableState<androidx.compose.ui.graphics.Color>,
    private val iconState: androidx.compose.runtime.MutableState<String>,
    private val hourState: androidx.compose.runtime.MutableState<String>,
    private val minuteState: androidx.compose.runtime.MutableState<String>,
    private val reminderEnabledState: androidx.compose.runtime.MutableState<Boolean>,
    private val daysState: androidx.compose.runtime.MutableState<Set<String>>,
    private val dailyGoalState: androidx.compose.runtime.MutableState<String>,
    private val notesState: androidx.compose.runtime.MutableState<String>,
    private val flagState: androidx.compose.runtime.MutableState<Boolean>,
    private val familyMemberState: androidx.compose.runtime.MutableState<String>,
) : () -> Unit {

    override fun invoke() {
        if (nameState.value.isNotBlank() && dosageState.value.isNotBlank()) {
            val typed = typeTextState.value.trim()
            // Compares the trimmed text case-insensitively against each type's localized label;
            // the first match wins, and text matching no label leaves typedMatch null.
            val typedMatch = MedicationType.entries.firstOrNull { type ->
                context.getString(type.labelRes).equals(typed, ignoreCase = true)
            }
            val currentMed = existingState.value
            val currentType = currentMed?.type
            // A localized label is stored as its canonical value, keeping the existing value if it maps to the same type
            val safeType = when {
                // Free text that matches no label is stored trimmed, exactly as typed. When the
                // matched label already equals the type's stored value, the typed text is kept.
                // Otherwise the existing type string survives only if fromStored maps it to the
                // same type; failing that, the canonical stored value replaces the localized
                // label.
                typedMatch == null -> typed
                context.getString(typedMatch.labelRes).equals(typedMatch.stored, ignoreCase = true) -> typed
                else -> if (currentType != null && com.velvonex.pillmate2.model.MedicationType.fromStored(currentType) == typedMatch) currentType else typedMatch.stored
            }
            // Editing starts from the loaded medication, so fields not overwritten by the copy
            // below carry over. A new medication gets medicationId, or a random UUID when that is
            // null.
            val base = currentMed ?: com.velvonex.pillmate2.model.Medication(
                id = medicationId ?: java.util.UUID.randomUUID().toString(),
                name = nameState.value,
                dosage = dosageState.value,
                type = safeType,
                color = colorState.value,
                emoji = iconState.value,
            )
            // Both parts must be non-blank. Each part is left-padded to two digits, so hour "7"
            // and minute "5" give "07:05", while longer input stays unchanged.
            val time =
                if (hourState.value.isNotBlank() && minuteState.value.isNotBlank()) {
                    "${hourState.value.padStart(2, '0')}:${minuteState.value.padStart(2, '0')}"
                } else {
                    null
                }
            val daysList = daysState.value.toList()
            val savedFamily = familyMemberState.value
            // With reminders off, the time and days are cleared but the flag is still stored as
            // false. Daily goal text that is not an integer, such as "abc", keeps base.dailyGoal.
            val med = base.copy(
                name = nameState.value,
                dosage = dosageState.value,
                type = safeType,
                color = colorState.value,
                emoji = iconState.value,
                reminderTime = if (reminderEnabledState.value) time else null,
                reminderDays = if (reminderEnabledState.value) daysList else emptyList(),
                reminderEnabled = reminderEnabledState.value,
                notes = notesState.value,
                requiresPrescription = flagState.value,
                dailyGoal = dailyGoalState.value.toIntOrNull() ?: base.dailyGoal,
                familyMemberId = savedFamily,
            )
            // The medication is persisted before any alarm work, and onSaved runs only after both
            // steps have returned.
            repository.saveMedicationWithSmartFamilyLogic(med, savedFamily)
            if (med.reminderEnabled) {
                ReminderScheduler.scheduleReminder(context, med)
            } else {
                val id = med.id
                val intent = android.content.Intent(context, ReminderReceiver::class.java)
                // Android matches a PendingIntent by its request code and by an Intent that is
                // equal under filterEquals, which ignores extras. This cancel therefore removes
                // only an alarm registered with the id's hash code and an equivalent
                // ReminderReceiver intent.
                val pendingIntent = android.app.PendingIntent.getBroadcast(
                    context,
                    id.hashCode(),
                    intent,
                    android.app.PendingIntent.FLAG_UPDATE_CURRENT or android.app.PendingIntent.FLAG_IMMUTABLE
                )
                val alarmManager = context.getSystemService(android.content.Context.ALARM_SERVICE) as android.app.AlarmManager
                alarmManager.cancel(pendingIntent)
                android.util.Log.d("ReminderScheduler", "Alarma cancelada para medicationId: $id")
            }
            onSaved()
        }
    }
}

/*
 * Fills an edit form's state holders from a medication looked up by id, leaving them untouched
 * when the id is null or no record is found. The stored color and emoji are inserted at the front
 * of their pick lists when absent, so the selected value is among the options. The schedule time
 * string is split into separate hour and minute fields.
 */
package com.velvonex.pillmate2.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.model.MedicationType

suspend fun loadExistingMedication(
    medicationId: String?,
    repository: MedicationRepository,
    context: Context,
    paletteColors: SnapshotStateList<Color>,
    quickEmojiOptions: SnapshotStateList<String>,
    existingMedicationState: MutableState<Medication?>,
    nameState: MutableState<String>,
    doseState: MutableState<String>,
    typeState: MutableState<String>,
    selectedColorState: MutableState<Color>,
    selectedEmojiState: MutableState<String>,
    dailyGoalState: MutableState<String>,
    hourState: MutableState<String>,
    minuteState: MutableState<String>,
    selectedDaysState: MutableState<Set<String>>,
    reminderEnabledState: MutableState<Boolean>,
    photoPathState: MutableState<String?>,
    usePhotoInsteadState: MutableState<Boolean>
) {
    if (medicationId != null) {
        repository.getMedicationById(medicationId)?.let { medication ->
            val medColorArgb = medication.color.toArgb()
            val medEmoji = medication.emoji

            existingMedicationState.value = medication
            nameState.value = medication.name
            doseState.value = medication.dose

            // Show the localized label unless it only differs from the stored value by case
            typeState.value = MedicationType.fromStored(medication.type)?.let { type ->
                val localized = context.getString(type.labelRes)
                // When fromStored yields null for an unknown type, the raw stored string is shown
                // instead.
                if (localized.equals(type.stored, ignoreCase = true)) medication.type else localized
            } ?: medication.type

            val medColor = Color(medColorArgb)
            // Checks Color equality after rebuilding from ARGB; a missing color goes to index 0.
            if (!paletteColors.contains(medColor)) paletteColors.add(0, Color(medColorArgb))
            selectedColorState.value = Color(medColorArgb)

            // Same rule for emoji: a missing entry goes first, and duplicates are not added.
            if (!quickEmojiOptions.contains(medEmoji)) quickEmojiOptions.add(0, medEmoji)
            selectedEmojiState.value = medEmoji

            dailyGoalState.value = medication.dailyGoal.toString()

            // Only a value with exactly one colon, such as "08:30", sets hour "08" and minute
            // "30"; a null time or any other format leaves hour and minute as they were.
            medication.scheduleTime?.let { time ->
                val parts = time.split(":")
                if (parts.size == 2) {
                    hourState.value = parts[0]
                    minuteState.value = parts[1]
                }
            }

            // Converting to a Set collapses repeated days into one entry.
            selectedDaysState.value = medication.scheduleDays.toSet()
            reminderEnabledState.value = medication.reminderEnabled
            photoPathState.value = medication.photoPath
            usePhotoInsteadState.value = medication.usePhotoInstead
        }
    }
}

/*
 * Renders the medication form body as a vertically scrolling column of cards inside padding
 * supplied by the caller. The cards are preview, name/dosage/note, color, emoji, image, combine
 * and schedule. Every form value lives in the MutableState and SnapshotStateList holders passed
 * in, and the sections receive those holders and write to them, so an edit in one card recomposes
 * the preview and every other reader. The emoji and custom color dialogs show while their flags
 * are true and write the choice back into the shared state. Images are saved in coroutines on the
 * given scope, and a keyed effect loads extras for an existing medication.
 */
package com.velvonex.pillmate2.ui.screens

import android.content.Context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.ui.components.ImagePickerSection

import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Body of the medication form: the scrollable sections plus the emoji and custom color dialogs.
internal class FormSectionsContent(
    private val showEmojiPicker: MutableState<Boolean>,
    private val pendingEmoji: MutableState<String>,
    private val recentEmojis: SnapshotStateList<String>,
    private val emoji: MutableState<String>,
    private val scope: CoroutineScope,
    private val medicationId: String?,
    private val context: Context,
    private val repository: MedicationRepository,
    private val name: MutableState<String>,
    private val dosage: MutableState<String>,
    private val color: MutableState<Color>,
    private val note: MutableState<String>,
    private val customColors: SnapshotStateList<Color>,
    private val showCustomColorPicker: MutableState<Boolean>,
    private val imageUri: MutableState<String?>,
    private val showImageOptions: MutableState<Boolean>,
    private val isSavingImage: MutableState<Boolean>,
    private val otherMedications: MutableState<Any?>,
    private val combineNext: MutableState<Any?>,
    private val combineWithId: MutableState<Any?>,
    private val useSchedule: MutableState<Any?>,
    private val times: MutableState<Any?>,
    private val startDate: MutableState<Any?>,
    private val endDate: MutableState<Any?>,
    private val selectedDays: MutableState<Any?>
) : @Composable (PaddingValues) -> Unit {
    /**
     * Reads showEmojiPicker and showCustomColorPicker during composition, so flipping either flag
     * recomposes this body and shows or removes that dialog.
     */
    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        if (showEmojiPicker.value) {
            // Choosing inside the dialog only updates pendingEmoji. The emoji field changes only
            // when a pick is added, which also appends it to recentEmojis (a repeated pick is
            // appended again) and closes the dialog. Both exits reset pendingEmoji, so an
            // abandoned choice does not carry over to the next opening.
            EmojiPickerDialog(
                selectedEmoji = pendingEmoji.value,
                onEmojiSelected = { pendingEmoji.value = it },
                onAddCustomEmoji = { picked ->
                    recentEmojis.add(picked)
                    emoji.value = picked
                    showEmojiPicker.value = false
                    pendingEmoji.value = ""
                },
                onDismiss = {
                    showEmojiPicker.value = false
                    pendingEmoji.value = ""
                }
            )
        }
        // The insets from paddingValues apply before the 16dp side margins, and verticalScroll
        // comes last, so the scrolling content sits inside both; rememberScrollState keeps the
        // scroll offset across recompositions.
        val sectionModifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .padding(horizontal = 16.dp)
            .verticalScroll(rememberScrollState())
        Column(
            modifier = sectionModifier,
            verticalArrangement = Arrangement.spacedBy(24.dp)
        ) {
            SectionCard(
                title = stringResource(R.string.med_form_preview),
                subtitle = stringResource(R.string.med_form_preview_hint)
            ) {
                // Receives the same holders that the other cards write, so the preview follows
                // every edit of name, dosage, emoji and color.
                PreviewAppearance(
                    name = name,
                    dosage = dosage,
                    emoji = emoji,
                    color = color
                )
            }

            FormSection {
                NoteContent(name = name, dosage = dosage, note = note)
            }

            SectionCard(
                title = stringResource(R.string.med_form_color),
                subtitle = stringResource(R.string.med_form_color_hint)
            ) {
                // Writes color directly and is given the flag that opens the custom color dialog,
                // which is rendered after the column.
                ColorPickerStrip(
                    customColors = customColors,
                    color = color,
                    showCustomColorPicker = showCustomColorPicker
                )
            }

            SectionCard(
                title = stringResource(R.string.med_form_emoji),
                subtitle = stringResource(R.string.med_form_emoji_hint)
            ) {
                EmojiPickerStrip(
                    recentEmojis = recentEmojis,
                    emoji = emoji,
                    showEmojiPicker = showEmojiPicker
                )
            }

            ImagePickerSection(
                imageUri.value,
                showImageOptions.value,
                { uri ->
                    scope.launch {
                        // isSavingImage is true while saveMedicationImage runs, and imageUri then
                        // takes whatever that call returns.
                        isSavingImage.value = true
                        imageUri.value = saveMedicationImage(context, uri, medicationId)
                        isSavingImage.value = false
                    }
                },
                {
                    scope.launch {
                        // Removing an image clears the stored uri and hides the image options in
                        // the same step.
                        imageUri.value = null
                        showImageOptions.value = false
                    }
                },
                { showImageOptions.value = it },
                // A new medication has no id yet, so images get a random one
                medicationId ?: UUID.randomUUID().toString()
            )

            // Keyed on medicationId, so it starts with the composition and restarts only when the
            // id changes. A new form (null id) loads nothing, and a null result leaves
            // otherMedications unchanged for CombineToggle to read.
            LaunchedEffect(medicationId) {
                if (medicationId != null) {
                    repository.getExtrasById(medicationId)?.let {
                        otherMedications.value = it
                    }
                }
            }
            SectionCard(
                title = stringResource(R.string.med_form_combine),
                subtitle = stringResource(R.string.med_form_combine_hint)
            ) {
                CombineToggle(
                    combineNext = combineNext,
                    otherMedications = otherMedications,
                    combineWithId = combineWithId
                )
            }

            SectionCard(
                title = stringResource(R.string.med_form_schedule),
                subtitle = stringResource(R.string.med_form_schedule_hint)
            ) {
                // Receives the schedule holders themselves, so its writes land in the same state
                // objects the caller passed in.
                SchedulingSection(
                    useSchedule = useSchedule,
                    times = times,
                    startDate = startDate,
                    endDate = endDate,
                    selectedDays = selectedDays
                )
            }

            // Together with the 24dp spacing, this leaves 104dp of scrollable space below the
            // schedule card.
            Spacer(Modifier.height(80.dp))
        }
        // Emitted after the column. A picked color is appended to customColors and made current in
        // one step, while dismissing only lowers the flag.
        if (showCustomColorPicker.value) {
            CustomColorPickerDialog(
                onDismiss = { showCustomColorPicker.value = false },
                onColorPicked = { picked ->
                    customColors.add(picked)
                    color.value = picked
                    showCustomColorPicker.value = false
                }
            )
        }
    }
}

/*
 * Renders the form's extended floating action button. Its click runs a SaveMedicationAction built
 * from the context, medicationId, repository, onDone and the form's state holders. Its icon and
 * label depend on isEditing.
 */
package com.velvonex.pillmate2.ui.screens

import android.content.Context

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.MedicationRepository

// Save button of the medication form; the save action is kept across recompositions.
internal class SaveFabContent(
    private val context: Context,
    private val medicationId: String?,
    private val repository: MedicationRepository,
    private val onDone: () -> Unit,
    private val isEditing: Boolean,
    private val name: MutableState<Any?>,
    private val color: MutableState<Any?>,
    private val note: MutableState<Any?>,
    private val combineNext: MutableState<Any?>,
    private val useSchedule: MutableState<Any?>,
    private val pickedSystemTimes: MutableState<Any>,
    private val dailySameTime: MutableState<Any?>,
    private val dailyTime: MutableState<Any?>,
    private val startDate: MutableState<Any?>,
    private val endDate: MutableState<Any?>,
    private val days: MutableState<Any>,
    private val everyNDays: MutableState<Any?>,
    private val selectedDays: MutableState<Any?>,
    private val emoji: MutableState<Any?>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The only remember keys are context, medicationId, repository and onDone, so the action
        // is rebuilt only when one of these changes. The state holders are passed as objects
        // rather than used as keys, so editing their values never rebuilds the action.
        ExtendedFloatingActionButton(
            onClick = remember(context, medicationId, repository, onDone) {
                SaveMedicationAction(
                    context,
                    medicationId,
                    repository,
                    onDone,
                    name,
                    color,
                    note,
                    combineNext,
                    useSchedule,
                    pickedSystemTimes,
                    dailySameTime,
                    dailyTime,
                    startDate,
                    endDate,
                    days,
                    everyNDays,
                    selectedDays,
                    emoji
                )
            }
        ) {
            // The check icon appears only when editing. It has a null content description because
            // the text beside it already names the action.
            if (isEditing) Icon(Icons.Default.Check, contentDescription = null)
            // The label chooses between the save-changes and add-medication strings from
            // isEditing, which is neither a remember key nor passed to the action.
            Text(
                if (isEditing) stringResource(R.string.med_form_save_changes)
                else stringResource(R.string.med_form_add_medication)
            )
        }
    }
}

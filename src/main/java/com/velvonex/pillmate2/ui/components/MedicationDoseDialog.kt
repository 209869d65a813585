/*
 * The dose dialog of a Classic card (record: MedicationCardDoseDialogContent, HistoryScreenLambda18
 * branches 4 and 5, NotesModalTripleAction branches 0 and 4): pick a family member, log now or at
 * another date and time, and set the amount with a stepper capped at 999, a field, or +1/+2/+5.
 */
package com.velvonex.pillmate2.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AssistChip
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.ui.screens.DoseQuantityField
import com.velvonex.pillmate2.ui.screens.EmptyStateOrDoseLabelContent
import com.velvonex.pillmate2.ui.screens.NumberDisplayContent
import com.velvonex.pillmate2.ui.screens.SlotClearOrAmountAddAction
import com.velvonex.pillmate2.utils.formatQuantity
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/** The largest amount one entry can log. */
const val MAX_DOSE_QUANTITY = 999.0

/** The typed amount as a number, or null when it is not a positive number of at most [MAX_DOSE_QUANTITY]. */
fun parseDoseQuantity(text: String): Double? =
    text.replace(',', '.').toDoubleOrNull()?.takeIf { it > 0.0 && it <= MAX_DOSE_QUANTITY }

/**
 * Confirms with (medication id, amount, time): the time is null for "now". Closing goes through
 * [showState].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun MedicationDoseDialog(
    medication: Medication,
    medications: List<Medication>,
    onTake: (String, Double, LocalDateTime?) -> Unit,
    showState: MutableState<Boolean>,
) {
    // Every piece of dialog state is remembered here and passed down as MutableState. The content
    // composable and both picker dialogs therefore read and write the same values. The dialog
    // starts on the card's own medication.
    val selectedMedicationState = remember { mutableStateOf(medication) }
    // True means "now", and confirm then passes null as the time. Only the two time chips in the
    // content flip it.
    val useCurrentTimeState = remember { mutableStateOf(true) }
    val showTimePickerState = remember { mutableStateOf(false) }
    // Only the date chip opens this, and that chip exists only while a custom time is chosen.
    val showDatePickerState = remember { mutableStateOf(false) }
    // The custom time starts at the current minute with seconds and nanos cleared, so 14:37:52.4
    // becomes 14:37:00. The pickers below only replace the date or the hour and minute, so it
    // stays a whole minute.
    val customTimeState = remember { mutableStateOf(LocalDateTime.now().withSecond(0).withNano(0)) }
    // The amount is kept as raw text so input that is not a number yet, such as "" or ".", can
    // stay in the field. It defaults to one unit.
    val quantityTextState = remember { mutableStateOf("1") }
    // This is re-parsed on every recomposition, so it always matches the text. "1" gives 1.0 and
    // "2,5" gives 2.5. "", "0", "-1" and "1000" give null, which disables confirm and makes the
    // stepper treat the amount as 0.
    val quantity = parseDoseQuantity(quantityTextState.value)
    // This is built once per onTake instance and receives showState as well. The cast only erases
    // the lambda's parameter types to fit the untyped constructor.
    @Suppress("UNCHECKED_CAST")
    val confirm = remember(onTake) {
        MedicationCardDoseConfirm(onTake as kotlin.jvm.functions.Function3<Any?, Any?, Any?, Any?>, showState, 0)
    }

    // Tapping outside or pressing back only clears showState. The title follows whichever
    // medication chip is selected.
    AlertDialog(
        onDismissRequest = { showState.value = false },
        title = { Text("${selectedMedicationState.value.emoji} ${selectedMedicationState.value.name}") },
        text = {
            MedicationDoseDialogContent(
                medications,
                selectedMedicationState,
                useCurrentTimeState,
                showTimePickerState,
                customTimeState.value.format(DateTimeFormatter.ofPattern("HH:mm")),
                showDatePickerState,
                customTimeState.value.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)),
                quantity,
                quantityTextState,
            )
        },
        confirmButton = {
            TextButton(
                enabled = quantity != null,
                onClick = {
                    if (quantity != null) {
                        // The null check repeats the button's enabled flag so that quantity
                        // smart-casts to Double. The id passed is the selected chip's, which may
                        // differ from the card's medication, and a null time stands for "now".
                        confirm(
                            selectedMedicationState.value.id,
                            quantity,
                            if (useCurrentTimeState.value) null else customTimeState.value,
                        )
                    }
                },
            ) { EmptyStateOrDoseLabelContent(1, quantity, false).invoke(this, currentComposer, 0) }
        },
        dismissButton = {
            TextButton(onClick = { showState.value = false }) { Text(stringResource(R.string.action_cancel)) }
        },
    )

    // The "other time" chip and the time chip open this, and the "now" chip clears the flag. The
    // picker starts on the custom time's hour and minute.
    if (showTimePickerState.value) {
        val time = customTimeState.value
        TimePickerDialog(
            time.hour,
            time.minute,
            { showTimePickerState.value = false },
            { hour, minute ->
                customTimeState.value = customTimeState.value.withHour(hour).withMinute(minute).withSecond(0).withNano(0)
                // Confirming keeps the date part, so picking 08:05 over a custom time of 14:37 on
                // some day gives 08:05:00 on that same day.
                showTimePickerState.value = false
            },
        )
    }
    // Both directions convert through UTC midnight, the day convention the date picker uses for
    // its millis. The same calendar day therefore comes back whatever the device's zone is.
    if (showDatePickerState.value) {
        // Days after today cannot be picked.
        val datePickerState = rememberDatePickerState(
            initialSelectedDateMillis = customTimeState.value.toLocalDate().atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli(),
            selectableDates = object : SelectableDates {
                // Each candidate day arrives as its UTC-midnight millis. Today's value equals the
                // bound and passes, while tomorrow's is one day larger and fails.
                override fun isSelectableDate(utcTimeMillis: Long): Boolean =
                    utcTimeMillis <= LocalDateTime.now().toLocalDate().atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli()
            },
        )
        DatePickerDialog(
            onDismissRequest = { showDatePickerState.value = false },
            confirmButton = {
                TextButton(onClick = {
                    datePickerState.selectedDateMillis?.let { millis ->
                        val date = Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC).toLocalDate()
                        // with(date) swaps only the date and keeps the hour and minute. With no
                        // selection the custom time is left as it was, and the picker still
                        // closes.
                        customTimeState.value = customTimeState.value.with(date)
                    }
                    showDatePickerState.value = false
                }) { Text(stringResource(R.string.action_ok)) }
            },
            dismissButton = {
                TextButton(onClick = { showDatePickerState.value = false }) { Text(stringResource(R.string.action_cancel)) }
            },
        ) { DatePickerContent(datePickerState) }
    }
}

/**
 * This is the stateless body of the dialog. It renders the three sections from the caller's states
 * and writes the user's choices straight back into them. The time and date labels arrive
 * preformatted from the custom time.
 */
@Composable
private fun MedicationDoseDialogContent(
    medications: List<Medication>,
    selectedMedicationState: MutableState<Medication>,
    useCurrentTimeState: MutableState<Boolean>,
    showTimePickerState: MutableState<Boolean>,
    customTimeLabel: String,
    showDatePickerState: MutableState<Boolean>,
    dateLabel: String,
    quantity: Double?,
    quantityTextState: MutableState<String>,
) {
    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        // Medication picker, only when there is more than one to choose from
        if (medications.size > 1) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    stringResource(R.string.dose_dialog_pick_dose),
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.labelLarge,
                )
                // The row scrolls sideways, so any number of medication chips fits on one line.
                Row(
                    modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    for (medication in medications) {
                        // Selection is matched by id, so the card's medication stays highlighted
                        // even when the list holds a different instance with the same id.
                        val selected = selectedMedicationState.value.id == medication.id
                        // An unselected chip is tinted with the medication's color at 20% alpha
                        // and uses that color for its text. The selected chip is filled with the
                        // color, and its border switches from a faint outline to the same color.
                        FilterChip(
                            selected = selected,
                            onClick = { selectedMedicationState.value = medication },
                            label = { Text("${medication.emoji} ${medication.name} · ${medication.dose}") },
                            colors = FilterChipDefaults.filterChipColors(
                                containerColor = medication.color.copy(alpha = 0.2f),
                                labelColor = medication.color,
                                selectedContainerColor = medication.color,
                            ),
                            border = FilterChipDefaults.filterChipBorder(
                                enabled = true,
                                selected = selected,
                                borderColor = if (selected) medication.color else MaterialTheme.colorScheme.outline.copy(alpha = 0.3f),
                                selectedBorderColor = medication.color,
                            ),
                        )
                    }
                }
            }
            // The divider belongs to the picker section, so it disappears along with it when there
            // is a single medication.
            HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f))
        }

        // Time: now, or a chosen date and time
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(
                stringResource(R.string.dose_dialog_time_label),
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.labelLarge,
            )
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Choosing "now" also closes a time picker that may still be open, so a pending
                // pick cannot land after switching back.
                FilterChip(
                    selected = useCurrentTimeState.value,
                    onClick = {
                        useCurrentTimeState.value = true
                        showTimePickerState.value = false
                    },
                    label = { Text(stringResource(R.string.dose_now)) },
                    colors = FilterChipDefaults.filterChipColors(
                        selectedContainerColor = MaterialTheme.colorScheme.primaryContainer,
                        selectedLabelColor = MaterialTheme.colorScheme.onPrimaryContainer,
                    ),
                )
                // Choosing another time opens the time picker straight away. The date stays as it
                // was until the date chip below is used.
                FilterChip(
                    selected = !useCurrentTimeState.value,
                    onClick = {
                        useCurrentTimeState.value = false
                        showTimePickerState.value = true
                    },
                    // While "now" is chosen the chip reads "Other time", else the chosen time.
                    label = { Text(if (useCurrentTimeState.value) stringResource(R.string.dose_other_time) else customTimeLabel) },
                    colors = FilterChipDefaults.filterChipColors(
                        selectedContainerColor = MaterialTheme.colorScheme.secondaryContainer,
                        selectedLabelColor = MaterialTheme.colorScheme.onSecondaryContainer,
                    ),
                )
            }
            // These chips show only while a custom time is chosen, and each reopens its picker.
            // This lets the date be changed after the first time pick.
            if (!useCurrentTimeState.value) {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    AssistChip(
                        onClick = { showDatePickerState.value = true },
                        label = { Text(dateLabel) },
                        leadingIcon = { Icon(Icons.Filled.CalendarToday, contentDescription = null, modifier = Modifier.size(18.dp)) },
                    )
                    AssistChip(
                        onClick = { showTimePickerState.value = true },
                        label = { Text(customTimeLabel) },
                        leadingIcon = { Icon(Icons.Filled.Schedule, contentDescription = null, modifier = Modifier.size(18.dp)) },
                    )
                }
            }
        }
        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f))

        // Quantity panel
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.3f), RoundedCornerShape(16.dp))
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                stringResource(R.string.dose_sheet_units),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelMedium,
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Invalid or empty text counts as 0. Minus is then disabled and plus writes the
                // formatted 1.
                val current = quantity ?: 0.0
                // Minus steps down by one but never below 0.25: 3.5 becomes 2.5 and 0.75 becomes
                // 0.25. At 0.25 or less the button is disabled.
                FilledIconButton(
                    onClick = { quantityTextState.value = formatQuantity((current - 1.0).coerceAtLeast(0.25)) },
                    modifier = Modifier.size(48.dp),
                    enabled = current > 0.25,
                    colors = IconButtonDefaults.filledIconButtonColors(
                        containerColor = MaterialTheme.colorScheme.secondaryContainer,
                        contentColor = MaterialTheme.colorScheme.onSecondaryContainer,
                    ),
                ) { Icon(Icons.Filled.Remove, contentDescription = null) }
                // Every keystroke goes straight into the text state. Validation happens only
                // through parseDoseQuantity when the dialog recomposes.
                DoseQuantityField(
                    quantityTextState.value,
                    { quantityTextState.value = it },
                    true,
                    MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.Bold),
                )
                // Plus steps up by one and is capped, so 998.5 becomes 999. At the cap the button
                // is disabled.
                FilledIconButton(
                    onClick = { quantityTextState.value = formatQuantity((current + 1.0).coerceAtMost(MAX_DOSE_QUANTITY)) },
                    modifier = Modifier.size(48.dp),
                    enabled = current < MAX_DOSE_QUANTITY,
                    colors = IconButtonDefaults.filledIconButtonColors(
                        containerColor = selectedMedicationState.value.color.copy(alpha = 0.8f),
                        contentColor = Color.White,
                    ),
                ) { Icon(Icons.Filled.Add, contentDescription = null) }
            }
            // Quick amounts add to the current value, capped at 999.
            Row(modifier = Modifier.padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                for (amount in listOf(1, 2, 5)) {
                    // This is keyed on quantity so each chip's action is rebuilt with the current
                    // amount, not the one seen when it was first remembered. The cast only erases
                    // the text state's type for the untyped constructor.
                    @Suppress("UNCHECKED_CAST")
                    val addAmount = remember(quantity, amount) {
                        SlotClearOrAmountAddAction(quantity, amount, quantityTextState as MutableState<Any?>, 1)
                    }
                    SuggestionChip(
                        onClick = { addAmount() },
                        label = { NumberDisplayContent(1, amount)() },
                    )
                }
            }
        }
    }
}

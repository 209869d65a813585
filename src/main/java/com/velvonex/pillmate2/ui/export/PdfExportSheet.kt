/*
 * Offers the PDF export options twice, as a full-screen route and as a bottom sheet. Both render
 * PdfExportContent over a PdfExportViewModel built from the repository. The content reads
 * everything from the view model's uiState and sends every choice back through small action
 * objects for dates, style, sections and generation. The sheet keeps its own keyed view model and
 * pushes the caller's date range into it. DateButton owns only the visibility of its picker; the
 * picked date leaves through the handler it is given.
 */
package com.velvonex.pillmate2.ui.export

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.utils.localizedDateFormatter
import java.time.LocalDate
import java.time.ZoneOffset

/** The `pdf_export` route: top bar with back, then the export options. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PdfExportScreen(repository: MedicationRepository, onBack: () -> Unit) {
    // Without a key this is the owner's default PdfExportViewModel. The factory builds it only
    // when none exists yet, and the same instance is reused after that.
    val viewModel: PdfExportViewModel = viewModel(factory = PdfExportViewModel.provideFactory(repository))
    Scaffold(
        topBar = {
            TopAppBar(
                title = pdfExportTopBarTitle,
                navigationIcon = { IconButton(onClick = onBack, content = pdfExportNavigationIcon) },
            )
        },
    ) { padding ->
        PdfExportContent(viewModel, Modifier.padding(padding).fillMaxSize())
    }
}

/** The export sheet Statistics opens, starting on the range it passes. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PdfExportSheet(
    repository: MedicationRepository,
    startDate: LocalDate,
    endDate: LocalDate,
    onDismiss: () -> Unit,
) {
    // The key keeps the sheet's view model apart from a default-keyed one in the same
    // ViewModelStoreOwner.
    val viewModel: PdfExportViewModel =
        viewModel(key = "pdf_export_sheet", factory = PdfExportViewModel.provideFactory(repository))
    // The view model outlives this composable, so the caller's range is written into it whenever
    // the sheet enters composition or the range changes. A range picked inside the sheet stays
    // until one of those happens.
    LaunchedEffect(startDate, endDate) {
        viewModel.setStartDate(startDate)
        viewModel.setEndDate(endDate)
    }
    // Dismissing only calls onDismiss; the caller removes the sheet.
    ModalBottomSheet(onDismissRequest = onDismiss) {
        PdfExportContent(viewModel, Modifier.fillMaxWidth())
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun PdfExportContent(viewModel: PdfExportViewModel, modifier: Modifier) {
    val context = LocalContext.current
    // Collecting here recomposes the content on every new ui state; state is the snapshot this
    // pass draws from.
    val uiState = viewModel.uiState.collectAsState()
    val state = uiState.value
    shareEffect(uiState, context, viewModel)
    // The formatter follows the first locale of the current configuration and is rebuilt on every
    // recomposition.
    val formatter = localizedDateFormatter("ddMMyyyy", LocalConfiguration.current.locales[0])

    Column(
        modifier = modifier.verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Date range: start (DateSelectionHandler 0) and end (2).
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each button shows its date formatted and opens its picker on that same date; the
            // numeric arguments are handed on unchanged.
            DateButton(state.startDate.format(formatter), state.startDate, DateSelectionHandler(viewModel, 0), 0)
            DateButton(state.endDate.format(formatter), state.endDate, DateSelectionHandler(viewModel, 2), 1)
        }

        // Style
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // A chip's highlight comes from type, while its click passes only classId to
            // SelectStyleAction, so the two values in each triple have to be kept in step by hand.
            // remember with these keys reuses one action per chip across recompositions.
            listOf(
                Triple(PdfStyleType.CLINICAL, R.string.pdf_style_clinical, 0),
                Triple(PdfStyleType.PILLMATE, R.string.pdf_style_pillmate, 2),
                Triple(PdfStyleType.MINIMAL, R.string.pdf_style_minimal, 3),
            ).forEach { (type, label, classId) ->
                FilterChip(
                    selected = state.selectedStyle == type,
                    onClick = remember(viewModel, classId) { SelectStyleAction(viewModel, classId) },
                    label = { Text(stringResource(label)) },
                )
            }
        }

        // Section checklist (record: HistoryScreenLambda27 branch 1).
        Column(modifier = Modifier.padding(8.dp)) {
            // Every section gets a row, in declaration order. The row click and the checkbox hand
            // the same section to the view model through two action types, because clickable takes
            // a no-argument callback and onCheckedChange takes a Boolean one.
            PdfSection.entries.forEach { section ->
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .clickable(onClick = ToggleSectionAction(viewModel, section, 0))
                        .padding(horizontal = 8.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Checkbox(
                        checked = state.selectedSections.contains(section),
                        onCheckedChange = ToggleSectionChange(viewModel, section, 0),
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Column {
                        Text(text = stringResource(section.labelRes), style = MaterialTheme.typography.bodyLarge)
                        // An exhaustive when on the entry picks the description, not its position,
                        // so a new PdfSection entry will not compile until it gets one here.
                        val descriptionRes = when (section) {
                            PdfSection.SUMMARY -> R.string.pdf_section_summary_desc
                            PdfSection.MEDICATIONS -> R.string.pdf_section_medications_desc
                            PdfSection.WEEKLY_CHART -> R.string.pdf_section_weekly_desc
                            PdfSection.HISTORY -> R.string.pdf_section_history_desc
                            PdfSection.HOURLY_DISTRIBUTION -> R.string.pdf_section_hourly_desc
                            PdfSection.DOSE_BREAKDOWN -> R.string.pdf_section_breakdown_desc
                            PdfSection.MONTHLY_TRENDS -> R.string.pdf_section_monthly_desc
                            PdfSection.VOICE_NOTES -> R.string.pdf_section_voice_desc
                        }
                        Text(
                            text = stringResource(descriptionRes),
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                }
            }
        }

        // Shown only while the state carries an error.
        state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }

        // Generate button (record: NotesModalLambda6 branches 1 and 2).
        Button(
            onClick = remember(viewModel, context) { GeneratePdfAction(viewModel, context, 0) },
            enabled = !state.isGenerating,
            modifier = Modifier.fillMaxWidth(),
        ) {
            // While isGenerating is true, the button is disabled, which blocks a second request.
            // It shows a spinner tinted onPrimary so the spinner stands out on the button colour,
            // next to the progress text.
            if (state.isGenerating) {
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = MaterialTheme.colorScheme.onPrimary,
                    strokeWidth = 2.dp,
                )
                Spacer(modifier = Modifier.width(12.dp))
                Text(text = stringResource(R.string.pdf_generating))
            } else {
                Text(
                    text = stringResource(R.string.pdf_generate),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium,
                )
            }
        }
    }
}

/** A date shown as a button; tapping it opens a date picker whose confirm button sets the date. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun DateButton(label: String, date: LocalDate, onDateSelected: (LocalDate) -> Unit, classId: Int) {
    // Each DateButton keeps its own flag, so the start and end pickers open independently.
    val showDatePicker = remember { mutableStateOf(false) }
    OutlinedButton(onClick = { showDatePicker.value = true }) { Text(label) }
    if (showDatePicker.value) {
        // The picker state is created inside the if, so each opening starts from the current date.
        // DatePicker counts milliseconds from midnight UTC, which is why the date is converted at
        // UTC.
        val datePickerState = rememberDatePickerState(
            initialSelectedDateMillis = date.atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli(),
        )
        // Tapping outside and Cancel both only hide the picker. The confirm button is built by
        // datePickerConfirmButton from the picker state, the callback, the flag and classId.
        DatePickerDialog(
            onDismissRequest = { showDatePicker.value = false },
            confirmButton = datePickerConfirmButton(datePickerState, onDateSelected, showDatePicker, classId),
            dismissButton = {
                TextButton(onClick = { showDatePicker.value = false }) { Text(stringResource(R.string.cancel)) }
            },
        ) {
            DatePicker(state = datePickerState)
        }
    }
}

/**
 * These are top-level values, so each recomposition hands TopAppBar the same lambda instances; the
 * back icon has no content description.
 */
val pdfExportTopBarTitle: @Composable () -> Unit = { Text(stringResource(R.string.export_pdf)) }

val pdfExportNavigationIcon: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
}

val buttonLambda0: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.ok)) }
val buttonLambda1: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.ok)) }
val buttonLambda2: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.ok)) }
val buttonLambda3: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.ok)) }

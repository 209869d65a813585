/*
 * Supplies composable content as a three-argument function whose switching_field picks one of two
 * bodies: tag 0 draws the reorderable medication grid, and any other tag draws the statistics
 * column with its sheets. Each secondary constructor fills the shared fields for one body, so a
 * field such as sortModeOrUiState holds the sort-mode state in one case and the statistics UI
 * state in the other, and invoke casts it back to match. invoke gets a receiver, a composer and
 * change flags, and skips its body when the flags and composer allow it. Otherwise it reads the
 * captured states, keeps its callbacks in composer memory keyed on the objects they capture, and
 * passes them on to the grid, chart, sheet and export composables. Because the State values are
 * read during composition, a change to any of them makes Compose run this content again.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.BorderKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.`Arrangement$spacedBy$1`
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.ModalBottomSheetKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.ParagraphKt
import androidx.navigation.NavHostController
import androidx.work.`NetworkType$EnumUnboxingLocalUtility`

import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.model.SortMode
import com.velvonex.pillmate2.ui.components.NotesModalKt
import com.velvonex.pillmate2.ui.export.PdfExportSheetKt
import com.velvonex.pillmate2.ui.stats.StatisticsScreenKtExternalSyntheticLambda1
import com.velvonex.pillmate2.ui.stats.StatisticsScreenKtExternalSyntheticLambda27
import com.velvonex.pillmate2.ui.stats.StatisticsScreenKtExternalSyntheticLambda29
import com.velvonex.pillmate2.ui.stats.WeeklyLineChartKt
import com.velvonex.pillmate2.ui.stats.viewmodel.FilterRange
import com.velvonex.pillmate2.ui.stats.viewmodel.StatisticsUiState
import com.velvonex.pillmate2.ui.stats.viewmodel.StatisticsViewModel
import com.velvonex.pillmate2.ui.theme.ChipCountPeriod

import java.time.LocalDate
import java.util.Locale

import kotlin.math.abs

// Lambda compartida: contenido de la cuadrícula de medicamentos (0) y de la pantalla de estadísticas (1).
@Suppress("UNCHECKED_CAST")
public class HomeScreenKtExternalSyntheticLambda62 private constructor(
    public val switching_field: Int,
    public val medicationsOrViewModel: Any?,
    public val repository: MedicationRepository,
    public val firstCallbackOrStartDate: Any?,
    public val secondCallbackOrEndDate: Any?,
    public val actionOrPeriodLabel: Any?,
    public val sortModeOrUiState: MutableState<*>,
    public val queryOrShowExport: MutableState<*>,
    public val listStateOrLocale: Any?,
    public val chipPeriodOrNavController: Any?
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Builds the statistics body, tag 1. The arguments go to fields in a different order than they
     * are listed here: uiState becomes sortModeOrUiState, showExport becomes queryOrShowExport,
     * locale becomes listStateOrLocale and navController becomes chipPeriodOrNavController. The
     * casts in the else branch of invoke expect exactly this mapping.
     */
    public constructor(
        model: StatisticsViewModel,
        repository: MedicationRepository,
        startDate: LocalDate,
        endDate: LocalDate,
        periodLabel: String,
        locale: Locale,
        uiState: MutableState<*>,
        navController: NavHostController,
        showExport: MutableState<*>
    ) : this(1, model, repository, startDate, endDate, periodLabel, uiState, showExport, locale, navController)

    /**
     * Runs the body chosen by switching_field and returns Unit on every path. The composer is cast
     * to ComposerImpl and changed to Int, so arguments of any other type fail with a
     * ClassCastException. Remembered values are read in a fixed order because the composer hands
     * out stored slots by position. Adding, removing or reordering these lookups would shift which
     * stored value each lookup receives.
     */
    public override fun invoke(receiver: Any?, composer: Any?, changed: Any?): Any? {
        val companion = Modifier
        // Empty is the sentinel that rememberedValue returns for a slot that holds nothing yet, so
        // comparing against it detects the first composition of each slot.
        val policy = Composer.Companion.Empty
        // Only 0 selects the grid; every other value, including the 1 set by the statistics
        // constructor, falls through to the else branch.
        when (switching_field) {
            0 -> {
                // The receiver is ignored in this branch. All input comes from the captured
                // fields, cast back to the types that the grid constructor stored in them.
                val medications = medicationsOrViewModel as List<*>
                val firstCallback = firstCallbackOrStartDate as Function1<Any?, Unit>
                val secondCallback = secondCallbackOrEndDate as Function1<Any?, Unit>
                val plainCallback = actionOrPeriodLabel as Function0<Unit>
                val listState = listStateOrLocale as LazyListState
                val chipPeriodState = chipPeriodOrNavController as State<*>
                val composerImpl = composer as ComposerImpl
                val flags = changed as Int
                // The body is skipped only when the masked flags equal 16 and the composer reports
                // that it may skip; in every other case the grid is composed again.
                if ((flags and 0x11) == 16 && composerImpl.skipping) {
                    composerImpl.skipToGroupEnd()
                } else {
                    // Reading value here subscribes this content to the chip period state.
                    val chipPeriod = chipPeriodState.value as ChipCountPeriod
                    // Reordenar solo en modo manual y sin búsqueda activa
                    val reorderEnabled = sortModeOrUiState.value as SortMode == SortMode.MANUAL &&
                        (queryOrShowExport.value as String).isBlank()
                    // Pads the grid by 24 on the horizontal axis; the mask 2 leaves the vertical
                    // argument at its default.
                    val modifier = OffsetKt.`padding_VpY3zN4$default`(companion, 24.0f, 0.0f, 2)
                    val repository = repository
                    // The item-content lambda captures only the repository. It is rebuilt only
                    // when a different repository instance arrives or the slot is still empty;
                    // otherwise the stored object is reused, so the grid keeps receiving the same
                    // instance.
                    val repositoryChanged = composerImpl.changedInstance(repository)
                    var itemContent = composerImpl.rememberedValue()
                    if (repositoryChanged || itemContent === policy) {
                        itemContent = HomeScreenKtExternalSyntheticLambda5(repository, 0)
                        composerImpl.updateRememberedValue(itemContent)
                    }
                    // Uses the non-short-circuit or so that all three changed checks run on every
                    // pass, and each check consumes its own comparison slot. With || a later check
                    // could be skipped, and the slots after it would no longer line up.
                    val reorderChanged = composerImpl.changed(sortModeOrUiState) or
                        composerImpl.changed(queryOrShowExport) or
                        composerImpl.changedInstance(repository)
                    var onReorder = composerImpl.rememberedValue()
                    if (reorderChanged || onReorder === policy) {
                        // The reorder callback captures the repository together with the sort-mode
                        // and query states, which is why all three take part in the check above.
                        onReorder = HomeScreenKtExternalSyntheticLambda6(repository, sortModeOrUiState, queryOrShowExport, 0)
                        composerImpl.updateRememberedValue(onReorder)
                    }
                    // reorderEnabled is passed so that dragging is off outside manual sorting or
                    // while a search query is typed.
                    NotesModalKt.ReorderableMedicationGrid(
                        medications, repository, chipPeriod, itemContent as Function3<Any?, Any?, Any?, Unit>,
                        firstCallback, secondCallback, plainCallback, onReorder as Function2<Any?, Any?, Unit>,
                        reorderEnabled, listState, modifier, false, composerImpl, 0, 2048
                    )
                }
                return Unit
            }
            else -> {
                // Statistics branch. The receiver here is a PaddingValues supplied by the caller,
                // and it is applied to the outer column.
                val viewModel = medicationsOrViewModel as StatisticsViewModel
                val startDate = firstCallbackOrStartDate as LocalDate
                val endDate = secondCallbackOrEndDate as LocalDate
                val periodLabel = actionOrPeriodLabel as String
                // The locale is used only by the dose breakdown, and the nav controller only by
                // the content of the day sheet.
                val locale = listStateOrLocale as Locale
                val navController = chipPeriodOrNavController as NavHostController
                val uiState = sortModeOrUiState
                val showExport = queryOrShowExport
                val padding = receiver as PaddingValues
                val composerImpl = composer as ComposerImpl
                val flags = changed as Int
                // When the caller leaves the bits in mask 6 clear, the padding is compared here: 4
                // is ORed in if it changed and 2 if it did not. For example, flags 16 with
                // unchanged padding give dirty 18, and 18 and 0x13 is 18, so the body may be
                // skipped. If the padding changed, dirty is 20, the mask gives 16, and the column
                // is composed again.
                val dirty = if ((flags and 6) == 0) flags or (if (composerImpl.changed(padding)) 4 else 2) else flags
                if ((dirty and 0x13) == 18 && composerImpl.skipping) {
                    composerImpl.skipToGroupEnd()
                } else {
                    // Modifier order: the caller's padding comes first, then fill the whole size,
                    // then vertical scroll with a remembered scroll state, then 16 of padding. The
                    // last padding sits inside the scrolled content, so it scrolls with the
                    // children rather than shrinking the viewport.
                    val columnModifier = OffsetKt.padding_3ABfNKs(
                        BorderKt.`verticalScroll$default`(
                            OffsetKt.padding(companion, padding).then(SizeKt.FillWholeMaxSize),
                            BorderKt.rememberScrollState(composerImpl)
                        ),
                        16.0f
                    )
                    // Children are stacked start-aligned, with 16 between each pair.
                    val measurePolicy = ColumnKt.columnMeasurePolicy(
                        Arrangement.SpacedAligned(16.0f, true, `Arrangement$spacedBy$1`.INSTANCE),
                        Alignment.Companion.Start, composerImpl, 6
                    )
                    // From here to the SetModifier call, the column's layout node is emitted. On
                    // insertion a new node is created, on later passes the existing one is reused,
                    // and then its measure policy, composition locals, key hash and modifier are
                    // written.
                    val compoundKeyHash = composerImpl.compoundKeyHash
                    val localMap = composerImpl.currentCompositionLocalScope()
                    val materializedModifier = Modifier_jvmKt.materializeModifier(composerImpl, columnModifier)
                    val nodeConstructor = ComposeUiNode.Companion.Constructor
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeConstructor)
                    } else {
                        composerImpl.useNode()
                    }
                    AnchoredGroupPath.set_impl(composerImpl, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(composerImpl, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    // The key hash is written only on insertion or when the stored value no longer
                    // matches compoundKeyHash, so an unchanged node keeps its hash.
                    if (composerImpl.inserting || composerImpl.rememberedValue() != compoundKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composerImpl, compoundKeyHash, setKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composerImpl, materializedModifier, ComposeUiNode.Companion.SetModifier)

                    val activeFilter = (uiState.value as StatisticsUiState).activeFilter
                    // The filter callback captures only the view model, so it is rebuilt only when
                    // that instance changes or on first composition.
                    val filterChanged = composerImpl.changedInstance(viewModel)
                    var onFilterSelected = composerImpl.rememberedValue()
                    if (filterChanged || onFilterSelected === policy) {
                        onFilterSelected = StatisticsScreenKtExternalSyntheticLambda27(viewModel, 0)
                        composerImpl.updateRememberedValue(onFilterSelected)
                    }
                    WeeklyLineChartKt.FilterButtons(activeFilter, onFilterSelected as Function1<Any?, Unit>, composerImpl, 0)

                    // Each conditional below opens a replace group with its own key in both
                    // branches and closes it with end(false) afterwards. This lets the composer
                    // tell which branch ran last time and drop the stored slots of the other
                    // branch. The empty else groups keep starts and ends balanced. The medication
                    // dropdown appears only when at least one medication is available.
                    if ((uiState.value as StatisticsUiState).availableMedications.isNotEmpty()) {
                        composerImpl.startReplaceGroup(59859423)
                        val availableMedications = (uiState.value as StatisticsUiState).availableMedications
                        val selectedMedicationId = (uiState.value as StatisticsUiState).selectedMedicationId
                        val medicationChanged = composerImpl.changedInstance(viewModel)
                        var onMedicationSelected = composerImpl.rememberedValue()
                        if (medicationChanged || onMedicationSelected === policy) {
                            onMedicationSelected = StatisticsScreenKtExternalSyntheticLambda27(viewModel, 1)
                            composerImpl.updateRememberedValue(onMedicationSelected)
                        }
                        WeeklyLineChartKt.MedicationFilterDropdown(
                            availableMedications, selectedMedicationId,
                            onMedicationSelected as Function1<Any?, Unit>, composerImpl, 0
                        )
                    } else {
                        composerImpl.startReplaceGroup(49167709)
                    }
                    composerImpl.end(false)

                    val totalInUnit = (uiState.value as StatisticsUiState).totalInUnit
                    val displayUnit = (uiState.value as StatisticsUiState).displayUnit
                    val averageInUnit = (uiState.value as StatisticsUiState).averageInUnit
                    val daysSinceLastRecord = (uiState.value as StatisticsUiState).daysSinceLastRecord
                    // Chooses the last-record text. null gives the no-records string, 0 gives the
                    // today string, and any other count gives a plural. For 3 days, the plural is
                    // picked with quantity 3 and 3 is also its format argument. The Long is
                    // narrowed with toInt, so a count beyond the Int range would not keep its
                    // value.
                    val lastRecordText: String = if (daysSinceLastRecord == null) {
                        `NetworkType$EnumUnboxingLocalUtility`.m(
                            composerImpl, -1532809278, R.string.stats_no_records, composerImpl, false
                        )
                    } else if (daysSinceLastRecord != 0L) {
                        composerImpl.startReplaceGroup(-1532805981)
                        val daysAgo = ParagraphKt.pluralStringResource(
                            R.plurals.stats_days_ago, daysSinceLastRecord.toInt(),
                            arrayOf<Any?>(daysSinceLastRecord.toInt()), composerImpl
                        )
                        composerImpl.end(false)
                        daysAgo
                    } else {
                        `NetworkType$EnumUnboxingLocalUtility`.m(
                            composerImpl, -1532807618, R.string.period_today, composerImpl, false
                        )
                    }

                    // The trend text uses the magnitude of diff for the plural and the days from
                    // the trend. diff -2 over 7 days gives absDiff 2 and the less plural with
                    // arguments 2 and 7. diff 5 gives the more plural with 5 and 7. diff 0 gives
                    // the same-trend string with only 7. A null trend yields null text inside an
                    // empty group.
                    val trend = (uiState.value as StatisticsUiState).trend
                    val trendText: String?
                    if (trend == null) {
                        composerImpl.startReplaceGroup(60463302)
                        composerImpl.end(false)
                        trendText = null
                    } else {
                        val diff = trend.diff
                        // For a non-null trend, this outer group wraps the inner group of
                        // whichever sign case runs, and the end(false) after the sign cases closes
                        // it.
                        composerImpl.startReplaceGroup(60463303)
                        val absDiff = abs(diff)
                        val trendDays = trend.days.toInt()
                        if (diff > 0) {
                            composerImpl.startReplaceGroup(806281012)
                            trendText = ParagraphKt.pluralStringResource(
                                R.plurals.stats_trend_more, absDiff, arrayOf<Any?>(absDiff, trendDays), composerImpl
                            )
                            composerImpl.end(false)
                        } else if (diff < 0) {
                            composerImpl.startReplaceGroup(806284116)
                            trendText = ParagraphKt.pluralStringResource(
                                R.plurals.stats_trend_less, absDiff, arrayOf<Any?>(absDiff, trendDays), composerImpl
                            )
                            composerImpl.end(false)
                        } else {
                            composerImpl.startReplaceGroup(806286877)
                            trendText = ParagraphKt.stringResource(
                                R.string.stats_trend_same, arrayOf<Any?>(trendDays), composerImpl
                            )
                            composerImpl.end(false)
                        }
                        composerImpl.end(false)
                    }
                    // Receives the texts computed above; trendText may be null when there is no
                    // trend.
                    WeeklyLineChartKt.MainKpiSection(
                        totalInUnit, displayUnit, averageInUnit, lastRecordText, trendText, composerImpl, 0
                    )
                    WeeklyLineChartKt.RhythmSection((uiState.value as StatisticsUiState).periodEntries, composerImpl, 0)

                    // The unit check decides where period navigation appears. For the unit
                    // "tomas", a separate DateNavigation row is shown; for any other unit, the
                    // line chart below gets the previous and next callbacks itself. So the two
                    // never appear together.
                    val unitIsDoses = (uiState.value as StatisticsUiState).displayUnit == "tomas"
                    val allTime = FilterRange.ALL_TIME
                    // DateNavigation needs all three conditions: doses as the unit, non-empty
                    // activity data, and an active filter other than ALL_TIME.
                    if (unitIsDoses && (uiState.value as StatisticsUiState).activityData.isNotEmpty() &&
                        (uiState.value as StatisticsUiState).activeFilter != allTime
                    ) {
                        composerImpl.startReplaceGroup(61037392)
                        // Previous and next each keep their own remembered callback with a
                        // distinct tag, and both are rebuilt only when the view model instance
                        // changes.
                        val previousChanged = composerImpl.changedInstance(viewModel)
                        var onPreviousPeriod = composerImpl.rememberedValue()
                        if (previousChanged || onPreviousPeriod === policy) {
                            onPreviousPeriod = StatisticsScreenKtExternalSyntheticLambda29(viewModel, 0)
                            composerImpl.updateRememberedValue(onPreviousPeriod)
                        }
                        val previous = onPreviousPeriod as Function0<Unit>
                        val nextChanged = composerImpl.changedInstance(viewModel)
                        var onNextPeriod = composerImpl.rememberedValue()
                        if (nextChanged || onNextPeriod === policy) {
                            onNextPeriod = StatisticsScreenKtExternalSyntheticLambda29(viewModel, 1)
                            composerImpl.updateRememberedValue(onNextPeriod)
                        }
                        WeeklyLineChartKt.DateNavigation(periodLabel, previous, onNextPeriod as Function0<Unit>, composerImpl, 0)
                    } else {
                        composerImpl.startReplaceGroup(49167709)
                    }
                    composerImpl.end(false)

                    if (!unitIsDoses && (uiState.value as StatisticsUiState).activityData.isNotEmpty()) {
                        composerImpl.startReplaceGroup(61355731)
                        val activityData = (uiState.value as StatisticsUiState).activityData
                        val chartUnit = (uiState.value as StatisticsUiState).displayUnit
                        val selectedMedicationColor = (uiState.value as StatisticsUiState).selectedMedicationColor
                        // The chart colour falls back to the theme's primary colour when no
                        // medication colour is selected. In both cases it is carried as the
                        // colour's packed Long value, and each branch opens its own keyed group.
                        val chartColor: Long
                        if (selectedMedicationColor == null) {
                            composerImpl.startReplaceGroup(2080195948)
                            chartColor = (composerImpl.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary
                            composerImpl.end(false)
                        } else {
                            composerImpl.startReplaceGroup(2080194057)
                            composerImpl.end(false)
                            chartColor = selectedMedicationColor.value
                        }
                        // The line chart uses tags 2 and 3, so its callbacks are objects separate
                        // from the DateNavigation ones, even though both sets depend only on the
                        // view model.
                        val previousChanged = composerImpl.changedInstance(viewModel)
                        var onPreviousPeriod = composerImpl.rememberedValue()
                        if (previousChanged || onPreviousPeriod === policy) {
                            onPreviousPeriod = StatisticsScreenKtExternalSyntheticLambda29(viewModel, 2)
                            composerImpl.updateRememberedValue(onPreviousPeriod)
                        }
                        val previous = onPreviousPeriod as Function0<Unit>
                        val nextChanged = composerImpl.changedInstance(viewModel)
                        var onNextPeriod = composerImpl.rememberedValue()
                        if (nextChanged || onNextPeriod === policy) {
                            onNextPeriod = StatisticsScreenKtExternalSyntheticLambda29(viewModel, 3)
                            composerImpl.updateRememberedValue(onNextPeriod)
                        }
                        // The boolean argument repeats the ALL_TIME check, so the chart is told
                        // whether a specific filter period is active.
                        WeeklyLineChartKt.WeeklyLineChart_lVb_Clg(
                            activityData, chartUnit, chartColor, periodLabel, previous,
                            onNextPeriod as Function0<Unit>,
                            (uiState.value as StatisticsUiState).activeFilter != allTime,
                            null, composerImpl, 0
                        )
                    } else {
                        composerImpl.startReplaceGroup(49167709)
                    }
                    composerImpl.end(false)

                    // The dose breakdown is shown only for family statistics that have at least
                    // one breakdown entry, and it is formatted with the captured locale.
                    if ((uiState.value as StatisticsUiState).showingFamilyStats &&
                        (uiState.value as StatisticsUiState).doseBreakdown.isNotEmpty()
                    ) {
                        composerImpl.startReplaceGroup(62028710)
                        val familyName = (uiState.value as StatisticsUiState).familyName
                        val doseBreakdown = (uiState.value as StatisticsUiState).doseBreakdown
                        WeeklyLineChartKt.DoseBreakdownSection(familyName, doseBreakdown, locale, composerImpl, 0)
                    } else {
                        composerImpl.startReplaceGroup(49167709)
                    }
                    composerImpl.end(false)

                    // The horizontal activity chart appears whenever activity data exist, whatever
                    // the unit. It receives the selected date and a date callback that captures
                    // the view model, and it repeats the same colour fallback in its own keyed
                    // groups.
                    if ((uiState.value as StatisticsUiState).activityData.isNotEmpty()) {
                        composerImpl.startReplaceGroup(62362487)
                        val activityData = (uiState.value as StatisticsUiState).activityData
                        val selectedMedicationColor = (uiState.value as StatisticsUiState).selectedMedicationColor
                        val chartColor: Long
                        if (selectedMedicationColor == null) {
                            composerImpl.startReplaceGroup(2080227308)
                            chartColor = (composerImpl.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary
                            composerImpl.end(false)
                        } else {
                            composerImpl.startReplaceGroup(2080225417)
                            composerImpl.end(false)
                            chartColor = selectedMedicationColor.value
                        }
                        val dateChanged = composerImpl.changedInstance(viewModel)
                        var onDateSelected = composerImpl.rememberedValue()
                        if (dateChanged || onDateSelected === policy) {
                            onDateSelected = StatisticsScreenKtExternalSyntheticLambda27(viewModel, 2)
                            composerImpl.updateRememberedValue(onDateSelected)
                        }
                        WeeklyLineChartKt.HorizontalActivityChart_3IgeMak(
                            activityData, chartColor, onDateSelected as Function1<Any?, Unit>,
                            (uiState.value as StatisticsUiState).selectedDate, composerImpl, 0
                        )
                    } else {
                        composerImpl.startReplaceGroup(49167709)
                    }
                    composerImpl.end(false)
                    OffsetKt.Spacer(composerImpl, SizeKt.height_3ABfNKs(companion, 16.0f))
                    // end(true) closes the column node opened by startReusableNode. The sheets
                    // below are emitted after it, as siblings of the column rather than as
                    // scrolling children.
                    composerImpl.end(true)

                    // Detalle del día seleccionado en una hoja inferior
                    if ((uiState.value as StatisticsUiState).selectedDate != null) {
                        composerImpl.startReplaceGroup(-831844750)
                        // The day sheet is composed on every pass where selectedDate is non-null.
                        // Its dismiss callback captures only the view model and uses tag 4.
                        val dismissChanged = composerImpl.changedInstance(viewModel)
                        var onDismissDay = composerImpl.rememberedValue()
                        if (dismissChanged || onDismissDay === policy) {
                            onDismissDay = StatisticsScreenKtExternalSyntheticLambda29(viewModel, 4)
                            composerImpl.updateRememberedValue(onDismissDay)
                        }
                        // The sheet gets a fixed container colour and a white content colour. Its
                        // body is a remembered composable lambda that captures the UI state, the
                        // view model and the nav controller, with tag 10.
                        ModalBottomSheetKt.ModalBottomSheet_dYc4hso(
                            onDismissDay as Function0<Unit>, null, null, 0.0f, null,
                            ColorKt.Color(4280164644L), Color.White, 0L, null, null, null,
                            ThreadMap_jvmKt.rememberComposableLambda(
                                -2081771773,
                                HomeScreenKtExternalSyntheticLambda27(uiState, viewModel, navController, 10),
                                composerImpl
                            ),
                            composerImpl, 1769472, 3998
                        )
                    } else {
                        composerImpl.startReplaceGroup(-845560793)
                    }
                    composerImpl.end(false)

                    if (showExport.value as Boolean) {
                        composerImpl.startReplaceGroup(-831004216)
                        // The export dismiss callback is remembered without any change check. It
                        // is built once, on the first pass through this group, with the showExport
                        // state captured at that time, and reused afterwards.
                        var onDismissExport = composerImpl.rememberedValue()
                        if (onDismissExport === policy) {
                            onDismissExport = StatisticsScreenKtExternalSyntheticLambda1(18, showExport)
                            composerImpl.updateRememberedValue(onDismissExport)
                        }
                        // The export sheet receives the repository and the start and end dates
                        // stored at construction, so a different date range needs a new instance
                        // of this class.
                        PdfExportSheetKt.PdfExportSheet(
                            repository, startDate, endDate, onDismissExport as Function0<Unit>, composerImpl, 3072
                        )
                    } else {
                        composerImpl.startReplaceGroup(-845560793)
                    }
                    composerImpl.end(false)
                }
                return Unit
            }
        }
    }

    /**
     * Builds the grid body, tag 0. sortMode and searchQuery are the states whose values decide
     * whether reordering is enabled, and chipPeriod is read as a ChipCountPeriod during
     * composition.
     */
    public constructor(
        medications: List<*>,
        repository: MedicationRepository,
        firstCallback: Function1<*, *>,
        secondCallback: Function1<*, *>,
        plainCallback: Function0<*>,
        sortMode: MutableState<*>,
        searchQuery: MutableState<*>,
        listState: LazyListState,
        chipPeriod: State<*>
    ) : this(0, medications, repository, firstCallback, secondCallback, plainCallback, sortMode, searchQuery, listState, chipPeriod)
}

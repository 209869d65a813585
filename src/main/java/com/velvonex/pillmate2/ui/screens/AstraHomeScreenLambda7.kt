/*
 * Renders the body of a lazy-list item, either the reorderable medication grid or the appearance
 * block of the settings screen, chosen by the kind tag that each public constructor fixes. Both
 * constructors pack their arguments into the same private slots, so a slot's meaning depends on
 * the kind, and invoke casts every slot back to the type its constructor put there. On the grid
 * path, two callbacks are cached in the composition's remembered slots and rebuilt only when their
 * inputs change, then passed with the list data to ReorderableMedicationGrid. On the settings
 * path, the arguments are handed on to SettingsScreenLambda69, which runs as the content of a
 * SettingsSection under the appearance title.
 */
package com.velvonex.pillmate2.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.model.SortMode
import com.velvonex.pillmate2.ui.components.ReorderableMedicationGrid
import com.velvonex.pillmate2.ui.settings.AppLanguageOption
import com.velvonex.pillmate2.ui.theme.ChipCountPeriod
import com.velvonex.pillmate2.ui.theme.ThemeManager
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope

/**
 * Lazy list item content used by two screens. Kind 0 draws the home screen's medication grid,
 * kind 1 draws the appearance section of the settings screen; kind 1 reuses the same slots
 * and only forwards them.
 */
class AstraHomeScreenLambda7 private constructor(
    val kind: Int,
    val medicationsOrLanguage: Serializable,
    val repositoryOrScope: Any?,
    val scopeOrThemeManager: Any?,
    val context: Context,
    val firstCallbackOrState: Any?,
    val secondCallbackOrState: Any?,
    val thirdCallbackOrState: Any?,
    val sortModeState: MutableState<*>,
    val filterQueryState: MutableState<*>,
    val listStateOrState: Any?,
    val chipPeriodState: State<*>,
    val busyState: MutableState<*>,
    val errorState: MutableState<*>,
    val snackbarOrState: Any?,
    val adjustingState: State<*>
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * The states are spread over slots named for the grid, out of their numbered order: firstState
     * goes into chipPeriodState, secondState into sortModeState, fifthState into filterQueryState
     * and eleventhState into errorState. The settings branch of invoke reads them back in
     * first-to-eleventh order for SettingsScreenLambda69, so a change to this mapping needs a
     * matching change there.
     */
    constructor(
        language: AppLanguageOption,
        scope: CoroutineScope,
        themeManager: ThemeManager,
        context: Context,
        firstState: State<*>,
        secondState: MutableState<*>,
        thirdState: State<*>,
        fourthState: State<*>,
        fifthState: MutableState<*>,
        sixthState: State<*>,
        seventhState: MutableState<*>,
        eighthState: State<*>,
        ninthState: State<*>,
        tenthState: State<*>,
        eleventhState: MutableState<*>
    ) : this(
        1,
        language,
        scope,
        themeManager,
        context,
        thirdState,
        fourthState,
        sixthState,
        secondState,
        fifthState,
        ninthState,
        firstState,
        seventhState,
        eleventhState,
        tenthState,
        eighthState
    )

    /**
     * Arguments go into the slots in the order given. adjustingState is accepted as a MutableState
     * but stored in a State slot, and the grid branch casts it back to MutableState<String>.
     */
    constructor(
        medications: ArrayList<*>,
        repository: MedicationRepository,
        scope: CoroutineScope,
        context: Context,
        firstMedicationCallback: Function1<*, *>,
        secondMedicationCallback: Function1<*, *>,
        gridCallback: Function0<*>,
        sortModeState: MutableState<*>,
        filterQueryState: MutableState<*>,
        listState: LazyListState,
        chipPeriodState: State<*>,
        busyState: MutableState<*>,
        errorState: MutableState<*>,
        snackbar: SnackbarHostState,
        adjustingState: MutableState<*>
    ) : this(
        0,
        medications,
        repository,
        scope,
        context,
        firstMedicationCallback,
        secondMedicationCallback,
        gridCallback,
        sortModeState,
        filterQueryState,
        listState,
        chipPeriodState,
        busyState,
        errorState,
        snackbar,
        adjustingState
    )

    @Suppress("UNCHECKED_CAST")
    override fun invoke(itemScope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // Any kind other than 0 takes the settings branch.
        when (kind) {
            0 -> {
                val medications = medicationsOrLanguage as ArrayList<*>
                val repository = repositoryOrScope as MedicationRepository
                val scope = scopeOrThemeManager as CoroutineScope
                val firstMedicationCallback = firstCallbackOrState as Function1<*, *>
                val secondMedicationCallback = secondCallbackOrState as Function1<*, *>
                val gridCallback = thirdCallbackOrState as Function0<*>
                val listState = listStateOrState as LazyListState
                val snackbar = snackbarOrState as SnackbarHostState
                val adjusting = adjustingState as MutableState<String>
                val composer = composerArg as Composer
                val changed = changedArg as Int
                // If the changed flags show no relevant change and the composer allows skipping,
                // the previous output is kept and nothing below runs.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val chipPeriod = chipPeriodState.value as ChipCountPeriod
                    // The non-short-circuit or makes every changedInstance check run on every
                    // composition. Each check reads and updates its own slot, so skipping one
                    // would shift the slots that later calls read.
                    val recordInputsChanged = composer.changedInstance(scope) or
                        composer.changedInstance(repository) or
                        composer.changedInstance(context)
                    // rememberedValue returns the next remembered slot in call order. The record
                    // callback has to be read before the reorder callback, or each would get the
                    // other's cached value.
                    var recordCallback = composer.rememberedValue()
                    if (recordInputsChanged || recordCallback === Composer.Empty) {
                        // The callback is rebuilt only when scope, repository or context is a
                        // different instance. The other state and snackbar arguments are captured
                        // when it is created.
                        recordCallback = AstraHomeScreenRecordFunction(
                            scope,
                            busyState as MutableState<Boolean>,
                            errorState as MutableState<String?>,
                            repository,
                            context,
                            snackbar,
                            adjusting,
                            1
                        )
                        // Stores the new instance so that later compositions hand the grid the
                        // same callback object until one of the keyed inputs changes.
                        composer.updateRememberedValue(recordCallback)
                    }
                    val record = recordCallback as Function3<*, *, *, *>
                    val sortModeChanged = composer.changed(sortModeState)
                    // The reorder callback depends on the sort mode state, the filter state and
                    // the repository instance, so a change to any of them rebuilds it.
                    val reorderInputsChanged = sortModeChanged or
                        composer.changed(filterQueryState) or
                        composer.changedInstance(repository)
                    var reorderCallback = composer.rememberedValue()
                    if (reorderInputsChanged || reorderCallback === Composer.Empty) {
                        // Built from the repository and both state holders, with tag 1.
                        reorderCallback = HomeScreenLambda6(repository, sortModeState, filterQueryState, 1)
                        composer.updateRememberedValue(reorderCallback)
                    }
                    // Manual reordering only while sorted manually and no filter text is entered.
                    val manualOrderEnabled = sortModeState.value as SortMode == SortMode.MANUAL &&
                        (filterQueryState.value as String).isBlank()
                    // Reading busyState.value here makes this item recompose when busy changes.
                    // Example of the flag: with sort mode MANUAL and filter "  ", the filter is
                    // blank, so manual ordering is enabled. With filter "a", or with any sort mode
                    // other than MANUAL, it is disabled.
                    ReorderableMedicationGrid(
                        medications,
                        repository,
                        chipPeriod,
                        record,
                        firstMedicationCallback,
                        secondMedicationCallback,
                        gridCallback,
                        reorderCallback as Function2<*, *, *>,
                        manualOrderEnabled,
                        listState,
                        Modifier.padding(horizontal = 24.dp),
                        busyState.value as Boolean,
                        composer,
                        0,
                        0
                    )
                }
                // Reached both after a skip and after drawing the grid.
                return Unit
            }
            else -> {
                // Settings branch: the casts mirror the slot mapping of the appearance
                // constructor, and a mismatch would throw ClassCastException.
                val language = medicationsOrLanguage as AppLanguageOption
                val scope = repositoryOrScope as CoroutineScope
                val themeManager = scopeOrThemeManager as ThemeManager
                val thirdState = firstCallbackOrState as State<*>
                val fourthState = secondCallbackOrState as State<*>
                val sixthState = thirdCallbackOrState as State<*>
                // In this kind the list-state slot holds ninthState and the snackbar slot holds
                // tenthState.
                val ninthState = listStateOrState as State<*>
                val tenthState = snackbarOrState as State<*>
                val composer = composerArg as Composer
                val changed = changedArg as Int
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The content lambda is wrapped through the composer with
                    // rememberComposableLambda, so the section receives one lambda instance across
                    // recompositions while the captured arguments are refreshed.
                    SettingsSection(
                        stringResource(R.string.settings_appearance, composer),
                        rememberComposableLambda(
                            1481784346,
                            SettingsScreenLambda69(
                                language,
                                scope,
                                themeManager,
                                context,
                                chipPeriodState,
                                sortModeState,
                                thirdState,
                                fourthState,
                                filterQueryState,
                                sixthState,
                                busyState,
                                adjustingState,
                                ninthState,
                                tenthState,
                                errorState
                            ),
                            composer
                        ),
                        composer,
                        48
                    )
                }
                // Unit is returned whether the section was drawn or skipped.
                return Unit
            }
        }
    }
}

/*
 * Builds small two-argument callbacks that several screens share, with one class whose classId
 * picks one of twenty behaviours and whose two captured values feed that behaviour. Most branches
 * treat the two invocation arguments as a Composer and its change flags, and pass a composable
 * block to composeContent, which renders a piece of UI from the captured values. Branches 4 and 13
 * are plain event handlers that take data arguments instead. A caller must pair each classId with
 * captured values of exactly the types that branch casts to, because any mismatch throws
 * ClassCastException when the callback is invoked. Instances hold no mutable state of their own,
 * and any changing UI state lives in the captured State objects.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Sort
import androidx.compose.material3.CardKt
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimeInput
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.size.Dimension
import coil.util._Lifecycles
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.model.SortMode
import com.velvonex.pillmate2.model.VoiceNoteCategory
import com.velvonex.pillmate2.ui.components.PermissionsDialogContent
import com.velvonex.pillmate2.ui.components.PermissionsRequestDialog
import com.velvonex.pillmate2.ui.components.timePickerButtonContent
import com.velvonex.pillmate2.ui.export.PdfExportScreen
import com.velvonex.pillmate2.ui.settings.AppLanguageOption
import com.velvonex.pillmate2.ui.stats.FilterButtons
import com.velvonex.pillmate2.ui.stats.MedicationDropdownItem
import com.velvonex.pillmate2.ui.stats.viewmodel.FilterRange
import com.velvonex.pillmate2.ui.theme.ThemeLambda0
import com.github.skydoves.colorpicker.compose.ColorPickerController
import com.google.accompanist.permissions.MutableMultiplePermissionsState
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.Locale

/**
 * Holds two untyped captured values and a classId, exposed as plain JVM fields. invoke casts the
 * captured values only when it runs, so building an instance never checks their types. classId
 * values 0 through 18 select their own branch, and every other value, including negatives, selects
 * the FilterRange branch.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Suppress("UNCHECKED_CAST")
class HistoryScreenLambda18(
    @JvmField val capturedFirst: Any?,
    @JvmField val classId: Int,
    @JvmField val capturedSecond: Any?,
) : Function2<Any?, Any?, Any?> {

    /**
     * Takes the captured function second and drops an extra Int, so the argument order differs
     * from the primary constructor: (x, f, 0, 6) builds the same instance as the primary (x, 6,
     * f).
     */
    constructor(
        capturedFirst: Any?,
        function: Function<*>,
        @Suppress("UNUSED_PARAMETER") ignored: Int,
        classId: Int,
    ) : this(capturedFirst, classId, function)

    /**
     * Every branch returns Unit. For composable branches, first must be a Composer and second an
     * Int of change flags. Branch 4 expects a Double and a nullable LocalDateTime, and branch 13
     * expects two Int indices.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        val scopeUnit = Unit
        // Dispatch happens on every call, and there is no caching between calls. Each branch
        // re-reads its captured values from the fields.
        when (classId) {
            0 -> {
                // Branch 0 shows the captured date as a single Text, formatted for the captured
                // locale.
                val date = capturedFirst as LocalDate
                val locale = capturedSecond as Locale
                composeContent(first, second) {
                    // The pattern and locale go to localizedDateFormatter on every recomposition,
                    // because nothing here remembers the resulting formatter.
                    val s =
                        date.format(
                            _Lifecycles.localizedDateFormatter(
                                "EEEdM",
                                locale,
                            ),
                        )
                    Text(s)
                }
                return scopeUnit
            }

            1 -> {
                // Branch 1 draws a radio list of every language option and marks the one equal to
                // the captured option.
                val option = capturedFirst as AppLanguageOption
                val function = capturedSecond as Function1<*, *>
                composeContent(first, second) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Rows follow the declaration order of the entries. Since option is itself
                        // an entry, exactly one row is shown as selected.
                        for (option1 in AppLanguageOption.entries) {
                            val modifier1 = Modifier.fillMaxWidth()
                            val selected = option1 == option
                            val role = Role.RadioButton
                            // The key on function and option1 keeps the same handler instance
                            // across recompositions, so selectable receives an unchanged onClick
                            // unless one of those values changes.
                            val onClick =
                                remember(function, option1) {
                                    ThemeLambda0(
                                        function,
                                        1,
                                        option1,
                                    ) as () -> Unit
                                }
                            // selectable with Role.RadioButton makes the whole row the tap target
                            // and reports radio semantics, with its selected state, to
                            // accessibility services.
                            val modifier2 =
                                modifier1.selectable(
                                    selected = selected,
                                    role = role,
                                    onClick = onClick,
                                )
                            Row(
                                modifier = modifier2,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // A null onClick leaves the button display-only, so a tap anywhere
                                // in the row goes through the single selectable handler rather
                                // than two competing ones.
                                RadioButton(selected = option1 == option, onClick = null)
                                Text(
                                    stringResource(option1.labelRes),
                                    style = MaterialTheme.typography.bodyLarge,
                                )
                            }
                        }
                    }
                }
                return scopeUnit
            }

            2 -> {
                // Branch 2 draws a text button that wraps the captured function and time picker
                // state in ThemeLambda0 with id 3.
                val function = capturedFirst as Function2<*, *, *>
                val state = capturedSecond as TimePickerState
                composeContent(first, second) {
                    // Keying on both captured values rebuilds the handler only when the function
                    // or the state object changes.
                    val onClick =
                        remember(function, state) {
                            ThemeLambda0(
                                function,
                                3,
                                state,
                            ) as () -> Unit
                        }
                    // The button's label comes from the shared timePickerButtonContent composable
                    // rather than being built here.
                    TextButton(
                        onClick = onClick,
                        content = timePickerButtonContent,
                    )
                }
                return scopeUnit
            }

            3 -> {
                // Branch 3 centres either a time dial or a text time entry, driven by the boolean
                // state.
                val state = capturedFirst as TimePickerState
                val state1 = capturedSecond as MutableState<Boolean>
                composeContent(first, second) {
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Both widgets read and write the same TimePickerState, so switching the
                        // flag keeps the chosen hour and minute. True shows TimePicker and false
                        // shows TimeInput.
                        if (state1.value) {
                            TimePicker(state = state)
                        } else {
                            TimeInput(state = state)
                        }
                    }
                }
                return scopeUnit
            }

            4 -> {
                // Branch 4 is an event handler rather than UI: first is an amount as a Double and
                // second is an optional LocalDateTime.
                val function = capturedFirst as Function3<Int, Double, LocalDateTime?, Unit>
                val state = capturedSecond as MutableState<Medication?>
                val d = first as Double
                // The held Medication must be non-null when this runs, or the !! throws
                // NullPointerException. Its id, the amount and the time, including a null time,
                // are forwarded unchanged to the captured function.
                val time = second as LocalDateTime?
                function.invoke(state.value!!.id, d, time)
                return scopeUnit
            }

            5 -> {
                // Branch 5 shows a label that is either the captured text or a fixed resource
                // string.
                val text = capturedFirst as String
                val state = capturedSecond as MutableState<Boolean>
                composeContent(first, second) {
                    var s = text
                    // When the flag is true, the captured text is replaced by dose_other_time. For
                    // example, with the flag false and text "08:00", "08:00" is shown.
                    if (state.value) {
                        s = stringResource(R.string.dose_other_time)
                    }
                    Text(s)
                }
                return scopeUnit
            }

            6 -> {
                // Branch 6 renders PermissionsRequestDialog and passes the two captured callbacks
                // in their captured order.
                val function = capturedFirst as () -> Unit
                val function1 = capturedSecond as () -> Unit
                composeContent(first, second) {
                    PermissionsRequestDialog(function, function1)
                }
                return scopeUnit
            }

            7 -> {
                // Branch 7 renders the dialog content for the captured multiple-permission state
                // together with its callback.
                val state = capturedFirst as MutableMultiplePermissionsState
                val function = capturedSecond as () -> Unit
                composeContent(first, second) {
                    PermissionsDialogContent(state, function)
                }
                return scopeUnit
            }

            8 -> {
                // Branch 8 renders the PDF export screen with the repository and a callback.
                val repository = capturedFirst as MedicationRepository
                val function = capturedSecond as () -> Unit
                composeContent(first, second) {
                    PdfExportScreen(repository, function)
                }
                return scopeUnit
            }

            9 -> {
                // Branch 9 renders Dimension.QuickTakeRow for the captured medication and
                // callback.
                val medication = capturedFirst as Medication
                val function = capturedSecond as () -> Unit
                composeContent(first, second) {
                    Dimension.QuickTakeRow(medication, function)
                }
                return scopeUnit
            }

            10 -> {
                // Branch 10 follows the same pattern as branch 2. It wraps the function and a
                // ColorPickerController in ThemeLambda0 with id 7, and its label comes from
                // colorPickerButtonContent.
                val function = capturedFirst as Function1<*, *>
                val controller = capturedSecond as ColorPickerController
                composeContent(first, second) {
                    val onClick =
                        remember(function, controller) {
                            ThemeLambda0(
                                function,
                                7,
                                controller,
                            ) as () -> Unit
                        }
                    TextButton(
                        onClick = onClick,
                        content = colorPickerButtonContent,
                    )
                }
                return scopeUnit
            }

            11 -> {
                val list = capturedFirst as List<*>
                val function = capturedSecond as Function1<*, *>
                composeContent(first, second) {
                    // Items are spaced 16dp apart, and the list height is capped at 400dp, so
                    // longer content scrolls inside the list instead of growing the surrounding
                    // layout.
                    val aligned = Arrangement.spacedBy(16.dp)
                    val modifier = Modifier.heightIn(max = 400.dp)
                    // Remember keys compare by equals, so a new list with equal contents reuses
                    // the existing content lambda, while a change in contents or function rebuilds
                    // it.
                    val listContent =
                        remember(list, function) {
                            MedicationStatsScreenLambda3(
                                list,
                                function,
                                0,
                            ) as LazyListScope.() -> Unit
                        }
                    LazyColumn(
                        modifier = modifier,
                        verticalArrangement = aligned,
                        content = listContent,
                    )
                }
                return scopeUnit
            }

            12 -> {
                val list = capturedFirst as List<*>
                val state = capturedSecond as State<*>
                // Branch 12 drives the composer directly instead of going through composeContent.
                val composer = first as ComposerImpl
                val changed = second as Int
                // With changed = 2, 3 and 2 equals 2, so a composer that is skipping reuses its
                // previous output via skipToGroupEnd. Values such as 0 or 1 always recompose.
                if ((3 and changed) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The inner composable lambda, a HistoryScreenLambda27 with id 8 over the list
                    // and state, is remembered under a fixed key so it is reused across
                    // recompositions rather than reallocated.
                    CardKt.BadgedBox(
                        390,
                        composer,
                        ThreadMap_jvmKt.rememberComposableLambda(
                            -825587409,
                            HistoryScreenLambda27(
                                list,
                                8,
                                state,
                            ),
                            composer,
                        ),
                        null,
                    )
                }
                return scopeUnit
            }

            13 -> {
                // Branch 13 handles a move from one index to another and forwards the move to the
                // repository.
                val repository = capturedFirst as MedicationRepository
                val state = capturedSecond as MutableState<String>
                val fromIndex = first as Int
                val toIndex = second as Int
                // isBlank is true for an empty or whitespace-only string. With text such as "a",
                // the move is ignored and the repository is never called.
                if (state.value.isBlank()) {
                    repository.reorderMedications(fromIndex, toIndex)
                }
                return scopeUnit
            }

            14 -> {
                // Branch 14 wraps the captured composable content in a SettingsSection titled by
                // the captured string.
                val s = capturedFirst as String
                val content = capturedSecond as @Composable () -> Unit
                composeContent(first, second) {
                    SettingsSection(s, content)
                }
                return scopeUnit
            }

            15 -> {
                // Branch 15 renders the sort-mode settings row and its handler.
                val state = capturedFirst as State<SortMode>
                val state1 = capturedSecond as MutableState<*>
                composeContent(first, second) {
                    val s = stringResource(R.string.settings_sort_by)
                    // The subtitle nests one resource lookup in another: the current mode's title
                    // string is inserted as the argument of settings_current.
                    val s1 =
                        stringResource(
                            R.string.settings_current,
                            stringResource(state.value.titleRes),
                        )
                    val vector = Icons.AutoMirrored.Filled.Sort
                    // With no keys, the handler is created once and kept for as long as this call
                    // site stays in composition.
                    val onClick =
                        remember {
                            SettingsScreenLambda4(22, state1) as () -> Unit
                        }
                    // The row passes the title, the subtitle, two false flags, the sort icon, a
                    // null argument and the remembered handler.
                    SettingsItem(
                        s,
                        s1,
                        false,
                        false,
                        vector,
                        null,
                        onClick,
                    )
                }
                return scopeUnit
            }

            16 -> {
                // Branch 16 renders UnlockCard with the captured string and a callback that
                // receives a String.
                val s = capturedFirst as String
                val function = capturedSecond as (String) -> Unit
                composeContent(first, second) {
                    UnlockCard(s, function)
                }
                return scopeUnit
            }

            17 -> {
                // Branch 17 draws a radio list of voice-note categories, each with a colour swatch
                // and label.
                val function = capturedFirst as Function1<*, *>
                val category = capturedSecond as VoiceNoteCategory
                composeContent(first, second) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Rows follow the declaration order of the categories, and the row whose
                        // category equals the captured one is shown as selected.
                        for (category1 in VoiceNoteCategory.values()) {
                            val modifier1 =
                                Modifier
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(12.dp))
                            // The row click and the radio button each get their own
                            // VoiceNotesScreenLambda54, with ids 0 and 1. Both are keyed on
                            // function and category, so they are reused between recompositions.
                            val onClick =
                                remember(function, category1) {
                                    VoiceNotesScreenLambda54(
                                        function,
                                        category1,
                                        0,
                                    ) as () -> Unit
                                }
                            // The order of modifiers matters: clipping before clickable keeps the
                            // ripple inside the rounded corners, and padding after clickable keeps
                            // the padded area inside the tap target.
                            val modifier2 =
                                modifier1
                                    .clickable(onClick = onClick)
                                    .padding(12.dp)
                            Row(
                                modifier = modifier2,
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(12.dp),
                            ) {
                                val isSelected = category1 == category
                                val onSelect =
                                    remember(function, category1) {
                                        VoiceNotesScreenLambda54(
                                            function,
                                            category1,
                                            1,
                                        ) as () -> Unit
                                    }
                                RadioButton(selected = isSelected, onClick = onSelect)
                                // parseColor throws IllegalArgumentException for text it cannot
                                // parse, so every category's colorHex must be in a form it
                                // accepts, such as "#RRGGBB".
                                Box(
                                    modifier =
                                        Modifier
                                            .size(16.dp)
                                            .background(
                                                Color(
                                                    android.graphics.Color.parseColor(category1.colorHex),
                                                ),
                                                CircleShape,
                                            ),
                                )
                                val s = stringResource(category1.labelRes)
                                // A weight of 1 gives the label all remaining row width after the
                                // radio button and swatch.
                                Text(
                                    s,
                                    modifier = Modifier.weight(1.0f),
                                    style = MaterialTheme.typography.bodyLarge,
                                )
                            }
                        }
                    }
                }
                return scopeUnit
            }

            18 -> {
                // Branch 18 renders one medication entry of a dropdown, indented when the item is
                // a child.
                val item = capturedFirst as MedicationDropdownItem
                val isChild = item.isChild
                val medication = capturedSecond as Medication
                composeContent(first, second) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Only child items get a leading connector glyph, and top-level items
                        // start directly with the colour dot.
                        if (isChild) {
                            // The last child gets one glyph and earlier children get another, so a
                            // group of children reads as a branch under its parent.
                            val s = if (item.isLastChild) "\u2514\u2500" else "\u251c\u2500"
                            Text(
                                s,
                                color = MaterialTheme.colorScheme.outline,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                        Box(
                            modifier =
                                Modifier
                                    .size(20.dp)
                                    .background(medication.color, CircleShape),
                        )
                        Column(horizontalAlignment = Alignment.Start) {
                            // Children use normal weight and top-level items use medium weight, so
                            // parents stand out in a mixed list.
                            Text(
                                medication.name,
                                fontWeight =
                                    if (isChild) {
                                        FontWeight.Normal
                                    } else {
                                        FontWeight.Medium
                                    },
                                style = MaterialTheme.typography.bodyMedium,
                            )
                            Text(
                                medication.dose,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                    }
                }
                return scopeUnit
            }

            else -> {
                // Any classId not matched above lands here, so the captured values must be a
                // FilterRange and its callback.
                val range = capturedFirst as FilterRange
                val function = capturedSecond as (FilterRange) -> Unit
                composeContent(first, second) {
                    FilterButtons(range, function)
                }
                return scopeUnit
            }
        }
    }

    // Runs a composable block with the composer and change flags this function was invoked with.
    private fun composeContent(composer: Any?, changed: Any?, content: @Composable () -> Unit) {
        (content as Function2<Composer, Int, Any?>).invoke(composer as Composer, changed as Int)
    }
}

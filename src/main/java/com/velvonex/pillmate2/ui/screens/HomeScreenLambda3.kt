/*
 * Packs five single-argument callbacks into one class, selected by classId, each with up to three
 * captured values whose types depend on the id. Ids 0 and 4 act on user input: a string or a
 * voice-note category. Ids 1 to 3 receive a LazyListIntervalContent and register lazy-list items,
 * with each item body wrapped in a ComposableLambdaImpl built from the captured values.
 */
package com.velvonex.pillmate2.ui.screens

import android.content.Context

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.snapshots.`GlobalSnapshot$1$1$1`
import androidx.glance.appwidget.`MyPackageReplacedReceiver$onReceive$1`
import androidx.navigation.compose.`NavHostKt$NavHost$32`
import androidx.room.`TransactorKt$$ExternalSyntheticLambda0`

import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.model.VoiceNote
import com.velvonex.pillmate2.model.VoiceNoteCategory

import java.time.LocalDate
import java.util.Locale

import kotlinx.coroutines.launch
import kotlinx.coroutines.android.`HandlerContext$scheduleResumeAfterDelay$1`
import kotlinx.coroutines.internal.ContextScope
import kotlinx.coroutines.sync.`SemaphoreImpl$onCancellationRelease$1`

/**
 * first, second and third are cast per branch, so a caller must pass them in the exact order and
 * types the chosen id expects, or invoke throws ClassCastException.
 */
internal class HomeScreenLambda3(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val classId: Int,
) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? {
        when (classId) {
            0 -> {
                val repository = first as MedicationRepository
                val scope = second as ContextScope
                val context = third as Context
                val s = arg as String
                // The string goes to takeMedication with 1.0 and null as its other arguments. Only
                // after that call returns is a coroutine launched in scope, with a block built
                // from context.
                repository.takeMedication(s, 1.0, null)
                scope.launch(block = `MyPackageReplacedReceiver$onReceive$1`(context, null, 3))
                return Unit
            }
            1 -> {
                val state = first as MutableState<*>
                val locale = second as Locale
                val state1 = third as MutableState<*>
                val content = arg as LazyListIntervalContent
                // The header item is added only while the first state holds a LocalDate. When it
                // holds null, the list starts directly at the period rows.
                val nullCheckLocalDate = state.value as LocalDate?
                if (nullCheckLocalDate != null) {
                    val composableLambdaImpl = ComposableLambdaImpl(
                        975655889, MultiScreenSectionContent(
                            state,
                            nullCheckLocalDate,
                            locale, 4
                        ), true
                    )
                    content.item(content = composableLambdaImpl)
                }
                val periods = TimePeriod.values()
                val n = periods.size
                val periodType = `SemaphoreImpl$onCancellationRelease$1`(1, periods)
                val composableLambdaImpl = ComposableLambdaImpl(
                    -1043393750,
                    `NavHostKt$NavHost$32`(periods, state, state1, 1),
                    true)
                // One row is added per TimePeriod entry, in declaration order. The null key makes
                // the lazy list key these rows by position.
                content.items(n, null, periodType, composableLambdaImpl)
                return Unit
            }
            2 -> {
                val list = first as List<*>
                val function = second as Function1<Any?, Any?>
                val s = third as String
                val content = arg as LazyListIntervalContent
                val keyLambda = `TransactorKt$$ExternalSyntheticLambda0`(24)
                val size = list.size
                // Both the key and the content-type providers capture list, and the item count is
                // list.size, so the rows follow list exactly and an empty list adds no items.
                val listKey = `HandlerContext$scheduleResumeAfterDelay$1`(keyLambda, 2, list)
                val listType = `GlobalSnapshot$1$1$1`(8, list)
                val composableLambdaImpl = ComposableLambdaImpl(
                    -632812321, `NavHostKt$NavHost$32`(list, function, s, 2), true)
                content.items(size, listKey, listType, composableLambdaImpl)
                return Unit
            }
            3 -> {
                val list = first as List<*>
                val function = second as Function1<Any?, Any?>
                val state = third as MutableState<*>
                val content = arg as LazyListIntervalContent
                val keyLambda = `TransactorKt$$ExternalSyntheticLambda0`(23)
                val composableLambdaImpl = ComposableLambdaImpl(
                    -1147444467, HomeScreenLambda37(
                        list,
                        function,
                        state, 0
                    ), true
                )
                // The item count is fixed at 4, independent of the size of list.
                content.items(count = 4, key = keyLambda,
                    itemContent = composableLambdaImpl)
                return Unit
            }
            else -> {
                val function = first as Function2<Any?, Any?, Any?>
                val note = second as VoiceNote
                val state = third as MutableState<Any?>
                val category = arg as VoiceNoteCategory
                // The callback runs before the state is cleared, so it receives the note and
                // category first. Any reader of state then sees null.
                function.invoke(note, category)
                state.value = null
                return Unit
            }
        }
    }
}

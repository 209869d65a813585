/*
 * Bundles two unrelated actions behind one no-argument function, and which public constructor
 * built the instance decides the action. The first starts a draft save for an entry on the given
 * scope. It then resets four states to the entry's notes, the given time and two false flags. The
 * second checks a PIN and its confirmation held in states. Only when both checks pass does it
 * start a coroutine that receives both callbacks and all four states. Fields are reused with
 * different types per variant, so invoke casts them back according to classId.
 */
package com.velvonex.pillmate2.ui.components

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.glance.session.`SessionWorkerKt$runSession$3`
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.DraftNoteManager
import com.velvonex.pillmate2.model.HistoryEntry
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * This private primary constructor is reached only through the two public constructors. They fix
 * classId at 0 or 1 and decide what entryOrContext, timeOrFunction and managerOrFunction hold.
 */
@Suppress("ClassName", "FunctionName")
class NotesModalLambda8 private constructor(
    private val classId: Int,
    private val scope: CoroutineScope,
    private val entryOrContext: Any,
    private val timeOrFunction: Any,
    private val managerOrFunction: Any,
    private val state: MutableState<Any?>,
    private val state1: MutableState<Any?>,
    private val state2: MutableState<Any?>,
    private val state3: MutableState<Any?>,
) : Function0<Any?> {

    constructor(
        scope: CoroutineScope,
        entry: HistoryEntry,
        time: LocalDateTime,
        manager: DraftNoteManager,
        state: MutableState<Any?>,
        state1: MutableState<Any?>,
        state2: MutableState<Any?>,
        state3: MutableState<Any?>,
    ) : this(0, scope, entry, time, manager, state, state1, state2, state3)

    /**
     * The Function2 argument goes into timeOrFunction and the Function0 argument into
     * managerOrFunction, matching the casts in invoke.
     */
    constructor(
        context: Context,
        state: MutableState<Any?>,
        state1: MutableState<Any?>,
        state2: MutableState<Any?>,
        state3: MutableState<Any?>,
        function: Function0<*>,
        function1: Function2<*, *, *>,
        scope: CoroutineScope,
    ) : this(1, scope, context, function1, function, state, state1, state2, state3)

    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                val entry = entryOrContext as HistoryEntry
                val time = timeOrFunction as LocalDateTime
                val manager = managerOrFunction as DraftNoteManager
                // The draft save is launched and not awaited, so the state resets below do not
                // wait for it.
                scope.launch { saveDraftNote(manager, entry, false) }
                state.value = entry.notes
                state1.value = time
                state2.value = false
                state3.value = false
                return Unit
            }
            else -> {
                val context = entryOrContext as Context
                val function = timeOrFunction as Function2<*, *, *>
                val function1 = managerOrFunction as Function0<*>
                val length = (state.value as String).length
                // A PIN under four characters, such as "123", fails before the confirmation is
                // looked at. "1234" with a confirmation of "1243", or of null, gives the mismatch
                // error.
                if (length < 4) {
                    state1.value = context.getString(R.string.settings_pin_err_short)
                } else {
                    val pin = state.value as String
                    val confirm = state2.value as String?
                    if (pin != confirm) {
                        state1.value = context.getString(R.string.settings_pin_err_mismatch)
                    } else {
                        // The error is cleared and state3 set to true before the launch, so the
                        // started block finds both already updated.
                        state1.value = null
                        state3.value = true
                        scope.launch(
                            block = `SessionWorkerKt$runSession$3`(
                                function, function1, state, state3, state2, state1, null, 8
                            )
                        )
                    }
                }
                return Unit
            }
        }
    }
}

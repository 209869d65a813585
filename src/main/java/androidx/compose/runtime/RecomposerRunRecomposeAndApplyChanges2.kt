/*
 * Runs the recomposer's endless loop: wait until there is scheduling work, record composer
 * modifications, run a frame callback through the MonotonicFrameClock, then collect removed
 * movable-content states, and repeat. invokeSuspend is a hand-written state machine in which label
 * records where to resume: 0 before the first run, 1 after waiting for work, 2 after the frame.
 * The lateinit fields keep the working lists and sets across suspensions, so they are saved before
 * each suspension and loaded again on resume. Two companion helpers work under the same
 * recomposer.stateLock: one empties the working collections and records abandoned compositions,
 * the other moves compositionValuesAwaitingInsert into a list.
 */
package androidx.compose.runtime

import androidx.collection.MutableScatterSet
import androidx.compose.material3.`DatePickerKt$HorizontalMonthsList$1$2$1`
import androidx.compose.runtime.collection.ScatterSetWrapper
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.CoroutineScope
import okio.`Path$$ExternalSyntheticBUOutline0`

/**
 * completion is the outer continuation; the fields below keep the loop's collections while it is
 * suspended.
 */
class RecomposerRunRecomposeAndApplyChanges2(val recomposer: Recomposer, completion: Continuation<Any?>?) :
    SuspendLambda(3, completion), Function3<CoroutineScope, MonotonicFrameClock, Continuation<Unit>, Any?> {
    lateinit var clock: MonotonicFrameClock
    lateinit var compositions: MutableList<Any>
    lateinit var lateChanges: MutableList<Any>
    lateinit var abandoned: MutableList<Any>
    lateinit var pendingSet: MutableScatterSet<Any>
    lateinit var modifications: MutableScatterSet<Any>
    lateinit var modifiedValues: MutableScatterSet<Any>
    lateinit var wrappedSet: Set<Any>
    lateinit var invalidations: MutableScatterSet<Any>
    /**
     * Only 0, 1 and 2 are valid; any other value takes the error branch in invokeSuspend.
     */
    var label = 0

    /**
     * Creates a new instance for every call, so the receiver's fields are never used, and p1 is
     * ignored. The caller always gets COROUTINE_SUSPENDED, whatever the first invokeSuspend pass
     * returns.
     */
    override fun invoke(p1: CoroutineScope, p2: MonotonicFrameClock, p3: Continuation<Unit>): Any? {
        val lambda = RecomposerRunRecomposeAndApplyChanges2(recomposer, p3 as Continuation<Any?>)
        lambda.clock = p2
        lambda.invokeSuspend(Result.success(Unit))
        return COROUTINE_SUSPENDED
    }

    /**
     * Resuming with label 1 or 2 reloads the saved collections and enters the while loop at that
     * step; the result value is not checked.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutineState = COROUTINE_SUSPENDED
        val clock: MonotonicFrameClock
        val compositions: MutableList<Any>
        val lateChanges: MutableList<Any>
        val abandoned: MutableList<Any>
        val pendingSet: MutableScatterSet<Any>
        val modifications: MutableScatterSet<Any>
        val modifiedValues: MutableScatterSet<Any>
        val wrappedSet: Set<Any>
        val invalidations: MutableScatterSet<Any>
        var step: Int
        when (label) {
            0 -> {
                clock = this.clock
                compositions = ArrayList()
                lateChanges = ArrayList()
                abandoned = ArrayList()
                pendingSet = MutableScatterSet()
                modifications = MutableScatterSet()
                modifiedValues = MutableScatterSet()
                // wrappedSet wraps modifiedValues itself, so both always hold the same entries.
                wrappedSet = ScatterSetWrapper(modifiedValues)
                invalidations = MutableScatterSet()
                step = 0
            }
            // Setting step to label sends a resume after the wait to step 1, and a resume after
            // the frame to step 2.
            1, 2 -> {
                clock = this.clock
                compositions = this.compositions
                lateChanges = this.lateChanges
                abandoned = this.abandoned
                pendingSet = this.pendingSet
                modifications = this.modifications
                modifiedValues = this.modifiedValues
                wrappedSet = this.wrappedSet
                invalidations = this.invalidations
                result.getOrThrow()
                step = label
            }
            else -> {
                // Passes the message to `m$1` and returns null without running the loop.
                `Path$$ExternalSyntheticBUOutline0`.`m$1`("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        while (true) {
            when (step) {
                0 -> {
                    synchronized(recomposer.stateLock) {}
                    // The collections are saved to fields before label becomes 1, so a resume
                    // after suspending here can load them again.
                    this.clock = clock
                    this.compositions = compositions
                    this.lateChanges = lateChanges
                    this.abandoned = abandoned
                    this.pendingSet = pendingSet
                    this.modifications = modifications
                    this.modifiedValues = modifiedValues
                    this.wrappedSet = wrappedSet
                    this.invalidations = invalidations
                    label = 1
                    // Waits until the recomposer has scheduling work
                    val awaitResult: Any?
                    if (!recomposer.hasSchedulingWork) {
                        // hasSchedulingWork is checked once without the lock and again under
                        // stateLock. Work that arrives between the two checks makes the
                        // continuation resume at once. Otherwise the continuation is parked in
                        // recomposer.workContinuation.
                        val continuation = CancellableContinuationImpl<Unit>(intercepted(), 1)
                        continuation.initCancellability()
                        val resumeNow = synchronized(recomposer.stateLock) {
                            if (recomposer.hasSchedulingWork) {
                                continuation
                            } else {
                                recomposer.workContinuation = continuation
                                null
                            }
                        }
                        // Resumed outside the synchronized block, so stateLock is no longer held.
                        resumeNow?.resumeWith(Result.success(Unit))
                        val continuationResult = continuation.getResult()
                        // getResult gives COROUTINE_SUSPENDED while the continuation is parked;
                        // any other outcome counts as Unit and the loop goes on.
                        awaitResult = if (continuationResult !== COROUTINE_SUSPENDED) Unit else continuationResult
                    } else {
                        awaitResult = Unit
                    }
                    if (awaitResult === coroutineState) {
                        return coroutineState
                    }
                    step = 1
                }
                1 -> {
                    // When no modifications are recorded, step returns to 0 and the loop waits
                    // again without running a frame.
                    if (recomposer.recordComposerModifications()) {
                        // The frame callback gets the recomposer and every working collection, so
                        // changes it makes are seen by the next pass of the loop.
                        val onFrame = `DatePickerKt$HorizontalMonthsList$1$2$1`(
                            recomposer, modifiedValues, invalidations, compositions, lateChanges,
                            pendingSet, abandoned, modifications, wrappedSet, 1
                        )
                        // Saved again before label becomes 2, because the frame may suspend and
                        // resume into step 2.
                        this.clock = clock
                        this.compositions = compositions
                        this.lateChanges = lateChanges
                        this.abandoned = abandoned
                        this.pendingSet = pendingSet
                        this.modifications = modifications
                        this.modifiedValues = modifiedValues
                        this.wrappedSet = wrappedSet
                        this.invalidations = invalidations
                        label = 2
                        // Runs the frame callback with this lambda as its continuation
                        val frameResult = suspend { clock.withFrameNanos(onFrame) }.startCoroutineUninterceptedOrReturn(this)
                        if (frameResult === coroutineState) {
                            return coroutineState
                        }
                        step = 2
                    } else {
                        step = 0
                    }
                }
                else -> {
                    // Under the lock, every list in compositionValuesRemoved is merged into one,
                    // each reference is paired with its entry in compositionValueStatesAvailable
                    // (null if none), and both maps are cleared. Lists of 2 and 1 references give
                    // 3 pairs.
                    val removedStates = synchronized(recomposer.stateLock) {
                        if (recomposer.compositionValuesRemoved.isNotEmpty()) {
                            val references = ArrayList<MovableContentStateReference>()
                            for (values in recomposer.compositionValuesRemoved.values) {
                                references.addAll(values)
                            }
                            recomposer.compositionValuesRemoved.clear()
                            val pairs = ArrayList<Pair<MovableContentStateReference, MovableContentState?>>(references.size)
                            for (reference in references) {
                                pairs.add(Pair(reference, recomposer.compositionValueStatesAvailable[reference]))
                            }
                            recomposer.compositionValueStatesAvailable.clear()
                            pairs
                        } else {
                            emptyList()
                        }
                    }
                    // Each removed state that was kept is disposed by the composition it came from
                    for ((reference, state) in removedStates) {
                        if (state != null) reference.composition.disposeUnusedMovableContent(state)
                    }
                    // Step goes back to 0, so the loop only leaves by suspending.
                    step = 0
                }
            }
        }
    }

    companion object {
        /**
         * The whole reset runs under stateLock. Elements of abandonedList, abandonedSet and
         * lateAbandonedSet each get abandonChanges and recordFailedCompositionLocked, elements of
         * completedSet get changesApplied, and every collection is cleared. Every element must be
         * a CompositionImpl; a failed cast stops the reset partway.
         */
        @JvmStatic
        fun clearRecompositionState(
            recomposer: Recomposer,
            listToClear: MutableList<*>,
            otherListToClear: MutableList<*>,
            abandonedList: MutableList<*>,
            abandonedSet: MutableScatterSet<*>,
            completedSet: MutableScatterSet<*>,
            setToClear: MutableScatterSet<*>,
            lateAbandonedSet: MutableScatterSet<*>
        ) {
            synchronized(recomposer.stateLock) {
                listToClear.clear()
                otherListToClear.clear()
                // An indexed loop over abandonedList; each composition is abandoned before the
                // list is cleared after the loop.
                for (i in 0 until abandonedList.size) {
                    val composition = abandonedList[i] as CompositionImpl
                    composition.abandonChanges()
                    recomposer.recordFailedCompositionLocked(composition)
                }
                abandonedList.clear()
                abandonedSet.forEach { element ->
                    val composition = element as CompositionImpl
                    composition.abandonChanges()
                    recomposer.recordFailedCompositionLocked(composition)
                }
                abandonedSet.clear()
                completedSet.forEach { element ->
                    (element as CompositionImpl).changesApplied()
                }
                completedSet.clear()
                setToClear.clear()
                lateAbandonedSet.forEach { element ->
                    val composition = element as CompositionImpl
                    composition.abandonChanges()
                    recomposer.recordFailedCompositionLocked(composition)
                }
                lateAbandonedSet.clear()
            }
        }

        /**
         * list is cleared before the lock is taken. The awaiting references are then copied in
         * order and the source is emptied under the lock, so each reference is moved only once; an
         * empty source leaves list empty.
         */
        @JvmStatic
        fun fillToInsert(list: MutableList<MovableContentStateReference>, recomposer: Recomposer) {
            list.clear()
            synchronized(recomposer.stateLock) {
                val awaitingInsert = recomposer.compositionValuesAwaitingInsert
                for (i in 0 until awaitingInsert.size) {
                    list.add(awaitingInsert[i])
                }
                recomposer.compositionValuesAwaitingInsert.clear()
            }
        }
    }
}

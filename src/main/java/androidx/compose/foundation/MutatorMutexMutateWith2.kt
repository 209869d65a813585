/*
 * Runs suspended work under a MutatorMutex.
 */
package androidx.compose.foundation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Registers a Mutator for the calling coroutine, lets tryMutateOrCancel deal with the mutator that
 * currently holds the mutex, and then runs block with receiver while holding the lock.
 */
internal suspend fun CoroutineScope.mutateWithBlock(
    priority: MutatePriority,
    mutex: MutatorMutex,
    block: suspend (Any?) -> Any?,
    receiver: Any?
): Any? {
    // The coroutine context must contain a Job; without one the non-null assertion throws before
    // anything is locked.
    val mutator = MutatorMutex.Mutator(priority, coroutineContext[Job]!!)
    mutex.tryMutateOrCancel(mutator)
    mutex.mutex.lock()
    try {
        return block(receiver)
    } finally {
        // Clear the current mutator only if it is still ours.
        while (!mutex.currentMutator.compareAndSet(mutator, null) && mutex.currentMutator.get() === mutator) {
        }
        // The unlock runs after the current mutator has been cleared, so the next holder never
        // finds this mutator still marked as current.
        mutex.mutex.unlock(null as Any?)
    }
}

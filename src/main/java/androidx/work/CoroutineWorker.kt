/*
 * Runs a worker's suspending doWork in a coroutine and reports its outcome through a future.
 * startWork launches doWork under the shared job and completes future with the result or the
 * thrown error. Stopping cancels future, and a listener registered at construction then cancels
 * job, so the coroutine stops too.
 */
package androidx.work

import android.content.Context

import androidx.work.impl.utils.futures.SettableFuture

import com.google.common.util.concurrent.ListenableFuture

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

public abstract class CoroutineWorker(
    context: Context,
    parameters: WorkerParameters
) : ListenableWorker(context, parameters) {

    /**
     * Parent of the coroutine launched by startWork, so cancelling it cancels doWork.
     */
    public val job: CompletableJob = Job()

    public val future: SettableFuture<Result> = SettableFuture.create()

    init {
        // Cancel the running coroutine once the future gets cancelled.
        future.addListener(
            Runnable {
                // The listener also runs after a normal set or setException, so this check cancels
                // job only when the future was cancelled.
                if (future.isCancelled) {
                    job.cancel()
                }
            },
            parameters.taskExecutor.serialTaskExecutor
        )
    }

    /**
     * The Coroutine Context that is used by the [CoroutineWorker]. It launches the Coroutine on
     * [Dispatchers.Default].
     */
    open val coroutineContext: CoroutineDispatcher = Dispatchers.Default

    /**
     * Override this method to do your actual background processing.
     * This method is called on the [coroutineContext].
     */
    public abstract suspend fun doWork(): Result

    public open suspend fun getForegroundInfo(): ForegroundInfo {
        throw IllegalStateException("Not implemented")
    }

    public final override fun getForegroundInfoAsync(): ListenableFuture<ForegroundInfo> {
        // A new Job for each call, separate from the worker's job, so cancelling job does not
        // reach this coroutine.
        val job = Job()
        val scope = CoroutineScope(coroutineContext + job)
        val jobFuture = JobListenableFuture<ForegroundInfo>(job)
        scope.launch {
            jobFuture.complete(getForegroundInfo())
        }
        return jobFuture
    }

    public final override fun startWork(): SettableFuture<Result> {

        CoroutineScope(coroutineContext + job).launch {
            try {
                val computed = doWork()
                future.set(computed)
            } catch (throwable: Throwable) {
                future.setException(throwable)
            }
        }
        return future
    }

    /**
     * Cancels the [future], which in turn cancels the running coroutine [job].
     */
    public final override fun onStopped() {
        // Passing false asks for no thread interruption; the coroutine is stopped by the listener
        // in init.
        future.cancel(false)
    }
}

package com.velvonex.pillmate2

import android.content.Context
import androidx.work.ExistingWorkPolicy
import com.velvonex.pillmate2.ui.screens.QuickTakeWorker

/**
 * Start-up hook for the app's background work, called once by PillMateApp on its IO scope. It
 * enqueues the app's one worker, QuickTakeWorker, so that the quick-take notification and widgets
 * match the stored settings after a start; a run already queued is kept.
 */
object MyWorkManager {
    fun startRandomWork(context: Context) {
        QuickTakeWorker.enqueue(context, ExistingWorkPolicy.KEEP)
    }
}

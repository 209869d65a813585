package com.velvonex.pillmate2

import android.content.Context

/**
 * Start-up hook for the app's background work, called once by PillMateApp on its IO scope. The
 * only worker the app names, QuickTakeWorker (the quick-take notification), is enqueued by the
 * settings that turn it on, so nothing is scheduled here yet.
 */
object MyWorkManager {
    fun startRandomWork(context: Context) {
    }
}

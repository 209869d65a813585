/*
 * Launches an activity-result request whose input depends on classId: a MIME filter, a permission
 * name, a timestamped file name or null.
 */
package com.velvonex.pillmate2.ui.screens

import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher

class ActivityResultLaunchAction(
    private val launcher: ManagedActivityResultLauncher<Any?, *>,
    private val classId: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0 -> {
                launcher.launch("*/*")
            }
            1 -> {
                launcher.launch("image/*")
            }
            2 -> {
                // Below API 33 nothing is launched for this case.
                if (Build.VERSION.SDK_INT >= 33) {
                    launcher.launch("android.permission.POST_NOTIFICATIONS")
                }
            }
            3 -> {
                launcher.launch("*/*")
            }
            4 -> {
                // A clock reading of 1234 ms gives pillmate_backup_1234.zip.
                launcher.launch("pillmate_backup_" + System.currentTimeMillis() + ".zip")
            }
            else -> {
                launcher.launch(null)
            }
        }
    }
}

/*
 * Shows the pending restore's title as plain text.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
private fun RestoreTitleText(restore: PendingRestore) {
    Text(restore.title)
}

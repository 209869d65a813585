/*
 * Draws a view-mode icon from a boolean state. True shows the grid icon with the grid description,
 * and false shows the list icon with the list description, both tinted onSurfaceVariant. Because
 * invoke reads uiState.value, the icon recomposes whenever that state changes.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.ViewList
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.velvonex.pillmate.R

class ViewModeToggleIcon(
    val uiState: State<Boolean>,
    val classId: Int,
) {

    // Every classId draws the same icon.
    @Composable
    operator fun invoke() {
        val vector = if (uiState.value) Icons.Default.GridView else Icons.Default.ViewList
        // The description follows the same flag as the icon, so what a screen reader announces
        // matches what is drawn.
        val contentDescription = stringResource(if (uiState.value) R.string.home_view_as_grid else R.string.home_view_as_list)
        val tint = MaterialTheme.colorScheme.onSurfaceVariant
        Icon(
            imageVector = vector,
            contentDescription = contentDescription,
            tint = tint
        )
    }
}

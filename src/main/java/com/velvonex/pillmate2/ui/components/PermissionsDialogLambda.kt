/*
 * Draws the body of a permissions dialog as a callable composable, chosen by an integer variant.
 * Variant 0 hands everything to PermissionsDialogContent. Any other value builds a column with a
 * request button and a settings button. The request button launches the accompanist
 * multiple-permission request and is disabled once all permissions are granted. The outlined
 * button calls the supplied onOpenSettings callback.
 */
package com.velvonex.pillmate2.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState

@OptIn(ExperimentalPermissionsApi::class)
class PermissionsDialogLambda(
    private val state: MultiplePermissionsState,
    private val onOpenSettings: () -> Unit,
    private val variant: Int
) {
    /**
     * Because invoke is an operator, an instance can be called like a function, for example
     * lambda(scope), from inside a ColumnScope.
     */
    @Composable
    operator fun invoke(boxWithConstraintsScope: ColumnScope) {
        // Only 0 selects the shared content; negative numbers and every other value use the custom
        // column.
        when(variant) {
            0 -> {

                PermissionsDialogContent(state, onOpenSettings)
            }
            else -> {
                Column(
                    modifier = Modifier.padding(20.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Button(
                        onClick = { state.launchMultiplePermissionRequest() },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(56.dp),
                        enabled = !state.allPermissionsGranted,
                        shape = RoundedCornerShape(18.dp),
                        content = permissionsRequestLabel(state)
                    )

                    OutlinedButton(
                        onClick = onOpenSettings,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(52.dp),
                        shape = RoundedCornerShape(18.dp),
                        content = permissionsSettingsLabel
                    )
                }
            }
        }
    }

}

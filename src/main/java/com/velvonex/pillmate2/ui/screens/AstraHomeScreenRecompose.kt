/*
 * Stores the six arguments of an AstraHomeScreen call, so that the same screen can be composed
 * again later by invoking this object. Invoking it passes the stored arguments back in the same
 * positional order.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.ui.theme.ThemeManager

// Calls AstraHomeScreen again with the arguments it was first given
internal class AstraHomeScreenRecompose(
    private val repository: MedicationRepository,
    private val navController: NavHostController,
    private val themeManager: ThemeManager,
    private val onAction: () -> Unit,
    private val onValueSelected: (Any?) -> Unit,
    private val onOptionSelected: (Any?) -> Unit
) {
    @Composable
    operator fun invoke() {
        AstraHomeScreen(
            repository,
            navController,
            themeManager,
            onAction,
            onValueSelected,
            onOptionSelected
        )
    }
}

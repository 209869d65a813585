/*
 * Wraps the home screen call in an object with a composable invoke, so the six arguments are
 * captured once and the screen is drawn later by calling the object.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.ui.theme.ThemeManager

/**
 * Calls [HomeScreen] again with the captured arguments.
 */
internal class HomeRouteContent(
    private val repository: MedicationRepository,
    private val navController: NavHostController,
    private val themeManager: ThemeManager,
    private val onOpenSettings: () -> Unit,
    private val onEditMedication: (String) -> Unit,
    private val onOpenMedication: (String) -> Unit,
) {
    @Composable
    operator fun invoke() {
        // The arguments are passed by position, so their order must match HomeScreen's parameter
        // order.
        HomeScreen(
            repository,
            navController,
            themeManager,
            onOpenSettings,
            onEditMedication,
            onOpenMedication,
        )
    }
}

/*
 * Declares the app's navigation destinations as singleton objects, each pairing a route key with
 * an optional label resource and icon. Home, Medications, VoiceNotes, History and Settings carry
 * both, and the rest carry neither.
 */
package com.velvonex.pillmate2.ui.navigation

import androidx.annotation.StringRes
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Settings
import androidx.compose.ui.graphics.vector.ImageVector
import com.velvonex.pillmate.R

/**
 * Each route string is the navigation key for its destination, so routes must stay unique. The
 * label and icon are null for destinations that are not bottom-bar tabs.
 */
sealed class Screen(val route: String, @StringRes val labelRes: Int?, val icon: ImageVector?) {
    object Home : Screen("home", R.string.nav_home, Icons.Default.Home)
    object Medications : Screen("medications", R.string.nav_meds, Icons.Default.Add)
    object VoiceNotes : Screen("voice_notes", R.string.nav_notes, Icons.Default.Mic)
    object History : Screen("history", R.string.nav_history, Icons.AutoMirrored.Filled.List)
    object Settings : Screen("settings", R.string.nav_settings, Icons.Default.Settings)
    object AddMedication : Screen("add_medication", null, null)
    /**
     * The braces mark a navigation argument, so a concrete route swaps in a value, for example
     * "edit_medication/42" for id 42. MedicationStats follows the same pattern.
     */
    object EditMedication : Screen("edit_medication/{medicationId}", null, null)
    /**
     * The epochDay argument likewise travels in the path as one number for the chosen day.
     */
    object DaySelectedHistory : Screen("history_day/{epochDay}", null, null)
    object MedicationStats : Screen("medication_stats/{medicationId}", null, null)
    object Statistics : Screen("global_stats", null, null)
    object PdfExport : Screen("pdf_export", null, null)
}

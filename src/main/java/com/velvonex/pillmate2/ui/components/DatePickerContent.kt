/*
 * Shows a Material 3 date picker bound to the caller's DatePickerState, with the mode toggle
 * hidden so users cannot switch between calendar and text entry.
 */
package com.velvonex.pillmate2.ui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ColumnScope.DatePickerContent(state: DatePickerState) {
    DatePicker(state = state, showModeToggle = false)
}

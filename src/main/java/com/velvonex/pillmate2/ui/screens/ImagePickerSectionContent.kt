/*
 * Passes every argument unchanged and in the same order to ImagePickerSection, giving a private
 * entry point with the same parameters.
 */
package com.velvonex.pillmate2.ui.screens

import android.net.Uri
import androidx.compose.runtime.Composable
import com.velvonex.pillmate2.ui.components.ImagePickerSection

/**
 * Adapter composable handling the image picker UI.
 */
@Composable
private fun ImagePickerSectionContent(
    title: String,
    enabled: Boolean,
    onPick: (Uri) -> Unit,
    onClear: () -> Unit,
    onChange: (Boolean) -> Unit,
    label: String
) {
    ImagePickerSection(
        title,
        enabled,
        onPick,
        onClear,
        onChange,
        label
    )
}

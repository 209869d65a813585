package com.velvonex.pillmate2.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.velvonex.pillmate2.ui.components.ImagePickerSection

/**
 * Adapter composable handling the image picker UI.
 */
@Composable
private fun ImagePickerSectionContent(
    title: String,
    enabled: Boolean,
    onPick: (String?) -> Unit,
    onClear: () -> Unit,
    onChange: (String) -> Unit,
    label: String,
    modifier: Modifier
) {
    // Arguments are passed by position, so reordering ImagePickerSection's parameters could
    // silently swap same-typed ones like title and label.
    ImagePickerSection(
        title,
        enabled,
        onPick,
        onClear,
        onChange,
        label,
        modifier
    )
}

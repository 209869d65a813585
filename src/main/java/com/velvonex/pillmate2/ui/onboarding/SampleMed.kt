/*
 * Holds the display name, emoji and colour of one sample medication.
 */
package com.velvonex.pillmate2.ui.onboarding

import androidx.compose.ui.graphics.Color

data class SampleMed(
    val name: String,
    val emoji: String,
    val color: Color,
)

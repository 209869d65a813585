package com.velvonex.pillmate2.ui.theme

/**
 * Colour scheme of the Quick Take widget, stored by [storageValue]: the accent of the header and
 * the "+" glyph, the widget background and the colour of an empty cell.
 */
enum class QuickTakeWidgetColor(
    val storageValue: String,
    val accentArgb: Int,
    val backgroundArgb: Int,
    val emptyCellArgb: Int
) {
    Green("green", 0xFF10B981.toInt(), 0xFFECFDF5.toInt(), 0xFFD1FAE5.toInt()),
    Blue("blue", 0xFF3B82F6.toInt(), 0xFFEFF6FF.toInt(), 0xFFDBEAFE.toInt()),
    Purple("purple", 0xFF8B5CF6.toInt(), 0xFFF5F3FF.toInt(), 0xFFEDE9FE.toInt()),
    Dark("dark", 0xFF34D399.toInt(), 0xFF1F2937.toInt(), 0xFF374151.toInt());

    companion object {
        /**
         * Matching is exact and case-sensitive. Any unknown or null value falls back to Green.
         */
        fun fromStorage(value: String?): QuickTakeWidgetColor =
            entries.firstOrNull { it.storageValue == value } ?: Green
    }
}

package com.velvonex.pillmate2.ui.theme

import androidx.datastore.preferences.core.stringPreferencesKey

object QuickTakeSettings {
    val MEDICATION_IDS_KEY = stringPreferencesKey("quick_take_medication_ids")

    /** The medication id of quick-take slot [slot] (0..3), as ThemeManager stores it. */
    fun medicationKey(slot: Int) = stringPreferencesKey("quick_take_medication_$slot")

    /** Glance-compatible widget appearance keys. */
    val WIDGET_SHAPE_KEY = stringPreferencesKey("quick_take_widget_shape")
    val WIDGET_COLOR_KEY = stringPreferencesKey("quick_take_widget_color")
    val WIDGET_SIZE_KEY  = stringPreferencesKey("quick_take_widget_size")

    /** Splits the stored "|"-separated ids into exactly four slots; blank or missing slots become null. */
    fun decodeSlots(raw: String?): List<String?> {
        // take(4) drops ids past the fourth slot, so "a||b|c|d|e" decodes to [a, null, b, c].
        val parts = raw?.split("|")?.take(4).orEmpty()
        return (0 until 4).map { index ->
            parts.getOrNull(index)?.takeIf { it.isNotBlank() }
        }
    }
}

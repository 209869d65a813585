/*
 * Places a date header inside a lazy list item by handing the text to DateHeader.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Shows a date header item.
 */
@Composable
internal fun LazyItemScope.HistoryDateHeaderItem(text: String) {
    DateHeader(text)
}

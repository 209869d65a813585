package com.velvonex.pillmate2.ui.security

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.velvonex.pillmate2.ui.screens.HeaderSection

/**
 * The header item of the Astra Home list (AstraHomeListContent): title, search and add. Closing
 * the search empties its text.
 */
class AppLockScreenContent(
    private val searchQuery: MutableState<String>,
    @Suppress("unused") private val navController: NavHostController,
    private val searchVisible: MutableState<Boolean>,
    private val onAddMedication: () -> Unit,
    @Suppress("unused") private val classId: Int,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        HeaderSection(onAddMedication, searchQuery.value, searchVisible.value, { searchQuery.value = it }) { visible ->
            searchVisible.value = visible
            if (!visible) searchQuery.value = ""
        }
    }
}

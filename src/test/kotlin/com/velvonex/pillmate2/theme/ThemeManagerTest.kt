/*
 * Round-trips ThemeManager's settings through its DataStore. Starting from a cleared store, it
 * reads the defaults, writes each setting through the setters and reads every flow back with
 * first(). The combined themeState flow is then awaited until it shows dark mode.
 */
package com.velvonex.pillmate2.theme

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.velvonex.pillmate2.model.SortMode
import com.velvonex.pillmate2.ui.theme.AppDesign
import com.velvonex.pillmate2.ui.theme.AppUiStyle
import com.velvonex.pillmate2.ui.theme.ChipCountPeriod
import com.velvonex.pillmate2.ui.theme.ThemeManager
import com.velvonex.pillmate2.ui.theme.ThemeState
import com.velvonex.pillmate2.ui.theme.dataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThemeManagerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun preferencesWrittenThroughThemeManagerComeBackThroughItsFlows() = runBlocking {
        // The DataStore outlives a single test in this process, so it is cleared before the
        // defaults are read.
        context.dataStore.edit { it.clear() }
        val manager = ThemeManager(context)
        // Nothing stored yet: the defaults the screens start from.
        assertEquals(AppDesign.Astra, manager.appDesign.first())
        assertEquals(ChipCountPeriod.Total, manager.chipCountPeriod.first())
        assertEquals(SortMode.MANUAL, manager.sortMode.first())
        assertEquals(listOf<String?>(null, null, null, null), manager.quickTakeMedicationIds.first())

        // Taken from SortMode.entries rather than named, the last mode is written and expected
        // back.
        val sortMode = SortMode.entries.last()
        manager.setDarkMode(true)
        manager.setAppDesign(AppDesign.Classic)
        manager.setUiStyle(AppUiStyle.Default)
        manager.setChipCountPeriod(ChipCountPeriod.Week)
        manager.setSortMode(sortMode)
        // Slot 3 is written before slot 0, so the check is on storage by position, not on the
        // order of writing.
        manager.setQuickTakeMedication(3, "med-d")
        manager.setQuickTakeMedication(0, "med-a")

        assertEquals(true, manager.isDarkMode.first())
        assertEquals(AppDesign.Classic, manager.appDesign.first())
        assertEquals(AppUiStyle.Default, manager.uiStyle.first())
        assertEquals(ChipCountPeriod.Week, manager.chipCountPeriod.first())
        assertEquals(sortMode, manager.sortMode.first())
        // Slots by position, unset ones null; the fourth slot is read too.
        assertEquals(listOf("med-a", null, null, "med-d"), manager.quickTakeMedicationIds.first())
        // first { it.isDarkMode } skips any emission without dark mode, and withTimeout fails the
        // test after five seconds.
        val themeState = withTimeout(5_000) { manager.themeState.first { it.isDarkMode } }
        // Only dark mode and design are passed, so the other ThemeState fields must equal their
        // constructor defaults.
        assertEquals(ThemeState(isDarkMode = true, appDesign = AppDesign.Classic), themeState)
    }
}

/*
 * Persists the app's display and quick-take settings in one Preferences DataStore and exposes each
 * setting as a Flow that maps a missing or unrecognised value to a fixed default. Every read flow
 * has the same shape: catch a read failure, substitute empty preferences, then map one key. A
 * failed read therefore yields the default once, and the flow then completes. The suspend setters
 * each write a single key through an atomic edit, after which the flows reading that store emit
 * again. themeState merges the dark mode and design flows into one hot StateFlow that starts
 * collecting as soon as the manager is built.
 */
package com.velvonex.pillmate2.ui.theme

import android.content.Context
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.velvonex.pillmate2.model.SortMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import java.io.IOException

/**
 * The delegate gives one DataStore per process for this file name, so every ThemeManager and the
 * quick-take widget, which imports this same property, read and write the same preferences.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "theme_preferences")

/** What the app theme is built from: the dark mode switch and the chosen screen design. */
data class ThemeState(
    val isDarkMode: Boolean = false,
    val appDesign: AppDesign = AppDesign.Astra
)

/**
 * Holds the preference keys and exposes each setting as a Flow. Missing keys read as false for
 * booleans and as the default constant for the enum settings.
 */
class ThemeManager(internal val context: Context) {

    // Values read back by name go through entries.firstOrNull, so a stored name that no constant
    // has any more falls back to the default instead of throwing as valueOf would.
    companion object {
        val IS_DARK_MODE_KEY = booleanPreferencesKey("is_dark_mode")
        val UI_STYLE_KEY = stringPreferencesKey("ui_style")
        // Clave para persistir el diseño de la app
        val APP_DESIGN_KEY = androidx.datastore.preferences.core.stringPreferencesKey("app_design")
        /**
         * Read by chipCountPeriod, where a missing key means ChipCountPeriod.Total.
         */
        val CHIP_COUNT_PERIOD_KEY = androidx.datastore.preferences.core.stringPreferencesKey("chip_count_period")
        val SORT_MODE_KEY = androidx.datastore.preferences.core.stringPreferencesKey("sort_mode")
        val IS_LIST_VIEW_KEY = androidx.datastore.preferences.core.booleanPreferencesKey("is_list_view")
        val ARCHIVED_IN_HISTORY_KEY = androidx.datastore.preferences.core.booleanPreferencesKey("archived_in_history")
        val ARCHIVED_BADGE_KEY = androidx.datastore.preferences.core.booleanPreferencesKey("archived_badge")
        val QUICK_TAKE_NOTIFICATION_KEY = androidx.datastore.preferences.core.booleanPreferencesKey("quick_take_notification_enabled")

        // Claves para la forma, color y tamaño del widget
        val QUICK_TAKE_WIDGET_SHAPE = androidx.datastore.preferences.core.stringPreferencesKey("quick_take_widget_shape")
        /**
         * These three keys use the same names as the widget keys in QuickTakeSettings, so values
         * written here are what those keys read.
         */
        val QUICK_TAKE_WIDGET_COLOR = androidx.datastore.preferences.core.stringPreferencesKey("quick_take_widget_color")
        val QUICK_TAKE_WIDGET_SIZE = androidx.datastore.preferences.core.stringPreferencesKey("quick_take_widget_size")
    }

    // On a read failure, false is emitted before the clear runs; if the clear itself fails, its
    // exception reaches the collector after that false.
    val isDarkMode: Flow<Boolean> = context.dataStore.data
        .catch { exception ->
            Log.e("ThemeManager", "Error reading theme preferences", exception)
            emit(emptyPreferences())
            // Restablece las preferencias tras un error de lectura
            context.dataStore.edit { preferences -> preferences.clear() }
        }
        .map { preferences ->
            preferences[IS_DARK_MODE_KEY] ?: false
        }

    val uiStyle: Flow<AppUiStyle> = context.dataStore.data
        .catch { exception ->
            Log.e("ThemeManager", "Error reading theme preferences", exception)
            // This fallback yields Default and also clears every key in the store, including those
            // read by the other flows here.
            emit(emptyPreferences())
            // Restablece las preferencias tras un error de lectura
            context.dataStore.edit { preferences -> preferences.clear() }
        }
        .map { preferences ->
            AppUiStyle.entries.firstOrNull { it.name == preferences[UI_STYLE_KEY] } ?: AppUiStyle.Default
        }

    // Exponer el diseño elegido
    val appDesign: Flow<AppDesign> = context.dataStore.data
        .catch { exception ->
            if (exception is IOException) {
                // Only read errors of type IOException fall back to Astra. Any other exception is
                // rethrown to the collector.
                emit(emptyPreferences())
            } else {
                // A rethrown exception also fails the combine behind themeState, which reads this
                // flow.
                throw exception
            }
        }
        .map { preferences ->
            AppDesign.entries.firstOrNull { it.name == preferences[APP_DESIGN_KEY] } ?: AppDesign.Astra
        }

    val chipCountPeriod: Flow<ChipCountPeriod> = context.dataStore.data
        .catch { exception ->
            Log.e("ThemeManager", "Error reading chip count period preferences", exception)
            // On any read error this logs it, yields Total once and completes without touching
            // stored values.
            emit(emptyPreferences())
        }
        .map { preferences ->
            ChipCountPeriod.entries.firstOrNull { it.name == preferences[CHIP_COUNT_PERIOD_KEY] } ?: ChipCountPeriod.Total
        }

    val sortMode: Flow<SortMode> = context.dataStore.data
        .catch { exception ->
            Log.e("ThemeManager", "Error reading sort mode preferences", exception)
            emit(emptyPreferences())
        }
        .map { preferences ->
            SortMode.entries.firstOrNull { it.name == preferences[SORT_MODE_KEY] } ?: SortMode.MANUAL
        }

    // A missing key means the non-list view, since the map falls back to false.
    val isListView: Flow<Boolean> = context.dataStore.data
        .catch { exception ->
            Log.e("ThemeManager", "Error reading list view preference", exception)
            emit(emptyPreferences())
        }
        .map { preferences ->
            preferences[IS_LIST_VIEW_KEY] ?: false
        }

    // This flow and the next one swallow read errors without logging, so a failure reads as false
    // and the flow completes.
    val archivedInHistory: Flow<Boolean> = context.dataStore.data
        .catch {
            emit(emptyPreferences())
        }
        .map { preferences ->
            preferences[ARCHIVED_IN_HISTORY_KEY] ?: false
        }

    val archivedBadge: Flow<Boolean> = context.dataStore.data
        .catch {
            emit(emptyPreferences())
        }
        .map { preferences ->
            preferences[ARCHIVED_BADGE_KEY] ?: false
        }

    // Disabled unless explicitly set; errors are logged and read as false.
    val quickTakeNotificationEnabled: Flow<Boolean> = context.dataStore.data
        .catch { exception ->
            Log.e("ThemeManager", "Error reading quick take notification preference", exception)
            emit(emptyPreferences())
        }
        .map { preferences ->
            preferences[QUICK_TAKE_NOTIFICATION_KEY] ?: false
        }

    /**
     * Slots 0 to 3 by position, an unset one as null. For example, slot 0 = "a" and slot 2 = "c"
     * give ["a", null, "c", null].
     */
    val quickTakeMedicationIds: Flow<List<String?>> = context.dataStore.data.catch { exception ->
        Log.e("ThemeManager", "Error reading quick take preferences", exception)
        // The keys below are built from the same strings as QuickTakeSettings.medicationKey, so
        // they read what setQuickTakeMedication writes; after a read error all four slots come
        // back null.
        emit(emptyPreferences())
    }.map { preferences ->
        listOf(
            preferences[androidx.datastore.preferences.core.stringPreferencesKey("quick_take_medication_0")],
            preferences[androidx.datastore.preferences.core.stringPreferencesKey("quick_take_medication_1")],
            preferences[androidx.datastore.preferences.core.stringPreferencesKey("quick_take_medication_2")],
            preferences[androidx.datastore.preferences.core.stringPreferencesKey("quick_take_medication_3")]
        )
    }

    // fromStorage receives null when the key is missing; the same pattern serves color and size
    // below.
    val quickTakeWidgetShape: Flow<QuickTakeWidgetShape> = context.dataStore.data
        .catch { exception ->
            Log.e("ThemeManager", "Error reading quick take widget shape", exception)
            emit(emptyPreferences())
        }
        .map { preferences ->
            QuickTakeWidgetShape.fromStorage(preferences[QUICK_TAKE_WIDGET_SHAPE])
        }

    val quickTakeWidgetColor: Flow<QuickTakeWidgetColor> = context.dataStore.data
        .catch { exception ->
            Log.e("ThemeManager", "Error reading widget color", exception)
            emit(emptyPreferences())
        }
        .map { preferences ->
            QuickTakeWidgetColor.fromStorage(preferences[QUICK_TAKE_WIDGET_COLOR])
        }

    val quickTakeWidgetSize: Flow<QuickTakeWidgetSize> = context.dataStore.data
        .catch { exception ->
            Log.e("ThemeManager", "Error reading widget size", exception)
            emit(emptyPreferences())
        }
        .map { preferences ->
            QuickTakeWidgetSize.fromStorage(preferences[QUICK_TAKE_WIDGET_SIZE])
        }

    // Dark mode and design as one value for MyApplicationTheme; it holds ThemeState() until the
    // store is read.
    val themeState: StateFlow<ThemeState> = combine(isDarkMode, appDesign, ::ThemeState)
        .stateIn(CoroutineScope(SupervisorJob() + Dispatchers.Default), SharingStarted.Eagerly, ThemeState())

    // Each setter suspends until DataStore has written the edit, and a write failure surfaces to
    // the caller as an exception from edit.
    suspend fun setDarkMode(isDark: Boolean) {
        context.dataStore.edit { preferences ->
            preferences[IS_DARK_MODE_KEY] = isDark
        }
    }

    suspend fun setListView(isList: Boolean) {
        context.dataStore.edit { preferences ->
            preferences[IS_LIST_VIEW_KEY] = isList
        }
    }

    suspend fun setQuickTakeMedication(index: Int, medicationId: String) {
        // Indices outside 0..3 are dropped without a write, so index 4 changes nothing; an index
        // in range overwrites any id the slot already held.
        if (index !in 0..3) return
        context.dataStore.edit { preferences ->
            preferences[QuickTakeSettings.medicationKey(index)] = medicationId
        }
    }

    // Enum settings are stored by constant name, widget settings by their storage value.
    suspend fun setUiStyle(style: AppUiStyle) {
        // Written as style.name, which uiStyle matches against AppUiStyle.entries when reading.
        context.dataStore.edit { preferences -> preferences[UI_STYLE_KEY] = style.name }
    }

    suspend fun setAppDesign(design: AppDesign) {
        // Both appDesign and themeState pick this up on the next DataStore emission.
        context.dataStore.edit { preferences -> preferences[APP_DESIGN_KEY] = design.name }
    }

    suspend fun setChipCountPeriod(period: ChipCountPeriod) {
        context.dataStore.edit { preferences -> preferences[CHIP_COUNT_PERIOD_KEY] = period.name }
    }

    suspend fun setSortMode(mode: SortMode) {
        // A name with no matching constant reads back as SortMode.MANUAL.
        context.dataStore.edit { preferences -> preferences[SORT_MODE_KEY] = mode.name }
    }

    suspend fun setQuickTakeNotificationEnabled(enabled: Boolean) {
        context.dataStore.edit { preferences -> preferences[QUICK_TAKE_NOTIFICATION_KEY] = enabled }
    }

    suspend fun setQuickTakeWidgetShape(shape: QuickTakeWidgetShape) {
        // storageValue is what fromStorage reads back in quickTakeWidgetShape, and it lands in the
        // same store that the widget's provideGlance collects.
        context.dataStore.edit { preferences -> preferences[QUICK_TAKE_WIDGET_SHAPE] = shape.storageValue }
    }

    suspend fun setQuickTakeWidgetColor(color: QuickTakeWidgetColor) {
        context.dataStore.edit { preferences -> preferences[QUICK_TAKE_WIDGET_COLOR] = color.storageValue }
    }

    suspend fun setQuickTakeWidgetSize(size: QuickTakeWidgetSize) {
        // Like the other widget setters, this overwrites only its own key; shape and color stay as
        // stored.
        context.dataStore.edit { preferences -> preferences[QUICK_TAKE_WIDGET_SIZE] = size.storageValue }
    }
}

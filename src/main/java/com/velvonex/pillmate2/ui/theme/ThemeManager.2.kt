package com.velvonex.pillmate2.ui.theme

import android.content.Context
import android.util.Log
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import java.io.IOException

/**
 * Holds the preference keys and exposes each setting as a Flow. Missing keys read as false for
 * booleans and null for strings.
 */
class ThemeManager(private val context: Context) {

    /**
     * These key names are the stored names, so renaming one leaves values already saved under the
     * old name unread.
     */
    companion object {
        val IS_DARK_MODE_KEY = booleanPreferencesKey("is_dark_mode")
        val UI_STYLE_KEY = stringPreferencesKey("ui_style")
        // Clave para persistir el diseño de la app
        val APP_DESIGN_KEY = androidx.datastore.preferences.core.stringPreferencesKey("app_design")
        val CHIP_COUNT_PERIOD_KEY = androidx.datastore.preferences.core.stringPreferencesKey("chip_count_period")
        val SORT_MODE_KEY = androidx.datastore.preferences.core.stringPreferencesKey("sort_mode")
        val IS_LIST_VIEW_KEY = androidx.datastore.preferences.core.booleanPreferencesKey("is_list_view")
        val ARCHIVED_IN_HISTORY_KEY = androidx.datastore.preferences.core.booleanPreferencesKey("archived_in_history")
        val ARCHIVED_BADGE_KEY = androidx.datastore.preferences.core.booleanPreferencesKey("archived_badge")
        val QUICK_TAKE_NOTIFICATION_KEY = androidx.datastore.preferences.core.booleanPreferencesKey("quick_take_notification_enabled")

        // Claves para la forma, color y tamaño del widget
        val QUICK_TAKE_WIDGET_SHAPE = androidx.datastore.preferences.core.stringPreferencesKey("quick_take_widget_shape")
        val QUICK_TAKE_WIDGET_COLOR = androidx.datastore.preferences.core.stringPreferencesKey("quick_take_widget_color")
        val QUICK_TAKE_WIDGET_SIZE = androidx.datastore.preferences.core.stringPreferencesKey("quick_take_widget_size")
    }

    val isDarkMode: Flow<Boolean> = context.dataStore.data
        .catch { exception ->
            Log.e("ThemeManager", "Error reading theme preferences", exception)
            // After the empty fallback this flow yields false. The edit then clears every key in
            // the store, not only the theme keys, and the flow completes, so later changes do not
            // reach this collector.
            emit(emptyPreferences())
            // Restablece las preferencias tras un error de lectura
            context.dataStore.edit { preferences -> preferences.clear() }
        }
        .map { preferences ->
            preferences[IS_DARK_MODE_KEY] ?: false
        }

    val uiStyle: Flow<String?> = context.dataStore.data
        .catch { exception ->
            Log.e("ThemeManager", "Error reading theme preferences", exception)
            // This fallback yields null and also clears every key in the store, including those
            // read by the other flows here.
            emit(emptyPreferences())
            // Restablece las preferencias tras un error de lectura
            context.dataStore.edit { preferences -> preferences.clear() }
        }
        .map { preferences ->
            preferences[UI_STYLE_KEY]
        }

    // Exponer el diseño elegido
    val appDesign: Flow<String?> = context.dataStore.data
        .catch { exception ->
            if (exception is IOException) {
                // Only read errors of type IOException fall back to null. Any other exception is
                // rethrown to the collector.
                emit(emptyPreferences())
            } else {
                throw exception
            }
        }
        .map { preferences ->
            preferences[APP_DESIGN_KEY]
        }

    val chipCountPeriod: Flow<String?> = context.dataStore.data
        .catch { exception ->
            Log.e("ThemeManager", "Error reading chip count period preferences", exception)
            // On any read error this logs it, yields null once and completes without touching
            // stored values.
            emit(emptyPreferences())
        }
        .map { preferences ->
            preferences[CHIP_COUNT_PERIOD_KEY]
        }

    val sortMode: Flow<String?> = context.dataStore.data
        .catch { exception ->
            Log.e("ThemeManager", "Error reading sort mode preferences", exception)
            emit(emptyPreferences())
        }
        .map { preferences ->
            preferences[SORT_MODE_KEY]
        }

    val isListView: Flow<Boolean> = context.dataStore.data
        .catch { exception ->
            Log.e("ThemeManager", "Error reading list view preference", exception)
            emit(emptyPreferences())
        }
        .map { preferences ->
            preferences[IS_LIST_VIEW_KEY] ?: false
        }

    val archivedInHistory: Flow<Boolean> = context.dataStore.data
        .catch {
            // Any exception falls back to false without logging.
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

    val quickTakeNotificationEnabled: Flow<Boolean> = context.dataStore.data
        .catch { exception ->
            Log.e("ThemeManager", "Error reading quick take notification preference", exception)
            emit(emptyPreferences())
        }
        .map { preferences ->
            preferences[QUICK_TAKE_NOTIFICATION_KEY] ?: false
        }

    /**
     * Joins slots 0 to 2 in that order and skips unset ones. For example, slot 0 = "a" and slot 2
     * = "c" give "a,c".
     */
    val quickTakeMedicationIds: Flow<String?> = context.dataStore.data.catch { exception ->
        Log.e("ThemeManager", "Error reading quick take preferences", exception)
        emit(emptyPreferences())
    }.map { preferences ->
        val ids = listOf(
            preferences[androidx.datastore.preferences.core.stringPreferencesKey("quick_take_medication_0")],
            preferences[androidx.datastore.preferences.core.stringPreferencesKey("quick_take_medication_1")],
            preferences[androidx.datastore.preferences.core.stringPreferencesKey("quick_take_medication_2")]
        ).filterNotNull()
        
        // When no slot is set this gives null rather than an empty string.
        if (ids.isEmpty()) {
            null
        } else {
            // IDs separados por comas
            ids.joinToString(",")
        }
    }

    val quickTakeWidgetShape: Flow<String?> = context.dataStore.data
        .catch { exception ->
            Log.e("ThemeManager", "Error reading quick take widget shape", exception)
            emit(emptyPreferences())
        }
        .map { preferences ->
            preferences[QUICK_TAKE_WIDGET_SHAPE]
        }

    val quickTakeWidgetColor: Flow<String?> = context.dataStore.data
        .catch { exception ->
            Log.e("ThemeManager", "Error reading widget color", exception)
            emit(emptyPreferences())
        }
        .map { preferences ->
            preferences[QUICK_TAKE_WIDGET_COLOR]
        }

    val quickTakeWidgetSize: Flow<String?> = context.dataStore.data
        .catch { exception ->
            Log.e("ThemeManager", "Error reading widget size", exception)
            emit(emptyPreferences())
        }
        .map { preferences ->
            preferences[QUICK_TAKE_WIDGET_SIZE]
        }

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
        // Any index outside 0..3 returns without writing anything.
        if (index !in 0..3) return
        context.dataStore.edit { preferences ->
            preferences[androidx.datastore.preferences.core.stringPreferencesKey("quick_take_medication_$index")] = medicationId
        }
    }
}

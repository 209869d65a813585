/*
 * Keeps onboarding flags in a Preferences DataStore, reading completion as a Flow and setting the
 * demo-seeded flag by a suspending edit.
 */
package com.velvonex.pillmate2.ui.onboarding

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Top-level delegate, so all Contexts share one DataStore for this file.
 */
val Context.onboardingDataStore by preferencesDataStore(name = "onboarding_preferences")

class OnboardingManager(val context: Context) {

    companion object {
        val MAIN_ONBOARDING_COMPLETED = booleanPreferencesKey("is_main_onboarding_completed")
        val DEMO_SEEDED = booleanPreferencesKey("demo_seeded")
    }

    // A missing key reads as false, so a fresh install emits false until the flag is written.
    val isMainOnboardingCompleted: Flow<Boolean> = context.onboardingDataStore.data.map { preferences ->
        preferences[MAIN_ONBOARDING_COMPLETED] ?: false
    }

    suspend fun markDemoSeeded() {
        context.onboardingDataStore.edit { preferences ->
            preferences[DEMO_SEEDED] = true
        }
    }
}

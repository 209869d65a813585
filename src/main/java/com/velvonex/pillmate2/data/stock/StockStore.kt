package com.velvonex.pillmate2.data.stock

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * Data store extension used to persist stock related preferences.
 */
val Context.stockDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "stock_preferences"
)

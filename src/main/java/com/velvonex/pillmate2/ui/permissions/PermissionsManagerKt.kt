/*
 * Declares the Preferences DataStore, file permissions_preferences, that PermissionsManager reads
 * and writes.
 */
@file:JvmName("PermissionsManagerKt")

package com.velvonex.pillmate2.ui.permissions

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

internal val Context.permissionsDataStore by preferencesDataStore(name = "permissions_preferences")

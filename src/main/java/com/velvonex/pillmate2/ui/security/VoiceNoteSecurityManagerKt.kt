/*
 * Supplies the preferences DataStore named "voice_notes_security", which VoiceNoteSecurityManager
 * reads and writes, and a composable that keeps one manager per composition.
 */
@file:JvmName("VoiceNoteSecurityManagerKt")

package com.velvonex.pillmate2.ui.security

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

internal val Context.voiceNoteSecurityDataStore: DataStore<Preferences> by preferencesDataStore(name = "voice_notes_security")

@Composable
fun rememberVoiceNoteSecurityManager(): VoiceNoteSecurityManager {
    val context = LocalContext.current
    // remember has no keys, so the manager is built once per composition; the application context
    // keeps it from holding the activity.
    return remember { VoiceNoteSecurityManager(context.applicationContext) }
}

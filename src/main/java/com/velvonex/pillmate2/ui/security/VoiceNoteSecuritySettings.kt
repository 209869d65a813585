/*
 * Holds the password hint and whether both a stored hash and salt exist.
 */
package com.velvonex.pillmate2.ui.security

data class VoiceNoteSecuritySettings(
    val isPasswordConfigured: Boolean,
    val passwordHint: String?
)

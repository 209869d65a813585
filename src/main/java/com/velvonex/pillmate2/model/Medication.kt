/*
 * Holds one medication as an immutable Kotlin data class, so updates go through copy() and
 * equality compares every field.
 */
package com.velvonex.pillmate2.model

import androidx.compose.ui.graphics.Color

/**
 * Only id, name, dose, type, color, emoji, scheduleTime and scheduleDays lack defaults;
 * scheduleTime may still be null.
 */
data class Medication(
    val id: String,
    val name: String,
    val dose: String,
    val type: String,
    val color: Color,
    val emoji: String,
    val takenToday: Double = 0.0,
    val dailyGoal: Int = 1,
    val lastTaken: String? = null,
    val sortOrder: Int = 0,
    val scheduleTime: String?,
    val scheduleDays: List<String>,
    val reminderEnabled: Boolean = false,
    val createdAt: Long = 0L,
    val photoPath: String? = null,
    val usePhotoInstead: Boolean = false,
    val lastTakenTimestamp: Long? = null,
    val parentMedicationId: String? = null,
    val archived: Boolean = false,
    val description: String? = null,
    val endDate: Long? = null
)

package com.velvonex.pillmate2.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Columns from scheduleTime onward have defaults and may be omitted. New rows start unarchived
 * because archived defaults to false.
 */
@Entity(tableName = "medications")
data class MedicationEntity(
    @PrimaryKey val id: String,
    val name: String,
    val dose: String,
    val type: String,
    val colorArgb: Int,
    val emoji: String,
    val takenToday: Double,
    val dailyGoal: Int,
    val lastTaken: String?,
    val sortOrder: Int,
    val scheduleTime: String? = null,
    val scheduleDays: String = "",
    val reminderEnabled: Boolean = false,
    val createdAt: Long = 0,
    val photoPath: String? = null,
    val usePhotoInstead: Boolean = false,
    val parentMedicationId: String? = null,
    val archived: Boolean = false
)

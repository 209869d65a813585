/*
 * Defines the Room row for the medications table, keyed by a string id. The later columns carry
 * both Kotlin defaults and SQL column defaults, so rows stored without those values read back as
 * empty, false, zero or null.
 */
package com.velvonex.pillmate2.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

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
    @ColumnInfo(defaultValue = "") val scheduleDays: String = "",
    @ColumnInfo(defaultValue = "0") val reminderEnabled: Boolean = false,
    @ColumnInfo(defaultValue = "0") val createdAt: Long = 0,
    @ColumnInfo(defaultValue = "NULL") val photoPath: String? = null,
    @ColumnInfo(defaultValue = "0") val usePhotoInstead: Boolean = false,
    @ColumnInfo(defaultValue = "NULL") val parentMedicationId: String? = null,
    @ColumnInfo(defaultValue = "0") val archived: Boolean = false,
    @ColumnInfo(defaultValue = "NULL") val description: String? = null,
    @ColumnInfo(defaultValue = "NULL") val endDate: Long? = null
)

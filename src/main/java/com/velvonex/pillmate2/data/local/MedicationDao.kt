/*
 * Room access to the medications table. Both reads return rows by ascending sortOrder: one as a
 * Flow that emits again after each change to the table, one as a single suspend snapshot. The
 * writes cover whole rows, the archived flag alone and deletion.
 */
package com.velvonex.pillmate2.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
interface MedicationDao {
    @Query("SELECT * FROM medications ORDER BY sortOrder ASC")
    fun observeMedications(): Flow<List<MedicationEntity>>

    @Query("SELECT * FROM medications ORDER BY sortOrder ASC")
    suspend fun getAllMedications(): List<MedicationEntity>

    @Query("SELECT * FROM medications WHERE id = :id")
    suspend fun getMedicationById(id: String): MedicationEntity?

    @Query("SELECT COALESCE(MAX(sortOrder), -1) FROM medications")
    suspend fun getMaxSortOrder(): Int

    /**
     * A row whose id already exists is deleted and the new row is inserted in its place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMedications(medications: List<MedicationEntity>)

    @Update
    suspend fun updateMedication(medication: MedicationEntity)

    @Upsert
    suspend fun upsertMedication(medication: MedicationEntity)

    @Upsert
    suspend fun upsertMedications(medications: List<MedicationEntity>)

    /**
     * Changes only the archived column, and an unknown id changes nothing.
     */
    @Query("UPDATE medications SET archived = :archived WHERE id = :id")
    suspend fun setArchived(archived: Boolean, id: String)

    @Query("DELETE FROM medications WHERE id = :id")
    suspend fun deleteById(id: String)

    @Query("DELETE FROM medications")
    suspend fun deleteAll()
}

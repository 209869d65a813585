/*
 * Room DAO over the history table, where the Flow queries emit again whenever the table changes
 * and the suspend queries return one snapshot. Inserts replace any row with the same id, while
 * updateNotes and updateTimestamp rewrite only the named columns of one row found by id. Rows are
 * deleted one at a time, per medication, or all at once.
 */
package com.velvonex.pillmate2.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface HistoryDao {
    // Rows come newest first, but the ordering compares text. It matches time order only while
    // every timestampIso uses the same ISO layout and offset.
    @Query("SELECT * FROM history ORDER BY timestampIso DESC")
    fun observeHistory(): Flow<List<HistoryEntryEntity>>

    /**
     * This query returns the same newest-first listing once, and deleteHistoryEntry reads it after
     * a deletion to recompute lastTaken.
     */
    @Query("SELECT * FROM history ORDER BY timestampIso DESC")
    suspend fun getAllHistory(): List<HistoryEntryEntity>

    @Query("SELECT * FROM history WHERE medicationId = :medicationId ORDER BY timestampIso DESC")
    fun observeHistoryForMedication(medicationId: String): Flow<List<HistoryEntryEntity>>

    @Query("SELECT * FROM history WHERE medicationId = :medicationId ORDER BY timestampIso DESC")
    suspend fun getHistoryForMedication(medicationId: String): List<HistoryEntryEntity>

    // Both bounds are inclusive and compared as text, like the ordering above.
    @Query("SELECT * FROM history WHERE timestampIso BETWEEN :start AND :end ORDER BY timestampIso DESC")
    suspend fun getHistoryBetween(start: String, end: String): List<HistoryEntryEntity>

    @Query("SELECT * FROM history WHERE id = :id")
    suspend fun getById(id: String): HistoryEntryEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertHistoryEntry(entry: HistoryEntryEntity)

    /**
     * REPLACE removes the conflicting row and inserts the new one, so a duplicate id overwrites
     * the old entry instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertHistoryEntries(entries: List<HistoryEntryEntity>)

    /**
     * Rows are matched by primary key, and an entry whose id has no row changes nothing.
     */
    @Update
    suspend fun updateHistoryEntry(entry: HistoryEntryEntity)

    @Query("UPDATE history SET notes = :notes, audioNoteUri = :audioNoteUri WHERE id = :id")
    suspend fun updateNotes(notes: String, audioNoteUri: String?, id: String)

    /**
     * Only the three time columns change, and since lists sort by timestampIso the edited row can
     * move to a new position.
     */
    @Query("UPDATE history SET time = :time, date = :date, timestampIso = :timestampIso WHERE id = :id")
    suspend fun updateTimestamp(time: String, date: String, timestampIso: String, id: String)

    @Query("DELETE FROM history WHERE id = :id")
    suspend fun deleteById(id: String)

    @Query("DELETE FROM history WHERE medicationId = :medicationId")
    suspend fun deleteByMedicationId(medicationId: String)

    @Query("DELETE FROM history")
    suspend fun deleteAll()
}

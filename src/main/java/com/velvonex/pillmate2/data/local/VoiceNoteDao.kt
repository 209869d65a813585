/*
 * Room access to the voice_notes table. Both reads list notes newest first by
 * createdAtEpochMillis, as a live Flow or a single snapshot.
 */
package com.velvonex.pillmate2.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface VoiceNoteDao {
    @Query("SELECT * FROM voice_notes ORDER BY createdAtEpochMillis DESC")
    fun observeVoiceNotes(): Flow<List<VoiceNoteEntity>>

    @Query("SELECT * FROM voice_notes ORDER BY createdAtEpochMillis DESC")
    suspend fun getAllVoiceNotes(): List<VoiceNoteEntity>

    /**
     * No conflict strategy is given, so an id that already exists makes the insert fail.
     */
    @Insert
    suspend fun insert(entity: VoiceNoteEntity)

    // An entity whose id matches no row updates nothing.
    @Update
    suspend fun update(entity: VoiceNoteEntity)

    @Delete
    suspend fun delete(entity: VoiceNoteEntity)
}

package com.velvonex.pillmate2.data.voice

import android.content.Context
import android.util.Base64
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.local.VoiceNoteDao
import com.velvonex.pillmate2.data.local.VoiceNoteEntity
import com.velvonex.pillmate2.model.VoiceNote
import com.velvonex.pillmate2.model.VoiceNoteCategory
import java.io.File
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * Orquesta los archivos cifrados de las notas de voz y sus metadatos en Room.
 */
class VoiceNoteRepository(
    private val context: Context,
    private val voiceNoteDao: VoiceNoteDao
) {
    /**
     * Created on first access; if the directory is missing and mkdirs fails, require throws
     * IllegalArgumentException.
     */
    private val notesDir: File by lazy {
        File(context.filesDir, "voice_notes").apply {
            require(exists() || mkdirs()) { "No se pudo crear el directorio privado de notas de voz." }
        }
    }

    val voiceNotes: Flow<List<VoiceNote>> =
        voiceNoteDao.observeVoiceNotes()
            .map { entities -> entities.map { it.toDomain() } }

    /**
     * Cifra el audio de origen, guarda sus metadatos y borra el archivo de origen.
     * Un título en blanco se sustituye por uno con la fecha de creación.
     */
    suspend fun saveVoiceNote(
        password: CharArray,
        sourceFile: File,
        title: String,
        durationMillis: Long
    ): VoiceNote = withContext(Dispatchers.IO) {
        val noteId = UUID.randomUUID().toString()
        // Each note gets its own random salt and IV, stored in its row, so one password derives a
        // different key for every note.
        val salt = ByteArray(16).also {
            VoiceNoteEncryption.secureRandom.nextBytes(it)
        }
        val iv = ByteArray(12).also {
            VoiceNoteEncryption.secureRandom.nextBytes(it)
        }
        // La derivación usa una copia de la contraseña, que se borra después.
        val secret = CharArray(password.size) { password[it] }
        val key = VoiceNoteEncryption.deriveKey(secret, salt)
        VoiceNoteEncryption.wipePassword(secret)
        // The name comes from the random note id, so a new note won't reuse another note's file.
        val encryptedFile = File(notesDir, "$noteId.enc")
        VoiceNoteEncryption.encryptFile(key, iv, sourceFile, encryptedFile)
        // One timestamp feeds the creation time, the update time and the default title, so all
        // three agree.
        val now = Instant.now().toEpochMilli()
        val noteTitle = if (title.isBlank()) {
            context.getString(
                R.string.vn_default_title,
                DEFAULT_TITLE_FORMATTER.format(
                    Instant.ofEpochMilli(now).atZone(ZoneId.systemDefault())
                )
            )
        } else {
            title
        }
        val entity = VoiceNoteEntity(
            id = noteId,
            title = noteTitle,
            createdAtEpochMillis = now,
            updatedAtEpochMillis = now,
            durationMillis = durationMillis,
            encryptedFileName = encryptedFile.name,
            noteSaltBase64 = Base64.encodeToString(salt, Base64.NO_WRAP),
            noteIvBase64 = Base64.encodeToString(iv, Base64.NO_WRAP),
            fileSizeBytes = encryptedFile.length(),
            category = VoiceNoteCategory.DEFAULT,
            tags = emptyList()
        )
        // Metadata is inserted before the source audio is deleted, so a failure during encryption
        // or insert leaves the original recording in place.
        voiceNoteDao.insert(entity)
        sourceFile.delete()
        entity.toDomain()
    }

    /** Descifra la nota en un archivo temporal y lo devuelve. */
    suspend fun decryptNoteToTempFile(
        note: VoiceNote,
        password: CharArray
    ): File = withContext(Dispatchers.IO) {
        val salt = Base64.decode(note.noteSaltBase64, Base64.NO_WRAP)
        val iv = Base64.decode(note.noteIvBase64, Base64.NO_WRAP)
        // Only the copy is wiped; the caller's password array is left untouched.
        val secret = CharArray(password.size) { password[it] }
        val key = VoiceNoteEncryption.deriveKey(secret, salt)
        VoiceNoteEncryption.wipePassword(secret)
        val encryptedFile = File(notesDir, note.encryptedFileName)
        // The decrypted audio stays in the cache directory; on success nothing here deletes it, so
        // the caller owns cleanup.
        val tempFile = File.createTempFile(note.id, null, context.cacheDir)
        try {
            VoiceNoteEncryption.decryptFile(key, iv, encryptedFile, tempFile)
        } catch (e: Throwable) {
            tempFile.delete()
            throw e
        }
        tempFile
    }

    /** Lee todas las notas una vez, de la más reciente a la más antigua. */
    suspend fun loadNotes(): List<VoiceNote> = withContext(Dispatchers.IO) {
        voiceNoteDao.getAllVoiceNotes().map { it.toDomain() }
    }

    suspend fun renameNote(note: VoiceNote, title: String) = updateNote(note.copy(title = title))

    suspend fun updateTags(note: VoiceNote, tags: List<String>) = updateNote(note.copy(tags = tags))

    suspend fun updateCategory(note: VoiceNote, category: VoiceNoteCategory) =
        updateNote(note.copy(category = category))

    private suspend fun updateNote(note: VoiceNote) = withContext(Dispatchers.IO) {
        voiceNoteDao.update(note.copy(updatedAtEpochMillis = Instant.now().toEpochMilli()).toEntity())
    }

    /** Borra la fila y el archivo cifrado de la nota. */
    suspend fun deleteNote(note: VoiceNote) = withContext(Dispatchers.IO) {
        voiceNoteDao.delete(note.toEntity())
        File(notesDir, note.encryptedFileName).delete()
    }

    /**
     * Vuelve a cifrar cada nota con la nueva contraseña, con sal e IV nuevos, para que siga
     * abriéndose tras un cambio de contraseña.
     */
    suspend fun reencryptNotes(oldPassword: CharArray, newPassword: CharArray) = withContext(Dispatchers.IO) {
        for (note in loadNotes()) {
            val plainFile = decryptNoteToTempFile(note, oldPassword)
            val salt = ByteArray(16).also { VoiceNoteEncryption.secureRandom.nextBytes(it) }
            val iv = ByteArray(12).also { VoiceNoteEncryption.secureRandom.nextBytes(it) }
            val secret = CharArray(newPassword.size) { newPassword[it] }
            val key = VoiceNoteEncryption.deriveKey(secret, salt)
            VoiceNoteEncryption.wipePassword(secret)
            // Written beside the old file first, so a failure leaves the old encryption intact.
            val newFile = File(notesDir, "${note.encryptedFileName}.new")
            try {
                VoiceNoteEncryption.encryptFile(key, iv, plainFile, newFile)
            } finally {
                plainFile.delete()
            }
            val encryptedFile = File(notesDir, note.encryptedFileName)
            check(newFile.renameTo(encryptedFile)) { "No se pudo reemplazar ${encryptedFile.name}" }
            voiceNoteDao.update(
                note.copy(
                    noteSaltBase64 = Base64.encodeToString(salt, Base64.NO_WRAP),
                    noteIvBase64 = Base64.encodeToString(iv, Base64.NO_WRAP),
                    fileSizeBytes = encryptedFile.length()
                ).toEntity()
            )
        }
    }

    private fun VoiceNote.toEntity(): VoiceNoteEntity =
        VoiceNoteEntity(
            id = id,
            title = title,
            createdAtEpochMillis = createdAtEpochMillis,
            updatedAtEpochMillis = updatedAtEpochMillis,
            durationMillis = durationMillis,
            encryptedFileName = encryptedFileName,
            noteSaltBase64 = noteSaltBase64,
            noteIvBase64 = noteIvBase64,
            fileSizeBytes = fileSizeBytes,
            category = category,
            tags = tags
        )

    private fun VoiceNoteEntity.toDomain(): VoiceNote =
        VoiceNote(
            id,
            title,
            createdAtEpochMillis,
            updatedAtEpochMillis,
            durationMillis,
            encryptedFileName,
            noteSaltBase64,
            noteIvBase64,
            fileSizeBytes,
            category,
            tags
        )

    companion object {
        val DEFAULT_TITLE_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
    }
}

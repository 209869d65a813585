package com.velvonex.pillmate2.data

import android.content.Context
import com.velvonex.pillmate2.data.voice.VoiceNoteEncryption
import java.io.File
import java.io.IOException
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID

class AudioNoteManager(private val context: Context) {

    companion object {
        /** Password fijo heredado de versiones anteriores. */
        @JvmField
        val LEGACY_ENCRYPTION_PASSWORD = "LEGACY_PASSWORD_PLACEHOLDER".toCharArray()
    }

    /**
     * The directory is created on first access.
     */
    val audioNotesDir: File by lazy {
        File(context.filesDir, "audio_notes").apply { if (!exists()) mkdirs() }
    }

    private val tempDecryptDir: File by lazy {
        File(context.cacheDir, "temp_audio").apply { if (!exists()) mkdirs() }
    }

    /**
     * Password per-instalación generado una vez y guardado en SharedPreferences.
     * Las notas nuevas se cifran con este password en lugar de uno fijo en código fuente.
     */
    private val encryptionPassword: CharArray by lazy {
        val prefs = context.getSharedPreferences("audio_note_encryption", Context.MODE_PRIVATE)
        // The secret is generated only when none is stored, then reused. Notes saved under a lost
        // secret cannot be decrypted with a new one. apply() persists asynchronously.
        val secret = prefs.getString("install_secret", null) ?: run {
            // 32 random bytes Base64-encode to 44 characters, which become the password.
            val bytes = ByteArray(32)
            SecureRandom().nextBytes(bytes)
            Base64.getEncoder().encodeToString(bytes).also {
                prefs.edit().putString("install_secret", it).apply()
            }
        }
        secret.toCharArray()
    }

    /**
     * Guarda el audio cifrado y devuelve su referencia
     */
    @Throws(IOException::class)
    fun saveEncryptedAudio(audioFile: File): String {
        // One random id names the .enc, .salt and .iv files. All three are needed to decrypt a
        // note.
        val noteId = UUID.randomUUID().toString()
        val encryptedFile = File(audioNotesDir, "$noteId.enc")

        // Generar salt y IV
        val salt = ByteArray(16).apply { VoiceNoteEncryption.secureRandom.nextBytes(this) }
        val iv = ByteArray(12).apply { VoiceNoteEncryption.secureRandom.nextBytes(this) }

        // Derivar la clave
        val key = VoiceNoteEncryption.deriveKey(encryptionPassword, salt)

        // Cifrar el archivo
        VoiceNoteEncryption.encryptFile(key, iv, audioFile, encryptedFile)

        // Guardar el salt y el IV
        File(audioNotesDir, "$noteId.salt").writeBytes(salt)
        File(audioNotesDir, "$noteId.iv").writeBytes(iv)

        // Borrar el archivo original no cifrado
        audioFile.delete()

        return noteId
    }

    /**
     * Descifra el audio en la caché temporal y devuelve ese archivo, o null si falta el .enc, el
     * salt o el IV. Una clave incorrecta o un archivo alterado fallan en la verificación GCM.
     */
    @Throws(IOException::class)
    fun getDecryptedAudioFile(noteId: String): File? {
        val encFile = File(audioNotesDir, "$noteId.enc")
        val saltFile = File(audioNotesDir, "$noteId.salt")
        val ivFile = File(audioNotesDir, "$noteId.iv")
        if (!encFile.exists() || !saltFile.exists() || !ivFile.exists()) return null
        val key = VoiceNoteEncryption.deriveKey(encryptionPassword, saltFile.readBytes())
        val decryptedFile = File(tempDecryptDir, "$noteId.m4a")
        VoiceNoteEncryption.decryptFile(key, ivFile.readBytes(), encFile, decryptedFile)
        return decryptedFile
    }

    /**
     * Exporta la secret de cifrado a un directorio para backup.
     */
    fun exportEncryptionSecret(targetDir: File) {
        targetDir.mkdirs()
        File(targetDir, "install_secret").writeText(String(encryptionPassword))
    }

    /**
     * Copia los archivos cifrados y su salt/IV a un directorio para backup
     */
    fun exportEncryptedAudio(targetDir: File, noteId: String): Boolean {
        val encFile = File(audioNotesDir, "$noteId.enc")
        val saltFile = File(audioNotesDir, "$noteId.salt")
        val ivFile = File(audioNotesDir, "$noteId.iv")
        // A partial set returns false and copies nothing.
        if (!encFile.exists() || !saltFile.exists() || !ivFile.exists()) return false
        targetDir.mkdirs()
        encFile.copyTo(File(targetDir, encFile.name), overwrite = true)
        saltFile.copyTo(File(targetDir, saltFile.name), overwrite = true)
        ivFile.copyTo(File(targetDir, ivFile.name), overwrite = true)
        return true
    }

    /**
     * Restaura archivos cifrados desde un directorio de backup
     */
    fun importEncryptedAudio(sourceDir: File, noteId: String): Boolean {
        val encFile = File(sourceDir, "$noteId.enc")
        val saltFile = File(sourceDir, "$noteId.salt")
        val ivFile = File(sourceDir, "$noteId.iv")
        if (!encFile.exists() || !saltFile.exists() || !ivFile.exists()) return false
        encFile.copyTo(File(audioNotesDir, encFile.name), overwrite = true)
        saltFile.copyTo(File(audioNotesDir, saltFile.name), overwrite = true)
        ivFile.copyTo(File(audioNotesDir, ivFile.name), overwrite = true)
        return true
    }

    /**
     * Borra tanto el archivo cifrado como el temporal
     */
    fun deleteAudio(noteId: String) {
        File(audioNotesDir, "$noteId.enc").delete()
        File(audioNotesDir, "$noteId.salt").delete()
        File(audioNotesDir, "$noteId.iv").delete()
        // Deletes the decrypted cache copy too. Missing files are ignored.
        File(tempDecryptDir, "$noteId.m4a").delete()
    }
}

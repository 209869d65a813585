package com.velvonex.pillmate2.data.voice;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.io.CloseableKt;
import kotlin.io.ByteStreamsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Utilidades de cifrado para archivos de audio de notas de voz usando AES-GCM con derivación de clave PBKDF2.
 *
 * <p>Esta clase proporciona funcionalidades para:</p>
 * <ul>
 * <li>Derivar claves a partir de contraseñas usando PBKDF2</li>
 * <li>Encriptar archivos de audio usando AES-GCM</li>
 * <li>Desencriptar archivos de audio con verificación de integridad</li>
 * <li>Limpiar contraseñas en memoria</li>
 * </ul>
 *
 * <h3>Características de seguridad:</h3>
 * <ul>
 * <li>Clave AES de 256 bits con modo GCM para cifrado autenticado</li>
 * <li>PBKDF2WithHmacSHA256 con 120,000 iteraciones</li>
 * <li>Tag de autenticación GCM de 128 bits</li>
 * <li>Limpieza de contraseñas en memoria con {@link #wipePassword(char[])}</li>
 * </ul>
 *
 * <p>Los archivos se procesan por streams. Si la clave es incorrecta o el archivo está corrupto,
 * falla la verificación del tag de autenticación al desencriptar.</p>
 *
 * @see javax.crypto.Cipher
 * @see javax.crypto.spec.SecretKeySpec
 * @see javax.crypto.spec.GCMParameterSpec
 * @see javax.crypto.spec.PBEKeySpec
 * @see javax.crypto.SecretKeyFactory
 */
public abstract class VoiceNoteEncryption {

    @NotNull
    public static final SecureRandom secureRandom = new SecureRandom();

    @NotNull
    public static final SecretKeySpec deriveKey(@NotNull char[] password, @NotNull byte[] salt) {
        try {
            // Gives 120000 iterations and a 256-bit key. The same password and salt always yield
            // the same key, so the salt must be kept to decrypt.
            PBEKeySpec spec = new PBEKeySpec(password, salt, 120000, 256);
            byte[] keyBytes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
            return new SecretKeySpec(keyBytes, "AES");
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * Output is the input length plus 16 tag bytes, e.g. 1000 bytes in gives 1016 out. Under GCM
     * the same key and iv must not encrypt two different inputs. Decryption needs this exact key
     * and iv.
     */
    public static final void encryptFile(@NotNull SecretKeySpec key, @NotNull byte[] iv, @NotNull File input, @NotNull File output) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // 1 = Cipher.ENCRYPT_MODE
            cipher.init(1, key, new GCMParameterSpec(128, iv));
            FileInputStream inputStream = new FileInputStream(input);
            Throwable inputError = null;
            try {
                FileOutputStream outputStream = new FileOutputStream(output);
                Throwable outputError = null;
                try {
                    CipherOutputStream cipherOutput = new CipherOutputStream(outputStream, cipher);
                    Throwable cipherError = null;
                    try {
                        ByteStreamsKt.copyTo(inputStream, cipherOutput, 8192);
                    } catch (Throwable e) {
                        cipherError = e;
                        throw e;
                    } finally {
                        // Closing the cipher stream finishes the cipher and appends the 16-byte
                        // (128-bit) tag. It must happen before outputStream closes, or the file
                        // lacks its tag and cannot be decrypted.
                        CloseableKt.closeFinally(cipherOutput, cipherError);
                    }
                } catch (Throwable e) {
                    outputError = e;
                    throw e;
                } finally {
                    CloseableKt.closeFinally(outputStream, outputError);
                }
            } catch (Throwable e) {
                inputError = e;
                throw e;
            } finally {
                CloseableKt.closeFinally(inputStream, inputError);
            }
        } catch (Throwable error) {
            // Checked and unchecked failures alike leave as they are, undeclared. An output file
            // already opened keeps whatever was written.
            throw sneakyThrow(error);
        }
    }

    /**
     * A wrong key, a wrong iv or altered bytes fail the tag check. decryptedOutput is already
     * created, or truncated if it existed, before any byte is read.
     */
    public static final void decryptFile(@NotNull SecretKeySpec key, @NotNull byte[] iv, @NotNull File encryptedInput, @NotNull File decryptedOutput)
            throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // 2 = Cipher.DECRYPT_MODE
        cipher.init(2, key, new GCMParameterSpec(128, iv));
        FileInputStream inputStream = new FileInputStream(encryptedInput);
        Throwable inputError = null;
        try {
            CipherInputStream cipherInput = new CipherInputStream(inputStream, cipher);
            Throwable cipherError = null;
            try {
                FileOutputStream outputStream = new FileOutputStream(decryptedOutput);
                Throwable outputError = null;
                try {
                    ByteStreamsKt.copyTo(cipherInput, outputStream, 8192);
                } catch (Throwable e) {
                    outputError = e;
                    throw e;
                } finally {
                    CloseableKt.closeFinally(outputStream, outputError);
                }
            } catch (Throwable e) {
                cipherError = e;
                throw e;
            } finally {
                CloseableKt.closeFinally(cipherInput, cipherError);
            }
        } catch (Throwable e) {
            inputError = e;
            throw e;
        } finally {
            CloseableKt.closeFinally(inputStream, inputError);
        }
    }

    /**
     * A null array is ignored. Only this array is cleared, so call it after deriveKey once the
     * password is no longer needed.
     */
    public static final void wipePassword(@Nullable char[] password) {
        if (password != null) {
            Arrays.fill(password, 0, password.length, '\0');
        }
    }

    // Rethrows any throwable without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so nothing is checked at runtime and the original throwable
        // propagates unchanged. The RuntimeException return is never produced. It exists so
        // callers can write throw sneakyThrow(e) and end the branch.
        throw (T) thrown;
    }
}

package com.velvonex.pillmate2.ui.security

import android.content.Context
import android.util.Base64
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import androidx.fragment.app.FragmentActivity
import com.velvonex.pillmate.R
import java.io.IOException
import java.security.MessageDigest
import java.security.SecureRandom
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

private val Context.securityDataStore by preferencesDataStore(name = "security")

@Suppress("unused")
class SecurityManager internal constructor(context: Context) {
    internal val appContext: Context = context.applicationContext
    // SupervisorJob keeps one failed launch from cancelling the settings collector; Main.immediate
    // keeps every state update on the main thread.
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    companion object {
        private val LOCK_ENABLED_KEY = booleanPreferencesKey("lock_enabled")
        private val BIOMETRIC_ENABLED_KEY = booleanPreferencesKey("biometric_enabled")
        private val PIN_HASH_KEY = stringPreferencesKey("pin_hash")
        private val PIN_SALT_KEY = stringPreferencesKey("pin_salt")
        private val AUTO_LOCK_DURATION_KEY = longPreferencesKey("auto_lock_duration")
        private val LAST_UNLOCK_KEY = longPreferencesKey("last_unlock_timestamp")
    }

    internal val _needsUnlock = MutableStateFlow(false)
    val isLocked: StateFlow<Boolean> = _needsUnlock.asStateFlow()

    internal val _lockError = MutableStateFlow<String?>(null)
    val lockMessage: StateFlow<String?> = _lockError.asStateFlow()

    // An IOException falls back to empty preferences, so lock is off and duration is 5 * 60,000 =
    // 300,000 ms; other errors propagate.
    private val storedSettings: Flow<SecuritySettings> = appContext.securityDataStore.data.catch {
        if (it is IOException) {
            emit(emptyPreferences())
        } else {
            throw it
        }
    }.map { p ->
        // Positional, as SecuritySettings is a Java class.
        SecuritySettings(
            /* lockEnabled = */ p[LOCK_ENABLED_KEY] ?: false,
            /* biometricEnabled = */ p[BIOMETRIC_ENABLED_KEY] ?: false,
            /* isPinConfigured = */ !p[PIN_HASH_KEY].isNullOrBlank(),
            /* autoLockDurationMs = */ p[AUTO_LOCK_DURATION_KEY] ?: (5L * 60_000L),
            /* lastUnlockTimestamp = */ p[LAST_UNLOCK_KEY] ?: 0L
        )
    }

    // The stored settings for the screens; SecuritySettings() (lock off) until the store is read.
    val settings: StateFlow<SecuritySettings> =
        storedSettings.stateIn(scope, SharingStarted.Eagerly, SecuritySettings())

    init {
        // Recalculate lock status whenever settings change
        scope.launch {
            // Lock state is recomputed only on store emissions or by the setters below, not as
            // time passes.
            storedSettings.collect { s ->
                // The timeout counts from leaving the app, so an expired unlock is left as it is
                // here (a settings change while the app is open keeps it open); onAppForegrounded
                // locks on the way back into the app. A missing unlock (lockNow) locks at once.
                if (s.lastUnlockTimestamp == 0L || !shouldLock(s)) {
                    _needsUnlock.value = shouldLock(s)
                }
            }
        }
    }

    // Salted SHA-256 of the PIN, Base64-encoded without line wraps
    private fun hashPin(pin: String, salt: ByteArray): String {
        val digest = MessageDigest.getInstance("SHA-256")
        digest.update(salt)
        digest.update(pin.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(digest.digest(), Base64.NO_WRAP)
    }

    internal suspend fun recordUnlock(now: Long = System.currentTimeMillis()) {
        // DataStore runs the edit in the caller's context; from IO, the write on leaving the app
        // (onAppBackgrounded) does not wait for the main thread.
        withContext(Dispatchers.IO) {
            appContext.securityDataStore.edit { prefs ->
                prefs[LAST_UNLOCK_KEY] = now
            }
        }
    }

    private fun shouldLock(s: SecuritySettings, now: Long = System.currentTimeMillis()): Boolean {
        // Locking needs both the flag and a stored PIN hash; lock enabled without a PIN never
        // locks.
        return if (s.lockEnabled && s.isPinConfigured) {
            // 0 means no unlock recorded, so it locks at once. Example: last 1,000,000, now
            // 1,300,000, duration 300,000 gives 300,000 >= 300,000, so it locks.
            s.lastUnlockTimestamp == 0L || (now - s.lastUnlockTimestamp) >= s.autoLockDurationMs
        } else {
            false
        }
    }

    suspend fun setBiometricEnabled(enabled: Boolean) {
        appContext.securityDataStore.edit { prefs ->
            prefs[BIOMETRIC_ENABLED_KEY] = enabled
        }
    }

    suspend fun setLockEnabled(enabled: Boolean) {
        appContext.securityDataStore.edit { prefs ->
            prefs[LOCK_ENABLED_KEY] = enabled
        }
        // Read after the edit so the check sees the new flag; disabling also clears any pending
        // error.
        val s = storedSettings.first()
        if (enabled && s.isPinConfigured) {
            _needsUnlock.value = shouldLock(s)
        } else {
            _needsUnlock.value = false
            _lockError.value = null
        }
    }

    suspend fun updateAutoLockDuration(durationMs: Long) {
        appContext.securityDataStore.edit { prefs ->
            prefs[AUTO_LOCK_DURATION_KEY] = durationMs
        }
        // Applies at once; shortening below the elapsed time locks immediately.
        _needsUnlock.value = shouldLock(storedSettings.first())
    }

    suspend fun setAutoLockDuration(durationMs: Long) = updateAutoLockDuration(durationMs)

    suspend fun setPin(pin: String) {
        withContext(Dispatchers.IO) {
            // A fresh 16-byte salt per call, so the same PIN stores a different hash each time.
            val saltBytes = ByteArray(16)
            SecureRandom().nextBytes(saltBytes)
            val salt = Base64.encodeToString(saltBytes, Base64.NO_WRAP)
            val hash = hashPin(pin, saltBytes)
            // Hash and salt are written in one edit so they always belong to the same PIN.
            appContext.securityDataStore.edit { prefs ->
                prefs[PIN_HASH_KEY] = hash
                prefs[PIN_SALT_KEY] = salt
            }
        }
    }

    // Compares the stored hash with the hash of the given PIN in constant time; blocks the caller
    // while the store is read.
    fun verifyPin(pin: String): Boolean = runBlocking(Dispatchers.IO) {
        val prefs = appContext.securityDataStore.data.first()
        // A missing hash or salt counts as a wrong PIN.
        val storedHash = prefs[PIN_HASH_KEY] ?: return@runBlocking false
        val storedSalt = prefs[PIN_SALT_KEY] ?: return@runBlocking false
        // Both sides are decoded to raw digest bytes before the constant-time compare.
        val computed = hashPin(pin, Base64.decode(storedSalt, Base64.NO_WRAP))
        MessageDigest.isEqual(
            Base64.decode(storedHash, Base64.NO_WRAP),
            Base64.decode(computed, Base64.NO_WRAP)
        )
    }

    // The current PIN must match before the new one is stored.
    suspend fun changePin(currentPin: String, newPin: String): Boolean {
        if (!withContext(Dispatchers.IO) { verifyPin(currentPin) }) return false
        setPin(newPin)
        return true
    }

    fun submitPin(pin: String) {
        scope.launch {
            // Short input is rejected before any store read or hashing.
            if (pin.length < 4) {
                _lockError.value = appContext.getString(R.string.lock_err_short)
                return@launch
            }
            if (!withContext(Dispatchers.IO) { verifyPin(pin) }) {
                _lockError.value = appContext.getString(R.string.settings_pin_err_wrong)
                return@launch
            }
            // The new timestamp makes the collector's recomputation also return false.
            recordUnlock()
            _lockError.value = null
            _needsUnlock.value = false
        }
    }

    // Re-checks the lock when the app comes back, against the time recorded when it left.
    fun onAppForegrounded() {
        scope.launch {
            _needsUnlock.value = shouldLock(storedSettings.first())
        }
    }

    // Refreshes the unlock timestamp while the app is unlocked
    fun refreshUnlockTimestamp() {
        scope.launch {
            // Skipped while locked, since writing a timestamp would let the collector unlock
            // without authentication.
            if (!_needsUnlock.value) {
                recordUnlock()
            }
        }
    }

    // The auto-lock time counts from leaving the app.
    fun onAppBackgrounded() = refreshUnlockTimestamp()

    fun lockNow() {
        scope.launch {
            // With the timestamp gone the collector sees 0 and locks, if lock and PIN are set.
            appContext.securityDataStore.edit { prefs ->
                prefs.remove(LAST_UNLOCK_KEY)
            }
        }
    }

    fun authenticateWithBiometrics(activity: FragmentActivity) {
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(appContext.getString(R.string.security_biometrics_label))
            .setNegativeButtonText(appContext.getString(R.string.action_cancel))
            .setAllowedAuthenticators(BIOMETRIC_STRONG)
            .build()
        BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), SecurityManagerPromptCallback(this))
            .authenticate(promptInfo)
    }
}

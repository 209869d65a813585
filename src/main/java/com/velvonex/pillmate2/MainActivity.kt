/*
 * Sets up the app's single activity: it holds a splash screen briefly, logs and removes any crash
 * report saved on a previous run, and creates the theme, security and onboarding managers. The
 * Compose content collects the managers' state flows and recomposes when they change. It shows
 * either the lock screen or the main navigation, based on the security settings and lock state.
 * Resume and pause events are passed on to the security manager.
 */
package com.velvonex.pillmate2

import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import com.velvonex.pillmate2.ui.navigation.PillMateNavigation
import com.velvonex.pillmate2.ui.onboarding.OnboardingManager
import com.velvonex.pillmate2.ui.security.AppLockScreen
import com.velvonex.pillmate2.ui.security.SecurityManager
import com.velvonex.pillmate2.ui.theme.MyApplicationTheme
import com.velvonex.pillmate2.ui.theme.ThemeManager
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {
    /**
     * Compose-observable flag read by the splash screen condition; it starts true and is set to
     * false only by the coroutine in onCreate.
     */
    private var isLoading by mutableStateOf(true)

    private lateinit var themeManager: ThemeManager
    private lateinit var securityManager: SecurityManager
    private lateinit var onboardingManager: OnboardingManager

    override fun onCreate(savedInstanceState: Bundle?) {
        // Keep the splash screen visible until data is loaded
        installSplashScreen().apply {
            // The condition is re-checked on each frame, so the splash stays up until isLoading
            // turns false.
            setKeepOnScreenCondition { isLoading }
        }

        super.onCreate(savedInstanceState)

        // Runs before the managers are built, so a leftover crash report is logged even if their
        // setup fails.
        installPreviousCrashReport()

        themeManager = ThemeManager(this)
        securityManager = SecurityManager(this)
        onboardingManager = OnboardingManager(this)

        // Cargar datos antes de mostrar la app
        lifecycleScope.launch {
            // The splash lasts about 500 ms after launch, then clears; the coroutine ends early if
            // the activity's lifecycle is destroyed first.
            delay(500)
            isLoading = false
        }

        setContent {
            // Each collectAsState triggers a recomposition whenever its flow emits, so theme or
            // lock changes redraw the tree below.
            val themeState by themeManager.themeState.collectAsState()
            val securitySettings by securityManager.settings.collectAsState()
            val isLocked by securityManager.isLocked.collectAsState()
            val lockMessage by securityManager.lockMessage.collectAsState()

            MyApplicationTheme(themeState = themeState) {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    // Both conditions must hold; if either the lock setting is off or the app is
                    // unlocked, navigation is shown instead.
                    if (securitySettings.lockEnabled && isLocked) {
                        // The biometric option is offered only when the user enabled it and the
                        // device reports strong biometrics ready to use, not merely when the
                        // hardware is present.
                        AppLockScreen(
                            biometricAvailable = securitySettings.biometricEnabled && BiometricManager
                                .from(securityManager.appContext)
                                .canAuthenticate(BIOMETRIC_STRONG) ==
                                BiometricManager.BIOMETRIC_SUCCESS,
                            onSubmitPin = securityManager::submitPin,
                            onUseBiometrics = ::launchBiometricUnlock,
                            errorMessage = lockMessage
                        )
                    } else {
                        PillMateNavigation(
                            themeManager = themeManager,
                            securityManager = securityManager,
                            onboardingManager = onboardingManager
                        )
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with onAppBackgrounded in onPause, so the security manager sees every switch
        // between foreground and background.
        securityManager.onAppForegrounded()
    }

    override fun onPause() {
        super.onPause()
        securityManager.onAppBackgrounded()
    }

    private fun launchBiometricUnlock() {
        // Passes this activity because the biometric prompt runs on it.
        securityManager.authenticateWithBiometrics(this)
    }

    private fun installPreviousCrashReport() {
        val crashFile = File(filesDir, "last_crash.txt")
        if (!crashFile.exists()) return

        runCatching {
            // Only the first 3,000 characters reach the log, keeping a large trace from flooding
            // logcat.
            val preview = crashFile.readText().take(3_000)
            Log.e("MainActivity", "Previous crash detected:\n$preview")
        }.onFailure { error ->
            Log.e("MainActivity", "Unable to read previous crash report", error)
        }

        // The file is deleted whether or not it could be read, so each saved report is logged at
        // most once; errors are only logged.
        runCatching { crashFile.delete() }
            .onFailure { error -> Log.e("MainActivity", "Unable to delete previous crash report", error) }
    }

}

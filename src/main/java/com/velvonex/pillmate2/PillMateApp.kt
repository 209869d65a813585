package com.velvonex.pillmate2

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import androidx.core.app.LocaleManagerCompat
import androidx.core.os.ConfigurationCompat
import com.velvonex.pillmate.R
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Inicialización global de la app con aplicación del idioma elegido y
 * manejador de errores para capturar cierres inesperados.
 */
class PillMateApp : Application(), androidx.work.Configuration.Provider {
    // WorkManager starts on first use (QuickTakeWorker), with the default configuration.
    override val workManagerConfiguration: androidx.work.Configuration
        get() = androidx.work.Configuration.Builder().build()

    /**
     * SupervisorJob keeps one failed child from cancelling the scope. IO work stays off the main
     * thread.
     */
    val appScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // Aplica el idioma elegido por el usuario en versiones anteriores a Android 13
    override fun attachBaseContext(base: Context) {
        val locales = LocaleManagerCompat.getApplicationLocales(base)
        var context = base
        // From API 33 the system applies per-app locales itself. Below that, the stored choice is
        // applied to the base context here. An empty list means follow the system locale, so the
        // base context is kept.
        if (Build.VERSION.SDK_INT <= 32 && !locales.isEmpty) {
            val configuration = Configuration(base.resources.configuration)
            ConfigurationCompat.setLocales(configuration, locales)
            context = base.createConfigurationContext(configuration)
        }
        super.attachBaseContext(context)
    }

    override fun onCreate() {
        super.onCreate()

        // Capturar errores no controlados y guardarlos en un archivo para su
        // posterior consulta
        val crashFile = File(applicationContext.filesDir, "last_crash.txt")
        // The current default is read before it is replaced so CrashLogHandler can chain to it.
        // Installing it first in onCreate also covers crashes during the rest of startup.
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(CrashLogHandler(defaultHandler, crashFile))

        // Crear canales de notificación
        val notificationManager = getSystemService(NotificationManager::class.java)!!

        // Canal para recordatorios (alta prioridad)
        val channel = NotificationChannel(
            "pillmate_reminders",
            getString(R.string.notif_channel_reminders),
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = getString(R.string.notif_channel_reminders_desc)
            enableVibration(true)
            enableLights(true)
        }
        // Creating a channel whose id already exists only updates its name and description.
        // Importance, vibration and lights are fixed by the first creation.
        notificationManager.createNotificationChannel(channel)

        // Canal para notificaciones rápidas (baja prioridad)
        val quickChannel = NotificationChannel(
            "pillmate_quick_take",
            getString(R.string.quick_take_title),
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = getString(R.string.settings_quick_notification_on)
            enableVibration(false)
            setShowBadge(false)
        }
        notificationManager.createNotificationChannel(quickChannel)

        appScope.launch {
            MyWorkManager.startRandomWork(applicationContext)
        }
    }
}

// Glance's own receiver helpers (goAsync and the widget's update, resize, delete and action entry points) are internal to it.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.velvonex.pillmate2.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.goAsync
import com.velvonex.pillmate2.ui.components.refreshWidget
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Routes widget broadcasts to the QuickTakeWidget instance below; each suspending Glance call runs
 * through goAsync, which keeps the broadcast pending until the block finishes.
 */
class QuickTakeWidgetReceiver : AppWidgetProvider() {
    /**
     * Blocks passed to goAsync run on the shared background pool rather than the main thread that
     * calls onReceive.
     */
    val coroutineContext = Dispatchers.Default
    val glanceAppWidget: GlanceAppWidget = QuickTakeWidget()

    override fun onReceive(context: Context, intent: Intent) {
        // Any exception thrown while dispatching is logged and swallowed, so a malformed intent
        // ends here instead of crashing the receiver.
        try {
            // An intent without an action goes straight to AppWidgetProvider's default dispatch.
            val action = intent.action ?: return super.onReceive(context, intent)
            when (action) {
                "ACTION_TRIGGER_LAMBDA" -> {
                    // A lambda trigger needs both a key and a widget id; if either is missing,
                    // error() throws, the catch below logs it and the click is dropped.
                    val key = intent.getStringExtra("EXTRA_ACTION_KEY")
                        ?: error("Intent is missing ActionKey extra")
                    // -1 is the default passed to getIntExtra, so here it stands for an absent
                    // extra.
                    val widgetId = intent.getIntExtra("EXTRA_APPWIDGET_ID", -1)
                        .takeUnless { it == -1 }
                        ?: error("Intent is missing AppWidgetId extra")
                    goAsync(coroutineContext) { glanceAppWidget.triggerAction(context, widgetId, key) }
                }
                // After a locale change, the widgets are rebuilt through the same onUpdate path as
                // a normal update.
                Intent.ACTION_LOCALE_CHANGED -> {
                    val manager = AppWidgetManager.getInstance(context)
                    // The component is built from this class's canonical name, so getAppWidgetIds
                    // returns only the widgets bound to this receiver.
                    val component = ComponentName(
                        context.packageName,
                        checkNotNull(this::class.java.canonicalName) { "no canonical name" },
                    )
                    // Ids carried in the intent take precedence; the manager is asked for every
                    // placed instance only when EXTRA_APPWIDGET_IDS is absent.
                    val ids = if (intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)) {
                        intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)!!
                    } else {
                        manager.getAppWidgetIds(component)
                    }
                    onUpdate(context, manager, ids)
                }
                "androidx.glance.appwidget.action.DEBUG_UPDATE" -> {
                    // The debug update action resolves ids the same way as a locale change and
                    // then calls onUpdate.
                    val manager = AppWidgetManager.getInstance(context)
                    val component = ComponentName(
                        context.packageName,
                        checkNotNull(this::class.java.canonicalName) { "no canonical name" },
                    )
                    val ids = if (intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)) {
                        intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)!!
                    } else {
                        manager.getAppWidgetIds(component)
                    }
                    onUpdate(context, manager, ids)
                }
                else -> super.onReceive(context, intent)
            }
        } catch (cancel: CancellationException) {
            // Cancellation is ignored.
        } catch (throwable: Throwable) {
            Log.e("GlanceAppWidget", "Error in Glance App Widget", throwable)
        }
    }

    /**
     * A size or option change goes to Glance's resize for that single widget, along with the new
     * options Bundle.
     */
    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle,
    ) {
        goAsync(coroutineContext) {
            glanceAppWidget.resize(context, appWidgetId, newOptions)
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
    ) {
        // The ids are updated one after another inside a single coroutine, so an exception for one
        // id stops the updates for the ids after it.
        goAsync(coroutineContext) { appWidgetIds.forEach { glanceAppWidget.update(context, it) } }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        // Glance's deleted hook runs for each removed id, in array order.
        goAsync(coroutineContext) { appWidgetIds.forEach { glanceAppWidget.deleted(context, it) } }
    }

    companion object {
        /**
         * Starts refreshWidget in the caller's scope and returns without waiting, so any failure
         * surfaces in that scope rather than here.
         */
        fun updateManager(
            receiver: QuickTakeWidgetReceiver,
            coroutineScope: CoroutineScope,
            context: Context,
        ) {
            coroutineScope.launch { refreshWidget(context) }
        }
    }
}

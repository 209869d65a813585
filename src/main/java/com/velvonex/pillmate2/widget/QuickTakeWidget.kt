package com.velvonex.pillmate2.widget

import android.content.Context
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.provideContent
import com.velvonex.pillmate2.data.local.PillMateDatabase
import com.velvonex.pillmate2.ui.theme.dataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn

class QuickTakeWidget : GlanceAppWidget() {
    /**
     * Exact makes Glance compose for the widget's actual current size.
     */
    override val sizeMode: SizeMode = SizeMode.Exact

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            // Emits again whenever the preferences or the medication list change, so slot edits
            // and dose logs both redraw the widget.
            val stateFlow = combine(
                context.dataStore.data,
                PillMateDatabase.getInstance(context).medicationDao().observeMedications(),
            ) { prefs, meds ->
                QuickTakeWidgetData.fromSources(prefs, meds)
            }.flowOn(Dispatchers.IO)
            // EMPTY stays visible until both sources have emitted, because combine waits for a
            // value from each.
            val data by stateFlow.collectAsState(initial = QuickTakeWidgetData.EMPTY)
            QuickTakeWidgetContent(data)
        }
    }
}

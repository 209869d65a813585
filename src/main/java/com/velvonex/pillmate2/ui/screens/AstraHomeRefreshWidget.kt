package com.velvonex.pillmate2.ui.screens

import android.content.Context
import com.velvonex.pillmate2.ui.components.refreshWidget

// A recorded or undone dose changes the stock the widgets read, so reconcile them right away.
internal suspend fun astraHomeRefreshWidget(context: Context) = refreshWidget(context)

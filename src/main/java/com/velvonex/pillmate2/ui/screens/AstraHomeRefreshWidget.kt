package com.velvonex.pillmate2.ui.screens

import android.content.Context

// A recorded or undone dose changes the stock the widgets read, so reconcile them right away.
internal suspend fun astraHomeRefreshWidget(context: Context) = refreshWidget(context)

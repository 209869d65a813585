/*
 * Formats a string resource with the given arguments through Context.getString, usable as a plain
 * function.
 */
package com.velvonex.pillmate2.widget

import android.content.Context

internal class QuickTakeWidgetStringResolver(private val context: Context) : (Int, Array<out Any?>) -> String {
    override fun invoke(resId: Int, args: Array<out Any?>): String = context.getString(resId, *args)
}

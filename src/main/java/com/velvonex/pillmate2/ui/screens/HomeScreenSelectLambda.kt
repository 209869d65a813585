/*
 * Adapts single-argument UI events to a captured callback, chosen by kind: kind 0 forwards a
 * medication's id, kind 1 a non-null Uri, kind 2 filtered text, and any other kind a string
 * unchanged.
 */
package com.velvonex.pillmate2.ui.screens

import android.net.Uri
import com.velvonex.pillmate2.model.Medication

class HomeScreenSelectLambda(
    private val kind: Int,
    private val function: (Any?) -> Unit,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val p1 = p1 as Medication
                function(p1.id)
            }
            1 -> {
                val p1 = p1 as Uri?
                if (p1 != null) function(p1)
            }
            2 -> {
                // Only passes on input of at most six characters made of digits, commas and dots.
                val p1 = p1 as String
                // For example, "12.5" passes, while "1234567" (too long) or "12a" is dropped
                // without calling function; an empty string passes.
                if (p1.length > 6) return
                var j = 0
                while (j < p1.length) {
                    val c = p1[j]
                    if (Character.isDigit(c) || c == ',' || c == '.') {
                        j++
                        continue
                    }

                    return
                }
                function(p1)
            }
            else -> {
                val p1 = p1 as String
                function(p1)
            }
        }
    }

}

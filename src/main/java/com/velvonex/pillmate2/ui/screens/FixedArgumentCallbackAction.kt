/*
 * Turns a one-argument callback into a no-argument action that passes a constant picked by
 * classId: true for 0 and 4, false for 1 and 5, one of two fixed strings for 2 and 3.
 */
package com.velvonex.pillmate2.ui.screens

internal class FixedArgumentCallbackAction(
    private val callback: Function1<Any?, Unit>,
    private val classId: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0 -> {
                callback.invoke(true)
                Unit
            }
            1 -> {
                callback.invoke(false)
                Unit
            }
            2 -> {
                callback.invoke("https://code.example/example-dev/app")
                Unit
            }
            3 -> {
                callback.invoke("https://donate.example/example-dev")
                Unit
            }
            4 -> {
                callback.invoke(true)
                Unit
            }
            5 -> {
                callback.invoke(false)
                Unit
            }
            else -> {
                // Any classId outside 0..5, such as 6 or -1, passes null.
                callback.invoke(null)
                Unit
            }
        }
    }

}

package com.velvonex.pillmate2.ui.screens

import androidx.compose.runtime.MutableState

/**
 * For ids 0 to 2, queryOrFlag must hold a String. For all other ids it must hold a Boolean. The
 * wrong type throws ClassCastException.
 */
@Suppress("UNCHECKED_CAST")
public class StateGatedAction(
  private val id: Int,
  private val queryOrFlag: MutableState<*>,
  private val action: Function0<Unit>,
) : Function0<Unit> {

  public override fun invoke() {
    when (id) {
      0 -> {
        // Clears the text if there is any, otherwise runs the action
        if ((queryOrFlag.value as String).isBlank()) {
          action()
        } else {
          (queryOrFlag as MutableState<String>).value = ""
        }
      }
      1 -> {
        if ((queryOrFlag.value as String).isBlank()) {
          action()
        } else {
          (queryOrFlag as MutableState<String>).value = ""
        }
      }
      2 -> {
        if ((queryOrFlag.value as String).isBlank()) {
          action()
        } else {
          (queryOrFlag as MutableState<String>).value = ""
        }
      }
      3 -> {
        // action runs only while the flag is false. A true flag leaves everything
        // unchanged.
        if (!(queryOrFlag.value as Boolean)) {
          action()
        }
      }
      4 -> {
        if (!(queryOrFlag.value as Boolean)) {
          action()
        }
      }
      5 -> {
        (queryOrFlag as MutableState<Boolean>).value = false
        action()
      }
      6 -> {
        (queryOrFlag as MutableState<Boolean>).value = false
        action()
      }
      else -> {
        (queryOrFlag as MutableState<Boolean>).value = false
        action()
      }
    }
  }
}

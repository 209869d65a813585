package com.velvonex.pillmate2.ui.screens

import androidx.compose.runtime.MutableState

/**
 * For ids 0 to 2, searchQuery must hold a String. For all other ids it must hold a Boolean. The
 * wrong type throws ClassCastException.
 */
@Suppress("UNCHECKED_CAST")
public class HomeScreenLambda1(
  private val id: Int,
  private val searchQuery: MutableState<*>,
  private val onToggleSearch: Function0<Unit>,
) : Function0<Unit> {

  public override fun invoke() {
    when (id) {
      0 -> {
        // Clears the text if there is any, otherwise runs the action
        if ((searchQuery.value as String).isBlank()) {
          onToggleSearch()
        } else {
          (searchQuery as MutableState<String>).value = ""
        }
      }
      1 -> {
        if ((searchQuery.value as String).isBlank()) {
          onToggleSearch()
        } else {
          (searchQuery as MutableState<String>).value = ""
        }
      }
      2 -> {
        if ((searchQuery.value as String).isBlank()) {
          onToggleSearch()
        } else {
          (searchQuery as MutableState<String>).value = ""
        }
      }
      3 -> {
        // onToggleSearch runs only while the flag is false. A true flag leaves everything
        // unchanged.
        if (!(searchQuery.value as Boolean)) {
          onToggleSearch()
        }
      }
      4 -> {
        if (!(searchQuery.value as Boolean)) {
          onToggleSearch()
        }
      }
      5 -> {
        (searchQuery as MutableState<Boolean>).value = false
        onToggleSearch()
      }
      6 -> {
        (searchQuery as MutableState<Boolean>).value = false
        onToggleSearch()
      }
      else -> {
        (searchQuery as MutableState<Boolean>).value = false
        onToggleSearch()
      }
    }
  }
}

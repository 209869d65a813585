/*
 * Maps an integer id to one navigation action on a shared NavHostController, so a single class can
 * serve as the no-argument click callback for many buttons. Ids outside 0–11 open global stats.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions

public class NavigationRouteAction(
  private val controller: NavHostController,
  private val id: Int,
) : Function0<Unit> {

  /**
   * Several ids share an action: 1, 3, 5, 6 and 8 pop the back stack, and 2 and 4 open
   * add_medication.
   */
  public override fun invoke() {
    when (id) {
      0 -> {
        controller.navigate(route = "global_stats")
      }
      1 -> {
        controller.popBackStack()
      }
      2 -> {
        controller.navigate(route = "add_medication")
      }
      3 -> {
        controller.popBackStack()
      }
      4 -> {
        controller.navigate(route = "add_medication")
      }
      5 -> {
        controller.popBackStack()
      }
      6 -> {
        controller.popBackStack()
      }
      7 -> {
        controller.navigate(route = "pdf_export")
      }
      8 -> {
        controller.popBackStack()
      }
      9 -> {
        // Bottom navigation: single top, restore state, pop up to the graph's start destination saving its state
        val builder = NavOptions.Builder()
        builder.setEnterAnim(-1)
        builder.setExitAnim(-1)
        controller.navigate(
          route = "history",
          navOptions = builder
            .setLaunchSingleTop(true)
            .setRestoreState(true)
            .setPopUpTo(controller.graph.findStartDestination().id, inclusive = false, saveState = true)
            .build(),
        )
      }
      10 -> {
        controller.navigate(route = "global_stats")
      }
      11 -> {
        controller.navigate(route = "global_stats")
      }
      else -> {
        controller.navigate(route = "global_stats")
      }
    }
  }
}

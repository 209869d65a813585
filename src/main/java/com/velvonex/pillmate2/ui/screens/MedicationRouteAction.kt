/*
 * Turns a medication id into a navigation call. With classId 0 it opens medication_stats/ followed
 * by the id, and does nothing for an empty id. Any other classId opens edit_medication/ followed
 * by the id. A non-String id fails the cast.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.navigation.NavHostController

/**
 * Navigates to the stats or edit screen of a medication id; [classId] selects the route.
 */
class MedicationRouteAction(
    val navController: NavHostController,
    val classId: Int
) : Function1<Any?, Any?> {

    override fun invoke(id: Any?): Any? {
        val medicationId = id as String
        when (classId) {
            0 -> {
                if (medicationId.length > 0) {
                    navController.navigate("medication_stats/" + medicationId)
                }
            }
            1 -> {
                navController.navigate("edit_medication/" + medicationId)
            }
            else -> {
                navController.navigate("edit_medication/" + medicationId)
            }
        }
        return Unit
    }
}

/*
 * Dispatches a four-argument composable call to one of three bodies picked by classId, and every
 * branch reads the third argument as the composer. Branch 0 draws one quick-take slot card from a
 * medication list by index. Branch 1 and the fallback build the home and medications destinations,
 * wiring remembered navigation and repository callbacks into them. Each remember step reads the
 * next composer slot in turn, so the order of those steps within a branch must stay fixed.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.ui.navigation.PillMateNavigationLambda27
import com.velvonex.pillmate2.ui.theme.ThemeManager

/**
 * Shared four-argument composable body: a quick-take slot item or a navigation destination;
 * [classId] selects which body runs.
 */
@Suppress("UNCHECKED_CAST")
class HomeScreenLambda37(
    val editLauncher: Any?,
    val recentHistory: Any?,
    val homeStartDest: Any?,
    val classId: Int
) : Function4<Any?, Any?, Any?, Any?, Any?> {

    /**
     * p1 is never read. p2 is the item index and p4 the changed flags, but only in branch 0. The
     * other branches ignore p2 and p4 and pass 0 as changed flags.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val unit = Unit
        val empty = `Composer$Companion`.Empty
        when (classId) {
            0 -> {
                val list = editLauncher as List<*>
                val function1 = recentHistory as Function1<Any?, Unit>
                val mutableState = homeStartDest as MutableState<*>
                val index = p2 as Int
                val composer = p3 as ComposerImpl
                var changedFlags = p4 as Int
                // If the caller left the index bits of the flags unset, the composer is asked
                // whether the index changed. It then ORs in 32 when the index changed, or 16 when
                // it did not.
                if ((changedFlags and 0x30) == 0) {
                    changedFlags = changedFlags or (if (composer.changed(index)) 32 else 16)
                }
                // Skips only when bits 0x80 and 0x10 are set and bit 0x01 is clear. For example,
                // p4 = 128 with an unchanged index becomes 144 and may skip, while p4 = 0 becomes
                // 16 and always recomposes.
                if ((changedFlags and 0x91) == 144 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Slots are numbered from 1 for display. An index past the end of the list
                    // gives a null medication instead of throwing, so with a two-item list, index
                    // 2 draws slot 3 with no medication.
                    val slotNumber = index + 1
                    val medication = list.getOrNull(index) as Medication?
                    val changed = composer.changed(function1)
                    var objRememberedValue = composer.rememberedValue()
                    if (changed || objRememberedValue === empty) {
                        // The select wrapper is rebuilt only when function1 itself changes;
                        // otherwise the card keeps receiving the same callback object.
                        objRememberedValue = HomeScreenLambda40(function1, 0)
                        composer.updateRememberedValue(objRememberedValue)
                    }
                    val onSelect = objRememberedValue as Function1<Any?, Unit>
                    // Rebuild the click callback when the item index changed.
                    val indexChanged = (changedFlags and 0x70) == 32
                    var objRememberedValue2 = composer.rememberedValue()
                    if (indexChanged || objRememberedValue2 === empty) {
                        objRememberedValue2 = HomeScreenLambda41(index, mutableState)
                        composer.updateRememberedValue(objRememberedValue2)
                    }
                    HomeScreenKt.QuickTakeSlotCard(slotNumber, medication, onSelect, objRememberedValue2 as Function0<Unit>, composer, 0)
                }
                return unit
            }
            // Expects the repository, the navigation controller and the theme manager in the three
            // slots, in that order. The fallback branch takes the theme manager second and the
            // controller third.
            1 -> {
                val medicationRepository = editLauncher as MedicationRepository
                val navHostController = recentHistory as NavHostController
                val themeManager = homeStartDest as ThemeManager
                val composer = p3 as ComposerImpl
                val changedController = composer.changedInstance(navHostController)
                var objRememberedValue = composer.rememberedValue()
                if (changedController || objRememberedValue === empty) {
                    // MedicationRouteAction with classId 1 navigates to the edit route for the id it
                    // receives.
                    objRememberedValue = NavigationRouteAction(navHostController, 2)
                    composer.updateRememberedValue(objRememberedValue)
                }
                val function0 = objRememberedValue as Function0<Unit>
                // Both navigation callbacks depend only on the controller, so a new controller
                // instance rebuilds both of them. A new repository rebuilds only the third
                // callback.
                val changedController2 = composer.changedInstance(navHostController)
                var objRememberedValue2 = composer.rememberedValue()
                if (changedController2 || objRememberedValue2 === empty) {
                    objRememberedValue2 = MedicationRouteAction(navHostController, 1)
                    composer.updateRememberedValue(objRememberedValue2)
                }
                val function1 = objRememberedValue2 as Function1<Any?, Unit>
                val changedRepository = composer.changedInstance(medicationRepository)
                var objRememberedValue3 = composer.rememberedValue()
                if (changedRepository || objRememberedValue3 === empty) {
                    objRememberedValue3 = PillMateNavigationLambda27(medicationRepository, 0)
                    composer.updateRememberedValue(objRememberedValue3)
                }
                HomeScreenKt.HomeScreen(medicationRepository, navHostController, themeManager, function0, function1, objRememberedValue3 as Function1<Any?, Unit>, composer, 0)
                return unit
            }
            else -> {
                // Builds the medications destination the same way but with other class ids:
                // NavigationRouteAction 4, MedicationRouteAction 2 (which, like 1, goes to the
                // edit route) and PillMateNavigationLambda27 1.
                val medicationRepository = editLauncher as MedicationRepository
                val themeManager = recentHistory as ThemeManager
                val navHostController = homeStartDest as NavHostController
                val composer = p3 as ComposerImpl
                val changedController = composer.changedInstance(navHostController)
                var objRememberedValue = composer.rememberedValue()
                if (changedController || objRememberedValue === empty) {
                    objRememberedValue = NavigationRouteAction(navHostController, 4)
                    composer.updateRememberedValue(objRememberedValue)
                }
                val function0 = objRememberedValue as Function0<Unit>
                val changedController2 = composer.changedInstance(navHostController)
                var objRememberedValue2 = composer.rememberedValue()
                if (changedController2 || objRememberedValue2 === empty) {
                    objRememberedValue2 = MedicationRouteAction(navHostController, 2)
                    composer.updateRememberedValue(objRememberedValue2)
                }
                val function1 = objRememberedValue2 as Function1<Any?, Unit>
                val changedRepository = composer.changedInstance(medicationRepository)
                var objRememberedValue3 = composer.rememberedValue()
                if (changedRepository || objRememberedValue3 === empty) {
                    objRememberedValue3 = PillMateNavigationLambda27(medicationRepository, 1)
                    composer.updateRememberedValue(objRememberedValue3)
                }
                HomeScreenKt.MedicationsScreen(medicationRepository, themeManager, function0, function1, objRememberedValue3 as Function1<Any?, Unit>, composer, 0)
                return unit
            }
        }
    }
}

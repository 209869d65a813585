/*
 * Composes the three items of a medication card's overflow menu: one calls onEdit, one changes the
 * archived state, and one calls onDelete. The edit and delete items wrap their callback in
 * MedicationCardMenuAction, which passes medication.id and then clears menuOpenState. The archive
 * item wraps a MedicationCardArchiveAction, which clears the same flag and launches the archive
 * change in a coroutine scope tied to this composition. Each handler is remembered and rebuilt
 * only when one of its captured inputs changes. classId 0 and any other value differ only in the
 * item content lambdas and in the classId given to each handler.
 */
package com.velvonex.pillmate2.ui.components

import android.content.Context

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.material3.AndroidMenu_androidKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt

import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.model.Medication

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3

import kotlinx.coroutines.internal.ContextScope

/**
 * MedicationCardBody builds this with classId 0. For classId 0 the edit, archive and delete
 * handlers get classIds 0, 0 and 1; for any other value they get 3, 1 and 2.
 */
class MedicationCardMenuItems(
    private val onEdit: Function1<Any?, Unit>,
    private val medication: Medication,
    private val repository: MedicationRepository,
    private val onDelete: Function1<Any?, Unit>,
    private val menuOpenState: MutableState<Boolean>,
    private val classId: Int
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val empty = Composer.Companion.Empty
        when (classId) {
            0 -> {
                val composer = p2 as ComposerImpl
                val changed = p3 as Int
                // When the changed flags match the skip pattern and the composer is skipping, the
                // items are left as already composed.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Both checks run because or does not short-circuit, so every slot is read on
                    // each pass. onEdit is compared by equality and medication by identity.
                    val editChanged = composer.changed(onEdit) or composer.changedInstance(medication)
                    var editClick = composer.rememberedValue()
                    if (editChanged || editClick === empty) {
                        editClick = MedicationCardMenuAction(onEdit, medication, menuOpenState, 0)
                        composer.updateRememberedValue(editClick)
                    }
                    // The item's content lambdas are fixed values in NotesModalKt; only the click
                    // handler depends on the medication.
                    AndroidMenu_androidKt.DropdownMenuItem(NotesModalKt.`_lambda$_1270569610`, editClick as Function0<*>, null,
                        NotesModalKt.`lambda$265664723`, false, null, null, composer, 3078, 500)
                    // LocalContext supplies the Android Context that the archive handler passes
                    // on.
                    val context = composer.consume(AndroidCompositionLocals_androidKt.LocalContext) as Context
                    // The composition coroutine scope is created while its slot still holds
                    // Composer.Empty and reused afterwards. It comes wrapped in
                    // CompositionScopedCoroutineScopeCanceller, whose coroutineScope the archive
                    // handler launches into, so the archive coroutine belongs to this part of the
                    // composition.
                    val rememberedScope = composer.rememberedValue()
                    val coroutineScope: ContextScope = ((if (rememberedScope === empty)
                        `Scale$$ExternalSyntheticOutline0`.m(AnchoredGroupPath.createCompositionCoroutineScope(composer), composer)
                    else rememberedScope) as CompositionScopedCoroutineScopeCanceller).coroutineScope
                    // The archive handler holds all four of these values, so a new scope, context,
                    // repository or medication instance rebuilds it.
                    val archiveChanged = composer.changedInstance(coroutineScope) or composer.changedInstance(context) or
                        composer.changedInstance(repository) or composer.changedInstance(medication)
                    var archiveClick = composer.rememberedValue()
                    if (archiveChanged || archiveClick === empty) {
                        // It receives menuOpenState, so choosing archive clears the menu flag
                        // before the launch.
                        archiveClick = MedicationCardArchiveAction(coroutineScope, menuOpenState, context, repository, medication, 0)
                        composer.updateRememberedValue(archiveClick)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(NotesModalKt.`lambda$950535327`, archiveClick as Function0<*>, null,
                        NotesModalKt.`_lambda$_197020484`, false, null, null, composer, 3078, 500)
                    // Delete is keyed the same way as edit: onDelete by equality and medication by
                    // identity.
                    val deleteChanged = composer.changed(onDelete) or composer.changedInstance(medication)
                    var deleteClick = composer.rememberedValue()
                    if (deleteChanged || deleteClick === empty) {
                        deleteClick = MedicationCardMenuAction(onDelete, medication, menuOpenState, 1)
                        composer.updateRememberedValue(deleteClick)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(NotesModalKt.`_lambda$_353413378`, deleteClick as Function0<*>, null,
                        NotesModalKt.`_lambda$_1500969189`, false, null, null, composer, 3078, 500)
                }
                return Unit
            }
            else -> {
                // This branch has the same three items as the classId 0 branch, with different
                // content lambdas and handler classIds. Its remembered slots are read in the same
                // order.
                val composer = p2 as ComposerImpl
                val changed = p3 as Int
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val editChanged = composer.changed(onEdit) or composer.changedInstance(medication)
                    var editClick = composer.rememberedValue()
                    if (editChanged || editClick === empty) {
                        editClick = MedicationCardMenuAction(onEdit, medication, menuOpenState, 3)
                        composer.updateRememberedValue(editClick)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(NotesModalKt.`lambda$1240359770`, editClick as Function0<*>, null,
                        NotesModalKt.`lambda$1752902685`, false, null, null, composer, 3078, 500)
                    val context = composer.consume(AndroidCompositionLocals_androidKt.LocalContext) as Context
                    val rememberedScope = composer.rememberedValue()
                    val coroutineScope: ContextScope = ((if (rememberedScope === empty)
                        `Scale$$ExternalSyntheticOutline0`.m(AnchoredGroupPath.createCompositionCoroutineScope(composer), composer)
                    else rememberedScope) as CompositionScopedCoroutineScopeCanceller).coroutineScope
                    val archiveChanged = composer.changedInstance(coroutineScope) or composer.changedInstance(context) or
                        composer.changedInstance(repository) or composer.changedInstance(medication)
                    var archiveClick = composer.rememberedValue()
                    if (archiveChanged || archiveClick === empty) {
                        // classId 1 sends MedicationCardArchiveAction down its non-zero path,
                        // which launches MedicationArchiveAction with classId 2.
                        archiveClick = MedicationCardArchiveAction(coroutineScope, menuOpenState, context, repository, medication, 1)
                        composer.updateRememberedValue(archiveClick)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(NotesModalKt.`_lambda$_2003453999`, archiveClick as Function0<*>, null,
                        NotesModalKt.`lambda$924015572`, false, null, null, composer, 3078, 500)
                    val deleteChanged = composer.changed(onDelete) or composer.changedInstance(medication)
                    var deleteClick = composer.rememberedValue()
                    if (deleteChanged || deleteClick === empty) {
                        deleteClick = MedicationCardMenuAction(onDelete, medication, menuOpenState, 2)
                        composer.updateRememberedValue(deleteClick)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(NotesModalKt.`_lambda$_918096174`, deleteClick as Function0<*>, null,
                        NotesModalKt.`lambda$2009373397`, false, null, null, composer, 3078, 500)
                }
                return Unit
            }
        }
    }
}

/*
 * Fills one lazy grid cell by emitting a single childless layout node by hand; the item scope and
 * index arguments are never read. When the changed bits allow it, the whole group is skipped.
 * Otherwise a node is created on first insertion or reused. It then receives its TopStart box
 * measure policy, the current composition locals, the compound key hash and a materialized
 * modifier, and end(true) closes it.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.lazy.grid.LazyGridItemScopeImpl
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.node.`ComposeUiNode$Companion`

class MedicationStatsScreenLambda : (LazyGridItemScopeImpl, Int, ComposerImpl, Int) -> Unit {
    override fun invoke(
        scope: LazyGridItemScopeImpl,
        index: Int,
        composer: ComposerImpl,
        changed: Int
    ) {
        // Skips only when changed and 0x81 equals 128 and the composer is skipping. For example,
        // changed = 128 skips, while changed = 129 gives 129 and re-emits the node.
        if ((changed and 0x81) == 128 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Emite un Box vacío alineado arriba a la izquierda
            val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(`Alignment$Companion`.TopStart, false)
            val compoundKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalScope()
            val modifier = Modifier_jvmKt.materializeModifier(composer, `Modifier$Companion`.`$$INSTANCE`)
            val constructor = `ComposeUiNode$Companion`.Constructor
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            AnchoredGroupPath.set_impl(composer, measurePolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
            AnchoredGroupPath.set_impl(composer, localMap, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
            val setKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
            // The key hash is written on insertion or when it differs from the remembered value,
            // so recomposition with an unchanged hash leaves it alone.
            if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
            }
            AnchoredGroupPath.set_impl(composer, modifier, `ComposeUiNode$Companion`.SetModifier)
            composer.end(true)
        }
    }
}

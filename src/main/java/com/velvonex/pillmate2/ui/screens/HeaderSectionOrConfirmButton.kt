/*
 * Packs the arguments of one of two composables into shared untyped fields so that invoke can draw
 * either one. The first constructor sets classId 0 and stores header-section callbacks. The second
 * sets classId 1 and stores a three-argument content function plus three state holders. invoke
 * casts the fields back according to classId, so each field must hold the type that the chosen
 * constructor stored.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class HeaderSectionOrConfirmButton {

    /**
     * Holds a () -> Unit in the header variant and a Function3 in the confirm variant.
     */
    val function: Function<*>

    val label: Any?

    val enabled: Boolean

    val first: Any?

    val second: Any?

    val classId: Int

    // The last argument is ignored; this constructor always selects the header section.
    @Suppress("UNUSED_PARAMETER")
    constructor(
        onClick: () -> Unit,
        label: String,
        enabled: Boolean,
        onLabelChange: (String) -> Unit,
        onReset: (String) -> Unit,
        classId: Int,
    ) {
        this.classId = 0
        this.function = onClick
        this.label = label
        this.enabled = enabled
        this.first = onLabelChange
        this.second = onReset
    }

    constructor(
        content: Function3<*, *, *, *>,
        enabled: Boolean,
        medications: MutableState<*>,
        editingId: MutableState<*>,
        takenIds: MutableState<*>,
    ) {
        this.classId = 1
        this.function = content
        this.enabled = enabled
        // In this variant label holds the medications state rather than text, and invoke depends
        // on that when it casts it back.
        this.label = medications
        this.first = editingId
        this.second = takenIds
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        when (classId) {
            0 -> {
                val onClick = function as () -> Unit
                val label = this.label as String
                val onLabelChange = first as (String) -> Unit
                val onReset = second as (String) -> Unit
                HeaderSection(onClick, label, enabled, onLabelChange, onReset)
            }
            else -> {
                val content = function as Function3<*, *, *, *>
                val medications = label as MutableState<*>
                val editingId = first as MutableState<*>
                val takenIds = second as MutableState<*>
                // Keyed on content, remember builds the confirm action again only when content
                // changes. Until then it keeps the state holders captured on the first build.
                val onClick: () -> Unit = remember(content) {
                    SettingsConfirmAction(content, medications, editingId, takenIds, 0)
                }
                TextButton(
                    onClick = onClick,
                    enabled = enabled,
                    content = confirmButtonLabel
                )
            }
        }
    }
}

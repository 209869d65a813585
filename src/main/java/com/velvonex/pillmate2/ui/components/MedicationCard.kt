/*
 * The Classic medication card (NotesModalKt members; record: MedicationCardBody, MedicationCardMenuItems,
 * CountBadgeContent, MedicationCardPillIconContent, MedicationCardWrapper, StockLabelLambda1 branch 0).
 * A tap logs one dose, a long press opens the dose dialog, the handle is where a drag starts.
 */
package com.velvonex.pillmate2.ui.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Archive
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.DragIndicator
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.model.MedicationType
import com.velvonex.pillmate2.ui.theme.ChipCountPeriod
import com.velvonex.pillmate2.utils.formatQuantity
import java.io.File
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.delay

/**
 * One medication as a card. [isCardInteractive] is false while a drag runs (the grid passes it); then
 * taps and the menu do nothing. [modifier] goes on the drag handle, [graphicsModifier] on the card.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MedicationCard(
    medication: Medication,
    repository: MedicationRepository,
    chipCountPeriod: ChipCountPeriod,
    onTake: (String, Double, LocalDateTime?) -> Unit,
    onEdit: (String) -> Unit,
    onDelete: (String) -> Unit,
    isCardInteractive: Boolean = true,
    modifier: Modifier = Modifier,
    graphicsModifier: Modifier = Modifier,
    busy: Boolean = false,
) {
    val highlightState = remember { mutableStateOf(false) }
    val menuOpenState = remember { mutableStateOf(false) }
    val showDoseDialog = remember { mutableStateOf(false) }
    // The count is read from the history flow, so a new dose recomposes the badge.
    val history by repository.historyEntries.collectAsState()
    val badgeCount = remember(history, medication.id, medication.name, chipCountPeriod) {
        repository.calculateTakenCount(medication.id, medication.name, chipCountPeriod)
    }
    val highlight = highlightState.value
    // A tap lights the card up for a moment; each new tap restarts the effect.
    LaunchedEffect(highlight) {
        if (highlight) {
            delay(600)
            highlightState.value = false
        }
    }
    Card(
        modifier = graphicsModifier
            .fillMaxWidth()
            .combinedClickable(
                enabled = isCardInteractive && !busy,
                onClick = {
                    highlightState.value = true
                    onTake(medication.id, 1.0, null)
                },
                onLongClick = { showDoseDialog.value = true },
            ),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = if (highlight) medication.color.copy(alpha = 0.25f) else MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f),
        ),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Header row: count badge, drag handle, overflow menu
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                CountBadge(badgeCount, medication.dailyGoal, isCardInteractive, chipCountPeriod)
                Spacer(modifier = Modifier.weight(1f))
                Box(
                    modifier = modifier
                        .size(32.dp)
                        .clip(CircleShape)
                        .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.6f)),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        Icons.Filled.DragIndicator,
                        contentDescription = stringResource(R.string.card_reorder),
                        modifier = Modifier.size(18.dp),
                        tint = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                Spacer(modifier = Modifier.width(8.dp))
                Box {
                    IconButton(
                        onClick = { if (isCardInteractive) menuOpenState.value = true },
                        modifier = Modifier.size(32.dp),
                    ) {
                        Icon(Icons.Filled.MoreVert, contentDescription = stringResource(R.string.card_options))
                    }
                    DropdownMenu(expanded = menuOpenState.value, onDismissRequest = { menuOpenState.value = false }) {
                        MedicationCardMenu(medication, repository, menuOpenState, onEdit, onDelete)
                    }
                }
            }
            Spacer(modifier = Modifier.height(8.dp))
            PillIcon(medication.emoji, medication.color, isCardInteractive, medication.photoPath, medication.usePhotoInstead)
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = medication.name,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold),
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = "${medication.dose} • ${medicationTypeLabel(medication.type)}",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The last-dose line shows only for an active card that has a dose.
            if (isCardInteractive && medication.lastTaken != null) {
                Text(
                    text = stringResource(R.string.home_last_dose, lastTakenLabel(medication)),
                    color = medication.color,
                    style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.Medium),
                )
            }
        }
    }
    if (showDoseDialog.value) {
        // The family (parent and children) can be picked in the dialog.
        val family = remember(medication.id) {
            repository.getMedicationFamily(medication.id).ifEmpty { listOf(medication) }
        }
        MedicationDoseDialog(medication, family, onTake, showDoseDialog)
    }
}

/** Edit, archive and delete (record: MedicationCardMenuItems id 0). */
@Composable
internal fun MedicationCardMenu(
    medication: Medication,
    repository: MedicationRepository,
    menuOpenState: MutableState<Boolean>,
    onEdit: (String) -> Unit,
    onDelete: (String) -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    @Suppress("UNCHECKED_CAST")
    val edit = remember(onEdit, medication) { MedicationCardMenuAction(onEdit as kotlin.jvm.functions.Function1<Any?, Unit>, medication, menuOpenState, 0) }
    val archive = remember(scope, context, repository, medication) {
        MedicationCardArchiveAction(scope, menuOpenState, context, repository, medication, 0)
    }
    @Suppress("UNCHECKED_CAST")
    val delete = remember(onDelete, medication) { MedicationCardMenuAction(onDelete as kotlin.jvm.functions.Function1<Any?, Unit>, medication, menuOpenState, 1) }
    DropdownMenuItem(
        text = { Text(stringResource(R.string.action_edit)) },
        onClick = { edit() },
        leadingIcon = { Icon(Icons.Filled.Edit, contentDescription = null) },
    )
    DropdownMenuItem(
        text = { Text(stringResource(R.string.action_archive)) },
        onClick = { archive() },
        leadingIcon = { Icon(Icons.Filled.Archive, contentDescription = null) },
    )
    DropdownMenuItem(
        text = { Text(stringResource(R.string.action_delete)) },
        onClick = { delete() },
        leadingIcon = { Icon(Icons.Filled.Delete, contentDescription = null) },
    )
}

/**
 * The medication's emoji on a tinted circle, or its photo when [usePhoto] is set and a photo exists.
 * [undertone] tints the circle with [pillColor]; without it the circle is neutral.
 */
@Composable
fun PillIcon(
    emoji: String,
    pillColor: Color,
    undertone: Boolean,
    photoPath: String?,
    usePhoto: Boolean,
    onClick: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    val background = if (undertone) pillColor.copy(alpha = 0.2f) else MaterialTheme.colorScheme.surfaceVariant
    Box(
        modifier = modifier
            .size(56.dp)
            .clip(CircleShape)
            .background(background)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
        contentAlignment = Alignment.Center,
    ) {
        if (usePhoto && photoPath != null && File(photoPath).exists()) {
            AsyncImage(
                model = File(photoPath),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize(),
            )
        } else {
            Text(text = emoji, fontSize = 28.sp)
        }
    }
}

/**
 * Doses counted in [period]. Today's count shows against the daily goal; [isDue] colours the badge.
 */
@Composable
fun CountBadge(
    count: Int,
    goal: Int,
    isDue: Boolean,
    period: ChipCountPeriod,
    modifier: Modifier = Modifier,
) {
    // Off hides the counter (calculateTakenCount gives 0 for it).
    if (period == ChipCountPeriod.Off) return
    val text = if (period == ChipCountPeriod.Today && goal > 0) "$count/$goal" else count.toString()
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(12.dp),
        color = if (isDue) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceVariant,
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
            style = MaterialTheme.typography.labelMedium,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * When the medication was last taken: the time for today, else the date and time. lastTaken holds
 * "HH:mm" of the latest dose; lastTakenTimestamp (epoch millis) gives its day when known.
 */
@Composable
fun lastTakenLabel(medication: Medication): String {
    val timestamp = medication.lastTakenTimestamp
    if (timestamp != null) {
        val at = Instant.ofEpochMilli(timestamp).atZone(ZoneId.systemDefault()).toLocalDateTime()
        return if (at.toLocalDate() == LocalDate.now()) {
            at.format(DateTimeFormatter.ofPattern("HH:mm"))
        } else {
            at.format(DateTimeFormatter.ofPattern("d MMM, HH:mm"))
        }
    }
    return medication.lastTaken.orEmpty()
}

/** The localized label of a stored medication type; unknown types show as stored. */
@Composable
fun medicationTypeLabel(type: String): String {
    val known = MedicationType.fromStored(type) ?: return type
    val localized = stringResource(known.labelRes)
    return if (localized.equals(known.stored, ignoreCase = true)) type else localized
}

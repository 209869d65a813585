/*
 * Shows a first-launch dialog that asks for the notification and microphone permissions, with one
 * tinted card per feature explaining why it is needed. PermissionsRequestDialog creates the
 * Accompanist permission state and a settings launcher. It passes both to PermissionsDialogLambda
 * and runs the result inside the dialog's column, with a Not now button below that calls
 * onDismiss. PermissionsDialogContent lays out the title and two feature cards, then runs
 * PermissionsDialogLambda with the same state. The two label values give button text as RowScope
 * content, and the request label reads allPermissionsGranted whenever it composes.
 */
package com.velvonex.pillmate2.ui.components

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.velvonex.pillmate.R

/** The runtime permissions the app asks for: notifications (Android 13 and later) and the microphone. */
private val runtimePermissions = buildList {
    // POST_NOTIFICATIONS is a runtime permission only from API 33, so on older devices the list
    // holds just RECORD_AUDIO.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) add(Manifest.permission.POST_NOTIFICATIONS)
    add(Manifest.permission.RECORD_AUDIO)
}

/**
 * First-launch permission request. Grant asks for the runtime permissions and confirms once the
 * answer arrives; Open settings opens this app's system settings; Not now dismisses.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun PermissionsRequestDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // The context is captured during composition because startActivity runs later from a click,
    // where LocalContext cannot be read.
    val context = LocalContext.current
    // The result callback ignores the map it receives, so onConfirm runs for any answer, whether
    // granted or denied.
    val state = rememberMultiplePermissionsState(runtimePermissions) { onConfirm() }
    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when this context is not an Activity.
    // The package Uri selects this app's details page.
    val onOpenSettings = {
        context.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
    // Turning off the platform default width makes the card's 0.92 fraction apply to the whole
    // window width.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Card(modifier = Modifier.fillMaxWidth(0.92f), shape = RoundedCornerShape(28.dp)) {
            // The column scrolls, so the cards and buttons stay reachable on short screens or with
            // large fonts.
            Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                // The returned lambda runs with this ColumnScope as its receiver, so anything it
                // emits sits in this column above the Not now button.
                PermissionsDialogLambda(state, onOpenSettings, 0)(this)
                TextButton(
                    onClick = onDismiss,
                    modifier = Modifier.align(Alignment.CenterHorizontally).padding(bottom = 12.dp)
                ) { Text(stringResource(R.string.perm_not_now)) }
            }
        }
    }
}

/** The dialog's body: a card per permission, then the Grant and Open settings buttons. */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun PermissionsDialogContent(state: MultiplePermissionsState, onOpenSettings: () -> Unit) {
    Column {
        Column(
            modifier = Modifier.fillMaxWidth().padding(start = 20.dp, top = 24.dp, end = 20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(
                text = stringResource(R.string.settings_permission_required),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineSmall
            )
            PermissionFeatureCard(
                Icons.Filled.Notifications,
                stringResource(R.string.settings_notifications_title),
                stringResource(R.string.settings_reminders_need_permission),
                MaterialTheme.colorScheme.primary
            )
            PermissionFeatureCard(
                Icons.Filled.Mic,
                stringResource(R.string.settings_voice_notes),
                stringResource(R.string.perm_microphone_desc),
                MaterialTheme.colorScheme.tertiary
            )
        }
        // Here the receiver is the outer Column, so anything emitted goes below the padded title
        // and cards, outside their 12dp spacing.
        PermissionsDialogLambda(state, onOpenSettings, 1)(this)
    }
}

/**
 * A feature row shows a circular icon badge beside a title and description, all tinted from the
 * one color.
 */
@Composable
fun PermissionFeatureCard(icon: ImageVector, title: String, description: String, color: Color) {
    // The container uses the color at 12 percent alpha and the badge at 20 percent, so the badge
    // reads slightly stronger than the card.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = color.copy(alpha = 0.12f))
    ) {
        Row(
            modifier = Modifier.padding(14.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier.size(40.dp).clip(CircleShape).background(color.copy(alpha = 0.2f)),
                contentAlignment = Alignment.Center
            ) {
                // The icon has no content description because the title text beside it already
                // names the feature.
                Icon(icon, contentDescription = null, tint = color)
            }
            Column {
                Text(text = title, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall)
                Text(
                    text = description,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}

/** The Grant button's label, which turns to Granted once every permission is granted. */
@OptIn(ExperimentalPermissionsApi::class)
fun permissionsRequestLabel(state: MultiplePermissionsState): @Composable RowScope.() -> Unit = {
    Text(stringResource(if (state.allPermissionsGranted) R.string.perm_granted else R.string.perm_continue))
}

/**
 * Unlike the request label, this text does not depend on permission state, so it is a plain value
 * instead of a function of the state.
 */
val permissionsSettingsLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.perm_open_settings))
}

/*
 * Lets the user attach, replace or remove a medication photo while holding no state of its own:
 * both the open state of the menu and the current photo path come from the caller. The camera and
 * gallery items first close the menu through onShowOptionsChange(false) and then launch their
 * picker. Both pickers deliver a content Uri through onImagePicked, but the thumbnail is loaded
 * from imageUri as a plain file path. A picked image therefore appears here only once the caller
 * passes back a file path for it.
 */
package com.velvonex.pillmate2.ui.components

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Image
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import coil.compose.AsyncImage
import com.velvonex.pillmate.R
import java.io.File

/**
 * The medication's photo, shown instead of its emoji: the picture at [imageUri] (a file path) and a
 * button whose menu ([showOptions], toggled through [onShowOptionsChange]) takes one with the
 * camera or picks one from the gallery, handing its Uri to [onImagePicked], or deletes it
 * ([onRemove]). The camera writes into a cache file named after [medicationId].
 */
@Composable
fun ImagePickerSection(
    imageUri: String?,
    showOptions: Boolean,
    onImagePicked: (Uri) -> Unit,
    onRemove: () -> Unit,
    onShowOptionsChange: (Boolean) -> Unit,
    medicationId: String,
) {
    val context = LocalContext.current
    // The capture target is one fixed cache file per medication id, so a new photo overwrites the
    // previous one for that id. The authority is the package name plus ".provider", and
    // getUriForFile throws if no FileProvider with that authority is declared.
    val cameraUri = remember(medicationId) {
        FileProvider.getUriForFile(context, "${context.packageName}.provider", File(context.cacheDir, "photo_$medicationId.jpg"))
    }
    // TakePicture reports only success or failure, because the image is written straight to
    // cameraUri. On success that same Uri is forwarded; a cancelled capture calls nothing.
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        if (taken) onImagePicked(cameraUri)
    }
    // GetContent returns null when the user backs out, and that case is ignored.
    val gallery = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let(onImagePicked)
    }
    Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
        // Without a photo no thumbnail is drawn, and the button sits alone in the row.
        if (imageUri != null) {
            AsyncImage(
                model = File(imageUri),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.size(72.dp).clip(RoundedCornerShape(16.dp)),
            )
        }
        Box {
            OutlinedButton(onClick = { onShowOptionsChange(true) }) {
                Icon(Icons.Filled.CameraAlt, contentDescription = null)
                Spacer(modifier = Modifier.width(8.dp))
                Text(if (imageUri == null) "Add photo" else "Change photo")
            }
            DropdownMenu(expanded = showOptions, onDismissRequest = { onShowOptionsChange(false) }) {
                DropdownMenuItem(
                    text = { Text(stringResource(R.string.photo_camera)) },
                    leadingIcon = { Icon(Icons.Filled.CameraAlt, contentDescription = null) },
                    onClick = { onShowOptionsChange(false); camera.launch(cameraUri) },
                )
                DropdownMenuItem(
                    text = { Text(stringResource(R.string.photo_gallery)) },
                    leadingIcon = { Icon(Icons.Filled.Image, contentDescription = null) },
                    onClick = { onShowOptionsChange(false); gallery.launch("image/*") },
                )
                // Delete is offered only while a photo is set.
                if (imageUri != null) {
                    DropdownMenuItem(
                        text = { Text(stringResource(R.string.photo_delete)) },
                        leadingIcon = { Icon(Icons.Filled.Delete, contentDescription = null) },
                        onClick = onRemove,
                    )
                }
            }
        }
    }
}

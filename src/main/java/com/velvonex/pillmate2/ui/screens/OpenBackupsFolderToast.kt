package com.velvonex.pillmate2.ui.screens

import android.content.Context
import android.widget.Toast
import com.velvonex.pillmate.R
import kotlinx.coroutines.CoroutineScope

/** Coroutine block telling the user to choose a backups folder first. */
internal fun chooseFolderFirstToast(context: Context): suspend CoroutineScope.() -> Unit = {
    Toast
        .makeText(
            context,
            context.getString(R.string.settings_choose_folder_first),
            Toast.LENGTH_LONG
        )
        .show()
}

/** Coroutine block telling the user that the saved folder URI is empty. */
internal fun folderUriEmptyToast(context: Context): suspend CoroutineScope.() -> Unit = {
    Toast
        .makeText(
            context,
            context.getString(R.string.settings_folder_uri_empty),
            Toast.LENGTH_LONG
        )
        .show()
}

/** Coroutine block telling the user that the saved folder URI is invalid. */
internal fun folderUriInvalidToast(context: Context): suspend CoroutineScope.() -> Unit = {
    Toast
        .makeText(
            context,
            context.getString(R.string.settings_folder_uri_invalid),
            Toast.LENGTH_LONG
        )
        .show()
}

/*
 * Deletes a photo file by path; true only when an existing file was actually removed.
 */
package com.velvonex.pillmate2.ui.screens

import java.io.File

suspend fun deleteOldPhoto(oldPath: String): Boolean {
    return try {
        if (oldPath.isNotEmpty()) {
            val oldFile = File(oldPath)
            if (oldFile.exists()) oldFile.delete() else false
        } else false
    } catch (e: Exception) {
        // Exceptions are printed and reported as false.
        e.printStackTrace()
        false
    }
}

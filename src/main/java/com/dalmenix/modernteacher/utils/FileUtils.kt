/*
 * Turns a content uri into a real File in the cache directory, so the picked content can be sent
 * as a file. The name comes from the provider's display name, then the uri's last path segment,
 * then a fixed fallback.
 */
package com.dalmenix.modernteacher.utils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

object FileUtils {

    /**
     * Copies what the uri points at into the app's cache folder, under its display name, so it
     * can be sent as a file part. Null when the uri can't be read.
     */
    fun uriToFile(context: Context, uri: Uri): File? = runCatching {
        // The projection asks for one column, so index 0 is the display name. A null cursor, or
        // one with no rows, falls through to the path segment.
        val name = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { if (it.moveToFirst()) it.getString(0) else null }
            ?: uri.lastPathSegment?.substringAfterLast('/')
            ?: "upload"
        // The name is used as it stands, so a second pick with the same display name overwrites
        // the earlier copy.
        val file = File(context.cacheDir, name)
        // runCatching is inline, so this return leaves uriToFile itself with null when the
        // provider gives no stream. Any exception on the way is caught and also ends as null.
        context.contentResolver.openInputStream(uri)?.use { input ->
            file.outputStream().use { input.copyTo(it) }
        } ?: return null
        file
    }.getOrNull()
}

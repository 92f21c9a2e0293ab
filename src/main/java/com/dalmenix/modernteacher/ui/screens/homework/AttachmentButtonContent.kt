/*
 * Draws the inside of an attachment button row: a paperclip icon, an 8 dp gap and a label. The
 * label is the picked file's name when selectedFileUri holds a URI with a path, and a placeholder
 * otherwise.
 */
package com.dalmenix.modernteacher.ui.screens.homework

import android.net.Uri

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class AttachmentButtonContent(
    private val selectedFileUri: MutableState<Uri?>,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // With no content description, accessibility services rely on the text label beside the
        // icon.
        Icon(
            imageVector = Icons.Default.AttachFile,
            contentDescription = null,
        )
        Spacer(modifier = Modifier.width(8.dp))
        val uri = selectedFileUriValue(selectedFileUri)
        // Show the last path segment of the picked file, if any
        val fileName = uri?.path?.split("/")?.last() ?: "Replace Attachment (optional)"
        Text(text = fileName)
    }
}

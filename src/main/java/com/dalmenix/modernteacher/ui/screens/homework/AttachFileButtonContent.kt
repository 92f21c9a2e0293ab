/*
 * Draws the inside of an attach-file button, within the caller's row: an icon, an 8 dp gap, then a
 * label that names the currently selected file.
 */
package com.dalmenix.modernteacher.ui.screens.homework

import android.net.Uri
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class AttachFileButtonContent(
    private val selectedFileUri: MutableState<Uri?>
) {
    @Composable
    fun invoke(rowScope: RowScope) {
        with(rowScope) {
            Icon(Icons.Default.AttachFile, contentDescription = null)
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(8.dp))
            // Keeps only the last path segment, so "/docs/sheet.pdf" shows "sheet.pdf"; a null Uri
            // or null path shows the prompt instead, and a trailing slash leaves an empty label.
            val fileName = selectedFileUri.value?.path?.split("/")?.last() ?: "Attach File"
            Text(fileName)
        }
    }
}

package com.dalmenix.modernteacher.ui.screens.homework

import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher

internal class FilePickerClickHandler(
    private val filePickerLauncher: ManagedActivityResultLauncher<String, Uri?>,
) : () -> Unit {
    override fun invoke() {
        filePickerLauncher.launch("*/*")
    }
}

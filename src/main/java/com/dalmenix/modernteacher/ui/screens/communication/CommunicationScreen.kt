package com.dalmenix.modernteacher.ui.screens.communication

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// PLACEHOLDER: to be written.
@Composable
fun CommunicationScreen(
    onNavigateBack: () -> Unit
) {
    Text("CommunicationScreen")
}

package com.dalmenix.modernteacher.ui.screens.leave

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// PLACEHOLDER: to be written.
@Composable
fun LeaveScreen(
    onNavigateBack: () -> Unit
) {
    Text("LeaveScreen")
}

package com.dalmenix.modernteacher.ui.screens.notifications

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// PLACEHOLDER: to be written.
@Composable
fun NotificationsScreen(
    onNavigateBack: () -> Unit
) {
    Text("NotificationsScreen")
}

package com.dalmenix.modernteacher.ui.screens.attendance

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// PLACEHOLDER: to be written.
@Composable
fun AttendanceScreen(
    onNavigateBack: () -> Unit
) {
    Text("AttendanceScreen")
}

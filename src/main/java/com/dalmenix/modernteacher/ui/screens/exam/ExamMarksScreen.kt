package com.dalmenix.modernteacher.ui.screens.exam

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// PLACEHOLDER: to be written.
@Composable
fun ExamMarksScreen(
    scheduleId: Int, onNavigateBack: () -> Unit
) {
    Text("ExamMarksScreen")
}

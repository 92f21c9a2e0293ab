package com.dalmenix.modernteacher.ui.screens.lessonplan

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// PLACEHOLDER: to be written.
@Composable
fun LessonPlansScreen(
    onNavigateBack: () -> Unit
) {
    Text("LessonPlansScreen")
}

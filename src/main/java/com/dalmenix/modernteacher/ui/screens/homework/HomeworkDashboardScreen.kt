package com.dalmenix.modernteacher.ui.screens.homework

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// PLACEHOLDER: to be written.
@Composable
fun HomeworkDashboardScreen(
    onNavigateBack: () -> Unit, onCreateClick: () -> Unit, onHomeworkClick: (Int) -> Unit
) {
    Text("HomeworkDashboardScreen")
}

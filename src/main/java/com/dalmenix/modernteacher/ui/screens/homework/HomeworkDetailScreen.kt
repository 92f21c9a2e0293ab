package com.dalmenix.modernteacher.ui.screens.homework

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// PLACEHOLDER: to be written.
@Composable
fun HomeworkDetailScreen(
    homeworkId: Int, onNavigateBack: () -> Unit, onEditClick: (Int) -> Unit, onSubmissionsClick: (Int) -> Unit
) {
    Text("HomeworkDetailScreen")
}

package com.dalmenix.modernteacher.ui.screens.assignment

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// PLACEHOLDER: to be written.
@Composable
fun AssignmentDetailScreen(
    assignmentId: Int, onNavigateBack: () -> Unit, onEditClick: (Int) -> Unit, onSubmissionsClick: (Int) -> Unit
) {
    Text("AssignmentDetailScreen")
}

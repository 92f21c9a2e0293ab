package com.dalmenix.modernteacher.ui.screens.students

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// PLACEHOLDER: to be written.
@Composable
fun StudentManagementScreen(
    onNavigateBack: () -> Unit, onAddStudent: (Int) -> Unit, onStudentClick: (Int) -> Unit, onEditStudent: (Int) -> Unit
) {
    Text("StudentManagementScreen")
}

package com.dalmenix.modernteacher.ui.screens.exam

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// PLACEHOLDER: to be written.
@Composable
fun ExamsScreen(
    onNavigateBack: () -> Unit, onExamClick: (Int) -> Unit
) {
    Text("ExamsScreen")
}

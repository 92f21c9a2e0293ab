package com.dalmenix.modernteacher.ui.screens.profile

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// PLACEHOLDER: to be written.
@Composable
fun ProfileScreen(
    onNavigateBack: () -> Unit, onEditProfile: () -> Unit
) {
    Text("ProfileScreen")
}

package com.dalmenix.modernteacher.ui.screens.profile

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalmenix.modernteacher.ui.components.FeatureScaffold
import com.dalmenix.modernteacher.ui.theme.error

/**
 * The profile's editable fields, prefilled; each is sent under TeacherProfile's JSON name.
 */
@Composable
fun EditProfileScreen(
    onNavigateBack: () -> Unit,
    viewModel: ProfileViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    val profile = uiState.profile
    // (JSON name, label, value being edited)
    val fields = remember(profile) {
        listOf(
            Triple("firstname", "First Name", profile?.firstname), Triple("lastname", "Last Name", profile?.lastname),
            Triple("mobileNo", "Mobile Number", profile?.mobileNo), Triple("emailId", "Email", profile?.emailId),
            Triple("address", "Address", profile?.address), Triple("pincode", "Pincode", profile?.pincode)
        ).map { (key, label, value) -> Triple(key, label, mutableStateOf(value ?: "")) }
    }
    var avatarUri by remember { mutableStateOf<Uri?>(null) }
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) avatarUri = uri
    }

    // The view model is shared with the profile screen, so neither screen's messages show on the other.
    DisposableEffect(Unit) {
        viewModel.clearMessages()
        onDispose { viewModel.clearMessages() }
    }
    LaunchedEffect(uiState.saved) {
        if (uiState.saved) {
            viewModel.clearMessages()
            onNavigateBack()
        }
    }

    FeatureScaffold("Edit Profile", onNavigateBack) {
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            OutlinedButton(onClick = { picker.launch("image/*") }) {
                Text(if (avatarUri == null) "Choose Photo" else "Photo selected")
            }
            fields.forEach { (_, label, state) ->
                OutlinedTextField(
                    value = state.value,
                    onValueChange = { state.value = it },
                    label = { Text(label) },
                    modifier = Modifier.fillMaxWidth()
                )
            }
            uiState.error?.let { Text(it, color = error) }
            Button(
                onClick = { viewModel.updateProfile(context, fields.associate { (key, _, state) -> key to state.value }, avatarUri) },
                enabled = !uiState.isLoading,
                modifier = Modifier.fillMaxWidth()
            ) { Text("Save") }
        }
    }
}

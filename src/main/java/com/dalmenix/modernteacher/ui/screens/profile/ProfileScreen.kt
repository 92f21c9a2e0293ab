package com.dalmenix.modernteacher.ui.screens.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Badge
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.School
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.dalmenix.modernteacher.ui.screens.students.InfoRow
import com.dalmenix.modernteacher.ui.screens.students.ModernProfileSection
import com.dalmenix.modernteacher.ui.components.FeatureScaffold
import com.dalmenix.modernteacher.ui.theme.error
import com.dalmenix.modernteacher.ui.theme.onSurface
import com.dalmenix.modernteacher.ui.theme.onSurfaceVariant
import com.dalmenix.modernteacher.ui.theme.primaryContainer
import com.dalmenix.modernteacher.ui.theme.success

/**
 * The teacher's own profile from getMyInfo, with a way to edit it and to change the password.
 */
@Composable
fun ProfileScreen(
    onNavigateBack: () -> Unit, onEditProfile: () -> Unit,
    viewModel: ProfileViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    val profile = uiState.profile
    // Current, new and confirmed password.
    val passwords = remember { List(3) { mutableStateOf("") } }

    FeatureScaffold("My Profile", onNavigateBack, actions = {
        IconButton(onClick = onEditProfile, enabled = profile != null) {
            Icon(Icons.Default.Edit, contentDescription = "Edit Profile")
        }
    }) {
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AsyncImage(
                model = profile?.avatar,
                contentDescription = null,
                modifier = Modifier.size(96.dp).clip(CircleShape).background(primaryContainer),
                contentScale = ContentScale.Crop
            )
            Text(uiState.teacherName, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.ExtraBold, color = onSurface)
            profile?.designation?.let { Text(it, color = onSurfaceVariant) }
            if (uiState.isLoading && profile == null) CircularProgressIndicator()
            if (profile != null) {
                ModernProfileSection("Details", Icons.Default.Person) {
                    InfoRow("Employee ID", profile.employeeId ?: "N/A", Icons.Default.Badge)
                    InfoRow("School", profile.schoolName ?: "N/A", Icons.Default.School)
                    InfoRow("Class Teacher", profile.classTeacher ?: "N/A", Icons.Default.School)
                    InfoRow("Mobile", profile.mobileNo ?: "N/A", Icons.Default.Phone)
                    InfoRow("Email", profile.emailId ?: "N/A", Icons.Default.Email)
                    InfoRow("Address", profile.address ?: "N/A", Icons.Default.Home)
                }
            }
            ModernProfileSection("Password", Icons.Default.Lock) {
                listOf("Current Password", "New Password", "Confirm Password").forEachIndexed { i, label ->
                    OutlinedTextField(
                        value = passwords[i].value,
                        onValueChange = { passwords[i].value = it },
                        label = { Text(label) },
                        visualTransformation = PasswordVisualTransformation(),
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
                Button(
                    onClick = { viewModel.changePassword(passwords[0].value, passwords[1].value, passwords[2].value) },
                    enabled = !uiState.isLoading && passwords.all { it.value.isNotEmpty() },
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp)
                ) { Text("Change Password") }
                uiState.message?.let { Text(it, color = success) }
                uiState.error?.let { Text(it, color = error) }
            }
        }
    }
}

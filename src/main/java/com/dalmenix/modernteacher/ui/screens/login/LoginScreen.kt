/*
 * Renders the sign-in form from LoginViewModel's state and forwards every edit and action to the
 * view model, holding no state of its own. Field errors and the general error message come from
 * the state, and the button gives way to a spinner while a login is in progress. A dialog asks
 * whether to log out other devices when the state says the account is active elsewhere. Once
 * isLoggedIn turns true, onLoginSuccess is called to move on.
 */
package com.dalmenix.modernteacher.ui.screens.login

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalmenix.modernteacher.ui.theme.background
import com.dalmenix.modernteacher.ui.theme.error
import com.dalmenix.modernteacher.ui.theme.onSurfaceVariant
import com.dalmenix.modernteacher.ui.theme.primary

/**
 * Sign-in with mobile number and password; a stored or new session goes on to home.
 */
@Composable
fun LoginScreen(
    onLoginSuccess: () -> Unit,
    viewModel: LoginViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()

    // Keyed on isLoggedIn, so the callback fires each time the flag becomes true, including when
    // it is already true on first composition, and not on every recomposition.
    LaunchedEffect(uiState.isLoggedIn) {
        if (uiState.isLoggedIn) onLoginSuccess()
    }

    Column(
        modifier = Modifier.fillMaxSize().background(background).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("Sign In", style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.ExtraBold, color = primary)
        Text("Welcome back, teacher", color = onSurfaceVariant)
        // Edits go straight to the view model, and the field shows uiState.mobileNo, so typed text
        // appears only after onMobileChange has stored it.
        OutlinedTextField(
            value = uiState.mobileNo,
            onValueChange = viewModel::onMobileChange,
            label = { Text("Mobile Number") },
            isError = uiState.mobileError != null,
            supportingText = uiState.mobileError?.let { { Text(it) } },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        // The text is masked; supportingText is null when there is no error, so no message slot is
        // drawn below the field.
        OutlinedTextField(
            value = uiState.password,
            onValueChange = viewModel::onPasswordChange,
            label = { Text("Password") },
            isError = uiState.passwordError != null,
            supportingText = uiState.passwordError?.let { { Text(it) } },
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        uiState.errorMessage?.let { Text(it, color = error) }
        // Replacing the button with a spinner while loading means login cannot be tapped again
        // until the current attempt ends.
        if (uiState.isLoading) {
            CircularProgressIndicator()
        } else {
            Button(onClick = viewModel::login, modifier = Modifier.fillMaxWidth()) {
                Text("Sign In")
            }
        }
    }

    // Both ways of dismissing call dismissLogoutDialog; only the confirm button calls
    // logoutOtherDevices.
    if (uiState.showLogoutDialog) {
        AlertDialog(
            onDismissRequest = viewModel::dismissLogoutDialog,
            title = { Text("Signed in elsewhere") },
            text = { Text("This account is logged onto another device. Log out from the other devices and sign in here?") },
            confirmButton = { TextButton(onClick = viewModel::logoutOtherDevices) { Text("Log out other devices") } },
            dismissButton = { TextButton(onClick = viewModel::dismissLogoutDialog) { Text("Cancel") } }
        )
    }
}

/*
 * Drives the login screen. The UI reads one LoginUiState flow, and every action replaces that
 * state with a modified copy rather than changing fields in place. Typing clears that field's
 * error and the general message. login validates locally, sets isLoading, then calls the
 * repository in viewModelScope and either saves the session or shows an error. A reply mentioning
 * another device opens the logout dialog, from which logoutOtherDevices clears sessions for the
 * current mobile number and asks the user to log in again.
 */
package com.dalmenix.modernteacher.ui.screens.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalmenix.modernteacher.data.local.SessionManager
import com.dalmenix.modernteacher.data.repository.TeacherRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val repository: TeacherRepository,
    private val session: SessionManager
) : ViewModel() {

    private val _uiState = MutableStateFlow(LoginUiState())
    val uiState: StateFlow<LoginUiState> = _uiState.asStateFlow()

    /**
     * A session already stored marks the state as logged in at construction, so no credentials are
     * needed.
     */
    init {
        if (session.isLoggedIn()) {
            _uiState.value = _uiState.value.copy(isLoggedIn = true)
        }
    }

    fun onMobileChange(mobile: String) {
        _uiState.value = _uiState.value.copy(
            mobileNo = mobile,
            mobileError = null,
            errorMessage = null
        )
    }

    fun onPasswordChange(password: String) {
        _uiState.value = _uiState.value.copy(
            password = password,
            passwordError = null,
            errorMessage = null
        )
    }

    /**
     * Checks run in order and stop at the first failure, so only one field error is set per
     * attempt; a trimmed mobile of "98765" (5 characters) gets "Invalid mobile number" and the
     * password is never examined. Length is the only format rule, so anything of ten or more
     * characters passes.
     */
    fun login() {
        val mobile = _uiState.value.mobileNo.trim()
        val password = _uiState.value.password

        if (mobile.isEmpty()) {
            _uiState.value = _uiState.value.copy(mobileError = "Mobile number is required")
            return
        }
        if (mobile.length < 10) {
            _uiState.value = _uiState.value.copy(mobileError = "Invalid mobile number")
            return
        }
        if (password.isEmpty()) {
            _uiState.value = _uiState.value.copy(passwordError = "Password is required")
            return
        }

        // isLoading stays true until one of the callbacks below resets it.
        _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null)

        viewModelScope.launch {
            repository.login(mobile, password)
                .onSuccess { response ->
                    if (response.isSuccess && response.token != null) {
                        // The session is saved only when the reply reports success and carries a
                        // token; id, name and email fall back from top-level fields to the nested
                        // user, then to 0 or an empty string.
                        session.saveSession(
                            token = response.token,
                            userId = response.id ?: response.user?.id ?: 0,
                            name = response.userName ?: response.user?.name ?: "",
                            email = response.userEmail ?: response.user?.email ?: "",
                            classTeacher = response.user?.classteacher,
                            standardLinkId = response.standardLinkId
                        )
                        _uiState.value = _uiState.value.copy(isLoading = false, isLoggedIn = true)
                    } else {
                        val msg = response.message ?: "Login failed. Check credentials."
                        // A rejected reply with the device-conflict text both shows its message
                        // and opens the logout dialog.
                        _uiState.value = _uiState.value.copy(
                            isLoading = false, 
                            errorMessage = msg,
                            showLogoutDialog = msg.contains("logged onto another device")
                        )
                    }
                }
                .onFailure { e ->
                    val errorMsg = e.message ?: "Login failed"
                    // For a thrown failure the device-conflict case opens the dialog instead of
                    // showing text, so errorMessage stays null there.
                    val isDeviceError = errorMsg.contains("logged onto another device")
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        errorMessage = if (isDeviceError) null else errorMsg,
                        showLogoutDialog = isDeviceError
                    )
                }
        }
    }

    fun dismissLogoutDialog() {
        _uiState.value = _uiState.value.copy(showLogoutDialog = false)
    }

    fun logoutOtherDevices() {
        val mobile = _uiState.value.mobileNo.trim()
        // Without a mobile number there is nothing to log out, so the call returns with the state
        // untouched.
        if (mobile.isEmpty()) return

        // The dialog closes in the same update that starts loading.
        _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null, showLogoutDialog = false)
        viewModelScope.launch {
            repository.logoutFromAllDevices(mobile)
                .onSuccess { 
                    // Success leaves isLoggedIn unchanged, so the user still has to call login
                    // again, as the message says.
                    _uiState.value = _uiState.value.copy(
                        isLoading = false, 
                        errorMessage = "All devices logged out. Please login again."
                    ) 
                }
                .onFailure { e ->
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        errorMessage = e.message ?: "Logout failed"
                    )
                }
        }
    }
}

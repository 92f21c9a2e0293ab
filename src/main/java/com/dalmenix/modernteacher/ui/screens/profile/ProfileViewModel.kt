package com.dalmenix.modernteacher.ui.screens.profile

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalmenix.modernteacher.data.local.SessionManager
import com.dalmenix.modernteacher.data.model.TeacherProfile
import com.dalmenix.modernteacher.data.repository.TeacherRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

data class ProfileUiState(
    val teacherName: String = "",
    val profile: TeacherProfile? = null,
    val isLoading: Boolean = false,
    val error: String? = null,
    val message: String? = null,
    val saved: Boolean = false
)

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val repository: TeacherRepository,
    private val session: SessionManager
) : ViewModel() {

    // The name stored at sign-in shows until the profile arrives.
    private val _uiState = MutableStateFlow(ProfileUiState(teacherName = session.getUserName()))
    val uiState: StateFlow<ProfileUiState> = _uiState.asStateFlow()

    init {
        loadProfile()
    }

    fun loadProfile() {
        _uiState.value = _uiState.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            repository.getMyInfo()
                .onSuccess {
                    _uiState.value = _uiState.value.copy(isLoading = false, profile = it, teacherName = it.fullname)
                }
                .onFailure { _uiState.value = _uiState.value.copy(isLoading = false, error = it.message) }
        }
    }

    /**
     * payload keys are TeacherProfile's JSON names; a null avatarUri keeps the current picture.
     */
    fun updateProfile(context: Context, payload: Map<String, String>, avatarUri: Uri?) {
        _uiState.value = _uiState.value.copy(isLoading = true, error = null, saved = false)
        viewModelScope.launch {
            repository.updateProfile(context, payload, avatarUri)
                .onSuccess {
                    _uiState.value = _uiState.value.copy(isLoading = false, message = it.message, saved = true)
                    loadProfile()
                }
                .onFailure { _uiState.value = _uiState.value.copy(isLoading = false, error = it.message) }
        }
    }

    fun changePassword(current: String, newPass: String, confirmPass: String) {
        _uiState.value = _uiState.value.copy(isLoading = true, error = null, message = null)
        viewModelScope.launch {
            repository.changePassword(current, newPass, confirmPass)
                .onSuccess {
                    // The server refuses a change (wrong current password, mismatch) with success false.
                    _uiState.value = if (it.success) _uiState.value.copy(isLoading = false, message = it.message)
                    else _uiState.value.copy(isLoading = false, error = it.message)
                }
                .onFailure { _uiState.value = _uiState.value.copy(isLoading = false, error = it.message) }
        }
    }

    fun clearMessages() {
        _uiState.value = _uiState.value.copy(error = null, message = null, saved = false)
    }
}

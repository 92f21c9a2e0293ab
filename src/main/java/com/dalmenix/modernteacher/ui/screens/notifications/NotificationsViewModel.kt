package com.dalmenix.modernteacher.ui.screens.notifications

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalmenix.modernteacher.data.model.NotificationItem
import com.dalmenix.modernteacher.data.repository.TeacherRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class NotificationsViewModel @Inject constructor(
    private val repository: TeacherRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(NotificationsUiState())
    val uiState: StateFlow<NotificationsUiState> = _uiState.asStateFlow()

    /**
     * Unfiltered source list. The visible list in uiState is rebuilt from it, so edits must land
     * here first.
     */
    private var allNotifications: List<NotificationItem> = emptyList()

    init {
        loadNotifications()
    }

    fun loadNotifications() {
        // Clears any earlier error so a retry doesn't keep showing the old message.
        _uiState.value = _uiState.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            repository.getNotifications()
                .onSuccess { notifications ->
                    allNotifications = notifications
                    val unread = notifications.count { !it.read }
                    // The active type filter is reapplied, so a reload keeps showing only its type.
                    filterByType(_uiState.value.activeTypeFilter)
                    _uiState.value = _uiState.value.copy(
                        unreadCount = unread,
                        isLoading = false
                    )
                }
                .onFailure { e ->
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = e.message ?: "Failed to load notifications"
                    )
                }
        }
    }

    fun filterByType(type: String?) {
        // A null type removes the filter; otherwise only exact type matches are kept.
        val filtered = if (type == null) allNotifications
        else allNotifications.filter { it.type == type }
        _uiState.value = _uiState.value.copy(
            notifications = filtered,
            activeTypeFilter = type
        )
    }

    fun markAsRead(notificationId: String) {
        allNotifications = allNotifications.map {
            if (it.id == notificationId) it.copy(status = "read") else it
        }
        // Reapplies the active filter so the visible list shows the updated item. An unknown id
        // changes nothing.
        filterByType(_uiState.value.activeTypeFilter)
        // Counted over the full list, so unread items hidden by the filter still count.
        val unread = allNotifications.count { !it.read }
        _uiState.value = _uiState.value.copy(unreadCount = unread)
    }

    fun markAllAsRead() {
        allNotifications = allNotifications.map { it.copy(status = "read") }
        filterByType(_uiState.value.activeTypeFilter)
        _uiState.value = _uiState.value.copy(unreadCount = 0)
    }

    fun clearError() {
        _uiState.value = _uiState.value.copy(error = null)
    }
}

package com.dalmenix.modernteacher.ui.screens.notifications

import com.dalmenix.modernteacher.data.model.NotificationItem

/**
 * notifications holds only items passing activeTypeFilter; unreadCount spans every item regardless
 * of filter.
 */
data class NotificationsUiState(
    val notifications: List<NotificationItem> = emptyList(),
    val activeTypeFilter: String? = null,
    val unreadCount: Int = 0,
    val isLoading: Boolean = false,
    val error: String? = null
)

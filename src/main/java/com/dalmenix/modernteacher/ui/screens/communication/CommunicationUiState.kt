/*
 * Immutable snapshot of the communication screen: a loading flag, separate school and class notice
 * lists, events and an optional error message.
 */
package com.dalmenix.modernteacher.ui.screens.communication

import com.dalmenix.modernteacher.data.model.EventItem
import com.dalmenix.modernteacher.data.model.NoticeItem

data class CommunicationUiState(
    val isLoading: Boolean = false,
    val schoolNotices: List<NoticeItem> = emptyList(),
    val classNotices: List<NoticeItem> = emptyList(),
    val events: List<EventItem> = emptyList(),
    val error: String? = null
)

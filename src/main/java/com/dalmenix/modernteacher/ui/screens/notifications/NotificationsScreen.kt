package com.dalmenix.modernteacher.ui.screens.notifications

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalmenix.modernteacher.ui.components.FeatureScaffold
import com.dalmenix.modernteacher.ui.theme.error
import com.dalmenix.modernteacher.ui.theme.onSurface
import com.dalmenix.modernteacher.ui.theme.onSurfaceVariant
import com.dalmenix.modernteacher.ui.theme.primary
import com.dalmenix.modernteacher.ui.theme.primaryContainer

/**
 * The teacher's notifications: unread count, filter chips by type, mark one or all read.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NotificationsScreen(
    onNavigateBack: () -> Unit,
    viewModel: NotificationsViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    // The chips offer every type of the whole list, so they are taken while no filter narrows it.
    var types by remember { mutableStateOf(emptyList<String>()) }
    if (uiState.activeTypeFilter == null) types = uiState.notifications.mapNotNull { it.type }.distinct()

    FeatureScaffold("Notifications", onNavigateBack, actions = {
        TextButton(onClick = viewModel::markAllAsRead, enabled = uiState.unreadCount > 0) {
            Text("Mark all read")
        }
    }) {
        Text("${uiState.unreadCount} unread", Modifier.padding(start = 16.dp, top = 12.dp), color = primary, fontWeight = FontWeight.Bold)
        Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // A null type is the "All" chip, which clears the filter.
            (listOf(null) + types).forEach { type ->
                FilterChip(
                    selected = uiState.activeTypeFilter == type,
                    onClick = { viewModel.filterByType(type) },
                    label = { Text(type ?: "All") }
                )
            }
        }
        uiState.error?.let { Text(it, modifier = Modifier.padding(16.dp), color = error) }
        if (uiState.notifications.isEmpty()) {
            Text(if (uiState.isLoading) "Loading..." else "No notifications", Modifier.padding(16.dp), color = onSurfaceVariant)
        } else {
            LazyColumn(
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // No item keys: a keyed list would keep a filtered-out first item scrolled away
                // when the filter is cleared.
                items(uiState.notifications) { item ->
                    Card(
                        modifier = Modifier.fillMaxWidth().clickable { viewModel.markAsRead(item.id) },
                        shape = RoundedCornerShape(16.dp),
                        colors = CardDefaults.cardColors(containerColor = if (item.read) Color.White else primaryContainer)
                    ) {
                        Column(Modifier.padding(14.dp)) {
                            Text(item.message ?: "", color = onSurface, fontWeight = if (item.read) FontWeight.Normal else FontWeight.Bold)
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(listOfNotNull(item.type, item.createdAt).joinToString(" · "), Modifier.weight(1f), color = onSurfaceVariant)
                                if (!item.read) {
                                    TextButton(onClick = { viewModel.markAsRead(item.id) }) { Text("Mark read") }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/*
 * Shows school notices, class notices and events in three tabs above one list. Each tab's items
 * are mapped to Entry, so one InfoCard layout serves all three, and only events carry a location
 * line. The selected tab is local state, so switching tabs only remaps what uiState already holds
 * and starts no new load.
 */
package com.dalmenix.modernteacher.ui.screens.communication

import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalmenix.modernteacher.ui.components.FeatureList
import com.dalmenix.modernteacher.ui.components.FeatureScaffold
import com.dalmenix.modernteacher.ui.components.InfoCard

// One card's text: a notice, or an event with its location.
private data class Entry(val id: Int, val title: String, val date: String, val description: String, val location: String? = null)

@Composable
fun CommunicationScreen(
    onNavigateBack: () -> Unit,
    viewModel: CommunicationViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    var selected by remember { mutableIntStateOf(0) }
    /**
     * Indexes 0 and 1 pick the notice lists, and any other index, which is only 2 from the tabs
     * below, picks events.
     */
    val entries = when (selected) {
        0 -> uiState.schoolNotices.map { Entry(it.id, it.title, it.date, it.description) }
        1 -> uiState.classNotices.map { Entry(it.id, it.title, it.date, it.description) }
        else -> uiState.events.map { Entry(it.id, it.title, it.date, it.description, it.location) }
    }

    FeatureScaffold("Communication", onNavigateBack, error = uiState.error) {
        TabRow(selectedTabIndex = selected, containerColor = Color.White) {
            listOf("School Notices", "Class Notices", "Events").forEachIndexed { index, title ->
                Tab(selected = selected == index, onClick = { selected = index }, text = { Text(title) })
            }
        }
        // Every tab shares the same empty text and loading flag, and entries are keyed by their
        // id.
        FeatureList(entries, uiState.isLoading, "Nothing to show", key = { it.id }) {
            InfoCard(it.title, it.date, it.description, it.location?.let { place -> "Location: $place" })
        }
    }
}

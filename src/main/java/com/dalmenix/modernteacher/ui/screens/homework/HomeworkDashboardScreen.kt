/*
 * Shows the teacher's homework split into Pending and Completed tabs, with a button that opens the
 * create form. The tab index picks one of the two lists held in the view model state, and a tapped
 * card passes its id to onHomeworkClick.
 */
package com.dalmenix.modernteacher.ui.screens.homework

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalmenix.modernteacher.ui.components.FeatureList
import com.dalmenix.modernteacher.ui.components.FeatureScaffold
import com.dalmenix.modernteacher.ui.components.InfoCard
import com.dalmenix.modernteacher.ui.theme.error
import com.dalmenix.modernteacher.ui.theme.primary

@Composable
fun HomeworkDashboardScreen(
    onNavigateBack: () -> Unit, onCreateClick: () -> Unit, onHomeworkClick: (Int) -> Unit,
    viewModel: HomeworkViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    // Index 0 shows pending and 1 shows completed; the index is saved, so the chosen tab survives
    // a trip to a detail screen and back.
    var tab by rememberSaveable { mutableIntStateOf(0) }
    // Runs each time the screen is shown again, so homework created or edited meanwhile appears.
    LaunchedEffect(Unit) { viewModel.fetchHomework() }
    val list = if (tab == 0) uiState.pendingHomework else uiState.completedHomework

    FeatureScaffold("Homework", onNavigateBack, floatingActionButton = {
        FloatingActionButton(onClick = onCreateClick, containerColor = primary) {
            Icon(Icons.Default.Add, contentDescription = "Create Homework", tint = Color.White)
        }
    }) {
        // The order of these titles must match the index test that picks the list: index 0 is
        // Pending.
        TabRow(selectedTabIndex = tab, containerColor = Color.White) {
            listOf("Pending", "Completed").forEachIndexed { i, title ->
                Tab(selected = tab == i, onClick = { tab = i }, text = { Text(title) })
            }
        }
        // The error shows above whichever list is chosen, alongside it rather than instead of it.
        uiState.error?.let { Text(it, color = error, modifier = Modifier.padding(16.dp)) }
        // Missing fields become empty text around the fixed separators: a null subject in class
        // "7-A" reads " · 7-A", and two null dates read " to ".
        FeatureList(list, uiState.isLoading, "No homework found", key = { it.id }) { hw ->
            InfoCard("${hw.subjectName ?: ""} · ${hw.standardSection ?: ""}", hw.description,
                "${hw.date ?: ""} to ${hw.submissionDate ?: ""}", onClick = { onHomeworkClick(hw.id) })
        }
    }
}

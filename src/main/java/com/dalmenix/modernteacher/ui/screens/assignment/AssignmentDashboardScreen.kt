/*
 * Lists assignments in two tabs, active and completed, from the view model's state, with a button
 * to create one and a tap on a card to open its detail. Both lists come from the same uiState, so
 * switching tabs does not start a load.
 */
package com.dalmenix.modernteacher.ui.screens.assignment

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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalmenix.modernteacher.ui.components.FeatureList
import com.dalmenix.modernteacher.ui.components.FeatureScaffold
import com.dalmenix.modernteacher.ui.components.InfoCard
import com.dalmenix.modernteacher.ui.theme.primary

@Composable
fun AssignmentDashboardScreen(
    onNavigateBack: () -> Unit,
    onCreateClick: () -> Unit,
    onAssignmentClick: (Int) -> Unit,
    viewModel: AssignmentViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    // Saved with the entry, so the chosen tab survives going to a detail and coming back.
    var tab by rememberSaveable { mutableIntStateOf(0) }
    // The view model loads the lists when built; coming back from create or edit loads them again.
    var shown by rememberSaveable { mutableStateOf(false) }
    // Trace: on first show, shown is false, so it becomes true and nothing is fetched. After
    // returning from another screen, or after a configuration change, the effect runs again with
    // shown restored as true, so it fetches.
    LaunchedEffect(Unit) { if (shown) viewModel.fetchAssignments() else shown = true }

    FeatureScaffold("Assignments", onNavigateBack, error = uiState.error, floatingActionButton = {
        FloatingActionButton(onClick = onCreateClick, containerColor = primary) {
            Icon(Icons.Default.Add, contentDescription = "Create Assignment", tint = Color.White)
        }
    }) {
        TabRow(selectedTabIndex = tab, containerColor = Color.White) {
            listOf("Active", "Completed").forEachIndexed { index, label ->
                Tab(selected = tab == index, onClick = { tab = index }, text = { Text(label) })
            }
        }
        val list = if (tab == 0) uiState.assignments else uiState.completedAssignments
        // Rows are keyed by assignment id, so ids must be unique within the list shown.
        FeatureList(list, uiState.isLoading, "No assignments", { it.id }) { a ->
            InfoCard(
                a.title.orEmpty(),
                "Due ${a.submissionDate} · ${a.marks} marks",
                "${a.standardSection} · ${a.subjectName}",
                onClick = { onAssignmentClick(a.id) }
            )
        }
    }
}

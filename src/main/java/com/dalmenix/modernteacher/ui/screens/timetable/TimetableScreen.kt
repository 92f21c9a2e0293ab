/*
 * Shows the teacher's timetable for one chosen day, followed by the school's holidays, from the
 * state the view model publishes. The view model's state is collected as Compose state, and the
 * selected tab index is kept in remembered state. On each recomposition the day list and that
 * day's periods are derived again from the timetable map, so the tabs and the period list always
 * read the same index.
 */
package com.dalmenix.modernteacher.ui.screens.timetable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalmenix.modernteacher.ui.components.FeatureScaffold
import com.dalmenix.modernteacher.ui.components.InfoCard

@Composable
fun TimetableScreen(
    onNavigateBack: () -> Unit,
    viewModel: TimetableViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    // The index starts at the first day and is kept across recompositions by remember.
    val selected = remember { mutableIntStateOf(0) }
    // Days in the order the server's map gives them (Monday to Saturday).
    val days = uiState.timetable.keys.toList()
    // getOrNull yields null for an index with no day, for example before any days arrive, so
    // periods falls back to an empty list instead of throwing.
    val periods = days.getOrNull(selected.intValue)?.let { uiState.timetable[it] }.orEmpty()

    FeatureScaffold("Timetable", onNavigateBack, error = uiState.error) {
        // A TabRow needs a tab at its selected index, so it shows once the days have come.
        if (days.isNotEmpty()) {
            // coerceAtMost keeps the index within the tabs if fewer days come back; for example, a
            // stored 5 with 3 days gives index 2.
            TabRow(selectedTabIndex = selected.intValue.coerceAtMost(days.lastIndex), containerColor = Color.White) {
                TimetableTabs(days, selected)
            }
        }
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The spinner shows only before any days exist. On a reload the days already shown
            // stay visible, and an empty day gets "No periods".
            if (uiState.isLoading && days.isEmpty()) CircularProgressIndicator()
            else if (periods.isEmpty()) Text("No periods")
            periods.forEach { InfoCard(it.subject, it.time, "Class ${it.standardSection}") }
            Text("Holidays", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            // This stays hidden while loading, so an empty list during a fetch is not reported as
            // having no holidays.
            if (!uiState.isLoading && uiState.holidays.isEmpty()) Text("No holidays")
            uiState.holidays.forEach { InfoCard(it.title, it.date, it.description) }
        }
    }
}

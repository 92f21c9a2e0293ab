package com.dalmenix.modernteacher.ui.screens.homework

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalmenix.modernteacher.ui.components.FeatureScaffold
import com.dalmenix.modernteacher.ui.theme.error
import com.dalmenix.modernteacher.ui.theme.onSurfaceVariant
import com.dalmenix.modernteacher.ui.theme.primary

@Composable
fun HomeworkDashboardScreen(
    onNavigateBack: () -> Unit, onCreateClick: () -> Unit, onHomeworkClick: (Int) -> Unit,
    viewModel: HomeworkViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    var tab by rememberSaveable { mutableIntStateOf(0) }
    // Runs each time the screen is shown again, so homework created or edited meanwhile appears.
    LaunchedEffect(Unit) { viewModel.fetchHomework() }
    val list = if (tab == 0) uiState.pendingHomework else uiState.completedHomework

    FeatureScaffold("Homework", onNavigateBack, floatingActionButton = {
        FloatingActionButton(onClick = onCreateClick, containerColor = primary) {
            Icon(Icons.Default.Add, contentDescription = "Create Homework", tint = Color.White)
        }
    }) {
        TabRow(selectedTabIndex = tab, containerColor = Color.White) {
            listOf("Pending", "Completed").forEachIndexed { i, title ->
                Tab(selected = tab == i, onClick = { tab = i }, text = { Text(title) })
            }
        }
        uiState.error?.let { Text(it, color = error, modifier = Modifier.padding(16.dp)) }
        when {
            uiState.isLoading && list.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
            list.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text("No homework found", color = onSurfaceVariant)
            }
            else -> LazyColumn(
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                items(list, key = { it.id }) { hw ->
                    Card(
                        modifier = Modifier.fillMaxWidth().clickable { onHomeworkClick(hw.id) },
                        shape = RoundedCornerShape(12.dp),
                        colors = CardDefaults.cardColors(containerColor = Color.White)
                    ) {
                        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                            Text("${hw.subjectName ?: ""} · ${hw.standardSection ?: ""}", fontWeight = FontWeight.Bold, color = primary)
                            Text(hw.description ?: "")
                            Text("${hw.date ?: ""} to ${hw.submissionDate ?: ""}", color = onSurfaceVariant)
                        }
                    }
                }
            }
        }
    }
}

package com.dalmenix.modernteacher.ui.screens.assignment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalmenix.modernteacher.ui.theme.background
import com.dalmenix.modernteacher.ui.theme.error
import com.dalmenix.modernteacher.ui.theme.onSurface
import com.dalmenix.modernteacher.ui.theme.onSurfaceVariant
import com.dalmenix.modernteacher.ui.theme.primary

@Composable
fun AssignmentDashboardScreen(
    onNavigateBack: () -> Unit,
    onCreateClick: () -> Unit,
    onAssignmentClick: (Int) -> Unit,
    viewModel: AssignmentViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    var tab by rememberSaveable { mutableIntStateOf(0) }
    // The view model loads the lists when built; coming back from create or edit loads them again.
    var shown by rememberSaveable { mutableStateOf(false) }
    LaunchedEffect(Unit) { if (shown) viewModel.fetchAssignments() else shown = true }

    AssignmentScaffold("Assignments", onNavigateBack, floatingActionButton = {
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
        AssignmentList(list, uiState.isLoading, uiState.error, "No assignments", { it.id }) { a ->
            AssignmentCard({ onAssignmentClick(a.id) }) {
                Text(a.title.orEmpty(), fontWeight = FontWeight.Bold, color = onSurface)
                Text("${a.standardSection} · ${a.subjectName}", color = onSurfaceVariant)
                Text("Due ${a.submissionDate} · ${a.marks} marks", color = primary)
            }
        }
    }
}

/**
 * Scaffold with the white top bar (title, back button) over a column on the app background; with
 * scroll, the column scrolls and spaces out a form's fields.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun AssignmentScaffold(
    title: String,
    onNavigateBack: () -> Unit,
    floatingActionButton: @Composable () -> Unit = {},
    scroll: Boolean = false,
    content: @Composable ColumnScope.() -> Unit
) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title, fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) { Icon(Icons.Default.ArrowBack, contentDescription = "Back") }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.White)
            )
        },
        floatingActionButton = floatingActionButton
    ) { padding ->
        val modifier = Modifier.padding(padding).fillMaxSize().background(background)
        Column(
            modifier = if (scroll) modifier.verticalScroll(rememberScrollState()).padding(16.dp) else modifier,
            verticalArrangement = Arrangement.spacedBy(if (scroll) 12.dp else 0.dp),
            content = content
        )
    }
}

/** The view model's error, then a spinner while the first load runs, the empty text, or the cards. */
@Composable
internal fun <T> AssignmentList(
    items: List<T>,
    loading: Boolean,
    message: String?,
    emptyText: String,
    key: (T) -> Any,
    card: @Composable (T) -> Unit
) {
    message?.let { Text(it, color = error, modifier = Modifier.padding(16.dp)) }
    when {
        loading && items.isEmpty() ->
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        items.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text(emptyText) }
        else -> LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            items(items, key = key) { card(it) }
        }
    }
}

/** A white rounded card that opens something when clicked. */
@Composable
internal fun AssignmentCard(onClick: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White)
    ) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp), content = content)
    }
}

/*
 * Shows the user's leave history from the state flow of MyLeaveViewModel inside a scaffold whose
 * back arrow and add button only call the caller's onNavigateBack and onApplyLeave. Each new state
 * picks one of four bodies: a spinner, an error text, an empty-history message, or a lazy list
 * whose cards are built by leaveItems. The screen only reads uiState and never calls into the view
 * model, so loading and applying happen elsewhere.
 */
package com.dalmenix.modernteacher.ui.screens.leave

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalmenix.modernteacher.ui.theme.background
import com.dalmenix.modernteacher.ui.theme.error
import com.dalmenix.modernteacher.ui.theme.onSurfaceVariant
import com.dalmenix.modernteacher.ui.theme.primary
import com.dalmenix.modernteacher.ui.theme.success

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MyLeaveScreen(
    onNavigateBack: () -> Unit,
    onApplyLeave: () -> Unit,
    viewModel: MyLeaveViewModel = hiltViewModel()
) {
    // collectAsState recomposes the screen whenever the flow emits, and the by delegate reads the
    // current value on each access.
    val uiState by viewModel.uiState.collectAsState()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { MyLeaveTitle() },
                navigationIcon = { MyLeaveNavigationIcon(onNavigateBack) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.White)
            )
        },
        floatingActionButton = {
            FloatingActionButton(
                onClick = onApplyLeave,
                containerColor = MaterialTheme.colorScheme.primary
            ) {
                MyLeaveFabContent()
            }
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .background(background)
        ) {
            // The first matching branch wins, and every branch except the last needs an empty
            // list. With leaves already present, a reload (isLoading true, 3 leaves) or a failed
            // reload (error set, 3 leaves) still reaches the list branch, so old cards stay
            // visible and the error is not shown.
            when {
                uiState.isLoading && uiState.leaves.isEmpty() -> {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator()
                    }
                }
                // A failed load shows its error, not the empty-history message.
                uiState.error != null && uiState.leaves.isEmpty() -> {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        // The branch has already checked that error is non-null, but uiState is a
                        // delegated property read again here, so the compiler cannot smart cast it
                        // and the elvis only turns the type into String.
                        Text(uiState.error ?: "", color = error)
                    }
                }
                // Reached only when not loading and not failed, so an empty list here means the
                // history really has no entries.
                uiState.leaves.isEmpty() -> {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Text("No leave history found", style = MaterialTheme.typography.bodyLarge)
                    }
                }
                else -> {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // leaveItems is an extension on LazyListScope, so its items are added to
                        // this LazyColumn rather than drawn on their own.
                        leaveItems(uiState)
                    }
                }
            }
        }
    }
}

@Composable
private fun MyLeaveTitle() {
    Text("My Leave", fontWeight = FontWeight.Bold)
}

@Composable
private fun MyLeaveNavigationIcon(onNavigateBack: () -> Unit) {
    IconButton(onClick = onNavigateBack) {
        Icon(Icons.Default.ArrowBack, contentDescription = "Back")
    }
}

/**
 * White tint keeps the icon visible on the primary-coloured container set in the scaffold.
 */
@Composable
private fun MyLeaveFabContent() {
    Icon(Icons.Default.Add, contentDescription = "Apply Leave", tint = Color.White)
}

// One card per leave: dates, type, reason, session, remarks and its status.
private fun LazyListScope.leaveItems(uiState: MyLeaveUiState) {
    // Keying by id ties each card's composition state to its leave across updates, so ids must be
    // unique within the list, because the lazy list rejects duplicate keys.
    items(uiState.leaves, key = { it.id }) { leave ->
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = Color.White)
        ) {
            Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    Text("${leave.fromDate} to ${leave.toDate}", fontWeight = FontWeight.Bold)
                    // Only the first character is raised, so "pending" shows as "Pending". The
                    // colour is matched case-insensitively, so "APPROVED" gets success and
                    // "Rejected" gets error, while any other status, unknown values included,
                    // falls back to primary.
                    Text(
                        leave.status.replaceFirstChar { it.uppercase() },
                        color = when (leave.status.lowercase()) {
                            "approved" -> success
                            "rejected" -> error
                            else -> primary
                        },
                        fontWeight = FontWeight.Bold
                    )
                }
                // Each optional field adds a Text only when it is non-null, so missing fields
                // leave no blank row and the 4 dp spacing closes up.
                leave.leaveTypeName?.let { Text(it) }
                leave.reasonName?.let { Text("Reason: $it", color = onSurfaceVariant) }
                leave.session?.let { Text("Session: $it", color = onSurfaceVariant) }
                leave.remarks?.let { Text(it, color = onSurfaceVariant) }
            }
        }
    }
}

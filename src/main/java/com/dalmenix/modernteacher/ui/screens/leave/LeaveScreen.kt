/*
 * Lists students' leave requests for the teacher to approve or reject, driven entirely by
 * LeaveViewModel's state. Filter chips across the top call filterLeaveRequests with a status name
 * and show the counts held in the state, while the list below shows uiState.leaves, which is
 * already filtered. Tapping Approve or Reject on a pending card stores the request and the
 * decision locally and opens a comments dialog; only confirming the dialog calls approveLeave or
 * rejectLeave. Success and error messages appear in a snackbar and are cleared once shown.
 */
package com.dalmenix.modernteacher.ui.screens.leave

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import com.dalmenix.modernteacher.data.model.StudentLeaveItem
import com.dalmenix.modernteacher.ui.theme.background
import com.dalmenix.modernteacher.ui.theme.error
import com.dalmenix.modernteacher.ui.theme.onSurfaceVariant
import com.dalmenix.modernteacher.ui.theme.primary
import com.dalmenix.modernteacher.ui.theme.success

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LeaveScreen(
    onNavigateBack: () -> Unit,
    viewModel: LeaveViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    // Remembered, so the host and the message effect share one snackbar queue across
    // recompositions.
    val snackbar = remember { SnackbarHostState() }
    // The request being approved (true) or rejected (false) while its comments dialog is open.
    var action by remember { mutableStateOf<Pair<StudentLeaveItem, Boolean>?>(null) }

    // Rekeyed on both messages, so a new message restarts the effect, and success wins when both
    // are set. showSnackbar suspends until the snackbar is dismissed or times out, so
    // clearMessages runs only after the message has been shown.
    LaunchedEffect(uiState.successMessage, uiState.errorMessage) {
        (uiState.successMessage ?: uiState.errorMessage)?.let {
            snackbar.showSnackbar(it)
            viewModel.clearMessages()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Student Leave", fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) { Icon(Icons.Default.ArrowBack, contentDescription = "Back") }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.White)
            )
        },
        snackbarHost = { SnackbarHost(snackbar) }
    ) { padding ->
        Column(modifier = Modifier.padding(padding).fillMaxSize().background(background)) {
            // Each status chip carries its count over all requests and filters the list.
            Row(
                modifier = Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // All carries a null count, so its label has no number, as in "All" next to
                // "Pending (3)". A chip is selected when activeFilter equals its label text, which
                // is the same string filterLeaveRequests receives.
                listOf(
                    "All" to null,
                    "Pending" to uiState.pendingCount,
                    "Approved" to uiState.approvedCount,
                    "Rejected" to uiState.rejectedCount
                ).forEach { (filter, count) ->
                    FilterChip(
                        selected = uiState.activeFilter == filter,
                        onClick = { viewModel.filterLeaveRequests(filter) },
                        label = { Text(if (count == null) filter else "$filter ($count)") }
                    )
                }
            }
            when {
                // Loading is checked before emptiness, so an empty list shows the spinner while a
                // load is running.
                uiState.isLoading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
                uiState.leaves.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text("No leave requests", color = onSurfaceVariant)
                }
                else -> LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Rows are keyed by request id, so they keep their state when the filtered
                    // list changes; busy is true only for the request whose id equals
                    // selectedLeaveId.
                    items(uiState.leaves, key = { it.id }) { leave ->
                        LeaveRequestCard(leave, uiState.selectedLeaveId == leave.id) { approve -> action = leave to approve }
                    }
                }
            }
        }
    }

    // The dialog is composed only while action is set, and comments is remembered inside this
    // block, so it starts empty each time a dialog opens.
    action?.let { (leave, approve) ->
        var comments by remember { mutableStateOf("") }
        // Dismissing or cancelling only clears action and sends nothing; Confirm sends the typed
        // comments, which may be empty, and then closes the dialog.
        AlertDialog(
            onDismissRequest = { action = null },
            title = { Text(if (approve) "Approve Leave" else "Reject Leave") },
            text = {
                OutlinedTextField(value = comments, onValueChange = { comments = it }, label = { Text("Comments") })
            },
            confirmButton = {
                TextButton(onClick = {
                    if (approve) viewModel.approveLeave(leave.id, comments) else viewModel.rejectLeave(leave.id, comments)
                    action = null
                }) { Text("Confirm") }
            },
            dismissButton = { TextButton(onClick = { action = null }) { Text("Cancel") } }
        )
    }
}

// One request: student, class, dates, reason, status, remarks and comments; a pending one can be
// approved or rejected unless a decision on it is in flight.
@Composable
private fun LeaveRequestCard(leave: StudentLeaveItem, busy: Boolean, onDecide: (Boolean) -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White)
    ) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text(leave.studentName, fontWeight = FontWeight.Bold)
                // The server's status is shown with its first letter capitalised, so "pending"
                // becomes "Pending". The colour match is case-sensitive, so only lowercase
                // approved and rejected get their colours; any other value is shown in primary.
                Text(
                    leave.status.replaceFirstChar { it.uppercase() },
                    color = when (leave.status) {
                        "approved" -> success
                        "rejected" -> error
                        else -> primary
                    },
                    fontWeight = FontWeight.Bold
                )
            }
            // Class, remarks and comments are optional, and each line is left out when its value
            // is null.
            leave.standard?.let { Text("Class: $it", color = onSurfaceVariant) }
            Text("${leave.fromDate} to ${leave.toDate}")
            Text("Reason: ${leave.reason}")
            leave.remarks?.let { Text(it, color = onSurfaceVariant) }
            leave.comments?.let { Text("Comments: $it", color = onSurfaceVariant) }
            // The decision buttons appear only for an exact lowercase "pending" status; each
            // passes its choice to onDecide, which opens the comments dialog.
            if (leave.status == "pending") {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Button(
                        onClick = { onDecide(true) },
                        enabled = !busy,
                        colors = ButtonDefaults.buttonColors(containerColor = success)
                    ) { Text("Approve") }
                    OutlinedButton(onClick = { onDecide(false) }, enabled = !busy) { Text("Reject", color = error) }
                }
            }
        }
    }
}

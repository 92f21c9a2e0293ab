/*
 * Shows one assignment's fields in a card with Edit and Submissions buttons, loading the
 * assignment by id through its own view model. The screen picks one of three states, in order: the
 * loaded assignment, else the error, else a spinner. Both buttons hand the loaded assignment's id
 * back to the graph, which pushes the edit or submissions route.
 */
package com.dalmenix.modernteacher.ui.screens.assignment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalmenix.modernteacher.ui.components.FeatureScaffold
import com.dalmenix.modernteacher.ui.theme.error
import com.dalmenix.modernteacher.ui.theme.onSurface
import com.dalmenix.modernteacher.ui.theme.onSurfaceVariant

@Composable
fun AssignmentDetailScreen(
    assignmentId: Int,
    onNavigateBack: () -> Unit,
    onEditClick: (Int) -> Unit,
    onSubmissionsClick: (Int) -> Unit,
    viewModel: AssignmentViewModel = hiltViewModel()
) {
    // With no argument, hiltViewModel is scoped to this detail entry, so this is not the
    // dashboard's instance even though the class is the same.
    val uiState by viewModel.uiState.collectAsState()
    // Runs again when coming back from edit, so the saved change shows.
    LaunchedEffect(assignmentId) { viewModel.getAssignmentDetail(assignmentId) }

    FeatureScaffold("Assignment Details", onNavigateBack, scroll = true) {
        val assignment = uiState.selectedAssignment
        // When both an assignment and an error are set, the assignment is shown and the error is
        // not.
        when {
            assignment != null -> {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.White)
                ) {
                    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        Text(assignment.title.orEmpty(), fontWeight = FontWeight.Bold, color = onSurface)
                        Text(assignment.description.orEmpty(), color = onSurface)
                        // Rows whose value is null are skipped; the attachment shows only the part
                        // after the last slash, so uploads/sheet.pdf is shown as sheet.pdf.
                        listOf(
                            "Class" to assignment.standardSection,
                            "Subject" to assignment.subjectName,
                            "Marks" to assignment.marks,
                            "Assigned" to assignment.assignedDate,
                            "Due" to assignment.submissionDate,
                            "Status" to assignment.status,
                            "Attachment" to assignment.attachment?.substringAfterLast('/')
                        ).forEach { (label, value) -> value?.let { Text("$label: $it", color = onSurfaceVariant) } }
                    }
                }
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Equal weights split the row's width evenly between the two buttons.
                    OutlinedButton(onClick = { onEditClick(assignment.id) }, modifier = Modifier.weight(1f)) {
                        Text("Edit")
                    }
                    Button(onClick = { onSubmissionsClick(assignment.id) }, modifier = Modifier.weight(1f)) {
                        Text("Submissions")
                    }
                }
            }
            // Reached only when no assignment is loaded; with neither an assignment nor an error
            // set, the spinner shows while the fetch runs.
            uiState.error != null -> Text(uiState.error!!, color = error)
            else -> CircularProgressIndicator()
        }
    }
}

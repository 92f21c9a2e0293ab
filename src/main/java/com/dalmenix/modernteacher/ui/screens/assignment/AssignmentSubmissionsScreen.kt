/*
 * Lists the submissions for one assignment and grades them in a dialog. Submissions are fetched
 * when the id is set. Clicking a card stores that submission in grading, which composes the
 * dialog. Grade sends the typed marks and remarks to the view model, and a success message from it
 * closes the dialog and clears the messages. While the dialog is open, the view model's error
 * shows inside it and not on the scaffold.
 */
package com.dalmenix.modernteacher.ui.screens.assignment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalmenix.modernteacher.data.model.StudentAssignmentSubmission
import com.dalmenix.modernteacher.ui.components.FeatureList
import com.dalmenix.modernteacher.ui.components.FeatureScaffold
import com.dalmenix.modernteacher.ui.components.InfoCard
import com.dalmenix.modernteacher.ui.theme.error

@Composable
fun AssignmentSubmissionsScreen(
    assignmentId: Int,
    onNavigateBack: () -> Unit,
    viewModel: AssignmentViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    // The submission being graded; its dialog stays open until the server takes the marks.
    var grading by remember { mutableStateOf<StudentAssignmentSubmission?>(null) }

    // Keyed on assignmentId, so the list is fetched again only when the id changes, not on every
    // recomposition.
    LaunchedEffect(assignmentId) { viewModel.fetchSubmissions(assignmentId) }
    // Runs whenever successMessage changes. Clearing it right after closing the dialog means the
    // next successful grade is a fresh change and fires this again.
    LaunchedEffect(uiState.successMessage) {
        if (uiState.successMessage != null) {
            grading = null
            viewModel.clearMessages()
        }
    }

    // takeIf hides the error here while a dialog is open, because the dialog shows the same error
    // itself and it should not appear twice.
    FeatureScaffold("Assignment Submissions", onNavigateBack, error = uiState.error.takeIf { grading == null }) {
        FeatureList(uiState.submissions, uiState.isLoading, "No submissions yet", { it.id }) { s ->
            // Clicking a student's card opens the grade dialog.
            InfoCard(
                s.studentName,
                s.marks?.let { "Marks: $it" } ?: "Not graded",
                s.submittedAt?.let { "Submitted $it" },
                s.remarks?.let { "Remarks: $it" },
                onClick = { grading = s }
            )
        }
    }

    grading?.let { submission ->
        var marks by remember(submission) { mutableStateOf(submission.marks.orEmpty()) }
        var remarks by remember(submission) { mutableStateOf(submission.remarks.orEmpty()) }
        // Cancel and outside taps both close the dialog and clear messages, so an error from a
        // failed grade doesn't return with the next dialog.
        val close = { grading = null; viewModel.clearMessages() }
        AlertDialog(
            onDismissRequest = close,
            title = { Text("Grade ${submission.studentName}") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The number keyboard only suggests digits: marks stay a string, and Grade is
                    // enabled for any non-blank text.
                    OutlinedTextField(
                        value = marks, onValueChange = { marks = it }, label = { Text("Marks") }, singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                    )
                    OutlinedTextField(value = remarks, onValueChange = { remarks = it }, label = { Text("Remarks") })
                    // A failed grade's error shows under the fields, and the dialog stays open so
                    // the marks can be corrected and sent again.
                    uiState.error?.let { Text(it, color = error) }
                }
            },
            confirmButton = {
                TextButton(
                    onClick = { viewModel.gradeSubmission(assignmentId, submission.id, marks, remarks) },
                    enabled = marks.isNotBlank()
                ) { Text("Grade") }
            },
            dismissButton = { TextButton(onClick = close) { Text("Cancel") } }
        )
    }
}

package com.dalmenix.modernteacher.ui.screens.assignment

import androidx.compose.foundation.background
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
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalmenix.modernteacher.data.model.StudentAssignmentSubmission
import com.dalmenix.modernteacher.ui.theme.background
import com.dalmenix.modernteacher.ui.theme.error
import com.dalmenix.modernteacher.ui.theme.onSurface
import com.dalmenix.modernteacher.ui.theme.onSurfaceVariant
import com.dalmenix.modernteacher.ui.theme.primary
import com.dalmenix.modernteacher.ui.theme.success

@Composable
fun AssignmentSubmissionsScreen(
    assignmentId: Int,
    onNavigateBack: () -> Unit,
    viewModel: AssignmentViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    // The submission being graded; the dialog stays open until the server accepts the marks.
    var grading by remember { mutableStateOf<StudentAssignmentSubmission?>(null) }

    LaunchedEffect(assignmentId) { viewModel.fetchSubmissions(assignmentId) }
    LaunchedEffect(uiState.successMessage) {
        if (uiState.successMessage != null) {
            grading = null
            viewModel.clearMessages()
        }
    }

    Scaffold(topBar = { AssignmentTopBar("Assignment Submissions", onNavigateBack) }) { padding ->
        Column(modifier = Modifier.padding(padding).fillMaxSize().background(background)) {
            if (grading == null) uiState.error?.let { Text(it, color = error, modifier = Modifier.padding(16.dp)) }
            when {
                uiState.isLoading && uiState.submissions.isEmpty() ->
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                uiState.submissions.isEmpty() ->
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text("No submissions yet") }
                else -> LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    items(uiState.submissions, key = { it.id }) { SubmissionCard(it) { grading = it } }
                }
            }
        }
    }

    grading?.let { submission ->
        GradeDialog(
            submission = submission,
            message = uiState.error,
            onDismiss = { grading = null; viewModel.clearMessages() },
            onGrade = { marks, remarks -> viewModel.gradeSubmission(assignmentId, submission.id, marks, remarks) }
        )
    }
}

// Clicking the card opens the grade dialog for that student.
@Composable
private fun SubmissionCard(submission: StudentAssignmentSubmission, onClick: () -> Unit) {
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White)
    ) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(submission.studentName, fontWeight = FontWeight.Bold, color = onSurface)
            submission.submittedAt?.let { Text("Submitted $it", color = onSurfaceVariant) }
            Text(
                submission.marks?.let { "Marks: $it" } ?: "Not graded",
                color = if (submission.marks != null) success else primary,
                fontWeight = FontWeight.Bold
            )
            submission.remarks?.let { Text("Remarks: $it", color = onSurfaceVariant) }
        }
    }
}

@Composable
private fun GradeDialog(
    submission: StudentAssignmentSubmission,
    message: String?,
    onDismiss: () -> Unit,
    onGrade: (String, String) -> Unit
) {
    var marks by remember { mutableStateOf(submission.marks.orEmpty()) }
    var remarks by remember { mutableStateOf(submission.remarks.orEmpty()) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Grade ${submission.studentName}") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(
                    value = marks, onValueChange = { marks = it }, label = { Text("Marks") }, singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                )
                OutlinedTextField(value = remarks, onValueChange = { remarks = it }, label = { Text("Remarks") })
                message?.let { Text(it, color = error) }
            }
        },
        confirmButton = { TextButton(onClick = { onGrade(marks, remarks) }, enabled = marks.isNotBlank()) { Text("Grade") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } }
    )
}

/*
 * Lists the submissions for one homework and lets the teacher open one and add a comment. Tapping
 * a card asks the view model to select that submission, which then shows as an editable card above
 * the list. Sending a comment goes through the view model, and the success message it sets
 * triggers a fresh fetch so the list shows the comment. Error and success banners, the total and
 * the list all come from one state object.
 */
package com.dalmenix.modernteacher.ui.screens.homework

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalmenix.modernteacher.data.model.HomeworkSubmission
import com.dalmenix.modernteacher.ui.components.FeatureScaffold
import com.dalmenix.modernteacher.ui.theme.error
import com.dalmenix.modernteacher.ui.theme.onSurfaceVariant
import com.dalmenix.modernteacher.ui.theme.primary
import com.dalmenix.modernteacher.ui.theme.primaryContainer
import com.dalmenix.modernteacher.ui.theme.success

@Composable
fun HomeworkSubmissionsListScreen(
    homeworkId: Int, onNavigateBack: () -> Unit,
    viewModel: HomeworkViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    // Keyed on homeworkId, so the list loads on entry and again if the id changes.
    LaunchedEffect(homeworkId) { viewModel.fetchSubmissions(homeworkId) }
    // A saved comment reloads the list so its entry shows the comment too.
    LaunchedEffect(uiState.successMessage) {
        if (uiState.successMessage != null) viewModel.fetchSubmissions(homeworkId)
    }

    FeatureScaffold("Submissions", onNavigateBack) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The total comes from the state, not from counting the rows below.
            item { Text("Total submissions: ${uiState.submissionsTotal}", fontWeight = FontWeight.Bold) }
            uiState.error?.let { item { Text(it, color = error) } }
            uiState.successMessage?.let { item { Text(it, color = success) } }
            // The fixed key keeps the open card as one item while its contents change, and it sits
            // above every row.
            uiState.selectedSubmission?.let { item(key = "open") { OpenSubmission(it, viewModel) } }
            // Rows are keyed by submission id, so Compose keeps each row's state tied to its
            // submission when the list reloads.
            items(uiState.homeworkSubmissions, key = { it.id }) { s ->
                Card(
                    modifier = Modifier.fillMaxWidth().clickable {
                        // Clearing first removes the banners from an earlier comment before
                        // another submission opens.
                        viewModel.clearMessages()
                        viewModel.showSubmission(s.id)
                    },
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.White)
                ) {
                    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Text(s.studentName ?: "", fontWeight = FontWeight.Bold)
                        Text("${s.submittedAt ?: ""} · ${s.status ?: ""}", color = onSurfaceVariant)
                        s.comments?.let { Text("Comment: $it", color = primary) }
                    }
                }
            }
        }
    }
}

// The opened submission with a field to comment on it.
@Composable
private fun OpenSubmission(s: HomeworkSubmission, viewModel: HomeworkViewModel) {
    // Keyed on the submission, so the draft empties whenever s is not equal to the one passed in
    // before, such as after a reload.
    var comment by remember(s) { mutableStateOf("") }
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = primaryContainer)
    ) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(s.studentName, fontWeight = FontWeight.Bold, color = primary)
            Text(s.description ?: "")
            // Shows only the file name after the last slash; with no file, the line is left out.
            s.file?.let { Text("File: ${it.substringAfterLast('/')}", color = onSurfaceVariant) }
            // The saved comment shows apart from the draft field, so the teacher sees what is
            // stored while typing a new one.
            Text("Teacher's comment: ${s.comments ?: "None"}")
            OutlinedTextField(
                value = comment,
                onValueChange = { comment = it },
                label = { Text("Comment") },
                modifier = Modifier.fillMaxWidth()
            )
            // enabled blocks empty or whitespace-only drafts, but the text is sent untrimmed,
            // exactly as typed.
            Button(
                onClick = { viewModel.clearMessages(); viewModel.commentOnSubmission(s.id, comment) },
                enabled = comment.isNotBlank(),
                colors = ButtonDefaults.buttonColors(containerColor = primary)
            ) { Text("Add Comment") }
        }
    }
}

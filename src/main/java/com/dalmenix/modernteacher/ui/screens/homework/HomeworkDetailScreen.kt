/*
 * Shows one homework's details, with buttons to its submissions and its edit form. The view model
 * loads the homework by id into selectedHomework. The screen draws that record if present,
 * otherwise a spinner while loading, otherwise the error. Both buttons pass the homeworkId
 * argument onward, not the loaded record's id.
 */
package com.dalmenix.modernteacher.ui.screens.homework

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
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
import com.dalmenix.modernteacher.ui.theme.success

@Composable
fun HomeworkDetailScreen(
    homeworkId: Int, onNavigateBack: () -> Unit, onEditClick: (Int) -> Unit, onSubmissionsClick: (Int) -> Unit,
    viewModel: HomeworkViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    // Reloads whenever the screen is shown again, e.g. back from editing.
    LaunchedEffect(homeworkId) { viewModel.getHomeworkDetail(homeworkId) }
    val hw = uiState.selectedHomework

    FeatureScaffold("Homework Detail", onNavigateBack) {
        // The Box fills the scaffold so the spinner can centre itself in the free space.
        Box(modifier = Modifier.fillMaxSize()) {
            // Order matters: a loaded homework wins over isLoading, so a reload keeps the old card
            // on screen, and the spinner appears only when there is nothing to show. With neither
            // data nor loading, an absent error yields empty text.
            when {
                hw != null -> Column(
                    modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                        colors = CardDefaults.cardColors(containerColor = Color.White)
                    ) {
                        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                            Text(hw.subjectName ?: "", fontWeight = FontWeight.Bold, color = primary)
                            // The class line here comes from className, while the dashboard card
                            // shows standardSection.
                            DetailLine("Class", hw.className)
                            Text(hw.description ?: "")
                            DetailLine("Assigned", hw.date)
                            DetailLine("Submission", hw.submissionDate)
                            // Only the part after the last slash is shown: "files/hw/sheet.pdf"
                            // gives "sheet.pdf", a value with no slash shows whole, and no
                            // attachment shows "None".
                            DetailLine("Attachment", hw.attachment?.substringAfterLast('/') ?: "None")
                            // Missing counts read as 0 rather than blank.
                            Text("Submitted: ${hw.submissionCount ?: 0}", color = success)
                            Text("Pending: ${hw.pendingCount ?: 0}", color = error)
                        }
                    }
                    // The submissions screen fetches by this id itself, so nothing loaded here is
                    // passed along.
                    Button(
                        onClick = { onSubmissionsClick(homeworkId) },
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(containerColor = primary)
                    ) { Text("View Submissions") }
                    OutlinedButton(onClick = { onEditClick(homeworkId) }, modifier = Modifier.fillMaxWidth()) {
                        Text("Edit Homework")
                    }
                }
                uiState.isLoading -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                else -> Text(uiState.error ?: "", color = error, modifier = Modifier.padding(16.dp))
            }
        }
    }
}

/**
 * One muted "label: value" line; a null value prints "-", so Assigned with no date reads
 * "Assigned: -".
 */
@Composable
private fun DetailLine(label: String, value: String?) {
    Text("$label: ${value ?: "-"}", color = onSurfaceVariant)
}

/*
 * Shows the lesson plans from LessonPlanViewModel as cards and opens a detail dialog for the plan
 * the teacher taps. A tap records the plan's id locally and asks the view model for that plan's
 * details. The dialog appears only when selectedDetail carries that same id, so a detail still
 * held in state from an earlier plan is not shown for a different one. Closing the dialog clears
 * only the local id and leaves the view model's state untouched.
 */
package com.dalmenix.modernteacher.ui.screens.lessonplan

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalmenix.modernteacher.ui.components.FeatureList
import com.dalmenix.modernteacher.ui.components.FeatureScaffold
import com.dalmenix.modernteacher.ui.components.InfoCard

@Composable
fun LessonPlansScreen(
    onNavigateBack: () -> Unit,
    viewModel: LessonPlanViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    // The plan opened; its dialog shows once fetchDetails has brought that plan's details.
    var openId by remember { mutableStateOf<Int?>(null) }

    // The scaffold receives the error, and the list receives the loading flag and the empty-state
    // text.
    FeatureScaffold("Lesson Plans", onNavigateBack, error = uiState.error) {
        FeatureList(uiState.lessonPlans, uiState.isLoading, "No lesson plans found", key = { it.id }) { plan ->
            InfoCard(plan.topic, plan.subject, plan.date, plan.status.replaceFirstChar { it.uppercase() }, onClick = {
                openId = plan.id
                viewModel.fetchDetails(plan.id)
            })
        }
    }

    val detail = uiState.selectedDetail
    // Example: if plan 4 is tapped while the detail for plan 2 is still in state, 2 does not equal
    // 4, so nothing is shown until plan 4's detail arrives.
    if (detail != null && detail.id == openId) {
        AlertDialog(
            onDismissRequest = { openId = null },
            confirmButton = { TextButton(onClick = { openId = null }) { Text("Close") } },
            title = { Text(detail.topic) },
            text = {
                Column(Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    // A missing section reads "None" rather than leaving an empty line under its
                    // label.
                    listOf("Subject" to detail.subject, "Content" to detail.content,
                        "Objectives" to detail.objectives, "Resources" to detail.resources).forEach { (label, value) ->
                        Text(label, fontWeight = FontWeight.Bold)
                        Text(value ?: "None")
                    }
                }
            }
        )
    }
}

/*
 * Lists the exams held in the exam view model's state, showing a placeholder where no date is set.
 * A tapped exam passes its scheduleId, not its id, to onExamClick. The screen starts no load of
 * its own; it shows whatever exams the view model already holds.
 */
package com.dalmenix.modernteacher.ui.screens.exam

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalmenix.modernteacher.ui.components.FeatureList
import com.dalmenix.modernteacher.ui.components.FeatureScaffold
import com.dalmenix.modernteacher.ui.components.InfoCard

@Composable
fun ExamsScreen(
    onNavigateBack: () -> Unit, onExamClick: (Int) -> Unit,
    viewModel: ExamViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()

    FeatureScaffold("Exams", onNavigateBack, error = uiState.error) {
        FeatureList(uiState.exams, uiState.isLoading, "No exams found", key = { it.id }) { exam ->
            InfoCard(exam.examName, exam.date ?: "Date not set", onClick = { onExamClick(exam.scheduleId) })
        }
    }
}

/*
 * Lets a teacher type marks and remarks for every student of one exam schedule and upload them
 * together. The screen asks the view model for the schedule's students and copies the published
 * list into rows. The text fields edit that copy one student at a time, and the upload button
 * sends the whole copy along with the schedule id. Loading, error and message all come from the
 * view model's state, so the only state this screen holds is the edited rows.
 */
package com.dalmenix.modernteacher.ui.screens.exam

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalmenix.modernteacher.data.model.ExamStudentMarks
import com.dalmenix.modernteacher.ui.components.FeatureList
import com.dalmenix.modernteacher.ui.components.FeatureScaffold
import com.dalmenix.modernteacher.ui.components.InfoCard

@Composable
fun ExamMarksScreen(
    scheduleId: Int, onNavigateBack: () -> Unit,
    viewModel: ExamViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    // The rows as edited here, filled from what the server holds whenever its list arrives.
    var rows by remember { mutableStateOf(emptyList<ExamStudentMarks>()) }

    // Keyed on scheduleId, so opening another schedule in the same composition fetches that
    // schedule's students.
    LaunchedEffect(scheduleId) { viewModel.fetchStudents(scheduleId) }
    // Restarts only when the published list differs from the last one; it then replaces rows
    // wholesale, dropping any edits not yet uploaded.
    LaunchedEffect(uiState.students) { rows = uiState.students }

    // Swaps in change(row) for each row whose studentId matches and keeps the rest; an unknown id
    // leaves rows as they were.
    fun edit(studentId: Int, change: (ExamStudentMarks) -> ExamStudentMarks) {
        rows = rows.map { if (it.studentId == studentId) change(it) else it }
    }

    FeatureScaffold(
        "Exam Marks", onNavigateBack, error = uiState.error, message = uiState.message,
        bottomBar = {
            Button(
                onClick = {
                    viewModel.clearMessages()
                    viewModel.uploadMarks(scheduleId, rows)
                },
                enabled = rows.isNotEmpty() && !uiState.isLoading,
                modifier = Modifier.fillMaxWidth().background(Color.White).padding(16.dp)
            ) { Text("Upload Marks") }
        }
    ) {
        FeatureList(rows, uiState.isLoading, "No students found", key = { it.studentId }) { student ->
            InfoCard(student.studentName, null) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Marks are kept as the typed string; the decimal keyboard only shapes input,
                    // and nothing here checks it. A null mark shows as empty and becomes "" once
                    // edited.
                    OutlinedTextField(
                        value = student.marks ?: "",
                        onValueChange = { v -> edit(student.studentId) { it.copy(marks = v) } },
                        label = { Text("Marks") },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                        modifier = Modifier.weight(1f)
                    )
                    OutlinedTextField(
                        value = student.remarks ?: "",
                        onValueChange = { v -> edit(student.studentId) { it.copy(remarks = v) } },
                        label = { Text("Remarks") },
                        singleLine = true,
                        modifier = Modifier.weight(2f)
                    )
                }
            }
        }
    }
}

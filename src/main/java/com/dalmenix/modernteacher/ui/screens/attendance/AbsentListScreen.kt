/*
 * Shows which students were absent for a chosen class, date and session. Each chip or date change
 * goes to updateParams, and the area below follows uiState: a spinner while loading, then an
 * error, an empty message, or one card per absent student. The lazy list gets keys and content
 * types from small index-mapping classes. Rows are keyed by studentId and share one content type.
 */
package com.dalmenix.modernteacher.ui.screens.attendance

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalmenix.modernteacher.ui.components.DatePickerField
import com.dalmenix.modernteacher.ui.components.FeatureScaffold
import com.dalmenix.modernteacher.ui.theme.error
import com.dalmenix.modernteacher.ui.theme.onSurfaceVariant

@Composable
fun AbsentListScreen(
    onNavigateBack: () -> Unit,
    viewModel: AbsentListViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    // The field keeps what is typed; only a whole yyyy-MM-dd date is sent to the view model.
    var date by remember { mutableStateOf(uiState.selectedDate) }
    // These are the view model's session values, and each session chip's id is its index in this
    // list.
    val sessions = listOf("ForeNoon", "AfterNoon")

    FeatureScaffold("Absent List", onNavigateBack) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            ChoiceChips(uiState.availableClasses.map { it.id to it.standardSection }, uiState.selectedClassId) {
                viewModel.updateParams(classId = it)
            }
            DatePickerField("Date", date, {
                date = it
                // The pattern must match the whole value: four digits, two and two, joined by
                // hyphens. A partly typed value updates the field but not the parameters.
                if (Regex("\\d{4}-\\d{2}-\\d{2}").matches(it)) viewModel.updateParams(date = it)
            }, Modifier.fillMaxWidth())
            // indexOf gives -1 when selectedSession is neither value, and then no chip is marked.
            ChoiceChips(listOf(0 to "Fore Noon", 1 to "After Noon"), sessions.indexOf(uiState.selectedSession)) {
                viewModel.updateParams(session = sessions[it])
            }
            val list = uiState.absentList
            // Loading comes before error, and error before an empty list, so earlier results are
            // hidden while a new load runs.
            when {
                uiState.isLoading -> Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgressIndicator() }
                uiState.error != null -> Text(uiState.error ?: "", color = error)
                list.isEmpty() -> Text("No students were absent", color = onSurfaceVariant)
                else -> LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    // key maps each index to that student's studentId, which must be unique within
                    // the list. contentType is null for every row.
                    items(
                        count = list.size,
                        key = AbsentStudentIndexKey({ it.studentId }, list),
                        contentType = AbsentStudentIndexContentType(AbsentStudentNoContentType, list)
                    ) { index ->
                        Card(
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(16.dp),
                            colors = CardDefaults.cardColors(containerColor = Color.White)
                        ) {
                            AbsentStudentRowContent(list[index])
                        }
                    }
                }
            }
        }
    }
}

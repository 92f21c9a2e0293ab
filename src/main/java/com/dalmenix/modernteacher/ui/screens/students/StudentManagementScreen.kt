package com.dalmenix.modernteacher.ui.screens.students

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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalmenix.modernteacher.data.model.Student
import com.dalmenix.modernteacher.ui.components.FeatureScaffold
import com.dalmenix.modernteacher.ui.screens.attendance.ChoiceChips
import com.dalmenix.modernteacher.ui.theme.error
import com.dalmenix.modernteacher.ui.theme.onSurface
import com.dalmenix.modernteacher.ui.theme.onSurfaceVariant
import com.dalmenix.modernteacher.ui.theme.primary

/**
 * The students of one class at a time, with a search by name; each row opens the profile, the
 * edit form or a delete confirmation.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StudentManagementScreen(
    onNavigateBack: () -> Unit, onAddStudent: (Int) -> Unit, onStudentClick: (Int) -> Unit, onEditStudent: (Int) -> Unit
) {
    val viewModel: StudentManagementViewModel = hiltViewModel()
    val uiState by viewModel.uiState.collectAsState()
    val classes by viewModel.availableClasses.collectAsState()
    val selectedClassId by viewModel.selectedClassId.collectAsState()
    val students by viewModel.students.collectAsState()
    val query by viewModel.searchQuery.collectAsState()
    var toDelete by remember { mutableStateOf<Student?>(null) }

    // Runs each time the screen is shown again, so an add or edit made meanwhile shows in the list
    // (and a state left by those screens is replaced).
    LaunchedEffect(Unit) { viewModel.loadStudents() }

    FeatureScaffold("Students", onNavigateBack, floatingActionButton = {
        if (selectedClassId != 0) {
            FloatingActionButton(onClick = { onAddStudent(selectedClassId) }, containerColor = primary) {
                Icon(Icons.Default.Add, contentDescription = "Add Student", tint = Color.White)
            }
        }
    }) {
        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            ChoiceChips(classes.map { it.id to it.standardSection }, selectedClassId, viewModel::selectClass)
            OutlinedTextField(
                value = query,
                onValueChange = viewModel::searchStudents,
                label = { Text("Search by name") },
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            val shown = students.filter { it.studentName.contains(query.trim(), ignoreCase = true) }
            if (uiState is StudentManagementUiState.Loading) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            } else {
                (uiState as? StudentManagementUiState.Error)?.let { Text(it.message, color = error) }
                if (shown.isEmpty()) {
                    Text("No students found", color = onSurfaceVariant, modifier = Modifier.padding(16.dp))
                } else {
                    LazyColumn(contentPadding = PaddingValues(vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        items(shown, key = { it.studentId }) { student ->
                            StudentRow(
                                student,
                                onClick = { onStudentClick(student.studentId) },
                                onEdit = { onEditStudent(student.studentId) },
                                onDelete = { toDelete = student }
                            )
                        }
                    }
                }
            }
        }
    }

    toDelete?.let { student ->
        AlertDialog(
            onDismissRequest = { toDelete = null },
            title = { Text("Delete student?") },
            text = { Text("${student.studentName} will be removed with their records.") },
            confirmButton = {
                TextButton(onClick = { viewModel.deleteStudent(student.studentId); toDelete = null }) {
                    Text("Delete", color = error)
                }
            },
            dismissButton = { TextButton(onClick = { toDelete = null }) { Text("Cancel") } }
        )
    }
}

@Composable
private fun StudentRow(student: Student, onClick: () -> Unit, onEdit: () -> Unit, onDelete: () -> Unit) {
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White)
    ) {
        Row(Modifier.padding(start = 16.dp, top = 8.dp, bottom = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(student.studentName, fontWeight = FontWeight.Bold, color = onSurface)
                Text("Roll No: ${student.rollNumber ?: "N/A"}", style = MaterialTheme.typography.bodySmall, color = onSurfaceVariant)
            }
            IconButton(onClick = onEdit) { Icon(Icons.Default.Edit, contentDescription = "Edit ${student.studentName}", tint = primary) }
            IconButton(onClick = onDelete) { Icon(Icons.Default.Delete, contentDescription = "Delete ${student.studentName}", tint = error) }
        }
    }
}

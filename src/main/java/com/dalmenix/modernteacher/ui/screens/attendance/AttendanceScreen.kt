/*
 * Takes or updates attendance for one class and session. The screen reads AttendanceViewModel's
 * state once per composition and sends every choice back to it: the class, the absent reason and
 * each student's present or absent toggle. AttendanceSessionContent handles the session part. The
 * bottom button saves a new record or updates one already taken, depending on isUpdateMode.
 * Success and error messages show as a snackbar and are then cleared. ChoiceChips is the shared
 * chip row, also used by the absent list screen.
 */
package com.dalmenix.modernteacher.ui.screens.attendance

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalmenix.modernteacher.ui.components.StudentCard
import com.dalmenix.modernteacher.ui.theme.background
import com.dalmenix.modernteacher.ui.theme.error
import com.dalmenix.modernteacher.ui.theme.onSurfaceVariant
import com.dalmenix.modernteacher.ui.theme.primary
import com.dalmenix.modernteacher.ui.theme.success

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AttendanceScreen(
    onNavigateBack: () -> Unit,
    viewModel: AttendanceViewModel = hiltViewModel()
) {
    val uiState = viewModel.uiState.collectAsState()
    // A snapshot taken once per composition. The button's onClick reads isUpdateMode from this
    // snapshot, which is refreshed whenever the state changes.
    val state = uiState.value
    val snackbar = remember { SnackbarHostState() }

    // A save's outcome or a load error shows once, then the messages are cleared.
    LaunchedEffect(state.successMessage, state.error) {
        (state.successMessage ?: state.error)?.let {
            // showSnackbar suspends until the snackbar is dismissed or times out, so the messages
            // are cleared only after it has gone. When both messages are set, the success message
            // is shown.
            snackbar.showSnackbar(it)
            viewModel.clearMessages()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Take Attendance", fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.Default.ArrowBack, contentDescription = "Back")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.White)
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
        bottomBar = {
            Button(
                onClick = { if (state.isUpdateMode) viewModel.updateAttendance() else viewModel.saveAttendance() },
                enabled = !state.isLoading && state.students.isNotEmpty(),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = primary),
                modifier = Modifier.fillMaxWidth().padding(16.dp)
            ) {
                // The label uses the same isUpdateMode check as onClick. The button is disabled
                // while loading or when the class has no students.
                Text(if (state.isUpdateMode) "Update Attendance" else "Save Attendance")
            }
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .background(background)
                .verticalScroll(rememberScrollState())
        ) {
            // Receives the State and the view model, not the snapshot.
            AttendanceSessionContent(uiState, viewModel)
            Column(
                modifier = Modifier.padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Picking a class goes through selectClass. An id that matches none of the classes
                // leaves every chip unmarked.
                ChoiceChips(state.availableClasses.map { it.id to it.standardSection }, state.selectedClassId) {
                    viewModel.selectClass(it)
                }
                // The message and the update label both depend on this flag, so the two always
                // agree.
                if (state.isUpdateMode) {
                    Text("Attendance already taken for this session", color = success, fontWeight = FontWeight.Bold)
                }
                Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                    // The counts come from the state as given; they are not recomputed here from
                    // the student list.
                    Text("Present: ${state.presentCount}", color = success, fontWeight = FontWeight.Bold)
                    Text("Absent: ${state.absentCount}", color = error, fontWeight = FontWeight.Bold)
                }
                Text("Absent reason", color = onSurfaceVariant)
                ChoiceChips(state.absentReasons.map { it.id to it.title }, state.selectedReasonId) {
                    viewModel.selectReason(it)
                }
                state.students.forEach { student ->
                    StudentCard(student, student.studentId in state.absentStudentIds) {
                        // A student shows as absent when their id is in absentStudentIds. The
                        // card's callback value is passed on, together with the id, to
                        // toggleAttendance.
                        viewModel.toggleAttendance(student.studentId, it)
                    }
                }
            }
        }
    }
}

/** One chip per (id, label); the chip whose id is selectedId is marked. */
@Composable
internal fun ChoiceChips(options: List<Pair<Int, String>>, selectedId: Int, onSelect: (Int) -> Unit) {
    // The row scrolls sideways so any number of options fits. If selectedId matches no option's
    // id, no chip is marked; if several options share it, all of them are marked.
    Row(
        modifier = Modifier.horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        options.forEach { (id, label) ->
            FilterChip(
                selected = id == selectedId,
                onClick = { onSelect(id) },
                label = { Text(label) },
                shape = RoundedCornerShape(12.dp)
            )
        }
    }
}

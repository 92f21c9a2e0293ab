/*
 * Lets the teacher fill in and submit a leave application through MyLeaveViewModel. It requests
 * creation data on first composition and shows a spinner until that data arrives, then renders
 * date, leave type, reason, session and remarks inputs. Field values live in remembered local
 * state, and the Apply button passes them all to applyLeave in one call. Leave type and reason are
 * chosen from (id, title) pairs through OptionDropdown, where id 0 means nothing has been chosen.
 * Messages from the view model are shown below the form.
 */
package com.dalmenix.modernteacher.ui.screens.leave

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalmenix.modernteacher.ui.components.DatePickerField
import com.dalmenix.modernteacher.ui.components.FeatureScaffold
import com.dalmenix.modernteacher.ui.theme.error
import com.dalmenix.modernteacher.ui.theme.success

/**
 * These are the session labels in menu order; the first, Full Day, is the default, and the chosen
 * label is sent to applyLeave as text.
 */
private val sessions = listOf("Full Day", "ForeNoon", "AfterNoon")

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ApplyLeaveScreen(
    onNavigateBack: () -> Unit,
    viewModel: MyLeaveViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    var fromDate by remember { mutableStateOf("") }
    var toDate by remember { mutableStateOf("") }
    // 0 stands for no choice, and Apply stays disabled until both ids are non-zero, so a server
    // option whose id is 0 would count as unselected.
    var leaveTypeId by remember { mutableIntStateOf(0) }
    var reasonId by remember { mutableIntStateOf(0) }
    // Session, its menu's open flag and remarks are kept as MutableState objects rather than
    // delegated vars, because they are handed to helpers that read and write them.
    val session = remember { mutableStateOf(sessions[0]) }
    val sessionExpanded = remember { mutableStateOf(false) }
    val remarks = remember { mutableStateOf("") }

    // Keyed on Unit, so creation data is requested once per entry into composition rather than on
    // every recomposition.
    LaunchedEffect(Unit) { viewModel.fetchCreationData() }
    // The view model is shared with My Leave, so this form's messages are cleared on leaving it.
    DisposableEffect(Unit) { onDispose { viewModel.clearMessages() } }

    FeatureScaffold("Apply Leave", onNavigateBack) {
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val data = uiState.creationData
            if (data == null) {
                // With no data, the spinner shows only while there is no error; after a failed
                // load, only the error text below remains.
                if (uiState.error == null) CircularProgressIndicator()
            } else {
                DatePickerField("From Date", fromDate, { fromDate = it }, Modifier.fillMaxWidth())
                DatePickerField("To Date", toDate, { toDate = it }, Modifier.fillMaxWidth())
                OptionDropdown("Leave Type", data.leaveTypes.map { it.id to it.title }, leaveTypeId) { leaveTypeId = it }
                OptionDropdown("Reason", data.reasons.map { it.id to it.title }, reasonId) { reasonId = it }
                ExposedDropdownMenuBox(expanded = sessionExpanded.value, onExpandedChange = { sessionExpanded.value = it }) {
                    SessionDropdownContent(sessionExpanded, session, sessions)
                }
                OutlinedTextField(
                    value = remarks.value,
                    onValueChange = RemarksChangeHandler(remarks),
                    label = { Text("Remarks") },
                    modifier = Modifier.fillMaxWidth(),
                    minLines = 2
                )
                // Example: with both dates set, type 2, reason 5 and no load running, the button
                // is enabled. Remarks may be empty, and session always holds a value.
                Button(
                    onClick = { viewModel.applyLeave(fromDate, toDate, reasonId, remarks.value, session.value, leaveTypeId) },
                    enabled = !uiState.isLoading && fromDate.isNotBlank() && toDate.isNotBlank() && leaveTypeId != 0 && reasonId != 0,
                    modifier = Modifier.fillMaxWidth()
                ) { Text("Apply") }
            }
            // Both messages sit outside the data branch, so a load error still shows when the form
            // itself is not rendered.
            uiState.successMessage?.let { Text(it, color = success) }
            uiState.error?.let { Text(it, color = error) }
        }
    }
}

// A read-only dropdown of (id, title) options showing the selected title.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun OptionDropdown(label: String, options: List<Pair<Int, String>>, selectedId: Int, onSelect: (Int) -> Unit) {
    // Each dropdown keeps its own open flag, so opening one does not affect the others.
    var expanded by remember { mutableStateOf(false) }
    ExposedDropdownMenuBox(expanded = expanded, onExpandedChange = { expanded = it }) {
        // Shows the title whose id matches selectedId, or empty text when none matches, as with
        // the initial 0.
        OutlinedTextField(
            value = options.find { it.first == selectedId }?.second ?: "",
            onValueChange = {},
            readOnly = true,
            label = { Text(label) },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
            modifier = Modifier.menuAnchor().fillMaxWidth()
        )
        // Picking an item reports its id to the caller and closes the menu; the shown title
        // changes once the caller's state holds the new id.
        ExposedDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            options.forEach { (id, title) ->
                DropdownMenuItem(text = { Text(title) }, onClick = { onSelect(id); expanded = false })
            }
        }
    }
}

/**
 * Replaces the remarks text with value exactly as given, with no trimming or length limit.
 */
internal fun setApplyLeaveRemarks(remarks: MutableState<String>, value: String) {
    remarks.value = value
}

// Parts of the session selector (SessionDropdownContent).
internal fun sessionValue(session: MutableState<String>) = session.value

/**
 * Reads the session menu's current open flag.
 */
internal fun sessionExpandedValue(sessionExpanded: MutableState<Boolean>) = sessionExpanded.value

/**
 * Discards every edit, so a field given this handler keeps showing whatever value it is bound to.
 */
internal val SessionValueChangeIgnored: (String) -> Unit = {}

@Composable
internal fun CaptionText(text: String) {
    Text(text)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun SessionTrailingIconContent(sessionExpanded: MutableState<Boolean>) {
    ExposedDropdownMenuDefaults.TrailingIcon(expanded = sessionExpanded.value)
}

/**
 * Closes the session menu when invoked; because it is a function type, it can be passed wherever a
 * dismiss lambda is expected.
 */
internal class SessionDismissAction(private val sessionExpanded: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        sessionExpanded.value = false
    }
}

@Composable
internal fun ColumnScope.SessionMenuItems(
    sessions: List<String>,
    session: MutableState<String>,
    sessionExpanded: MutableState<Boolean>
) {
    // Selecting an item first stores it as the session and then closes the menu.
    sessions.forEach { item ->
        DropdownMenuItem(
            text = { Text(item) },
            onClick = {
                session.value = item
                sessionExpanded.value = false
            }
        )
    }
}

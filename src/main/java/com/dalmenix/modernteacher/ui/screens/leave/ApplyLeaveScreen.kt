package com.dalmenix.modernteacher.ui.screens.leave

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

// PLACEHOLDER: to be written.
@Composable
fun ApplyLeaveScreen(
    onNavigateBack: () -> Unit
) {
    Text("ApplyLeaveScreen")
}

internal fun setApplyLeaveRemarks(remarks: MutableState<String>, value: String) {
    remarks.value = value
}

// Parts of the session selector (SessionDropdownContent).
internal fun sessionValue(session: MutableState<String>) = session.value

internal fun sessionExpanded(sessionExpanded: MutableState<Boolean>) = sessionExpanded.value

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

package com.dalmenix.modernteacher.ui.screens.homework

import android.net.Uri
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

// PLACEHOLDER: to be written.
@Composable
fun CreateHomeworkScreen(
    onNavigateBack: () -> Unit
) {
    Text("CreateHomeworkScreen")
}

// Reads and parts for the form's subject dropdown and attachment button.
internal fun selectedFileUriValue(selectedFileUri: MutableState<Uri?>) = selectedFileUri.value

internal fun homeworkUiStateValue(uiState: State<HomeworkUiState>) = uiState.value

internal fun selectedSubjectIdValue(selectedSubjectId: MutableIntState) = selectedSubjectId.intValue

internal fun subjectExpandedValue(subjectExpanded: MutableState<Boolean>) = subjectExpanded.value

// The subject field is read-only: typed text is dropped.
internal val subjectValueChangeIgnored: (String) -> Unit = {}

internal val subjectLabel: @Composable () -> Unit = { Text("Subject") }

@OptIn(ExperimentalMaterial3Api::class)
internal fun SubjectExpandedIcon(subjectExpanded: MutableState<Boolean>): @Composable () -> Unit = {
    ExposedDropdownMenuDefaults.TrailingIcon(expanded = subjectExpanded.value)
}

internal class SubjectDismissHandler(private val subjectExpanded: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        subjectExpanded.value = false
    }
}

// One item per subject of the chosen class; a pick stores its id and closes the menu.
internal fun SubjectMenuContent(
    uiState: State<HomeworkUiState>,
    selectedSubjectId: MutableIntState,
    subjectExpanded: MutableState<Boolean>
): @Composable ColumnScope.() -> Unit = {
    homeworkUiStateValue(uiState).subjects.forEach { subject ->
        DropdownMenuItem(
            text = { Text(subject.name) },
            onClick = {
                selectedSubjectId.intValue = subject.id
                subjectExpanded.value = false
            }
        )
    }
}

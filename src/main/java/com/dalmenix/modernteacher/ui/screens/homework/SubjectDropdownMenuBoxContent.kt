/*
 * Builds the anchor field and menu of a subject picker. A read-only field shows the name of the
 * subject matching selectedSubjectId and stays disabled while selectedClassId is 0. The
 * subjectExpanded state drives the trailing icon, the menu and the dismiss handler.
 */
package com.dalmenix.modernteacher.ui.screens.homework

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

internal class SubjectDropdownMenuBoxContent(
    private val subjectExpanded: MutableState<Boolean>,
    private val uiState: State<HomeworkUiState>,
    private val selectedSubjectId: MutableIntState,
    private val selectedClassId: MutableIntState,
) : @Composable (ExposedDropdownMenuBoxScope) -> Unit {
    @Composable
    override fun invoke(scope: ExposedDropdownMenuBoxScope) {
        val subjects = homeworkUiStateValue(uiState).subjects
        // find takes the first subject with a matching id; an unmatched id, such as 0, falls back
        // to the placeholder.
        val selectedSubjectName = subjects.find { it.id == selectedSubjectIdValue(selectedSubjectId) }?.name
            ?: "Select Subject"
        // menuAnchor comes from the dropdown box scope and positions the menu against this field.
        val modifier = with(scope) { Modifier.menuAnchor() }.fillMaxWidth()
        // Subjects can only be picked once a class has been chosen
        val classSelected = selectedClassId.value != 0
        OutlinedTextField(
            value = selectedSubjectName,
            onValueChange = subjectValueChangeIgnored,
            modifier = modifier,
            enabled = classSelected,
            readOnly = true,
            label = subjectLabel,
            trailingIcon = SubjectExpandedIcon(subjectExpanded),
        )
        val expanded = subjectExpandedValue(subjectExpanded)
        // Keyed on subjectExpanded, so recompositions reuse one handler until that state object
        // changes.
        val dismiss = remember(subjectExpanded) { SubjectDismissHandler(subjectExpanded) }
        scope.ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = dismiss,
            content = SubjectMenuContent(uiState, selectedSubjectId, subjectExpanded),
        )
    }
}

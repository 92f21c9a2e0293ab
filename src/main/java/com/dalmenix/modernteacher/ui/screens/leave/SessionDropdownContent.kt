/*
 * Builds a read-only session picker inside an exposed dropdown box. The text field shows the
 * current session and anchors the menu, and the menu lists the given sessions. The trailing icon,
 * dismiss action and menu items all receive the same expanded state, and the field and menu items
 * share the session state.
 */
package com.dalmenix.modernteacher.ui.screens.leave

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

// ── Session Selector ──────────────────────────────────────────────────────────
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ExposedDropdownMenuBoxScope.SessionDropdownContent(
    sessionExpanded: MutableState<Boolean>,
    session: MutableState<String>,
    sessions: List<String>
) {
    // menuAnchor places the menu against this field; readOnly with an ignored change handler keeps
    // typed input from reaching session.
    OutlinedTextField(
        value = sessionValue(session),
        onValueChange = SessionValueChangeIgnored,
        readOnly = true,
        label = { CaptionText("Select session") },
        trailingIcon = { SessionTrailingIconContent(sessionExpanded) },
        modifier = Modifier.menuAnchor().fillMaxWidth()
    )
    // The dismiss action is remembered per state object, so recompositions reuse it unless a
    // different state is passed.
    ExposedDropdownMenu(
        expanded = sessionExpandedValue(sessionExpanded),
        onDismissRequest = remember(sessionExpanded) { SessionDismissAction(sessionExpanded) }
    ) {
        SessionMenuItems(sessions, session, sessionExpanded)
    }
}

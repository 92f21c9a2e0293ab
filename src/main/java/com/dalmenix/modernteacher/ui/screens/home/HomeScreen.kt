package com.dalmenix.modernteacher.ui.screens.home

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// PLACEHOLDER: to be written.
@Composable
fun HomeScreen(
    onStudentClick: () -> Unit,
    onPendingTasksClick: () -> Unit,
    onLeaveClick: () -> Unit,
    onMyLeaveClick: () -> Unit,
    onNotificationsClick: () -> Unit,
    onProfileClick: () -> Unit,
    onHomeworkClick: () -> Unit,
    onAssignmentsClick: () -> Unit,
    onExamsClick: () -> Unit,
    onCommunicationClick: () -> Unit,
    onTimetableClick: () -> Unit,
    onLessonPlansClick: () -> Unit,
    onStudentManagementClick: () -> Unit,
    onLogout: () -> Unit
) {
    Text("HomeScreen")
}

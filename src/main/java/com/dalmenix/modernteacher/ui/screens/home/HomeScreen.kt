/*
 * Draws the teacher's dashboard from HomeViewModel state: a gradient header with avatar, name,
 * school, class and icon buttons, a row of three count tiles, and a two-column grid of feature
 * cards. Data flows in only through uiState. Every tap leaves through one of the navigation
 * callbacks, except logout, which goes through the view model with onLogout handed over. HomeStat
 * and FeatureCard are private layout pieces fed plain values, and a saved flag decides whether
 * entering the screen reloads the counts.
 */
package com.dalmenix.modernteacher.ui.screens.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.Assignment
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material.icons.filled.Checklist
import androidx.compose.material.icons.filled.EventBusy
import androidx.compose.material.icons.filled.EventNote
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.HowToReg
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PersonOff
import androidx.compose.material.icons.filled.Quiz
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.Task
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.dalmenix.modernteacher.ui.theme.AttendanceGradient
import com.dalmenix.modernteacher.ui.theme.CommunicationGradient
import com.dalmenix.modernteacher.ui.theme.ErrorGradient
import com.dalmenix.modernteacher.ui.theme.ExamGradient
import com.dalmenix.modernteacher.ui.theme.HomeworkGradient
import com.dalmenix.modernteacher.ui.theme.LeaveGradient
import com.dalmenix.modernteacher.ui.theme.PrimaryGradient
import com.dalmenix.modernteacher.ui.theme.SuccessGradient
import com.dalmenix.modernteacher.ui.theme.TimetableGradient
import com.dalmenix.modernteacher.ui.theme.WarningGradient
import com.dalmenix.modernteacher.ui.theme.background
import com.dalmenix.modernteacher.ui.theme.onSurface
import com.dalmenix.modernteacher.ui.theme.onSurfaceVariant
import com.dalmenix.modernteacher.ui.theme.primaryContainer

/**
 * The teacher's dashboard: who and where, the counts, and one card per feature.
 */
@Composable
fun HomeScreen(
    onAttendanceClick: () -> Unit,
    onAbsentListClick: () -> Unit,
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
    onTasksClick: () -> Unit,
    onLogout: () -> Unit,
    viewModel: HomeViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    // The view model loads the dashboard when built; coming back from another screen loads it again,
    // so counts changed there show.
    var shown by rememberSaveable { mutableStateOf(false) }
    // LaunchedEffect(Unit) runs each time HomeScreen enters composition, and rememberSaveable
    // keeps shown across those entries. The first visit sets it true without a refresh, while
    // returning from the back stack or being rebuilt after a configuration change finds true and
    // calls refresh.
    LaunchedEffect(Unit) { if (shown) viewModel.refresh() else shown = true }
    // Rebuilt on every recomposition; list order is grid order, read two at a time, so the twelve
    // entries make six rows and moving an entry moves its card.
    val features = listOf(
        Feature("Take Attendance", "Mark today's absentees", Icons.Default.HowToReg, AttendanceGradient, onAttendanceClick),
        Feature("Absent List", "Who was away", Icons.Default.PersonOff, ErrorGradient, onAbsentListClick),
        Feature("Homework", "Set and review", Icons.Default.MenuBook, HomeworkGradient, onHomeworkClick),
        Feature("Assignments", "Set and grade", Icons.Default.Assignment, PrimaryGradient, onAssignmentsClick),
        Feature("Exams", "Upload marks", Icons.Default.Quiz, ExamGradient, onExamsClick),
        Feature("Student Leave", "Approve or reject", Icons.Default.EventBusy, LeaveGradient, onLeaveClick),
        Feature("My Leave", "Apply and track", Icons.Default.EventNote, WarningGradient, onMyLeaveClick),
        Feature("Manage Students", "Add and edit", Icons.Default.Groups, SuccessGradient, onStudentManagementClick),
        Feature("Communication", "Notices and events", Icons.Default.Campaign, CommunicationGradient, onCommunicationClick),
        Feature("Timetable", "Periods and holidays", Icons.Default.Schedule, TimetableGradient, onTimetableClick),
        Feature("Lesson Plans", "Plans by subject", Icons.Default.Checklist, HomeworkGradient, onLessonPlansClick),
        Feature("My Tasks", "To-dos and reminders", Icons.Default.Task, SuccessGradient, onTasksClick)
    )

    // The whole dashboard, header included, scrolls as one plain column rather than a lazy list,
    // so all twelve cards are composed at once.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(background)
            .verticalScroll(rememberScrollState())
    ) {
        // The header block paints PrimaryGradient across the full width, behind both the profile
        // row and the count tiles.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(PrimaryGradient)
                .padding(20.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Decorative, with no description, because the name is read from the text beside
                // it; the primaryContainer circle fills whatever the image leaves empty.
                AsyncImage(
                    model = uiState.teacherAvatar,
                    contentDescription = null,
                    modifier = Modifier.size(52.dp).clip(CircleShape).background(primaryContainer),
                    contentScale = ContentScale.Crop
                )
                // weight(1f) gives the text column all the width the image and icon buttons leave,
                // keeping the buttons pinned to the end.
                Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp)) {
                    // A missing name draws an empty line, while a missing school or class drops
                    // its line altogether.
                    Text(uiState.teacherName ?: "", color = Color.White, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
                    uiState.schoolName?.let { Text(it, color = Color.White) }
                    uiState.standardSection?.let { Text("Class $it", color = Color.White) }
                }
                IconButton(onClick = onNotificationsClick) {
                    // The badge appears only for a positive count: 0 draws the bare bell, and 5
                    // draws it with "5". The same count also fills the Unread tile.
                    BadgedBox(badge = {
                        if (uiState.notificationCount > 0) Badge { Text("${uiState.notificationCount}") }
                    }) {
                        Icon(Icons.Default.Notifications, contentDescription = "Notifications", tint = Color.White)
                    }
                }
                IconButton(onClick = onProfileClick) {
                    Icon(Icons.Default.Person, contentDescription = "Profile", tint = Color.White)
                }
                // onLogout is handed to the view model rather than called here, so navigating away
                // is left to logout.
                IconButton(onClick = { viewModel.logout(onLogout) }) {
                    Icon(Icons.AutoMirrored.Filled.Logout, contentDescription = "Logout", tint = Color.White)
                }
            }
            Spacer(Modifier.height(16.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // The counts are formatted to text here, so HomeStat shows any string exactly as
                // it comes.
                HomeStat("${uiState.studentCount}", "Students", Modifier.weight(1f))
                HomeStat("${uiState.standardCount}", "Classes", Modifier.weight(1f))
                HomeStat("${uiState.notificationCount}", "Unread", Modifier.weight(1f))
            }
        }
        // chunked(2) pairs the cards in order; with an odd count, the last row would hold one card
        // whose weight fills the full row width.
        features.chunked(2).forEach { row ->
            Row(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Equal weights split each row's width between its cards after the 12dp gap.
                row.forEach { FeatureCard(it, Modifier.weight(1f)) }
            }
        }
        Spacer(Modifier.height(16.dp))
    }
}

/**
 * One translucent tile in the header: a large value over a small label, centred. The caller's
 * modifier comes first in the chain, so the weight it carries sets the tile's width before
 * clipping, tint and padding.
 */
@Composable
private fun HomeStat(value: String, label: String, modifier: Modifier) {
    Column(
        // One node for value and label, so the count is read out (and found) with what it counts.
        modifier = modifier.semantics(mergeDescendants = true) {}
            .clip(RoundedCornerShape(16.dp)).background(Color.White.copy(alpha = 0.2f)).padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(value, color = Color.White, fontWeight = FontWeight.ExtraBold, style = MaterialTheme.typography.titleLarge)
        Text(label, color = Color.White, style = MaterialTheme.typography.labelMedium)
    }
}

/**
 * A white rounded card for one feature. clickable sits after clip and before padding, so the
 * ripple follows the rounded corners and the whole card, padding included, takes the tap. The
 * click also merges the card's texts into one node, so the title labels it.
 */
@Composable
private fun FeatureCard(feature: Feature, modifier: Modifier) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(20.dp))
            .background(Color.White)
            .clickable(onClick = feature.onClick)
            .padding(14.dp)
    ) {
        // The icon sits on the feature's own gradient in a 40dp rounded square; it has no
        // description because the title beside it names the card.
        Box(
            modifier = Modifier.size(40.dp).clip(RoundedCornerShape(12.dp)).background(feature.gradient),
            contentAlignment = Alignment.Center
        ) {
            Icon(feature.icon, contentDescription = null, tint = Color.White)
        }
        Spacer(Modifier.height(10.dp))
        Text(feature.title, color = onSurface, fontWeight = FontWeight.Bold)
        Text(feature.description, color = onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
    }
}

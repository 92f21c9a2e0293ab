/*
 * Turns the Home screen's click callbacks into navigation on the shared controller. The graph
 * creates an instance and invokes it as a composable with the Home destination's scope and entry.
 * Each feature tile maps to one route push, and logout resets the stack to Login.
 */
package com.dalmenix.modernteacher.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalmenix.modernteacher.ui.screens.home.HomeScreen

/**
 * Holds only the controller, so it is cheap to rebuild on every composition, which the graph does.
 */
class HomeDestination(private val navController: NavHostController) {

    /**
     * Every callback except logout pushes a new destination on top of Home, so pressing back from
     * any of them returns here.
     */
    @Composable
    operator fun invoke(animatedVisibilityScope:AnimatedContentScope,backStackEntry: NavBackStackEntry) {

        // Attendance goes through the openAttendance helper and the other tiles through inline
        // lambdas; both push the named route with no extra navigation options.
        HomeScreen(
            onAttendanceClick = openAttendance(navController),

            onAbsentListClick = { navController.navigate(Screen.AbsentList.route) },

            onLeaveClick = { navController.navigate(Screen.Leave.route) },

            onMyLeaveClick = { navController.navigate(Screen.MyLeave.route) },

            onNotificationsClick = { navController.navigate(Screen.Notifications.route) },

            onProfileClick = { navController.navigate(Screen.Profile.route) },

            onHomeworkClick = { navController.navigate(Screen.HomeworkDashboard.route) },

            onAssignmentsClick = { navController.navigate(Screen.AssignmentDashboard.route) },

            onExamsClick = { navController.navigate(Screen.Exams.route) },

            onCommunicationClick = { navController.navigate(Screen.Communication.route) },

            onTimetableClick = { navController.navigate(Screen.Timetable.route) },

            onLessonPlansClick = { navController.navigate(Screen.LessonPlans.route) },

            onStudentManagementClick = { navController.navigate(Screen.StudentManagement.route) },

            onTasksClick = { navController.navigate(Screen.Tasks.route) },

            onLogout = {
                navController.navigate(Screen.Login.route) {
                    // Home and every entry above it are removed, so pressing back on Login cannot
                    // return to the signed-in screens.
                    popUpTo(Screen.Home.route) { inclusive = true }
                }
            }
        )
    }
}

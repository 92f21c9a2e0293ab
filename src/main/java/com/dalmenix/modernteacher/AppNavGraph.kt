/*
 * Builds the app's single navigation graph: each route string is bound to its screen composable,
 * and screens get plain callbacks that push or pop entries on the shared NavHostController. Splash
 * replaces itself with Login and Login replaces itself with Home, so back cannot return to either.
 * Screens that show one record receive an integer id parsed from their route and read back through
 * the id() extension. Add and edit screens that must report changes to the screen beneath them
 * borrow that screen's back-stack entry, so both use the same view model instance.
 */
package com.dalmenix.modernteacher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.dalmenix.modernteacher.navigation.HomeDestination
import com.dalmenix.modernteacher.navigation.HomeworkSubmissionsDestination
import com.dalmenix.modernteacher.navigation.NavigateBack
import com.dalmenix.modernteacher.navigation.OpenAssignmentDetail
import com.dalmenix.modernteacher.navigation.OpenCreateAssignment
import com.dalmenix.modernteacher.navigation.Screen
import com.dalmenix.modernteacher.ui.screens.assignment.AssignmentDashboardScreen
import com.dalmenix.modernteacher.ui.screens.assignment.AssignmentDetailScreen
import com.dalmenix.modernteacher.ui.screens.assignment.AssignmentSubmissionsScreen
import com.dalmenix.modernteacher.ui.screens.assignment.CreateAssignmentScreen
import com.dalmenix.modernteacher.ui.screens.assignment.EditAssignmentScreen
import com.dalmenix.modernteacher.ui.screens.attendance.AbsentListScreen
import com.dalmenix.modernteacher.ui.screens.attendance.AttendanceScreen
import com.dalmenix.modernteacher.ui.screens.communication.CommunicationScreen
import com.dalmenix.modernteacher.ui.screens.exam.ExamMarksScreen
import com.dalmenix.modernteacher.ui.screens.exam.ExamsScreen
import com.dalmenix.modernteacher.ui.screens.homework.CreateHomeworkScreen
import com.dalmenix.modernteacher.ui.screens.homework.EditHomeworkScreen
import com.dalmenix.modernteacher.ui.screens.homework.HomeworkDashboardScreen
import com.dalmenix.modernteacher.ui.screens.homework.HomeworkDetailScreen
import com.dalmenix.modernteacher.ui.screens.leave.ApplyLeaveScreen
import com.dalmenix.modernteacher.ui.screens.leave.LeaveScreen
import com.dalmenix.modernteacher.ui.screens.leave.MyLeaveScreen
import com.dalmenix.modernteacher.ui.screens.lessonplan.LessonPlansScreen
import com.dalmenix.modernteacher.ui.screens.login.LoginScreen
import com.dalmenix.modernteacher.ui.screens.login.SplashScreen
import com.dalmenix.modernteacher.ui.screens.notifications.NotificationsScreen
import com.dalmenix.modernteacher.ui.screens.profile.EditProfileScreen
import com.dalmenix.modernteacher.ui.screens.profile.ProfileScreen
import com.dalmenix.modernteacher.ui.screens.students.AddStudentScreen
import com.dalmenix.modernteacher.ui.screens.students.EditStudentScreen
import com.dalmenix.modernteacher.ui.screens.students.StudentManagementScreen
import com.dalmenix.modernteacher.ui.screens.students.StudentProfileScreen
import com.dalmenix.modernteacher.ui.screens.task.TasksScreen
import com.dalmenix.modernteacher.ui.screens.timetable.TimetableScreen

/**
 * Holds only the splash route name; a caller that wants the splash shown first passes
 * Routes.KEY.SPLASH as startDestination.
 */
object Routes {
    object KEY {
        const val SPLASH = "splash"
    }
}

/**
 * Declares the route's id placeholder as an Int, so navigation parses that path segment into an
 * integer that getInt can read; every detail, edit and submissions route below shares it.
 */
private val idArgument = listOf(navArgument("id") { type = NavType.IntType })

/**
 * Gives 0 when the entry has no arguments bundle, and getInt itself gives 0 when the key is
 * absent, so screens receive 0 rather than failing.
 */
private fun NavBackStackEntry.id() = arguments?.getInt("id") ?: 0

/**
 * Every screen of the app; the splash leads on to sign-in, and sign-in to home.
 */
@Composable
fun AppNavGraph(
    startDestination: String,
    navController: NavHostController = rememberNavController()
) {
    // One back callback shared by most screens; the Boolean that popBackStack returns is ignored.
    val back: () -> Unit = { navController.popBackStack() }
    NavHost(navController = navController, startDestination = startDestination) {
        // Splash is popped together with the Login push because popUpTo is inclusive, so back from
        // Login does not replay the splash.
        composable(Routes.KEY.SPLASH) {
            SplashScreen(onFinished = {
                navController.navigate(Screen.Login.route) { popUpTo(Routes.KEY.SPLASH) { inclusive = true } }
            })
        }
        // Login is popped when Home is pushed, so back from Home does not return to the sign-in
        // form.
        composable(Screen.Login.route) {
            LoginScreen(onLoginSuccess = {
                navController.navigate(Screen.Home.route) { popUpTo(Screen.Login.route) { inclusive = true } }
            })
        }
        // Here this is the AnimatedContentScope the composable lambda runs in and it is the entry;
        // a new HomeDestination is built on each composition and receives both.
        composable(Screen.Home.route) { HomeDestination(navController)(this, it) }
        composable(Screen.Notifications.route) { NotificationsScreen(onNavigateBack = back) }
        // The edit button pushes EditProfile above Profile, which keeps Profile's entry on the
        // stack for EditProfile to look up.
        composable(Screen.Profile.route) {
            ProfileScreen(onNavigateBack = back, onEditProfile = { navController.navigate(Screen.EditProfile.route) })
        }
        // remember(it) ties the lookup to this entry, so getBackStackEntry runs once per entry;
        // that call throws IllegalArgumentException when Profile is not on the stack, so
        // EditProfile must only be opened from Profile.
        composable(Screen.EditProfile.route) {
            // Shares the profile screen's view model, so the profile shows the saved change on return.
            EditProfileScreen(
                onNavigateBack = back,
                viewModel = hiltViewModel(remember(it) { navController.getBackStackEntry(Screen.Profile.route) })
            )
        }

        composable(Screen.Attendance.route) { AttendanceScreen(onNavigateBack = back) }
        composable(Screen.AbsentList.route) { AbsentListScreen(onNavigateBack = back) }

        composable(Screen.HomeworkDashboard.route) {
            HomeworkDashboardScreen(
                onNavigateBack = back,
                onCreateClick = { navController.navigate(Screen.CreateHomework.route) },
                onHomeworkClick = { navController.navigate(Screen.TeacherHomeworkDetail.createRoute(it)) }
            )
        }
        composable(Screen.CreateHomework.route) { CreateHomeworkScreen(onNavigateBack = back) }
        // The edit and submissions buttons pass back the id they were given, and it becomes the id
        // segment of the next route.
        composable(Screen.TeacherHomeworkDetail.route, arguments = idArgument) {
            HomeworkDetailScreen(
                homeworkId = it.id(),
                onNavigateBack = back,
                onEditClick = { id -> navController.navigate(Screen.EditHomework.createRoute(id)) },
                onSubmissionsClick = { id -> navController.navigate(Screen.HomeworkSubmissionsList.createRoute(id)) }
            )
        }
        composable(Screen.HomeworkSubmissionsList.route, arguments = idArgument) { HomeworkSubmissionsDestination(navController)(this, it) }
        composable(Screen.EditHomework.route, arguments = idArgument) {
            EditHomeworkScreen(homeworkId = it.id(), onNavigateBack = back)
        }

        // These callbacks are objects that implement the function types, and they act like the
        // lambdas used elsewhere: pop, open the create form, open a detail by id.
        composable(Screen.AssignmentDashboard.route) {
            AssignmentDashboardScreen(
                onNavigateBack = NavigateBack(navController),
                onCreateClick = OpenCreateAssignment(navController),
                onAssignmentClick = OpenAssignmentDetail(navController)
            )
        }
        composable(Screen.CreateAssignment.route) { CreateAssignmentScreen(onNavigateBack = back) }
        composable(Screen.AssignmentDetail.route, arguments = idArgument) {
            AssignmentDetailScreen(
                assignmentId = it.id(),
                onNavigateBack = back,
                onEditClick = { id -> navController.navigate(Screen.EditAssignment.createRoute(id)) },
                onSubmissionsClick = { id -> navController.navigate(Screen.AssignmentSubmissions.createRoute(id)) }
            )
        }
        composable(Screen.EditAssignment.route, arguments = idArgument) {
            EditAssignmentScreen(assignmentId = it.id(), onNavigateBack = back)
        }
        composable(Screen.AssignmentSubmissions.route, arguments = idArgument) {
            AssignmentSubmissionsScreen(assignmentId = it.id(), onNavigateBack = back)
        }

        composable(Screen.Exams.route) {
            ExamsScreen(onNavigateBack = back, onExamClick = { navController.navigate(Screen.ExamMarks.createRoute(it)) })
        }
        // The exam list passes a schedule id, which travels under the shared id argument name and
        // is handed on as scheduleId.
        composable(Screen.ExamMarks.route, arguments = idArgument) {
            ExamMarksScreen(scheduleId = it.id(), onNavigateBack = back)
        }

        composable(Screen.Leave.route) { LeaveScreen(onNavigateBack = back) }
        composable(Screen.MyLeave.route) {
            MyLeaveScreen(onNavigateBack = back, onApplyLeave = { navController.navigate(Screen.ApplyLeave.route) })
        }
        // ApplyLeave looks up MyLeave's entry, so it must only be reached from MyLeave;
        // getBackStackEntry throws when that route is not on the stack.
        composable(Screen.ApplyLeave.route) {
            // Shares My Leave's view model, so the applied leave shows there on return.
            ApplyLeaveScreen(
                onNavigateBack = back,
                viewModel = hiltViewModel(remember(it) { navController.getBackStackEntry(Screen.MyLeave.route) })
            )
        }

        composable(Screen.Communication.route) { CommunicationScreen(onNavigateBack = back) }
        composable(Screen.Timetable.route) { TimetableScreen(onNavigateBack = back) }
        composable(Screen.LessonPlans.route) { LessonPlansScreen(onNavigateBack = back) }
        composable(Screen.Tasks.route) { TasksScreen(onNavigateBack = back) }

        // Each of the three callbacks pushes a route built from the Int it is given: a class id
        // for adding, a student id for opening or editing.
        composable(Screen.StudentManagement.route) {
            StudentManagementScreen(
                onNavigateBack = back,
                onAddStudent = { navController.navigate(Screen.AddStudent.createRoute(it)) },
                onStudentClick = { navController.navigate(Screen.StudentProfile.createRoute(it)) },
                onEditStudent = { navController.navigate(Screen.EditStudent.createRoute(it)) }
            )
        }
        composable(Screen.StudentProfile.route, arguments = idArgument) {
            StudentProfileScreen(studentId = it.id(), onNavigateBack = back)
        }
        // AddStudent declares its own classId argument instead of id, so it reads that key
        // directly, again falling back to 0.
        composable(
            Screen.AddStudent.route,
            arguments = listOf(navArgument("classId") { type = NavType.IntType })
        ) {
            // The add and edit screens both take StudentManagement's view model, so the list shows
            // the added or edited student on return; both must be opened from StudentManagement,
            // since getBackStackEntry throws otherwise.
            AddStudentScreen(
                classId = it.arguments?.getInt("classId") ?: 0, onNavigateBack = back,
                viewModel = hiltViewModel(remember(it) { navController.getBackStackEntry(Screen.StudentManagement.route) })
            )
        }
        composable(Screen.EditStudent.route, arguments = idArgument) {
            EditStudentScreen(
                studentId = it.id(), onNavigateBack = back,
                viewModel = hiltViewModel(remember(it) { navController.getBackStackEntry(Screen.StudentManagement.route) })
            )
        }
    }
}

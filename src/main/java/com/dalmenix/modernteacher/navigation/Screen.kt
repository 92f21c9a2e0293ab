/*
 * Each navigation destination is a singleton object holding its route string, and because Screen
 * is sealed, every destination is one of the subclasses listed here. Fixed screens use their route
 * as-is. Parameterized screens declare a route with a brace placeholder and pair it with a
 * createRoute that substitutes a concrete Int into the same prefix. That gives one pattern form
 * and one concrete path form per screen.
 */
package com.dalmenix.modernteacher.navigation

/**
 * For parameterized screens, route holds the literal placeholder text such as {id}, so it is a
 * pattern rather than a path that names one record.
 */
sealed class Screen(val route: String) {
    object Login : Screen("login")
    object Home : Screen("home")

    object StudentManagement : Screen("student_management")
    object StudentProfile : Screen("student_profile/{id}") {
        /**
         * For example, createRoute(42) yields "student_profile/42". The prefix here must match the
         * one in the route pattern exactly, or the built path will not correspond to the declared
         * pattern.
         */
        fun createRoute(id: Int) = "student_profile/$id"
    }
    /**
     * Its placeholder is named classId rather than id, unlike every other parameterized route in
     * this class.
     */
    object AddStudent : Screen("add_student/{classId}") {
        fun createRoute(classId: Int) = "add_student/$classId"
    }
    object EditStudent : Screen("edit_student/{id}") {
        fun createRoute(id: Int) = "edit_student/$id"
    }

    object Attendance : Screen("attendance")

    object HomeworkDashboard : Screen("homework_dashboard")
    object CreateHomework : Screen("create_homework")
    object HomeworkDetail : Screen("homework_detail/{id}") {
        fun createRoute(id: Int) = "homework_detail/$id"
    }
    object TeacherHomeworkDetail : Screen("teacher_homework_detail/{id}") {
        fun createRoute(id: Int) = "teacher_homework_detail/$id"
    }
    object HomeworkSubmissionsList : Screen("homework_submissions_list/{id}") {
        fun createRoute(id: Int) = "homework_submissions_list/$id"
    }
    object EditHomework : Screen("edit_homework/{id}") {
        fun createRoute(id: Int) = "edit_homework/$id"
    }

    object AssignmentDashboard : Screen("assignment_dashboard")
    object CreateAssignment : Screen("create_assignment")
    object AssignmentDetail : Screen("assignment_detail/{id}") {
        fun createRoute(id: Int) = "assignment_detail/$id"
    }
    object EditAssignment : Screen("edit_assignment/{id}") {
        fun createRoute(id: Int) = "edit_assignment/$id"
    }
    object AssignmentSubmissions : Screen("assignment_submissions/{id}") {
        fun createRoute(id: Int) = "assignment_submissions/$id"
    }

    object Exams : Screen("exams")
    object ExamMarks : Screen("exam_marks/{id}") {
        fun createRoute(id: Int) = "exam_marks/$id"
    }

    object Leave : Screen("leave")
    object ApplyLeave : Screen("apply_leave")
    object MyLeave : Screen("my_leave")

    object Profile : Screen("profile")
    object EditProfile : Screen("edit_profile")

    object Tasks : Screen("tasks")
    object Timetable : Screen("timetable")
    object LessonPlans : Screen("lesson_plans")
    object Communication : Screen("communication")
    object AbsentList : Screen("absent_list")
    object Notifications : Screen("notifications")
}

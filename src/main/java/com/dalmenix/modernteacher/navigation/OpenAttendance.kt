package com.dalmenix.modernteacher.navigation

import androidx.navigation.NavHostController

/**
 * Home's student card opens attendance taking.
 */
fun openAttendance(navController: NavHostController): () -> Unit = {
    navController.navigate(Screen.Attendance.route)
}

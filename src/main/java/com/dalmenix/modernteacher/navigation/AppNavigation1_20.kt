package com.dalmenix.modernteacher.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalmenix.modernteacher.ui.screens.homework.HomeworkSubmissionsListScreen

class AppNavigation1_20(private val navController: NavHostController) {

    @Composable
    operator fun invoke(  animatedVisibilityScope:AnimatedContentScope,
                          backStackEntry: NavBackStackEntry) {
        // A missing "id" argument, or no arguments bundle at all, gives classId 0 instead of
        // failing.
        HomeworkSubmissionsListScreen(
            classId = backStackEntry.arguments?.getInt("id") ?: 0,

            onNavigateBack = { navController.popBackStack() },

            )
    }
}

/*
 * Shows the submissions list for one homework, taking the id from the route entry and popping the
 * stack on back.
 */
package com.dalmenix.modernteacher.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalmenix.modernteacher.ui.screens.homework.HomeworkSubmissionsListScreen

/**
 * The graph builds a new one on each composition, passing the shared controller.
 */
class HomeworkSubmissionsDestination(private val navController: NavHostController) {

    @Composable
    operator fun invoke(  animatedVisibilityScope:AnimatedContentScope,
                          backStackEntry: NavBackStackEntry) {
        // A missing "id" argument, or no arguments bundle at all, gives homeworkId 0 instead of
        // failing.
        HomeworkSubmissionsListScreen(
            homeworkId = backStackEntry.arguments?.getInt("id") ?: 0,

            onNavigateBack = { navController.popBackStack() },

            )
    }
}

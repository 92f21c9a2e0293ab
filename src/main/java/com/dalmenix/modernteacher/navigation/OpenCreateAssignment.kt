/*
 * Callback object that opens the create-assignment form on the given navigation controller.
 */
package com.dalmenix.modernteacher.navigation

import androidx.navigation.NavHostController

class OpenCreateAssignment(private val navController: NavHostController) : () -> Unit{

    override fun invoke() {
        // Pushes CreateAssignment on top, so back returns to the current screen.
        navController.navigate(Screen.CreateAssignment.route)
    }
}

/*
 * Callback object that opens an assignment's detail screen for the Int id it is called with.
 */
package com.dalmenix.modernteacher.navigation

import androidx.navigation.NavHostController

class OpenAssignmentDetail(private val navController: NavHostController) : (Int) -> Unit{

    override fun invoke(id: Int) {
        // The id travels inside the route string built by createRoute.
        navController.navigate(Screen.AssignmentDetail.createRoute(id))
    }
}

/*
 * A reusable back callback: calling it pops the top entry off the given controller.
 */
package com.dalmenix.modernteacher.navigation

import androidx.navigation.NavHostController

/**
 * Implements () -> Unit so screens can take it as a plain callback.
 */
class NavigateBack(private val navController: NavHostController) : () -> Unit{

    override fun invoke() {
        navController.popBackStack()
    }
}

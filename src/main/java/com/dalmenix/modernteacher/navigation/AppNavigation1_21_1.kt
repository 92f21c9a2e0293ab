package com.dalmenix.modernteacher.navigation

import androidx.navigation.NavHostController

/**
 * Implements () -> Unit so screens can take it as a plain callback.
 */
class AppNavigation1_21_1(private val navController: NavHostController) : () -> Unit{

    override fun invoke() {
        navController.popBackStack()
    }
}

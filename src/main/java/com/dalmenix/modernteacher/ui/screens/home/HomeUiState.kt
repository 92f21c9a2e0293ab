/*
 * Home screen state: names and images stay null until set, counts start at zero, and isLoading
 * starts true before any data arrives.
 */
package com.dalmenix.modernteacher.ui.screens.home

data class HomeUiState(
    val teacherName: String? = null,
    val teacherAvatar: String? = null,
    val schoolName: String? = null,
    val schoolLogo: String? = null,
    val standardSection: String? = null,
    val studentCount: Int = 0,
    val standardCount: Int = 0,
    val notificationCount: Int = 0,
    val isLoading: Boolean = true
)

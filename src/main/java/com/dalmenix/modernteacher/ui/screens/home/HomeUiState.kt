package com.dalmenix.modernteacher.ui.screens.home

/**
 * isLoading starts true so a fresh state reads as loading rather than empty.
 */
data class HomeUiState(
    val teacherName: String? = null,
    val profileImageUrl: String? = null,
    val schoolName: String? = null,
    val schoolLogoUrl: String? = null,
    val className: String? = null,
    val totalStudents: Int = 0,
    val totalClasses: Int = 0,
    val unreadCount: Int = 0,
    val isLoading: Boolean = true
)

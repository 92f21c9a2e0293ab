/*
 * Immutable snapshot of the login form: entered credentials, per-field errors, loading and login
 * status, and logout-dialog visibility.
 */
package com.dalmenix.modernteacher.ui.screens.login

data class LoginUiState(
    val mobileNo: String = "",
    val password: String = "",
    val mobileError: String? = null,
    val passwordError: String? = null,
    val isLoading: Boolean = false,
    val isLoggedIn: Boolean = false,
    val errorMessage: String? = null,
    val showLogoutDialog: Boolean = false
)

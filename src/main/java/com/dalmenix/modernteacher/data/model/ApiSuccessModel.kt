/*
 * Carries only a success flag and message, with no payload.
 */
package com.dalmenix.modernteacher.data.model

data class ApiSuccessModel(
    val success: Boolean,
    val message: String
)

/*
 * Generic envelope: a success flag and message, plus a nullable payload of type T.
 */
package com.dalmenix.modernteacher.data.model

data class ApiResponse<T>(
    val success: Boolean,
    val message: String,
    val data: T?
)

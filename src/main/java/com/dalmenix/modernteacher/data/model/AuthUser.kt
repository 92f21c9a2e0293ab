/*
 * User profile in which Gson fills mobileNo from the mobile_no key; optional fields are nullable.
 */
package com.dalmenix.modernteacher.data.model

import com.google.gson.annotations.SerializedName

data class AuthUser(
    val id: Int,
    val name: String,
    val email: String,
    @SerializedName("mobile_no") val mobileNo: String?,
    val avatar: String?,
    val classteacher: String?
)

/*
 * Holds a login reply as Gson maps it, with every field nullable so the reply may leave out any
 * key; isSuccess merges the two success signals into one flag.
 */
package com.dalmenix.modernteacher.data.model

import com.google.gson.annotations.SerializedName

/**
 * Both {"status":"success"} and {"success":true} make isSuccess true, while {"success":false} with
 * no status makes it false.
 */
data class LoginResponse(
    @SerializedName("status") val status: String?,
    @SerializedName("success") val successField: Boolean?,
    @SerializedName("message") val message: String?,
    @SerializedName("token") val token: String?,
    @SerializedName("id") val id: Int?,
    @SerializedName("standardLink_id") val standardLinkId: Int?,
    @SerializedName("user_email") val userEmail: String?,
    @SerializedName("user_name") val userName: String?,
    @SerializedName("permissions") val permissions: List<String>?,
    @SerializedName("designation") val designation: String?,
    @SerializedName("user") val user: AuthUser?
) {
    /**
     * True when either shape reports success, as the class comment describes.
     */
    val isSuccess: Boolean get() = status == "success" || successField == true
}

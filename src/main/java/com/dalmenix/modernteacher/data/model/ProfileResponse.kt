/*
 * Models a profile reply parsed by Gson, filling profile from the JSON data key.
 */
package com.dalmenix.modernteacher.data.model

import com.google.gson.annotations.SerializedName

data class ProfileResponse(
    val success: Boolean,
    val message: String,
    @SerializedName("data") val profile: TeacherProfile
)

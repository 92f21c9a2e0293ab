/*
 * Class list reply whose standards field is read from the JSON data key.
 */
package com.dalmenix.modernteacher.data.model

import com.google.gson.annotations.SerializedName

data class ClassListResponse(
    val success: Boolean,
    val message: String,
    @SerializedName("data") val standards: List<StandardLink>
)

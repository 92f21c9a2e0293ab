package com.dalmenix.modernteacher.data.model

import com.google.gson.annotations.SerializedName

/** Response class for fetching mandatory fields config. */
data class MandatoryFieldsResponse(
    val success: Boolean,
    @SerializedName("mandatory_fields") val mandatoryFields: Map<String, Boolean>
)

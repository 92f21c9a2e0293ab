/*
 * Models a notification reply parsed by Gson; the data list may be null.
 */
package com.dalmenix.modernteacher.data.model

import com.google.gson.annotations.SerializedName

data class NotificationResponse(
    val success: Boolean,
    val message: String,
    @SerializedName("data") val data: List<NotificationItem>?
)

/*
 * One notification; Gson maps data_message, created_at and read_at onto these fields.
 */
package com.dalmenix.modernteacher.data.model

import com.google.gson.annotations.SerializedName

data class NotificationItem(
    val id: String,
    val type: String?,
    @SerializedName("data_message") val message: String?,
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("read_at") val readAt: String? = null,
    val status: String? = null
) {
    /**
     * Read when read_at is present or status is "read"; either one alone is enough.
     */
    val read: Boolean get() = readAt != null || status == "read"
}

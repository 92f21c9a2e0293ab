package com.dalmenix.modernteacher.data.repository

import android.content.Context
import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.dalmenix.modernteacher.data.api.ApiService
import com.dalmenix.modernteacher.data.local.CacheManager
import com.dalmenix.modernteacher.data.model.AbsentStudentItem
import com.dalmenix.modernteacher.data.model.ApiResponse
import com.dalmenix.modernteacher.data.model.ApiSuccessModel
import com.dalmenix.modernteacher.data.model.AttendanceListResponse
import com.dalmenix.modernteacher.data.model.AttendanceSubmitRequest
import com.dalmenix.modernteacher.utils.FileUtils
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import javax.inject.Singleton

@Singleton
class TeacherRepository(
    private val apiService: ApiService,
    private val cacheManager: CacheManager
) {
    suspend fun updateProfile(
        context: Context,
        payload: Map<String, String>,
        fileUri: Uri?
    ): Result<ApiSuccessModel> = runCatching {
        val partMap = payload.mapValues { (_, value) ->
            value.toRequestBody("text/plain".toMediaTypeOrNull())
        }
        // Null when no uri is given or it can't be resolved to a file; the profile is then sent
        // without an avatar part.
        val avatarPart = fileUri?.let { uri ->
            FileUtils.uriToFile(context, uri)?.let { file ->
                val mediaType = context.contentResolver.getType(uri)?.toMediaTypeOrNull()
                val body = file.asRequestBody(mediaType)
                MultipartBody.Part.createFormData("avatar", file.name, body)
            }
        }
        val response = apiService.updateProfile(partMap, avatarPart)
        if (!response.isSuccessful) {
            error("Profile update failed: ${response.code()}")
        }
        // A successful response may have an empty body; that still counts as success.
        response.body() ?: ApiSuccessModel(true, "Profile updated")
    }

    fun clearAllCache() {
        cacheManager.clearAll()
    }

    /**
     * Cache key and the keys cleared in addAttendance and updateAttendance must stay the same
     * format, or saves will leave a stale list behind.
     */
    suspend fun getAttendanceList(standardLinkId: Int? = null): Result<AttendanceListResponse> = runCatching {
        val cacheKey = "attendance_list_$standardLinkId"
        val type = object : TypeToken<AttendanceListResponse>() {}.type
        val cached: AttendanceListResponse? = cacheManager.get(cacheKey, type)
        // A cache hit returns at once with no network call; only a successful, non-empty response
        // is stored.
        cached ?: run {
            val response = apiService.getAttendanceList(standardLinkId)
            if (!response.isSuccessful) error("Attendance list failed: ${response.code()}")
            val body = response.body() ?: error("Empty attendance response")
            cacheManager.put(cacheKey, body)
            body
        }
    }

    suspend fun addAttendance(
        date: String,
        session: String,
        standardLinkId: Int,
        absentStudents: List<AbsentStudentItem>,
        presentStudents: List<AbsentStudentItem> = emptyList()
    ): Result<ApiResponse<Any>> = runCatching {
        val request = AttendanceSubmitRequest(
            standardLinkId = standardLinkId,
            session = session,
            date = date,
            absentStudents = absentStudents,
            presentStudents = presentStudents
        )
        val response = apiService.addAttendance(request)
        if (!response.isSuccessful) error("Save attendance failed: ${response.code()}")
        // The cache is cleared only after the server accepts the save, since a failed response
        // throws first, so a failed save keeps the cached list.
        cacheManager.clear("attendance_list_$standardLinkId")
        response.body() ?: ApiResponse(true, "Attendance saved", null)
    }

    suspend fun updateAttendance(
        date: String,
        session: String,
        standardLinkId: Int,
        absentStudents: List<AbsentStudentItem>,
        presentStudents: List<AbsentStudentItem> = emptyList()
    ): Result<ApiResponse<Any>> = runCatching {
        val request = AttendanceSubmitRequest(
            standardLinkId = standardLinkId,
            session = session,
            date = date,
            absentStudents = absentStudents,
            presentStudents = presentStudents
        )
        val response = apiService.updateAttendance(request)
        if (!response.isSuccessful) error("Update attendance failed: ${response.code()}")
        // Same key as getAttendanceList, so the next read refetches the updated list.
        cacheManager.clear("attendance_list_$standardLinkId")
        response.body() ?: ApiResponse(true, "Attendance updated", null)
    }

    suspend fun getAttendanceStatus(
        standardLinkId: Int,
        session: String,
        date: String
    ): Result<Boolean> = runCatching {
        val response = apiService.getAttendanceStatus(standardLinkId, session, date)
        if (response.isSuccessful) {
            // A missing body or missing taken field counts as not taken.
            response.body()?.taken == true
        } else {
            // A failed status check counts as not taken.
            false
        }
    }
}

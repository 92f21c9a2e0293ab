package com.dalmenix.modernteacher.data.repository

import com.google.gson.Gson
import com.dalmenix.modernteacher.data.api.ApiService
import com.dalmenix.modernteacher.data.local.CacheManager
import com.dalmenix.modernteacher.data.local.SessionManager
import com.dalmenix.modernteacher.data.model.ApiResponse
import com.dalmenix.modernteacher.data.model.ApiSuccessModel
import com.dalmenix.modernteacher.data.model.LoginResponse
import com.dalmenix.modernteacher.data.model.MandatoryFieldsResponse
import com.dalmenix.modernteacher.data.model.ProfileResponse
import com.dalmenix.modernteacher.data.model.TeacherProfile
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.Response

/**
 * The class keeps the API service, session manager and cache manager it was
 * constructed with.
 */
@Singleton
class TeacherRepository @Inject constructor(
    private val apiService: ApiService,
    private val session: SessionManager,
    private val cacheManager: CacheManager
) {

    // ── Auth ──────────────────────────────────────────────────────────────────

    suspend fun login(mobileNo: String, password: String): Result<LoginResponse> = runCatching {
        val resp = apiService.login(mobileNo, password, "android", session.getDeviceId())
        if (resp.isSuccessful) {
            val response = resp.body() ?: throw IllegalStateException("Empty response")
            response
        } else {
            // OkHttp lets an error body be read only once, so it is read here and nowhere else.
            val errorBody = resp.errorBody()?.string()
            // A missing, unreadable or message-less error body falls back to the status code. A
            // null body makes Gson return null, so the exception is caught.
            val errorMessage = try {
                val gson = Gson()
                val errorResponse = gson.fromJson(errorBody, ApiResponse::class.java)
                errorResponse.message ?: "Login failed: ${resp.code()}"
            } catch (e: Exception) {
                "Login failed: ${resp.code()}"
            }
            // Inside runCatching this becomes a Result failure that carries the message.
            throw IllegalStateException(errorMessage)
        }
    }

    suspend fun logout(): Result<Unit> = runCatching {
        // If the server call throws, the session and cache stay as they are and the failure is
        // returned.
        apiService.logout()
        session.clearSession()
        cacheManager.clearAll()
    }

    suspend fun logoutFromAllDevices(mobileNo: String): Result<ApiSuccessModel> = runCatching {
        apiService.logoutFromAllDevices(mobileNo).let {
            // A successful response with no body still counts as success, with a default model.
            if (it.isSuccessful) it.body() ?: ApiSuccessModel(true, "Devices logged out")
            else throw IllegalStateException("Logout failed: ${it.code()}")
        }
    }

    suspend fun getMyInfo(): Result<TeacherProfile> = runCatching {
        val resp = apiService.getMyInfo()
        if (!resp.isSuccessful) throw IllegalStateException("Profile fetch failed: ${resp.code()}")
        resp.body()?.profile ?: throw IllegalStateException("Empty profile response")
    }

    suspend fun getStudentMandatoryFields(): Result<Map<String, Boolean>> = runCatching {
        val resp = apiService.getStudentMandatoryFields()
        if (!resp.isSuccessful) throw IllegalStateException("Mandatory fields fetch failed: ${resp.code()}")
        // A missing body gives an empty map rather than a failure.
        resp.body()?.mandatoryFields ?: emptyMap()
    }

    suspend fun changePassword(current: String, newPass: String, confirmPass: String): Result<ApiResponse<Any>> = runCatching {
        val resp = apiService.changePassword(current, newPass, confirmPass)
        if (!resp.isSuccessful) throw IllegalStateException("Change password failed: ${resp.code()}")
        resp.body() ?: throw IllegalStateException("Empty response")
    }

}

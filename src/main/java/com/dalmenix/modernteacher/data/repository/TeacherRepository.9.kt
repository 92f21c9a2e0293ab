package com.dalmenix.modernteacher.data.repository

import com.dalmenix.modernteacher.data.api.ApiService
import com.dalmenix.modernteacher.data.model.AbsentStudentDetail
import com.dalmenix.modernteacher.data.model.ApiSuccessModel
import com.dalmenix.modernteacher.data.model.LeaveTypeResponse
import com.dalmenix.modernteacher.data.model.MyLeaveItem
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TeacherRepository @Inject constructor(
    private val apiService: ApiService
) {
    /**
     * Every call reports non-2xx codes and thrown errors through the Result, never by throwing to
     * the caller.
     */
    suspend fun getAbsentListV2(standardLinkId: Int, date: String, session: String): Result<List<AbsentStudentDetail>> = runCatching {
        val response = apiService.getAbsentList(standardLinkId, date, session)
        check(response.isSuccessful) { "Absent list failed: ${response.code()}" }
        // A missing body or missing list gives an empty list, so callers cannot tell "nobody
        // absent" from an empty reply.
        response.body()?.absentList ?: emptyList()
    }

    suspend fun requestPasswordReset(mobileNo: String): Result<ApiSuccessModel> = runCatching {
        val response = apiService.requestPasswordReset(mobileNo)
        check(response.isSuccessful) { "Reset request failed: ${response.code()}" }
        // Unlike the list calls, a 2xx reply with no body counts as a failure here.
        response.body() ?: error("Empty response")
    }

    suspend fun executePasswordReset(mobileNo: String, otp: String, newPass: String): Result<ApiSuccessModel> = runCatching {
        // The same new password fills both password arguments, so the server's confirmation value
        // always matches.
        val response = apiService.executePasswordReset(mobileNo, otp, newPass, newPass)
        check(response.isSuccessful) { "Password reset failed: ${response.code()}" }
        response.body() ?: error("Empty response")
    }

    suspend fun updateFcmToken(token: String): Result<ApiSuccessModel> = runCatching {
        val response = apiService.updateFcmToken(token)
        check(response.isSuccessful) { "Token update failed: ${response.code()}" }
        response.body() ?: error("Empty response")
    }

    suspend fun getMyLeaves(): Result<List<MyLeaveItem>> = runCatching {
        val response = apiService.getMyLeaves()
        check(response.isSuccessful) { "Leaves failed: ${response.code()}" }
        // A missing body or leaves list comes back as an empty list rather than a failure.
        response.body()?.leaves ?: emptyList()
    }

    suspend fun getLeaveCreationData(): Result<LeaveTypeResponse> = runCatching {
        val response = apiService.getLeaveCreationData()
        check(response.isSuccessful) { "Creation data failed: ${response.code()}" }
        response.body() ?: error("Empty response")
    }

    suspend fun applyForLeave(
        fromDate: String,
        toDate: String,
        reasonId: Int,
        remarks: String,
        session: String,
        leaveTypeId: Int
    ): Result<ApiSuccessModel> = runCatching {
        val response = apiService.applyForLeave(fromDate, toDate, reasonId, remarks, session, leaveTypeId)
        check(response.isSuccessful) { "Leave application failed: ${response.code()}" }
        // A successful call without a body still counts as applied
        response.body() ?: ApiSuccessModel(true, "Leave applied")
    }
}

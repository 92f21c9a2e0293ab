package com.dalmenix.modernteacher.data.repository

import com.dalmenix.modernteacher.data.api.ApiService
import com.dalmenix.modernteacher.data.local.SessionManager
import com.dalmenix.modernteacher.data.model.ApiResponse
import com.dalmenix.modernteacher.data.model.AttendanceRecord
import com.dalmenix.modernteacher.data.model.NotificationItem
import com.dalmenix.modernteacher.data.model.StudentAttendance
import com.dalmenix.modernteacher.data.model.StudentLeaveItem
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Each call wraps errors with runCatching, so non-2xx codes and network exceptions come back as
 * Result.failure instead of throwing.
 */
@Singleton
class TeacherRepository @Inject constructor(
    private val apiService: ApiService,
    private val session: SessionManager
) {
    /**
     * The String parameter session shadows the SessionManager property, so here session is the
     * attendance session sent to the API.
     */
    suspend fun getAbsentList(
        standardLinkId: Int, date: String, session: String
    ): Result<List<StudentAttendance>> = runCatching {
        val resp = apiService.getAbsentList(standardLinkId, date, session)
        if (!resp.isSuccessful) error("Failed to fetch absent list: ${resp.code()}")
        // A missing body or absentList yields an empty list, not a failure.
        resp.body()?.absentList?.map { d ->
            StudentAttendance(
                studentId    = d.studentId,
                studentName  = d.studentName ?: "Unknown Student",
                standardId   = standardLinkId,
                avatarUrl    = d.avatar,
                rollNo       = d.roll_number,
                // Every listed student is marked absent (0) for the requested date and session.
                attendanceList = listOf(
                    AttendanceRecord(
                        null,
                        date,
                        session,
                        0,
                        d.reason,
                        d.remarks
                    )
                )
            )
        } ?: emptyList()
    }

    suspend fun getStudentLeaveList(): Result<List<StudentLeaveItem>> = runCatching {
        val resp = apiService.getStudentLeaveList()
        if (!resp.isSuccessful) error("Leave list failed: ${resp.code()}")
        resp.body() ?: emptyList()
    }

    suspend fun getStudentLeaveByStatus(status: String): Result<List<StudentLeaveItem>> =
        runCatching {
            val resp = apiService.getStudentLeaveByStatus(status)
            if (!resp.isSuccessful) error("Leave list failed: ${resp.code()}")
            resp.body() ?: emptyList()
        }

    suspend fun approveLeave(leaveId: Int, comments: String): Result<ApiResponse<Any>> =
        runCatching {
            val resp = apiService.approveStudentLeave(leaveId, comments)
            if (!resp.isSuccessful) error("Approve failed: ${resp.code()}")
            // A successful reply with no body still counts as approved, returning a locally built
            // success response.
            resp.body() ?: ApiResponse(true, "Approved", null)
        }

    suspend fun rejectLeave(leaveId: Int, comments: String): Result<ApiResponse<Any>> =
        runCatching {
            val resp = apiService.rejectStudentLeave(leaveId, comments)
            if (!resp.isSuccessful) error("Reject failed: ${resp.code()}")
            // As with approval, an empty successful reply returns a locally built success
            // response.
            resp.body() ?: ApiResponse(true, "Rejected", null)
        }

    suspend fun getNotifications(): Result<List<NotificationItem>> = runCatching {
        // Notifications are requested for the user id held by the session manager.
        val teacherId = session.getUserId()
        val resp = apiService.getNotifications(teacherId)
        if (!resp.isSuccessful) error("Notifications failed: ${resp.code()}")
        resp.body()?.data ?: emptyList()
    }

}

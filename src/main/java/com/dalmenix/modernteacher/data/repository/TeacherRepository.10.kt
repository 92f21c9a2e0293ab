package com.dalmenix.modernteacher.data.repository

import com.dalmenix.modernteacher.data.api.ApiService
import com.dalmenix.modernteacher.data.model.ApiSuccessModel
import com.dalmenix.modernteacher.data.model.ExamItem
import com.dalmenix.modernteacher.data.model.ExamStudentMarks
import com.dalmenix.modernteacher.data.model.HolidayItem
import com.dalmenix.modernteacher.data.model.NoticeItem
import com.dalmenix.modernteacher.data.model.TimetablePeriod
import com.dalmenix.modernteacher.data.model.UploadMarksRequest
import javax.inject.Singleton

/**
 * Every method wraps its call in runCatching, so network errors, non-2xx responses and anything
 * else thrown come back as Result.failure instead of reaching the caller.
 */
@Singleton
class TeacherRepository(
    private val apiService: ApiService,
) {

    suspend fun getTimetable(): Result<Map<String, List<TimetablePeriod>>> = runCatching {
        val response = apiService.getTimetable()
        // A non-2xx status becomes a failure whose message carries the HTTP code, e.g. "Timetable
        // failed: 404".
        if (!response.isSuccessful) {
            throw IllegalStateException("Timetable failed: ${response.code()}")
        }
        val body = response.body()
        // A 2xx reply with no body, or with a null timetable, yields an empty map, so callers
        // cannot tell it apart from a timetable with no periods.
        body?.timetable ?: emptyMap()
    }

    suspend fun getHolidays(): Result<List<HolidayItem>> = runCatching {
        val response = apiService.getHolidays()
        if (!response.isSuccessful) {
            throw IllegalStateException("Holidays failed: ${response.code()}")
        }
        val body = response.body()
        // As with the timetable, a missing body gives an empty list rather than a failure.
        body?.holidays ?: emptyList()
    }

    suspend fun getExamList(): Result<List<ExamItem>> = runCatching {
        val response = apiService.getExamList()
        if (!response.isSuccessful) {
            throw IllegalStateException("Exam list failed: ${response.code()}")
        }
        val body = response.body()
        body?.exams ?: emptyList()
    }

    suspend fun getStudentsForMarksUpload(scheduleId: Int): Result<List<ExamStudentMarks>> = runCatching {
        val response = apiService.getStudentsForMarksUpload(scheduleId)
        if (!response.isSuccessful) {
            throw IllegalStateException("Student list failed: ${response.code()}")
        }
        val body = response.body()
        body?.students ?: emptyList()
    }

    suspend fun uploadExamMarks(scheduleId: Int, marks: List<ExamStudentMarks>): Result<ApiSuccessModel> = runCatching {
        val response = apiService.uploadExamMarks(scheduleId, UploadMarksRequest(marks))
        if (!response.isSuccessful) {
            throw IllegalStateException("Upload failed: ${response.code()}")
        }
        val body = response.body()
        // An empty success body still counts as a successful upload
        body ?: ApiSuccessModel(true, "Marks uploaded")
    }

    suspend fun getSchoolNotices(): Result<List<NoticeItem>> = runCatching {
        val response = apiService.getSchoolNotices()
        if (!response.isSuccessful) {
            throw IllegalStateException("School notices failed: ${response.code()}")
        }
        val body = response.body()
        body?.notices ?: emptyList()
    }

    suspend fun getClassNotices(teacherId: Int): Result<List<NoticeItem>> = runCatching {
        val response = apiService.getClassNotices(teacherId)
        if (!response.isSuccessful) {
            throw IllegalStateException("Class notices failed: ${response.code()}")
        }
        val body = response.body()
        body?.notices ?: emptyList()
    }
}

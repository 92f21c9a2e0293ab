package com.dalmenix.modernteacher.data.repository

import com.dalmenix.modernteacher.data.api.ApiService
import com.dalmenix.modernteacher.data.local.CacheManager
import com.dalmenix.modernteacher.data.model.ApiSuccessModel
import com.dalmenix.modernteacher.data.model.AssignmentItem
import com.dalmenix.modernteacher.data.model.HomeworkDetail
import com.dalmenix.modernteacher.data.model.HomeworkSubmissionsResponse
import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.MultipartBody
import okhttp3.RequestBody

@Singleton
class TeacherRepository @Inject constructor(
    private val apiService: ApiService,
    private val cacheManager: CacheManager
) {
    suspend fun commentOnStudentHomework(id: Int, comments: String): Result<ApiSuccessModel> = runCatching {
        val resp = apiService.commentOnStudentHomework(id, comments)
        if (!resp.isSuccessful) error("Comment failed: ${resp.code()}")
        resp.body() ?: ApiSuccessModel(true, "Comment added")
    }

    suspend fun getHomeworkDetail(id: Int): Result<HomeworkDetail> = runCatching {
        val resp = apiService.getHomeworkDetail(id)
        if (!resp.isSuccessful) error("Get homework detail failed: ${resp.code()}")
        // Unlike the other calls, a missing body here is a failure, not a default value.
        resp.body()?.homework ?: error("Homework not found")
    }

    suspend fun updateHomework(
        id: Int,
        standardLinkId: RequestBody,
        subjectId: RequestBody,
        description: RequestBody,
        date: RequestBody,
        submissionDate: RequestBody,
        file: MultipartBody.Part?
    ): Result<ApiSuccessModel> = runCatching {
        val resp = apiService.updateHomework(
            id,
            standardLinkId,
            subjectId,
            description,
            date,
            submissionDate,
            file
        )
        if (!resp.isSuccessful) error("Update homework failed: ${resp.code()}")
        // Both homework caches are cleared only after the server accepts the update, so a failed
        // request leaves them intact.
        cacheManager.clear("pending_homework")
        cacheManager.clear("completed_homework")
        resp.body() ?: ApiSuccessModel(true, "Homework updated")
    }

    suspend fun getHomeworkSubmissions(id: Int): Result<HomeworkSubmissionsResponse> = runCatching {
        val resp = apiService.getHomeworkSubmissions(id)
        if (!resp.isSuccessful) error("Get submissions failed: ${resp.code()}")
        // A successful response with no body becomes an empty submission list with a count of
        // zero.
        resp.body() ?: HomeworkSubmissionsResponse(true, 0, emptyList())
    }

    suspend fun getAssignments(): Result<List<AssignmentItem>> = runCatching {
        val key = "active_assignments"
        // The anonymous TypeToken subclass keeps the element type, which erasure would otherwise
        // drop for Gson deserialization.
        val type = object : TypeToken<List<AssignmentItem>>() {}.type
        // A null result means a cache miss. An empty list is stored and returned like any other
        // value, so an empty fetch is not retried until the key is cleared.
        var cached: List<AssignmentItem>? = cacheManager.get(key, type)
        if (cached == null) {
            val resp = apiService.getAssignments()
            if (!resp.isSuccessful) error("Assignments failed: ${resp.code()}")
            val fetched = resp.body()?.assignments ?: emptyList()
            cacheManager.put(key, fetched)
            cached = fetched
        }
        cached
    }

}

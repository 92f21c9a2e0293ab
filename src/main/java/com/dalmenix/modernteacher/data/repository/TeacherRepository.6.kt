package com.dalmenix.modernteacher.data.repository

import com.google.gson.reflect.TypeToken
import com.dalmenix.modernteacher.data.api.ApiService
import com.dalmenix.modernteacher.data.local.CacheManager
import com.dalmenix.modernteacher.data.model.HomeworkItem
import com.dalmenix.modernteacher.data.model.HomeworkSubmission
import com.dalmenix.modernteacher.data.model.StandardLink
import com.dalmenix.modernteacher.data.model.SubjectItem
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TeacherRepository @Inject constructor(
    private val apiService: ApiService,
    private val cacheManager: CacheManager
) {

    suspend fun getCompletedHomework(): Result<List<HomeworkItem>> =
        runCatching {
            val cacheKey = "completed_homework"
            // The anonymous TypeToken subclass keeps the element type List<HomeworkItem> at
            // runtime, so the cache can rebuild HomeworkItem objects rather than untyped maps.
            val type = object : TypeToken<List<HomeworkItem>>() {}.type
            // Served from the cache when present, otherwise fetched and cached.
            cacheManager.get<List<HomeworkItem>>(cacheKey, type)
                ?: run {
                    val resp = apiService.getCompletedHomework()
                    // A failed response throws here, before the put, so errors are never written
                    // to the cache; runCatching turns the throw into a failed Result.
                    if (!resp.isSuccessful) error("Completed homework failed: ${resp.code()}")
                    // A successful response with no body gives an empty list, and that empty list
                    // is cached like any other result.
                    val list = resp.body()?.homeworks ?: emptyList()
                    cacheManager.put(cacheKey, list)
                    list
                }
        }

    suspend fun getHomeworkCreationData(): Result<List<StandardLink>> =
        runCatching {
            val resp = apiService.getHomeworkCreationData()
            if (!resp.isSuccessful) error("Creation data failed: ${resp.code()}")
            resp.body()?.standards ?: emptyList()
        }

    suspend fun getHomeworkSubjects(standardLinkId: Int): Result<List<SubjectItem>> = runCatching {
        val resp = apiService.getHomeworkSubjects(standardLinkId)
        if (!resp.isSuccessful) error("Failed to fetch subjects: ${resp.code()}")
        resp.body()?.subjects ?: emptyList()
    }

    suspend fun getAssignmentSubjects(standardLinkId: Int): Result<List<SubjectItem>> = runCatching {
        val resp = apiService.getAssignmentSubjects(standardLinkId)
        if (!resp.isSuccessful) error("Failed to fetch subjects: ${resp.code()}")
        resp.body()?.subjects ?: emptyList()
    }

    suspend fun createHomework(
        standardLinkId: okhttp3.RequestBody,
        subjectId: okhttp3.RequestBody,
        description: okhttp3.RequestBody,
        assignedDate: okhttp3.RequestBody,
        submissionDate: okhttp3.RequestBody,
        file: okhttp3.MultipartBody.Part?
    ): Result<com.dalmenix.modernteacher.data.model.ApiSuccessModel> =
        runCatching {
            val resp = apiService.createHomework(
                standardLinkId, subjectId, description, assignedDate, submissionDate, file
            )
            // Caches are cleared only after the server accepts the homework.
            if (!resp.isSuccessful) error("Create homework failed: ${resp.code()}")
            // Cached homework lists are stale once a new homework exists.
            cacheManager.clear("pending_homework")
            cacheManager.clear("completed_homework")
            // A successful response with no body still reports success.
            resp.body() ?: com.dalmenix.modernteacher.data.model.ApiSuccessModel(true, "Homework created")
        }

    suspend fun showStudentSubmittedHomework(id: Int): Result<HomeworkSubmission> =
        runCatching {
            val resp = apiService.showStudentSubmittedHomework(id)
            if (!resp.isSuccessful) error("Show submission failed: ${resp.code()}")
            // Unlike the list calls, a missing submission becomes a failure rather than an empty
            // value.
            resp.body()?.submission ?: error("Submission not found")
        }

}

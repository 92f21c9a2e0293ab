package com.dalmenix.modernteacher.data.repository

import com.dalmenix.modernteacher.data.api.ApiService
import com.dalmenix.modernteacher.data.model.ApiSuccessModel
import com.dalmenix.modernteacher.data.model.EventItem
import com.dalmenix.modernteacher.data.model.LessonPlanDetail
import com.dalmenix.modernteacher.data.model.LessonPlanItem
import com.dalmenix.modernteacher.data.model.TaskItem
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TeacherRepository @Inject constructor(
    private val apiService: ApiService
) {

    suspend fun getEvents(): Result<List<EventItem>> = runCatching {
        val response = apiService.getEvents()

        // Throwing inside runCatching turns a non-2xx status into Result.failure carrying the HTTP
        // code, alongside any exception thrown by the call itself.
        if (!response.isSuccessful) {
            throw IllegalStateException("Events failed: ${response.code()}")
        }

        // A successful response without a body yields an empty list, so callers cannot tell "no
        // events" from "no body".
        response.body()?.events ?: emptyList()
    }

    suspend fun getActiveTasks(): Result<List<TaskItem>> = runCatching {
        val response = apiService.getActiveTasks()

        if (!response.isSuccessful) {
            throw IllegalStateException("Active tasks failed: ${response.code()}")
        }

        response.body()?.tasks ?: emptyList()
    }

    suspend fun getCompletedTasks(): Result<List<TaskItem>> = runCatching {
        val response = apiService.getCompletedTasks()

        if (!response.isSuccessful) {
            throw IllegalStateException("Completed tasks failed: ${response.code()}")
        }

        response.body()?.tasks ?: emptyList()
    }

    suspend fun addTask(
        title: String,
        description: String,
        date: String,
        reminder: String,
        assignee: String
    ): Result<ApiSuccessModel> = runCatching {
        val response = apiService.addTask(title, description, date, reminder, assignee)

        if (!response.isSuccessful) {
            throw IllegalStateException("Add task failed: ${response.code()}")
        }

        // A successful response with no body is still reported as success, with a locally built
        // model.
        response.body() ?: ApiSuccessModel(true, "Task added")
    }

    suspend fun getLessonPlans(): Result<List<LessonPlanItem>> = runCatching {
        val response = apiService.getLessonPlans()
        
        if (!response.isSuccessful) {
            throw IllegalStateException("Lesson plans failed: ${response.code()}")
        }
        
        response.body()?.lessonPlans ?: emptyList()
    }

    suspend fun getLessonPlanDetails(id: Int): Result<LessonPlanDetail> = runCatching {
        val response = apiService.getLessonPlanDetails(id)
        
        if (!response.isSuccessful) {
            throw IllegalStateException("Details fetch failed: ${response.code()}")
        }
        
        // Unlike the list calls, a missing body or missing details counts as a failure, because a
        // single plan has no empty fallback.
        response.body()?.details ?: throw IllegalStateException("Details not found")
    }
}

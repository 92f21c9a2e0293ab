package com.dalmenix.modernteacher.data.local

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

// Extension property to access the DataStore instance
val Context.dataStore by preferencesDataStore(name = "moodle_prefs")

class SessionManager(private val context: Context) {

    companion object {
        // Define keys for storing data
        val KEY_TOKEN = stringPreferencesKey("auth_token")
        val KEY_USER_ID = intPreferencesKey("user_id")
        val KEY_USER_NAME = stringPreferencesKey("user_name")
        val KEY_USER_EMAIL = stringPreferencesKey("user_email")
        val KEY_CLASS = stringPreferencesKey("class_teacher")
        val KEY_STANDARD_LINK_ID = intPreferencesKey("standard_link_id")
    }

    // --- Observable values ---

    val tokenFlow: Flow<String?> = context.dataStore.data.map { it[KEY_TOKEN] }

    // 0 stands for "no user stored", so it must never be used as a real user ID.
    val userIdFlow: Flow<Int> = context.dataStore.data.map { it[KEY_USER_ID] ?: 0 }

    val standardLinkIdFlow: Flow<Int> = context.dataStore.data.map { it[KEY_STANDARD_LINK_ID] ?: 0 }

    val classTeacherFlow: Flow<String> = context.dataStore.data.map { it[KEY_CLASS] ?: "" }

    // --- WRITE Operations ---

    // Function to save all necessary session data after successful login
    suspend fun saveSession(token: String, userId: Int, name: String, email: String, classTeacher: String?, standardLinkId: Int?) {
        // All fields are written in one edit, so readers never see a half-saved session. A null
        // standardLinkId keeps whatever value an earlier session stored, because only clearSession
        // removes it.
        context.dataStore.edit { settings ->
            settings[KEY_TOKEN] = token
            settings[KEY_USER_ID] = userId
            settings[KEY_USER_NAME] = name
            settings[KEY_USER_EMAIL] = email // Store email too
            // A null class is stored as "", which matches the default classTeacherFlow gives when
            // the key is missing.
            settings[KEY_CLASS] = classTeacher ?: ""
            // Save standard link only if it's provided
            standardLinkId?.let {
                    settings[KEY_STANDARD_LINK_ID] = it
            }
        }
    }

    // Function to clear all preferences, effectively logging out
    suspend fun clearSession() {
        // This removes every key in moodle_prefs, not only the session keys.
        context.dataStore.edit { settings ->
            settings.clear()
        }
    }

    // --- READ Operations (Synchronous using runBlocking) ---

    // Gets the stored authentication token synchronously; blank tokens count as absent.
    fun getToken(): String? {
        // Reads the current value from the Flow immediately.
        return runBlocking { context.dataStore.data.first()[KEY_TOKEN]?.takeIf { it.isNotBlank() } }
    }

    // Gets the stored user ID synchronously. Returns 0 if not found.
    fun getUserId(): Int {
        // Reads the current value from the Flow immediately.
        return runBlocking { context.dataStore.data.first()[KEY_USER_ID] ?: 0 }
    }

    // runBlocking blocks the calling thread until DataStore delivers its first snapshot. It throws
    // InterruptedException if that thread is interrupted.
    @Throws(InterruptedException::class)
    fun getStandardLinkId(): Int {
        // Reads the current value from the Flow immediately.
        return runBlocking { context.dataStore.data.first()[KEY_STANDARD_LINK_ID] ?: 0 }
    }
    fun getUserName(): String {
        return runBlocking { context.dataStore.data.first()[KEY_USER_NAME] ?: "" }
    }

    // Checks if a user session seems active based on the presence of a token.
    fun isLoggedIn(): Boolean {
        // Because getToken treats blank as absent, a stored empty token counts as logged out.
        return getToken() != null
    }

    /**
     * Returns a device identifier based on the Android ID.
     * @return A String representing the device ID, or a fallback string if unavailable.
     */
    @SuppressLint("HardwareIds")
    fun getDeviceId(): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        // The fallback is the same on every device without an ID, so it cannot tell devices apart.
        return androidId ?: "android_device"
    }
}

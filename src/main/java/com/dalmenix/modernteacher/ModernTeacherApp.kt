package com.dalmenix.modernteacher

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class ModernTeacherApp : Application() {

    override fun onCreate() {
        super.onCreate()
    }
}

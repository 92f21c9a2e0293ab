/*
 * Supplies the app-wide networking objects to Hilt: one Gson, one SessionManager and one
 * OkHttpClient are shared singletons, and the Retrofit ApiService is built from them. Every
 * request passes through the client's interceptor, which reads the current token from
 * SessionManager when the request is sent, so a login or logout applies to the next call without
 * rebuilding the client.
 */
package com.dalmenix.modernteacher.data.di

import android.content.Context
import com.dalmenix.modernteacher.R
import com.dalmenix.modernteacher.data.api.ApiService
import com.dalmenix.modernteacher.data.local.CacheManager
import com.dalmenix.modernteacher.data.local.CacheManager_Factory
import com.dalmenix.modernteacher.data.local.SessionManager
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    @Provides
    @Singleton
    fun provideGson(): Gson = Gson()

    @Provides
    @Singleton
    fun provideSessionManager(@ApplicationContext context: Context): SessionManager = SessionManager(context)

    /**
     * Every request carries the stored token, when there is one.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(session: SessionManager): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val request = chain.request().newBuilder().header("Accept", "application/json")
            // When getToken gives null the request goes out with no Authorization header; the
            // Accept header is set either way.
            session.getToken()?.let { request.header("Authorization", "Bearer $it") }
            chain.proceed(request.build())
        }
        .build()

    /**
     * The server address is the server_url setting in res/values/strings.xml.
     */
    @Provides
    @Singleton
    fun provideApiService(@ApplicationContext context: Context, client: OkHttpClient, gson: Gson): ApiService =
        Retrofit.Builder()
            .baseUrl(context.getString(R.string.server_url))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(ApiService::class.java)

    /**
     * Unscoped, so each injection gets its own CacheManager, but all of them read and write the
     * same api_cache preferences.
     */
    @Provides
    fun provideCacheManager(@ApplicationContext context: Context, gson: Gson): CacheManager =
        CacheManager_Factory.newInstance(context, gson)
}

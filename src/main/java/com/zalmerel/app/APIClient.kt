package com.zalmerel.app

import android.os.Handler
import android.os.Looper
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Retrofit clients for the app's backend. The server address comes from the system property
 * zalmerel.api.url; relative @Url values need it to end with '/'.
 */
object APIClient {

    const val API_URL_PROPERTY = "zalmerel.api.url"
    const val DEFAULT_API_URL = "http://127.0.0.1:8089/"

    private var retrofit: Retrofit? = null
    private var retrofitUrl: String? = null

    @JvmStatic
    val baseUrl: String
        get() = System.getProperty(API_URL_PROPERTY, DEFAULT_API_URL)!!

    @JvmStatic
    val httpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    @JvmStatic
    @Synchronized
    fun getClient(): Retrofit {
        val url = baseUrl
        if (retrofit == null || retrofitUrl != url) {
            retrofit = Retrofit.Builder()
                .baseUrl(url)
                .client(httpClient)
                // Retrofit posts callbacks to the main thread only when it detects Dalvik, which Robolectric is not.
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
                .build()
            retrofitUrl = url
        }
        return retrofit!!
    }

    /** The feed screens' client; it talks to the same server. */
    @JvmStatic
    fun getClientATSOnly(): Retrofit = getClient()

    val client: Retrofit
        @JvmName("client") get() = getClient()
}

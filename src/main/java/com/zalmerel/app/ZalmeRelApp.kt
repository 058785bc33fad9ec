/*
 * Application class that starts shared services when the process launches: Firebase, Koin
 * dependency injection with the modules in moduleList, multidex support and Timber debug logging.
 * It also holds a mutable current-user slot and a static app slot.
 */
package com.zalmerel.app

import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.google.firebase.FirebaseApp
import com.zalmerel.app.data.model.models.User
import com.zalmerel.app.di.moduleList
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import timber.log.Timber

class ZalmeRelApp : MultiDexApplication() {

    var user: User? = null
    companion object {
        var app: ZalmeRelApp? = null
    }

    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
        startKoin { androidContext(this@ZalmeRelApp); modules(moduleList) }
        MultiDex.install(this)
        Timber.plant(Timber.DebugTree())
    }
}

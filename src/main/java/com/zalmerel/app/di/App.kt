/*
 * Declares Koin modules that build one shared Room database, a DataManager singleton and a new
 * PickViewModel per injection; moduleList groups them for startup.
 */
package com.zalmerel.app.di

import androidx.room.Room
import com.zalmerel.app.data.DataManager
import com.zalmerel.app.data.DataManagerImpl
import com.zalmerel.app.data.Database
import com.zalmerel.app.ui.pick.PickViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val dbModule = module {
    single {
        // Without a matching migration, Room drops and recreates tables on schema upgrades or
        // downgrades, erasing stored data.
        Room.databaseBuilder(androidContext(), Database::class.java, "bet_db")
            .fallbackToDestructiveMigrationOnDowngrade()
            .fallbackToDestructiveMigration()
            .build()
    }
}
val dataModule = module {
    single<DataManager> { DataManagerImpl(get()) }
}

val vmModule = module {
    // Factory, unlike single, creates a separate instance on every resolution.
    factory{PickViewModel(get())}
}
val moduleList = listOf(dbModule,dataModule,vmModule)

/*
 * Room database base class that exposes the pick DAO used by DataManagerImpl.
 */
package com.zalmerel.app.data

import androidx.room.RoomDatabase
import com.zalmerel.app.data.dao.PickDao

abstract class Database : RoomDatabase() {
    abstract val pickDao: PickDao
}

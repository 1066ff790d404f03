/*
 * Round-trips one HealthDevice through HealthDeviceDAO on an in-memory Room database: it adds the
 * device, reads it back among the user's active devices, updates it, reads it by user and address,
 * and removes it by address, after which the user has none. The plain Application in Config keeps
 * the app's own App from starting. Each test gets a fresh database in @Before and closes it in
 * @After.
 */
package com.obvero.rpm.data.local.db.dao

import android.app.Application
import androidx.room.Room
import com.obvero.rpm.data.local.db.AppDatabase
import com.obvero.rpm.data.local.db.entity.HealthDevice
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HealthDeviceDAOTest {

    private lateinit var db: AppDatabase

    @Before
    fun openDatabase() {
        // An in-memory database starts empty and is gone on close. allowMainThreadQueries lets the
        // test thread run the calls that are not wrapped in Rx.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
            .allowMainThreadQueries()
            .build()
    }

    @After
    fun closeDatabase() = db.close()

    @Test
    fun addedDeviceIsReadBackAndUpdated() {
        val dao = db.healthDeviceDAO()
        val device = HealthDevice(1L, "bp", "bpma", "00:11:22:33:44:55", -60, name = "BPMA", userId = "user-1")
        dao.add(device).blockingGet()

        // The comparison is by value, as HealthDevice is a data class (it has copy).
        assertEquals(listOf(device), dao.getActiveDevices("user-1").blockingGet())

        dao.update(device.copy(name = "BPMA 2", measureInterval = 30))
        val updated = dao.getDeviceBy("user-1", "00:11:22:33:44:55").blockingGet()
        assertEquals("BPMA 2", updated.name)
        assertEquals(30, updated.measureInterval)

        // removeDevice gives the number of rows deleted, one here.
        assertEquals(1, dao.removeDevice("00:11:22:33:44:55").blockingGet())
        assertEquals(emptyList<HealthDevice>(), dao.getActiveDevices("user-1").blockingGet())
    }
}

/*
 * Writes two flags for one id to an in-memory AppRoomDatabase and reads the table back, checking
 * that the second write replaces the first.
 */
package com.jalleria.push

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.auth2.IdentifiedFlag
import com.jalleria.data.database.AppRoomDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Topic opt-in and opt-out are stored in the Room notifications table, one row per type. */
@RunWith(RobolectricTestRunner::class)
class NotificationDaoTest {
    @Test
    fun topicFlagIsStoredAndReplaced() {
        // allowMainThreadQueries lets the DAO run on the test thread.
        val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppRoomDatabase::class.java)
            .allowMainThreadQueries().build()
        val dao = db.getFavoritesVideoDao()
        dao.update(IdentifiedFlag("NEWS", true))
        dao.update(IdentifiedFlag("NEWS", false))
        val rows = dao.getAll().blockingFirst()
        // One row remains, holding the later false value.
        assertEquals(listOf("NEWS" to false), rows.map { it.id to it.active })
        db.close()
    }
}

/*
 * Tests the job search history table in two ways. HistoryDatabaseSource runs with a clock that
 * ticks on each reading, which checks ordering, replacement of repeated searches and trimming to
 * the newest. A version 6 SQLite file is written by hand before Room opens it, which checks that
 * the migrations keep a saved search. Both tests open the database through
 * MonsterRoomDatabase.getDatabase and close it at the end.
 */
package com.zenderex.app.data.database

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.zenderex.app.domain.location.SearchLocation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import time.EventTracker

@RunWith(RobolectricTestRunner::class)
class JobSearchHistoryDatabaseTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    /** A clock that moves one millisecond on each reading. */
    private val clock = object : EventTracker() {
        private var now = 1_000L
        // now++ returns the value and then increments it, so readings go 1000, 1001, 1002, and
        // each read gets a larger value than the one before.
        override fun currentTimeMillis() = now++
    }

    @Test
    fun savedSearchesComeBackNewestFirstAndOnlyTheNewestAreKept() = runBlocking {
        val database = MonsterRoomDatabase.getDatabase(context)
        val source = HistoryDatabaseSource(DatabaseManager(database), HistoryDao(clock), Dispatchers.IO)
        val austin = SearchLocation("Austin", "US", 30.27, -97.74)

        // Trace: nurse, driver, cook, then driver again, which replaces the first driver row.
        // Newest first that gives driver, cook, nurse, and only driver and cook come back.
        source.saveJobSearch("nurse", austin, 2)
        source.saveJobSearch("driver", austin, 2)
        source.saveJobSearch("cook", SearchLocation.EMPTY, 2)
        // The same search again replaces its older row and becomes the newest.
        source.saveJobSearch("driver", austin, 2)

        val history = source.getJobSearchHistoryDescending()
        assertEquals(listOf("driver", "cook"), history.map { it.query })
        // The newest row is the repeated driver search, so its location is Austin with its
        // latitude kept as 30.27.
        assertEquals("Austin", history.first().location?.name)
        assertEquals(30.27, history.first().location?.latitude)
        database.close()
    }

    @Test
    fun aVersion6DatabaseIsMigratedAndKeepsItsSearches() = runBlocking {
        // The tables that the migrations from version 6 on read or change, as they stood then.
        context.openOrCreateDatabase("monster-database", Context.MODE_PRIVATE, null).apply {
            execSQL("CREATE TABLE profile (id INTEGER PRIMARY KEY)")
            execSQL("CREATE TABLE next_skill (name TEXT NOT NULL, skill_level TEXT NOT NULL, skill_level_id TEXT NOT NULL)")
            execSQL("CREATE TABLE next_search_filters (id INTEGER PRIMARY KEY)")
            execSQL("CREATE TABLE recommendation_notification (id TEXT NOT NULL, created_at INTEGER NOT NULL, PRIMARY KEY(id))")
            execSQL("CREATE TABLE job_search (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, timestamp INTEGER NOT NULL, query TEXT, locationname TEXT, locationcountryCode TEXT, locationregion TEXT, locationcountry TEXT, locationlatitude REAL, locationlongitude REAL)")
            // The unique index over query and the location columns has to stand as the migrations
            // expect to find it, or migrating and Room's schema check would not see this version's
            // table.
            execSQL("CREATE UNIQUE INDEX index_job_search_query_locationname_locationcountry_locationcountryCode ON job_search (query, locationname, locationcountry, locationcountryCode)")
            // One row with only a timestamp, a query, a place name and a country code; the asserts
            // read back the query and the place name.
            execSQL("INSERT INTO job_search (timestamp, query, locationname, locationcountryCode) VALUES (5, 'welder', 'Boston', 'US')")
            // Setting the user version to 6 makes Room treat the file as an old database and
            // migrate it instead of creating a new one.
            version = 6
            // Closed so that Room can open the same file itself.
            close()
        }

        // Room runs 6→7 … 24→25 and then checks the tables against the entities.
        val database = MonsterRoomDatabase.getDatabase(context)
        // Reads through DatabaseManager directly, since this test writes nothing and needs no
        // clock.
        val searches = DatabaseManager(database).getJobSearchHistoryDescending()

        assertEquals(listOf("welder"), searches.map { it.query })
        assertEquals("Boston", searches.single().location?.name)
        database.close()
    }
}

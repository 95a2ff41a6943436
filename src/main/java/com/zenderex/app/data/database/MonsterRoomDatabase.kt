/*
 * Sets up the app's Room SQLite database, stored as "monster-database" at schema version 25, and
 * exposes a DAO for job search history. The companion object holds 24 migration steps, one per
 * version step from 1 to 25, and getDatabase registers all of them on the builder before building.
 * Upgrading from an older version runs the registered steps in order, so each step may assume the
 * tables left by the steps before it. Most later steps drop tables left from earlier schemas, and
 * the final step drops `profile`, the table that several earlier steps altered.
 */
package com.zenderex.app.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.zenderex.app.data.database.dao.JobSearchDao
import com.zenderex.app.data.database.typeconverters.AnalyticsEventBus
import com.zenderex.app.data.database.typeconverters.DatabaseConverters
import entity.JobSearchHistoryEntity

/**
 * After migrating, Room checks that the tables of the declared entities match what it expects for
 * them and throws on a mismatch. Because of this, version must equal the end version of the last
 * migration, 25. exportSchema = false means no schema file is written at compile time.
 */
@Database(
    entities = [JobSearchHistoryEntity::class],
    exportSchema = false,
    version = 25
)
/**
 * Converters from both listed classes apply to entity fields and DAO query parameters throughout
 * this database.
 */
@TypeConverters(DatabaseConverters::class, AnalyticsEventBus::class)
abstract class MonsterRoomDatabase : RoomDatabase() {
    /**
     * Each migration is a private val, so it is created once and only getDatabase hands it to
     * Room.
     */
    companion object {
        /**
         * Adding a column without NOT NULL needs no default; existing profile rows get NULL in
         * sourceId.
         */
        private val migration1To2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE profile ADD COLUMN sourceId TEXT")
            }
        }

        private val migration2To3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DROP TABLE IF EXISTS `recommendation_notification`")
                // The foreign key names `recommendation_notification`, which was just dropped and
                // is only recreated two statements later. This works because SQLite does not check
                // foreign key targets at CREATE TABLE time. When foreign keys are enforced, ON
                // DELETE CASCADE removes a notification's recommendations along with it.
                database.execSQL("CREATE TABLE IF NOT EXISTS `job_recommendation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recommendation_notification_id` TEXT NOT NULL, `job_id` TEXT NOT NULL, `title` TEXT, `day_since_posted` INTEGER, `company` TEXT, `location` TEXT, `salary` TEXT, `description` TEXT, `offsiteApplyUrl` TEXT, `apply_type` TEXT, `impression_tracking_url` TEXT, `click_tracking_url` TEXT, `provider_code` TEXT, `now_posting_id` TEXT, `job_ad_pricing_type` INTEGER, `ingestion_method` TEXT, `mescos` TEXT, `now_folder_id` INTEGER, `now_position_ad_id` TEXT, `recommendation_id` TEXT, `longitude` TEXT, `latitude` TEXT, `location_id` TEXT, `company_kb_normalizedCompanyName` TEXT, `company_kb_normalizedCompanyGuid` TEXT, FOREIGN KEY(`recommendation_notification_id`) REFERENCES `recommendation_notification`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_job_recommendation_recommendation_notification_id` ON `job_recommendation` (`recommendation_notification_id`)")
                database.execSQL("CREATE TABLE IF NOT EXISTS `recommendation_notification` (`id` TEXT NOT NULL, `created_at` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                // Clears every row of next_search_filters but keeps the table.
                database.execSQL("DELETE FROM next_search_filters")
            }
        }

        private val migration3To4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // IF NOT EXISTS leaves an already present `jobs` table and its rows untouched.
                database.execSQL("CREATE TABLE IF NOT EXISTS `jobs` (`job_id` TEXT NOT NULL, PRIMARY KEY(`job_id`))")
            }

        }

        private val migration4To5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE profile ADD COLUMN `visibility_status_id` TEXT")
                database.execSQL("ALTER TABLE profile ADD COLUMN `diversity_flag` INTEGER")
            }

        }

        private val migration5To6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `viewed_jobs` (`job_id` TEXT NOT NULL, PRIMARY KEY(`job_id`))")
                database.execSQL("CREATE TABLE IF NOT EXISTS `job_search` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `query` TEXT, `locationname` TEXT, `locationcountryCode` TEXT, `locationregion` TEXT, `locationcountry` TEXT, `locationlatitude` REAL, `locationlongitude` REAL)")
                // A second search with the same query, location name, country and country code
                // breaks this unique index. SQLite treats NULLs as distinct here, so two rows that
                // both have NULL query do not conflict.
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_job_search_query_locationname_locationcountry_locationcountryCode` ON `job_search` (`query`, `locationname`, `locationcountry`, `locationcountryCode`)")
                database.execSQL("DROP TABLE IF EXISTS `job_search_location`")
                // Needs `job_recommendation` to exist, which the 2→3 step guarantees on this path.
                database.execSQL("ALTER TABLE `job_recommendation` ADD COLUMN `search_parameter_page` INTEGER")
            }
        }

        private val migration6To7 = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite's ALTER TABLE cannot change a primary key, so the table is rebuilt. The
                // steps are: create the new shape, copy the rows, drop the old table, then rename
                // the copy into its place.
                database.execSQL("CREATE TABLE `skills_temporary` \n" +
                        "(`name` TEXT NOT NULL, \n" +
                        "`skill_level` TEXT NOT NULL, \n" +
                        "`skill_level_id` TEXT NOT NULL, \n" +
                        "PRIMARY KEY (`name`))")
                // If `next_skill` holds two rows with the same name, the copy breaks the new
                // primary key and the whole migration fails.
                database.execSQL("INSERT INTO skills_temporary (" +
                        "`name`, `skill_level`, `skill_level_id`)" +
                        "SELECT `name`, `skill_level`, `skill_level_id` FROM `next_skill`")
                database.execSQL("DROP TABLE `next_skill`")
                database.execSQL("ALTER TABLE `skills_temporary` RENAME TO `next_skill`")

                database.execSQL("ALTER TABLE `profile` ADD COLUMN `pronoun` TEXT")
            }
        }

        /**
         * Changes no schema, but it must stay registered: without a 7→8 step Room finds no path
         * from version 7 upward and throws when it opens the database.
         */
        private val migration7To8 = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {

            }
        }

        private val migration8To9 = object : Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE profile ADD COLUMN phone_type_id TEXT")
                database.execSQL("ALTER TABLE profile ADD COLUMN monster_job_matches_messages_accepted INTEGER")
            }
        }

        private val migration9To10 = object : Migration(9, 10) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Has no IF EXISTS, so this step throws and the upgrade fails if
                // next_search_filters is missing.
                database.execSQL("DROP TABLE next_search_filters")
                database.execSQL("DELETE FROM `recommendation_notification`")
                database.execSQL("DROP TABLE IF EXISTS `job_recommendation`")
                // The new shape swaps day_since_posted for posted_label and location for a NOT
                // NULL `locations`. No rows are copied over, so the table starts empty, matching
                // the notification rows deleted just above.
                database.execSQL("CREATE TABLE IF NOT EXISTS `job_recommendation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recommendation_notification_id` TEXT NOT NULL, `job_id` TEXT NOT NULL, `title` TEXT, `posted_label` TEXT, `company` TEXT, `locations` TEXT NOT NULL, `salary` TEXT, `description` TEXT, `offsiteApplyUrl` TEXT, `apply_type` TEXT, `impression_tracking_url` TEXT, `click_tracking_url` TEXT, `provider_code` TEXT, `now_posting_id` TEXT, `job_ad_pricing_type` INTEGER, `ingestion_method` TEXT, `mescos` TEXT, `now_folder_id` INTEGER, `now_position_ad_id` TEXT, `recommendation_id` TEXT, `longitude` TEXT, `latitude` TEXT, `location_id` TEXT, `search_parameter_page` INTEGER, `company_kb_normalizedCompanyName` TEXT, `company_kb_normalizedCompanyGuid` TEXT, FOREIGN KEY(`recommendation_notification_id`) REFERENCES `recommendation_notification`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_job_recommendation_recommendation_notification_id` ON `job_recommendation` (`recommendation_notification_id`)")
            }
        }

        private val migration10To11 = object : Migration(10, 11) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The child table goes first, then the table its foreign key points at.
                database.execSQL("DROP TABLE IF EXISTS `job_recommendation`")
                database.execSQL("DROP TABLE IF EXISTS `recommendation_notification`")
            }
        }

        private val migration11To12 = object : Migration(11, 12) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DROP TABLE IF EXISTS `legal_message_reviews`")
            }
        }

        private val migration12To13 = object : Migration(12, 13) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // A NOT NULL column added by ALTER TABLE must carry a default so that existing
                // profile rows get a value.
                database.execSQL("ALTER TABLE profile ADD COLUMN headline TEXT NOT NULL DEFAULT \"\" ")
                database.execSQL("CREATE TABLE IF NOT EXISTS `ideal_job_title` (`id` TEXT NOT NULL, `job_title` TEXT NOT NULL, PRIMARY KEY(`id`))")
                database.execSQL("CREATE TABLE IF NOT EXISTS `ideal_job_location` (`id` TEXT NOT NULL, `job_location` TEXT NOT NULL, PRIMARY KEY(`id`))")
                database.execSQL("ALTER TABLE profile ADD COLUMN willingnessToWorkRemotely INTEGER")
            }
        }

        private val migration13To14 = object : Migration(13, 14) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DROP TABLE IF EXISTS `viewed_jobs`")
            }
        }

        private val migration14To15 = object : Migration(14, 15) {
            override fun migrate(database: SupportSQLiteDatabase) {
                val sqlKeyword = "resumeDocument_corrupted"
                // The column name sits inside backticks in the interpolated SQL, so the statement
                // reads `resumeDocument_corrupted` as a plain identifier.
                database.execSQL("ALTER TABLE profile ADD COLUMN `$sqlKeyword` INTEGER")
            }
        }

        private val migration15To16 = object : Migration(15, 16) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Both tables are keyed on job_id alone, so a job can have at most one row in
                // each.
                database.execSQL("CREATE TABLE IF NOT EXISTS `liked_jobs` (`job_id` TEXT NOT NULL, `saved_job_id` TEXT NOT NULL, PRIMARY KEY(`job_id`))")
                database.execSQL("CREATE TABLE IF NOT EXISTS `disliked_jobs` (`job_id` TEXT NOT NULL, `saved_job_id` TEXT NOT NULL, PRIMARY KEY(`job_id`))")
            }
        }

        private val migration16To17 = object : Migration(16, 17) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `applied_jobs` (`job_id` TEXT NOT NULL, `applied_job_id` TEXT NOT NULL, `apply_completed` INTEGER NOT NULL, PRIMARY KEY(`job_id`))")
            }
        }

        private val migration17To18 = object : Migration(17, 18) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The integer apply_completed flag becomes a nullable apply_complete_date text.
                // Dropping and recreating the table discards any applied jobs stored before.
                database.execSQL("DROP TABLE IF EXISTS `applied_jobs`")
                database.execSQL("CREATE TABLE IF NOT EXISTS `applied_jobs` (`job_id` TEXT NOT NULL, `applied_job_id` TEXT NOT NULL, `apply_complete_date` TEXT, PRIMARY KEY(`job_id`))")
            }
        }

        private val migration18To19 = object : Migration(18, 19) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The liked and disliked tables are replaced by one saved_jobs table with a
                // saved_job_type column. Their rows are not carried over.
                database.execSQL("DROP TABLE IF EXISTS `liked_jobs`")
                database.execSQL("DROP TABLE IF EXISTS `disliked_jobs`")
                database.execSQL("CREATE TABLE IF NOT EXISTS `saved_jobs` (`job_id` TEXT NOT NULL, `saved_job_type` TEXT NOT NULL, PRIMARY KEY(`job_id`))")
                database.execSQL("DROP TABLE IF EXISTS `ideal_job_location`")
                // The single job_location column is split into city, region and country code, all
                // NOT NULL. Old rows are lost with the drop.
                database.execSQL("CREATE TABLE IF NOT EXISTS `ideal_job_location` (`id` TEXT NOT NULL, `job_location_city` TEXT NOT NULL, `job_location_region` TEXT NOT NULL, `job_location_country_code` TEXT NOT NULL, PRIMARY KEY(`id`))")
            }
        }

        private val migration19To20 = object : Migration(19, 20) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Only job_location_region changes, becoming nullable. SQLite cannot relax NOT
                // NULL with ALTER TABLE, so the table is recreated and emptied.
                database.execSQL("DROP TABLE IF EXISTS `ideal_job_location`")
                database.execSQL("CREATE TABLE IF NOT EXISTS `ideal_job_location` (`id` TEXT NOT NULL, `job_location_city` TEXT NOT NULL, `job_location_region` TEXT, `job_location_country_code` TEXT NOT NULL, PRIMARY KEY(`id`))")
            }
        }

        private val migration20To21 = object : Migration(20, 21) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The steps 20→21 through 23→24 only remove tables. IF EXISTS lets each step
                // succeed even when a table is already gone.
                database.execSQL("DROP TABLE IF EXISTS `next_skill`")
                database.execSQL("DROP TABLE IF EXISTS `next_work_authorization`")
            }
        }

        private val migration21To22 = object : Migration(21, 22) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DROP TABLE IF EXISTS `next_education`")
                database.execSQL("DROP TABLE IF EXISTS `next_education_levels`")
                database.execSQL("DROP TABLE IF EXISTS `next_experience`")
            }
        }

        private val migration22To23 = object : Migration(22, 23) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DROP TABLE IF EXISTS `applied_jobs`")
            }
        }

        private val migration23To24 = object : Migration(23, 24) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DROP TABLE IF EXISTS `ideal_job_title`")
                database.execSQL("DROP TABLE IF EXISTS `ideal_job_location`")
            }
        }

        private val migration24To25 = object : Migration(24, 25) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Dropping `profile` also discards every column the earlier steps added to it.
                database.execSQL("DROP TABLE IF EXISTS `profile`")
            }
        }

        /**
         * Helper for creating Room DB.
         */
        fun getDatabase(applicationContext: Context) : MonsterRoomDatabase {
            // Each call builds a new database instance; nothing here caches one between calls.
            // Room runs the migrations as a chain, so a device at version 3 runs 3→4, 4→5, and so
            // on through 24→25, in that order.
            val builder = Room.databaseBuilder(
                applicationContext,
                MonsterRoomDatabase::class.java,
                "monster-database"
            ).addMigrations(migration1To2)
                .addMigrations(migration2To3)
                .addMigrations(migration3To4)
                .addMigrations(migration4To5)
                .addMigrations(migration5To6)
                .addMigrations(migration6To7)
                .addMigrations(migration7To8)
                .addMigrations(migration8To9)
                .addMigrations(migration9To10)
                .addMigrations(migration10To11)
                .addMigrations(migration11To12)
                .addMigrations(migration12To13)
                .addMigrations(migration13To14)
                .addMigrations(migration14To15)
                .addMigrations(migration15To16)
                .addMigrations(migration16To17)
                .addMigrations(migration17To18)
                .addMigrations(migration18To19)
                .addMigrations(migration19To20)
                .addMigrations(migration20To21)
                .addMigrations(migration21To22)
                .addMigrations(migration22To23)
                .addMigrations(migration23To24)
                .addMigrations(migration24To25)

            // Removes a separate file named "monster-databse", which is not the "monster-database"
            // file the builder opens. The call runs on every getDatabase call, before the build.
            deleteDatabase(applicationContext, "monster-databse")
            // build() does not open the file. Migrations and Room's schema check run when the
            // database is first accessed, so any failure shows up then rather than here.
            return builder.build()
        }

        /**
         * Context.deleteDatabase removes the named database and its companion files and returns
         * false if none existed. The caller ignores that result.
         */
        private fun deleteDatabase(context: Context, databaseName: String) {
            context.deleteDatabase(databaseName)
        }
    }

    /**
     * Room generates the implementation of this abstract accessor. Callers reach JobSearchDao
     * through a built instance.
     */
    abstract fun jobSearchDao() : JobSearchDao
}

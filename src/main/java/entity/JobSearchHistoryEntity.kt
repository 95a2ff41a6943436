package entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.Date

/**
 * One saved job search: the `job_search` table that the 5→6 migration creates. A search repeated
 * with the same query and location hits the unique index and replaces the older row.
 */
@Entity(
    tableName = "job_search",
    indices = [
        Index(
            value = ["query", "locationname", "locationcountry", "locationcountryCode"],
            unique = true
        )
    ]
)
data class JobSearchHistoryEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    // Stored as milliseconds since the epoch (INTEGER) by the database's type converters.
    val timestamp: Date,
    val query: String?,
    @Embedded(prefix = "location")
    val location: JobSearchLocationEntity?,
)

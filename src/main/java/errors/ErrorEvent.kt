package errors

import com.Identifiable
import java.util.UUID

/**
 * An error to tell the user about; each one has its own [id], so two errors are shown (and
 * dismissed) separately.
 */
data class ErrorEvent(override val id: String = UUID.randomUUID().toString()) : Identifiable

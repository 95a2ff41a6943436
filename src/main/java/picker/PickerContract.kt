package picker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import com.zenderex.app.jobs.knockoutquestions.fileupload.KQSupportedFileMimeTypes

/**
 * Lets the user pick one or more documents of the types a knockout file question takes, for the
 * question whose id it is launched with.
 */
class PickerContract : ActivityResultContract<String, PickerResult>() {

    private var questionId: String = ""

    override fun createIntent(context: Context, input: String): Intent {
        questionId = input
        return Intent(Intent.ACTION_OPEN_DOCUMENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("*/*")
            .putExtra(Intent.EXTRA_MIME_TYPES, KQSupportedFileMimeTypes.entries.map { it.type }.toTypedArray())
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): PickerResult {
        // Several documents come as clip data, a single one as the intent's data.
        val clipData = intent?.clipData
        val uris = if (clipData != null) {
            (0 until clipData.itemCount).map { clipData.getItemAt(it).uri }
        } else {
            listOfNotNull(intent?.data)
        }
        return PickerResult(
            isSuccess = resultCode == Activity.RESULT_OK && uris.isNotEmpty(),
            uri = uris,
            questionId = questionId,
        )
    }
}

/**
 * The documents picked ([uri]) for the file question [questionId], or a cancelled pick.
 */
class PickerResult(val isSuccess: Boolean, val uri: List<Uri>, val questionId: String)

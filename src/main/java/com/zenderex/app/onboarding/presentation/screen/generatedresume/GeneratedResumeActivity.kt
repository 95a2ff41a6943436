/*
 * Shows a resume PDF produced by GeneratedResumeViewModel and lets the user export a copy of it.
 * On creation the activity binds the view model, asks it to generate the resume, and observes two
 * streams. The commands stream either loads the PDF into the viewer or starts the export. The
 * viewState stream binds an error message into the layout. Export turns the file into a
 * FileProvider uri and opens a document picker through the navigator. When the picker returns,
 * both uris go back to the view model so it can copy the file.
 */
package com.zenderex.app.onboarding.presentation.screen.generatedresume

import com.lorsalin.jobr.R.layout as LayoutIds
import com.lorsalin.jobr.R.string as StringRes
import databinding.ActivityGeneratedResumeBinding as GeneratedResumeBinding
import events.AnalyticsEvent
import messages.ErrorMapper
import messages.bind
import ui.ToolbarBinder as KeyboardHelper
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import com.alsatro.utils.base.BaseActivity
import com.alsatro.utils.exceptions.NullCommandException
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.navigation.AppNavigator2 as Navigator
import intents.IntentFlags
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File
import java.net.URI

/**
 * Activity used to show the generated resume PDF file.
 */
class GeneratedResumeActivity : BaseActivity() {

    private val viewModel: GeneratedResumeViewModel by viewModel()
    private val screenTitleRes = StringRes.screen_title_you_generated_resume
    private lateinit var binding: GeneratedResumeBinding
    private val navigator: Navigator by inject()
    private val analyticsTracker: AnalyticsTracker by inject()
    /**
     * Holds the FileProvider uri of the last shared file, because onActivityResult needs it as the
     * copy source after the picker returns.
     */
    private var pdfUri: Uri = Uri.parse("")

    companion object {
        fun createIntent(context: Context) = Intent(context, GeneratedResumeActivity::class.java)
    }

    override fun getTitleResId(): Int? = screenTitleRes

    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultData)
        // Copies the shared resume file to the document returned for request 1013
        if (requestCode == 1013 && resultCode == Activity.RESULT_OK) {
            // If the result intent or its data uri is null, the copy is skipped without any
            // message.
            resultData?.data?.also { documentUri ->
                viewModel.onCreateProfileResumeFileSuccess(pdfUri.toString(), documentUri.toString())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the window is laid out edge to edge from the start. The
        // insets listener installed below then keeps the content clear of the navigation bar.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, LayoutIds.activity_generated_resume)
        // Giving the binding the view model lets the layout read its visibility, readiness and
        // file name fields.
        binding.vm = viewModel
        binding.resumePdfView.setMinimumDpi(640)

        viewModel.onCreated()
        installInsetsListener()
        observeViewModel()
        setupToolbar()
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so coming back from the export picker counts as another screen
        // view.
        analyticsTracker.track(
            AnalyticsEvent(
                GeneratedResumeViewModel.screenName
            )
        )
    }

    private fun loadPdf(uri: URI) {
        // File(URI) accepts only absolute file-scheme uris, so the generated resume must be a
        // local file.
        binding.resumePdfView.fromFile(File(uri)).load()
    }

    private fun installInsetsListener() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.contentContainer, ::applyNavigationBarPadding)
    }

    private fun applyNavigationBarPadding(
        view: View,
        windowInsets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
        // Only the bottom padding changes, to the navigation bar height. The insets are returned
        // unconsumed, so child views still receive them.
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, insets.bottom)
        return windowInsets
    }

    private fun onCommandReceived(command: NotificationViewItem?) {
        handleCommand(command)
    }

    private fun bindResumeState(state: ErrorMapper?) {
        state?.bind(binding)
    }

    /**
     * Routes each one-shot command from the view model. JobSearchRequestBuilder displays the PDF,
     * ShareResumeCommand starts the export, and a null command is only logged.
     */
    private fun handleCommand(command: NotificationViewItem?) {
        when (command) {
            is JobSearchRequestBuilder -> loadPdf(command.uri)
            is ShareResumeCommand -> sharePdf(command.uri)
            null -> Logger.logError("Received null command", NullCommandException())
        }
    }

    private fun sharePdf(uri: URI) {
        // The authority must match a FileProvider declared for this package and must cover the
        // file's directory, otherwise getUriForFile throws.
        pdfUri = FileProvider.getUriForFile(
            this,
            "${packageName}.fileprovider",
            File(uri)
        )
        grantUriPermission(packageName, pdfUri, IntentFlags.Read.flags)

        // The last path segment becomes the suggested name of the new PDF document. The picker's
        // answer arrives in onActivityResult.
        navigator.createDocumentForExport(
            this,
            pdfUri.lastPathSegment,
            "application/pdf"
        )
    }

    private fun setupToolbar() {
        KeyboardHelper.bind(
            binding.appBarLayout,
            binding.generatedResumeToolbar
        )
        // The navigation icon closes the screen without returning a result.
        binding.generatedResumeToolbar.setNavigationOnClickListener { view ->
            onToolbarNavigationClick(view)
        }
    }

    private fun onToolbarNavigationClick(view: View) {
        finish()
    }

    private fun observeViewModel() {
        with(viewModel) {
            // Both streams are observed with this activity as the lifecycle owner.
            commands.observe(this@GeneratedResumeActivity, ::onCommandReceived)
            viewState.observe(this@GeneratedResumeActivity, ::bindResumeState)
        }
    }
}

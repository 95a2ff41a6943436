/*
 * Runs a circular avatar crop screen. It reads the requested image source from the launching
 * intent, opens the gallery or camera, loads the chosen image into the crop view and turns it to
 * match its EXIF orientation. Control runs from the view model's commands stream into
 * handleCommand, which launches a picker, crops, closes the screen or shows an error dialog.
 * Cropping is a round trip: the view model asks for it, and the activity reads the cropped bitmap
 * and hands it back through onCropped. Both result launchers are registered as fields, since the
 * activity result API needs registration before the activity starts.
 */
package com.zenderex.app.onboarding.presentation.screen.avatarediting

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.exifinterface.media.ExifInterface
import com.alsatro.utils.base.BaseActivity
import com.alsatro.utils.exceptions.NullCommandException
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.isseiaoki.simplecropview.CropImageView
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.onboarding.domain.AvatarSourceType
import com.zenderex.app.onboarding.domain.avatarediting.ImageFileProvider
import com.isseiaoki.simplecropview.callback.LoadCallback as ImageLoadCallback
import databinding.ActivityAvatarEditingBinding
import events.AnalyticsEvent
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.lorsalin.jobr.R.layout as LayoutIds
import com.lorsalin.jobr.R.string as StringRes
import ui.ToolbarBinder
import messages.show
import dialogs.DialogHelper

class AvatarEditingActivity : BaseActivity() {

    companion object {
        private const val EXTRAS_SOURCE_TYPE = "EXTRAS_SOURCE_TYPE"

        /**
         * The source type travels as a serializable extra. onCreate reads it back and falls back
         * to PICKER when the extra is missing or holds another type.
         */
        fun createIntent(context: Context, sourceType: AvatarSourceType): Intent {
            return Intent(context, AvatarEditingActivity::class.java).apply {
                putExtra(EXTRAS_SOURCE_TYPE, sourceType)
            }
        }
    }

    private val viewModel: AvatarEditingViewModel by viewModel()

    private val imageFileProvider: ImageFileProvider by inject()

    private val analytics: AnalyticsTracker by inject()

    private lateinit var binding: ActivityAvatarEditingBinding

    override fun getTitleResId(): Int? = StringRes.avatar_editing_title

    private lateinit var sourceType: AvatarSourceType

    /**
     * GetContent gives a null Uri when the user cancels, so the screen closes instead of showing
     * an empty crop view.
     */
    private val pickImageLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { imageUri ->
            imageUri?.let(::loadImage) ?: finish()
        }

    /**
     * The camera is launched with a Uri from imageFileProvider. On success, onPickResult loads
     * whatever result.uri() returns, and on failure the screen closes.
     */
    private val cameraLauncher =
        registerForActivityResult(PickResultContract()) { result -> onPickResult(result) }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // binding is lateinit and must be assigned here before loadImage or submitCroppedBitmap
        // touch it.
        binding = DataBindingUtil.setContentView(this, LayoutIds.activity_avatar_editing)
        binding.viewModel = viewModel
        binding.cropView.apply {
            // The crop output is capped at 1024 by 1024 with quality 90. The format comes from the
            // view model, and the upload in onCropped uses the same format and quality.
            setOutputMaxSize(1024, 1024)
            setCompressQuality(90)
            setCompressFormat(AvatarEditingViewModel.compressFormat)
            setCropMode(CropImageView.CropMode.CIRCLE)
        }
        @Suppress("DEPRECATION")
        sourceType = intent.extras?.getSerializable(EXTRAS_SOURCE_TYPE) as? AvatarSourceType
            ?: AvatarSourceType.PICKER
        setupToolbar(binding.appbar, binding.toolbar)
        observeViewModel(binding, viewModel)
        // The pick is requested only on a fresh start, so a recreated activity does not open the
        // gallery or camera a second time.
        if (savedInstanceState == null) {
            viewModel.requestPickSource(sourceType)
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the return from the gallery or camera, so one visit
        // can track the screen more than once.
        analytics.track(AnalyticsEvent(AvatarEditingViewModel.screenName))
    }

    private fun setupToolbar(appbar: AppBarLayout, toolbar: MaterialToolbar) {
        ToolbarBinder.bind(appbar, toolbar)
        toolbar.setNavigationOnClickListener { finish() }
    }

    private fun showErrorDialog() {
        DialogHelper.showDialog(
            this, StringRes.error_dialog_title, StringRes.error_dialog_message, StringRes.error_dialog_button, null
        )
    }

    private fun observeViewModel(binding: ActivityAvatarEditingBinding, viewModel: AvatarEditingViewModel) {
        viewModel.messages.observe(this) { message ->
            message?.let {
                it.show(binding.root)
            }
        }

        viewModel.commands.observe(this) { command -> handleCommand(command) }
    }

    /**
     * A null command is logged with a NullCommandException rather than ignored without a trace.
     */
    private fun handleCommand(command: AvatarEditingCommand?) {
        when (command) {
            is PickImageCommand -> pickImageLauncher.launch("image/*")
            is OpenCameraCommand -> cameraLauncher.launch(imageFileProvider.getImageUri())
            is CloseScreenCommand -> finish()
            is CropImageCommand -> submitCroppedBitmap()
            is ResetCommand -> showErrorDialog()
            null -> Logger.error("Received null command", NullCommandException())
        }
    }

    private fun onPickResult(result: PickResult) {
        if (result.isSuccess) {
            loadImage(result.uri())
        } else {
            finish()
        }
    }

    private fun loadImage(imageUri: Uri) {
        // The orientation is read from its own stream before loading starts. The rotation is
        // applied only in onSuccess, once the crop view holds the image.
        val orientation = readExifOrientation(imageUri)
        binding.cropView.load(imageUri)
            .execute(
                object : ImageLoadCallback {
                    override fun onSuccess() {
                        orientation?.let(::rotateImage)
                    }

                    override fun onError(throwable: Throwable) {
                        showErrorDialog()
                    }
                },
            )
    }

    /**
     * Returns null when the resolver gives no stream. A missing tag yields ORIENTATION_NORMAL,
     * which rotateImage treats as no rotation.
     */
    private fun readExifOrientation(imageUri: Uri): Int? = contentResolver
        .openInputStream(imageUri)
        ?.use { inputStream ->
            ExifInterface(inputStream)
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        }

    /**
     * Only the three pure rotations are handled. NORMAL, the mirrored values and anything else
     * fall to the no-op branch.
     */
    private fun rotateImage(orientation: Int) {
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> {
                binding.cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D, 0)
            }

            ExifInterface.ORIENTATION_ROTATE_180 -> {
                binding.cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_180D, 0)
            }

            ExifInterface.ORIENTATION_ROTATE_270 -> {
                binding.cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_270D, 0)
            }

            else -> {
                // no-op.
            }
        }
    }

    /**
     * croppedBitmap can be null, and onCropped treats null as a failure and resets.
     */
    private fun submitCroppedBitmap() {
        viewModel.onCropped(binding.cropView.croppedBitmap)
    }
}

// Stand-in for SimpleCropView's (com.isseiaoki:simplecropview) crop view: the library is served by
// no registry here. Only the members the app calls: it shows an image loaded from a Uri, turns it,
// and crops its centre square (masked to a circle in CIRCLE mode), scaled down to the output size.
package com.isseiaoki.simplecropview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.net.Uri
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.isseiaoki.simplecropview.callback.LoadCallback

class CropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    enum class CropMode { CIRCLE }

    enum class RotateDegrees(val value: Int) {
        ROTATE_90D(90),
        ROTATE_180D(180),
        ROTATE_270D(270),
    }

    private var source: Bitmap? = null
    private var outputMaxWidth = 0
    private var outputMaxHeight = 0
    private var compressQuality = 100
    private var compressFormat = Bitmap.CompressFormat.PNG
    private var cropMode: CropMode? = null

    /**
     * The largest size the cropped image is scaled down to; 0 keeps its size.
     */
    fun setOutputMaxSize(width: Int, height: Int) {
        outputMaxWidth = width
        outputMaxHeight = height
    }

    fun setCompressQuality(quality: Int) {
        compressQuality = quality
    }

    fun setCompressFormat(format: Bitmap.CompressFormat) {
        compressFormat = format
    }

    fun setCropMode(mode: CropMode) {
        cropMode = mode
    }

    /**
     * Loads the image at [uri] when [LoadRequest.execute] runs.
     */
    fun load(uri: Uri): LoadRequest = LoadRequest(uri)

    inner class LoadRequest(private val uri: Uri) {
        fun execute(callback: LoadCallback) {
            val bitmap = try {
                context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                callback.onError(e)
                return
            }
            if (bitmap == null) {
                callback.onError(IllegalStateException("No image could be read from $uri"))
                return
            }
            source = bitmap
            setImageBitmap(bitmap)
            callback.onSuccess()
        }
    }

    /**
     * Turns the image clockwise by [degrees]; [durationMillis] is the animation time (the turn here
     * is immediate).
     */
    fun rotateImage(degrees: RotateDegrees, durationMillis: Int) {
        val bitmap = source ?: return
        val matrix = Matrix().apply { postRotate(degrees.value.toFloat()) }
        val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        source = rotated
        setImageBitmap(rotated)
    }

    /**
     * The centre square of the image, scaled down to the output size and, in CIRCLE mode, with
     * everything outside the inscribed circle cleared; null before an image is loaded.
     */
    val croppedBitmap: Bitmap?
        get() {
            val bitmap = source ?: return null
            val side = minOf(bitmap.width, bitmap.height)
            var square = Bitmap.createBitmap(bitmap, (bitmap.width - side) / 2, (bitmap.height - side) / 2, side, side)
            val maxSide = listOf(outputMaxWidth, outputMaxHeight).filter { it > 0 }.minOrNull()
            if (maxSide != null && side > maxSide) {
                square = Bitmap.createScaledBitmap(square, maxSide, maxSide, true)
            }
            if (cropMode != CropMode.CIRCLE) return square
            val output = Bitmap.createBitmap(square.width, square.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(output)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            val radius = square.width / 2f
            canvas.drawCircle(radius, radius, radius, paint)
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(square, 0f, 0f, paint)
            return output
        }
}

/*
 * Draws the pages of a PDF into bitmaps kept in Compose state, reading the PDF from an open file
 * descriptor. Every Page learns its size when it is built but renders only when load is called, in
 * a coroutine on the given scope. Callers read bitmap to show a page, call release to drop it, and
 * call close once at the end.
 */
package com.zenderex.app.svx.uploadedresumepreview

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class PdfRender(
    private val fileDescriptor: ParcelFileDescriptor,
    private val coroutineScope: CoroutineScope,
) {
    private val pdfRenderer = PdfRenderer(fileDescriptor)
    // Shared by all pages so that only one page is rendered at a time
    private val mutex = Mutex()
    val pages = List(pdfRenderer.pageCount) { index ->
        Page(
            coroutineScope = coroutineScope,
            mutex = mutex,
            pdfRenderer = pdfRenderer,
            pageIndex = index,
        )
    }
    val pageCount get() = pdfRenderer.pageCount

    class Page(
        val mutex: Mutex,
        val pageIndex: Int,
        val pdfRenderer: PdfRenderer,
        private val coroutineScope: CoroutineScope,
    ) {
        private var loaded = false
        val bitmap get() = bitmapState.value
        /**
         * The size is read once, outside the mutex, and scaleHeight then reuses it without opening
         * the page again.
         */
        private val size: Dimension = pdfRenderer.openPage(pageIndex).use { page ->
            Dimension(page.width, page.height)
        }
        private val bitmapState: MutableState<Bitmap?> = mutableStateOf(null as Bitmap?)

        private fun createBlankBitmap(width: Int, height: Int): Bitmap {
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            Canvas(bitmap).apply {
                // A new ARGB_8888 bitmap starts fully transparent, so the white fill gives the
                // page a white background under its drawn content.
                drawColor(Color.WHITE)
                drawBitmap(bitmap, 0f, 0f, null)
            }
            return bitmap
        }

        /**
         * This returns the width that keeps the page's aspect ratio at the given height; for a
         * 600×800 page and a target height of 400, 0.75 × 400 gives 300.
         */
        fun scaleHeight(targetHeight: Int): Int {
            return (size.width.toFloat() / size.height.toFloat() * targetHeight).toInt()
        }

        fun load() {
            if (!loaded) {
                coroutineScope.launch {
                    mutex.withLock {
                        val bitmap = pdfRenderer.openPage(pageIndex).use { page ->
                            createBlankBitmap(page.width, page.height).also { bitmap ->
                                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                            }
                        }
                        // The flag is set only after the render finishes, under the lock.
                        loaded = true
                        setBitmap(bitmap)
                    }
                }
            }
        }

        fun release() {
            loaded = false
            // The state is cleared before recycle, so nothing that reads bitmap gets a recycled
            // Bitmap; resetting loaded lets a later load render the page again.
            bitmap?.also { oldBitmap ->
                setBitmap(null)
                oldBitmap.recycle()
            }
        }

        fun setBitmap(bitmap: Bitmap?) {
            bitmapState.value = bitmap
        }
    }

    data class Dimension(val width: Int, val height: Int)

    /**
     * Page bitmaps are released first, then the renderer is closed, and the descriptor it reads
     * from is closed last.
     */
    fun close() {
        pages.forEach { page -> page.release() }
        pdfRenderer.close()
        fileDescriptor.close()
    }
}

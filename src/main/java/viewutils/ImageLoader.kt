package viewutils

import android.widget.ImageView
import coil.load
import imagestyle.LogoStyle

object ImageLoader {

    /**
     * Loads the image at [url] into [imageView]. With a [logoStyle] the view is sized to it and
     * filled with its background colour under the image. [onError] runs when the image can't be
     * loaded, a null URL included.
     */
    fun loadImage(
        imageView: ImageView,
        url: String?,
        logoStyle: LogoStyle?,
        crossfade: Boolean,
        onError: () -> Unit,
    ) {
        if (logoStyle != null) {
            imageView.layoutParams?.let { params ->
                params.width = logoStyle.width
                params.height = logoStyle.height
                imageView.layoutParams = params
            }
            imageView.setBackgroundColor(logoStyle.backgroundColor)
        }
        imageView.load(url) {
            crossfade(crossfade)
            if (logoStyle != null) size(logoStyle.width, logoStyle.height)
            listener(onError = { _, _ -> onError() })
        }
    }
}

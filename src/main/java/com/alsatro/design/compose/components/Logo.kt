/*
 * Renders a company logo, either as an image loaded from a URL or as a colored tile with the first
 * letter or digit of the company name. CompanyLogo takes the image path only when the URL is
 * non-empty. That path shows the letter tile until Coil reports success. In inspection mode a
 * bundled drawable replaces the network load. Tile colors come from colorPairs, indexed by the
 * name's hash and split by system theme, and both the color choice and the letter are remembered
 * per input.
 */
package com.alsatro.design.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size
import theme.AppTheme
import com.lorsalin.jobr.R
import com.alsatro.design.compose.SecondaryLight
import com.alsatro.design.compose.TransparentColor

// Light/dark color pairs a letter logo picks from by the company name's hash
val colorPairs = listOf(
    LogoColors(Color(0xFFAF51AA), SecondaryLight) to LogoColors(Color(0xFFAF51AA), SecondaryLight),
    LogoColors(Color(0xFF00788B), SecondaryLight) to LogoColors(Color(0xFF00788B), SecondaryLight),
    LogoColors(Color(0xFFF04428), TransparentColor) to LogoColors(Color(0xFFF04428), TransparentColor),
    LogoColors(Color(0xFF82D295), TransparentColor) to LogoColors(Color(0xFF82D295), TransparentColor),
    LogoColors(Color(0xFFF1B027), TransparentColor) to LogoColors(Color(0xFFF1B027), TransparentColor),
    LogoColors(Color(0xFF00B6B4), SecondaryLight) to LogoColors(Color(0xFF56FFFC), TransparentColor),
)

@Composable
fun CompanyLogo(modifier: Modifier = Modifier, data: DialogDefaults, size: LogoSize = LogoSize.Small) {
    // The non-null assertion relies on the isNullOrEmpty check before it, so a null and an empty
    // URL both lead to the letter logo.
    if (!data.logoUrl.isNullOrEmpty()) CompanyImageLogo(data.companyName, size, data.logoUrl!!, modifier)
    else CompanyLetterLogo(data.companyName, size, modifier)
}

@Composable
fun CompanyImageLogo(companyName: String, size: LogoSize, logoUrl: String, modifier: Modifier = Modifier) {
    // Inspection mode makes no image request and shows a fixed drawable at the tile size instead.
    if (LocalInspectionMode.current) {
        PreviewCompanyLogo(size)
    } else {
        val context = LocalContext.current

        // Size.ORIGINAL decodes at the source's own pixel size; the displayed bounds come only
        // from sizeModifier.
        val imagePainter: AsyncImagePainter = rememberAsyncImagePainter(
            model = ImageRequest.Builder(context)
                .data(logoUrl)
                .size(Size.ORIGINAL)
                .build()
        )
        // sizeIn only caps the image, so a Small logo can be narrower than 64 dp or shorter than
        // 32 dp.
        val sizeModifier = when (size) {
            LogoSize.Small -> Modifier.sizeIn(maxHeight = 32.dp, maxWidth = 64.dp)
            LogoSize.Large -> Modifier.sizeIn(maxHeight = 64.dp, maxWidth = 96.dp)
        }

        // The empty, loading and error states all show the letter tile, so the slot is filled
        // before and without a successful load; that tile uses its fixed square size, not these
        // caps.
        when (val painterState = imagePainter.state) {
            is AsyncImagePainter.State.Error, AsyncImagePainter.State.Empty, is AsyncImagePainter.State.Loading ->
                CompanyLetterLogo(companyName, size, modifier)

            is AsyncImagePainter.State.Success -> Image(
                painter = painterState.painter,
                contentDescription = null,
                modifier = modifier.then(sizeModifier)
                    .clip(RoundedCornerShape(4.dp))
                    .background(Color.White)
                    .padding(1.dp)
                    .clip(RoundedCornerShape(3.dp))
            )
        }
    }
}

@Composable
fun CompanyLetterLogo(companyName: String, size: LogoSize, modifier: Modifier = Modifier) {
    // hashCode can be negative; colorVariation maps any Int into range.
    val variation = colorVariation(companyName.hashCode())
    // This is null when the trimmed name has no letter or digit, and the Text then shows an empty
    // string.
    val firstChar = firstLetterOrDigitOrNull(companyName)
    val sizeModifier = when (size) {
        LogoSize.Small -> Modifier.size(32.dp)
        LogoSize.Large -> Modifier.size(64.dp)
    }
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .background(variation.background)
            .then(sizeModifier)
    ) {
        Text(
            modifier = Modifier.align(Alignment.Center),
            text = firstChar ?: "",
            color = variation.text,
            style = AppTheme.typography.title.medium
        )
    }
}

// Shown instead of the loaded logo in inspection mode
@Composable
private fun PreviewCompanyLogo(size: LogoSize) {
    val sizeModifier = when (size) {
        LogoSize.Small -> Modifier.size(32.dp)
        LogoSize.Large -> Modifier.size(64.dp)
    }

    Image(
        painter = painterResource(R.drawable.preview_logo),
        contentDescription = null,
        modifier = sizeModifier
    )
}

@Composable
private fun colorVariation(hash: Int): LogoColors {
    val inDarkTheme = isSystemInDarkTheme()
    return remember(inDarkTheme, hash) {
        // Taking the remainder before abs keeps the index in range even for Int.MIN_VALUE; for
        // example, a hash of -7 with six pairs gives -7 % 6 = -1 and index 1.
        val index = kotlin.math.abs(hash % colorPairs.size)
        val pair = colorPairs[index]
        // Only the last pair has different light and dark colors; the other pairs use the same
        // colors in both themes.
        @Suppress("KotlinConstantConditions") if (inDarkTheme) pair.second else pair.first
    }
}

@Composable
private fun firstLetterOrDigitOrNull(text: String?): String? {
    return remember(text) {
        val trimmed = text?.trim()
        // Leading spaces are trimmed and non-alphanumeric characters are skipped, so " 3M Co"
        // yields "3" and a name of only symbols yields null.
        if (trimmed.isNullOrEmpty()) null
        else trimmed.firstOrNull { it.isLetterOrDigit() }?.toString()
    }
}

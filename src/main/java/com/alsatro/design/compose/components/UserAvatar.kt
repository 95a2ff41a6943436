/*
 * Shows a user avatar loaded through a suspending provider, with the default avatar drawable shown
 * until the provider returns a value. The returned AnalyticsEventBus supplies the URL and one
 * header, which Coil sends when it fetches the image.
 */
package com.alsatro.design.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImage
import coil.request.ImageRequest
import image.AuthorizedImageUrl as AnalyticsEventBus
import com.lorsalin.jobr.R.drawable as ColorPalette
import theme.avatarBackgroundDark
import theme.avatarBackgroundLight

@Composable
fun UserAvatar(avatarProvider: suspend () -> AnalyticsEventBus?, modifier: Modifier = Modifier) {
    // This starts as null, so the placeholder is shown on first composition and stays if the
    // provider returns null.
    var profileAvatar by remember { mutableStateOf<AnalyticsEventBus?>(null) }
    // The effect is keyed on the provider instance, so a different lambda restarts the load while
    // the previous avatar stays on screen.
    LaunchedEffect(avatarProvider) {
        profileAvatar = avatarProvider()
    }
    
    when (val currentAvatar = profileAvatar) {
        null -> placeholderAvatar(modifier)
        else -> drawAvatar(currentAvatar, modifier = modifier)
    }
}

@Composable
private fun drawAvatar(avatar: AnalyticsEventBus, modifier: Modifier = Modifier) {
    // The same drawable is used while loading, when the request fails and when the data is null,
    // so the circle shows the default avatar in each case.
    AsyncImage(
        modifier = modifier
            .clip(CircleShape)
            .background(color = if (isSystemInDarkTheme()) avatarBackgroundDark else avatarBackgroundLight),
        model = ImageRequest.Builder(LocalContext.current)
            .addHeader(avatar.headerName, avatar.headerValue)
            .data(avatar.url)
            .build(),
        placeholder = painterResource(ColorPalette.defaultAvatar),
        error = painterResource(ColorPalette.defaultAvatar),
        fallback = painterResource(ColorPalette.defaultAvatar),
        contentDescription = null
    )
}

@Composable
private fun placeholderAvatar(modifier: Modifier = Modifier) {
    // Unlike drawAvatar, this applies no circle clip or background.
    Image(
        modifier = modifier,
        painter = painterResource(ColorPalette.defaultAvatar),
        contentDescription = null
    )
}

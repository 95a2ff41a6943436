package com.alsatro.design.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import theme.AppTheme

/**
 * Bottom Sheet modal que aparece desde la parte inferior de la pantalla.
 *
 * @param title Título principal del bottom sheet.
 * @param message Mensaje descriptivo que aparece debajo del título.
 * @param show Indica si se muestra el bottom sheet.
 * @param showCloseButton Indica si se muestra el botón de cerrar en la parte superior del sheet.
 * @param content Contenido que se inserta en el cuerpo del bottom sheet; recibe la acción que lo cierra con animación.
 * @param onDismissRequest Acción a ejecutar cuando el sheet solicita cerrarse.
 *
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MonsterBottomSheet(
    title: String,
    message: String,
    show: Boolean,
    showCloseButton: Boolean = true,
    content: @Composable (dismiss: () -> Unit) -> Unit,
    onDismissRequest: () -> Unit
) {
    val sheetState = rememberModalBottomSheetState()
    val scope = rememberCoroutineScope()

    // Hide with the animation first, then notify the caller. If the hide is interrupted, for
    // example by a drag, the sheet stays visible and onDismissRequest is not called.
    val dismissWithAnimation: () -> Unit = {
        scope.launch {
            sheetState.hide()
        }.invokeOnCompletion {
            if (!sheetState.isVisible) {
                onDismissRequest()
            }
        }
    }

    // The caller must set show to false in onDismissRequest, or the sheet stays composed.
    if (show) {
        // Swipe and scrim dismissals call onDismissRequest directly, after the sheet has already
        // hidden itself.
        ModalBottomSheet(
            onDismissRequest = onDismissRequest,
            sheetState = sheetState,
            containerColor = AppTheme.colors.surfaceColor,
            dragHandle = null
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .padding(
                        horizontal = 24.dp,
                        vertical = 16.dp
                    )
            ) {
                if (showCloseButton) {
                    IconButton(
                        onClick = dismissWithAnimation,
                        modifier = Modifier
                            .offset(x = (-12).dp)
                    ) {
                        Icon(
                            imageVector = Icons.Filled.Close,
                            contentDescription = null
                        )
                    }
                    // With the close button the gap before the title is 32dp; without it, 16dp.
                    Spacer(modifier = Modifier.height(16.dp))
                }

                Spacer(modifier = Modifier.height(16.dp))

                Text(
                    text = title,
                    style = AppTheme.typography.title.medium,
                    color = AppTheme.colors.primaryTextColor
                )

                Spacer(modifier = Modifier.height(8.dp))

                Text(
                    text = message,
                    style = AppTheme.typography.body.large,
                    color = AppTheme.colors.primaryTextColor
                )

                Spacer(modifier = Modifier.height(38.dp))

                // Content gets the animated dismiss so its own buttons close the sheet the same
                // way as the close button.
                content(dismissWithAnimation)
            }
        }
    }
}

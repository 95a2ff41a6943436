package com.zenderex.app.presentation.advice

/**
 * What [AdviceViewModel] asks [AdviceFragment] to do.
 */
sealed class AdviceCommand

data class LoadUrlCommand(val url: String) : AdviceCommand()

package com.zenderex.app.presentation.advice

import analytics.ScreenName
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.zenderex.app.domain.analytics.AppScreenName
import livedata.SingleLiveEvent

/**
 * The career advice page of [AdviceFragment]: the page to load is handed to the screen as a
 * [LoadUrlCommand], and [loading] stays true until the screen reports the page loaded.
 */
class AdviceViewModel : ViewModel() {

    companion object {
        fun screenName(): ScreenName = AppScreenName.CAREER_ADVICE
    }

    private val _commands = SingleLiveEvent<AdviceCommand>()

    val commands: LiveData<AdviceCommand> = _commands

    val loading = ObservableField(true)

    /**
     * The page the screen shows; each call (each new view of the screen) loads it.
     */
    fun setAdviceUrl(url: String) {
        loading.set(true)
        _commands.value = LoadUrlCommand(url)
    }

    fun onViewReady() {
        loading.set(false)
    }
}

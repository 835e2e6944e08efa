package com.cymezo.pix.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymezo.pix.util.LogLevel
import com.cymezo.pix.util.Logger
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class BaseViewModel : ViewModel() {

    companion object

    val errorMessage = MutableLiveData<String>()

    fun launch(
        context: CoroutineContext = EmptyCoroutineContext,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit
    ) : Job {
        // viewModelScope runs on the main thread; a context that moves off it would make the
        // errorMessage.value write below throw.
        return viewModelScope.launch(context = context, start = start) {
            try {
                // The block runs with the view model's scope as its receiver
                block(viewModelScope)
            } catch (e: Exception) {
                // Every failure shows this same network message, whatever its cause.
                errorMessage.value = "网络异常，请检查网络后重试"
                Logger.log("BaseViewModel", e, LogLevel.ERROR, "launch")
            }
        }
    }

    fun launch(
        block: suspend CoroutineScope.() -> Unit,
        error: suspend CoroutineScope.(Exception) -> Unit
    ): Job {
        return viewModelScope.launch {
            try {
                block()
            } catch (e: Exception) {
                // Unlike the overload above, errorMessage is left to the error handler.
                Logger.log("BaseViewModel", e, LogLevel.ERROR, "launch")
                error(e)
            }
        }
    }
}

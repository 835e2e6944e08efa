/*
 * Runs view-model coroutines on viewModelScope with failure handling around the work. The first
 * launcher posts a fixed message to errorMessage and logs the exception. The second logs it and
 * passes it to a caller-supplied error block, leaving errorMessage untouched.
 */
package com.cymezo.pix.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymezo.pix.util.LogLevel
import com.cymezo.pix.util.Logger
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

abstract class BaseViewModel : ViewModel() {

    companion object

    /**
     * Error text shared with subclasses, which also set it directly when a step fails.
     */
    val errorMessage = MutableLiveData<String>()

    fun launch(
        context: CoroutineContext = EmptyCoroutineContext,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit
    ) : Job {
        // The message is posted, so a context that moves off the main thread can report it too.
        return viewModelScope.launch(context = context, start = start) {
            try {
                // The block's children belong to this job, and their failures reach the catch below
                coroutineScope(block)
            } catch (e: Exception) {
                // Rethrowing lets cancellation of viewModelScope end the coroutine without being
                // reported as a failure.
                if (e is CancellationException) throw e
                errorMessage.postValue("网络异常，请检查网络后重试")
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
                if (e is CancellationException) throw e
                Logger.log("BaseViewModel", e, LogLevel.ERROR, "launch")
                // The error block runs after logging, in the same coroutine, so it can suspend,
                // for example to wait before retrying.
                error(e)
            }
        }
    }
}

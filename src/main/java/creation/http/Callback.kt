/*
 * Adapts Retrofit's callback into a success handler taking the body and a failure handler taking a
 * code. When bound to a ViewModel, each finished call is unregistered from it, and failures
 * arriving after the ViewModel was cleared are dropped.
 */
package creation.http

import creation.app.ViewModel
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.Call
import retrofit2.Response

abstract class Callback<T>: retrofit2.Callback<T> {

    private var viewModel: ViewModel? = null

    override fun onResponse(call: Call<T>, response: Response<T>) {
        viewModel?.removeCall(call)
        try {
            // A null body throws here, as does any exception from the subclass handler; both reach
            // onFailure with an empty code.
            onResponse(response.body()!!)
        } catch (e: Exception) {
            onFailure(throwable = e)
        }
    }

    override fun onFailure(call: Call<T>, throwable: Throwable) {
        // Read before removeCall, which cancels the call, so the value shows whether the call was
        // canceled elsewhere.
        val canceled = call.isCanceled
        viewModel?.let {
            it.removeCall(call)
            if (it.cleared) {
                return
            }
        }
        // Network errors map to the two codes even for canceled calls; other errors are reported
        // with an empty code only when the call wasn't canceled.
        when (throwable) {
            is UnknownHostException, is ConnectException -> onFailure(ConnectExceptionCode, throwable)
            is SocketTimeoutException, is SocketException -> onFailure(TimeoutExceptionCode, throwable)
            else -> if (!canceled) {
                onFailure(throwable = throwable)
            }
        }
    }

    abstract fun onResponse(any: T)

    abstract fun onFailure(code: String = "", throwable: Throwable)

    fun bindViewModel(viewModel: ViewModel): Callback<T> = apply { this.viewModel = viewModel }

    companion object {
        const val ConnectExceptionCode = "ConnectException"
        const val TimeoutExceptionCode = "TimeoutException"
    }
}

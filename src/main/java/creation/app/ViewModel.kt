/*
 * Tracks in-flight Retrofit calls so all of them can be canceled when the lifecycle view model is
 * cleared; the cleared flag lets callbacks drop results that arrive afterwards.
 */
package creation.app

import retrofit2.Call

open class ViewModel: android.arch.lifecycle.ViewModel() {

    var cleared: Boolean = false
    private val callList: ArrayList<Call<*>> by lazy { ArrayList<Call<*>>() }

    fun <T> addCall(call: Call<T>) {
        callList.add(call)
    }

    fun <T> removeCall(call: Call<T>) {
        if (!call.isCanceled) {
            call.cancel()
        }
        callList.remove(call)
    }

    fun cancelAll() {
        // Each cancel is guarded, so one failing call doesn't stop the rest from being canceled.
        for (i in 0 until callList.size) {
            try {
                callList[i].cancel()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        callList.clear()
    }

    override fun onCleared() {
        cancelAll()
        cleared = true
    }
}

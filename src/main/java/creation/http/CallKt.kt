/*
 * Extensions that register a call and its callback with a ViewModel, so clearing it cancels the
 * call and silences the callback.
 */
@file:JvmName("CallKt")

package creation.http

import creation.app.ViewModel
import retrofit2.Call

fun <T> Call<T>.bindViewModel(viewModel: ViewModel): Call<T> {
    viewModel.addCall(this)
    return this
}
fun <T> Call<T>.enqueue(viewModel: ViewModel, callback: Callback<T>) = with(this) {
    bindViewModel(viewModel)
    callback.bindViewModel(viewModel)
    enqueue(callback)
}

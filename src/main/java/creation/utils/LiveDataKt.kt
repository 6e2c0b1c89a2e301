/*
 * MutableLiveData helpers for non-null reads, updates that work from any thread, and creation with
 * an initial value.
 */
package creation.utils

import android.arch.lifecycle.MutableLiveData
import android.os.Looper


fun <T> MutableLiveData<T>.data() = value!!


fun <T> MutableLiveData<T>.update(value: T?) {

    // setValue is only allowed on the main thread, so other threads use postValue, which delivers
    // the value later.
    if (Looper.getMainLooper() == Looper.myLooper())
        setValue(value)
    else
        postValue(value)

}

/**
 * Sets the current value again so observers are notified. It throws if the value is null.
 */
fun <T> MutableLiveData<T>.update() {

    update(data())
}


fun <T : Any> MutableLiveData<T>.new(value: T) =
    apply {
        this.value = value
    }


fun <T : Any> liveData(value: T) = MutableLiveData<T>().new(value)

/*
 * Listeners register with EventBus on construction and stay until remove() is called.
 */
package creation.event

abstract class Event {

    init {
        EventBus.add(this)
    }


    fun remove() {
        EventBus.remove(this)
    }

    abstract fun onEvent(code: String, any: Any?)

}

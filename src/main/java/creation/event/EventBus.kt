package creation.event

object EventBus {

    val list: ArrayList<Event> = ArrayList()

    fun add(event: Event) {
        list.add(event)
    }

    fun remove(event: Event) {
        list.remove(event)
    }

    fun send(code: String, any: Any? = null) = send(arrayOf(code), any)

    /**
     * Each listener gets every code in order. An exception stops that listener's remaining codes
     * but never reaches the other listeners. A copy is walked, so a listener may remove itself.
     */
    fun send(code: Array<String>, any: Any? = null) {
        for (event in ArrayList(list)) {
            try {
                for (eventCode in code) {
                    event.onEvent(eventCode, any)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

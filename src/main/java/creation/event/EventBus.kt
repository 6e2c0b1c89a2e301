package creation.event

object EventBus {

    val list: ArrayList<Event> = ArrayList()

    fun add(e: Event) {
        list.add(e)
    }

    fun remove(e: Event) {
        list.remove(e)
    }

    fun send(code: String, any: Any? = null) = send(arrayOf(code), any)

    /**
     * Each listener gets every code in order. An exception stops that listener's remaining codes
     * but never reaches the other listeners. A copy is walked, so a listener may remove itself.
     */
    fun send(code: Array<String>, any: Any? = null) {
        for (e in ArrayList(list)) {
            try {
                for (a in code) {
                    e.onEvent(a, any)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

package creation.event

import org.junit.Assert.assertEquals
import org.junit.Test

/** EventBus and Event. */
class EventBusTest {
    private val seen = mutableListOf<String>()

    /**
     * A listener is reached by sends as soon as it is created, with no separate registration step.
     */
    private fun listener(name: String) = object : Event() {
        override fun onEvent(code: String, any: Any?) {
            seen += "$name:$code:$any"
            if (code == "boom" && name == "a") throw IllegalStateException(name)
            if (code == "bye" && name == "a") remove()
        }
    }

    @Test
    fun codesReachEveryListenerUntilRemoved() {
        val a = listener("a")
        val b = listener("b")
        EventBus.send("hi", 1)
        // a throwing listener loses its remaining codes, the others still get them
        EventBus.send(arrayOf("boom", "next"))
        // a listener removing itself while it handles a code leaves the next one its turn
        EventBus.send("bye")
        // Once a has removed itself on "bye", only b is left to get "late".
        EventBus.send("late")
        b.remove()
        EventBus.send("gone")
        // Listeners are called in creation order: a before b on each code.
        assertEquals(listOf("a:hi:1", "b:hi:1", "a:boom:null", "b:boom:null", "b:next:null", "a:bye:null", "b:bye:null",
            "b:late:null"), seen)
    }
}

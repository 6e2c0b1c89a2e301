/*
 * Runs the library's Retrofit wrapper against an in-process HTTP server on a random local port,
 * with shared form parameters, and collects what a Callback is handed through Call.enqueue tied to
 * a ViewModel. The server answers each path with a fixed body. A request to /slow signals arrived
 * and then waits on release, so a test can cancel a call while the server holds it. stop releases
 * any held request before stopping the server.
 */
package creation.http

import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelStore
import android.support.v4.util.ArrayMap
import com.sun.net.httpserver.HttpServer
import creation.app.ViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import shadow.Host
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The Retrofit wrapper, FormParams, Callback and Call.enqueue cancelled through ViewModel. */
@RunWith(RobolectricTestRunner::class)
class RetrofitTest {
    data class Item(val name: String, val n: Int)

    interface Api {
        @FormUrlEncoded @POST("echo") fun post(@Field("a") a: String, @Field("c") c: String): Call<String>
        @GET("echo") fun get(): Call<String>
        @GET("json") fun item(): Call<Item>
        @GET("bad") fun bad(): Call<Item>
        @GET("empty") fun empty(): Call<Item>
        @GET("slow") fun slow(): Call<String>
    }

    private val arrived = CountDownLatch(1)
    private val release = CountDownLatch(1)
    /**
     * Port 0 lets the system pick a free port, and api reads it back from server.address.port.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            val path = ex.requestURI.path
            if (path == "/slow") arrived.countDown().also { release.await(10, TimeUnit.SECONDS) }
            val text = when (path) {
                "/echo" -> ex.requestMethod + " " + ex.requestBody.readBytes().toString(Charsets.UTF_8)
                "/json" -> """{"name":"x","n":2}"""
                "/bad" -> "not json"
                else -> ""
            }.toByteArray()
            // A length of -1 tells HttpServer there is no body, so /empty answers 204 with nothing
            // to parse.
            ex.sendResponseHeaders(if (path == "/empty") 204 else 200, if (text.isEmpty()) -1 else text.size.toLong())
            ex.responseBody.use { it.write(text) }
        }
        start()
    }

    /**
     * FormParams adds token (with a space) and a=3 to form requests, so the echo shows both the
     * encoding and the caller's own a giving way.
     */
    private fun api(port: Int = server.address.port) = Retrofit("http://127.0.0.1:$port/", true, null,
        FormParams { ArrayMap<String, Any>().apply { put("token", "t 1"); put("a", 3) } }, null).retrofit.create(Api::class.java)

    /** Collects what a Callback is handed. */
    private class Result<T> : Callback<T>() {
        val got = mutableListOf<Any>()
        override fun onResponse(any: T) { got += any as Any }
        override fun onFailure(code: String, throwable: Throwable) { got += "fail:$code:${throwable.javaClass.simpleName}" }
    }

    private fun <T> run(call: Call<T>, model: ViewModel = ViewModel()) = Result<T>().also { r ->
        call.enqueue(model, r)
        Host.settle { r.got.isNotEmpty() }
    }.got

    @After
    fun stop() {
        release.countDown()
        server.stop(0)
    }

    @Test
    fun formParamsAreSentAndTheAnswerParsed() {
        // shared parameters first; a form field of the same name gives way, others are kept encoded
        assertEquals(listOf("POST a=3&token=t%201&c=x%20y"), run(api().post("own", "x y")))
        assertEquals(listOf("GET "), run(api().get()))
        assertEquals(listOf(Item("x", 2)), run(api().item()))
    }

    @Test
    fun failuresAreHandedOnWithTheirCode() {
        // Bad JSON and an empty body both fail with an empty code string; only the connection
        // error below carries the exception's simple name as its code.
        assertEquals(listOf("fail::Exception"), run(api().bad()))
        assertEquals(listOf("fail::NullPointerException"), run(api().empty()))
        // Binding port 0 and closing the socket at once yields a port with nothing listening, so
        // the call cannot connect.
        val closed = ServerSocket(0).run { localPort.also { close() } }
        assertEquals(listOf("fail:ConnectException:ConnectException"), run(api(closed).get()))
    }

    @Test
    fun clearedModelCancelsItsCallsAndDropsTheirFailures() {
        val store = ViewModelStore()
        val model = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory()).get(ViewModel::class.java)
        val call = api().slow()
        val result = Result<String>()
        call.enqueue(model, result)
        assertTrue(arrived.await(10, TimeUnit.SECONDS))
        // Clearing the store clears the ViewModel, which is expected to cancel the call the server
        // is holding and to set cleared.
        store.clear()
        assertTrue(call.isCanceled && model.cleared)
        release.countDown()
        // The condition is never true, so settle cannot stop early on a result, and the empty
        // check below comes after it has finished waiting.
        Host.settle { false }
        assertEquals(emptyList<Any>(), result.got)
        // a call cancelled before it runs reports nothing either
        val cancelled = api().get().apply { cancel() }
        val other = Result<String>()
        cancelled.enqueue(ViewModel(), other)
        Host.settle { false }
        assertEquals(emptyList<Any>(), other.got)
    }
}

/*
 * An OkHttp interceptor that merges a set of shared parameters, fetched fresh on every request,
 * into each request that has a body. The request is rebuilt with the same URL and method and the
 * merged form body, then passed down the chain.
 */
package creation.http

import android.support.v4.util.ArrayMap
import java.io.IOException
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

class FormParams(private val getParams: () -> ArrayMap<String, Any>): Interceptor {

    // Rebuilds the request body as a form with the shared parameters; existing form fields are kept unless a shared parameter has the same name.
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val body = request.body()
        // Requests without a body, such as plain GETs, pass through unchanged.
        if (body != null) {
            val params = getParams()
            val bodyBuilder = FormBody.Builder()
            for ((name, value) in params.entries) {
                bodyBuilder.add(name, value.toString())
            }
            // Only form bodies keep their fields; any other body type is replaced by a form
            // holding just the shared parameters. For example, shared {token=abc} with body
            // token=x&page=2 gives token=abc&page=2.
            body.let {
                if (it is FormBody) {
                    for (i in 0 until it.size()) {
                        val name = it.encodedName(i)
                        if (!params.containsKey(name)) {
                            // Encoded values are copied as they are, so they aren't encoded a
                            // second time.
                            bodyBuilder.addEncoded(name, it.encodedValue(i))
                        }
                    }
                }
            }
            bodyBuilder.build()?.let { newBody ->
                request = request.newBuilder().apply {
                    url(request.url())
                    method(request.method(), newBody)
                }.build()
                return chain.proceed(request)
            }
        }
        return chain.proceed(request)
    }
}

/*
 * Builds one OkHttp client and a Retrofit instance on top of it for a base URL, all configured
 * once in the constructor. Optional form-parameter and custom interceptors, plus body-level
 * logging, are attached to the client. When no converter factory is supplied, responses are parsed
 * with the shared Gson instance.
 */
package creation.http

import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import creation.utils.gson
import creation.utils.log
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor

open class Retrofit(private val baseUrl: String,
                    private val log: Boolean,
                    converterFactory: retrofit2.Converter.Factory?,
                    private val formParams: FormParams?,
                    private val interceptor: Interceptor?) {

    val retrofit: retrofit2.Retrofit
    private val client: OkHttpClient

    init {
        client = OkHttpClient.Builder().apply {
            // Connecting times out after 14 seconds, and each read or write after 21 seconds;
            // these errors reach Callback as TimeoutExceptionCode.
            connectTimeout(14L, TimeUnit.SECONDS)
            writeTimeout(21L, TimeUnit.SECONDS)
            readTimeout(21L, TimeUnit.SECONDS)
            // Interceptors run in the order they are added, so the custom interceptor sees the
            // rewritten form body, and the logger, added last, records the request as it is
            // finally sent.
            formParams?.let {
                addInterceptor(it)
            }
            interceptor?.let {
                addInterceptor(it)
            }
            if (log) {
                // BODY level prints full request and response bodies through the log helper under
                // the tag HttpLog.
                addInterceptor(HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
                    override fun log(message: String) {
                        log("HttpLog", message)
                    }
                }).setLevel(HttpLoggingInterceptor.Level.BODY))
            }
        }.build()
        retrofit = retrofit2.Retrofit.Builder().apply {
            baseUrl(this@Retrofit.baseUrl)
            if (converterFactory == null) {
                addConverterFactory(ConverterFactory())
            } else {
                addConverterFactory(converterFactory)
            }
            client(client)
        }.build()
    }

    private class ConverterFactory : retrofit2.Converter.Factory() {
        @Suppress("UNCHECKED_CAST")
        override fun responseBodyConverter(type: Type,
                                           annotations: Array<Annotation>,
                                           retrofit: retrofit2.Retrofit): retrofit2.Converter<ResponseBody, *> {
            // The Gson adapter is looked up for each target type and cast to Any?, so one
            // Converter class serves every type.
            val adapter: TypeAdapter<Any?> = gson.getAdapter(TypeToken.get(type)) as TypeAdapter<Any?>
            return Converter(type, adapter)
        }

        private class Converter<T>(val type: Type,
                                           val adapter: TypeAdapter<T>): retrofit2.Converter<ResponseBody, T> {
            @Suppress("UNCHECKED_CAST")
            @Throws(Exception::class)
            override fun convert(value: ResponseBody): T {
                try {
                    val json = value.string()
                    value.close()
                    // A String target gets the raw body text without going through Gson.
                    return if (type == String::class.java) {
                        json as T
                    } else {
                        adapter.fromJson(json)
                    }
                } catch (e: Exception) {
                    // Any read or parse error is rethrown as a plain Exception carrying only the
                    // message, which Callback then reports with an empty code.
                    throw Exception(e.message)
                }
            }
        }
    }

}

/*
 * Keeps one lazily built Gson instance for turning objects into JSON and back.
 */
package creation.utils

import com.google.gson.GsonBuilder

val gson by lazy { GsonBuilder().create() }

private inline fun <reified T> fromJson(json: String?): T {
    return gson.fromJson(json, T::class.java)
}


inline fun Any.toJson(): String {
    return gson.toJson(this)
}

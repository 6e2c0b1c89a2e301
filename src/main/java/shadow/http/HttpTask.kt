package shadow.http

import creation.utils.Task
import okhttp3.OkHttpClient
import okhttp3.Request

object HttpTask {

    val client = OkHttpClient()

    fun start (url : String, onSuccess : (String) -> Unit, onError : () -> Unit) {

        var success = false
        var body = ""

        Task<Any?>().start(object  : Task.OnListener<Any?> {

            override fun onThread(): Any? {

                try {

                    val response = client.newCall(Request.Builder().url(url).build()).execute()

                    success = response.isSuccessful
                    // Read only when the status is successful, so a failed status reaches onError
                    // and body keeps its empty value; its response is closed unread.
                    if (success) body = response.body()!!.string() else response.close()

                } catch (error : Exception) {
                    // Any thrown error leaves success false, so onMain routes it to onError
                    // instead of crashing the worker.
                    error.printStackTrace()
                }

                return null
            }

            // Runs after onThread, so success and body are already set here.
            override fun onMain(data: Any?) {
                if (success) onSuccess(body) else onError()
            }

        })
    }

}

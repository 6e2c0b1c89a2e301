package creation.utils

import android.os.AsyncTask
import java.util.concurrent.Executors

/**
 * 线程AsyncTask
 *
 * private val task = Task<String>()
 * task.start(object : Task.OnListener<String> {
 *   override fun onThread(): String {
 *   }
 *
 *   override fun onMain(result: String?) {
 *   }
 * })
 */
class Task<Result> : AsyncTask<Void, Void, Result>() {
    /**
     * Assigned in start before execution begins. doInBackground and onPostExecute rely on it
     * already being set.
     */
    private lateinit var onListener: OnListener<Result>

    /**
     * Runs on the worker thread. onPostExecute then hands the result, which may be null, to onMain
     * on the main thread.
     */
    override fun doInBackground(vararg params: Void): Result? {
        return onListener.onThread()
    }

    override fun onPostExecute(result: Result?) {
        onListener.onMain(result)
    }

    fun start(onListener: OnListener<Result>) {
        this.onListener = onListener
        // The shared cached pool gives each task an idle or new thread, so tasks never wait behind
        // one another and idle threads end. An AsyncTask can execute only once, so never call start
        // twice on one Task.
        executeOnExecutor(executor)
    }

    companion object {
        private val executor = Executors.newCachedThreadPool()
    }

    interface OnListener<Result> {
        fun onThread(): Result?

        fun onMain(result: Result?)
    }
}

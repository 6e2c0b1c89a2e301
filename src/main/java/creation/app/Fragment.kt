/*
 * Provides a base fragment that takes its host Activity in onAttach and builds its view through
 * the subclass's bindView. After onActivityCreated it calls initialize, once an Event hook that
 * forwards codes to onEvent is in place. onDestroyView removes that hook and detaches rootView. It
 * also routes permission results to one PermissionsRequest, throttles activity launches, and
 * passes loading and keyboard calls to the host.
 */
package creation.app

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import creation.event.Event
import creation.utils.PermissionsRequest

abstract class Fragment : android.support.v4.app.Fragment() {
    @get:JvmName("getActivity_2")
    lateinit var activity: Activity
    lateinit var activityContext: Context
    val glide: GlideRequests
        get() = activity.glide

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The cast fails unless the host is this package's Activity type, so any other host throws
        // here.
        activity = context as Activity
        activityContext = context
    }

    lateinit var rootView: View
    var bindView = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // bindView must return a non-null view, or the !! throws; bindView is only set true after
        // it returns.
        rootView = bindView(inflater, container, savedInstanceState)!!
        bindView = true
        return rootView
    }

    abstract fun bindView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View?
    abstract fun initialize()
    /**
     * Throws if called before onCreateView has run or after the view is destroyed.
     */
    fun requireView(): View = view!!
    private var event: Event? = null
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Kept in a field so onDestroyView can call remove on the same object; each codeTo hook
        // forwards to this fragment's onEvent.
        event = object : Event() {
            override fun onEvent(code: String, any: Any?) {
                this@Fragment.onEvent(code, any)
            }
        }
        // Runs after rootView exists and the event hook is set, so subclasses may use both.
        initialize()
    }

    override fun onDestroyView() {
        // The event hook is removed and rootView is taken out of its parent before the superclass
        // tears down the view.
        event?.remove()
        (rootView.parent as ViewGroup).removeView(rootView)
        super.onDestroyView()
    }

    open fun onEvent(code: String, any: Any?) {}

    private var permissionsRequest: PermissionsRequest? = null
    /**
     * Each call replaces the previous request, so only the latest one gets results; the request
     * code is always 1.
     */
    fun permissions(permissionsArray: Array<String>, permission: () -> Unit, error: () -> Unit) {
        permissionsRequest = PermissionsRequest(1, activity, *permissionsArray)
        permissionsRequest?.checkPermission(permission, error)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionsRequest?.onRequestPermissionsResult(requestCode, grantResults)
    }

    // Launches within 500 ms of the previous one are ignored
    private var lastStartActivityTime: Long = 0
    /**
     * The timestamp moves even when a launch is dropped, and both launch methods share it. With
     * the last launch at 1000 ms, a call at 1300 is dropped and resets it to 1300, so a call at
     * 1700 is dropped too.
     */
    override fun startActivity(intent: Intent?) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - lastStartActivityTime <= 500)
            lastStartActivityTime = currentTimeMillis
        else {
            lastStartActivityTime = currentTimeMillis
            super.startActivity(intent)
        }
    }

    override fun startActivityForResult(intent: Intent?, requestCode: Int) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - lastStartActivityTime <= 500)
            lastStartActivityTime = currentTimeMillis
        else {
            lastStartActivityTime = currentTimeMillis
            super.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Scoped to this fragment, so repeated calls with the same class return the same instance.
     */
    fun <T : ViewModel> viewModel(modelClass: Class<T>): T {
        return ViewModelProviders.of(this).get(modelClass)
    }

    /**
     * Scoped to the host activity, so every fragment of that activity that asks for the same class
     * gets one shared instance.
     */
    fun <T : ViewModel> viewModelOfActivity(modelClass: Class<T>): T {
        return ViewModelProviders.of(activity)[modelClass]
    }

    fun showLoading(closeCallback: (() -> Unit)? = null, delay: Boolean = true) = activity.showLoading(closeCallback, delay)
    fun hideLoading() = activity.hideLoading()
    fun shiftKeyBoard() = activity.shiftKeyBoard()
    fun hideKeyBoard() = activity.hideKeyBoard()
}

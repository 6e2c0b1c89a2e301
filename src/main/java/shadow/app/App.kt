/*
 * Application subclass exposing a fixed, app-wide list of tab titles.
 */
package shadow.app

class App : creation.app.App() {

    override fun onCreate() {
        super.onCreate()
    }

    companion object {
        val TabList = arrayListOf("麻将", "扑克", "篮球", "足球", "拳击", "赛车", "五子棋", "网球", "围棋", "象棋")
    }


}

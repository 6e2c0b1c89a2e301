/*
 * Puts a new LotteryFragment into fl_activity_lottery each time initialize runs, replacing
 * whatever that frame held.
 */
package shadow.view.lottery

import creation.app.Activity
import shadow.R

/**
 * Launcher for the lottery screen alone.
 */
class LotteryActivity : Activity() {

    override fun bindView() {
        setContentView(R.layout.activity_lottery)
    }

    override fun initialize() {
        supportFragmentManager.beginTransaction().replace(R.id.fl_activity_lottery, LotteryFragment()).commit()
    }
}

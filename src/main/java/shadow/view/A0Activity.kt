package shadow.view

import creation.app.Activity
import shadow.R

/**
 * Launcher for the games news screen alone.
 */
class A0Activity : Activity() {

    override fun bindView() {
        setContentView(R.layout.activity_a0)
    }

    override fun initialize() {
        // bindView runs before initialize, so fl_activity_a0 exists here.
        supportFragmentManager.beginTransaction().replace(R.id.fl_activity_a0, A0Fragment()).commit()
    }
}

/*
 * Invoking it sets the activity class's shared previewViewRecycle flag.
 */
package creation.app

internal object PreviewViewRecycle : () -> Unit {
    override fun invoke() {
        Activity.previewViewRecycle = true
    }
}

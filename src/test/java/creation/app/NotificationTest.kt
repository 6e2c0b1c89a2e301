/*
 * Posts notifications through the library's Notification helper under Robolectric and reads them
 * back from the shadow NotificationManager. It checks which of the four channels each
 * vibrate/sound pair lands in, the progress extras, the flags, and that hide and hideAll remove
 * what was shown.
 */
package creation.app

import android.app.Notification.EXTRA_PROGRESS
import android.app.Notification.EXTRA_PROGRESS_MAX
import android.app.Notification.FLAG_AUTO_CANCEL
import android.app.Notification.FLAG_NO_CLEAR
import android.app.Notification.FLAG_SHOW_LIGHTS
import android.app.NotificationManager
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Notification channels, flags and progress. */
@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    @Test
    fun notificationsGoToTheirChannelWithProgress() {
        val manager = shadowOf(App.Context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val icon = android.R.drawable.ic_dialog_info
        // Progress 40 is expected to be stored with a maximum of 100, and vibrate without sound is
        // expected to pick the "vibrate" channel.
        Notification.show(1, icon, "title", "40%", null, autoCancel = true, vibrate = true, sound = false, progress = 40)
        assertEquals(setOf("no vibrate and sound", "vibrate", "sound", "vibrateAndSound"),
            manager.notificationChannels.map { it.id }.toSet())
        val shown = manager.getNotification(1)
        assertEquals("vibrate", shown.channelId)
        assertEquals(listOf(40, 100), listOf(shown.extras.getInt(EXTRA_PROGRESS), shown.extras.getInt(EXTRA_PROGRESS_MAX)))
        // Masking with the two flags only checks that both are set, whatever other flags the
        // helper adds.
        assertEquals(FLAG_AUTO_CANCEL or FLAG_SHOW_LIGHTS, shown.flags and (FLAG_AUTO_CANCEL or FLAG_SHOW_LIGHTS))
        // no progress bar below 0; clear = false leaves only FLAG_NO_CLEAR
        Notification.show(2, icon, "t", "x", null, autoCancel = true, vibrate = true, sound = true, clear = false)
        Notification.show(3, icon, "t", "x", null, autoCancel = false, vibrate = false, sound = true)
        Notification.show(4, icon, "t", "x", null, autoCancel = false, vibrate = false, sound = false)
        val kept = manager.getNotification(2)
        // Notifications 2 to 4 cover the other three vibrate/sound combinations, one channel each.
        assertEquals(listOf("vibrateAndSound", "sound", "no vibrate and sound"), (2..4).map { manager.getNotification(it).channelId })
        assertEquals(FLAG_NO_CLEAR, kept.flags)
        assertEquals(0, kept.extras.getInt(EXTRA_PROGRESS_MAX))
        Notification.hide(1)
        // Hiding id 1 leaves 2, 3 and 4, so three remain.
        assertEquals(3, manager.size())
        Notification.hideAll()
        assertEquals(0, manager.size())
    }
}

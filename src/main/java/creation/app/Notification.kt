/*
 * Posts and cancels system notifications through one NotificationManager taken from App.Context.
 * On first use, on API 26 and above, it creates four high-importance channels, one for each mix of
 * vibration and sound. show picks the channel from the two flags and builds the notification with
 * NotificationCompat. On older APIs it sets priority, defaults and LED timing by hand, then posts
 * the notification under the caller's id. hide and hideAll cancel by that id or all at once.
 */
package creation.app

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.support.v4.app.NotificationCompat

object Notification {

    /**
     * Each id also serves as the channel's visible name.
     */
    private const val noVibrateAndSoundId = "no vibrate and sound"
    private const val vibrateId = "vibrate"
    private const val soundId = "sound"
    private const val vibrateAndSoundId = "vibrateAndSound"
    private var notificationManager: NotificationManager =
        App.Context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Runs on first use of the object, so App.Context must be set before then.
     */
    init {
        // Channels exist only from API 26; below that NotificationCompat ignores the channel id
        // and the priority and defaults set in show apply instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val noVibrateAndSound = NotificationChannel(noVibrateAndSoundId, noVibrateAndSoundId, NotificationManager.IMPORTANCE_HIGH)
            noVibrateAndSound.enableLights(true)
            // Passing null removes the channel's sound; the two sound channels keep the default
            // sound.
            noVibrateAndSound.setSound(null, null)
            noVibrateAndSound.enableVibration(false)
            // Creating a channel whose id already exists keeps the user's settings for it, so
            // running this on every process start does not reset them.
            notificationManager.createNotificationChannel(noVibrateAndSound)
            val vibrate = NotificationChannel(vibrateId, vibrateId, NotificationManager.IMPORTANCE_HIGH)
            vibrate.enableLights(true)
            vibrate.setSound(null, null)
            vibrate.enableVibration(true)
            notificationManager.createNotificationChannel(vibrate)
            val sound = NotificationChannel(soundId, soundId, NotificationManager.IMPORTANCE_HIGH)
            sound.enableLights(true)
            sound.enableVibration(false)
            notificationManager.createNotificationChannel(sound)
            val vibrateAndSound = NotificationChannel(vibrateAndSoundId, vibrateAndSoundId, NotificationManager.IMPORTANCE_HIGH)
            vibrateAndSound.enableLights(true)
            vibrateAndSound.enableVibration(true)
            notificationManager.createNotificationChannel(vibrateAndSound)
        }
    }

    /**
     * progress -1 shows no bar, and 0 to 100 shows a determinate bar out of 100; clear false makes
     * the notification impossible to swipe away.
     */
    fun show(id: Int, icon: Int, title: CharSequence, text: CharSequence, pendingIntent: PendingIntent?, autoCancel: Boolean, vibrate: Boolean, sound: Boolean, clear: Boolean = true, progress: Int = -1) {
        // For example, vibrate true and sound false selects the vibrate channel, and both false
        // selects the silent one.
        val channel = when {
            vibrate && sound -> vibrateAndSoundId
            vibrate -> vibrateId
            sound -> soundId
            else -> noVibrateAndSoundId
        }
        val builder = NotificationCompat.Builder(App.Context, channel).apply {
            setContentTitle(title)
            setContentText(text)
            setAutoCancel(autoCancel)
            setTicker(text)
            setWhen(System.currentTimeMillis())
            // From API 26 the importance comes from the channel, so priority is only set on older
            // versions.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) setPriority(NotificationCompat.PRIORITY_HIGH)
            if (progress >= 0) setProgress(100, progress, false)
        }
        // Only positive resource ids are set as the small icon.
        if (icon > 0) builder.setSmallIcon(icon)
        pendingIntent?.let { builder.setContentIntent(it) }
        when {
            // These match the chosen channel for older APIs; with neither flag no defaults are
            // set.
            vibrate && sound -> builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE or NotificationCompat.DEFAULT_SOUND)
            vibrate -> builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            sound -> builder.setDefaults(NotificationCompat.DEFAULT_SOUND)
        }
        val notification = builder.build()
        if (!clear)
            // The assignment replaces every flag the builder set, including auto-cancel, with
            // FLAG_NO_CLEAR alone.
            notification.flags = NotificationCompat.FLAG_NO_CLEAR
        else {
            // Before API 26 the LED blinks green, 3 seconds on and 3 seconds off; from 26 the
            // channel's enableLights applies.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                notification.apply {
                    ledARGB = Color.GREEN
                    ledOffMS = 3000
                    ledOnMS = 3000
                }
            }
            notification.flags = notification.flags or NotificationCompat.FLAG_SHOW_LIGHTS
        }
        // Posting with an id already on screen replaces that notification.
        notificationManager.notify(id, notification)
    }

    /**
     * Cancels the notification posted by show with the same id.
     */
    fun hide(id: Int) = notificationManager.cancel(id)
    fun hideAll() = notificationManager.cancelAll()
}

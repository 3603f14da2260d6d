/*
 * Runs the whole path from a music broadcast to the track labels on the home screen. The listener
 * service is connected by hand, and a media controller is registered with the shadow session
 * manager. Each play call sets new metadata, sends one of the music broadcasts and drains the main
 * looper. It then expects MainActivity's labels to show that title and artist.
 */
package com.example.myapplication

import android.content.Intent
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.os.Looper
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MediaEventsTest {

    @Test
    fun musicBroadcastsPutTheActiveTrackOnTheHomeScreen() {
        val app = RuntimeEnvironment.getApplication()
        val listener = Robolectric.setupService(MediaNotificationListener::class.java)
        // Connecting sets the listener's static instance, so triggerManualUpdate has something to
        // call.
        listener.onListenerConnected()
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val controller = MediaController(app, MediaSession(app, "player").sessionToken)
        // The shadow session manager now returns this controller from getActiveSessions, so it is
        // the first session the listener reads.
        shadowOf(app.getSystemService(MediaSessionManager::class.java)).addController(controller)

        fun play(title: String, artist: String, action: String) {
            shadowOf(controller).setMetadata(MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_TITLE, title)
                .putString(MediaMetadata.METADATA_KEY_ARTIST, artist).build())
            app.sendBroadcast(Intent(action))
            // Idling delivers the broadcast and the update it causes before the labels are
            // checked.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(title, home.findViewById<TextView>(R.id.trackTitle).text.toString())
            assertEquals(artist, home.findViewById<TextView>(R.id.trackArtist).text.toString())
        }
        play("Song", "Singer", "com.android.music.metachanged")
        play("Other song", "Other singer", "com.android.music.playstatechanged")
        // Disconnecting clears the static instance, so it does not carry over into other tests.
        listener.onListenerDisconnected()
    }
}

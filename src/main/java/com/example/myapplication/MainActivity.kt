/*
 * Shows the title and artist kept in MediaNotificationListener's companion, and starts
 * AllAppsActivity as the menu. The listener calls back through its static onTrackChanged hook,
 * which this screen sets only between onResume and onPause. Outside that window, any track change
 * is picked up by the showTrack call made on the next resume.
 */
package com.example.myapplication

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.TextView

/**
 * The home screen. MENU, the D-pad centre or a tap on "Меню" opens the app menu; the track lines
 * show what MediaNotificationListener last read.
 */
class MainActivity : Activity() {

    private lateinit var trackTitle: TextView
    private lateinit var trackArtist: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        trackTitle = findViewById(R.id.trackTitle)
        trackArtist = findViewById(R.id.trackArtist)
        findViewById<TextView>(R.id.menuLabel).setOnClickListener { openMenu() }
    }

    override fun onResume() {
        super.onResume()
        // The static hook is set on every resume, so the listener only calls back while this
        // screen is in front. The direct showTrack call then shows any change that happened while
        // it was paused.
        MediaNotificationListener.onTrackChanged = { showTrack() }
        showTrack()
    }

    override fun onPause() {
        // Cleared before super.onPause so the static field stops holding a lambda that captures
        // this paused activity.
        MediaNotificationListener.onTrackChanged = null
        super.onPause()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            openMenu()
            // Returning true consumes the key, so the default handling for MENU or centre does not
            // also run.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun showTrack() {
        trackTitle.text = MediaNotificationListener.title
        trackArtist.text = MediaNotificationListener.artist
    }

    private fun openMenu() {
        startActivity(Intent(this, AllAppsActivity::class.java))
    }
}

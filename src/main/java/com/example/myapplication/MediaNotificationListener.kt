package com.example.myapplication

import android.content.ComponentName
import android.content.Context
import android.media.MediaMetadata
import android.media.session.MediaSessionManager
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification

/**
 * Reads the title and artist of the active media session when it connects, when a notification
 * is posted or removed, and when MediaEventsReceiver asks for it.
 */
class MediaNotificationListener : NotificationListenerService() {

    override fun onListenerConnected() {
        super.onListenerConnected()
        instance = this
        updateTrack()
    }

    override fun onListenerDisconnected() {
        instance = null
        super.onListenerDisconnected()
    }

    override fun onNotificationPosted(sbn: StatusBarNotification?) = updateTrack()

    override fun onNotificationRemoved(sbn: StatusBarNotification?) = updateTrack()

    private fun updateTrack() {
        val sessionManager = getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager
        val metadata = sessionManager
            .getActiveSessions(ComponentName(this, MediaNotificationListener::class.java))
            .firstOrNull()?.metadata
        title = metadata?.getString(MediaMetadata.METADATA_KEY_TITLE).orEmpty()
        artist = metadata?.getString(MediaMetadata.METADATA_KEY_ARTIST).orEmpty()
        onTrackChanged?.invoke()
    }

    companion object {
        /** The connected listener; null when none is running. */
        private var instance: MediaNotificationListener? = null

        var title: String = ""
            private set
        var artist: String = ""
            private set

        /** Set by the home screen while it is shown. */
        var onTrackChanged: (() -> Unit)? = null

        fun triggerManualUpdate() {
            instance?.updateTrack()
        }
    }
}

/*
 * Logs the action of each broadcast it receives and then calls
 * MediaNotificationListener.triggerManualUpdate, whatever the action is.
 */
package com.example.myapplication

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class MediaEventsReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d("MediaEventsReceiver", "Событие получено: ${intent?.action}")
        MediaNotificationListener.triggerManualUpdate()
    }
}

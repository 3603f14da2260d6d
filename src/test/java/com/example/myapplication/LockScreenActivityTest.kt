/*
 * Checks that creating LockScreenActivity always starts MainActivity as a new, cleared task with
 * the "unlocked" extra and then finishes. The keyguard is locked only when MyDeviceAdminReceiver
 * is an active device admin. runShortcut does the shared checks and returns the keyguard state for
 * each case.
 */
package com.example.myapplication

import android.app.KeyguardManager
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LockScreenActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun runShortcut(): Boolean {
        // Only create() is called, so all of this must happen in onCreate.
        val activity = Robolectric.buildActivity(LockScreenActivity::class.java).create().get()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        // Masks the flags, so only these two are required and others may also be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, started.flags and
                (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        assertTrue(started.getBooleanExtra("unlocked", false))
        assertTrue(activity.isFinishing)
        return app.getSystemService(KeyguardManager::class.java).isKeyguardLocked
    }

    @Test
    fun withoutActiveAdminStartsHomeAndDoesNotLock() {
        assertEquals(false, runShortcut())
    }

    @Test
    fun withActiveAdminStartsHomeAndLocks() {
        val dpm = app.getSystemService(DevicePolicyManager::class.java)
        // The shadow makes the receiver an active admin without any user approval step.
        shadowOf(dpm).setActiveAdmin(ComponentName(app, MyDeviceAdminReceiver::class.java))
        assertEquals(true, runShortcut())
    }
}

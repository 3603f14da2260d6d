/*
 * Checks that the manifest's home intent resolves to MainActivity inside this package. It also
 * checks that each of the three triggers (MENU, D-pad centre and a tap on the label) starts
 * AllAppsActivity exactly once.
 */
package com.example.myapplication

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /** The start: the manifest's home intent opens the home screen, whose MENU, centre or label opens the menu. */
    @Test
    fun homeIntentOpensHomeScreenThatOpensTheMenu() {
        val app = RuntimeEnvironment.getApplication()
        // setPackage keeps the lookup to this app, so other home activities cannot match.
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(app.packageName)
        val activity = app.packageManager.resolveActivity(launch, 0)!!.activityInfo
        // The activity is built from the resolved class name, so the test covers the manifest
        // entry and not just the class.
        val home = Robolectric.buildActivity(
            Class.forName(activity.name).asSubclass(Activity::class.java), launch
        ).setup().get()
        assertEquals(MainActivity::class.java, home.javaClass)

        val press = { keyCode: Int ->
            home.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
            home.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
        }
        val opensMenu = listOf(
            { press(KeyEvent.KEYCODE_MENU) },
            { press(KeyEvent.KEYCODE_DPAD_CENTER) },
            { home.findViewById<TextView>(R.id.menuLabel).performClick() }
        )
        opensMenu.forEach {
            it()
            assertEquals(AllAppsActivity::class.java.name, shadowOf(home).nextStartedActivity?.component?.className)
            // nextStartedActivity takes each start off the queue. A null here shows the trigger
            // started only one activity and leaves the queue empty for the next trigger.
            assertNull(shadowOf(home).nextStartedActivity)
        }
    }
}

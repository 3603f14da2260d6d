/*
 * Robolectric tests for AllAppsActivity's menu grid, its options dialog and its add dialog. Before
 * each test, four fake packages are installed: two user apps, a system app, and a user app with no
 * launcher activity. The tests expect the app's own package, `self`, to appear as a "Лаунчер"
 * tile. Menu state is read and written straight in the "app_menu" preferences under
 * "menu_<package>" keys. Helpers find the tiles by walking a fixed view nesting and drive the
 * screen with key and touch events, idling the main looper after each.
 */
package com.example.myapplication

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.Window
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AllAppsActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The same preferences file and key scheme that AllAppsActivity uses, so tests can seed the
     * menu and check its effects.
     */
    private val prefs = app.getSharedPreferences("app_menu", Context.MODE_PRIVATE)
    private val self = app.packageName

    @Before
    fun installApps() {
        // Beta is installed before Alpha, so an Alpha-first grid shows the list is sorted and not
        // kept in install order.
        install("com.beta", "Beta", system = false)
        install("com.alpha", "Alpha", system = false)
        install("com.clock", "Clock", system = true)
        // Zeta is a user app with no launcher activity; it is still expected in the grid, and
        // launching it gives a toast.
        install("com.noentry", "Zeta", system = false, launchable = false)
    }

    /**
     * Installs a package with a fixed label, flagged as a system app when asked. Launchable
     * packages also get a "<pkg>.Main" activity with a MAIN/LAUNCHER filter, so launcher queries
     * and launch intents can find them.
     */
    private fun install(pkg: String, label: String, system: Boolean, launchable: Boolean = true) {
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply {
                packageName = pkg
                nonLocalizedLabel = label
                flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0
            }
        })
        if (launchable) {
            val main = ComponentName(pkg, "$pkg.Main")
            pm.addActivityIfNotPresent(main)
            pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_LAUNCHER)
            })
        }
    }

    private fun open(): AllAppsActivity = Robolectric.buildActivity(AllAppsActivity::class.java).setup().get()

    private fun grid(activity: AllAppsActivity): GridLayout {
        // Depends on this exact nesting: content, then a ScrollView, then a LinearLayout whose
        // first child is the tile GridLayout. A change to that nesting breaks every test here.
        val scroll = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ScrollView
        return (scroll.getChildAt(0) as LinearLayout).getChildAt(0) as GridLayout
    }

    /**
     * Only LinearLayout children count as tiles, and child 1 of each tile is its label TextView.
     */
    private fun labels(group: ViewGroup) = (0 until group.childCount).map { group.getChildAt(it) }
        .filterIsInstance<LinearLayout>().map { (it.getChildAt(1) as TextView).text.toString() }

    /**
     * Gives -1 when the grid has no focused child.
     */
    private fun focusedTile(activity: AllAppsActivity) = grid(activity).let { it.indexOfChild(it.focusedChild) }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Presses and releases [keyCode] on an activity or a dialog. */
    private fun key(target: Window.Callback, keyCode: Int) {
        // Sends both key-down and key-up, so the key works whichever of the two the target acts
        // on.
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) target.dispatchKeyEvent(KeyEvent(action, keyCode))
        idle()
    }

    /** MENU, then the D-pad centre on option [index] of the options list. */
    private fun pickOption(activity: AllAppsActivity, index: Int) {
        key(activity, KeyEvent.KEYCODE_MENU)
        val options = ShadowDialog.getLatestDialog()
        val items = options.findViewById<LinearLayout>(R.id.dialogContentContainer)
        // Checks that the options list has exactly these two entries, so index 0 always means add
        // and index 1 always means remove.
        assertEquals(listOf("Добавить в меню", "Удалить из меню"),
            (0 until items.childCount).map { (items.getChildAt(it) as TextView).text.toString() })
        items.getChildAt(index).requestFocus()
        key(options, KeyEvent.KEYCODE_DPAD_CENTER)
        assertFalse(options.isShowing)
    }

    @Test
    fun firstStartSeedsUserAppsAndSortsUserAppsFirst() {
        val activity = open()
        // On a first start, only user apps are marked. Within the user section the Cyrillic
        // "Лаунчер" sorts after the Latin names, and Clock is missing because it is a system app.
        assertEquals(listOf("Alpha", "Beta", "Zeta", "Лаунчер"), labels(grid(activity)))
        assertTrue(prefs.getBoolean("menu_com.alpha", false))
        assertFalse(prefs.contains("menu_com.clock"))
        assertEquals(0, focusedTile(activity))

        // A marked package keeps the menu from being seeded again; the grid shows only the marked ones.
        prefs.edit().clear().putBoolean("menu_com.clock", true).commit()
        // Any marked key stops the seeding, so after the clear only Clock is shown.
        assertEquals(listOf("Clock"), labels(grid(open())))
    }

    @Test
    fun centreOnTileLaunchesTheAppOrSaysItCannot() {
        val activity = open()
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.alpha", started.component!!.packageName)
        // Tile 0 (Alpha) gets focus first, so the centre key launches it with the
        // from_sub_activity extra set.
        assertTrue(started.getBooleanExtra("from_sub_activity", false))

        grid(activity).getChildAt(2).requestFocus()
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals("Невозможно запустить Zeta", ShadowToast.getTextOfLatestToast())

        // A tap focuses the tile and acts once.
        grid(activity).getChildAt(0).requestFocus()
        // A tap on tile 2 while tile 0 is focused must give exactly one more toast and move the
        // focus to tile 2.
        val toasts = ShadowToast.shownToastCount()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            grid(activity).getChildAt(2).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, 0f, 0))
        idle()
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        assertEquals(2, focusedTile(activity))
    }

    @Test
    fun longPressShowsOptionsAndBackClosesThem() {
        val activity = open()
        grid(activity).getChildAt(1).performLongClick()
        val options = ShadowDialog.getLatestDialog()
        assertTrue(options.isShowing)
        assertEquals(1, focusedTile(activity))
        key(options, KeyEvent.KEYCODE_BACK)
        assertFalse(options.isShowing)
    }

    @Test
    fun addShowsMissingAppsBySectionAndAddsThePicked() {
        // Beta is marked before the first start, so no seeding happens and Beta is the only tile.
        prefs.edit().putBoolean("menu_com.beta", true).commit()
        val activity = open()
        pickOption(activity, 0)
        val addDialog = ShadowDialog.getLatestDialog()
        val rows = addDialog.findViewById<ViewGroup>(android.R.id.content)
            .let { ((it.getChildAt(0) as ViewGroup).getChildAt(0) as ScrollView).getChildAt(0) as LinearLayout }
        val texts = (0 until rows.childCount).map { rows.getChildAt(it) }
            .map { (it as? TextView ?: (it as LinearLayout).getChildAt(1) as TextView).text.toString() }
        // Lists only unmarked packages: a user-apps header followed by Alpha, Zeta and Лаунчер,
        // then a system header followed by Clock. Beta is left out because it is already in the
        // menu.
        assertEquals(listOf("Приложения", "Alpha", "Zeta", "Лаунчер", "Системные", "Clock"), texts)

        // MENU, once the dialog has been shown 300 ms of real time, goes back to the options list.
        Thread.sleep(350)
        key(addDialog, KeyEvent.KEYCODE_MENU)
        assertFalse(addDialog.isShowing)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()

        // Row 5 is Clock: header 0, user apps 1 to 3, system header 4. Its click listener still
        // works after the dialog is dismissed.
        rows.getChildAt(5).performClick()
        idle()
        assertEquals("Clock добавлено в меню", ShadowToast.getTextOfLatestToast())
        assertTrue(prefs.getBoolean("menu_com.clock", false))
        assertEquals(listOf("Beta", "Clock"), labels(grid(activity)))
        // Focus goes to the newly added tile, which sorts after Beta.
        assertEquals(1, focusedTile(activity))

        // Once every remaining package, including this app, is marked, nothing is left to add, so
        // option 0 gives a toast instead of a dialog.
        listOf("com.alpha", "com.noentry", self).forEach { prefs.edit().putBoolean("menu_$it", true).commit() }
        pickOption(activity, 0)
        assertEquals("Все приложения уже в меню", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun removeDropsFocusedTileAndKeepsFocusInPlace() {
        val activity = open()
        grid(activity).getChildAt(1).requestFocus()
        pickOption(activity, 1)
        assertEquals("Beta удалено из меню", ShadowToast.getTextOfLatestToast())
        assertFalse(prefs.contains("menu_com.beta"))
        assertEquals(listOf("Alpha", "Zeta", "Лаунчер"), labels(grid(activity)))
        // After the removal, focus stays at index 1, which now holds Zeta.
        assertEquals(1, focusedTile(activity))

        grid(activity).getChildAt(2).requestFocus()
        pickOption(activity, 1)
        assertEquals(listOf("Alpha", "Zeta"), labels(grid(activity)))
        // Removing the last tile moves focus back to the new last tile.
        assertEquals(1, focusedTile(activity))

        // Two more removals empty the grid; removing again with no tile focused only gives a
        // toast.
        repeat(2) { pickOption(activity, 1) }
        assertEquals(0, grid(activity).childCount)
        pickOption(activity, 1)
        assertEquals("Нет выбранного приложения", ShadowToast.getTextOfLatestToast())
    }
}

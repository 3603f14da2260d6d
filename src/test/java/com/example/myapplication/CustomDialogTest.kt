/*
 * Checks CustomDialog's key handling in confirmation mode. Each call to press builds a fresh
 * dialog on a MainActivity context and records the confirm, cancel, key and dismiss callbacks in
 * the order they run. It then sends a single key-down and drains the main looper.
 */
package com.example.myapplication

import android.os.Looper
import android.view.KeyEvent
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CustomDialogTest {

    /**
     * MainActivity is here only as a context for the dialogs.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Shows a confirmation dialog, presses [keyCode] and returns what ran, in order. */
    private fun press(keyCode: Int, takenByOnKeyPress: Boolean = false): List<String> {
        val calls = mutableListOf<String>()
        val content = TextView(activity).apply { text = "Удалить?" }
        val dialog = CustomDialog(
            context = activity,
            isConfirmation = true,
            customContentView = content,
            onConfirm = { calls += "confirm" },
            onCancel = { calls += "cancel" },
            onKeyPress = { _, _ -> takenByOnKeyPress.also { if (it) calls += "key" } }
        )
        // Because dismiss is recorded through this listener, the lists show that confirm or cancel
        // runs before the dialog is dismissed.
        dialog.setOnDismissListener { calls += "dismiss" }
        dialog.show()
        assertTrue(content.isShown)
        // Only ACTION_DOWN is sent, so the dialog must act on key-down.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        shadowOf(Looper.getMainLooper()).idle()
        return calls
    }

    @Test
    fun confirmationKeys() {
        assertEquals(listOf("confirm", "dismiss"), press(KeyEvent.KEYCODE_DPAD_CENTER))
        assertEquals(listOf("confirm", "dismiss"), press(KeyEvent.KEYCODE_MENU))
        assertEquals(listOf("cancel", "dismiss"), press(KeyEvent.KEYCODE_BACK))
        // When onKeyPress returns true, it takes the key: neither confirm nor cancel runs, and the
        // dialog is not dismissed.
        assertEquals(listOf("key"), press(KeyEvent.KEYCODE_DPAD_CENTER, takenByOnKeyPress = true))
    }
}

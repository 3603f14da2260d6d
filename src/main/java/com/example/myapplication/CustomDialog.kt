/*
 * Builds and shows a dark-themed AlertDialog that is driven by keys, either as a list of
 * selectable text rows or as a yes/no confirmation, and can hold an extra view passed in by the
 * caller. show() inflates the layout, adds the custom view and any rows, then sets the focus, key
 * and dismiss listeners before it shows the dialog. Clicks on rows and the dialog-level key
 * handling both end in dismiss(), confirm() or cancel(), and these close the dialog held in
 * alertDialog.
 */
package com.example.myapplication

import android.content.Context
import android.graphics.Color
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

class CustomDialog(
    private val context: Context,
    private val items: List<String> = emptyList(),
    private val confirmText: String = "Да",
    private val cancelText: String = "Нет",
    private val isConfirmation: Boolean = false,
    private val customContentView: View? = null,
    private val onItemClick: ((Int) -> Unit)? = null,
    private val onConfirm: (() -> Unit)? = null,
    private val onCancel: (() -> Unit)? = null,
    private val onKeyPress: ((keyCode: Int, event: KeyEvent) -> Boolean)? = null
) {

    /**
     * Holds the dialog from the latest show() call, so it stays null until then. Before that,
     * confirm() and cancel() still run their callbacks, but dismiss() does nothing.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * The dismiss listener reads this field when the dialog closes, so a listener set after show()
     * still fires.
     */
    private var onDismissListener: (() -> Unit)? = null

    fun show() {
        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(R.layout.dialog_custom, null)

        val dialogTitle = dialogView.findViewById<TextView>(R.id.dialogTitle)
        val dialogContentContainer = dialogView.findViewById<LinearLayout>(R.id.dialogContentContainer)

        dialogTitle.visibility = View.GONE

        // Holds the list rows in the order they were added, so the show listener can give focus to
        // the first one.
        val focusableViews = mutableListOf<View>()

        customContentView?.let {
            dialogContentContainer.addView(it)
        }

        // Rows are built only in list mode; a confirmation dialog ignores items even when the list
        // is not empty.
        if (!isConfirmation && items.isNotEmpty()) {
            items.forEachIndexed { index, title ->
                val textView = TextView(context).apply {
                    text = title
                    textSize = 18f
                    setTextColor(Color.WHITE)
                    isFocusable = true
                    isFocusableInTouchMode = true
                    setPadding(24, 16, 24, 16)
                    background = context.getDrawable(android.R.drawable.list_selector_background)
                    setOnKeyListener { _, keyCode, event ->
                        if (event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                                keyCode == KeyEvent.KEYCODE_MENU) {
                                // The callback gets the zero-based row index, so the third row
                                // passes 2.
                                dismiss()
                                onItemClick?.invoke(index)
                                true
                            } else {
                                false
                            }
                        } else {
                            false
                        }
                    }
                }
                dialogContentContainer.addView(textView)
                focusableViews.add(textView)
            }
        }

        // Создаем контекст с темной темой для диалога
        val themedContext = ContextThemeWrapper(context, R.style.DarkDialog)

        // Создаем AlertDialog
        alertDialog = AlertDialog.Builder(themedContext)
            .setView(dialogView)
            .create()

        // Обработчик показа диалога
        alertDialog?.setOnShowListener {
            // This gives D-pad navigation a place to start: the first row in list mode, otherwise
            // the root view.
            if (focusableViews.isNotEmpty()) {
                focusableViews[0].requestFocus()
            } else {
                dialogView.requestFocus()
            }
        }

        // A Dialog's own key listener runs before the focused view gets the key, so this handler
        // sees every key before any row does.
        alertDialog?.setOnKeyListener { _, keyCode, event ->

            // --------------------------------------------------------------
            // Вызываем кастомный обработчик если он задан
            // --------------------------------------------------------------
            if (onKeyPress != null && onKeyPress.invoke(keyCode, event!!)) {
                return@setOnKeyListener true
            }

            // --------------------------------------------------------------
            // Дефолтный обработчик
            // --------------------------------------------------------------
            var isHandled = false
            // Up events and repeats that are not ACTION_DOWN are never handled here, so they go on
            // to the views.
            if (event!!.action == KeyEvent.ACTION_DOWN) {

                // In confirmation mode, Back cancels and center or menu confirms; all other keys,
                // such as the D-pad arrows, return false.
                if (isConfirmation) {
                    when (keyCode) {
                        KeyEvent.KEYCODE_BACK -> {
                            cancel()
                            isHandled = true
                        }
                        KeyEvent.KEYCODE_DPAD_CENTER,
                        KeyEvent.KEYCODE_MENU -> {
                            confirm()
                            isHandled = true
                        }
                    }
                } else {
                    // In list mode only Back is handled here; center and menu return false, so the
                    // row that has focus gets them.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        cancel()
                        isHandled = true
                    }
                }
            }
            isHandled
        }

        // Обработчик закрытия диалога
        alertDialog?.setOnDismissListener {
            onDismissListener?.invoke()
        }

        alertDialog?.show()
    }

    fun dismiss() {
        alertDialog?.dismiss()
    }

    /**
     * onConfirm runs while the dialog is still shown, and the dialog closes only after it returns.
     */
    fun confirm() {
        onConfirm?.invoke()
        dismiss()
    }

    /**
     * Same order as confirm(): onCancel runs first, then the dialog closes.
     */
    fun cancel() {
        onCancel?.invoke()
        dismiss()
    }

    fun setOnDismissListener(listener: () -> Unit) {
        onDismissListener = listener
    }
}

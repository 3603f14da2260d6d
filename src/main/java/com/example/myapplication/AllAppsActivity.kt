/*
 * Shows installed apps as a full-screen, three-column grid of tiles, using only the apps the user
 * has picked for the menu, and launches an app when its tile is clicked. Menu membership is stored
 * in the "app_menu" preferences as one boolean key per package, "menu_<packageName>". On first
 * use, when no key is true, every non-system app is added. The menu key or a long-press opens an
 * options dialog to add or remove apps. Removal acts on focusedApp, which click, long-press and
 * focus changes keep up to date.
 */
package com.example.myapplication

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

class AllAppsActivity : Activity() {

    /**
     * Snapshot of one installed app. Data-class equality is what lets indexOf find an item again
     * after it has been added to the menu.
     */
    data class AppItem(
        val label: String,
        val icon: Drawable,
        val packageName: String,
        val isSystem: Boolean
    )

    private lateinit var prefs: SharedPreferences
    private lateinit var gridLayout: GridLayout
    /**
     * Position i in this list is child i of gridLayout, because showMenuApps builds the tiles in
     * list order. Apps added at runtime are appended to the end.
     */
    private lateinit var menuAppItems: MutableList<AppItem>
    /**
     * Built once in onCreate and sorted with user apps first, then by label.
     */
    private lateinit var allAppItems: List<AppItem>
    private lateinit var scrollView: ScrollView
    /**
     * The tile that removal acts on. It is null until a tile is clicked, long-pressed or focused,
     * and it is null again once the menu is empty.
     */
    private var focusedApp: AppItem? = null
    private var focusedAppIndex: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prefs = getSharedPreferences("app_menu", Context.MODE_PRIVATE)

        scrollView = ScrollView(this).apply {
            setBackgroundColor(Color.BLACK)
        }

        // Используем LinearLayout внутри ScrollView как контейнер для GridLayout
        val container = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(16), dp(24), dp(16), dp(24))
            setBackgroundColor(Color.BLACK)
        }

        // With HORIZONTAL orientation, children fill the grid row by row. For example, child index
        // 4 goes to row 1, column 1.
        gridLayout = GridLayout(this).apply {
            columnCount = 3
            orientation = GridLayout.HORIZONTAL // Явно указываем, что элементы распределяются горизонтально
            setBackgroundColor(Color.BLACK)
            // Сетка по размеру содержимого, по центру по горизонтали
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            }
        }
        container.addView(gridLayout)
        scrollView.addView(container)

        // Скрываем строку состояния
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_FULLSCREEN
                )

        actionBar?.hide()
        setContentView(scrollView)

        // loadAllApps must run first, because loadMenuApps reads the lateinit allAppItems.
        loadAllApps()
        loadMenuApps()
    }
    private fun loadAllApps() {
        // The list includes packages that have no launcher activity. Clicking one of those shows
        // the "cannot launch" toast.
        val apps = packageManager.getInstalledApplications(PackageManager.GET_META_DATA)
        allAppItems = apps.map { app ->
            val isSystem = (app.flags and ApplicationInfo.FLAG_SYSTEM) != 0
            AppItem(
                packageManager.getApplicationLabel(app).toString(),
                packageManager.getApplicationIcon(app),
                app.packageName,
                isSystem
            )
        }.sortedWith(compareBy({ it.isSystem }, { it.label }))
    }

    private fun loadMenuApps() {
        // Only package keys set to true count. If the user removes every app, the next start seeds
        // all non-system apps again.
        val hasMenuApps = allAppItems.any { prefs.getBoolean("menu_${it.packageName}", false) }
        if (!hasMenuApps) {
            val edit = prefs.edit()
            allAppItems.filter { !it.isSystem }.forEach { app ->
                edit.putBoolean("menu_${app.packageName}", true)
            }
            edit.apply()
        }

        // Menu order follows allAppItems, so an app appended at runtime moves to its sorted place
        // after a restart.
        menuAppItems = allAppItems.filter { prefs.getBoolean("menu_${it.packageName}", false) }.toMutableList()
        showMenuApps()
    }

    private fun showMenuApps() {
        // Each tile's listeners capture its index when the tile is built, so the grid is rebuilt
        // after every change to keep indices matched to menuAppItems.
        gridLayout.removeAllViews()
        menuAppItems.forEachIndexed { index, app ->
            val itemLayout = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                // Фиксированные размеры 96×112 dp
                layoutParams = ViewGroup.MarginLayoutParams(dp(96), dp(112)).apply {
                    setMargins(dp(6), dp(6), dp(6), dp(6))
                }
                isFocusable = true
                isFocusableInTouchMode = true
                background = getDrawable(R.drawable.button_selector)
                setPadding(8, 8, 8, 8)
            }

            val icon = ImageView(this).apply {
                setImageDrawable(app.icon)
                // Иконка тоже фиксированного размера
                layoutParams = LinearLayout.LayoutParams(dp(64), dp(64)).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                }
                scaleType = ImageView.ScaleType.FIT_CENTER
            }

            val label = TextView(this).apply {
                text = app.label
                setTextColor(Color.WHITE)
                textSize = 14f
                maxLines = 2
                ellipsize = TextUtils.TruncateAt.END
                gravity = Gravity.CENTER
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
            }

            itemLayout.addView(icon)
            itemLayout.addView(label)

            // Records the tile as the current one, then launches the app with the extra
            // "from_sub_activity" set to true. A null intent means the package has no launchable
            // entry.
            itemLayout.setOnClickListener {
                focusedApp = app
                focusedAppIndex = index
                val intent = packageManager.getLaunchIntentForPackage(app.packageName)
                if (intent != null) {
                    intent.putExtra("from_sub_activity", true)
                    startActivity(intent)
                } else {
                    Toast.makeText(this, "Невозможно запустить ${app.label}", Toast.LENGTH_SHORT).show()
                }
            }
            // Focusing on ACTION_UP makes a tap update focusedApp through the focus listener, the
            // same way D-pad focus does. The tile is then focused, so its own touch handling clicks.
            itemLayout.setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    v.requestFocus()
                }
                // Returning false lets the view's normal touch handling continue, so clicks and
                // long-clicks still fire.
                false
            }
            // Returns true to consume the event, so a click does not follow the long-press.
            itemLayout.setOnLongClickListener {
                focusedApp = app
                focusedAppIndex = index
                itemLayout.requestFocus()
                showOptionsMenu()
                true
            }

            itemLayout.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    focusedApp = app
                    focusedAppIndex = index
                }
            }

            gridLayout.addView(itemLayout)
        }

        // Устанавливаем фокус на первый элемент, если есть элементы
        gridLayout.post {
            if (gridLayout.childCount > 0) {
                val firstChild = gridLayout.getChildAt(0)
                firstChild.requestFocus()
                focusedApp = menuAppItems.getOrNull(0)
                focusedAppIndex = 0
            }
        }
    }

    /**
     * Every other key falls through to the default Activity handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showOptionsMenu()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun showOptionsMenu() {
        // The list order sets the positions that onItemClick maps: 0 means add and 1 means remove.
        val options = listOf("Добавить в меню", "Удалить из меню")
        val dialog = CustomDialog(
            context = this,
            items = options,
            onItemClick = { position ->
                when (position) {
                    0 -> showAddAppsDialog()
                    1 -> removeFromMenu()
                }
            }
        )
        dialog.show()
    }

    private fun removeFromMenu() {
        val appToRemove = focusedApp ?: run {
            Toast.makeText(this, "Нет выбранного приложения", Toast.LENGTH_SHORT).show()
            return
        }

        // Находим текущий индекс удаляемого приложения в menuAppItems
        val currentIndex = menuAppItems.indexOfFirst { it.packageName == appToRemove.packageName }
        if (currentIndex == -1) {
            Toast.makeText(this, "Приложение не найдено в меню", Toast.LENGTH_SHORT).show()
            return
        }

        // Удаляем из SharedPreferences и из списка
        prefs.edit().apply {
            // Removing the key reads back the same as false, both here and in loadMenuApps.
            remove("menu_${appToRemove.packageName}")
            apply()
        }
        menuAppItems.removeAt(currentIndex)

        // Перерисовываем сетку
        showMenuApps()

        // Определяем новый индекс для фокусировки:
        // - если он был последним, ставим на новый последний (или -1, если список пуст)
        // - иначе остаётся на том же месте
        val newIndex = when {
            menuAppItems.isEmpty() -> -1
            currentIndex >= menuAppItems.size -> menuAppItems.size - 1
            else -> currentIndex
        }

        // Устанавливаем фокус на новый элемент (если есть)
        if (newIndex != -1) {
            // This is queued after the first-tile post that showMenuApps made, so it runs later
            // and takes focus. When requestFocus succeeds, the focus listener also updates
            // focusedAppIndex.
            gridLayout.post {
                val child = gridLayout.getChildAt(newIndex)
                child?.requestFocus()
                focusedApp = menuAppItems[newIndex]
            }
        } else {
            focusedApp = null
        }

        Toast.makeText(this, "${appToRemove.label} удалено из меню", Toast.LENGTH_SHORT).show()
    }
    private fun showAddAppsDialog() {
        // Built from the preferences rather than from menuAppItems. An app is offered if its key
        // is missing or false.
        val appsNotInMenu = allAppItems.filter { !prefs.getBoolean("menu_${it.packageName}", false) }
        if (appsNotInMenu.isEmpty()) {
            Toast.makeText(this, "Все приложения уже в меню", Toast.LENGTH_SHORT).show()
            return
        }

        val dialogLayout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(16), dp(24), dp(16), dp(24))
            background = getDrawable(R.drawable.dialog_bg)
        }

        val scrollView = ScrollView(this)
        val appsContainer = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
        }
        scrollView.addView(appsContainer)

        val dialog = android.app.Dialog(this)
        // A transparent window background lets the dialog_bg drawable define the visible shape.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val userApps = appsNotInMenu.filter { !it.isSystem }
        val systemApps = appsNotInMenu.filter { it.isSystem }

        // User apps are listed before system apps. addSection adds nothing, not even a header, for
        // an empty list.
        addSection(appsContainer, dialog, "Приложения", userApps)
        addSection(appsContainer, dialog, "Системные", systemApps)

        dialogLayout.addView(scrollView)
        dialog.setContentView(dialogLayout)

        // The width is 90% of the screen. For example, 1920 px gives 1728.
        dialog.window?.setLayout(
            (resources.displayMetrics.widthPixels * 0.9).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // Игнорируем нажатия OK/MENU сразу после открытия диалога
        val dialogShownTime = System.currentTimeMillis()
        val debounceMillis = 300L
        dialog.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                val timeSinceShow = System.currentTimeMillis() - dialogShownTime
                if (timeSinceShow < debounceMillis && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_MENU)) {
                    return@setOnKeyListener true
                }
                // The menu key switches back to the options dialog and closes this one.
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    showOptionsMenu()
                    dialog.dismiss()
                    return@setOnKeyListener true
                }
            }
            // Returning false leaves navigation, back and other keys to the dialog's default
            // handling.
            false
        }

        dialog.show()

        // Устанавливаем фокус на первый элемент диалога (первое приложение)
        appsContainer.post {
            for (i in 0 until appsContainer.childCount) {
                val child = appsContainer.getChildAt(i)
                if (child is LinearLayout && child.isFocusable) {
                    child.requestFocus()
                    break
                }
            }
        }
    }
    /**
     * Adds a gray header and one focusable row per app to container. Clicking a row saves the app
     * to the menu, rebuilds the grid and closes the dialog.
     */
    private fun addSection(

        container: LinearLayout,
        dialog: android.app.Dialog,
        title: String,
        apps: List<AppItem>
    ) {
        if (apps.isEmpty()) return

        val sectionTitle = TextView(this).apply {
            text = title
            setTextColor(Color.LTGRAY)
            textSize = 14f
            setPadding(dp(8), dp(8), dp(8), dp(8))
        }
        container.addView(sectionTitle)

        apps.forEach { app ->
            val appView = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                setPadding(dp(16), dp(16), dp(16), dp(16))
                isFocusable = true
                isFocusableInTouchMode = true
                background = getDrawable(android.R.drawable.list_selector_background)
            }

            val iconView = ImageView(this).apply {
                setImageDrawable(app.icon)
                layoutParams = LinearLayout.LayoutParams(dp(32), dp(32))
            }

            val labelView = TextView(this).apply {
                text = app.label
                setTextColor(Color.WHITE)
                textSize = 18f
                setPadding(dp(12), 0, 0, 0)
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
            }

            appView.addView(iconView)
            appView.addView(labelView)
            container.addView(appView)

            appView.setOnClickListener {
                prefs.edit().apply {
                    putBoolean("menu_${app.packageName}", true)
                    apply()
                }
                // The app is appended, so it shows as the last tile until the next onCreate sorts
                // the list again.
                menuAppItems.add(app)
                showMenuApps()
                Toast.makeText(this, "${app.label} добавлено в меню", Toast.LENGTH_SHORT).show()
                dialog.dismiss()

                // Устанавливаем фокус на новый добавленный элемент в сетке
                gridLayout.post {
                    val newIndex = menuAppItems.indexOf(app)
                    val newView = gridLayout.getChildAt(newIndex)
                    newView?.requestFocus()
                }
            }
            // On release, the row takes focus and performs its click directly. Returning false
            // still passes the event to the view's own touch handling.
            appView.setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    v.requestFocus()
                    v.performClick()
                }
                false
            }
        }
    }

    /**
     * Converts dp to pixels, truncating. For example, at density 2.0, dp(16) is 32, and at density
     * 1.33, dp(6) becomes 7.98 and then 7.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()
}

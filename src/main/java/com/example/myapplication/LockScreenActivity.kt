/*
 * On creation, starts MainActivity in a fresh task with the extra "unlocked" set to true. It then
 * locks the screen if MyDeviceAdminReceiver is an active device admin, and finishes without
 * showing any layout.
 */
package com.example.myapplication

import android.app.Activity
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle

class LockScreenActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 1. Запускаем головное приложение
        val launchIntent = Intent(this, MainActivity::class.java).apply {
            // CLEAR_TASK together with NEW_TASK clears the existing task, so MainActivity starts
            // anew rather than resuming.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("unlocked", true)
        }
        startActivity(launchIntent)

        // 2. Блокируем экран, если приложение является администратором устройства
        val dpm = getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        val admin = ComponentName(this, MyDeviceAdminReceiver::class.java)

        if (dpm.isAdminActive(admin)) {
            // A SecurityException from lockNow is caught, so finish() still runs.
            try {
                dpm.lockNow()
            } catch (e: SecurityException) {
            }
        }
        finish()
    }
}

package com.example.myapplication

import android.app.admin.DeviceAdminReceiver

/**
 * The device admin that lets LockScreenActivity lock the screen (force-lock policy, res/xml/device_admin.xml).
 */
class MyDeviceAdminReceiver : DeviceAdminReceiver()

package co.pelnovia.ui

import android.app.Activity
import android.os.Build
import android.provider.Settings
import java.io.File

/**
 * Device checks run at start in release builds; each one is on only when its flag is set.
 */
object SecurityChecker {
    @JvmStatic var checkRoot = false
    @JvmStatic var checkUsbDebugging = false
    @JvmStatic var checkEmulator = false

    /** Runs the enabled checks; on the first failure calls onFail and returns false. */
    @JvmStatic
    fun check(activity: Activity, onFail: () -> Unit): Boolean {
        val failed = (checkRoot && isRooted()) ||
            (checkUsbDebugging && Settings.Global.getInt(activity.contentResolver, Settings.Global.ADB_ENABLED, 0) == 1) ||
            (checkEmulator && isEmulator())
        if (failed) onFail()
        return !failed
    }

    private fun isRooted(): Boolean =
        Build.TAGS?.contains("test-keys") == true ||
            listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk").any { File(it).exists() }

    private fun isEmulator(): Boolean =
        Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator") ||
            Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for") ||
            Build.HARDWARE == "goldfish" || Build.HARDWARE == "ranchu"
}

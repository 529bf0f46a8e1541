/*
 * Exposes app identity to JavaScript as module constants, read from the package manager for this
 * app's own package: the version name, the build number, the package name and an empty resource
 * URL.
 */
package com.norvidor.bundlebridge

import android.content.pm.PackageManager
import android.os.Build
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

class BundleBridge(private val reactContext: ReactApplicationContext): ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String {
        return "BundleBridge"
    }
    override fun getConstants(): MutableMap<String, Any> {
        val constants:MutableMap<String, Any> = HashMap()
        val manager = reactContext.packageManager
        try {
            val info = manager.getPackageInfo(reactContext.packageName, 0)
            constants[APP_VERSION] = info.versionName
            // From API 28 the build number is the long version code; older releases only offer the
            // int versionCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                constants[BUILD_VERSION] = info.longVersionCode;
            } else {
                @Suppress("DEPRECATION")
                constants[BUILD_VERSION] = info.versionCode;
            }
            constants[RESOURCE_URL] = ""
            constants[BUNDLE_ID] = reactContext.packageName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return constants
    }

    companion object {
        private const val APP_VERSION = "appVersion"
        private const val BUILD_VERSION = "buildVersion"
        private const val RESOURCE_URL = "resourceURL"
        private const val BUNDLE_ID = "bundleID"
    }
}

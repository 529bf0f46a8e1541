/*
 * Bridges React Native calls to the Adobe Mobile SDK. JavaScript sends screen states and actions,
 * each with a context-data map, and can ask for a URL with visitor identifiers appended, which is
 * answered through a promise. A lifecycle listener, registered when the module is constructed,
 * tells the SDK when the host resumes or pauses so it can collect lifecycle data.
 */
package com.norvidor.adobeanalytics

import android.app.Activity
import android.net.Uri
import android.util.Log
import com.adobe.mobile.Analytics
import com.adobe.mobile.Config
import com.adobe.mobile.Visitor
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.IllegalViewOperationException

class AdobeAnalytics(private val reactContext: ReactApplicationContext): ReactContextBaseJavaModule(reactContext) {

    /**
     * Reads the module's current activity on every access, so it is null whenever no activity is
     * attached.
     */
    private val activity: Activity?
        get() = getCurrentActivity()

    override fun getName(): String {
        return "AdobeAnalytics";
    }

    /**
     * Declared before the init block because Kotlin runs property initializers and init blocks in
     * source order; if it were moved below init, the listener would still be null when it is
     * registered.
     */
    private val mLifecycleEventListener: LifecycleEventListener = object : LifecycleEventListener {
        override fun onHostResume() {
            Log.i("ReactNative", "[ADOBE ANALYTICS] onHostResume")
            // Passes whatever activity is current at resume time, which may be null.
            Config.collectLifecycleData(activity)
        }

        override fun onHostPause() {
            Log.i("ReactNative", "[ADOBE ANALYTICS] onHostPause")
            Config.pauseCollectingLifecycleData()
        }

        override fun onHostDestroy() {
            Log.i("ReactNative", "[ADOBE ANALYTICS] onHostDestroy")
        }
    }

    init {
        // Listen to basic activity events
        reactContext.addLifecycleEventListener(mLifecycleEventListener);
        Log.i("ReactNative", "[ADOBE ANALYTICS] Init")
    }

    @ReactMethod
    fun trackState(state: String,
                   contextData: ReadableMap) {
        // Copies the bridge map into a HashMap for the SDK call.
        val contextDataHashMap = convertReadableMapToHashMap(contextData)
        Log.i("ReactNative", "[ADOBE ANALYTICS] trackState: $state")
        Analytics.trackState(state, contextDataHashMap)
    }

    @ReactMethod
    fun trackAction(action: String,
                   contextData: ReadableMap) {
        val contextDataHashMap = convertReadableMapToHashMap(contextData)
        Log.i("ReactNative", "[ADOBE ANALYTICS] trackAction: $action")
        Analytics.trackAction(action, contextDataHashMap)
    }

    @ReactMethod
    fun visitorAppendToURL(urlString: String, promise: Promise) {
        try {
            // The SDK returns the URL with visitor identifiers added; it is parsed into a Uri and
            // turned back into a string before the promise resolves.
            val updatedURLString = Visitor.appendToURL(urlString)
            val updatedURL = Uri.parse(updatedURLString)
            Log.i("ReactNative", "[ADOBE ANALYTICS] appendToURL: $updatedURL")
            promise.resolve(updatedURL.toString())
        } catch (e: IllegalViewOperationException) {
            promise.reject("VIEW_ERROR", e.message)
        }
    }

    private fun convertReadableMapToHashMap(readableMap: ReadableMap): HashMap<String, Any> {
        return readableMap.toHashMap()
    }
}

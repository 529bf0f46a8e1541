/*
 * Registers the analytics module with React Native: each call to createNativeModules builds a new
 * AdobeAnalytics bound to the given context, and the package supplies no view managers, returning
 * an empty mutable list.
 */
package com.norvidor.adobeanalytics

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager

class AdobeAnalyticsPackage : ReactPackage {

    override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<out View?, out ReactShadowNode<*>?>?> {
        return emptyList<ViewManager<View, ReactShadowNode<*>>>().toMutableList()
    }

    override fun createNativeModules(
      reactContext: ReactApplicationContext
    ): MutableList<NativeModule> = listOf(AdobeAnalytics(reactContext)).toMutableList()
}

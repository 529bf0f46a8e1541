/*
 * Lets React Native JavaScript open the device's system Settings screen through the single bridge
 * method navigateToSettings, registered under the module name that getName returns.
 */
package com.evrevan.insights;

import android.content.Intent;
import android.provider.Settings;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class SettingsNavigator extends ReactContextBaseJavaModule {
    public SettingsNavigator(ReactApplicationContext reactContext) { super(reactContext); }

    @ReactMethod
    public void navigateToSettings() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        // Required because the activity is started from the application context rather than an
        // Activity, which Android rejects without a new task flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getReactApplicationContext().startActivity(intent);
    }

    @Override
    public String getName() {
        // JavaScript finds the module by this exact string.
        return "SettingsNavigator";
    }
}

/*
 * Android application that hosts React Native. It keeps one ReactNativeHost, and that host's
 * package list decides which native modules the JavaScript side can reach. Developer support is on
 * only in debug builds, and the Adobe SDK gets its context when the app is created.
 */
package com.evrevan.insights;

import android.app.Application;

import com.adobe.mobile.Config;
import com.evrevan.insights.generated.BasePackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.norvidor.adobeanalytics.AdobeAnalyticsPackage;
import com.norvidor.bundlebridge.BundleBridgePackage;
import com.norvidor.runtimeenvironment.RuntimeEnvironmentPackage;
import com.norvidor.textsizeutility.TextSizeUtilityPackage;

import java.util.Arrays;
import java.util.List;

import org.unimodules.adapters.react.ModuleRegistryAdapter;
import org.unimodules.adapters.react.ReactModuleRegistryProvider;

public class MainApplication extends Application implements ReactApplication {
  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
    @Override
    public boolean getUseDeveloperSupport() {
      return BuildConfig.DEBUG;
    }

    @Override
    protected List<ReactPackage> getPackages() {
      // JobsTest asserts these exact classes in this order, so adding, removing or moving a
      // package means changing that test too. ModuleRegistryAdapter serves BasePackageList's
      // modules through NativeUnimoduleProxy.
      return Arrays.<ReactPackage>asList(
          new MainReactPackage(),
          new ModuleRegistryAdapter(new ReactModuleRegistryProvider(new BasePackageList().getPackageList(), null)),
          new SettingsNavigatorPackage(),
          new BundleBridgePackage(),
          new TextSizeUtilityPackage(),
          new AdobeAnalyticsPackage(),
          new RuntimeEnvironmentPackage()
      );
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Runs after super.onCreate, so the Adobe SDK holds the application context before any module
    // reaches it.
    Config.setContext(this);
  }
}

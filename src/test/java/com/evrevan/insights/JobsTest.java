/*
 * Tests each job the app offers through the same registry lookup the JavaScript side uses. setUp
 * calls start, so every test gets a fresh registry. width and fontSize settle TextSizeUtility's
 * promises into plain numbers, and TextSizeUtilityTest uses them too. Adobe hits are counted
 * against a baseline because the SDK's queue is static and outlives single tests.
 */
package com.evrevan.insights;

import static com.evrevan.insights.JavaScriptSide.app;
import static com.evrevan.insights.JavaScriptSide.constants;
import static com.evrevan.insights.JavaScriptSide.module;
import static com.evrevan.insights.JavaScriptSide.packages;
import static com.evrevan.insights.JavaScriptSide.settle;
import static com.evrevan.insights.JavaScriptSide.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.adobe.mobile.Analytics;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.shell.MainReactPackage;
import com.norvidor.adobeanalytics.AdobeAnalytics;
import com.norvidor.adobeanalytics.AdobeAnalyticsPackage;
import com.norvidor.bundlebridge.BundleBridgePackage;
import com.norvidor.runtimeenvironment.RuntimeEnvironmentPackage;
import com.norvidor.textsizeutility.TextSizeUtility;
import com.norvidor.textsizeutility.TextSizeUtilityPackage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.unimodules.adapters.react.ModuleRegistryAdapter;

/** One test a job of the app, each reaching its module as the JavaScript side does. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
  @Before
  public void setUp() throws Exception {
    start();
  }

  static TextSizeUtility textSize() {
    return module("TextSizeUtility");
  }

  static int width(String text, float fontSize, boolean bold) {
    // Unboxes the settled value; a rejection or a value that is not an Integer throws here instead
    // of returning.
    return (Integer) settle(p -> textSize().estimateWidth(text, fontSize, bold, p));
  }

  static float fontSize(String text, float fontScale, boolean bold, float containerWidth) {
    // The base size is fixed at 20, the size TextSizeUtilityTest expects back when nothing fits.
    return (Float) settle(p -> textSize().calculateFontSize(text, 20f, fontScale, bold, containerWidth, p));
  }

  @Test
  public void bundleBridgeGivesTheInstalledPackage() {
    // buildVersion must be a Long because Map equality compares boxed types, so an Integer 1936
    // would not match.
    Map<String, Object> expected = Map.of("appVersion", "4.0.2", "buildVersion", 1936L,
        "resourceURL", "", "bundleID", "com.evrevan.public.insights");
    assertEquals(expected, constants("BundleBridge"));
  }

  @Test
  public void estimateWidthGrowsWithSize() {
    int width = width("Insights", 20f, false);
    assertTrue(width > 0);
    assertTrue(width("Insights", 40f, false) > width);
  }

  @Test
  public void calculateFontSizeGivesTheFirstSizeThatFits() {
    // The size fits once multiplied by the scale, and one step larger does not. For a result of
    // 12, the text measured at 18 fits in 100 and at 19.5 does not.
    float size = fontSize("Insights", 1.5f, false, 100f);
    assertTrue(size < 20f);
    assertTrue(width("Insights", size * 1.5f, false) <= 100);
    assertTrue(width("Insights", (size + 1) * 1.5f, false) > 100);
  }

  @Test
  public void trackStateQueuesAHit() {
    // A baseline rather than zero, since the static Adobe queue may hold hits from earlier tests
    // in the same JVM.
    long queued = Analytics.getQueueSize();
    ((AdobeAnalytics) module("AdobeAnalytics")).trackState("Home", JavaOnlyMap.of("section", "markets"));
    assertEquals(queued + 1, Analytics.getQueueSize());
  }

  @Test
  public void trackActionQueuesAHit() {
    long queued = Analytics.getQueueSize();
    ((AdobeAnalytics) module("AdobeAnalytics")).trackAction("Share", JavaOnlyMap.of("article", "outlook"));
    assertEquals(queued + 1, Analytics.getQueueSize());
  }

  @Test
  public void visitorAppendToURLResolvesTheUrlStringWithVisitorParameters() {
    AdobeAnalytics adobe = module("AdobeAnalytics");
    String url = (String) settle(p -> adobe.visitorAppendToURL("https://example.com/report", p));
    // The URL is the failure message, so a mismatch shows what came back. %3D is the encoded
    // equals sign inside adobe_mc's value.
    assertTrue(url, url.startsWith("https://example.com/report?adobe_mc="));
    assertTrue(url, url.contains("MCMID%3D"));
  }

  @Test
  public void runtimeEnvironmentGivesItsFixedMap() {
    assertEquals(Map.of("0", "0"), constants("RuntimeEnvironment"));
  }

  @Test
  public void navigateToSettingsStartsSettingsInANewTask() {
    ((SettingsNavigator) module("SettingsNavigator")).navigateToSettings();
    Intent started = shadowOf(app).getNextStartedActivity();
    assertEquals(Settings.ACTION_SETTINGS, started.getAction());
    // This is an equality check, not a bit test, so NEW_TASK must be the only flag set.
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
  }

  @Test
  public void nativeUnimoduleProxyExposesTheExpoModules() {
    Map<?, ?> modules = (Map<?, ?>) constants("NativeUnimoduleProxy").get("modulesConstants");
    // containsAll, so other proxied modules may be present as well.
    assertTrue(modules.keySet().containsAll(Arrays.asList(
        "ExponentConstants", "ExponentFileSystem", "ExpoLocalAuthentication", "ExpoPermissions")));
  }

  @Test
  public void mainApplicationHostListsEveryPackage() throws Exception {
    // packages() casts this application, so the list check below depends on it being
    // MainApplication.
    assertTrue(app instanceof MainApplication);
    List<Class<?>> listed = new ArrayList<>();
    for (ReactPackage reactPackage : packages()) {
      listed.add(reactPackage.getClass());
    }
    // List equality, so an extra, missing or reordered package fails.
    assertEquals(Arrays.asList(MainReactPackage.class, ModuleRegistryAdapter.class,
        SettingsNavigatorPackage.class, BundleBridgePackage.class, TextSizeUtilityPackage.class,
        AdobeAnalyticsPackage.class, RuntimeEnvironmentPackage.class), listed);
  }
}

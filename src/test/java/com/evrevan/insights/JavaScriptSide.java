/*
 * Test harness that the other test classes share through its statics. start fills app, context and
 * registry, and module, constants, settle and resume all read them, so start must run before any
 * of them in a test. Each start replaces the fields with a fresh context and a registry built from
 * MainApplication's packages. run drives every module once, prints the results and asserts
 * nothing.
 */
package com.evrevan.insights;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.adobe.mobile.Analytics;
import com.facebook.react.NativeModuleRegistryBuilder;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModuleRegistry;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.norvidor.adobeanalytics.AdobeAnalytics;
import com.norvidor.textsizeutility.TextSizeUtility;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Stand-in for React Native's JavaScript side, whose engine can't run on the JVM. It builds React
 * Native's module registry from the packages of MainApplication's host, as the bridge does, looks
 * the modules up by their JavaScript names, calls their methods and drives the host's lifecycle.
 * Run as the README's start command, it prints what each module gives back.
 */
@RunWith(RobolectricTestRunner.class)
public class JavaScriptSide {
  static Application app;
  static ReactApplicationContext context;
  static NativeModuleRegistry registry;

  /** The packages that MainApplication's host hands to React Native. */
  @SuppressWarnings("unchecked")
  static List<ReactPackage> packages() throws Exception {
    // getPackages is protected and declared on ReactNativeHost, so it is looked up there and made
    // accessible. invoke still dispatches to MainApplication's override.
    Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
    getPackages.setAccessible(true);
    // The cast fails if the running application is not a ReactApplication; JobsTest checks that it
    // is MainApplication.
    return (List<ReactPackage>) getPackages.invoke(((ReactApplication) app).getReactNativeHost());
  }

  static void start() throws Exception {
    app = org.robolectric.RuntimeEnvironment.getApplication();
    context = new ReactApplicationContext(app);
    NativeModuleRegistryBuilder builder = new NativeModuleRegistryBuilder(context, null);
    for (ReactPackage reactPackage : packages()) {
      // Every package the host lists goes into the registry, so tests see the same modules the app
      // registers.
      builder.processPackage(reactPackage);
    }
    registry = builder.build();
  }

  @SuppressWarnings("unchecked")
  static <T> T module(String name) {
    // Unchecked: T is inferred from the caller, and a wrong type fails with ClassCastException
    // only where the result is assigned or used.
    return (T) registry.getModule(name);
  }

  static Map<String, Object> constants(String name) {
    BaseJavaModule module = module(name);
    module.initialize();
    return module.getConstants();
  }

  /** The value a method's promise settles with, as JavaScript receives it. */
  static Object settle(Consumer<Promise> call) {
    // A one-element array lets the lambdas store the result. It stays null for a method that has
    // not settled by the time it returns.
    Object[] value = new Object[1];
    // Resolve and reject both store their first argument, so a rejection comes back as a plain
    // value and callers cannot tell the two apart.
    call.accept(new PromiseImpl(args -> value[0] = args[0], args -> value[0] = args[0]));
    return value[0];
  }

  static void resume() {
    // Sets up a new Robolectric activity on each call; this resume is what queues Adobe's launch
    // hit in AdobeLifecycleTest.
    context.onHostResume(Robolectric.setupActivity(Activity.class));
  }

  static void print(String what, Object value) {
    System.out.println(what + ": " + value);
  }

  @Test
  public void run() throws Exception {
    start();
    print("BundleBridge constants", constants("BundleBridge"));
    print("RuntimeEnvironment constants", constants("RuntimeEnvironment"));
    TextSizeUtility text = module("TextSizeUtility");
    // Empty, one-word and multi-word samples, each in book and bold, at size 20 with scale 1.5 and
    // a container 100 wide.
    for (String sample : new String[] {"", "Insights", "Market insights for the quarter"}) {
      for (boolean bold : new boolean[] {false, true}) {
        String font = bold ? "bold" : "book";
        print("estimateWidth(\"" + sample + "\", 20, " + font + ")",
            settle(p -> text.estimateWidth(sample, 20f, bold, p)));
        print("calculateFontSize(\"" + sample + "\", 20, 1.5, " + font + ", 100)",
            settle(p -> text.calculateFontSize(sample, 20f, 1.5f, bold, 100f, p)));
      }
    }
    AdobeAnalytics adobe = module("AdobeAnalytics");
    // The queue sizes printed before and after each call show how many hits that call adds.
    print("Adobe queue size", Analytics.getQueueSize());
    adobe.trackState("Home", JavaOnlyMap.of("section", "markets"));
    print("Adobe queue size after trackState", Analytics.getQueueSize());
    adobe.trackAction("Share", JavaOnlyMap.of("article", "outlook"));
    print("Adobe queue size after trackAction", Analytics.getQueueSize());
    print("visitorAppendToURL", settle(p -> adobe.visitorAppendToURL("https://example.com/report", p)));
    resume();
    print("Adobe queue size after host resume", Analytics.getQueueSize());
    context.onHostPause();
    print("Adobe queue size after host pause", Analytics.getQueueSize());
    ((SettingsNavigator) module("SettingsNavigator")).navigateToSettings();
    // Robolectric records the activities the app starts, and this returns the one
    // navigateToSettings started.
    print("navigateToSettings started", shadowOf(app).getNextStartedActivity());
    print("NativeUnimoduleProxy exposes",
        ((Map<?, ?>) constants("NativeUnimoduleProxy").get("modulesConstants")).keySet());
  }
}

/*
 * Checks how the host lifecycle reaches the Adobe SDK: a resume queues exactly one hit, and a
 * pause stores a pause date in the SDK's preferences without queuing one.
 */
package com.evrevan.insights;

import static com.evrevan.insights.JavaScriptSide.app;
import static com.evrevan.insights.JavaScriptSide.context;
import static com.evrevan.insights.JavaScriptSide.resume;
import static com.evrevan.insights.JavaScriptSide.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.adobe.mobile.Analytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Adobe SDK keeps its state in statics for the life of the JVM, so this class runs in a JVM of
 * its own (surefire's reuseForks=false) and its one test sees the app's first launch.
 */
@RunWith(RobolectricTestRunner.class)
public class AdobeLifecycleTest {
  @Test
  public void hostResumeCollectsLifecycleDataAndPauseStopsIt() throws Exception {
    start();
    // The SDK's own preferences file, read through the same application the SDK writes to.
    SharedPreferences adobe = app.getSharedPreferences("APP_MEASUREMENT_CACHE", 0);
    // Measured after start and before resume, so the assertions count only what the resume and
    // pause add.
    long queued = Analytics.getQueueSize();
    resume();
    assertEquals("the launch hit", queued + 1, Analytics.getQueueSize());
    // The pause date is absent before the pause, so the later check shows the pause itself wrote
    // it.
    assertFalse(adobe.contains("ADMS_PauseDate"));
    context.onHostPause();
    // Adobe runs its calls in order on one executor, and getQueueSize waits for it.
    assertEquals("no hit for a pause", queued + 1, Analytics.getQueueSize());
    assertTrue(adobe.contains("ADMS_PauseDate"));
  }
}

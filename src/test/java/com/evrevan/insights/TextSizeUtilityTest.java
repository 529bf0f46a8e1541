/*
 * Checks the measuring rules of TextSizeUtility through JobsTest's helpers, starting a fresh
 * registry before each test.
 */
package com.evrevan.insights;

import static com.evrevan.insights.JavaScriptSide.start;
import static com.evrevan.insights.JobsTest.fontSize;
import static com.evrevan.insights.JobsTest.width;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that estimateWidth and calculateFontSize rest on. */
@RunWith(RobolectricTestRunner.class)
public class TextSizeUtilityTest {
  @Before
  public void setUp() throws Exception {
    start();
  }

  @Test
  public void estimateWidthMeasuresBoldWiderThanBookAndNothingAsZero() {
    assertTrue(width("Insights", 20f, true) > width("Insights", 20f, false));
    // Empty text measures zero, even in bold.
    assertEquals(0, width("", 20f, true));
  }

  @Test
  public void calculateFontSizeMeasuresTheWidestWord() {
    // The delta is zero. Words narrower than the widest one leave the size unchanged, while a
    // narrower single word gets a larger size.
    assertEquals(fontSize("Insights", 1.5f, true, 100f), fontSize("a Insights b", 1.5f, true, 100f), 0f);
    assertTrue(fontSize("a", 1.5f, true, 100f) > fontSize("Insights", 1.5f, true, 100f));
  }

  @Test
  public void calculateFontSizeAppliesFontScale() {
    // Doubling the scale from 1.5 to 3 must lower the size, and the size times 3 must still fit.
    float size = fontSize("Insights", 3f, false, 100f);
    assertTrue(size < fontSize("Insights", 1.5f, false, 100f));
    assertTrue(width("Insights", size * 3f, false) <= 100);
  }

  @Test
  public void calculateFontSizeFallsBackToTheDefaultWhenNoSizeFits() {
    // A container 1 wide fits no size, so the result must equal 20 exactly.
    assertEquals(20f, fontSize("Insights", 1.5f, false, 1f), 0f);
  }
}

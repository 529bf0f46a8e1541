/*
 * Publishes a one-entry constants map to JavaScript, rebuilt on each getConstants call; the key is
 * the AUTOMATED_RUN constant and the stored value is the string "0".
 */
package com.norvidor.runtimeenvironment

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

class RuntimeEnvironment(private val reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {
  override fun getName(): String {
    return "RuntimeEnvironment"
  }

  override fun getConstants(): MutableMap<String, Any> {
    val constants:MutableMap<String, Any> = HashMap()
    constants[AUTOMATED_RUN] = "0"
    return constants
  }

  companion object {
    private const val AUTOMATED_RUN = "0"
  }
}

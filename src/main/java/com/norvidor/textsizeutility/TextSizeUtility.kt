/*
 * Measures text in the app's bundled fonts so JavaScript can size labels. Both bridge methods go
 * through getEstimatedTextWidth: estimateWidth returns a single measurement, while
 * calculateFontSize finds the widest word and steps the font size down until that word fits the
 * container width.
 */
package com.norvidor.textsizeutility

import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.uimanager.IllegalViewOperationException

class TextSizeUtility(private val reactContext: ReactApplicationContext): ReactContextBaseJavaModule(reactContext) {

    /**
     * Loads the bold or book font from assets on every call, sets the size, and returns the pixel
     * width of the rectangle bounding the drawn glyphs, as an Int.
     */
    fun getEstimatedTextWidth(text: String, fontSize: Float, isBold: Boolean): Int {
        val textPaint = Paint()
        val textRect = Rect()
        val boldOrBook = if (isBold) "BLKFort-Extrabold" else "BLKFort-Book";
        val typeface = Typeface.createFromAsset(reactApplicationContext.assets, "fonts/$boldOrBook.otf")

        textPaint.typeface = typeface
        textPaint.textSize = fontSize

        textPaint.getTextBounds(text, 0, text.length, textRect)

        return textRect.width()
    }

    override fun getName(): String {
        return "TextSizeUtility"
    }

    @ReactMethod
    fun estimateWidth(text: String,
                      fontSize: Float,
                      isBold: Boolean,
                      promise: Promise) {
        try {
            val estimatedWidth = getEstimatedTextWidth(text, fontSize, isBold)
            promise.resolve(estimatedWidth)
        } catch (e: IllegalViewOperationException) {
            promise.reject("VIEW_ERROR", e.message)
        }
    }

    @ReactMethod
    fun calculateFontSize(text: String,
                          defaultFontSize: Float,
                          fontScale: Float,
                          isBold: Boolean,
                          containerWidth: Float,
                          promise: Promise) {
        try {
            var longestWord = ""
            var maxWordWidth = 0
            // Splits on runs of whitespace; trailing empty pieces are dropped, but leading
            // whitespace still yields an empty first word, which measures zero.
            val arrWords = text.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (word in arrWords) {
                val wordWidth = getEstimatedTextWidth(word, defaultFontSize, isBold)
                // The strict comparison keeps the first word when several words share the widest
                // width.
                if (maxWordWidth < wordWidth) {
                    maxWordWidth = wordWidth
                    longestWord = word
                }
            }

            // Reduce font size until the word width is less than the container width
            // Decrement by 1 up to min of 1
            // Iterate from defaultFontSize down
            val minimumFontSize = 1
            // Width is measured at fontSize times fontScale, but the unscaled fontSize is what
            // gets resolved. For example, with default 20, scale 1.5 and container 100, it
            // measures at 30, then 28.5, and returns 19 if that is the first size to fit.
            var fontSize = defaultFontSize
            while (fontSize >= minimumFontSize) {
                val wordWidth = getEstimatedTextWidth(longestWord, fontSize * fontScale, isBold)
                if (wordWidth <= containerWidth) {
                    promise.resolve(fontSize)
                    return
                }
                fontSize -= 1
            }
            // Reached when no size down to 1 fits, or when defaultFontSize is below 1 so the loop
            // never runs.
            promise.resolve(defaultFontSize)
        } catch (e: IllegalViewOperationException) {
            promise.reject("VIEW_ERROR", e.message)
        }
    }
}

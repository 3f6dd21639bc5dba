package com.pelsanex.scientificcalculator.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import kotlin.math.max
import kotlin.math.min

/**
 * Formula field filled by on-screen keys: text goes in at the cursor (replacing a selection),
 * and backspace removes the selection or the character before the cursor.
 */
class CalculatorEditText : AppCompatEditText {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun insert(value: String) {
        val editable = text ?: return
        // Without a cursor the text is appended.
        val start = if (selectionStart < 0) editable.length else min(selectionStart, selectionEnd)
        val end = if (selectionStart < 0) editable.length else max(selectionStart, selectionEnd)
        editable.replace(start, end, value)
        setSelection(start + value.length)
    }

    fun clear() {
        setText("")
    }

    fun backspace() {
        val editable = text ?: return
        val start = if (selectionStart < 0) editable.length else min(selectionStart, selectionEnd)
        val end = if (selectionStart < 0) editable.length else max(selectionStart, selectionEnd)
        if (start != end) {
            editable.delete(start, end)
        } else if (start > 0) {
            editable.delete(start - 1, start)
        }
    }
}

package com.pelsanex.loancalculator

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton

/**
 * A radio group whose radio buttons may sit anywhere inside it, also in nested layouts: checking
 * one unchecks the one checked before. Also serves the percentage calculator
 * (com.pelsanex.percentagecalculator.ui.RadioGroup).
 */
open class RadioGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    fun interface OnCheckedChangeListener {
        fun onCheckedChanged(radioGroup: RadioGroup?, id: Int)
    }

    /**
     * Id of the checked radio button, View.NO_ID while none is checked.
     */
    var checkedRadioButtonId = View.NO_ID
        private set

    private var onCheckedChangeListener: OnCheckedChangeListener? = null

    // Set while the group itself changes a button, so the button's own callback is skipped
    private var protectFromCheckedChange = false

    private val childListener = CompoundButton.OnCheckedChangeListener { button, isChecked ->
        if (protectFromCheckedChange || !isChecked) return@OnCheckedChangeListener
        if (checkedRadioButtonId != View.NO_ID) {
            setCheckedStateForView(checkedRadioButtonId, false)
        }
        setCheckedId(button.id)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        bindRadioButtons(this)
    }

    private fun bindRadioButtons(group: ViewGroup) {
        for (i in 0 until group.childCount) {
            when (val child = group.getChildAt(i)) {
                is RadioButton -> {
                    if (child.id == View.NO_ID) child.id = View.generateViewId()
                    if (child.isChecked) {
                        if (checkedRadioButtonId != View.NO_ID) setCheckedStateForView(checkedRadioButtonId, false)
                        checkedRadioButtonId = child.id
                    }
                    child.setOnCheckedChangeListener(childListener)
                }
                is ViewGroup -> bindRadioButtons(child)
            }
        }
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        onCheckedChangeListener = listener
    }

    /**
     * Checks the radio button with this id (View.NO_ID clears the group); the listener hears of
     * every change.
     */
    fun check(id: Int) {
        if (id != View.NO_ID && id == checkedRadioButtonId) return
        if (checkedRadioButtonId != View.NO_ID) setCheckedStateForView(checkedRadioButtonId, false)
        if (id != View.NO_ID) setCheckedStateForView(id, true)
        setCheckedId(id)
    }

    private fun setCheckedId(id: Int) {
        checkedRadioButtonId = id
        onCheckedChangeListener?.onCheckedChanged(this, id)
    }

    private fun setCheckedStateForView(viewId: Int, checked: Boolean) {
        val button = findViewById<View>(viewId) as? RadioButton ?: return
        protectFromCheckedChange = true
        button.isChecked = checked
        protectFromCheckedChange = false
    }
}

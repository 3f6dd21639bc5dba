/*
 * Turns button taps into an arithmetic expression typed into calculatorEditText, evaluates it with
 * exp4j and publishes the number to convertingAmount. The init block inflates the keypad and
 * routes every button to onClick. onClick either appends a token, deletes one, or on done runs
 * calculateAndEnd, which evaluates, writes the result to the LiveData and back into the field,
 * then hides the view. calculatorEditText and convertingAmount are lateinit, so the host must
 * assign them before any button is pressed.
 */
package com.pelmelio.currencyconverter.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.MutableLiveData
import com.pelmelio.currencyconverter.R
import com.pelmelio.currencyconverter.utils.Utils
import com.google.android.material.button.MaterialButton
import net.objecthunter.exp4j.ExpressionBuilder

class CalculatorView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs), View.OnClickListener {

    lateinit var calculatorEditText: CalculatorEditText
    /**
     * Only VISIBLE counts as shown. The setter calls onVisibleListener on every assignment, even
     * when the state does not change.
     */
    var visible: Boolean
        get() = this.visibility == View.VISIBLE
        set(isVisible) {
            this.visibility = if (isVisible) VISIBLE else GONE
            onVisibleListener?.invoke(isVisible)
        }
    var decimalPlaces = 2
    var onVisibleListener: ((Boolean) -> Unit)? = null
    lateinit var convertingAmount: MutableLiveData<Double>

    /**
     * A bad expression such as "5+" makes evaluation throw. The catch then leaves the text and
     * convertingAmount untouched, and the view still hides.
     */
    fun calculateAndEnd() {
        try {
            val result = calculate()
            convertingAmount.value = result
            calculatorEditText.clear()
            // The field is replaced by the formatted result with spaces removed, so "12+3*2"
            // becomes the text for 18.0 and further input continues from it.
            calculatorEditText.insert(Utils.getFormatter().format(result).replace(" ", ""))
        } catch (ignored: Exception) {
        }
        visible = false
    }

    fun calculate() =
        ExpressionBuilder(calculatorEditText.text.toString().replace(",", ".")).build().evaluate()

    override fun onClick(view: View) {
        when (view.id) {
            R.id.button_0 -> calculatorEditText.insert("0")
            R.id.button_1 -> calculatorEditText.insert("1")
            R.id.button_2 -> calculatorEditText.insert("2")
            R.id.button_3 -> calculatorEditText.insert("3")
            R.id.button_4 -> calculatorEditText.insert("4")
            R.id.button_5 -> calculatorEditText.insert("5")
            R.id.button_6 -> calculatorEditText.insert("6")
            R.id.button_7 -> calculatorEditText.insert("7")
            R.id.button_8 -> calculatorEditText.insert("8")
            R.id.button_9 -> calculatorEditText.insert("9")
            R.id.button_done -> calculateAndEnd()
            R.id.button_comma -> calculatorEditText.insert(".")
            R.id.button_delete -> calculatorEditText.backspace()
            R.id.button_addition -> calculatorEditText.insert("+")
            R.id.button_subtraction -> calculatorEditText.insert("-")
            R.id.button_multiplication -> calculatorEditText.insert("*")
            R.id.button_divide -> calculatorEditText.insert("/")
        }
    }

    init {
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
            .let { it as LayoutInflater }
            .inflate(R.layout.view_calculator, this, true)
        // This sets visibility directly rather than through visible, so onVisibleListener is not
        // called during construction.
        this.visibility = GONE
        listOf<MaterialButton>(
            findViewById(R.id.button_0),
            findViewById(R.id.button_1),
            findViewById(R.id.button_2),
            findViewById(R.id.button_3),
            findViewById(R.id.button_4),
            findViewById(R.id.button_5),
            findViewById(R.id.button_6),
            findViewById(R.id.button_7),
            findViewById(R.id.button_8),
            findViewById(R.id.button_9),
            findViewById(R.id.button_done),
            findViewById(R.id.button_comma),
            findViewById(R.id.button_divide),
            findViewById(R.id.button_delete),
            findViewById(R.id.button_addition),
            findViewById(R.id.button_subtraction),
            findViewById(R.id.button_multiplication)
        ).forEach { it.setOnClickListener(this) }
    }
}

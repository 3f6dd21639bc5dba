/*
 * Provides the shifted page of the scientific keypad. Each button either writes straight into the
 * parent's formula field (operators, backspace, clear), passes a token to the parent's
 * handleNumberClick (digits, functions, constants, decimal point, cube), or hands the shift key to
 * the parent. The equal key reads the formula, evaluates it through Calculator.calculateOperation
 * using the parent's degreeOn flag, and writes the result back into the formula field. The
 * fragment keeps no state of its own and routes every click through parent, so with a null parent
 * the buttons do nothing.
 */
package com.pelsanex.scientificcalculator.ui.activities.scientific

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelsanex.framework.ui.PelsaNexFragment
import com.pelsanex.scientificcalculator.R
import com.pelsanex.scientificcalculator.utils.Calculator
import com.pelsanex.scientificcalculator.view.CalculatorEditText
import com.google.android.material.button.MaterialButton

/**
 * The parent's view is looked up again on each click rather than cached; requireView throws if
 * that view no longer exists when a key is pressed.
 */
class KeyboardShiftFragment(val parent: ScientificFragment? = null) : PelsaNexFragment(), ScientificFragment.DegRadFragment {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_scientific_keyboard_shift, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<MaterialButton>(R.id.shift_button_multiplication).setOnClickListener {
            parent?.requireView()?.findViewById<CalculatorEditText>(R.id.text_input_formula)?.insert("*")
        }
        requireView().findViewById<MaterialButton>(R.id.shift_button_division).setOnClickListener {
            parent?.requireView()?.findViewById<CalculatorEditText>(R.id.text_input_formula)?.insert("/")
        }
        requireView().findViewById<MaterialButton>(R.id.shift_button_subtraction).setOnClickListener {
            parent?.requireView()?.findViewById<CalculatorEditText>(R.id.text_input_formula)?.insert("-")
        }
        requireView().findViewById<MaterialButton>(R.id.shift_button_addition).setOnClickListener {
            parent?.requireView()?.findViewById<CalculatorEditText>(R.id.text_input_formula)?.insert("+")
        }
        requireView().findViewById<MaterialButton>(R.id.shift_button_backspace).setOnClickListener {
            parent?.requireView()?.findViewById<CalculatorEditText>(R.id.text_input_formula)?.backspace()
        }

        // The array index becomes the digit that is sent, so shift_button_3 at index 3 sends "3";
        // reordering these entries would remap the keys.
        arrayOf(
            requireView().findViewById<MaterialButton>(R.id.shift_button_0),
            requireView().findViewById(R.id.shift_button_1),
            requireView().findViewById(R.id.shift_button_2),
            requireView().findViewById(R.id.shift_button_3),
            requireView().findViewById(R.id.shift_button_4),
            requireView().findViewById(R.id.shift_button_5),
            requireView().findViewById(R.id.shift_button_6),
            requireView().findViewById(R.id.shift_button_7),
            requireView().findViewById(R.id.shift_button_8),
            requireView().findViewById(R.id.shift_button_9)
        ).forEachIndexed { i, button ->
            button.setOnClickListener {
                parent?.handleNumberClick(i.toString())
            }
        }

        requireView().findViewById<MaterialButton>(R.id.shift_button_sin).setOnClickListener {
            parent?.handleNumberClick("sin")
        }
        requireView().findViewById<MaterialButton>(R.id.shift_button_cos).setOnClickListener {
            parent?.handleNumberClick("cos")
        }
        requireView().findViewById<MaterialButton>(R.id.shift_button_tan).setOnClickListener {
            parent?.handleNumberClick("tan")
        }

        requireView().findViewById<MaterialButton>(R.id.shift_button_c).setOnClickListener {
            parent?.requireView()?.findViewById<CalculatorEditText>(R.id.text_input_formula)?.clear()
        }
        requireView().findViewById<MaterialButton>(R.id.shift_button_equal).setOnClickListener {
            try {
                val input = parent?.requireView()?.findViewById<CalculatorEditText>(R.id.text_input_formula)?.text.toString()
                // Evaluation runs before the formula is cleared, so if calculateOperation throws,
                // the formula stays as typed.
                val result = Calculator.calculateOperation(
                    requireContext(),
                    input,
                    parent!!.degreeOn
                )
                // Replace the formula with the result, without grouping separators
                parent.requireView().findViewById<CalculatorEditText>(R.id.text_input_formula)?.clear()
                parent.requireView().findViewById<CalculatorEditText>(R.id.text_input_formula)?.insert(result.replace(",",""))
                // After a success, emptying text_result removes any error message an earlier
                // failed evaluation left there.
                parent.requireView().findViewById<CalculatorEditText>(R.id.text_result).setText("")
            } catch (e: Exception) {
                // Any exception from the evaluation or the view lookups lands here, and the
                // formula is left unchanged.
                parent?.requireView()?.findViewById<CalculatorEditText>(R.id.text_result)?.setText(getString(
                    R.string.error))
            }
        }

        requireView().findViewById<MaterialButton>(R.id.shift_button_acos).setOnClickListener {
            parent?.handleNumberClick("acos")
        }
        requireView().findViewById<MaterialButton>(R.id.shift_button_asin).setOnClickListener {
            parent?.handleNumberClick("asin")
        }
        requireView().findViewById<MaterialButton>(R.id.shift_button_atan).setOnClickListener {
            parent?.handleNumberClick("atan")
        }
        requireView().findViewById<MaterialButton>(R.id.shift_button_comma).setOnClickListener {
            // The decimal point takes the same handleNumberClick path as the digits.
            parent?.handleNumberClick(".")
        }
        requireView().findViewById<MaterialButton>(R.id.shift_button_cubed).setOnClickListener {
            parent?.handleNumberClick("^3")
        }
        requireView().findViewById<MaterialButton>(R.id.shift_button_e).setOnClickListener {
            parent?.handleNumberClick("e")
        }
        requireView().findViewById<MaterialButton>(R.id.shift_button_pi).setOnClickListener {
            parent?.handleNumberClick("π")
        }
        requireView().findViewById<MaterialButton>(R.id.shift_button_ln).setOnClickListener {
            parent?.handleNumberClick("ln")
        }
        // The shift key's click is handed to the parent, and its label is changed only through
        // setDegRadText.
        requireView().findViewById<MaterialButton>(R.id.shift_button_shift).setOnClickListener {
            parent?.onClickDegreeButton()
        }
    }

    /**
     * Sets the shift button's label to the given text; this needs this fragment's view to exist,
     * because requireView throws otherwise.
     */
    override fun setDegRadText(text: String) {
        requireView().findViewById<MaterialButton>(R.id.shift_button_shift)?.setText(text)
    }
}

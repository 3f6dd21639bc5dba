/*
 * Inflates the scientific keypad and connects each button to the parent ScientificFragment.
 * Digits, functions, percent and the decimal point go through the parent's handleNumberClick,
 * while operators, brackets, backspace and clear act directly on the parent's formula field.
 * Equals evaluates that field with Calculator. The parent can set this keypad's degree/radian
 * label through setDegRadText.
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
import com.pelsanex.scientificcalculator.view.Constants
import com.google.android.material.button.MaterialButton

/**
 * With a null parent, every click handler below has no effect; on equals, parent!! throws inside
 * the try, and the catch does nothing either.
 */
class KeyboardFragment(val parent: ScientificFragment? = null) : PelsaNexFragment(),
    ScientificFragment.DegRadFragment {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_scientific_keyboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each button's array position equals its digit, so forEachIndexed sends the index as
        // text; for example, button_7 at index 7 sends "7".
        arrayOf(
            requireView().findViewById<MaterialButton>(R.id.button_0),
            requireView().findViewById<MaterialButton>(R.id.button_1),
            requireView().findViewById<MaterialButton>(R.id.button_2),
            requireView().findViewById<MaterialButton>(R.id.button_3),
            requireView().findViewById<MaterialButton>(R.id.button_4),
            requireView().findViewById<MaterialButton>(R.id.button_5),
            requireView().findViewById<MaterialButton>(R.id.button_6),
            requireView().findViewById<MaterialButton>(R.id.button_7),
            requireView().findViewById<MaterialButton>(R.id.button_8),
            requireView().findViewById<MaterialButton>(R.id.button_9)
        ).forEachIndexed { index, button ->
            button.setOnClickListener {
                parent?.handleNumberClick(index.toString()); }
        }
        // Operators skip handleNumberClick and are inserted straight into the parent's formula
        // field. Each click looks that field up again through parent.requireView(), which throws
        // if the parent has no view.
        requireView().findViewById<MaterialButton>(R.id.button_multiplication).setOnClickListener { parent?.requireView()?.findViewById<CalculatorEditText>(R.id.text_input_formula)?.insert("*"); }
        requireView().findViewById<MaterialButton>(R.id.button_division).setOnClickListener { parent?.requireView()?.findViewById<CalculatorEditText>(R.id.text_input_formula)?.insert("/"); }
        requireView().findViewById<MaterialButton>(R.id.button_subtraction).setOnClickListener { parent?.requireView()?.findViewById<CalculatorEditText>(R.id.text_input_formula)?.insert("-"); }
        requireView().findViewById<MaterialButton>(R.id.button_addition).setOnClickListener { parent?.requireView()?.findViewById<CalculatorEditText>(R.id.text_input_formula)?.insert("+"); }

        requireView().findViewById<MaterialButton>(R.id.button_open_bracket).setOnClickListener { parent?.requireView()?.findViewById<CalculatorEditText>(R.id.text_input_formula)?.insert( "("); }
        requireView().findViewById<MaterialButton>(R.id.button_close_bracket).setOnClickListener { parent?.requireView()?.findViewById<CalculatorEditText>(R.id.text_input_formula)?.insert( ")"); }

        requireView().findViewById<MaterialButton>(R.id.button_backspace).setOnClickListener { parent?.requireView()?.findViewById<CalculatorEditText>(R.id.text_input_formula)?.backspace() }

        // Function names and postfix symbols go to handleNumberClick as text, like digits; log
        // uses the shared Constants.LOG token, and square sends the two characters "^2".
        requireView().findViewById<MaterialButton>(R.id.button_sin).setOnClickListener { parent?.handleNumberClick("sin"); }
        requireView().findViewById<MaterialButton>(R.id.button_cos).setOnClickListener { parent?.handleNumberClick("cos"); }
        requireView().findViewById<MaterialButton>(R.id.button_tan).setOnClickListener { parent?.handleNumberClick("tan"); }
        requireView().findViewById<MaterialButton>(R.id.button_log).setOnClickListener { parent?.handleNumberClick(Constants.LOG); }
        requireView().findViewById<MaterialButton>(R.id.button_factoriel).setOnClickListener { parent?.handleNumberClick("!"); }
        requireView().findViewById<MaterialButton>(R.id.button_root).setOnClickListener { parent?.handleNumberClick("√"); }
        requireView().findViewById<MaterialButton>(R.id.button_square).setOnClickListener { parent?.handleNumberClick("^2"); }
        requireView().findViewById<MaterialButton>(R.id.button_power).setOnClickListener { parent?.handleNumberClick("^"); }
        // The parent handles switching the mode; the equals handler below reads the parent's
        // degreeOn flag.
        requireView().findViewById<MaterialButton>(R.id.button_deg).setOnClickListener { parent?.onClickDegreeButton(); }

        requireView().findViewById<MaterialButton>(R.id.button_percentage).setOnClickListener { parent?.handleNumberClick("%"); }

        requireView().findViewById<MaterialButton>(R.id.button_c).setOnClickListener { parent?.requireView()?.findViewById<CalculatorEditText>(R.id.text_input_formula)?.clear() }
        // The comma key sends a dot, not a comma.
        requireView().findViewById<MaterialButton>(R.id.button_comma).setOnClickListener { parent?.handleNumberClick("."); }
        requireView().findViewById<MaterialButton>(R.id.button_equal).setOnClickListener {
            try {
                // Evaluates the formula text with the parent's degree flag. Any exception leaves
                // the formula as it was and shows the error string in the result field.
                val result = Calculator.calculateOperation(
                    this.requireContext(),
                    parent?.requireView()?.findViewById<CalculatorEditText>(R.id.text_input_formula)?.text.toString(),
                    parent!!.degreeOn
                )
                // Replaces the formula with the result, so further input continues from it; commas
                // are removed, so "1,234.5" is inserted as "1234.5".
                parent.requireView().findViewById<CalculatorEditText>(R.id.text_input_formula)?.clear()
                parent.requireView().findViewById<CalculatorEditText>(R.id.text_input_formula)?.insert(result.replace(",", ""))
                // Clearing the result line after a success removes an earlier error message.
                parent.requireView().findViewById<CalculatorEditText>(R.id.text_result).setText("")
            } catch (e: Exception) {
                // The error text comes from this fragment's resources, but the result field is
                // reached only through the parent.
                parent?.requireView()?.findViewById<CalculatorEditText>(R.id.text_result)?.setText(getString(R.string.error))
            }
        }
    }

    override fun setDegRadText(text: String) {
        // The parent calls this through DegRadFragment; requireView throws if this fragment's view
        // does not exist yet.
        requireView().findViewById<MaterialButton>(R.id.button_deg)?.text = text
    }
}

/*
 * Drives the scientific calculator screen under Robolectric by clicking its keys in order and
 * checking the formula and result text views. Keys come in two sets, button_ and shift_button_
 * ids, and the tests mix the two within one formula. Both sets must therefore write into the same
 * formula and share one DEG/RAD mode.
 */
package com.pelsanex.scientificcalculator

import com.pelsanex.DrawerScreenTest
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScientificCalculatorTest : DrawerScreenTest(com.pelmelio.currencyconverter.R.id.nav_scientific_calculator) {

    /**
     * Clicks the views in the order given and calls idle after every click, before the next key is
     * pressed or any text is read.
     */
    private fun press(vararg ids: Int) = ids.forEach {
        activity.findViewById<View>(it).performClick()
        idle()
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun equalsPutsTheResultIntoTheFormula() {
        // Multiplication binds first: 3*4 = 12, then 2+12 = 14. Equals moves the answer into the
        // formula line and empties the result line.
        press(R.id.button_2, R.id.button_addition, R.id.button_3, R.id.button_multiplication, R.id.button_4)
        assertEquals("2+3*4", text(R.id.text_input_formula))
        press(R.id.button_equal)
        assertEquals("14", text(R.id.text_input_formula))
        assertEquals("", text(R.id.text_result))
    }

    @Test
    fun sineFollowsTheDegRadKeyOnBothKeyboards() {
        // The screen starts in DEG, so sin(30) gives exactly 0.5.
        press(R.id.button_sin, R.id.button_3, R.id.button_0, R.id.button_close_bracket, R.id.button_equal)
        assertEquals("0.5", text(R.id.text_input_formula))
        assertEquals("DEG", text(R.id.button_deg))
        assertEquals("DEG", text(R.id.shift_button_shift))

        // One press of button_deg flips both labels, and the shift_button_shift press further down
        // flips them back, so either keyboard changes the one shared mode.
        press(R.id.button_deg)
        assertEquals("RAD", text(R.id.button_deg))
        assertEquals("RAD", text(R.id.shift_button_shift))
        press(R.id.button_c, R.id.shift_button_sin, R.id.shift_button_3, R.id.shift_button_0,
            R.id.button_close_bracket, R.id.shift_button_equal)
        // In RAD the 30 is read as radians; the shown digits are rounded, so the check parses them
        // and allows a tolerance.
        assertEquals(Math.sin(30.0), text(R.id.text_input_formula).toDouble(), 1e-9)

        press(R.id.shift_button_shift)
        assertEquals("DEG", text(R.id.button_deg))
        assertEquals("DEG", text(R.id.shift_button_shift))
    }

    @Test
    fun inverseFunctionsAnswerInDegreesOrRadians() {
        // The comma key makes the input 0.5, and asin(0.5) answers 30 in degrees.
        press(R.id.shift_button_asin, R.id.shift_button_0, R.id.shift_button_comma, R.id.shift_button_5,
            R.id.button_close_bracket, R.id.shift_button_equal)
        assertEquals("30", text(R.id.text_input_formula))
        press(R.id.button_c, R.id.shift_button_acos, R.id.shift_button_0, R.id.button_close_bracket, R.id.button_equal)
        assertEquals("90", text(R.id.text_input_formula))
        press(R.id.button_c, R.id.shift_button_atan, R.id.shift_button_1, R.id.button_close_bracket, R.id.button_equal)
        assertEquals("45", text(R.id.text_input_formula))

        // After switching to RAD, asin(1) is pi/2 = 1.5707963267948966, shown rounded to twelve
        // decimals.
        press(R.id.button_deg, R.id.button_c, R.id.shift_button_asin, R.id.shift_button_1,
            R.id.button_close_bracket, R.id.button_equal)
        assertEquals("1.570796326795", text(R.id.text_input_formula))
    }

    @Test
    fun functionKeys() {
        // 5! = 120; log(100) = 2, so log is base ten; root(9) + 2 cubed = 3 + 8 = 11, mixing both
        // keyboards in one formula.
        press(R.id.button_5, R.id.button_factoriel, R.id.button_equal)
        assertEquals("120", text(R.id.text_input_formula))
        press(R.id.button_c, R.id.button_log, R.id.button_1, R.id.button_0, R.id.button_0,
            R.id.button_close_bracket, R.id.button_equal)
        assertEquals("2", text(R.id.text_input_formula))
        press(R.id.button_c, R.id.button_root, R.id.button_9, R.id.button_close_bracket,
            R.id.button_addition, R.id.shift_button_2, R.id.shift_button_cubed, R.id.button_equal)
        assertEquals("11", text(R.id.text_input_formula))
    }

    @Test
    fun brokenFormulaShowsErrorAndKeepsTheFormula() {
        // A formula ending in an operator gives Error on the result line but keeps the formula, so
        // 3 can be appended; the result 6 then clears the Error.
        press(R.id.button_2, R.id.button_multiplication, R.id.button_equal)
        assertEquals("Error", text(R.id.text_result))
        assertEquals("2*", text(R.id.text_input_formula))
        press(R.id.button_3, R.id.button_equal)
        assertEquals("6", text(R.id.text_input_formula))
        assertEquals("", text(R.id.text_result))
    }

    @Test
    fun backspaceDeletesAndCClears() {
        // Backspace drops one character from the end, so 12+3 becomes 12+ and the shift backspace
        // then leaves 12. C on either keyboard empties the formula.
        press(R.id.button_1, R.id.button_2, R.id.button_addition, R.id.button_3, R.id.button_backspace)
        assertEquals("12+", text(R.id.text_input_formula))
        press(R.id.shift_button_backspace)
        assertEquals("12", text(R.id.text_input_formula))
        press(R.id.button_c)
        assertEquals("", text(R.id.text_input_formula))
        press(R.id.button_7, R.id.shift_button_c)
        assertEquals("", text(R.id.text_input_formula))
    }
}

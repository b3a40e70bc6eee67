/*
 * Checks evaluation rules without the keypad: MainActivity.calculateBuffer on typed expressions
 * for precedence, brackets, powers, factorial, NOT, overflow and angle units, plus
 * Calculator.convertBase and ChineseMoney.toChineseAmount.
 */
package com.example.simplecalculate;

import com.example.simplecalculate.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.calc.Calculator;
import app.calc.ChineseMoney;
import expression.ExpressionBuffer;

import static org.junit.Assert.assertEquals;

/** Issue 3: the rules the keypad jobs rest on, through the calculator's own evaluation. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorRulesTest {

    private static String calc(MainActivity calculator, String expression) {
        ExpressionBuffer buffer = new ExpressionBuffer(4);
        // Index 0 is the end of the empty buffer, so the whole expression is appended; the
        // capacity of 4 is only the starting size and the builder grows.
        buffer.insert(expression, 0);
        return calculator.calculateBuffer(buffer);
    }

    @Test
    public void precedenceAndBrackets() {
        MainActivity calculator = (MainActivity) Host.launch(true).activity();
        assertEquals("14", calc(calculator, "2+3×4"));
        assertEquals("20", calc(calculator, "(2+3)×4"));
        assertEquals("-4", calc(calculator, "2-3×(4-2)"));
        assertEquals("2.5", calc(calculator, "10÷(2×2)"));
        assertEquals("1.5", calc(calculator, "1+50%"));
        // 512 shows powers group from the right: 3^2 is 9, then 2^9; left grouping would give 64.
        assertEquals("512", calc(calculator, "2^3^2"));
        assertEquals("8", calc(calculator, "2+3!"));
        // The expected -1 means NOT3 evaluates to -4, the bitwise complement of 3.
        assertEquals("-1", calc(calculator, "-5-NOT3"));
        // 1e300 times -1e9 passes the double range and comes out as negative infinity.
        assertEquals("-∞", calc(calculator, "1.0E300×-1000000000"));
    }

    @Test
    public void degreesAndRadians() {
        MainActivity calculator = (MainActivity) Host.launch(true).activity();
        assertEquals("0.5", calc(calculator, "Sin(30)"));
        assertEquals("0.5", calc(calculator, "Cos(60)"));
        assertEquals("1", calc(calculator, "Tan(45)"));
        assertEquals("30", calc(calculator, "Asin(0.5)"));
        assertEquals("45", calc(calculator, "Atan(1)"));
        // Capitalized Sin works in degrees while lower-case sin takes radians: 30 radians gives
        // -0.988..., shown to 11 decimals.
        assertEquals("-0.98803162409", calc(calculator, "sin(30)"));
        assertEquals("1", calc(calculator, "sin(π÷2)"));
    }

    @Test
    public void baseConversionUsesTwosComplement() {
        Calculator calculator = new Calculator();
        assertEquals("11111111", calculator.convertBase("255", 2, false));
        // Results are zero-padded: 8 binary, 4 hex and 4 octal digits for 255; negatives become
        // two's complement over 32 bits, or 64 when the flag is true.
        assertEquals("00FF", calculator.convertBase("255", 16, false));
        assertEquals("0377", calculator.convertBase("255", 8, false));
        assertEquals("11111111111111111111111111111111", calculator.convertBase("-1", 2, false));
        assertEquals("FFFFFFFE", calculator.convertBase("-2", 16, false));
        assertEquals("FFFFFFFFFFFFFFFE", calculator.convertBase("-2", 16, true));
        // A digit invalid in decimal, a lone minus and an empty string all yield err rather than
        // throwing.
        assertEquals("err", calculator.convertBase("1A", 2, false));
        assertEquals("err", calculator.convertBase("-", 2, false));
        assertEquals("err", calculator.convertBase("", 16, true));
    }

    @Test
    public void chineseMoneyWords() {
        assertEquals("零", ChineseMoney.toChineseAmount("0"));
        assertEquals("叁拾贰元整", ChineseMoney.toChineseAmount("32.00"));
        assertEquals("壹仟零壹元零伍分", ChineseMoney.toChineseAmount("1001.05"));
        assertEquals("壹拾万元叁角", ChineseMoney.toChineseAmount("100000.30"));
        assertEquals("err", ChineseMoney.toChineseAmount("1234567890123"));
    }
}

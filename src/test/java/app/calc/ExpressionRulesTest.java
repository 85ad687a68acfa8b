/*
 * Tests the expression pipeline. ExpressionEditor splits typed text into tokens and edits the
 * input line key by key, and Calculator turns tokens into postfix and evaluates them. The checks
 * pin operator precedence, left associativity, bitwise operators ranking below arithmetic, and the
 * editor's rewriting of a unary minus or NOT as a bracketed operation on 0. They also cover the
 * editor's refusals, replacements and unit-wise backspace.
 */
package app.calc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

// ExpressionEditor reads MainActivity's symbols, so these run where Android classes load.
@RunWith(RobolectricTestRunner.class)
public class ExpressionRulesTest {
    Calculator calculator = new Calculator();
    ExpressionEditor editor = new ExpressionEditor();

    /**
     * Joins the postfix tokens with spaces, so a whole conversion compares as one string.
     */
    String postfix(String... tokens) {
        return String.join(" ", calculator.toPostfix(tokens));
    }

    @Test
    public void postfixKeepsPrecedenceAndBrackets() {
        assertEquals("2 3 4 * +", postfix("2", "+", "3", "*", "4"));
        // Equal precedence pops left to right, so 8-3-2 is (8-3)-2.
        assertEquals("8 3 - 2 -", postfix("8", "-", "3", "-", "2"));
        assertEquals("2 3 + 4 *", postfix("(", "2", "+", "3", ")", "*", "4"));
        // AND ranks below +, so the sum is taken first.
        assertEquals("1 2 + 3 AND", postfix("1", "+", "2", "AND", "3"));
        // Arithmetic results carry a decimal part, as in 14.0. Bitwise results are integers: 6 AND
        // 3 is 110 and 011, which is 2.
        assertEquals("14.0", calculator.evalRpn(new String[] {"2", "+", "3", "*", "4"}));
        // The sum prints as 0.3, not the 0.30000000000000004 that plain double addition prints.
        assertEquals("0.3", calculator.evalRpn(new String[] {"0.1", "+", "0.2"}));
        assertEquals("2", calculator.evalRpn(new String[] {"6", "AND", "3"}));
    }

    @Test
    public void tokenizeWrapsUnaryMinus() {
        // A leading minus becomes (0-5), so later steps see only binary operators.
        assertEquals(Arrays.asList("(", "0", "-", "5", ")", "+", "3"), Arrays.asList(editor.tokenize("-5+3")));
        assertArrayEquals(new String[] {"2", "*", "(", "0", "-", "3", ")"}, editor.tokenize("2*-3"));
        // The minus after E belongs to the exponent and is not wrapped.
        assertArrayEquals(new String[] {"1E-5", "+", "1"}, editor.tokenize("1E-5+1"));
        assertArrayEquals(new String[] {"(", "0", "NOT", "5", ")", "AND", "(", "0", "-", "3", ")"},
                editor.tokenize("NOT5AND-3"));
        // A trailing = stays a token of its own.
        assertArrayEquals(new String[] {"6", "AND", "(", "0", "NOT", "2", ")", "="},
                editor.tokenize("6ANDNOT2="));
        assertArrayEquals(new String[] {"1", "<<", "(", "0", "NOT", "2", ")"}, editor.tokenize("1<<NOT2"));
    }

    @Test
    public void appendKeyRefusesAndReplaces() {
        StringBuilder line = new StringBuilder("(1+2)");
        // After a closing bracket, a digit or a point returns true but leaves the line unchanged.
        assertTrue(editor.appendKey(line, "3"));
        assertTrue(editor.appendKey(line, "."));
        assertEquals("(1+2)", line.toString());
        line = new StringBuilder("1+");
        // An operator key replaces a trailing operator.
        editor.appendKey(line, "×");
        assertEquals("1×", line.toString());
        // A minus after × is kept as a sign, but a second minus is dropped.
        editor.appendKey(line, "-");
        editor.appendKey(line, "-");
        assertEquals("1×-", line.toString());
        line = new StringBuilder("12AND");
        editor.appendKey(line, "XOR");
        assertEquals("12XOR", line.toString());
        // NOT right after a number is refused with false.
        assertFalse(editor.appendKey(line = new StringBuilder("5"), "NOT"));
        assertEquals("5", line.toString());
        line = new StringBuilder("(1+(2");
        // = closes every open bracket, here two.
        editor.appendKey(line, "=");
        assertEquals("(1+(2))", line.toString());
        // = on a line ending in "+(" drops both and leaves 2.
        editor.appendKey(line = new StringBuilder("2+("), "=");
        assertEquals("2", line.toString());
        // A constant's long digit string may follow ^ unchanged.
        editor.appendKey(line = new StringBuilder("2^"), "3.14159265358979323846");
        assertEquals("2^3.14159265358979323846", line.toString());
        line = new StringBuilder("(1");
        // The () key closes the open bracket, then returns false and leaves (1).
        assertTrue(editor.appendKey(line, "()"));
        assertFalse(editor.appendKey(line, "()"));
        assertEquals("(1)", line.toString());
        // On an empty line, an operator starts from editor.currentValue.
        editor.currentValue = "7";
        editor.appendKey(line = new StringBuilder(), "+");
        assertEquals("7+", line.toString());
    }

    @Test
    public void backspaceRemovesWholeUnits() {
        // Each case is the display, the expression, and what both must be after one backspace. A
        // function, constant, percent or spaced bitwise operator goes as one unit even where the
        // expression spells it differently: π is *3.14159265358979323846, and lg( is log10(.
        String[][] cases = {
                {"2sin(", "2sin(", "2"}, {"2π", "2*3.14159265358979323846", "2"}, {"lg(", "log10(", ""},
                {"acot(", "atan(1/", ""}, {"3cot(", "3*1/tan(", "3"}, {"√(", "sqrt(", ""}, {"50%", "50/100*", "50"},
                {"12 AND ", "12AND", "12"}, {"1 XOR ", "1XOR", "1"}, {"1 << ", "1<<", "1"}};
        for (String[] c : cases) {
            StringBuilder display = new StringBuilder(c[0]);
            StringBuilder expression = new StringBuilder(c[1]);
            editor.backspace(display, expression);
            // The display is trimmed, so a space left from a spaced operator does not matter.
            assertEquals(c[0], c[2], display.toString().trim());
            assertEquals(c[0], c[2], expression.toString());
        }
    }
}

/*
 * Unit tests of Calculator's base conversion, nibble padding, digit grouping and currency
 * formatting, plus a table of AmountFormatter cases for its zero and group-marker rules. The
 * boolean argument of convertBase picks 64-bit over 32-bit width, as the two -1 cases show.
 */
package app.calc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CalculatorTest {
    Calculator calculator = new Calculator();

    @Test
    public void convertBase32And64Bit() {
        assertEquals("1111 1111 1111 1111 1111 1111 1111 1111".replace(" ", ""), calculator.convertBase("-1", 2, false));
        assertEquals("FFFFFFFFFFFFFFFF", calculator.convertBase("-1", 16, true));
        // The result keeps leading zeros: the nine hex digits of 2^32 come out as twelve.
        assertEquals("000100000000", calculator.convertBase("4294967296", 16, false));
        // A fractional value converts to its IEEE 754 bits: 3FC00000 for 1.5 as a float and
        // 3FF8000000000000 as a double.
        assertEquals("3FC00000", calculator.convertBase("1.5", 16, false));
        assertEquals("3FF8000000000000", calculator.convertBase("1.5", 16, true));
        assertEquals("0.5", calculator.convertBase("00.5", 10, false));
        // The input is read as decimal, so hex letters give err.
        assertEquals("err", calculator.convertBase("FF", 16, false));
        assertEquals("-1", calculator.convertBase("1", 3, true));
    }

    @Test
    public void padToNibbleAndGroupDigits() {
        assertEquals("0101", calculator.padToNibble("101"));
        // Padding goes to the next multiple of four, so five bits become eight.
        assertEquals("00011111", calculator.padToNibble("11111"));
        assertEquals("0", calculator.padToNibble("0"));
        assertEquals("1234,5678", calculator.groupDigits("12345678", ","));
        // Grouping runs in fours leftwards from the point, leaves the fraction alone and keeps the
        // sign in front.
        assertEquals("1,2345.12345", calculator.groupDigits("12345.12345", ","));
        assertEquals("-1,2345.5", calculator.groupDigits("-12345.5", ","));
        assertEquals("1111 0000", calculator.groupDigits("11110000", " "));
    }

    @Test
    public void formatCurrencySignRoundingAndCap() {
        assertEquals("负壹元伍角", calculator.formatCurrency("-1.5"));
        // 0.996 rounds to one yuan. -0.004 rounds to a negative zero yet still reads 零元整.
        assertEquals("壹元整", calculator.formatCurrency("0.996"));
        assertEquals("零元整", calculator.formatCurrency("-0.004"));
        assertEquals("玖万玖仟玖佰玖拾玖亿玖仟玖佰玖拾玖万玖仟玖佰玖拾玖元玖角玖分", calculator.formatCurrency("9999999999999.99"));
        // One past the 9999999999999.99 cap gives err.
        assertEquals("err", calculator.formatCurrency("10000000000000"));
    }

    @Test
    public void amountZeroRules() {
        String[][] cases = {{"1005.00", "壹仟零伍元整"}, {"10.00", "壹拾元整"}, {"100000000.00", "壹亿元整"},
                {"1.05", "壹元零伍分"}, {"0.00", "零元整"}, {"100010000.00", "壹亿零壹万元整"},
                {"10001000.00", "壹仟万零壹仟元整"}, {"1000000000000.00", "壹万亿元整"}, {"0.50", "零元伍角"}};
        for (String[] c : cases) assertEquals(c[1], AmountFormatter.format(c[0]));
    }
}

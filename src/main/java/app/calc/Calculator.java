/*
 * Evaluates calculator expressions and formats numbers for display. evaluateToField has the
 * ExpressionEditor tokenize a line. evalRpn turns the tokens into postfix through toPostfix and
 * reduces them on a stack of number strings. The result is then normalized for display and stored
 * in the editor's currentValue. convertBase, padToNibble, groupDigits and formatCurrency reshape
 * number text separately, and instances keep no state between calls.
 */
package app.calc;

import app.text.Strings;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.regex.Pattern;

public class Calculator {
	public Calculator() {
	}

	/**
	 * Rounds to cents and returns "err" for amounts above 9999999999999.99. A negative amount is
	 * formatted from the text after its first character, which assumes a leading minus, and then
	 * gets a fixed prefix.
	 */
	public String formatCurrency(String _value) {
		DecimalFormat df = new DecimalFormat("0.00");
		long v = Math.round(Double.parseDouble(_value) * 100.0);
		if (v > 999999999999999L) return "err";
		if (v < 0) return Strings.newBuilder("负").append(AmountFormatter.format(df.format(Double.parseDouble(_value.substring(1))))).toString();
		return AmountFormatter.format(df.format(Double.parseDouble(_value)));
	}

	/**
	 * Drops exactly one trailing character when the text ends with _insert, then reverses the
	 * rest. groupDigits uses it both to flip text and to shed a trailing separator.
	 */
	public static String reverseTrailing(String _value, String _insert) {
		StringBuilder value = new StringBuilder(_value);
		if (_value.endsWith(_insert)) {
			value = new StringBuilder(_value.substring(0, _value.length() - 1));
		}
		return value.reverse().toString();
	}

	// Left-pads with zeros to a multiple of four digits; a lone "0" is left as is.
	public final String padToNibble(String value) {
		StringBuilder paddedBinary = new StringBuilder(value);
		while (paddedBinary.length() % 4 != 0 && (paddedBinary.length() != 1 || !value.endsWith("0")))
			paddedBinary.insert(0, "0");
		return paddedBinary.toString();
	}

	public final String convertBase(String value, int radix, Boolean x64) {
		if (!Pattern.matches("^[0-9.-]*$", value)) return "err";
		// x64 must not be null, since it is unboxed here.
		if (!x64) {
			// 32-bit int/float first, 64-bit long/double when that fails
			switch (radix) {
				case 2:
					try {
						// A dotted value is converted as its float bit pattern: the bits become a
						// decimal int string that is fed back through this method. For example,
						// 1.5 has bits 1069547520 and gives 3FC00000 in hex. Whole numbers are
						// formatted as unsigned, so negatives show in 32-bit two's complement.
						return padToNibble(Pattern.matches(".*[.].*", value) ? convertBase(String.valueOf(Float.floatToIntBits(Float.parseFloat(value))), 2, false) : Integer.toBinaryString(Integer.parseInt(value)));
					} catch (Exception e) {
						// A whole number outside int range, such as 3000000000, throws in the int
						// path and is formatted as a long here.
						return padToNibble(Pattern.matches(".*[.].*", value) ? convertBase(String.valueOf(Double.doubleToLongBits(Double.parseDouble(value))), 2, false) : Long.toBinaryString(Long.parseLong(value)));
					}
				case 8:
					try {
						return padToNibble(Pattern.matches(".*[.].*", value) ? convertBase(String.valueOf(Float.floatToIntBits(Float.parseFloat(value))), 8, false) : Integer.toOctalString(Integer.parseInt(value)));
					} catch (Exception e) {
						return padToNibble(Pattern.matches(".*[.].*", value) ? convertBase(String.valueOf(Double.doubleToLongBits(Double.parseDouble(value))), 8, false) : Long.toOctalString(Long.parseLong(value)));
					}
				case 10:
					// At least one character is kept, so "007" becomes "7" and "0" stays. "0.5"
					// loses its zero here, and the next step puts it back.
					while (value.startsWith("0") && value.length() > 1) {
						value = value.substring(1);
					}
					if (value.startsWith(".") & value.length() > 1) {
						value = new StringBuilder(value).insert(0, "0").toString();
					}
					return value;
				case 16:
					try {
						return padToNibble(Pattern.matches(".*[.].*", value) ? convertBase(String.valueOf(Float.floatToIntBits(Float.parseFloat(value))), 16, false) : Integer.toHexString(Integer.parseInt(value)).toUpperCase());
					} catch (Exception e) {
						return padToNibble(Pattern.matches(".*[.].*", value) ? convertBase(String.valueOf(Double.doubleToLongBits(Double.parseDouble(value))), 16, false) : Long.toHexString(Long.parseLong(value)).toUpperCase());
					}
				default:
					return "-1";
			}
		}
		// With x64 set, every value is converted at 64 bits. Negatives come out in two's
		// complement, so "-1" in hex gives sixteen F characters.
		switch (radix) {
			case 2:
				return padToNibble(Pattern.matches(".*[.].*", value) ? convertBase(String.valueOf(Double.doubleToLongBits(Double.parseDouble(value))), 2, true) : Long.toBinaryString(Long.parseLong(value)));
			case 8:
				return padToNibble(Pattern.matches(".*[.].*", value) ? convertBase(String.valueOf(Double.doubleToLongBits(Double.parseDouble(value))), 8, true) : Long.toOctalString(Long.parseLong(value)));
			case 10:
				while (value.startsWith("0") && value.length() > 1) {
					value = value.substring(1);
				}
				if (value.startsWith(".") & value.length() > 1) {
					value = new StringBuilder(value).insert(0, "0").toString();
				}
				return value;
			case 16:
				// Dotted values use the double bit pattern, so 1.5 gives 3FF8000000000000.
				return padToNibble(Pattern.matches(".*[.].*", value) ? convertBase(String.valueOf(Double.doubleToLongBits(Double.parseDouble(value))), 16, true) : Long.toHexString(Long.parseLong(value)).toUpperCase());
			default:
				return "-1";
		}
	}

	// Inserts the separator after every four digits of the integer part, counted from the right.
	public String groupDigits(String _value, String _s) {
		String value;
		String left;
		String right;
		boolean leadingNegative = Pattern.matches("^-.*", _value);
		// The sign is taken off before reversing so it never joins a group, and it is restored at
		// the end.
		value = reverseTrailing(leadingNegative ? _value.substring(1) : _value, _s);
		// After reversal, the first piece is the reversed fraction and the second is the reversed
		// integer part, so only integer digits are grouped. For example, "1234567.89" with ","
		// becomes "98.7654321", then "98.7654,321", then "123,4567.89".
		if (Pattern.matches(".*[.].*", value)) {
			left = value.split("[.]", 2)[0];
			right = value.split("[.]", 2)[1].replaceAll("(.{4})", "$1" + _s);
			value = reverseTrailing(left + "." + right, _s);
		} else {
			// "12345678" reverses to "87654321", becomes "8765,4321,", loses its trailing
			// separator and reverses to "1234,5678".
			value = reverseTrailing(value.replaceAll("(.{4})", "$1" + _s), _s);
		}
		value = leadingNegative ? Strings.concat("-", value) : value;
		return value;
	}

	/**
	 * A larger value binds tighter, and bitwise and shift operators rank below addition. NOT and
	 * any unknown token get -1.
	 */
	public final int precedence(String op) {
		switch (op) {
			case "AND":
			case "OR":
			case "XOR":
			case ">>":
			case "<<":
				return 0;
			case "+":
			case "-":
				return 1;
			case "*":
			case "/":
				return 2;
		}
		return -1;
	}

	public final boolean isOperator(String token) {
		return token.equals("-") || token.equals("+") || token.equals("*") || token.equals("/") ||
						token.equals("NOT") || token.equals("AND") || token.equals("OR") || token.equals("XOR") ||
						token.equals(">>") || token.equals("<<") ;
	}

	public final boolean isLogicOp(String token) {
		return token.equals("NOT") || token.equals("AND") || token.equals("OR") || token.equals("XOR") ||
				token.equals(">>") || token.equals("<<") ;
	}

	/**
	 * Shunting-yard conversion: operands go straight to the output, and ")" pops to the matching
	 * "(" and drops both. An operator first pops stacked operators of equal or higher precedence,
	 * which makes same-level operators left-associative, so 2 + 3 * 4 gives 2 3 4 * +. A ")" with
	 * no "(" peeks an empty stack and throws EmptyStackException.
	 */
	public List<String> toPostfix(String[] tokens) {
		Stack<String> ops = new Stack<>();
		List<String> output = new ArrayList<>();
		for (String token : tokens) {
			if (isOperator(token) || token.equals("(") || token.equals(")")) {
				if (!token.equals("(")) {
					if (!isOperator(token)) {
						if (token.equals(")")) {
							while (!ops.peek().equals("(")) {
								output.add(ops.pop());
							}
							ops.pop();
						}
						continue;
					} else {
						while (isOperator(token)) {
							if (!ops.empty()
									&& !ops.peek().equals("(")
									&& precedence(ops.peek()) >= precedence(token)) {
								output.add(ops.pop());
							} else {
								break;
							}
						}
						ops.push(token);
					}
				} else {
					ops.push(token);
				}
			} else {
				output.add(token);
			}
		}
		while (!ops.empty()) {
			output.add(ops.pop());
		}
		return output;
	}

	/**
	 * Each operator pops the right operand, then the left, and pushes its result as text, so 7 3 -
	 * leaves "4.0". Too few operands make pop throw EmptyStackException.
	 */
	public String evalRpn(String[] tokens) {
		Stack<String> stack = new Stack<>();
		List<String> postfix = toPostfix(tokens);
		double a;
		double b;

		for (int k = 0; k < postfix.size(); k++) {
			if (isOperator(postfix.get(k)) || isLogicOp(postfix.get(k))) {
				if (isOperator(postfix.get(k)) && !isLogicOp(postfix.get(k))) {
					// push the result of the operation to the stack
					b = Double.parseDouble(stack.pop());
					a = Double.parseDouble(stack.pop());
					// Addition and subtraction go through BigDecimal of the short decimal text, so
					// 0.1 + 0.2 gives 0.3 rather than 0.30000000000000004. Multiplication and
					// division use plain doubles, where dividing by zero gives Infinity or NaN.
					BigDecimal bigB = new BigDecimal(Double.toString(b));
					BigDecimal bigA = new BigDecimal(Double.toString(a));
					double result = -1;
					switch (postfix.get(k)) {
						case "+":
							result = bigA.add(bigB).doubleValue();
							break;
						case "-":
							result = bigA.subtract(bigB).doubleValue();
							break;
						case "*":
							result = a * b;
							break;
						case "/":
							result = a / b;
							break;
					}
					stack.push(String.valueOf(result));
				} else if (isLogicOp(postfix.get(k))) {
					// Operands are truncated toward zero to long, so 5.9 AND 3 is 5 AND 3, which
					// is 1. A long shift uses only the low six bits of its count.
					long longB = (long) Double.parseDouble(stack.pop());
					long longA = (long) Double.parseDouble(stack.pop());
					long result = -1;
					switch (postfix.get(k)) {
						case "AND":
							result = longA & longB;
							break;
						case "OR":
							result = longA | longB;
							break;
						case "XOR":
							result = longA ^ longB;
							break;
						case "NOT":
							result = ~longB;
							break;
						case ">>":
							result = longA >> (int) longB;
							break;
						case "<<":
							result = longA << (int) longB;
							break;
					}
					stack.push(String.valueOf(result));
				}
			} else {
				stack.push(postfix.get(k));
			}
		}
		return stack.pop();
	}

	public String evaluateToField(ExpressionEditor exp, String eqLine) {
		String result = null;
		String[] tokens = exp.tokenize(eqLine);
		String preResult = evalRpn(tokens);
		// Whole results such as 6.0 are shown as "6". Infinity and -Infinity fail this test because
		// Math.round saturates.
		if (Math.round(Double.parseDouble(preResult)) - Double.parseDouble(preResult) == 0) {
			result = String.valueOf((long) Double.parseDouble(preResult));
			exp.currentValue = result;
		} else if (preResult.endsWith("Infinity")) {
			result = preResult.replace("Infinity", "∞");
			exp.currentValue = "0";
		} else {
			exp.currentValue = preResult;
			// Only the returned text is rounded to 11 places; currentValue keeps the full double.
			// For example, 1/3 displays as 0.33333333333. A NaN result, such as 0/0, makes the
			// BigDecimal constructor throw NumberFormatException, which onClick shows as "err".
			result = String.valueOf(new BigDecimal(Double.parseDouble(preResult)).setScale(11, RoundingMode.HALF_UP).doubleValue());
		}
		return result;
	}
}

/*
 * Turns a plain decimal amount into capital money figures. It reads the integer part from the
 * highest place down: each non-zero digit takes its unit from UNITS by power mod 4, and the
 * markers 万 and 亿 are added where the power is divisible by 4 and by 8. The two decimals then give
 * 角 and 分, or 整 when both are zero.
 */
package app.calc;

/**
 * Writes an amount in Chinese capital money figures, as on a cheque.
 */
public class AmountFormatter {
	private static final String DIGITS = "零壹贰叁肆伍陆柒捌玖";
	private static final String[] UNITS = {"", "拾", "佰", "仟"};

	/**
	 * amount is non-negative and formatted "0.00", at most 9999999999999.99. Each run of zeros
	 * inside the figure gives one 零, e.g. "1005.00" is 壹仟零伍元整.
	 */
	public static String format(String amount) {
		// Read as a number, so "-0.00" (what "0.00" gives for -0.004) counts as zero.
		String integer = Long.toString(Long.parseLong(amount.substring(0, amount.indexOf('.'))));
		// The jiao and fen come from the last two characters, so the code relies on the
		// two-decimal form.
		int jiao = amount.charAt(amount.length() - 2) - '0';
		int fen = amount.charAt(amount.length() - 1) - '0';
		StringBuilder out = new StringBuilder();
		boolean zeros = false;
		boolean groupUsed = false;
		for (int i = 0; i < integer.length(); i++) {
			int digit = integer.charAt(i) - '0';
			int power = integer.length() - 1 - i;
			if (digit == 0) {
				zeros = true;
			} else {
				// Only a zero run followed by a written digit gives 零, so trailing zeros add
				// nothing: 10 is 壹拾.
				if (zeros && out.length() > 0) out.append('零');
				zeros = false;
				groupUsed = true;
				out.append(DIGITS.charAt(digit)).append(UNITS[power % 4]);
			}
			// 亿 closes its group whenever a higher digit was written, as in 壹万亿; 万 only when
			// its own group has a digit.
			if (power % 8 == 0 && power > 0 && out.length() > 0) out.append('亿');
			else if (power % 4 == 0 && power > 0 && groupUsed) out.append('万');
			// Reset at each group boundary. In 100010000, 亿 follows 壹, the run of zeros gives one
			// 零, and 万 follows the second 壹.
			if (power % 4 == 0) groupUsed = false;
		}
		if (out.length() == 0) out.append('零');
		out.append('元');
		if (jiao == 0 && fen == 0) return out.append('整').toString();
		if (jiao > 0) out.append(DIGITS.charAt(jiao)).append('角');
		if (fen > 0) {
			// With no jiao, a 零 stands before the fen: 1.05 is 壹元零伍分.
			if (jiao == 0) out.append('零');
			out.append(DIGITS.charAt(fen)).append('分');
		}
		return out.toString();
	}
}

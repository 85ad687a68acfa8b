/*
 * Keeps a calculator's input text well formed as keys are pressed, and splits finished text into
 * tokens. appendKey edits a line for each key: it refuses or replaces keys that would break the
 * expression, and it seeds an empty line with currentValue. backspace undoes one entry on a
 * display builder and an expression builder together, deleting fixed lengths such as the
 * 22-character constants appendKey inserts. tokenize splits text into number, word, shift and
 * symbol tokens, and gives unary minus and NOT a zero left operand. endsWithDigit and
 * endsWithOperator are the shared end-of-line tests.
 */
package app.calc;

import com.example.simplecalculate.MainActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.regex.Pattern;

public class ExpressionEditor {
    /**
     * Last result. It seeds an empty line when an operator key is pressed; the minus key skips
     * seeding while it is still "0".
     */
    public String currentValue = "0";

    // Разбиение выражения на лексемы: числа, операторы и функции
    public String[] tokenize(String text) {
        // Characters of one class collect in sb until a character of another class arrives, then
        // sb is flushed as one token. Every other symbol, spaces included, becomes a one-character
        // token. Example: "2+sin(3)" gives ["2","+","sin","(","3",")"].
        char[] tok = text.toCharArray();
        ArrayList<String> result = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        for (int ic = 0; ic < tok.length; ic++) {
            // Number characters are digits, the decimal symbol, and E for an exponent.
            if (Character.isDigit(tok[ic]) || tok[ic] == MainActivity.dotSymbol || tok[ic] == 'E') {
                // A buffer that does not end in a number character holds a word or shift, so it is
                // flushed first. A trailing '-' counts as part of a number here because it can
                // only enter sb after E, as in "1E-5".
                if (sb.length() > 0 && !Pattern.matches(".*[-E.0-9]$", sb.toString())) {
                    result.add(sb.toString());
                    sb.delete(0,sb.length());
                }
                sb.append(tok[ic]);
                // Flushes a number that ends the text.
                if (ic == tok.length-1 && sb.length() > 0) {
                    result.add(sb.toString());
                    sb.delete(0,sb.length());
                }
            } else if (Character.isLowerCase(tok[ic]) || Character.isUpperCase(tok[ic]) && tok[ic] != 'E') {
                // A buffer that ends in a digit, or already forms a whole word or shift operator,
                // is flushed first, so "ANDNOT" splits into "AND" and "NOT".
                if (sb.length() > 0 && (endsWithDigit(sb.toString()) || Pattern.matches("AND|X?OR|NOT|<<|>>", sb))) {
                    result.add(sb.toString());
                    sb.delete(0, sb.length());
                }
                sb.append(tok[ic]);
            } else if (tok[ic] == '>' || tok[ic] == '<') {
                // '<' and '>' collect in the buffer so "<<" and ">>" stay one token; a number
                // before them is flushed first.
                if (sb.length() > 0 && endsWithDigit(sb.toString())) {
                    result.add(sb.toString());
                    sb.delete(0, sb.length());
                }
                sb.append(tok[ic]);
            }
            else {
                if (sb.length() > 0) {
                    // A minus right after E is the exponent's sign and stays in the number.
                    if (sb.toString().endsWith("E") && tok[ic] == '-') {
                        sb.append(tok[ic]);
                    } else {
                        result.add(sb.toString());
                        sb.delete(0, sb.length());
                        result.add(String.valueOf(tok[ic]));
                    }
                } else {
                    result.add(String.valueOf(tok[ic]));
                }
            }
        }
        // Унарный минус преобразуется в бинарный
        LinkedList<String> sResult = new LinkedList<>(result);
        int i = 0;
        for (int ri = 0; ri < result.size(); ri++) {
            // A minus is unary at the start or after "(", an operator, a shift, or a word operator
            // ending in D, T or R. It is rewritten as "(0-x)": ["-","5"] becomes ["(","0","-","5",")"].
            // Only the one following token is wrapped. The predecessor is read from result, so
            // inserted tokens never affect this test.
            // NOT gets the same wrapping, "(0 NOT x)", so it also has a left operand. Both are
            // wrapped in one pass, so i counts only the tokens inserted before ri.
            if ((result.get(ri).equals("-") || result.get(ri).equals("NOT")) && (ri == 0 || Pattern.matches(".*[-DTR(+/*<>]$",result.get(ri - 1)))) {
                // Both inserts use the same index, so "(" lands before "0". The operator then sits
                // at ri+i+2 and its operand at ri+i+3, which is why ")" goes in at ri+i+4.
                sResult.add(ri + i, "0");
                sResult.add(ri + i, "(");
                sResult.add(ri + i + 4, ")");
                i+=3;
            }
        }
        return sResult.toArray(new String[sResult.size()]);
    }
    // Геттер-сеттер
    public String getCurrentValue() {
        return currentValue;
    }
    public void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
    }
    // Функция для удаления 1 символа из выражения
    public void backspace(StringBuilder stringDisplay,StringBuilder stringExpression ) {
        // The display's trailing spaces are trimmed, then its last character decides how many
        // characters each builder loses, since one display symbol can stand for several expression
        // characters. The expression must hold the matching text; if it is too short, a negative
        // delete start makes StringBuilder throw StringIndexOutOfBoundsException.
        if (stringDisplay.length()>0) {
            while (stringDisplay.toString().endsWith(" ")) stringDisplay.delete(stringDisplay.length()-1,stringDisplay.length() );

            switch (stringDisplay.substring(stringDisplay.length() - 1)) {
                case "e":
                case "\u03c0":
                    // e and π each stand for a 22-character constant in the expression.
                    stringExpression.delete(stringExpression.length() - 22, stringExpression.length());
                    stringDisplay.delete(stringDisplay.length() - 1, stringDisplay.length() - 0);
                    // A digit or dot now before the symbol means a "*" was inserted ahead of the
                    // constant, so that goes too.
                    if (Pattern.matches(".*[.0-9]$", stringDisplay)) {
                        stringExpression.delete(stringExpression.length() - 1, stringExpression.length());
                    }
                    break;
                case "(":
                    // Known function prefixes go as a unit. acot( is tested before cot( because it
                    // also ends with cot(.
                    if (stringDisplay.toString().endsWith("lg(")) {
                        stringExpression.delete(stringExpression.length() - 6, stringExpression.length());
                        stringDisplay.delete(stringDisplay.length() - 3, stringDisplay.length() - 0);
                    } else if (stringDisplay.toString().endsWith("acot(")) {
                        stringExpression.delete(stringExpression.length() - 7, stringExpression.length());
                        stringDisplay.delete(stringDisplay.length() - 5, stringDisplay.length() - 0);
                    } else if (stringDisplay.toString().endsWith("cot(")) {
                        // cot( takes 6 expression characters, the length of appendKey's "1/tan(",
                        // and like the constants it may follow an implicit "*".
                        stringExpression.delete(stringExpression.length() - 6, stringExpression.length());
                        stringDisplay.delete(stringDisplay.length() - 4, stringDisplay.length() - 0);
                        if (Pattern.matches(".*[.0-9]$", stringDisplay)) {
                            stringExpression.delete(stringExpression.length() - 1, stringExpression.length());
                        }
                        break;
                    } else if (stringDisplay.toString().endsWith("\u221a(")) {
                        stringExpression.delete(stringExpression.length() - 5, stringExpression.length());
                        stringDisplay.delete(stringDisplay.length() - 2, stringDisplay.length() - 0);
                    }else {
                        // Any other bracket drops its "(" and then every letter right before it in
                        // each builder, so "sin(" goes whole while a bare "(" goes alone.
                        stringExpression.delete(stringExpression.length() - 1, stringExpression.length());
                        stringDisplay.delete(stringDisplay.length() - 1, stringDisplay.length() - 0);
                        int remLen = stringDisplay.length() - 1;
                        while (stringDisplay.length() > 0 && remLen >= 0 && Character.isLetter(stringDisplay.charAt(remLen))) {
                            stringDisplay.delete(stringDisplay.length() - 1, stringDisplay.length() - 0);
                            remLen--;
                        }
                        remLen = stringExpression.length() - 1;
                        while (stringExpression.length() > 0 && remLen >= 0 && Character.isLetter(stringExpression.charAt(remLen))) {
                            stringExpression.delete(stringExpression.length() - 1, stringExpression.length());
                            remLen--;
                        }
                        break;
                    }
                    break;
                case "%":
                    // Percent takes four expression characters, plus a "/" left right before them.
                    stringExpression.delete(stringExpression.length() - 4, stringExpression.length());
                    if (stringExpression.toString().endsWith("/")) {
                        stringExpression.delete(stringExpression.length() - 1, stringExpression.length());
                    }
                    stringDisplay.delete(stringDisplay.length() - 1, stringDisplay.length());
                    break;
                case "D":
                case "T":
                    // A word ending in D or T, such as AND or NOT, takes 3 expression characters
                    // but 4 display characters.
                    stringExpression.delete(stringExpression.length() - 3, stringExpression.length());
                    stringDisplay.delete(stringDisplay.length() - 4, stringDisplay.length());
                    break;
                case "R":
                    // XOR takes 3 and 4. Any other R ending falls through to the two-character
                    // case shared with << and >>.
                    if (stringDisplay.toString().endsWith("XOR")) {
                        stringExpression.delete(stringExpression.length() - 3, stringExpression.length());
                        stringDisplay.delete(stringDisplay.length() - 4, stringDisplay.length());
                        break;
                    }
                case ">":
                case "<":
                    stringExpression.delete(stringExpression.length() - 2, stringExpression.length());
                    stringDisplay.delete(stringDisplay.length() - 3, stringDisplay.length());
                    break;
                default:
                    // Any other character is one character in each builder.
                    stringExpression.delete(stringExpression.length()-1,stringExpression.length());
                    stringDisplay.delete(stringDisplay.length()-1,stringDisplay.length());
                    break;

            }
        }
    }

    /**
     * Applies one key to the line and, unless a case returns early, appends the key text at the
     * end. It returns true only when "()" closes a bracket, when "." follows ")", or when a digit,
     * constant symbol or function key follows ")", e or π; those last keys are then not appended.
     * Every other outcome returns false, including keys refused without being appended.
     */
    public boolean appendKey(StringBuilder inputLine, String command) {
        // Если на дисплее результат
        if (inputLine.toString().endsWith("=")) {
            // A trailing "=" marks a shown result; stripping it lets the next key carry on from
            // that result.
            inputLine.deleteCharAt(inputLine.length() - 1);
        }
        // Snapshot taken after that strip and before any case edits the line.
        char[] lastChars = inputLine.toString().toCharArray();
        switch (command) {
            case "-":
                // Pressing minus again leaves a single minus rather than two.
                if (inputLine.toString().endsWith("-")) {
                    inputLine.deleteCharAt(inputLine.length() - 1);
                } else if (inputLine.length() == 0 && !currentValue.equals("0")) {
                    // пустая строка: подставить текущее значение
                    inputLine.append(currentValue);
                }
                break;
            case "=":
                // A pending word or shift operator, or a trailing space, gets 0 as its right
                // operand.
                if (Pattern.matches(".*[A-Z>< ]$", inputLine.toString())) inputLine.append("0");
                if (endsWithOperator(inputLine.toString())) {
                    // Every trailing operator goes, so "2+(" ends as "2".
                    while (endsWithOperator(inputLine.toString())) inputLine.delete(inputLine.length() - 1, inputLine.length());
                } else if (inputLine.toString().endsWith(".")) {
                    // A trailing "." gets "0" so the last number is complete.
                    inputLine.append("0");
                }
                // Balances brackets from the line as edited above. Each open paren appends ")" and
                // each ')' removes one char, so "(1+(2)" ends as "(1+(2))".
                for (char ch: inputLine.toString().toCharArray()) {
                    if (ch == MainActivity.openParen)inputLine.append(")");
                    if (ch == ')')inputLine.deleteCharAt(inputLine.length()-1);
                }
                // "=" itself is never appended.
                return false;
            case "()":
                // "()" inserts "(" on an empty line or after an operator. Otherwise it inserts ")"
                // only after a value while a bracket is open. For example, "(2+3" counts 1 open
                // bracket and gets ")", while "2" counts 0 and is left unchanged.
                if (inputLine.length() != 0 && !endsWithOperator(inputLine.toString())) {
                    if (Character.isDigit(lastChars[lastChars.length - 1]) || inputLine.toString().endsWith("e") || inputLine.toString().endsWith("\u03c0") || inputLine.toString().endsWith(")")) {
                        int open_brackets = 0;
                        for (Character ch:lastChars) {
                            if (ch == MainActivity.openParen)open_brackets++;
                            if (ch == MainActivity.closeParen)open_brackets--;
                        }
                        if (open_brackets>0){
                            inputLine.append(")");
                            return true;
                        }
                    }
                }else {
                    inputLine.append("(");
                }
                return false;
            case ".":
                // A decimal point after ")" is refused.
                if (inputLine.toString().endsWith(")")) return true;
                int lastDotToken = 0;
                boolean isNum = false;
                // Finds the current number: a dot marks it as already decimal, and an operator or
                // a later "(" starts a new number. So "2.5" refuses a second dot, while "2.5+3"
                // accepts one.
                for (int idt = 0; idt < lastChars.length; idt++) {
                    if (lastChars[idt] == MainActivity.dotSymbol) {
                        isNum = true;
                        lastDotToken = idt;
                    } else if (lastChars[idt] == MainActivity.plusSymbol || lastChars[idt] == MainActivity.minusSymbol
                            || lastChars[idt] == MainActivity.timesSymbol
                            || lastChars[idt] == MainActivity.divideSymbol
                            || lastChars[idt] == MainActivity.divideSign
                            || lastChars[idt] == MainActivity.multiplySign
                            || lastChars[idt] == '^'
                            || lastChars[idt] == MainActivity.openParen && lastDotToken < idt) {
                        isNum = false;
                    }
                }
                if (isNum) {
                    return false;
                }
                break;
            case "1":
            case "2":
            case "3":
            case "4":
            case "5":
            case "6":
            case "7":
            case "8":
            case "9":
            case "0":
            case "e":
            case "\u03c0":
            case "sin(":
            case "cos(":
            case "tan(":
            case "cot(":
            case "asin(":
            case "acos(":
            case "atan(":
            case "acot(":
            case "atan(1/":
            case "Asin(":
            case "Atan(":
            case "Acos(":
            case "Atan(1/":
            case "Sin(":
            case "Cos(":
            case "Tan(":
            case "Cot(":
            case "lg(":
            case "log10(":
            case "ln(":
            case "log(":
            case "sqrt(":
            case "\u221a(":
                // Values and functions are not appended straight after a closed value; no "*" is
                // inserted for them.
                if (inputLine.toString().endsWith(")")
                        || inputLine.toString().endsWith("e")
                        || inputLine.toString().endsWith("\u03c0"))
                    return true;
                break;
            case "2.71828182845904523536":
            case "3.14159265358979323846":
            case "1/tan(":
                // Implicit multiplication after a number: "2" then π gives
                // "2*3.14159265358979323846". backspace removes that "*" by the same test.
                if (Pattern.matches(".*[.0-9]$", inputLine)) inputLine.append("*");
                break;
            case "NOT":
                // NOT is refused after a number. A NOT already at the end is removed first, so the
                // line never holds two in a row.
                if (endsWithDigit(inputLine.toString())) return false;
                if (inputLine.toString().endsWith("NOT"))
                    inputLine.delete(inputLine.length() - 3, inputLine.length());
                break;
            case "XOR":
                // These cases fall through. Each key strips a trailing operator of its own kind
                // and of each case below it, and the last case strips any that is left, also
                // before the display's trailing space, so a pending operator is replaced. An empty
                // line starts from currentValue.
                if (inputLine.toString().endsWith("XOR")) inputLine.delete(inputLine.length() - 3, inputLine.length());
            case "OR":
                if (inputLine.toString().endsWith("OR")) inputLine.delete(inputLine.length() - (inputLine.toString().endsWith("XOR") ? 3 : 2), inputLine.length());
            case "AND":
                if (inputLine.toString().endsWith("AND")) inputLine.delete(inputLine.length() - 3, inputLine.length());
            case "<<":
                if (inputLine.toString().endsWith("<<")) inputLine.delete(inputLine.length() - 2, inputLine.length());
            case ">>":
                if (inputLine.length() == 0) {
                    inputLine.append(currentValue);
                } else {
                    // replaceAll removes only a suffix, so truncating to its length keeps the same
                    // prefix.
                    inputLine.setLength(inputLine.toString().replaceAll("(X?OR|AND|<<|>>) ?$", "").length());
                }
                break;
            default:
                // Other keys, such as "+", start from currentValue on an empty line. Otherwise
                // they replace every trailing operator, "(" included: "7×(" followed by "+" gives
                // "7+".
                if (inputLine.length() == 0) {
                    inputLine.append(currentValue);
                }else {
                    while (endsWithOperator(inputLine.toString())) {
                        inputLine.delete(inputLine.length() - 1, inputLine.length());
                    }
                }
                break;
        }
        inputLine.append(command);
        return false;
    }


    // Предикаты
    public final boolean endsWithDigit(String line) {
        // Only ASCII 0-9 count, so a line ending in ".", e or π does not.
        return Pattern.matches(".*[0-9]$",line);
    }
    public final boolean endsWithOperator(String line) {
        // "(" counts as an operator, so a line ending in an open bracket is treated as waiting for
        // an operand.
        return line.endsWith("-") || line.endsWith("+") || line.endsWith("\u00D7")
                || line.endsWith("\u00F7") || line.endsWith("*") || line.endsWith("/") || line.endsWith("(");
    }
}

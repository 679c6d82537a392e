/*
 * Evaluates a single-variable formula for a given x by recursive descent straight over the text,
 * without building tokens or a tree. The constructor normalizes the input once. Each eval call
 * resets the cursor and reparses, so one parser can be evaluated at many x values. parseExpression
 * handles + and -, parseTerm handles * and /, parseFactor handles signs, numbers, names, brackets
 * and ^, and parseFunction applies named functions. Missing operands and unknown bare names fall
 * back to 1.0 or 0 rather than raising an error.
 */
package com.zennera.dmzage.util;

public class MathParser {
    private final String expression;
    /**
     * pos is the index of ch, the current character; ch becomes -1 once past the end.
     */
    private int pos = -1, ch;

    public MathParser(String expression) {
        this.expression = preprocess(expression);
    }

    private String preprocess(String s) {
        // A null formula becomes the constant 1.0.
        if (s == null) return "1.0";
        // Remove LaTeX-like syntax if present
        s = s.replace("\\left", "").replace("\\right", "");
        s = s.replace("\\cdot", "*");
        s = s.replace("{", "(").replace("}", ")");
        s = s.replace("\\", ""); // Remove other backslashes
        // Lowercasing lets X, PI or SQRT match the names checked below.
        return s.toLowerCase();
    }

    private void nextChar() {
        ch = (++pos < expression.length()) ? expression.charAt(pos) : -1;
    }

    /**
     * Spaces are skipped only here, before an operator or bracket is matched; a failed match
     * leaves the cursor on the next non-space character.
     */
    private boolean eat(int charToEat) {
        while (ch == ' ') nextChar();
        if (ch == charToEat) {
            nextChar();
            return true;
        }
        return false;
    }

    public double eval(double x) {
        pos = -1;
        nextChar();
        return parseExpression(x);
    }

    private double parseExpression(double x) {
        double value = parseTerm(x);
        for (;;) {
            if      (eat('+')) value +=  parseTerm(x); // addition
            else if (eat('-')) value -=  parseTerm(x); // subtraction
            else return value;
        }
    }

    private double parseTerm(double x) {
        double value = parseFactor(x);
        for (;;) {
            if      (eat('*')) value *= parseFactor(x); // multiplication
            else if (eat('/')) value /= parseFactor(x); // division
            else return value;
        }
    }

    private double parseFactor(double x) {
        if (eat('+')) return parseFactor(x); // unary plus
        if (eat('-')) return -parseFactor(x); // unary minus

        double value = 1.0;
        // The eat calls above have already skipped spaces, so pos points at the first character of
        // the number or name.
        int startPos = this.pos;
        
        if (eat('(')) { // parentheses
            value = parseExpression(x);
            eat(')');
        } else if ((ch >= '0' && ch <= '9') || ch == '.') { // numbers
            while ((ch >= '0' && ch <= '9') || ch == '.') nextChar();
            value = Double.parseDouble(expression.substring(startPos, this.pos));
        } else if ((ch >= 'a' && ch <= 'z')) { // functions or variable
            while ((ch >= 'a' && ch <= 'z') || (ch >= '0' && ch <= '9')) nextChar();
            String func = expression.substring(startPos, this.pos);
            if (func.equals("x")) {
                value = x;
            } else if (func.equals("e")) {
                value = Math.E;
            } else if (func.equals("pi")) {
                value = Math.PI;
            } else {
                // A name followed by ( is a function call; a missing closing bracket is tolerated
                // because eat only reports failure.
                if (eat('(')) {
                    value = parseFunction(func, x);
                    eat(')');
                } else {
                    // Unknown identifier without arguments evaluates to 0
                    value = 0; 
                }
            }
        } else {
            // Unexpected character or end of expression
            value = 1.0;
        }

        // The exponent is parsed as another factor, so ^ is right-associative and binds tighter
        // than unary minus: 2^3^2 gives 512 and -2^2 gives -4.
        if (eat('^')) value = Math.pow(value, parseFactor(x)); // exponentiation

        return value;
    }
    
    private double parseFunction(String funcName, double x) {
         double arg = parseExpression(x);
         
         // With a comma, log takes the base first, so log(2, 8) is ln 8 / ln 2 = 3, and root(27,
         // 3) is 3.
         if (eat(',')) {
             double arg2 = parseExpression(x);
             switch (funcName) {
                case "pow": return Math.pow(arg, arg2);
                case "root": return Math.pow(arg, 1.0/arg2);
                case "log": return Math.log(arg2) / Math.log(arg); // log_base(val)
                default: return arg;
             }
         }
         
         switch (funcName) {
            case "sqrt": return Math.sqrt(arg);
            // Trigonometric arguments are in degrees, so sin(90) is 1.
            case "sin": return Math.sin(Math.toRadians(arg));
            case "cos": return Math.cos(Math.toRadians(arg));
            case "tan": return Math.tan(Math.toRadians(arg));
            case "exp": return Math.exp(arg);
            case "ln": return Math.log(arg);
            case "log10": return Math.log10(arg);
            case "abs": return Math.abs(arg);
            default: return arg; // Return arg if unknown function (e.g. just parentheses)
         }
    }
}

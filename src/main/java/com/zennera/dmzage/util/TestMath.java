/*
 * Prints the parser's results for two sample formulas at x = 20.
 */
package com.zennera.dmzage.util;

public class TestMath {
    public static void main(String[] args) {
        // Test log10(x) with x=20
        String expr = "pow(log10(x), (1/x))+10/x";
        MathParser parser = new MathParser(expr);
        System.out.println("Result for x=20: " + parser.eval(20));
        
        // Test frostdemon
        String expr2 = "0.8 + (0.5 * (1.0 + pow(x, -0.03 * (x - 15.0)))) - (0.3 / (1.0 + pow(x, -0.08 * (x - 120.0))))";
        MathParser parser2 = new MathParser(expr2);
        System.out.println("Result for frostdemon x=20: " + parser2.eval(20));
    }
}

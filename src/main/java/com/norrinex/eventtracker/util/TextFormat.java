/*
 * Turns a price typed as text into a double, taking comma or dot as the decimal separator and
 * treating every earlier separator as a thousands mark.
 */
package com.norrinex.eventtracker.util;

public class TextFormat {
    private static final int NUMBER_OF_DOTS = 1;

    /**
     * Example: "R$ 1.234,56" becomes "R$ 1.234.56", then "R$ 1234.56", then "1234.56", giving
     * 1234.56. Minus signs are stripped too. Any exception, such as null text or nothing numeric
     * left, returns 0.
     */
    public static double convertTextPriceOnValue(String text) {
        try {
            String price = text;
            price = price.replace(",", ".");
            if (countMatches(price, ".") > 1) {
                price = removeDots(price);
            }
            StringBuilder builder = new StringBuilder(price);
            int index = 0;
            while (index < builder.length()) {
                String letter = String.valueOf(builder.charAt(index));
                if (!letter.matches("\\d") && !letter.equals(".")) {
                    builder.deleteCharAt(index);
                    // Step back so the character shifted into this index is checked after the
                    // increment.
                    --index;
                }
                ++index;
            }
            return Double.valueOf(builder.toString());
        } catch (Exception e) {
        }
        return 0;
    }

    private static int countMatches(String text, String textMatch) {
        int count = 0;
        int index = 0;
        while (index < text.length()) {
            if (text.substring(index, index + NUMBER_OF_DOTS).equals(textMatch)) {
                ++count;
            }
            ++index;
        }
        return count;
    }

    private static String removeDots(String text) {
        StringBuilder builder = new StringBuilder(text);
        boolean haveFirstDot = false;
        // Scanning from the end means the first dot met is the last one, which is kept as the
        // decimal point.
        int index = builder.length() - 1;
        while (index >= 0) {
            if (String.valueOf(builder.charAt(index)).equals(".")) {
                if (!haveFirstDot) {
                    haveFirstDot = true;
                } else {
                    builder.deleteCharAt(index);
                }
            }
            --index;
        }
        return builder.toString();
    }
}

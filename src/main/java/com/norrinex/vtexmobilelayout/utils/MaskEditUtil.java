/*
 * Formats EditText input as the user types, using a pattern where each '#' takes one input
 * character and any other character is inserted literally. mask() returns a TextWatcher that
 * strips separators with unmask(), rebuilds the formatted text and writes it back into the field.
 * Each watcher keeps its own state: the last unmasked text and a flag that skips its own setText.
 */
package com.norrinex.vtexmobilelayout.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public abstract class MaskEditUtil {

    /**
     * Formatação para edicao em tempo real
     * utilizar a mascara indicada nesta classe
     * Exemplo  mask( edtTxtTelefone, MaskEditUtil.FORMAT_FONE )
     */
    public static TextWatcher mask(final EditText ediTxt, final String mask) {
        return new TextWatcher() {
            // Set just before setText so that the callback fired by that write is skipped and does
            // not reformat again.
            boolean isUpdating;
            // Holds the unmasked text from the last write, and comparing lengths with it tells
            // typing apart from deleting.
            String old = "";

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String str = MaskEditUtil.unmask(s.toString());

                if (isUpdating) {
                    old = str;
                    isUpdating = false;
                    return;
                }

                String strMaked = "";
                int i = 0;

                for (char m : mask.toCharArray()) {

                    // Literals are added only while the text grows: with FORMAT_CEP, old "1234"
                    // and new "12345" give "12345-". When deleting, literal slots take input
                    // characters instead.
                    if (m != '#' && str.length() > old.length()) {
                        strMaked += m;
                        continue;
                    }

                    // charAt throws once the input runs out, which ends the output at the first
                    // unfilled slot.
                    try {
                        strMaked += str.charAt(i);
                    } catch (Exception e) {
                        break;
                    }

                    i++;
                }

                isUpdating = true;
                ediTxt.setText(strMaked);
                // Keeps the cursor after the last character of the rewritten text.
                ediTxt.setSelection(strMaked.length());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        };
    }

    /**
     * Tira todas as mascaras possiveis da String
     */
    public static String unmask(String masked) {

        // Removes only the separators used by the FORMAT_ patterns and keeps every other
        // character, so text without them comes back unchanged.
        String dirty = masked.replaceAll("[.]", "");
        dirty = dirty.replaceAll("[-]", "");
        dirty = dirty.replaceAll("[/]", "");
        dirty = dirty.replaceAll("[(]", "");
        dirty = dirty.replaceAll("[ ]", "");
        dirty = dirty.replaceAll("[:]", "");
        return dirty.replaceAll("[)]", "");
    }

    /**
     * Mascaras
     * Lista de formatos comuns
     */
    public static final String FORMAT_CEP = "#####-###";
    public static final String FORMAT_DATE = "##/##/####";
    /**
     * Has eleven slots: two in parentheses, then four and five around the hyphen.
     */
    public static final String FORMAT_FONE = "(##)####-#####";
    public static final String FORMAT_CNPJ = "##.###.###/####-##";
    public static final String FORMAT_CPF = "###.###.###-##";
    public static final String FORMAT_HOUR = "##:##";
}

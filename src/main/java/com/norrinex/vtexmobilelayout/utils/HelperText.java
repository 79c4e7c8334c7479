/*
 * Formats and validates text for the store screens: video durations, abbreviated counts, prices,
 * installment offers, discounts, delivery estimates and user input such as email, password, code,
 * postal code and CPF. Price inputs are strings with a comma or point decimal, converted to float
 * before use. The installment methods build on each other: numberOfInstallment sets the count,
 * priceInstallment divides by it, and the string builders format both, returning empty text when
 * there is no installment to show. Malformed numbers make the parse calls throw.
 */
package com.norrinex.vtexmobilelayout.utils;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.norrinex.vtexmobilelayout.resources.StoreConfig;

import java.text.DecimalFormat;
import java.util.InputMismatchException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HelperText {

    /**
     * Each installment must be worth at least this amount, so the count is the value divided by
     * 20, truncated.
     */
    public static final float MIN_VALUE_INSTALLMENT = 20;
    private static final int MAX_NUMBER_INSTALLMENT = 6;


    /**
     * Strips 'PT', then splits on H and on M; for 'PT4M44S' no H is found, M gives 4 minutes and
     * 44 seconds, so the result is '04:44', while 'PT1H2M3S' gives '01:02:03'.
     */
    public static String convertTimeDuration(String duration){
        //PT4M44S

        String dur = duration.replace("PT", "");

        long hoursL = 0;
        long minutesL = 0;

        // limit -1 keeps trailing empty parts, so "5M" still counts as minutes
        String[] asHours = dur.split("H", -1);

        if(asHours.length > 1){
            hoursL = Long.parseLong(asHours[0].replace("H", "").replace("D",""));
            dur = asHours[1];
        }
        else{
            dur = asHours[0];
        }

        String[] asMin = dur.split("M", -1);

        if(asMin.length > 1){
            minutesL = Long.parseLong(asMin[0].replace("M", ""));
            dur = asMin[1];
        }else{
            dur = asMin[0];
        }

        String secs = dur.replace("S","");
        // The remainder is empty when the duration ends in H or M, so 'PT5M' gives '05:00'.
        long secondsL = secs.length() == 0 ? 0 : Long.parseLong(secs);

        // Hours appear only when at least one hour is present; otherwise the result is mm:ss.
        if(hoursL < 1){
            String durationIs =
                    new DecimalFormat("00").format(minutesL) + ":" +
                            new DecimalFormat("00").format(secondsL);

            return durationIs;
        }else{
            String d =
                    new DecimalFormat("00").format(hoursL)  + ":" +
                            new DecimalFormat("00").format(minutesL)  + ":" +
                            new DecimalFormat("00").format(secondsL);


            return d;
        }
    }

    /**
     * Blank input and values under 1000 are returned unchanged; '2500' gives '2 mil' and '3400000'
     * gives '3 millions', both truncated, and non-numeric text makes parseInt throw.
     */
    public static String convertValueToExtense(String phoneValue) {
        if (phoneValue.trim().length() == 0) {
            return phoneValue;
        }

        int mil = Integer.parseInt(phoneValue);

        mil /= 1000;

        if (mil == 0) {
            return phoneValue;
        }

        int milnoes =  Integer.parseInt(phoneValue) / 1000000;

        if(milnoes == 0){
            return mil + " mil";
        }else{
            return milnoes + " millions";
        }

    }


    /**
     * DecimalFormat uses the default locale's symbols, so 12.5 becomes '12.50' or '12,50'
     * depending on the device.
     */
    public static String convertonMoneyValue(String currencySymbol,double price) {

        DecimalFormat df = new DecimalFormat("0.00");
        return currencySymbol + " " + df.format(price);
    }

    public static String convertCheckoutPrice(String currencySymbol, long preco){

        // preco is in cents: the comma goes before the last two digits, so 1999 with symbol 'R$'
        // gives 'R$ 19,99', while zero or negative gives 'Grátis'; it needs at least two digits
        // for the insert offset to be valid.
        String text_total = (preco > 0 ? currencySymbol + " " + new StringBuffer(String.valueOf(preco)).insert(String.valueOf(preco).length() -2,",").toString() : "Grátis");

        return text_total;
    }

    public static int numberOfInstallment(String value){
        // Truncates |value / 20| and caps it at 6: '45,90' gives 2, '150,00' gives 7.5 → 7 → 6,
        // and anything under 20 gives 0.
        int numberOfInstallments = (int) Math.abs((Float.parseFloat(value.replace(",",".")) / MIN_VALUE_INSTALLMENT));
        if(numberOfInstallments > MAX_NUMBER_INSTALLMENT){
            return MAX_NUMBER_INSTALLMENT;
        }else{
            return numberOfInstallments;
        }
    }

    public static float priceInstallment(String value){
        int numberInstallments = numberOfInstallment(value);
        // With a count of 0 this float division yields Infinity rather than throwing, which is why
        // callers test the count first; '45,90' gives 22.95.
        float priceInstallment = Float.parseFloat(value.replace(",",".")) / numberInstallments;

        return priceInstallment;
    }

    public static float priceDiscount(String value){
        float priceInstallment = Float.parseFloat(value.replace(",","."));
        // Takes 7% off, so 100 gives 93.
        return priceInstallment - (0.07f * priceInstallment);
    }

    public static String createStringInstallment (String value){
        String install = "";

        if(numberOfInstallment(value)==0){
            return install;
        }else{
            // For '45,90' this yields 'ou 2x de R$ 22.95 sem juros', with the decimal separator
            // following the locale.
            install = "ou " + numberOfInstallment(value) + "x de R$ " + new DecimalFormat("0.00").format(priceInstallment(value)) + " sem juros";
            return install;
        }

    }

    public static SpannableString createInstallmentSpannebleString(String value){
        if(numberOfInstallment(value)==0){
            return new SpannableString("");
        }
        String numberOfInstallmentsString = numberOfInstallment(value) + "x";
        String priceInstallmentString = "R$ " + new DecimalFormat("0.00").format(priceInstallment(value));

        SpannableString spanString = new SpannableString(createStringInstallment(value));
        // indexOf finds the pieces inside the sentence, so both must be formatted as in
        // createStringInstallment. Under 20 an empty string is returned before any span is set.
        spanString.setSpan(new ForegroundColorSpan(StoreConfig.getStoreSecondColor()), spanString.toString().indexOf(numberOfInstallmentsString), spanString.toString().indexOf(numberOfInstallmentsString)+numberOfInstallmentsString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(StoreConfig.getStoreSecondColor()), spanString.toString().indexOf(priceInstallmentString), spanString.toString().indexOf(priceInstallmentString)+priceInstallmentString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanString;
    }

    /**
     * Shows nothing for fewer than two installments, so a single payment is never offered;
     * otherwise it returns the createStringInstallment text without colour spans.
     */
    public static SpannableString createInstallmentSpannebleStringProductView(Activity activity, String value){
        String task = "";

        if(numberOfInstallment(value)<2){
            return new SpannableString(task);
        }else{
            HelperText.numberOfInstallment(value);
            new DecimalFormat("0.00").format(HelperText.priceInstallment(value));

            return new SpannableString(task + createStringInstallment(value));
        }

    }

    public static String getDiscountPercentValue(String productPrice, String productOldPrice){
        float valorAntigoF = Float.parseFloat(productOldPrice.replace(",", "."));
        float valorAtualF = Float.parseFloat(productPrice.replace(",", "."));

        // The discount is |price * 100 / old - 100| truncated: price 80 against old 100 gives 20,
        // shown as '20%' and 'OFF' on two lines.
        int porcentagemF = (int) Math.abs(((( valorAtualF * 100) / valorAntigoF) - 100));

        String valorAntigo = porcentagemF+"%\nOFF";

        return valorAntigo;
    }

    /**
     * Same truncated percentage as getDiscountPercentValue, returned as a number.
     */
    public static int getDiscountPercent(String productPrice, String productOldPrice){
        float valorAntigoF = Float.parseFloat(productOldPrice.replace(",", "."));
        float valorAtualF = Float.parseFloat(productPrice.replace(",", "."));

        int porcentagemF = (int) Math.abs(((( valorAtualF * 100) / valorAntigoF) - 100));

        return porcentagemF;
    }

    public static String getEstimateDelivery(String estimatedDeliveryTime){
        String estimatedDelivery = estimatedDeliveryTime;

        // '10bd' becomes 'Até 10 dias úteis'; strings without 'bd' pass through unchanged.
        if(estimatedDeliveryTime.contains("bd"))
            estimatedDelivery = "Até " + estimatedDeliveryTime.replace("bd","") + " dias úteis";

        return estimatedDelivery;
    }

    //======== USER VALIDATIONS ==========================================================================//
    public static boolean isValidEmail(String email){

        // Only checks for an '@' anywhere; a null email throws instead of returning false.
        if(email.contains("@")){
            return true;

        }
        else{
            return false;

        }
    }

    /**
     * The pattern needs a digit, a lower-case and an upper-case letter, no whitespace and at least
     * 8 characters, so 'Abcdef12' passes; a null password makes matcher throw, which the catch
     * turns into false.
     */
    public static boolean isValidPassword(String password){
        try {
            // Regex to check valid password.
            String regex = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=\\S+$).{8,}$";

            // Compile the ReGex
            Pattern p = Pattern.compile(regex);
            // Pattern class contains matcher() method to find matching between given password and regular expression.
            Matcher m = p.matcher(password);

            // Return if the password matched the ReGex
            return m.matches();
        }catch(Exception x){
            return false;
        }
    }

    public static boolean isValidCode(String code){
        if(code != null){
           // Only the length is checked, so any six characters pass.
           if(code.length() == 6){
               return true;

           }else{
               return false;
           }
        }else{
            return false;
        }
    }

    public static boolean isValidName(String name){


        if(name != null){
            // Any two or more characters pass.
            if(name.length() > 1){
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

    public static boolean isValidPostalCode(String postalCode){
        if(postalCode != null){
            // Length only: any eight characters pass, digits or not.
            if(postalCode.length() == 8){
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }


    /**
     * Strings of one repeated digit and any length other than 11 are rejected before the
     * check-digit arithmetic; a null cpf throws at the first equals.
     */
    public static boolean isValidCPF(String cpf) {
        if (
                cpf.equals("00000000000") ||
                        cpf.equals("11111111111") ||
                        cpf.equals("22222222222") || cpf.equals("33333333333") ||
                        cpf.equals("44444444444") || cpf.equals("55555555555") ||
                        cpf.equals("66666666666") || cpf.equals("77777777777") ||
                        cpf.equals("88888888888") || cpf.equals("99999999999") ||
                        (cpf.length() != 11))
            return(false);

        char dig10, dig11;
        int sm, i, r, num, peso;

// "try" - protects the code from errors that don't actually exist.
        try {
// Calculates the 1st check digit.
            sm = 0;
            // Weights run from 10 down to 2 over the first nine digits: for 123456789 the sum is
            // 210, 210 % 11 = 1, r = 10, so the first check digit must be 0.
            peso = 10;

            for (i=0; i<9; i++) {
// Converts the i-th character of cpf into a number:
                num = (int)(cpf.charAt(i) - 48);
                sm = sm + (num * peso);
                peso = peso - 1;
            }

            r = 11 - (sm % 11);

            // Remainders of 1 or 0 give r of 10 or 11, which both map to digit 0.
            if ((r == 10) || (r == 11))
                dig10 = '0';
            else
                dig10 = (char)(r + 48); // Converts the number to the corresponding character.

// Calculates the 2nd check digit.
            sm = 0;
            peso = 11;

            // The second pass weights the first ten given digits from 11 down to 2; it reads the
            // supplied tenth digit, and a mismatch with dig10 fails the final test anyway.
            for(i=0; i<10; i++) {
                num = (int)(cpf.charAt(i) - 48);
                sm = sm + (num * peso);
                peso = peso - 1;
            }

            r = 11 - (sm % 11);

            if ((r == 10) || (r == 11))
                dig11 = '0';
            else
                dig11 = (char)(r + 48);

// Checks if the check digits calculated correspond to those given.
            if ((dig10 == cpf.charAt(9)) && (dig11 == cpf.charAt(10)))
                return(true);
            else
                return(false);
        } catch (InputMismatchException erro) {
            return(false);
        }
    }

}

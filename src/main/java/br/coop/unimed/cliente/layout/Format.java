/*
 * Converts between numbers and strings in the device's default locale. The formatter always
 * produces two decimal places, and it can drop the grouping separator.
 */
package br.coop.unimed.cliente.layout;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class Format {

    /**
     * Returns 0.0 for null or empty input. Otherwise it parses with the locale's NumberFormat, so
     * in pt-BR "1.234,56" gives 1234.56. If parsing fails, commas are turned into dots and
     * Double.valueOf is tried.
     */
    public static double desformataNumero(String numero) {
        if (!TextUtils.isEmpty(numero)) {
            NumberFormat decimalFormat = DecimalFormat.getInstance(Locale.getDefault());
            try {
                return decimalFormat.parse(numero).doubleValue();
            } catch (Exception e) {
                return Double.valueOf(numero.replaceAll(",","."));
            }
        } else
            return 0.0;
    }

    public static String formataNumero(Double numero) {
        return formataNumero(numero, true);
    }

    public static String formataNumero(Double numero, boolean separadorMilhar) {
        NumberFormat decimalFormat = DecimalFormat.getInstance(Locale.getDefault());
        decimalFormat.setMaximumFractionDigits(2);
        decimalFormat.setMinimumFractionDigits(2);
        String formataNumero = decimalFormat.format(numero);
        // Grouping dots are stripped only when the string also contains a comma. For example,
        // 1234.5 in pt-BR becomes "1.234,50" and then "1234,50".
        if (!separadorMilhar && formataNumero.contains(".") && formataNumero.contains(",")) {
            formataNumero = formataNumero.replace(".", "");
        }
        return formataNumero;
    }
}

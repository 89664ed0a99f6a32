/*
 * Formats numbers as text: currency amounts through NumberFormat for a given locale or the pt-BR
 * locale, and distances in metres as whole metres or truncated kilometres.
 */
package br.com.taltenia.gbapp.util;

import java.text.NumberFormat;
import java.util.Locale;

public class StringUtil {
    protected static final Locale BRAZIL = new Locale("pt", "BR");
    protected static Locale US = new Locale("pt", "BR");

    public static String toReais(Double valor) {
        return NumberFormat.getCurrencyInstance(BRAZIL).format(valor);
    }

    public static String toCurrency(Double valor, Locale locale) {
        return NumberFormat.getCurrencyInstance(locale).format(valor);
    }

    public static String toMetrics(Float metros) {
        try {
            // Keeps only the thousands digits, truncating rather than rounding: 1500.0 gives
            // "1500.0", which is cut to length 4-3=1, so "1 km", and 12345.6 gives "12 km".
            if (metros >= 1000) return String.valueOf(metros).substring(0, Math.min(String.valueOf(metros).length(), String.valueOf(metros.intValue()).length() - 3)) + " km";
            else return metros.intValue() + " m";
        } catch (Exception e) { e.printStackTrace(); }
        // Reached only when the code above throws, as when a null metros fails to unbox, so
        // callers get an empty string.
        return "";
    }
}

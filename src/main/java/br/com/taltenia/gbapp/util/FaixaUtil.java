/*
 * Turns belt codes, made of two integers joined by an underscore such as "3_2", into localized
 * display text, drawable resource ids and rank tests, and tells from a birth date whether someone
 * is under 16. Every method that takes a code parses it the same way, so they share the same
 * preconditions: a null code, a code with no underscore, or a part that is not a decimal integer
 * throws before any lookup. Text comes from Android string resources, so results follow the device
 * locale.
 */
package br.com.taltenia.gbapp.util;

import android.content.Context;

import br.com.taltenia.gbapp.aluno.R;

import java.util.Calendar;
import java.util.Date;

public class FaixaUtil {

    /**
     * Builds the full label. Belt number 0 to 16 picks one of the resources belt_0 to belt_16,
     * which is inserted into the belt_belt format. Grade 0 returns that text as is, and grade 1 to
     * 11 appends a space, the matching belt_degree_N text, a space and belt_degree. Any belt
     * outside 0–16 or grade outside 0–11 returns the belt_error text instead. For "3_2" the result
     * is the formatted belt_3 text followed by " " + belt_degree_2 + " " + belt_degree.
     */
    public static String getFaixa(String faixa, Context context) {
        String str = "";
        int grau = 0;

        // With no underscore, indexOf gives -1 and substring(0, -1) throws
        // StringIndexOutOfBoundsException. Only the first underscore splits, so "1_2_3" fails when
        // it parses its tail "2_3".
        int index = faixa.indexOf("_");

        // parseInt accepts a sign and leading zeros, so "-1_0" reaches the error branch and
        // "03_00" behaves like "3_0".
        int faixaInt = Integer.parseInt(faixa.substring(0, index));
        int grauInt = Integer.parseInt(faixa.substring(index + 1, faixa.length()));

        switch (faixaInt) {
            case 0:
                grau = grauInt;
                str = String.format(context.getResources().getString(R.string.belt_belt), context.getString(R.string.belt_0));
                break;
            case 1:
                grau = grauInt;
                str = String.format(context.getResources().getString(R.string.belt_belt), context.getString(R.string.belt_1));
                break;
            case 2:
                grau = grauInt;
                str = String.format(context.getResources().getString(R.string.belt_belt), context.getString(R.string.belt_2));
                break;
            case 3:
                grau = grauInt;
                str = String.format(context.getResources().getString(R.string.belt_belt), context.getString(R.string.belt_3));
                break;
            case 4:
                grau = grauInt;
                str = String.format(context.getResources().getString(R.string.belt_belt), context.getString(R.string.belt_4));
                break;
            case 5:
                grau = grauInt;
                str = String.format(context.getResources().getString(R.string.belt_belt), context.getString(R.string.belt_5));
                break;
            case 6:
                grau = grauInt;
                str = String.format(context.getResources().getString(R.string.belt_belt), context.getString(R.string.belt_6));
                break;
            case 7:
                grau = grauInt;
                str = String.format(context.getResources().getString(R.string.belt_belt), context.getString(R.string.belt_7));
                break;
            case 8:
                grau = grauInt;
                str = String.format(context.getResources().getString(R.string.belt_belt), context.getString(R.string.belt_8));
                break;
            case 9:
                grau = grauInt;
                str = String.format(context.getResources().getString(R.string.belt_belt), context.getString(R.string.belt_9));
                break;
            case 10:
                grau = grauInt;
                str = String.format(context.getResources().getString(R.string.belt_belt), context.getString(R.string.belt_10));
                break;
            case 11:
                grau = grauInt;
                str = String.format(context.getResources().getString(R.string.belt_belt), context.getString(R.string.belt_11));
                break;
            case 12:
                grau = grauInt;
                str = String.format(context.getResources().getString(R.string.belt_belt), context.getString(R.string.belt_12));
                break;
            case 13:
                grau = grauInt;
                str = String.format(context.getResources().getString(R.string.belt_belt), context.getString(R.string.belt_13));
                break;
            case 14:
                grau = grauInt;
                str = String.format(context.getResources().getString(R.string.belt_belt), context.getString(R.string.belt_14));
                break;
            case 15:
                grau = grauInt;
                str = String.format(context.getResources().getString(R.string.belt_belt), context.getString(R.string.belt_15));
                break;
            case 16:
                grau = grauInt;
                str = String.format(context.getResources().getString(R.string.belt_belt), context.getString(R.string.belt_16));
                break;

            default:
                return context.getString(R.string.belt_error);
        }

        // Grade 0 means no degree suffix, so the method returns before the second switch, whose
        // default would otherwise treat 0 as an error.
        if (grau == 0)
            return str;

        switch (grau) {
            case 1:
                str += " " + context.getString(R.string.belt_degree_1) + " " + context.getString(R.string.belt_degree);
                break;
            case 2:
                str += " " + context.getString(R.string.belt_degree_2) + " " + context.getString(R.string.belt_degree);
                break;
            case 3:
                str += " " + context.getString(R.string.belt_degree_3) + " " + context.getString(R.string.belt_degree);
                break;
            case 4:
                str += " " + context.getString(R.string.belt_degree_4) + " " + context.getString(R.string.belt_degree);
                break;
            case 5:
                str += " " + context.getString(R.string.belt_degree_5) + " " + context.getString(R.string.belt_degree);
                break;
            case 6:
                str += " " + context.getString(R.string.belt_degree_6) + " " + context.getString(R.string.belt_degree);
                break;
            case 7:
                str += " " + context.getString(R.string.belt_degree_7) + " " + context.getString(R.string.belt_degree);
                break;
            case 8:
                str += " " + context.getString(R.string.belt_degree_8) + " " + context.getString(R.string.belt_degree);
                break;
            case 9:
                str += " " + context.getString(R.string.belt_degree_9) + " " + context.getString(R.string.belt_degree);
                break;
            case 10:
                str += " " + context.getString(R.string.belt_degree_10) + " " + context.getString(R.string.belt_degree);
                break;
            case 11:
                str += " " + context.getString(R.string.belt_degree_11) + " " + context.getString(R.string.belt_degree);
                break;
            // Negative grades and grades above 11 end here, and the belt text built above is
            // discarded.
            default:
                return context.getString(R.string.belt_error);
        }

        return str;
    }

    /**
     * Works like getFaixa but formats the belt name with the belt_belt2 template and adds no
     * degree text, so "3_0" and "3_5" give the same result. The grade part must still be an
     * integer, or parsing throws. Belts outside 0–16 return belt_error.
     */
    public static String getFaixaOnly(String faixa, Context context) {
        String str = "";

        int index = faixa.indexOf("_");

        int faixaInt = Integer.parseInt(faixa.substring(0, index));
        int grauInt = Integer.parseInt(faixa.substring(index + 1, faixa.length()));

        switch (faixaInt) {
            case 0:
                str = String.format(context.getResources().getString(R.string.belt_belt2), context.getString(R.string.belt_0));
                break;
            case 1:
                str = String.format(context.getResources().getString(R.string.belt_belt2), context.getString(R.string.belt_1));
                break;
            case 2:
                str = String.format(context.getResources().getString(R.string.belt_belt2), context.getString(R.string.belt_2));
                break;
            case 3:
                str = String.format(context.getResources().getString(R.string.belt_belt2), context.getString(R.string.belt_3));
                break;
            case 4:
                str = String.format(context.getResources().getString(R.string.belt_belt2), context.getString(R.string.belt_4));
                break;
            case 5:
                str = String.format(context.getResources().getString(R.string.belt_belt2), context.getString(R.string.belt_5));
                break;
            case 6:
                str = String.format(context.getResources().getString(R.string.belt_belt2), context.getString(R.string.belt_6));
                break;
            case 7:
                str = String.format(context.getResources().getString(R.string.belt_belt2), context.getString(R.string.belt_7));
                break;
            case 8:
                str = String.format(context.getResources().getString(R.string.belt_belt2), context.getString(R.string.belt_8));
                break;
            case 9:
                str = String.format(context.getResources().getString(R.string.belt_belt2), context.getString(R.string.belt_9));
                break;
            case 10:
                str = String.format(context.getResources().getString(R.string.belt_belt2), context.getString(R.string.belt_10));
                break;
            case 11:
                str = String.format(context.getResources().getString(R.string.belt_belt2), context.getString(R.string.belt_11));
                break;
            case 12:
                str = String.format(context.getResources().getString(R.string.belt_belt2), context.getString(R.string.belt_12));
                break;
            case 13:
                str = String.format(context.getResources().getString(R.string.belt_belt2), context.getString(R.string.belt_13));
                break;
            case 14:
                str = String.format(context.getResources().getString(R.string.belt_belt2), context.getString(R.string.belt_14));
                break;
            case 15:
                str = String.format(context.getResources().getString(R.string.belt_belt2), context.getString(R.string.belt_15));
                break;
            case 16:
                str = String.format(context.getResources().getString(R.string.belt_belt2), context.getString(R.string.belt_16));
                break;
            default:
                return context.getString(R.string.belt_error);
        }

        return str;
    }

    /**
     * Maps a code to a drawable named ic_belt<belt>_<grade> in the app's own package, looked up by
     * name at run time. The name is rebuilt from the parsed integers, so "02_01" and "2_1" both
     * look up ic_belt2_1. A result of 0 from getIdentifier means no drawable with that name
     * exists.
     */
    public static int getResource(Context context, String faixa) {
        int index = faixa.indexOf("_");

        String str = "";

        int faixaInt = Integer.parseInt(faixa.substring(0, index));
        int grauInt = Integer.parseInt(faixa.substring(index + 1, faixa.length()));

        str = "ic_belt" + faixaInt + "_" + grauInt;

        return context.getResources().getIdentifier(str, "drawable", context.getPackageName());
    }

    /**
     * True for every belt above 0, and for belt 0 only from grade 4 upward. For example, "0_3"
     * gives false, "0_4" and "1_0" give true, and a negative belt gives false.
     */
    public static boolean isGB2(String faixa) {
        int index = faixa.indexOf("_");

        int faixaInt = Integer.parseInt(faixa.substring(0, index));
        int grauInt = Integer.parseInt(faixa.substring(index + 1, faixa.length()));

        return (faixaInt == 0 && grauInt >= 4) || faixaInt > 0;
    }

    /**
     * True from belt 13 upward whatever the grade, so "12_11" gives false and "13_0" gives true.
     * The grade still has to parse as an integer.
     */
    public static boolean isGB3(String faixa) {

        int index = faixa.indexOf("_");

        int faixaInt = Integer.parseInt(faixa.substring(0, index));
        int grauInt = Integer.parseInt(faixa.substring(index + 1, faixa.length()));

        return faixaInt >= 13;
    }

    /**
     * Reports whether a person born on the given date is younger than 16 today, counting age in
     * whole years in the device's default time zone.
     */
    public static boolean isChild(Date date) {
        // Date.getYear counts from 1900 and getMonth is zero-based, which matches the zero-based
        // month that Calendar.set expects, so only the year needs shifting.
        int year = date.getYear() + 1900;
        int month = date.getMonth();
        int day = date.getDate();

        //Create Calendar from year, month and day

        Calendar dateOfBirth = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        // Only the year, month and day are replaced, and the time of day stays at the current
        // time. This does not affect the DAY_OF_YEAR comparison below.
        dateOfBirth.set(year, month, day);

        //get the distance between the years
        int age = today.get(Calendar.YEAR) - dateOfBirth.get(Calendar.YEAR);

        // If today's day of the year is earlier than the birth's, the birthday has not come yet
        // this year, so one year comes off. A year difference of 16, with today on day 50 and the
        // birth on day 100, gives age 15, and isChild returns true.
        if (today.get(Calendar.DAY_OF_YEAR) < dateOfBirth.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }

        Integer ageInt = new Integer(age);

        // Someone who is exactly 16 already counts as not a child.
        if (ageInt < 16)
            return true;

        return false;
    }
}

/*
 * Produces a Shamsi date as a "year month day" string. Each call constructs a ShamsiDateCalculator
 * with a fresh instance and, for the second overload, a given Date, then reads the static date,
 * month and year fields. Because those fields are static, every instance accessor returns whatever
 * the most recent conversion left there. getStrMonth maps a month number to its Persian name.
 */
package utility;

import java.util.Date;

public class ConvertToShamsi {

    /**
     * Shared static state read by both overloads and by the instance accessors; it is not per
     * instance.
     */
    public static int date;
    public static int month;
    public static int year;
    public static String strWeekDay = "";
    public static String strMonth = "";

    /**
     * Reads year, month and date only after the calculator has been constructed, so the returned
     * values depend on that construction having run first. Parts are space separated without zero
     * padding.
     */
    public static String getCurrentShamsidate() {
        ConvertToShamsi convertToShamsi = new ConvertToShamsi();
        new ShamsiDateCalculator(convertToShamsi);
        return String.valueOf(year) + " " + String.valueOf(month) + " " + String.valueOf(date);

    }

    //this function converts the given date to a shamsi date
    public static String getCurrentShamsidate(Date givenDate) {
        ConvertToShamsi convertToShamsi = new ConvertToShamsi();
        new ShamsiDateCalculator(convertToShamsi ,givenDate);
        return String.valueOf(year) + " " + String.valueOf(month) + " " + String.valueOf(date);

    }

    /**
     * Instance accessor over the static field, so every instance returns the same value.
     */
    public int Date() {
        return date;
    }

    public String StrWeekDay() {
        return strWeekDay;
    }

    public String StrMonth() {
        return strMonth;
    }

    public int Month() {
        return month;
    }

    public int Year() {
        return year;
    }

    /**
     * Maps 1 to 12 onto the Persian month names. Any other value, including 0 or 13, falls through
     * the switch and returns the empty string.
     */
    public String getStrMonth(int month) {
        String stringOfTheMonth = "";
        switch (month) {
            case 1:
                stringOfTheMonth = "فروردین";
                break;
            case 2:
                stringOfTheMonth = "اردیبهشت";
                break;
            case 3:
                stringOfTheMonth = "خرداد";
                break;
            case 4:
                stringOfTheMonth = "تیر";
                break;
            case 5:
                stringOfTheMonth = "مرداد";
                break;
            case 6:
                stringOfTheMonth = "شهریور";
                break;
            case 7:
                stringOfTheMonth = "مهر";
                break;
            case 8:
                stringOfTheMonth = "آبان";
                break;
            case 9:
                stringOfTheMonth = "آذر";
                break;
            case 10:
                stringOfTheMonth = "دی";
                break;
            case 11:
                stringOfTheMonth = "بهمن";
                break;
            case 12:
                stringOfTheMonth = "اسفند";
                break;
        }
        return stringOfTheMonth;
    }

}

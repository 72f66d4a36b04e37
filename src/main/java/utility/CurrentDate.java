/*
 * Builds a snapshot of a Shamsi date, either for the current moment or for a given Date. Each
 * constructor first runs the matching static ConvertToShamsi conversion, ignores its returned
 * string, and then copies the shared static results through the instance accessors into private
 * fields. Taking the copy means a later conversion elsewhere does not change this object.
 */
package utility;

import java.util.Calendar;
import java.util.Date;

public class CurrentDate {

    private int day;
    private int month;
    private int year;
    private String strWeekDay;
    private String strMonth;

    public CurrentDate() {
        ConvertToShamsi convertToShamsi = new ConvertToShamsi();
        // Must run before the reads below, because the accessors only return the static fields
        // this conversion leaves behind.
        ConvertToShamsi.getCurrentShamsidate();

        day = convertToShamsi.Date();
        month = convertToShamsi.Month();
        year = convertToShamsi.Year();

        strWeekDay = convertToShamsi.StrWeekDay();
        // Uses the same month number as the month field, so month and strMonth always agree within
        // one object.
        strMonth = convertToShamsi.getStrMonth(convertToShamsi.Month());
    }

    public CurrentDate(Date givenDate) {
        ConvertToShamsi convertToShamsi = new ConvertToShamsi();
        // Same order as the no-argument constructor: convert first, then copy the shared values.
        ConvertToShamsi.getCurrentShamsidate(givenDate);

        day = convertToShamsi.Date();
        month = convertToShamsi.Month();
        year = convertToShamsi.Year();

        strWeekDay = convertToShamsi.StrWeekDay();
        strMonth = convertToShamsi.getStrMonth(convertToShamsi.Month());
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public String getStrWeekDay() {
        return strWeekDay;
    }

    public String getStrMonth() { return strMonth; }

    /**
     * No zero padding: month 7 and day 5 give "year/7/5".
     */
    public String getDate(){
        return String.valueOf(year) + "/" + String.valueOf(month) + "/" + String.valueOf(day);
    }

    /**
     * The date part comes from the stored Shamsi fields, but the hour and minute come from a fresh
     * Calendar for the moment of the call, even when the object was built from a given Date.
     * Minutes are not padded, so 9:05 prints as "9:5".
     */
    public String getDateAndTime()
    {
        Calendar calendar = Calendar.getInstance();

        return String.valueOf(year) + "/" + String.valueOf(month) + "/" + String.valueOf(day) + "___" + calendar.get(Calendar.HOUR_OF_DAY)
                + ":" + calendar.get(Calendar.MINUTE);
    }
}

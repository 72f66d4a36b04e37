/*
 * Turns a java.util.Date into a year, month number, day of month, month name and weekday name, and
 * stores all five in static fields of ConvertToShamsi rather than in the instance. Each
 * constructor runs setShamsiDate once, so the values are ready when construction returns. Because
 * the fields are static and shared, the next instance built anywhere overwrites them.
 * setShamsiDate gets the day of the year from cumulative month tables and shifts it by a fixed
 * offset. It then splits the result into 31-day months, 30-day months from month 7, or 30-day
 * months numbered from 10.
 */
package utility;

import java.util.Date;

class ShamsiDateCalculator {

    /**
     * Holds the passed reference only; the computed values go to ConvertToShamsi's static fields
     * by class name, not through this field.
     */
    final ConvertToShamsi converter;

    /**
     * Converts the moment of construction, using new Date() as the source.
     */
    public ShamsiDateCalculator(ConvertToShamsi shamsi) {
        converter = shamsi;
        // gorgorian calendar to shamsi calendar
        setShamsiDate(new Date());
    }

    /**
     * Converts the given date; a null date throws NullPointerException at the first getter call
     * inside setShamsiDate.
     */
    public ShamsiDateCalculator(ConvertToShamsi shamsi, Date date) {
        converter = shamsi;
        // gorgorian calendar to shamsi calendar
        setShamsiDate(date);
    }

    /**
     * Works in three stages: read the Gregorian fields, pick one branch by year % 4 and year to
     * set year, month and date, then map the month number and weekday index to name strings. Every
     * branch assigns all three numbers before the name lookup, so the lookup always sees this
     * call's month.
     */
    private void setShamsiDate(Date date) {
        int DIFF_YEAR_LEAP = 10;
        int DIFF_YEAR_LEAP_BEFORE_97 = 11;
        int DIFF_YEAR_UNLEAP = 80;
        int DIFF_YEAR_LEAP_AFTER_97 = 79;
        int DIFF_MONTH = 186;
        int LOW_LIMIT_YEAR = 622;
        int HIGH_LIMIT_YEAR = 621;
        // Date's getters use the default time zone; getYear counts from 1900 and getMonth is
        // zero-based, hence +1900 and +1, and the month becomes a table index again as month - 1.
        int year = date.getYear() + 1900;
        int month = date.getMonth() + 1;
        int day = date.getDate();
        // getDay gives 0 for Sunday through 6 for Saturday, the index the weekday switch at the
        // end uses.
        int wDay = date.getDay();
        int XTRA = 10;
        int tmpDay;

        // Days in all months before the given one, so table[month - 1] + day is the day of the
        // year; for 21 March in a common year that is 59 + 21 = 80.
        int unleap[] = new int[12];
        int leap[] = new int[12];

        unleap[0] = 0;
        unleap[1] = 31;
        unleap[2] = 59;
        unleap[3] = 90;
        unleap[4] = 120;
        unleap[5] = 151;
        unleap[6] = 181;
        unleap[7] = 212;
        unleap[8] = 243;
        unleap[9] = 273;
        unleap[10] = 304;
        unleap[11] = 334;

        // One larger than unleap from index 2 on, for a 29-day February.
        leap[0] = 0;
        leap[1] = 31;
        leap[2] = 60;
        leap[3] = 91;
        leap[4] = 121;
        leap[5] = 152;
        leap[6] = 182;
        leap[7] = 213;
        leap[8] = 244;
        leap[9] = 274;
        leap[10] = 305;
        leap[11] = 335;

        // Years not divisible by 4 use the common-year table with offset 79; all others go to the
        // leap table below.
        if (year % 4 != 0) {
            tmpDay = unleap[month - 1] + day;

            // Days past offset 79 are counted from 1; e.g. 21 March 2023 gives 80 - 79 = 1, so
            // month 1, day 1, year 2023 - 621 = 1402.
            if (tmpDay > DIFF_YEAR_LEAP_AFTER_97) {
                tmpDay -= DIFF_YEAR_LEAP_AFTER_97;
                if (tmpDay <= DIFF_MONTH) {
                    // The first 186 shifted days fill six 31-day months; remainder 0 is the last
                    // day of the previous month, so 31 gives month 1, day 31 and 62 gives month 2,
                    // day 31.
                    switch (tmpDay % 31) {
                        case 0:
                            ConvertToShamsi.month = tmpDay / 31;
                            ConvertToShamsi.date = 31;
                            break;
                        default:
                            ConvertToShamsi.month = (tmpDay / 31) + 1;
                            ConvertToShamsi.date = tmpDay % 31;
                            break;

                    }
                    ConvertToShamsi.year = year - HIGH_LIMIT_YEAR;
                } else {
                    // Beyond 186 the rest splits into 30-day months from month 7; 200 leaves 14,
                    // giving month 7, day 14, and 216 leaves 30, giving month 7, day 30.
                    tmpDay = tmpDay - DIFF_MONTH;
                    switch (tmpDay % 30) {
                        case 0:
                            ConvertToShamsi.month = (tmpDay / 30) + 6;
                            ConvertToShamsi.date = 30;
                            break;
                        default:
                            ConvertToShamsi.month = (tmpDay / 30) + 7;
                            ConvertToShamsi.date = tmpDay % 30;
                            break;
                    }
                    ConvertToShamsi.year = year - HIGH_LIMIT_YEAR;
                }

            } else {
                // Days up to the offset go into months numbered from 10, after adding 11 when year
                // > 1996 and year % 4 == 1, else 10; 1 January 2023 gives 1 + 10 = 11, so month
                // 10, day 11.
                tmpDay = tmpDay + ((year > 1996 && year % 4 == 1) ? DIFF_YEAR_LEAP_BEFORE_97 : DIFF_YEAR_LEAP);
                switch (tmpDay % 30) {
                    case 0:
                        ConvertToShamsi.month = (tmpDay / 30) + 9;
                        ConvertToShamsi.date = 30;
                        break;
                    default:
                        ConvertToShamsi.month = (tmpDay / 30) + 10;
                        ConvertToShamsi.date = tmpDay % 30;
                        break;
                }
                // Subtracting 622 here but 621 past the offset makes the year count step up
                // exactly where the month count restarts at 1; 1 January 2023 gives 1401.
                ConvertToShamsi.year = year - LOW_LIMIT_YEAR;

            }
        } else {
            tmpDay = leap[month - 1] + day;
            {
                // Leap years before 1996 use offset 80, later ones 79; the two ifs test
                // complementary conditions on an unchanged year, so exactly one block runs.
                if (year < 1996) {

                    if (tmpDay > DIFF_YEAR_UNLEAP) {
                        tmpDay = tmpDay - DIFF_YEAR_UNLEAP;
                        if (tmpDay <= DIFF_MONTH) {
                            switch (tmpDay % 31) {
                                case 0:
                                    ConvertToShamsi.month = tmpDay / 31;
                                    ConvertToShamsi.date = 31;
                                    break;
                                default:
                                    ConvertToShamsi.month = (tmpDay / 31) + 1;
                                    ConvertToShamsi.date = tmpDay % 31;
                                    break;

                            }
                            ConvertToShamsi.year = year - HIGH_LIMIT_YEAR;
                        } else {
                            tmpDay = tmpDay - DIFF_MONTH;
                            switch (tmpDay % 30) {
                                case 0:
                                    ConvertToShamsi.month = (tmpDay / 30) + 6;
                                    ConvertToShamsi.date = 30;
                                    break;
                                default:
                                    ConvertToShamsi.month = (tmpDay / 30) + 7;
                                    ConvertToShamsi.date = tmpDay % 30;
                                    break;
                            }
                            ConvertToShamsi.year = year - HIGH_LIMIT_YEAR;
                        }

                    } else {
                        // The leap branches always add XTRA (10) here, with no year % 4 == 1
                        // check.
                        tmpDay = tmpDay + XTRA;
                        switch (tmpDay % 30) {
                            case 0:
                                ConvertToShamsi.month = (tmpDay / 30) + 9;
                                ConvertToShamsi.date = 30;
                                break;
                            default:
                                ConvertToShamsi.month = (tmpDay / 30) + 10;
                                ConvertToShamsi.date = tmpDay % 30;
                                break;
                        }
                        ConvertToShamsi.year = year - LOW_LIMIT_YEAR;

                    }
                }
                // Same splitting as the common-year branch, applied to the leap table's day of
                // year.
                if (year >= 1996) {
                    if (tmpDay > DIFF_YEAR_LEAP_AFTER_97) {
                        tmpDay -= DIFF_YEAR_LEAP_AFTER_97;
                        if (tmpDay <= DIFF_MONTH) {
                            switch (tmpDay % 31) {
                                case 0:
                                    ConvertToShamsi.month = tmpDay / 31;
                                    ConvertToShamsi.date = 31;

                                    break;
                                default:
                                    ConvertToShamsi.month = (tmpDay / 31) + 1;
                                    ConvertToShamsi.date = tmpDay % 31;

                                    break;

                            }
                            ConvertToShamsi.year = year - HIGH_LIMIT_YEAR;
                        } else {
                            tmpDay = tmpDay - DIFF_MONTH;
                            switch (tmpDay % 30) {
                                case 0:
                                    ConvertToShamsi.month = (tmpDay / 30) + 6;
                                    ConvertToShamsi.date = 30;

                                    break;
                                default:
                                    ConvertToShamsi.month = (tmpDay / 30) + 7;
                                    ConvertToShamsi.date = tmpDay % 30;

                                    break;
                            }
                            ConvertToShamsi.year = year - HIGH_LIMIT_YEAR;
                        }

                    } else {
                        tmpDay = tmpDay + XTRA;
                        switch (tmpDay % 30) {
                            case 0:
                                ConvertToShamsi.month = (tmpDay / 30) + 9;
                                ConvertToShamsi.date = 30;

                                break;
                            default:
                                ConvertToShamsi.month = (tmpDay / 30) + 10;
                                ConvertToShamsi.date = tmpDay % 30;

                                break;
                        }
                        ConvertToShamsi.year = year - LOW_LIMIT_YEAR;

                    }
                }

            }
        }
        // Month numbers 1 to 12 select a name string; any other value leaves strMonth as an
        // earlier call set it.
        switch (ConvertToShamsi.month) {
            case 1:
                ConvertToShamsi.strMonth = "فروردین";
                break;
            case 2:
                ConvertToShamsi.strMonth = "اردیبهشت";
                break;
            case 3:
                ConvertToShamsi.strMonth = "خرداد";
                break;
            case 4:
                ConvertToShamsi.strMonth = "تیر";
                break;
            case 5:
                ConvertToShamsi.strMonth = "مرداد";
                break;
            case 6:
                ConvertToShamsi.strMonth = "شهریور";
                break;
            case 7:
                ConvertToShamsi.strMonth = "مهر";
                break;
            case 8:
                ConvertToShamsi.strMonth = "آبان";
                break;
            case 9:
                ConvertToShamsi.strMonth = "آذر";
                break;
            case 10:
                ConvertToShamsi.strMonth = "دی";
                break;
            case 11:
                ConvertToShamsi.strMonth = "بهمن";
                break;
            case 12:
                ConvertToShamsi.strMonth = "اسفند";
                break;
            default:
                break;
        }
        // getDay's index selects the weekday name string, starting with Sunday's at 0.
        switch (wDay) {
            case 0:
                ConvertToShamsi.strWeekDay = "یکشنبه";
                break;
            case 1:
                ConvertToShamsi.strWeekDay = "دوشنبه";
                break;
            case 2:
                ConvertToShamsi.strWeekDay = "سه شنبه";
                break;
            case 3:
                ConvertToShamsi.strWeekDay = "چهارشنبه";
                break;
            case 4:
                ConvertToShamsi.strWeekDay = "پنج شنبه";
                break;
            case 5:
                ConvertToShamsi.strWeekDay = "جمعه";
                break;
            case 6:
                ConvertToShamsi.strWeekDay = "شنبه";
                break;
            default:
                break;
        }
    }
}

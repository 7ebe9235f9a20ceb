// Stand-in for PersianCalendar of the Persian date picker library (ir.hamsaa.persiandatepicker),
// which the registry does not serve. A new one holds today's date in the Persian (Jalali)
// calendar, converted arithmetically from the Gregorian date; the picker sets a chosen date.
package ir.hamsaa.persiandatepicker.util;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Unlike the library's class, which extends GregorianCalendar, this one keeps only the three
 * Persian fields, so it has no Calendar methods and no time of day.
 */
public class PersianCalendar {

    // 1 Farvardin 1404 was 21 March 2025, day 20168 counted from 1 January 1970.
    private static final int ANCHOR_YEAR = 1404;
    private static final long ANCHOR_EPOCH_DAY = 20168;

    private int persianYear;
    private int persianMonth;
    private int persianDay;

    public PersianCalendar() {
        Calendar today = Calendar.getInstance();
        GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        setEpochDay(utc.getTimeInMillis() / 86400000L);
    }

    /**
     * Sets the date from a day count since 1 January 1970.
     */
    private void setEpochDay(long epochDay) {
        int year = ANCHOR_YEAR;
        long yearStart = ANCHOR_EPOCH_DAY;
        while (epochDay < yearStart) {
            year--;
            yearStart -= getDaysInYear(year);
        }
        while (epochDay >= yearStart + getDaysInYear(year)) {
            yearStart += getDaysInYear(year);
            year++;
        }
        int dayOfYear = (int) (epochDay - yearStart);
        persianYear = year;
        if (dayOfYear < 186) {
            persianMonth = dayOfYear / 31 + 1;
            persianDay = dayOfYear % 31 + 1;
        } else {
            persianMonth = (dayOfYear - 186) / 30 + 7;
            persianDay = (dayOfYear - 186) % 30 + 1;
        }
    }

    /**
     * Leap years by the 33-year arithmetic rule (right for the years this app meets).
     */
    private static boolean isPersianLeapYear(int year) {
        return (25 * year + 11) % 33 < 8;
    }

    private static int getDaysInYear(int year) {
        return isPersianLeapYear(year) ? 366 : 365;
    }

    /**
     * Months 1-6 have 31 days, 7-11 have 30, and the 12th has 29 (30 in a leap year).
     */
    public static int getDaysInPersianMonth(int year, int month) {
        if (month <= 6)
            return 31;
        if (month <= 11)
            return 30;
        return isPersianLeapYear(year) ? 30 : 29;
    }

    /**
     * Month is 1-based (1 = Farvardin).
     */
    public void setPersianDate(int year, int month, int day) {
        persianYear = year;
        persianMonth = month;
        persianDay = day;
    }

    public int getPersianYear() {
        return persianYear;
    }

    public int getPersianMonth() {
        return persianMonth;
    }

    public int getPersianDay() {
        return persianDay;
    }
}

/*
 * Holds one blood pressure reading, high and low, timed by a "yyyy-MM-dd HH:mm:ss" string.
 * setDateString parses the string into a Calendar and into dateInt, a second count packed as
 * 365-day years plus day of year, hour and minute. The year, day, hour and minute getters unpack
 * dateInt by arithmetic, while month, day of month and weekday come from the Calendar. setDateInt
 * rebuilds the Calendar's date from a packed count, and bigThanDate orders records by that count.
 */
package cn.priderio.priderio.help.chart;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

/**
 * 日期血压值 实体类
 * Description:血压日期数据
 */
public class BPDateRecord {
    //日期
    @SerializedName("date")
    private String dateString;
    /**
     * Built by setDateString and setDateInt; the month, day-of-month, weekday and getField readers
     * need one of them to have run first.
     */
    private Calendar dateCalendar;
    @SerializedName("highValue")
    private int highValue; //高压
    @SerializedName("lowValue")
    private int lowValue; //低压
    /**
     * Not an epoch time: every year counts as 365 days, so the value orders records and feeds the
     * unpacking getters.
     */
    private long dateInt;//以秒计的时间值

    /**
     * The readings are stored after setDateString runs, so they are kept even when a malformed
     * date makes it zero them.
     */
    public BPDateRecord(String date, int highValue,  int lowValue) {

        this.setDateString(date);
        this.highValue = highValue;
        this.lowValue = lowValue;

    }

    /**
     * True only when strictly later; equal times return false. The other record is read through
     * getDateInt, which may parse its string first.
     */
    public boolean bigThanDate(BPDateRecord d) {
        return this.dateInt > d.getDateInt();
    }

    /**
     * dateInt must be assigned before the year and day getters run, since both read it; the
     * Calendar's time of day stays at the current clock time.
     */
    public void setDateInt(long dateInt) {
        dateCalendar = Calendar.getInstance();
        this.dateInt = dateInt;
        dateCalendar.set(Calendar.YEAR, getDateYear());
        dateCalendar.set(Calendar.DAY_OF_YEAR, getDateDayInYear());
    }

    public int getDateYear() {
        // Splits the packed value assuming every year is 365 days, matching how setDateString
        // packs it. Days of the year count from 1, so one day is taken off first: day 365 stays in
        // its own year instead of reading as day 0 of the next.
        return (int) ((dateInt - 60 * 60 * 24) / (60 * 60 * 24 * 365));
    }

    public int getDateMonth() {
        return dateCalendar.get(Calendar.MONTH) + 1;
    }

    /**
     * Example: 2024-03-01 08:30 packs to 63,834,165,000; taking off 2024 years of 31,536,000
     * leaves 5,301,000, which is day 61.
     */
    public int getDateDayInYear() {
        return (int) ((dateInt - getDateYear() * 60L * 60 * 24 * 365) / (60 * 60 * 24));
    }

    public int getDateDayInMonth() {
        return dateCalendar.get(Calendar.DAY_OF_MONTH);
    }

    public String getDateDayInWeekStr() {
        String dayString = "";
        switch (dateCalendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                dayString = "星期一";
                break;
            case Calendar.TUESDAY:
                dayString = "星期二";
                break;
            case Calendar.WEDNESDAY:
                dayString = "星期三";
                break;
            case Calendar.THURSDAY:
                dayString = "星期四";
                break;
            case Calendar.FRIDAY:
                dayString = "星期五";
                break;
            case Calendar.SATURDAY:
                dayString = "星期六";
                break;
            case Calendar.SUNDAY:
                dayString = "星期日";
                break;
        }
        return dayString;
    }

    public int getDateDayInWeek() {
        return dateCalendar.get(Calendar.DAY_OF_WEEK);
    }

    public int getDateHour() {
        // Continuing the example, 5,301,000 minus 61 days leaves 30,600 seconds, which is hour 8;
        // getDateMinute then leaves 1,800.
        return (int) ((dateInt - getDateYear() * 60L * 60 * 24 * 365 - getDateDayInYear() * 60L * 60 * 24) / (60 * 60));
    }

    /**
     * The seconds past the hour, not minutes: the minutes times 60, plus the odd seconds of an axis
     * position. ChartView's hour and quarter-hour bands place their lines with it.
     */
    public int getDateMinute() {
        return (int) (dateInt - getDateYear() * 60L * 60 * 24 * 365 - getDateDayInYear() * 60 * 60 * 24 - getDateHour() * 60 * 60);
    }

    public int getDateDayOfWeekInMonth() {
        return dateCalendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
    }

    public int getField(int field) {
        return dateCalendar.get(field);
    }

    /**
     * A zero count is taken as not yet computed, as for an object Gson fills without running the
     * constructor, and is rebuilt from dateString.
     */
    public long getDateInt() {
        if (dateInt == 0) {
            setDateString(dateString);
        }
        return dateInt;
    }

    public int getHighValue() {
        return highValue;
    }

    public int getLowValue() {
        return lowValue;
    }

    public String getDateString() {
        return dateString;
    }

    /**
     * 时间字符串转成秒数
     */
    public void setDateString(String dateStr) {
        this.dateString = dateStr;
        dateCalendar = Calendar.getInstance();
        try {
            // Fields are cut at fixed offsets, so the string must be zero-padded; the seconds are
            // matched but not set on the Calendar.
            if (dateStr.matches("^[1|2]\\d{3}-[0|1]\\d-[0-3]\\d [0-2]\\d:[0-6]\\d:[0-6]\\d$")) {
                dateCalendar.set(Integer.parseInt(dateStr.substring(0, 4)), Integer.parseInt(dateStr.substring(5, 7)) - 1, Integer.parseInt(dateStr.substring(8, 10)), Integer.parseInt(dateStr.substring(11, 13)), Integer.parseInt(dateStr.substring(14, 16)));
            } else {
                // Any other string falls back to a year-1000 placeholder with zeroed readings, and
                // the stored string is replaced to match.
                dateCalendar.set(1000, 0, 1, 1, 1, 1);
                highValue = 0;
                lowValue = 0;
                dateString = "1000-01-01 01:01:01";
            }
        } catch (IllegalArgumentException e) {
            dateCalendar.set(1000, 0, 1, 1, 1, 1);
            highValue = 0;
            lowValue = 0;
        }
        int offset=0;
        // Packs in minutes with int arithmetic (year 2024 gives 1,063,814,400, still below the int
        // limit), then turns that into seconds as a long.
        dateInt = dateCalendar.get(Calendar.YEAR) * 365 * 1440 + dateCalendar.get(Calendar.DAY_OF_YEAR) * 1440 + dateCalendar.get(Calendar.HOUR_OF_DAY) * 60 + dateCalendar.get(Calendar.MINUTE) + offset;
        dateInt = dateInt * 60;
    }


}

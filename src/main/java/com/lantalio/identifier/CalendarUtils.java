package com.lantalio.identifier;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class CalendarUtils {

    private static final String[] DATE_PATTERNS = new String[]{ "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyyMMdd" };

    public static <T> Calendar toCalendar(T data) {
        Calendar ret = null;
        Calendar instance = Calendar.getInstance();
        instance.setLenient(false);
        if (data != null) {
            if (data instanceof Calendar) {
                instance.setTimeInMillis(((Calendar) data).getTimeInMillis());
                ret = instance;
            } else if (data instanceof Date) {
                instance.setTime((Date) data);
                ret = instance;
            } else if (data instanceof Long) { // 时间毫秒数
                instance.setTimeInMillis(((Long) data).longValue());
                ret = instance;
            } else if (data instanceof String) { // 日期字符串
                String str = ((String) data);
                if (TextUtils.isEmpty(str)) {
                    return null;
                }
                try {
                    Pattern p = Pattern.compile("\\d{4}年\\d{1,2}月\\d{1,2}日"); // 未格式化的
                    Matcher m = p.matcher(str);
                    if (m.find()) {
                        if (!TextUtils.isEmpty(str)) {
                            // 分割日期字符串，如果不为3个元素则报错
                            String[] dateArr = str.split("[年月日]");
                            if (dateArr.length == 1) {
                                dateArr = str.split("-");
                            }
                            for (int i = 0; i < 3; i++) {
                                if (dateArr[i].length() == 1) {// 单个数字要前面补0，数字长度是2、3、4时，不补0
                                    String fixStr = "0" + dateArr[i];
                                    dateArr[i] = fixStr;
                                }
                            }
                            str = dateArr[0] + "-" + dateArr[1] + "-" + dateArr[2];
                        }
                        instance = parseWithPattern(str, "yyyy-MM-dd");
                    } else {
                        instance = parseWithAnyPattern(str, DATE_PATTERNS);
                    }
                    ret = instance;
                } catch (Exception e) {
                    try {
                        instance.setTimeInMillis(Long.valueOf(str));
                        ret = instance;
                    } catch (NumberFormatException e2) {
                        throw new IllegalArgumentException(e2);
                    }
                }
            } else {
                throw new IllegalArgumentException();
            }
        }
        return ret;
    }

    private static Calendar parseWithPattern(final String str, final String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            final Date date = format.parse(str);
            final Calendar result = Calendar.getInstance();
            result.setLenient(false);
            result.setTimeInMillis(date.getTime());
            return result;
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Calendar parseWithAnyPattern(final String str, final String[] pettern) {
        for (final String pt : pettern) {
            try {
                return parseWithPattern(str, pt);
            } catch (final Exception e) {
                // Ignore
            }
        }
        throw new IllegalArgumentException();
    }

    /**
     * 获得现在时间的日历对象
     */
    public static Calendar now() {
        Calendar calendar = Calendar.getInstance();
        calendar.setLenient(false);
        calendar.setTimeInMillis(calendar.getTimeInMillis());
        return calendar;
    }

    public static long daysBetween(Calendar calendar, Calendar calendar1) {
        long intervalDays = 0L;
        if(calendar != null && calendar1 != null) {
            long midStamp = 86400000L;
            intervalDays = Math.abs(calendar.getTimeInMillis() - calendar1.getTimeInMillis()) / midStamp;
        }
        return intervalDays;
    }
}

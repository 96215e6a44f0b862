/*
 * Date-time helpers on a Fragment base class: one formats the current time, and two parse a pair
 * of "yyyy-MM-dd HH:mm:ss" strings and return an int code, where 0 means a parse failed. Each call
 * builds its own SimpleDateFormat, so calls share no formatter.
 */
package com.xy.zuoyebao.live.fragment;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseTimeFragment extends Fragment {

    /**
     * 获取当前时间，格式为空时使用"yyyy-MM-dd HH:mm:ss"
     */
    public static String getCurrentDateString(String s) {
        String dateformat = s;
        // TextUtils.isEmpty is true for both null and "", so either falls back to the default
        // pattern; an invalid non-empty pattern makes applyPattern throw IllegalArgumentException.
        if (TextUtils.isEmpty(s))
            dateformat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern(dateformat);
        return sdf.format(new Date());
    }


    /**
     * 判断两个时间相差是否超过10分钟
     * @param startTime 格式"yyyy-MM-dd HH:mm:ss"
     * @param endTime 格式"yyyy-MM-dd HH:mm:ss"
     * @return 0 解析失败
     * 1 endTime 比 startTime 晚10分钟以上
     * 2 其他情况
     */
    public static int getClassStrat10(String startTime, String endTime) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        try {
            Date d1 = df.parse(startTime);
            long endTimes = df.parse(endTime).getTime();
            long startTimes = d1.getTime();
            // The test is strict: 10:00:00 to 10:10:00 is exactly 600000 ms and returns 2, while
            // 10:10:01 gives 601000 and returns 1; an endTime before startTime also returns 2.
            if (endTimes - startTimes > 10 * 60 * 1000){
                return 1;
            }else {
                return 2;
            }
        } catch (ParseException e) {
            // A parse failure on either string ends here and falls through to return 0.
            e.printStackTrace();
        }
        //解析失败
        return 0;
    }

    /**
     * 时间比较
     * @param startTime 格式"yyyy-MM-dd HH:mm:ss"
     * @param endTime 格式"yyyy-MM-dd HH:mm:ss"
     * @return 0 执行错误
     * 1 endTime 早于 startTime
     * 2 endTime 等于 startTime
     * 3 endTime 晚于 startTime
     */
    public int getTimeCompareSize(String startTime ,String endTime){
        int result = 0;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        Date dateFst;
        Date dateSnd;
        try {
            dateFst = df.parse(startTime);
            dateSnd = df.parse(endTime);
            // The three branches cover every ordering, so once both parses succeed the result is
            // 1, 2 or 3; it stays 0 only when a parse throws.
            if (dateSnd.getTime() < dateFst.getTime()) {
                result = 1;
            } else if (dateSnd.getTime() == dateFst.getTime()) {
                result = 2;
            } else if (dateSnd.getTime() > dateFst.getTime()) {
                result = 3;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

}

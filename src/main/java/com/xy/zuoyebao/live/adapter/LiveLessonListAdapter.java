/*
 * Fills each live-lesson row from a ResultBean, turning null text fields into empty strings, and
 * labels the row with a status computed from the current clock. getStatusname first asks
 * BaseTimeFragment whether the lesson is far enough off. It then compares exact parsed times to
 * pick coming, live or ended. getStatusText maps that number to a label.
 */
package com.xy.zuoyebao.live.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.live.bean.LiveLessonBean;
import com.xy.zuoyebao.live.fragment.BaseTimeFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 外教直播课列表：课程名、老师、时间、内容和课程状态。
 */
public class LiveLessonListAdapter extends BaseQuickAdapter<LiveLessonBean.ResultBean, BaseViewHolder> {

    /** 开课前 10 分钟以上：未开始，点击看课前资料 */
    public static final int STATUS_NOT_STARTED = 0;
    /** 开课前 10 分钟内：可以进入教室 */
    public static final int STATUS_COMING = 1;
    /** 上课中 */
    public static final int STATUS_LIVE = 2;
    /** 已结束 */
    public static final int STATUS_ENDED = 3;

    public LiveLessonListAdapter(int layoutResId, @Nullable List<LiveLessonBean.ResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveLessonBean.ResultBean item) {
        helper.setText(R.id.livelesson_coursename, textOf(item.getCourseName()));
        helper.setText(R.id.livelesson_teachername, "老师：" + textOf(item.getTeacherName()));
        helper.setText(R.id.livelesson_time, textOf(item.getStartTime()) + " - " + textOf(item.getEndTime()));
        helper.setText(R.id.livelesson_content, textOf(item.getContent()));
        // The status is recomputed each time a row binds, so the label only changes on screen when
        // rows are rebound.
        helper.setText(R.id.livelesson_status, getStatusText(getStatusname(item.getStartTime(), item.getEndTime())));
    }

    /**
     * 按当前时间算课程状态。
     * @param startTime 格式"yyyy-MM-dd HH:mm:ss"
     * @param endTime 格式"yyyy-MM-dd HH:mm:ss"
     * @return 0 未开始（距开课 10 分钟以上，或没有开课时间、时间无法解析），1 即将开始，2 上课中，3 已结束
     */
    public int getStatusname(String startTime, String endTime) {
        if (startTime == null) {
            return STATUS_NOT_STARTED;
        }
        String now = BaseTimeFragment.getCurrentDateString(null);
        // 1 表示开课时间比现在晚 10 分钟以上
        if (BaseTimeFragment.getClassStrat10(now, startTime) != 2) {
            return STATUS_NOT_STARTED;
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long nowTimes = df.parse(now).getTime();
            // Past the check above: start 10:00 with now 09:55 gives COMING; now 10:20 with end
            // 10:45 gives LIVE; now 10:50 gives ENDED.
            if (nowTimes < df.parse(startTime).getTime()) {
                return STATUS_COMING;
            }
            // A null endTime never counts as ended, so such a lesson stays LIVE once it has
            // started.
            if (endTime != null && nowTimes > df.parse(endTime).getTime()) {
                return STATUS_ENDED;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return STATUS_LIVE;
    }

    private static String getStatusText(int status) {
        switch (status) {
            case STATUS_COMING:
                return "即将开始";
            case STATUS_LIVE:
                return "进入教室";
            case STATUS_ENDED:
                return "已结束";
            default:
                return "课前预习";
        }
    }

    private static String textOf(String s) {
        return s == null ? "" : s;
    }
}

/*
 * Binds one ended lesson per row, showing null fields as empty text with fixed prefixes for
 * teacher and attendance. It also registers the review and playback buttons as child views, whose
 * taps the adapter passes on.
 */
package com.xy.zuoyebao.live.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.live.bean.LiveLessonBean;

import java.util.List;

/**
 * 已结束的外教课列表：课程名、老师、时间、考勤，以及"评价""回看"两个按钮。
 */
public class LiveLessonListEndAdapter extends BaseQuickAdapter<LiveLessonBean.ResultBean, BaseViewHolder> {

    public LiveLessonListEndAdapter(int layoutResId, @Nullable List<LiveLessonBean.ResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveLessonBean.ResultBean item) {
        helper.setText(R.id.livelesson_coursename, textOf(item.getCourseName()));
        helper.setText(R.id.livelesson_teachername, "老师：" + textOf(item.getTeacherName()));
        helper.setText(R.id.livelesson_time, textOf(item.getStartTime()) + " - " + textOf(item.getEndTime()));
        // Attendance is shown as the raw string from the bean, after its label.
        helper.setText(R.id.livelesson_attendance, "考勤：" + textOf(item.getAttendance()));
        // 两个按钮交给 setOnItemChildClickListener 处理
        helper.addOnClickListener(R.id.livelesson_comment, R.id.livelesson_playback);
    }

    private static String textOf(String s) {
        return s == null ? "" : s;
    }
}

/*
 * Shared lookup tables for the classroom module: integer and string codes for user roles,
 * classroom providers, class types, attendance, gender, device and feedback kinds, each paired
 * where needed with a static switch or HashMap that turns a code into its Chinese display label.
 * The @IntDef and @StringDef annotations have SOURCE retention, so they only guide lint; at
 * runtime any int or String can reach these methods and maps. That is why every switch ends in a
 * default label, and why a HashMap lookup returns null for an unknown key. The maps are static and
 * shared, so a put or remove on one is seen by every caller.
 */
package com.solsavio.paintboard.ffsdk;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class FFMaps {

    /**
     * Role codes for the signed-in user; VCHelper treats only the value 2 (the student code) as a
     * join with explicit parameters, and every other role joins through the url query.
     */
    @IntDef({
            USER_TYPE_TEACHER
            , USER_TYPE_STUDENT
            , USER_TYPE_MONITOR
            , USER_TYPE_ASSISTANT
            , USER_TYPE_CLASSROOM
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface UserType {}
    public static final int USER_TYPE_TEACHER = 1;//老师（含兼职老师、管理员）
    public static final int USER_TYPE_STUDENT = 2;//学生
    public static final int USER_TYPE_MONITOR = 3;//课管
    public static final int USER_TYPE_ASSISTANT = 4;//助教
    public static final int USER_TYPE_CLASSROOM = 5;//教室端

    /**
     * Provider identifiers are plain String values, so a code matches only the exact lowercase
     * text below, not the constant name.
     */
    @StringDef({
            VC_TYPE_CLASS_IN
            , VC_TYPE_ECLASS
            , VC_TYPE_LIVE_CLOUD
            , VC_TYPE_FB_CLASS
            , VC_TYPE_TALKCLOUD
            , VC_TYPE_ZOOM
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface VcType {}
    public static final String VC_TYPE_CLASS_IN = "classin";//ClassIn
    public static final String VC_TYPE_ECLASS = "eclass";//易课
    public static final String VC_TYPE_LIVE_CLOUD = "weclassroom";//微吼
    public static final String VC_TYPE_FB_CLASS = "fb_class";//angel
    public static final String VC_TYPE_TALKCLOUD = "talkcloud";//tk
    public static final String VC_TYPE_ZOOM = "zoom";//zoom

    /**
     * Labels a class type by switching on the CLASS_TYPE constants declared further down; the
     * forward reference compiles because they are compile-time constants. Any other value keeps
     * its raw number in the label, for example 4 returns "未知(4)".
     */
    public static String classType2String(@ClassType int classType) {
        switch (classType) {
            case CLASS_TYPE_1V1:
                return "一对一";
            case CLASS_TYPE_1V2:
                return "一对二";
            case CLASS_TYPE_1VN:
                return "大班课";
            case CLASS_TYPE_CLASSROOM:
                return "一对多";
            case CLASS_TYPE_PUBLIC:
                return "公开课";
            default:
                return "未知("+classType+")";
        }
    }

    @IntDef({
            CLASS_TYPE_1V1
            , CLASS_TYPE_1VN
            , CLASS_TYPE_PUBLIC
            , CLASS_TYPE_CLASSROOM
            , CLASS_TYPE_1V2
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ClassType {}
    /**
     * Class type codes are not contiguous (1, 2, 3, 6 and 8), so they cannot be used as array
     * indexes or checked as a range.
     */
    public static final int CLASS_TYPE_1V1 = 1;//1对1
    public static final int CLASS_TYPE_1V2 = 8;//1對2
    public static final int CLASS_TYPE_1VN = 2;//1对n，班级课
    public static final int CLASS_TYPE_PUBLIC = 3;//公开课
    public static final int CLASS_TYPE_CLASSROOM = 6;//教室场景

    @IntDef({
            ATTENDANCE_PENDING
            , ATTENDANCE_COMPLETE
            , ATTENDANCE_LATE
            , ATTENDANCE_ABSENT
            , ATTENDANCE_CANCELED
            , ATTENDANCE_REARRANGE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Attendance {}
    public static final int ATTENDANCE_PENDING = 1;
    public static final int ATTENDANCE_COMPLETE = 2;
    public static final int ATTENDANCE_LATE = 3;
    public static final int ATTENDANCE_ABSENT = 4;
    public static final int ATTENDANCE_CANCELED = 5;
    public static final int ATTENDANCE_REARRANGE = 6;

    @NonNull
    public static String parseAttendance2String(@Attendance int attendance) {
        switch (attendance) {
            case ATTENDANCE_PENDING:
                return "待上课";
            case ATTENDANCE_COMPLETE:
                return "完成";
            case ATTENDANCE_LATE:
                return "迟到";
            case ATTENDANCE_ABSENT:
                return "缺席";
            case ATTENDANCE_CANCELED:
                return "取消";
            case ATTENDANCE_REARRANGE:
                return "教材重上";
            case 7:
                return "教材顺延";
            case 9:
                return "完成教材";
            case 10:
                return "跳过教材";
            default:
                return "未知";
        }
    }

    @ClassType
    public static final int DEVICE_TEST_CLASS_ID = 32;//特殊教室用于老师设备测试，登录后会直接进入

    @IntDef({GENDER_ALL, GENDER_MALE, GENDER_FEMALE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Gender {}
    /**
     * GENDER_ALL is 0 and maps to an empty string in gender2String, so a view showing that label
     * gets blank text rather than a word.
     */
    public static final int GENDER_ALL = 0;
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;
    /**
     * An instance method, so unlike the static converters it needs an FFMaps object; values
     * outside 0 to 2 return "未知".
     */
    public String gender2String(@Gender int gender) {
        switch (gender) {
            case GENDER_MALE:
                return "男";
            case GENDER_FEMALE:
                return "女";
            case GENDER_ALL:
                return "";
            default:
                return "未知";
        }
    }

    @IntDef({VIDEO_BUTTON_STATUS_NO_SHOW, VIDEO_BUTTON_STATUS_VIDEO_CREATING, VIDEO_BUTTON_STATUS_SHOW_VIDEO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface VideoButtonStatus {}
    public static final int VIDEO_BUTTON_STATUS_NO_SHOW = 1; // 不显示
    public static final int VIDEO_BUTTON_STATUS_VIDEO_CREATING = 2; // 显示教室制作中
    public static final int VIDEO_BUTTON_STATUS_SHOW_VIDEO = 3; // 显示期望视频

    /**
     * Tag id to label for teacher evaluations, ids 1 to 30. Labels repeat across ids (1 and 7 are
     * both "没耐心"), so a tag must be identified by its id, never by its text. Double-brace
     * initialization makes each of these maps an anonymous HashMap subclass.
     */
    public static final HashMap<Integer, String> teacherEvaluationTagMap = new HashMap<Integer, String>() {{
        put(1, "没耐心");
        put(2, "态度散漫");
        put(3, "未完成课件");
        put(4, "无互动");
        put(5, "口音严重");
        put(6, "语速太快/慢");

        put(7, "没耐心");
        put(8, "态度散漫");
        put(9, "未完成课件");
        put(10, "基本无互动");
        put(11, "有口音");
        put(12, "听不懂");

        put(13, "态度散漫");
        put(14, "语速太快/慢");
        put(15, "互动欠缺");
        put(16, "个别发音有口音");
        put(17, "枯燥无味");

        put(18, "有亲和力");
        put(19, "课堂氛围好");
        put(20, "语速适中");
        put(21, "发音标准");
        put(22, "有耐心");
        put(23, "时间分配合理");

        put(24, "有耐心");
        put(25, "有亲和力");
        put(26, "课堂氛围好");
        put(27, "善于启发");
        put(28, "讲解清晰");
        put(29, "肢体语言丰富");
        put(30, "有知识拓展");
    }};

    /**
     * Splits the tag ids into five groups keyed 1 to 5; together the lists cover ids 1 to 30 with
     * each id in exactly one group, so a new tag needs an entry in both maps. The Arrays.asList
     * lists are fixed-size, and add or remove on them throws UnsupportedOperationException.
     */
    public static HashMap<Integer, List<Integer>> teacherEvaluationTagGroupMap = new HashMap<Integer, List<Integer>>() {{
        put(1, Arrays.asList(1, 2, 3, 4, 5, 6));
        put(2, Arrays.asList(7, 8, 9, 10, 11, 12));
        put(3, Arrays.asList(13, 14, 15, 16, 17));
        put(4, Arrays.asList(18, 19, 20, 21, 22, 23));
        put(5, Arrays.asList(24, 25, 26, 27, 28, 29, 30));
    }};

    /**
     * 教师评价总体评分
     */
    public static HashMap<Integer, String> teacherEvaluationMap = new HashMap<Integer, String>() {{
        // Scores run from 1, worst, to 5, best; netEnvEvaluationMap and materialEvaluationMap use
        // the same 1 to 5 scale.
        put(1, "非常差");
        put(2, "差");
        put(3, "一般");
        put(4, "好");
        put(5, "非常好");
    }};

    /**
     * 网络环境评分
     */
    public static HashMap<Integer, String> netEnvEvaluationMap = new HashMap<Integer, String>() {{
        put(1, "十分卡顿");
        put(2, "偶有问题");
        put(3, "一般");
        put(4, "顺畅");
        put(5, "非常流畅");
    }};

    /**
     * 教材评分
     */
    public static HashMap<Integer, String> materialEvaluationMap = new HashMap<Integer, String>() {{
        put(1, "乏味难理解");
        put(2, "难易不适");
        put(3, "学有所获");
        put(4, "难易适中");
        put(5, "非常有趣");
    }};

    // 所有教师证书
    public static HashMap<Integer, String> allTeacherCertificates = new HashMap<Integer, String>() {{
        put(1, "TOEFL");
        put(2, "IELTS");
        put(3, "TESOL");
        put(4, "CELTA");
        put(5, "Other");
        put(6, "TEFL");
        put(7, "TKT");
    }};

    /**
     * 在后台生效的教师证书
     */
    public static HashMap<Integer, String> InEffectTeacherCertificates = new HashMap<Integer, String>() {{
        // A subset of allTeacherCertificates with the same ids and names (3, 4, 6, 7); an id added
        // there is not included here unless it is added to this map as well.
        put(3, "TESOL");
        put(4, "CELTA");
        put(6, "TEFL");
        put(7, "TKT");
    }};

    @IntDef({DEVICE_IPHONE, DEVICE_IPAD, DEVICE_ANDROID, DEVICE_PAD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DeviceType {}
    public static final int DEVICE_IPHONE = 1;
    public static final int DEVICE_IPAD = 2;
    public static final int DEVICE_ANDROID = 3;
    public static final int DEVICE_PAD = 4;

    /**
     * Keys are literal copies of the DEVICE_* values, and the feedback maps below copy the
     * FEEDBACK_* values the same way, so renumbering a constant does not update its map.
     */
    public static HashMap<Integer, String> deviceTypes = new HashMap<Integer, String>() {{
        put(1, "iPhone");
        put(2, "iPad");
        put(3, "Android");
        put(4, "Pad");

    }};

    @IntDef({FEEDBACK_TYPE_SYSTEM, FEEDBACK_TYPE_TEACHER, FEEDBACK_TYPE_OTHER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FeedBackType {}
    public static final int FEEDBACK_TYPE_SYSTEM = 1;
    public static final int FEEDBACK_TYPE_TEACHER = 2;
    public static final int FEEDBACK_TYPE_OTHER = 3;

    public static HashMap<Integer, String> feedBackTypes = new HashMap<Integer, String>() {{
        put(1, "系统");
        put(2, "外教");
        put(3, "其它");
    }};

    @IntDef({FEEDBACK_STATUS_NO_REPLY, FEEDBACK_STATUS_REPLIED, FEEDBACK_STATUS_CLOSED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FeedbackStatus {}
    public static final int FEEDBACK_STATUS_NO_REPLY = 1;
    public static final int FEEDBACK_STATUS_REPLIED = 2;
    public static final int FEEDBACK_STATUS_CLOSED = 3;

    public static HashMap<Integer, String> feedbackStatuses = new HashMap<Integer, String>() {{
        put(1, "未回复");
        put(2, "已回复");
        put(3, "已关闭");
    }};

    public static final int ORDER_STATUS_CANCELED = 3;
}

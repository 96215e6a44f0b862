/*
 * The outer class has no fields of its own. Each ResultBean holds one lesson's id, names, text and
 * time strings, with attendance kept as a string.
 */
package com.xy.zuoyebao.live.bean;

/**
 * 直播课程列表（接口 courses）：result 数组的每一项是一个 ResultBean。
 */
public class LiveLessonBean {

    /**
     * 一节课。时间格式均为"yyyy-MM-dd HH:mm:ss"。
     */
    public static class ResultBean {
        /**
         * Stays 0 when never set.
         */
        private int classId;
        private String classesName;
        private String courseName;
        private String teacherName;
        private String content;
        /**
         * LiveLessonListAdapter.getStatusname parses this with yyyy-MM-dd HH:mm:ss; null makes the
         * lesson count as not started.
         */
        private String startTime;
        /**
         * A null end time means the lesson is never reported as ended.
         */
        private String endTime;
        /** 考勤，作为字符串传给回看页 */
        private String attendance;

        public int getClassId() {
            return classId;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }

        public void setClassesName(String classesName) {
            this.classesName = classesName;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getAttendance() {
            return attendance;
        }

        public void setAttendance(String attendance) {
            this.attendance = attendance;
        }
    }
}

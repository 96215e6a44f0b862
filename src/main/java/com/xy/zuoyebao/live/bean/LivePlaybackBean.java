/*
 * Plain data holder for the playback screen: one ResultBean with student and course strings,
 * behaviour flags and codes, the video address, a word list, a sentence-error list and the
 * teacher's feedback. The lists start as empty ArrayLists, so reading them before any setter runs
 * gives an empty list rather than null.
 */
package com.xy.zuoyebao.live.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程回看（接口 courseReplay）的返回：课堂表现、发音错误单词、句型错误、老师评语和视频地址。
 */
public class LivePlaybackBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private String studentName;
        private String courseName;
        private String courseTime;
        /** 是否正常佩戴耳机 */
        private boolean headphone;
        /** 1 坐姿端正，其他为前倾 */
        private int posture;
        private boolean disturbingTheClass;
        /** 0 注意力集中，1 课堂进食，2 课堂玩耍，3 经常跑开 */
        private int distracted;
        /** 1 参与度高，2 普通，3 需要加强 */
        private int participation;
        private String videoUrl;
        /** 发音错误的单词；接口没有给出时为空列表 */
        private List<String> vocabularyPronunciations = new ArrayList<>();
        /** 句型错误；接口没有给出时为空列表 */
        private List<SentencesBean> sentences = new ArrayList<>();
        /** 老师评语，HTML 文本 */
        private String feedBack;

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getCourseTime() {
            return courseTime;
        }

        public void setCourseTime(String courseTime) {
            this.courseTime = courseTime;
        }

        public boolean isHeadphone() {
            return headphone;
        }

        public void setHeadphone(boolean headphone) {
            this.headphone = headphone;
        }

        public int getPosture() {
            return posture;
        }

        public void setPosture(int posture) {
            this.posture = posture;
        }

        public boolean isDisturbingTheClass() {
            return disturbingTheClass;
        }

        public void setDisturbingTheClass(boolean disturbingTheClass) {
            this.disturbingTheClass = disturbingTheClass;
        }

        public int getDistracted() {
            return distracted;
        }

        public void setDistracted(int distracted) {
            this.distracted = distracted;
        }

        public int getParticipation() {
            return participation;
        }

        public void setParticipation(int participation) {
            this.participation = participation;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public List<String> getVocabularyPronunciations() {
            return vocabularyPronunciations;
        }

        /**
         * Stores the given list reference, so passing null replaces the empty default with null.
         */
        public void setVocabularyPronunciations(List<String> vocabularyPronunciations) {
            this.vocabularyPronunciations = vocabularyPronunciations;
        }

        public List<SentencesBean> getSentences() {
            return sentences;
        }

        /**
         * As above, a null argument replaces the empty-list default with null.
         */
        public void setSentences(List<SentencesBean> sentences) {
            this.sentences = sentences;
        }

        public String getFeedBack() {
            return feedBack;
        }

        public void setFeedBack(String feedBack) {
            this.feedBack = feedBack;
        }

        /**
         * 一条句型错误。
         */
        public static class SentencesBean {
            private String content;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}

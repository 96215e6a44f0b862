/*
 * Plain data holder for a lesson review: the outer object wraps one ResultBean. That ResultBean
 * holds five score-and-description pairs plus four free-text summary fields. Every ResultBean
 * field is a String that stays null until its setter runs, so callers must handle null before
 * display.
 */
package com.xy.zuoyebao.live.bean;

/**
 * 老师课后评价（接口 courseReviews）的返回。分数按字符串保存，整数或小数都原样显示。
 */
public class LiveCommentBean {

    /**
     * Null until setResult is called; getResult does not create one on demand.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * 五项能力的分数和说明，以及总评、优点、待提高和学习计划。
     */
    public static class ResultBean {
        /**
         * Each ability has a score field and a matching Desc field; this pair and the four pairs
         * below follow the same pattern, with no link enforced between score and text.
         */
        private String comprehension;
        /**
         * Description text for the score above; it may be null even when the score is set.
         */
        private String comprehensionDesc;
        private String pronunciation;
        private String pronunciationDesc;
        private String vocabulary;
        private String vocabularyDesc;
        private String grammar;
        private String grammarDesc;
        private String fluency;
        private String fluencyDesc;
        /**
         * The remaining four fields are free text with no matching Desc field.
         */
        private String overallRating;
        private String goodPoints;
        private String needToImprove;
        private String progressPlan;

        public String getComprehension() {
            return comprehension;
        }

        public void setComprehension(String comprehension) {
            this.comprehension = comprehension;
        }

        public String getComprehensionDesc() {
            return comprehensionDesc;
        }

        public void setComprehensionDesc(String comprehensionDesc) {
            this.comprehensionDesc = comprehensionDesc;
        }

        public String getPronunciation() {
            return pronunciation;
        }

        public void setPronunciation(String pronunciation) {
            this.pronunciation = pronunciation;
        }

        public String getPronunciationDesc() {
            return pronunciationDesc;
        }

        public void setPronunciationDesc(String pronunciationDesc) {
            this.pronunciationDesc = pronunciationDesc;
        }

        public String getVocabulary() {
            return vocabulary;
        }

        public void setVocabulary(String vocabulary) {
            this.vocabulary = vocabulary;
        }

        public String getVocabularyDesc() {
            return vocabularyDesc;
        }

        public void setVocabularyDesc(String vocabularyDesc) {
            this.vocabularyDesc = vocabularyDesc;
        }

        public String getGrammar() {
            return grammar;
        }

        public void setGrammar(String grammar) {
            this.grammar = grammar;
        }

        public String getGrammarDesc() {
            return grammarDesc;
        }

        public void setGrammarDesc(String grammarDesc) {
            this.grammarDesc = grammarDesc;
        }

        public String getFluency() {
            return fluency;
        }

        public void setFluency(String fluency) {
            this.fluency = fluency;
        }

        public String getFluencyDesc() {
            return fluencyDesc;
        }

        public void setFluencyDesc(String fluencyDesc) {
            this.fluencyDesc = fluencyDesc;
        }

        public String getOverallRating() {
            return overallRating;
        }

        public void setOverallRating(String overallRating) {
            this.overallRating = overallRating;
        }

        public String getGoodPoints() {
            return goodPoints;
        }

        public void setGoodPoints(String goodPoints) {
            this.goodPoints = goodPoints;
        }

        public String getNeedToImprove() {
            return needToImprove;
        }

        public void setNeedToImprove(String needToImprove) {
            this.needToImprove = needToImprove;
        }

        public String getProgressPlan() {
            return progressPlan;
        }

        public void setProgressPlan(String progressPlan) {
            // Setters store the given reference as is; passing null clears the field.
            this.progressPlan = progressPlan;
        }
    }
}

/*
 * Models the make-plan questionnaire as Gson reads it. The root holds question_list. Each Question
 * holds its text, a chosen answer, a key and answer_list. Each Answer carries an id, a name and
 * one picture per sex. All three classes are Serializable, so the whole tree can be passed on with
 * Java serialization.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.home.plan;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * The questions of the make-plan flow.
 */
public class MakePlanQuestion implements Serializable {
    /**
     * A missing question_list key leaves this null, not an empty list, so a reader that iterates
     * it needs a null check first.
     */
    @SerializedName("question_list")
    private List<Question> questionList;

    public List<Question> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<Question> questionList) {
        this.questionList = questionList;
    }

    /**
     * One question with its possible answers.
     */
    public static class Question implements Serializable {
        private String question;
        /**
         * A single string next to answerList, filled from the key answer; nothing here ties it to
         * an entry of answerList.
         */
        private String answer;
        private String key;
        @SerializedName("answer_list")
        private List<Answer> answerList;

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public List<Answer> getAnswerList() {
            return answerList;
        }

        public void setAnswerList(List<Answer> answerList) {
            this.answerList = answerList;
        }
    }

    /**
     * One answer; the picture shown depends on the user's sex.
     */
    public static class Answer implements Serializable {
        private String id;
        private String name;
        /**
         * boy_pic and girl_pic fill these two fields; AIMakePlanQuestion.AIAnswer holds the same
         * fields but reads them from boy_img and girl_img.
         */
        @SerializedName("boy_pic")
        private String boyPic;
        @SerializedName("girl_pic")
        private String girlPic;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBoyPic() {
            return boyPic;
        }

        public void setBoyPic(String boyPic) {
            this.boyPic = boyPic;
        }

        public String getGirlPic() {
            return girlPic;
        }

        public void setGirlPic(String girlPic) {
            this.girlPic = girlPic;
        }
    }

}

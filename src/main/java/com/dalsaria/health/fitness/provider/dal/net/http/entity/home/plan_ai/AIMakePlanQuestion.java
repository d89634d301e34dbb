/*
 * Holds one question from the AI plan tags together with its answers, as Gson builds it from JSON.
 * Its field names follow MakePlanQuestion, but SerializedName maps them to the AI server's keys,
 * so code can read both question types through the same getter names.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.home.plan_ai;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * One question of the AI plan tags (/v100/plan/tag).
 */
public class AIMakePlanQuestion implements Serializable {
    private String id;
    private String question;
    /**
     * The JSON key desc fills answer, and answers fills aiAnswerList.
     */
    @SerializedName("desc")
    private String answer;
    /**
     * A missing answers key leaves this list null rather than empty.
     */
    @SerializedName("answers")
    private List<AIAnswer> aiAnswerList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public List<AIAnswer> getAiAnswerList() {
        return aiAnswerList;
    }

    public void setAiAnswerList(List<AIAnswer> aiAnswerList) {
        this.aiAnswerList = aiAnswerList;
    }

    /**
     * One answer with an id, a name and two pictures, shaped like MakePlanQuestion.Answer but read
     * from boy_img and girl_img instead of boy_pic and girl_pic.
     */
    public static class AIAnswer implements Serializable {
        private String id;
        private String name;
        @SerializedName("boy_img")
        private String boyPic;
        @SerializedName("girl_img")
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

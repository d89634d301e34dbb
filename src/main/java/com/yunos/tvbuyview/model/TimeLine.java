package com.yunos.tvbuyview.model;

import java.util.List;

/**
 * A point of a video's watch-and-buy timeline: from startTime to endTime (seconds of the video)
 * the goods of query q or id are shown; actorName and categories narrow them.
 */
public class TimeLine {

    private String startTime;
    private String endTime;
    private String q;
    private String id;
    private List<String> actorName;
    private String categories;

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

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<String> getActorName() {
        return actorName;
    }

    public void setActorName(List<String> actorName) {
        this.actorName = actorName;
    }

    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }
}

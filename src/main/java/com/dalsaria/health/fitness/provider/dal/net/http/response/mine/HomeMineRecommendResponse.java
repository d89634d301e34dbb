/*
 * Wraps the recommended list for the mine page: data holds RecommendData, whose list reuses the
 * TrainRecord database model as the JSON item type.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.mine;

import com.dalsaria.health.fitness.provider.dal.db.model.TrainRecord;
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;
import java.io.Serializable;
import java.util.List;

/**
 * Courses recommended on the mine page.
 */
public class HomeMineRecommendResponse extends BaseHttpResponse {
    private RecommendData data;

    public RecommendData getData() {
        return data;
    }

    public void setData(RecommendData data) {
        this.data = data;
    }

    public static class RecommendData implements Serializable {
        /**
         * Gson fills TrainRecord objects straight from JSON, so that class's field names and
         * annotations decide which keys are read; a missing list key leaves null.
         */
        private List<TrainRecord> list;

        public List<TrainRecord> getList() {
            return list;
        }

        public void setList(List<TrainRecord> list) {
            this.list = list;
        }
    }

}

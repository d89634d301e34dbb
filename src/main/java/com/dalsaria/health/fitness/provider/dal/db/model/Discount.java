/*
 * Serializable entity holding a text discountId and a nullable Integer showTimes. Discount_RORM,
 * in the same package, reads and writes these package-private fields directly, so renaming them or
 * making them private breaks that class.
 */
package com.dalsaria.health.fitness.provider.dal.db.model;

import com.wangjie.rapidorm.a.a.a_2;
import com.wangjie.rapidorm.a.a.c_2;

import java.io.Serializable;

@c_2
public class Discount implements Serializable{

    @a_2(b=true)
    String discountId;
    @a_2
    Integer showTimes;


    public String getDiscountId() {
        return discountId;
    }

    public void setDiscountId(String discountId) {
        this.discountId = discountId;
    }

    public Integer getShowTimes() {
        return showTimes;
    }

    public void setShowTimes(Integer showTimes) {
        this.showTimes = showTimes;
    }


}

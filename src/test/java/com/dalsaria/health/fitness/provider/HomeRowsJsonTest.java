/*
 * Checks how the adapted Gson from GsonHolder reads a home list. A row's items are parsed into the
 * item class its type selects, here a difficulty-level item for type 12. A row with no type field
 * ends up with an empty item list, even though its JSON carries an item.
 */
package com.dalsaria.health.fitness.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonDataRoot;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonDiffLevelItem;
import com.dalsaria.health.fitness.provider.json.config.GsonHolder;

import org.junit.Test;

public class HomeRowsJsonTest {

    @Test
    public void aRowIsReadByItsTypeAndARowWithoutTypeKeepsNoItems() {
        HomeCommonDataRoot root = GsonHolder.getAdaptedGson().fromJson("{\"list\":["
                + "{\"id\":\"a\",\"type\":12,\"items\":[{\"title\":\"初级\",\"desc\":\"零基础\"}]},"
                + "{\"id\":\"b\",\"items\":[{\"title\":\"?\"}]}]}", HomeCommonDataRoot.class);
        assertEquals("零基础", ((HomeCommonDiffLevelItem) root.getList().get(0).getItems().get(0)).getDesc());
        assertTrue(root.getList().get(1).getItems().isEmpty());
    }
}

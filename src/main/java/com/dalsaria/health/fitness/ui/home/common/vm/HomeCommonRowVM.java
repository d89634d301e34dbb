/*
 * Wraps one home-row entity and turns its raw items into typed lists for display, built lazily on
 * first request and then cached. Before use, each item is stamped with the row's id, the tab
 * entity given at construction and the row type. getViewType exposes the row type and falls back
 * to the UNKNOWN code.
 */
package com.dalsaria.health.fitness.ui.home.common.vm;

import com.dalsaria.health.fitness.provider.bll.vm.VM;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.HomeTabItemEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonRowEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonRowItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonRowType;
import com.dalsaria.xfunc.func.XFunc1;

import java.util.ArrayList;
import java.util.List;

public class HomeCommonRowVM extends VM<HomeCommonRowEntity> {
    private List itemList;
    private List itemVMList;

    private HomeTabItemEntity tabItemEntity;

    public HomeCommonRowVM(HomeCommonRowEntity entity, HomeTabItemEntity tabItemEntity) {
        super(entity);
        this.tabItemEntity = tabItemEntity;
    }

    /**
     * Delegates with an empty position string and shares the same cache, so whichever getItemList
     * call runs first decides the contents.
     */
    public <T> List<T> getItemList(Class<T> cls) {
        return getItemList(cls, "");
    }

    /**
     * Built once: the class and factory of the first call fix the cached list, and later calls
     * return it unchanged. An item whose cast or factory call throws is skipped, so 5 items with
     * one bad item yield 4 view models. A null item list yields an empty list, not null.
     */
    public <T, V> List<V> getItemVMList(Class<T> cls, XFunc1<T, V> vmFactory) {
        if (itemVMList == null) {
            List<HomeCommonRowItem> items = getModel().getItems();
            itemVMList = new ArrayList();
            if (items != null) {
                for (HomeCommonRowItem item : items) {
                    try {
                        item.setRowId(getModel().getId());
                        item.setTabItemEntity(tabItemEntity);
                        item.setType(getModel().getType());
                        itemVMList.add(vmFactory.call(cls.cast(item)));
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
        return itemVMList;
    }

    /**
     * Stores the cast items themselves and also stamps the given position on each. An item that
     * fails the cast is dropped without notice.
     */
    public <T> List<T> getItemList(Class<T> cls, String modelPos) {
        if (itemList == null) {
            List<HomeCommonRowItem> items = getModel().getItems();
            itemList = new ArrayList();
            if (items != null) {
                for (HomeCommonRowItem item : items) {
                    try {
                        item.setModelPos(modelPos);
                        item.setRowId(getModel().getId());
                        item.setTabItemEntity(tabItemEntity);
                        item.setType(getModel().getType());
                        itemList.add(cls.cast(item));
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
        return itemList;
    }

    @Override
    public int getViewType() {
        return getModel().getType(HomeCommonRowType.UNKNOWN.getCode());
    }
}

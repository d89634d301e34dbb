/*
 * Wraps an AIThemeDetailFeed so the detail list can get its view type and typed lists of its
 * items. Each list is built on first request and then cached. Later calls return the cached list
 * whatever class, mapper or position they pass. Items whose cast fails are skipped, so a mixed
 * feed yields only the matching items.
 */
package com.dalsaria.health.fitness.ui.detail_ai.vm;

import com.dalsaria.health.fitness.provider.bll.vm.VM;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.AIThemeDetailFeed;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.AIThemeDetailFeedItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item.AIThemeDetailItemType;
import com.dalsaria.xfunc.func.XFunc1;

import java.util.ArrayList;
import java.util.List;

public class AIThemeDetailFeedVM extends VM<AIThemeDetailFeed> {

    /**
     * Both getItemList overloads fill and return this one list, so whichever runs first decides
     * its contents.
     */
    private List itemList;
    private List itemVMList;

    public AIThemeDetailFeedVM(AIThemeDetailFeed aiThemeDetailFeed) {
        super(aiThemeDetailFeed);
    }

    /**
     * When the model has no items, the result is an empty list, and that empty list is cached too.
     */
    public <T> List<T> getItemList(Class<T> cls) {
        if (itemList == null) {
            List<AIThemeDetailFeedItem> items = getModel().getItems();
            itemList = new ArrayList<>();
            if (items != null) {
                for (AIThemeDetailFeedItem item : items) {
                    try {
                        itemList.add(cls.cast(item));
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
        return itemList;
    }

    /**
     * Cached in its own field. Items are dropped when the cast or toItemVM throws.
     */
    public <T, V> List<V> getItemVMList(Class<T> cls, XFunc1<T, V> toItemVM) {
        if (itemVMList == null) {
            List<AIThemeDetailFeedItem> items = getModel().getItems();
            itemVMList = new ArrayList<>();
            if (items != null) {
                for (AIThemeDetailFeedItem item : items) {
                    try {
                        itemVMList.add(toItemVM.call(cls.cast(item)));
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
        return itemVMList;
    }

    @Override
    public int getViewType() {
        // Falls back to the UNKNOWN item type code when the model carries no type of its own.
        return getModel().getType(AIThemeDetailItemType.UNKNOWN.getCode());
    }

    /**
     * Writes modelPos into every item before the cast, including items the cast then rejects. If
     * the other overload filled itemList first, no positions are written at all.
     */
    public <T> List<T> getItemList(Class<T> cls, String modelPos) {
        if (itemList == null) {
            List<AIThemeDetailFeedItem> items = getModel().getItems();
            itemList = new ArrayList<>();
            if (items != null) {
                for (AIThemeDetailFeedItem item : items) {
                    try {
                        item.setModelPos(modelPos);
                        itemList.add(cls.cast(item));
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
        return itemList;
    }
}

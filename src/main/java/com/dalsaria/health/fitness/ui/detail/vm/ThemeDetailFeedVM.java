/*
 * Wraps a ThemeDetailFeed and exposes its items as lists that are built lazily and then cached,
 * either cast to a type the caller gives or mapped to item view models. Each list is built on the
 * first call from getModel().getItems() and reused after that, so later calls ignore their class,
 * mapper or position arguments. Items that fail the cast or the mapper are skipped without notice,
 * and a null item list gives an empty list. The two getItemList overloads share one cache, so
 * whichever runs first decides whether modelPos gets set on the items.
 */
package com.dalsaria.health.fitness.ui.detail.vm;

import com.dalsaria.health.fitness.provider.bll.vm.VM;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailFeed;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailFeedItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemType;
import com.dalsaria.xfunc.func.XFunc1;

import java.util.ArrayList;
import java.util.List;

public class ThemeDetailFeedVM extends VM<ThemeDetailFeed> {

    /**
     * These are raw lists; their real element type is fixed by the class or mapper passed in the
     * first call.
     */
    private List itemList;
    private List itemVMList;

    public ThemeDetailFeedVM(ThemeDetailFeed themeDetailFeed) {
        super(themeDetailFeed);
    }

    public <T> List<T> getItemList(Class<T> clz) {
        if (itemList == null) {
            List<ThemeDetailFeedItem> itemList = getModel().getItems();
            this.itemList = new ArrayList();
            if (itemList != null) {
                for (ThemeDetailFeedItem item : itemList) {
                    try {
                        this.itemList.add(clz.cast(item));
                    } catch (Throwable ignored) {

                    }
                }
            }
        }
        // Outside the if block this name refers to the cached field, because the local list of the
        // same name exists only inside the block.
        return itemList;
    }

    public <T, V> List<V> getItemVMList(Class<T> clz, XFunc1<T, V> toItemVM) {
        if (itemVMList == null) {
            List<ThemeDetailFeedItem> itemList = getModel().getItems();
            itemVMList = new ArrayList();
            if (itemList != null) {
                for (ThemeDetailFeedItem item : itemList) {
                    try {
                        // A failed cast or any Throwable from the mapper drops just that one item,
                        // so the result can be shorter than the feed's item list.
                        itemVMList.add(toItemVM.call(clz.cast(item)));
                    } catch (Throwable ignored) {

                    }
                }
            }
        }
        return itemVMList;
    }

    @Override
    public int getViewType() {
        return getModel().getType(ThemeDetailItemType.UNKNOWN.getCode());
    }

    public <T> List<T> getItemList(Class<T> clz, String modelPos) {
        if (itemList == null) {
            List<ThemeDetailFeedItem> itemList = getModel().getItems();
            this.itemList = new ArrayList();
            if (itemList != null) {
                for (ThemeDetailFeedItem item : itemList) {
                    try {
                        // modelPos is written to the shared model item before the cast. Items
                        // whose cast then fails still keep the new position, even though they are
                        // left out of the list.
                        item.setModelPos(modelPos);
                        this.itemList.add(clz.cast(item));
                    } catch (Throwable ignored) {

                    }
                }
            }
        }
        return itemList;
    }
}

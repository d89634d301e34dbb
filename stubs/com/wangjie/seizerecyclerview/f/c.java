/*
 * Stand-in for SeizeRecyclerView (a GitHub library that no Maven repository serves): the
 * sub-adapter backed by a list, with one ViewHolderOwner per view type. Written from the calls
 * this project makes.
 */
package com.wangjie.seizerecyclerview.f;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.adapter.ViewHolderOwner;
import com.wangjie.seizerecyclerview.e_2;
import com.wangjie.seizerecyclerview.source.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the items of one list. The list is kept as given, not copied, so a caller may change it
 * and then call a notify method.
 */
public class c<T> extends e_2 implements DataSource<T> {
    private List<T> list;
    private a<T, Integer> itemTypeGetter;
    private final SparseArray<ViewHolderOwner> viewHolderOwners = new SparseArray<>();

    /**
     * Without one, every item has view type 0.
     */
    public void setItemTypeGetter(a<T, Integer> itemTypeGetter) {
        this.itemTypeGetter = itemTypeGetter;
    }

    public void registerViewHolderOwner(int viewType, ViewHolderOwner owner) {
        viewHolderOwners.put(viewType, owner);
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    /**
     * Appends to the current list, or starts one when there is none.
     */
    public void addList(List<T> items) {
        if (list == null) {
            list = new ArrayList<>();
        }
        list.addAll(items);
    }

    /**
     * Null until a list is set.
     */
    public List<T> getList() {
        return list;
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public int a() {
        return list == null ? 0 : list.size();
    }

    /**
     * The item's view type.
     */
    public int a(T item) {
        return itemTypeGetter == null ? 0 : itemTypeGetter.a(item);
    }

    /**
     * Whether an owner is registered for the view type, that is whether items of that type can be
     * shown.
     */
    public boolean a(int viewType) {
        return viewHolderOwners.get(viewType) != null;
    }

    @Override
    public int getItemViewType(int subSourcePosition) {
        return a(getItem(subSourcePosition));
    }

    /**
     * Throws IllegalStateException when no owner is registered for the view type.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolderOwner owner = viewHolderOwners.get(viewType);
        if (owner == null) {
            throw new IllegalStateException("no ViewHolderOwner registered for view type " + viewType);
        }
        return owner.createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, SeizePosition seizePosition) {
        holder.onBindViewHolder(holder, seizePosition);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        for (int i = 0; i < viewHolderOwners.size(); i++) {
            viewHolderOwners.valueAt(i).a();
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        for (int i = 0; i < viewHolderOwners.size(); i++) {
            viewHolderOwners.valueAt(i).b();
        }
    }
}

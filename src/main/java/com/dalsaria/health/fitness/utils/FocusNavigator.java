/*
 * Moves D-pad focus between the rows of an outer RecyclerView whose rows are themselves
 * RecyclerViews. Each public move first climbs from the focused view to the item that sits
 * directly in a RecyclerView and checks whether that item is first or last in its inner list. Only
 * then does it hand the inner list to a private shift, which climbs again to find the row in the
 * outer list and selects a neighbouring row. Selection goes through SelectableRecyclerView and
 * edge shakes through AnimationHelper; a false result leaves the key for the caller to handle.
 */
package com.dalsaria.health.fitness.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.palaemon.leanback.SelectableRecyclerView;

/**
 * 进行焦点切换
 */
public class FocusNavigator {
    /**
     * Searches depth-first in child order and returns a RecyclerView as soon as it is met, without
     * looking inside it; a null or non-ViewGroup view yields null.
     */
    public static View findFirstRecyclerView(View view) {
        if (view == null || !(view instanceof ViewGroup)) {
            return null;
        }
        if (view instanceof RecyclerView) {
            return view;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            View result = findFirstRecyclerView(child);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /**
     * Climbs the parent chain to the first view whose direct parent is a RecyclerView, and returns
     * null once a parent is not a ViewGroup, such as at the view root.
     */
    public static View findRecyclerItemView(View view) {
        if (view == null) {
            return null;
        }

        if (!(view.getParent() instanceof ViewGroup)) {
            return null;
        }
        ViewGroup parent = (ViewGroup) view.getParent();

        if (parent instanceof RecyclerView) {
            return view;
        }
        return findRecyclerItemView(parent);
    }

    /**
     * 向上移动焦点
     *
     * @return true: 已处理
     * false 未处理
     */
    public static boolean moveFocusUp(View view) {
        View target = findRecyclerItemView(view);
        if (target == null) {
            return false;
        }
        RecyclerView parent = (RecyclerView) target.getParent();
        if (parent == null) {
            return false;
        }
        boolean result = false;
        //位于列表首位，向上移动焦点到上一个列表的尾位
        if (parent.getChildAdapterPosition(target) == 0) {
            // The inner RecyclerView is passed rather than the item, so the shift works one level
            // up on the row that holds this list; view is kept as the view to shake.
            result = shiftFocusBackward(parent, view);
        }

        return result;
    }


    /**
     * 位于列表首位时抖动提示
     *
     * @return true: 位于列表首位
     * false 不在列表中, 或者不是首位item
     */
    public static boolean shakeIfFirst(View view) {
        View target = findRecyclerItemView(view);
        if (target == null) {
            return false;
        }
        RecyclerView parent = (RecyclerView) target.getParent();
        if (parent == null) {
            return false;
        }
        //位于列表首位
        if (parent.getChildAdapterPosition(target) == 0) {
            // The focused view itself is shaken, not the list item that holds it.
            AnimationHelper.shakeHorizontal(view == null ? parent : view);
            return true;
        }
        return false;
    }


    /**
     * 向下移动焦点
     *
     * @return true: 已处理
     * false 未处理
     */
    public static boolean moveFocusDown(View view) {
        // shakeAtEnd is true here, so reaching the last row shakes the view.
        return moveFocusForward(view, true);
    }

    /**
     * 位于列表尾位时抖动提示
     *
     * @return true: 位于列表尾位
     * false 不在列表中, 或者不是末尾item
     */
    public static boolean shakeIfLast(View view) {
        View target = findRecyclerItemView(view);
        if (target == null) {
            return false;
        }
        RecyclerView parent = (RecyclerView) target.getParent();
        if (parent == null) {
            return false;
        }
        //位于列表尾位
        if (parent.getChildAdapterPosition(target) == parent.getAdapter().getItemCount() - 1) {
            AnimationHelper.shakeHorizontal(view == null ? parent : view);
            return true;
        }
        return false;
    }

    /**
     * 向后移动焦点
     *
     * @return true: 已处理
     * false 未处理
     */
    public static boolean moveFocusForward(View view, boolean shakeAtEnd) {
        // An offset of 0 makes only the outer list's last row count as the end.
        return moveFocusForwardBy(view, 0, shakeAtEnd);
    }

    /**
     * is last item
     *
     * @param offset      行数(ItemView为单行LayoutManager时，可表示x个item)
     * @return true: 已处理
     * false 未处理
     */
    public static boolean moveFocusForwardBy(View view, int offset, boolean shakeAtEnd) {
        // Only the inner list's last item triggers a shift; any other position returns false so
        // the caller can move within the list.
        View target = findRecyclerItemView(view);
        if (target == null) {
            return false;
        }
        RecyclerView parent = (RecyclerView) target.getParent();
        if (parent == null) {
            return false;
        }
        boolean result = false;

        //位于列表尾位，向下移动焦点到下一个列表的首位
        if (parent.getChildAdapterPosition(target) == parent.getAdapter().getItemCount() - 1) {
            // As in moveFocusUp, the inner list itself is handed on so that its row in the outer
            // list is found.
            result = shiftFocusForward(parent, view, offset, shakeAtEnd);
        }
        return result;
    }

    /**
     * 向后移动焦点
     *
     * @param offset      行数(ItemView为单行LayoutManager时，可表示x个item)
     * @return false: 不在列表中
     */
    private static boolean shiftFocusForward(View view, View defaultView, int offset, boolean shakeAtEnd) {
        View target = findRecyclerItemView(view);
        if (target == null) {
            return false;
        }

        RecyclerView parent = (RecyclerView) target.getParent();
        if (parent != null) {
            // position is the row's index in the outer list, and the row at itemCount - 1 - offset
            // counts as the end: with 10 rows and offset 2, row 7 shakes instead of moving.
            int position = parent.getChildAdapterPosition(target);
            //不在最后一项
            if (position != parent.getAdapter().getItemCount() - 1 - offset) {
                if (parent instanceof SelectableRecyclerView) {
                    // Looks forward from the current row and skips rows that are not lists; when
                    // no row is found the result is -1, which falls into the shake branch.
                    int newPostion = findNextFocusablePosition(parent, position, 1);

                    if (newPostion <= 0) {
                        if (shakeAtEnd) {
                            AnimationHelper.shakeHorizontal(defaultView != null ? defaultView : view);
                        }
                    } else {
                        ((SelectableRecyclerView) parent).setSelectedPositionSmooth(newPostion);

                        //设置新获取焦点的ItemView的焦点位置为默认(0)
                        View newItemView = parent.getFocusedChild();
                        // The newly focused row's first nested list is reset to item 0, but only
                        // when it is a SelectableRecyclerView with an adapter and laid-out
                        // children.
                        View firstChild = findFirstRecyclerView(newItemView);
                        if (firstChild != null && ((RecyclerView) firstChild).getAdapter() != null && ((RecyclerView) firstChild).getChildCount() != 0 && firstChild instanceof SelectableRecyclerView) {
                            ((SelectableRecyclerView) firstChild).setSelectedPosition(0);
                        }
                    }
                }
            } else {
                if (shakeAtEnd) {
                    AnimationHelper.shakeHorizontal(defaultView != null ? defaultView : view);
                }
            }
        }
        // True is returned once the row is found, whether focus moved, the view shook, or nothing
        // happened because the outer list is not selectable.
        return true;
    }

    /**
     * 向前移动焦点
     *
     * @return false: 不在列表中
     */
    private static boolean shiftFocusBackward(View view, View defaultView) {
        View target = findRecyclerItemView(view);
        if (target == null) {
            return false;
        }

        RecyclerView parent = (RecyclerView) target.getParent();
        if (parent != null) {
            int position = parent.getChildAdapterPosition(target);
            if (position != 0) {//不在第一项
                if (parent instanceof SelectableRecyclerView) {
                    // Searches backward; -1 means there is no laid-out list row above, and the
                    // view then shakes without any flag.
                    int newPostion = findNextFocusablePosition(parent, position, -1);
                    if (newPostion < 0) {
                        AnimationHelper.shakeHorizontal(defaultView != null ? defaultView : view);
                    } else {
                        ((SelectableRecyclerView) parent).setSelectedPositionSmooth(newPostion);
                        //设置新获取焦点的ItemView的焦点位置为最后一项
                        View newItemView = parent.getFocusedChild();
                        View firstChild = findFirstRecyclerView(newItemView);
                        // Entering a row from below selects the last item of its nested list,
                        // using the adapter's item count, mirroring the forward case, which
                        // selects item 0.
                        if (firstChild != null && ((RecyclerView) firstChild).getAdapter() != null && ((RecyclerView) firstChild).getChildCount() != 0 && firstChild instanceof SelectableRecyclerView) {
                            ((SelectableRecyclerView) firstChild).setSelectedPosition(((RecyclerView) firstChild).getAdapter().getItemCount() - 1);
                        }
                    }
                }
            } else {
                // Unlike shiftFocusForward, this shake does not depend on a shakeAtEnd flag.
                AnimationHelper.shakeHorizontal(defaultView != null ? defaultView : view);
            }
        }
        return true;
    }

    /**
     * 寻找下一个可以获取焦点的View，
     */
    private static int findNextFocusablePosition(RecyclerView parent, int childPosition, int step) {
        // Rows whose itemView is not a RecyclerView are skipped by recursing in the same
        // direction. -1 is returned once parent.findViewHolderForAdapterPosition(...) yields null.
        int newPosition = childPosition + step;
        // findViewHolderForAdapterPosition only finds rows that currently have a laid-out view, so
        // a row that is not laid out ends the search just as a position past either end does.
        RecyclerView.ViewHolder holder = parent.findViewHolderForAdapterPosition(newPosition);
        if (holder == null) {
            return -1;
        } else if (!(holder.itemView instanceof RecyclerView)) {
            return findNextFocusablePosition(parent, newPosition, step);
        } else {
            return newPosition;
        }
    }
}

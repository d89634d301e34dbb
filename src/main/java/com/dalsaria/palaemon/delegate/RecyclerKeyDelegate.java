/*
 * Decides, for D-pad keys on a grid RecyclerView, whether the selected item sits on the grid's
 * edge in the pressed direction. Inside the grid the move methods return false and leave the event
 * unconsumed. At an edge, the optional boundary listener is asked first and then the FocusDelegate
 * superclass handles the move. Vertical grids are checked against their column count and
 * horizontal grids against their row count. Each call rereads the selection and counts from the
 * RecyclerView, so the fields holding them act only as scratch values.
 */
package com.dalsaria.palaemon.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.palaemon.interfaces.FocusKeyHandler;
import com.dalsaria.palaemon.layout.HorizontalGridRecyclerView;
import com.dalsaria.palaemon.layout.VerticalGridRecyclerView;

/**
 * <p>描述：处理 RecyclerView 网格在边界处的方向键焦点移动。</p>
 */
public class RecyclerKeyDelegate extends FocusDelegate implements FocusKeyHandler {

    /**
     * 布局模式：0 为按列数排布的网格（默认），1 为按行数排布的网格
     */
    private int layoutMode = 0;
    /**
     * 当前选中条目位置
     */
    private int selectedPosition;
    /**
     * 每行条目数量
     */
    private int numColumns;
    /**
     * 总条目数量
     */
    private int itemCount;
    /**
     * The same view passed to the superclass; cast to a grid subtype only in the branch matching
     * layoutMode.
     */
    private RecyclerView recyclerView;
    /**
     * 总行数
     */
    private int numRows;
    /**
     * Optional; when set, it gets first refusal on each edge key before the superclass.
     */
    private OnBoundaryKeyListener boundaryListener;

    /**
     * Any RecyclerView that is neither grid subtype gets mode -1, and its keys are left unconsumed.
     */
    public RecyclerKeyDelegate(RecyclerView recyclerView) {
        super(recyclerView);
        // The subtype is fixed here once, so the casts in the move methods always match the class
        // checked here.
        if (recyclerView instanceof VerticalGridRecyclerView) {
            layoutMode = 0;
        } else if (recyclerView instanceof HorizontalGridRecyclerView) {
            layoutMode = 1;
        } else {
            layoutMode = -1;
        }
        this.recyclerView = recyclerView;
    }

    /**
     * @return 事件已经被消费则返回true
     */
    @Override
    public boolean moveFocusDown(KeyEvent keyEvent) {
        // Without an adapter there are no counts to compare, so down is treated as an edge.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (null == adapter) {
            return (null != boundaryListener && boundaryListener.onBoundaryKey(KeyEvent.KEYCODE_DPAD_DOWN, keyEvent)) || super.moveFocusDown(keyEvent);
        }
        switch (layoutMode) {

            case 0:
                selectedPosition = ((VerticalGridRecyclerView) recyclerView).getSelectedPosition();
                numColumns = ((VerticalGridRecyclerView) recyclerView).getNumColumns();
                itemCount = adapter.getItemCount();
                // Rows are counted from 1 and the row total is rounded up. With 4 columns and 10
                // items there are 3 rows, and position 6 is in row 2 (6/4+1).
                int selectedRow = (selectedPosition / numColumns) + 1;
                int rows;
                if (itemCount % numColumns == 0) {
                    rows = itemCount / numColumns;
                } else {
                    rows = itemCount / numColumns + 1;
                }
                //在倒数第二行且正下方没有条目时，焦点移到最后一个条目
                if (selectedRow == rows - 1 && itemCount - selectedPosition <= numColumns && numColumns > 1) {
                    // findViewByPosition returns null when the last item is not laid out; then the
                    // last-row check below fails and the key stays unconsumed.
                    View childAt = recyclerView.getLayoutManager().findViewByPosition(itemCount - 1);
                    if (childAt != null) {
                        View v = childAt;
                        // Clears any FOCUS_BLOCK_DESCENDANTS from the item up through its
                        // ancestors, so the last item can take focus.
                        while (v != null) {
                            if (v instanceof ViewGroup && ((ViewGroup) v).getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
                                ((ViewGroup) v).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                            }
                            if (v.getParent() == null || !(v.getParent() instanceof View)) {
                                break;
                            }
                            v = (View) v.getParent();
                        }
                        childAt.requestFocus();
                        return true;
                    }
                }
                if (selectedRow == rows) {//在最后一行
                    return (null != boundaryListener && boundaryListener.onBoundaryKey(KeyEvent.KEYCODE_DPAD_DOWN, keyEvent)) || super.moveFocusDown(keyEvent);
                }
                break;
            case 1:
                // Items fill each column top to bottom, so position % numRows == numRows - 1 marks
                // the bottom row. With 2 rows, positions 1, 3 and 5 are at the bottom.
                selectedPosition = ((HorizontalGridRecyclerView) recyclerView).getSelectedPosition();
                numRows = ((HorizontalGridRecyclerView) recyclerView).getNumRows();
                if (selectedPosition % numRows == numRows - 1) {
                    return (null != boundaryListener && boundaryListener.onBoundaryKey(KeyEvent.KEYCODE_DPAD_DOWN, keyEvent)) || super.moveFocusDown(keyEvent);
                } else
                    return false;

        }

        // Reached by a vertical grid that is not at its bottom edge and by mode -1, leaving the
        // key unconsumed.
        return false;
    }


    @Override
    public boolean moveFocusLeft(KeyEvent keyEvent) {
        switch (layoutMode) {
            case 0:
                //    第一行：
                //    --0-- --1-- --2-- --3--
                //    第二行：
                //    --4-- --5-- --6-- --7--
                selectedPosition = ((VerticalGridRecyclerView) recyclerView).getSelectedPosition();
                numColumns = ((VerticalGridRecyclerView) recyclerView).getNumColumns();
                if (selectedPosition % numColumns == 0) {//在第一列
                    return (null != boundaryListener && boundaryListener.onBoundaryKey(KeyEvent.KEYCODE_DPAD_LEFT, keyEvent)) || super.moveFocusLeft(keyEvent);
                }
                break;
            case 1:
                //    第一列：
                //    --0--
                //    --1--
                //    第二列：
                //    --2--
                //    --3--
                selectedPosition = ((HorizontalGridRecyclerView) recyclerView).getSelectedPosition();
                numRows = ((HorizontalGridRecyclerView) recyclerView).getNumRows();
                // In a horizontal grid, the first numRows positions form the first column.
                if (selectedPosition < numRows) {
                    return (null != boundaryListener && boundaryListener.onBoundaryKey(KeyEvent.KEYCODE_DPAD_LEFT, keyEvent)) || super.moveFocusLeft(keyEvent);
                }
                break;
        }

        return false;
    }

    @Override
    public boolean moveFocusRight(KeyEvent keyEvent) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (null == adapter) {
            // Without an adapter, the key goes straight to the superclass without asking the
            // boundary listener.
            return super.moveFocusRight(keyEvent);
        }
        switch (layoutMode) {
            case 0:
                //    第一行：
                //    --0-- --1-- --2-- --3--
                //    第二行：
                //    --4-- --5-- --6-- --7--
                selectedPosition = ((VerticalGridRecyclerView) recyclerView).getSelectedPosition();
                numColumns = ((VerticalGridRecyclerView) recyclerView).getNumColumns();
                // The last item also counts as an edge, since a short final row has nothing to its
                // right. With 4 columns and 10 items, position 9 is in column 1 yet is an edge.
                if (selectedPosition % numColumns == numColumns - 1 || selectedPosition == adapter.getItemCount() - 1) {
                    return (null != boundaryListener && boundaryListener.onBoundaryKey(KeyEvent.KEYCODE_DPAD_RIGHT, keyEvent)) || super.moveFocusRight(keyEvent);
                }
                break;
            case 1:
                //    第一列：
                //    --0--
                //    --1--
                //    第二列：
                //    --2--
                //    --3--
                selectedPosition = ((HorizontalGridRecyclerView) recyclerView).getSelectedPosition();
                numRows = ((HorizontalGridRecyclerView) recyclerView).getNumRows();
                // The right neighbour of position p is p + numRows, so this is true exactly when
                // that neighbour does not exist. With 2 rows and 7 items, positions 5 and 6
                // qualify.
                if (adapter != null && selectedPosition >= adapter.getItemCount() - numRows) {
                    return (null != boundaryListener && boundaryListener.onBoundaryKey(KeyEvent.KEYCODE_DPAD_RIGHT, keyEvent)) || super.moveFocusRight(keyEvent);
                }
                break;
        }

        return false;
    }

    /**
     * @return 事件已经被消费则返回true
     */
    @Override
    public boolean moveFocusUp(KeyEvent keyEvent) {
        switch (layoutMode) {
            case 0:
                selectedPosition = ((VerticalGridRecyclerView) recyclerView).getSelectedPosition();
                numColumns = ((VerticalGridRecyclerView) recyclerView).getNumColumns();
                if (selectedPosition < numColumns) {//在第一行
                    return (null != boundaryListener && boundaryListener.onBoundaryKey(KeyEvent.KEYCODE_DPAD_UP, keyEvent)) || super.moveFocusUp(keyEvent);
                }
                break;
            case 1:
                //    第一列：
                //    --0--
                //    --1--
                //    第二列：
                //    --2--
                //    --3--
                numRows = ((HorizontalGridRecyclerView) recyclerView).getNumRows();
                selectedPosition = ((HorizontalGridRecyclerView) recyclerView).getSelectedPosition();
                // position % numRows == 0 marks the top cell of each column; with 3 rows these are
                // positions 0, 3 and 6.
                if (selectedPosition % numRows == 0) {
                    return (null != boundaryListener && boundaryListener.onBoundaryKey(KeyEvent.KEYCODE_DPAD_UP, keyEvent)) || super.moveFocusUp(keyEvent);
                }
                break;

        }
        return false;
    }

    /**
     * These overrides only forward to FocusDelegate and add no behaviour of their own.
     */
    @Override
    public void setLeftId(int viewId) {
        super.setLeftId(viewId);
    }

    @Override
    public void setUpId(int viewId) {
        super.setUpId(viewId);
    }

    @Override
    public void setLeftView(View leftView) {
        super.setLeftView(leftView);
    }

    @Override
    public void setUpView(View upView) {
        super.setUpView(upView);
    }

    @Override
    public void setRightId(int viewId) {
        super.setRightId(viewId);
    }

    @Override
    public void setRightView(View rightView) {
        super.setRightView(rightView);
    }

    @Override
    public void setDownId(int viewId) {
        super.setDownId(viewId);
    }

    @Override
    public void setDownView(View downView) {
        super.setDownView(downView);
    }


    /**
     * Replaces any earlier listener; with null, every edge goes straight to the superclass.
     */
    public void setBoundaryListener(OnBoundaryKeyListener boundaryListener) {
        this.boundaryListener = boundaryListener;
    }

    /**
     * Asked at a grid edge, or for the down key when there is no adapter; returning true keeps the
     * superclass from handling the key.
     */
    public interface OnBoundaryKeyListener {
        /**
         * @param keyCode {@link KeyEvent#KEYCODE_DPAD_UP}  {@link KeyEvent#KEYCODE_DPAD_DOWN}  {@link KeyEvent#KEYCODE_DPAD_LEFT}  {@link KeyEvent#KEYCODE_DPAD_RIGHT}
         * @return true 表示事件已消费，否则交给父类继续处理
         */
        boolean onBoundaryKey(int keyCode, KeyEvent keyEvent);
    }


}

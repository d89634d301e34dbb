/*
 * Builds the horizontal advertising panel: a focus-managed horizontal goods list with a title, an
 * optional close button and the login widgets of the base class. onCreateView reads the ADVBean
 * from the action, fills an HFocusListAdapter with goods, more-search items and optional km items,
 * tunes the list's focus and scroll behaviour, and hands focus to the list. A load-more click is
 * kept in a field, so a later onCreateView on the same instance reads the full goods list.
 * destroyView releases the adapter, the list, the action and the context.
 */
package com.yunos.tvbuyview.fragments.horizontal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalriria.common.bean.GoodItem;
import com.zalriria.common.util.CommonConstans;
import com.yunos.tv.app.widget.Interpolator.AccelerateDecelerateFrameInterpolator;
import com.yunos.tv.app.widget.focus.StaticFocusDrawable;
import com.yunos.tv.app.widget.focus.listener.ItemSelectedListener;
import com.yunos.tv.app.widget.focus.params.Params;
import com.yunos.tvbuyview.R;
import com.yunos.tvbuyview.adapter.HFocusListAdapter;
import com.yunos.tvbuyview.fragments.BaseADVFragment;
import com.yunos.tvbuyview.fragments.InnerDirectAction;
import com.yunos.tvbuyview.model.ADVBean;
import com.yunos.tvbuyview.util.TvBuyUT;
import com.yunos.tvbuyview.widget.InnerFocusHListView;
import com.yunos.tvbuyview.widget.LoginOutButton;
import com.yunos.tvbuyview.widget.ShopFocusPositionManager;

import java.util.List;

public class ADVFragment extends BaseADVFragment {

    private final static String TAG = "com.yunos.tvbuyview.fragments.horizontal.ADVFragment";
    private HFocusListAdapter adapter;
    private InnerFocusHListView hListView;
    private TextView tvTitle;
    private Button btnCloseView;
    private View rootView;
    private ShopFocusPositionManager focusPositionManager;
    private List<GoodItem> goodLists;
    /**
     * Set only by the adapter's load-more listener and never reset, so it outlives a destroyed
     * view of this same instance.
     */
    private boolean clickLoadMore = false;

    /**
     * Sets the base-class context and action fields directly rather than through an arguments
     * Bundle. Both must be non-null, since onCreateView uses them at once.
     */
    public static ADVFragment newInstance(Context context, InnerDirectAction action) {
        ADVFragment f = new ADVFragment();
        f.mContext = context;
        f.mAction = action;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_horizontal_adv, container, false);
        rootView.findViewById(R.id.rlAdvBg).setBackgroundResource(R.drawable.tvtao_h_bg_list);
        focusPositionManager = (ShopFocusPositionManager) rootView.findViewById(R.id.focusmanage_hl);
        focusPositionManager.setSelector(new StaticFocusDrawable(new ColorDrawable(Color.TRANSPARENT)));
        focusPositionManager.requestFocus();

        hListView = (InnerFocusHListView) rootView.findViewById(R.id.detainMentListView);

        zalriRiaNick = (TextView) rootView.findViewById(R.id.zalriRiaNick);
        zalriRiaLogin = (LoginOutButton) rootView.findViewById(R.id.zalriRiaLogin);

        btnCloseView = (Button) rootView.findViewById(R.id.btn_close);
        // The close button is only shown and wired when the action asks for it. Clicking it
        // reports the click and then asks the action to disappear.
        if (mAction.isShowCloseView()) {
            btnCloseView.setVisibility(View.VISIBLE);
            btnCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    TvBuyUT.utClickCloseButton();
                    mAction.disappear(false);
                }
            });
        }
        tvTitle = (TextView) rootView.findViewById(R.id.hl_tv);

        hListView.setDeepMode(true);
        // Adding 0.5f before the int cast rounds the pixel size to the nearest whole pixel: 391.6
        // becomes 392.1 and then 392.
        hListView.setFocusLeftAmount((int) (mContext.getResources().getDimension(R.dimen.dp_392) + 0.5f));
        hListView.setFlipScrollFrameCount(3);
        adapter = new HFocusListAdapter(mContext, mAction, hListView);
        adapter.setLoadMoreListener(new HFocusListAdapter.LoadMoreListener() {
            public void clickLoadMore() {
                clickLoadMore = true;
            }
        });

        ADVBean advData = mAction.getADVData();
        String title = null;
        if (advData != null) {
            title = advData.getTitle();
            // On a first creation clickLoadMore is still false, so only the normal goods are
            // shown. After a load-more click, a recreated view starts from the full list.
            if (clickLoadMore) {//如果已经点击加载更多，则读取所有的数据
                goodLists = advData.getTotalList(true);
            } else {//默认读取非加载更多的商品
                goodLists = advData.getNormalGoodsList();
            }
            adapter.setData(goodLists);
            adapter.setMoreData(advData.getMoreSearchPicItems());
            // Km items are set and their exposure is reported only when the list is non-null and
            // non-empty.
            if (advData.getKmItems() != null && !advData.getKmItems().isEmpty()) {
                adapter.setKmItems(advData.getKmItems());
                TvBuyUT.utADVGuessLikeExpose();
            }
        }
        // With no ADV data the adapter is still attached without data, and the title falls back to
        // the default string below.
        hListView.setAdapter(adapter);

        //添加焦点框效果
        if (CommonConstans.getReduceExperience()) {
            // Under reduced experience, the two integer arguments of Params drop from 20 to 1.
            // Scrolling uses a slowdown ratio of 10 instead of 4, a default step of 50 instead of
            // 5 and a maximum fling step of 150 instead of 50.
            hListView.setParams(
                    new Params(1.08f, 1.08f, 1, null, true, 1, new AccelerateDecelerateFrameInterpolator()));
            hListView.setFlingSlowDownRatio(10.0f);
            hListView.setDefatultScrollStep(50);
            hListView.setFlingScrollMaxStep(150);
        } else {
            hListView.setParams(
                    new Params(1.08f, 1.08f, 20, null, true, 20, new AccelerateDecelerateFrameInterpolator()));
            hListView.setFlingSlowDownRatio(4.0f);
            hListView.setDefatultScrollStep(5);
            hListView.setFlingScrollMaxStep(50);
        }

        // Each selection change is forwarded to the adapter. On a press, focus is requested back
        // onto the list from above, so it stays inside the list.
        hListView.setOnItemSelectedListener(new ItemSelectedListener() {
            @Override
            public void onItemSelected(View view, int index, boolean isPress, View convertView) {
                adapter.selectedShopItemView(index, isPress, view);
                if (isPress) {
                    focusPositionManager.requestFocus(hListView, View.FOCUS_DOWN);
                }
            }
        });

        if (TextUtils.isEmpty(title)) {
            tvTitle.setText(mContext.getString(R.string.horizontal_list_title));
        } else {
            tvTitle.setText(title);
        }
        // The login button and the nick view are assigned earlier, so the base onCreateView below
        // finds them set.
        zalriRiaLogin.setOnClickListener(listener);
        focusPositionManager.requestFocus();
        // The first call focuses the manager itself. The second steers focus into hListView as if
        // entering it by moving down.
        focusPositionManager.requestFocus(hListView, View.FOCUS_DOWN);
        // zalriRiaNick and zalriRiaLogin are assigned above, before the base onCreateView runs.
        super.onCreateView(inflater, container, savedInstanceState);
        // The result of the base onCreateView is ignored. The view returned is rootView, wrapped
        // by the base entrance animation.
        return loadViewWithAnimation(rootView);
    }

    @Override
    public void focusAfterLogout() {
        // After a logout, focus returns to the goods list in the same way as at creation.
        focusPositionManager.requestFocus(hListView, View.FOCUS_DOWN);
    }

    @Override
    public void destroyView() {
        if (adapter != null) {
            adapter.destroyView();
            adapter = null;
        }
        if (goodLists != null) {
            goodLists.clear();
            goodLists = null;
        }
        mAction = null;
        mContext = null;
    }
}

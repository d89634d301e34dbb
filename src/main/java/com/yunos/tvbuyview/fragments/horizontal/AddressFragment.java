/*
 * Shows the horizontal order-confirmation panel: goods name, price, delivery, promotion, tax and
 * total on one side, and a horizontal RecyclerView of delivery addresses with a pay button.
 * upCommonContent fills the goods text from the order builder after it refreshes its goods
 * components. updateAddress moves the currently selected address to the front and calls
 * FreshAddress, which rebuilds the adapter, wires the address choice and the pay action, and
 * focuses the first fully visible address after layout. The pay button calls gotoSubmitBuildOrder,
 * which shows the loading layout and passes the zipped final submit data to the action. A focus
 * BorderView is attached to the list in onCreateView, detached in onStop and reattached in
 * onStart, and the borderDetached flag tracks which state it is in.
 */
package com.yunos.tvbuyview.fragments.horizontal;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalriria.common.util.Util;
import com.yunos.tvbuyview.R;
import com.yunos.tvbuyview.adapter.HAddressListAdapter;
import com.yunos.tvbuyview.fragments.BaseAddressFragment;
import com.yunos.tvbuyview.fragments.InnerDirectAction;
import com.yunos.tvbuyview.model.Address;
import com.yunos.tvbuyview.util.TvBuyUT;
import com.yunos.tvbuyview.widget.BorderView;
import com.yunos.tvbuyview.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class AddressFragment extends BaseAddressFragment {

    private final String TAG = AddressFragment.class.getName();
    public LinearLayoutManager linearLayoutManager = null;
    private RecyclerView recyclerView;
    private View rootView;
    private Button btnPay = null;
    private LinearLayout mLoadingLinearLayout;
    private TextView tvTotalAmount;
    private HAddressListAdapter mAdapter;
    private TextView tvName;
    private TextView tvPrice;
    private TextView tvFare;
    private TextView tvPromotion;
    private TextView tvFax;
    private BorderView borderView = null;
    /**
     * Starts as an empty list, so FreshAddress takes its empty branch if it runs before any
     * addresses arrive.
     */
    private List<Address> addressList = new ArrayList<Address>();
    private ImageView iv_address_more;
    private LinearLayout llAddressBg;
    /**
     * True only between onStop and the next onStart. It keeps onStart from attaching the border a
     * second time right after onCreateView.
     */
    private boolean borderDetached = false;

    public static AddressFragment newInstance(Context context, InnerDirectAction action) {
        AddressFragment f = new AddressFragment();
        f.mAction = action;
        f.mContext = context;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is built first for its setup; its return value is not used.
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.layout_horizontal_address, container, false);
        mLoadingLinearLayout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
        mLoadingLinearLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // 地址信息
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        btnPay = (Button) rootView.findViewById(R.id.btn_pay_id);
        iv_address_more = (ImageView) rootView.findViewById(R.id.iv_address_more);
        // A nonzero background resource from the action replaces the default background, and the
        // two default background views are hidden when they exist in the layout.
        if (null != mAction && mAction.getFloatLayerBackground() != 0) {
            llAddressBg = (LinearLayout) rootView.findViewById(R.id.ll_address_bg);
            llAddressBg.setBackgroundResource(mAction.getFloatLayerBackground());
            View v = rootView.findViewById(R.id.v_bg_one);
            if (null != v) {
                v.setVisibility(View.GONE);
            }
            v = rootView.findViewById(R.id.v_bg_two);
            if (null != v) {
                v.setVisibility(View.GONE);
            }
        }
        // Paying stays disabled until upCommonContent or FreshAddress enables the button.
        btnPay.setEnabled(false);
        tvTotalAmount = (TextView) rootView.findViewById(R.id.txt_total_amount);
        tvName = (TextView) rootView.findViewById(R.id.item_name);
        tvPrice = (TextView) rootView.findViewById(R.id.item_price);
        tvFare = (TextView) rootView.findViewById(R.id.item_fare);
        tvPromotion = (TextView) rootView.findViewById(R.id.item_promotion);
        tvFax = (TextView) rootView.findViewById(R.id.item_fax);

        //resize
        Resources res = mContext.getResources();
        int padding = res.getDimensionPixelSize(R.dimen.dp_4);

        linearLayoutManager = new LinearLayoutManager(mContext);
        //设置RecyclerView的orientation的方向
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The dp_4 pixel size is used as the spacing between address items.
        recyclerView.addItemDecoration(new SpaceItemDecoration(padding));
        //添加焦点
        borderView = new BorderView<View>(mContext, Util.compatiblePx(mContext, 481), Util.compatiblePx(mContext, 182),
                Util.compatiblePx(mContext, 20), rootView);
        // The focus border is sized through compatiblePx from 481 by 182 with 20 as the third
        // value, and it uses rootView as its host. It is drawn with the focused address
        // background.
        borderView.setBackgroundResource(R.drawable.tvtao_address_select_bg_focus);
        borderView.attachTo(recyclerView);
        borderDetached = false;

        return loadViewWithAnimation(rootView);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reattaches only what onStop detached. The null checks cover an onStart that runs without
        // a built view.
        if (borderDetached && borderView != null && recyclerView != null) {
            borderView.attachTo(recyclerView);
            borderDetached = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with attachTo in onCreateView and onStart.
        borderView.detachFrom();
        // Marks the border for reattachment by the next onStart.
        borderDetached = true;
    }

    @Override
    public void upCommonContent() {
        // Refreshes the builder's goods components first, so every getter below reads current
        // data.
        mOrderBuilder.fillGoodsInfoComponents();
        tvName.setText(getTitleText());
        setTextColor(tvPrice, getPrice(), "#ff5500");

        String deliver = getDelivery();
        // getDelivery and getPromotion must not return null here, as length() is called on them.
        // An empty value makes the row INVISIBLE, so it still keeps its space.
        if (deliver.length() > 0) {
            setTextColor(tvFare, deliver, "#ff5500");
            tvFare.setVisibility(View.VISIBLE);
        } else {
            tvFare.setVisibility(View.INVISIBLE);
        }

        if (getPromotion().length() > 0) {
            setTextColor(tvPromotion, getPromotion(), "#00cc33");
            tvPromotion.setVisibility(View.VISIBLE);
        } else {
            tvPromotion.setVisibility(View.INVISIBLE);
        }

        String taxInfo = getTaxInfo();
        // With a tax line, five rows are 28 px each (140 px in all). Without it, four rows are 32
        // px each (128 px in all). tvFax is hidden in the else branch.
        if (taxInfo.length() > 0) {
            tvName.setHeight(Util.compatiblePx(mContext, 28));
            tvFare.setHeight(Util.compatiblePx(mContext, 28));
            tvPrice.setHeight(Util.compatiblePx(mContext, 28));
            tvPromotion.setHeight(Util.compatiblePx(mContext, 28));
            tvFax.setHeight(Util.compatiblePx(mContext, 28));

            setTextColor(tvFax, taxInfo, "#ff5500");
            tvFax.setVisibility(View.VISIBLE);
        } else {
            tvFax.setVisibility(View.GONE);
            tvName.setHeight(Util.compatiblePx(mContext, 32));
            tvFare.setHeight(Util.compatiblePx(mContext, 32));
            tvPrice.setHeight(Util.compatiblePx(mContext, 32));
            tvPromotion.setHeight(Util.compatiblePx(mContext, 32));
        }

        String amount = getTotalPrice();
        // The total is shown only when it is non-empty. For example, "99.00" is displayed as "合计:
        // 99.00" in #ff5500.
        if (!TextUtils.isEmpty(amount)) {
            amount = "合计: " + amount;
            setTextColor(tvTotalAmount, amount, "#ff5500");
        }

        // Both the pay button and the address list become usable once the goods content is filled.
        btnPay.setEnabled(true);
        recyclerView.setEnabled(true);
    }

    @Override
    public void updateAddress(List<Address> addrLists) {//与ListView不同，需要设置数据源
        // A null argument keeps the previous list. A non-null list is used as is, so the
        // reordering below changes the caller's list.
        if (addrLists != null) {
            addressList = addrLists;
        }
        // 更新状态
        String addr_select = mOrderBuilder.getComponentSelectedAddress();
        Address firstAddrs = null;
        // The address whose deliver id equals the selected one is moved to index 0. For example,
        // [A, B, C] with C selected becomes [C, A, B]. With no selection, or no match, the order
        // is left unchanged.
        if (!TextUtils.isEmpty(addr_select)) {
            for (int i = 0; i < addressList.size(); i++) {
                Address item = addressList.get(i);
                if (item != null) {
                    String deliveryId = item.getDeliverId();
                    if (addr_select.equals(deliveryId)) {
                        // 将此地址放到第一个位置
                        firstAddrs = item;
                        addressList.remove(i);
                        addressList.add(0, firstAddrs);
                        break;
                    }
                }
            }
        }
        FreshAddress();
    }

    /**
     * 刷新地址信息
     */
    public void FreshAddress() {
        btnPay.setEnabled(true);
        // Swallowing left and right keys keeps focus from leaving the pay button sideways. Every
        // other key is passed on.
        btnPay.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });

        if (addressList.size() > 0) {
            if (btnPay != null) {
                // A focused pay button is cleared and made unfocusable, so the focus request
                // posted below lands on an address. onSetAddressComponentSelected makes it
                // focusable again.
                if (btnPay.hasFocus()) {
                    btnPay.clearFocus();
                    btnPay.setFocusable(false);
                    btnPay.setSelected(false);
                }
                btnPay.setText("付款");
            }
            // A new adapter is built on each refresh over the current addressList.
            mAdapter = new HAddressListAdapter(mContext, addressList);
            //用于设置焦点改变的监听
            mAdapter.setOnFocusChangeListener(new HAddressListAdapter.OnFocusChangeListener() {
                @Override
                public void onFocusChange(int position) {
                    // Focus on the last address hides the more arrow. On any other address the
                    // arrow is shown only when there are more than two addresses; otherwise its
                    // visibility is left unchanged.
                    if (position == addressList.size() - 1) {
                        //到达最后一项，更多隐藏
                        iv_address_more.setVisibility(View.INVISIBLE);
                    } else if (addressList.size() > 2) {
                        //当集合大于2项才显示
                        iv_address_more.setVisibility(View.VISIBLE);
                    }
                }
            });
            mAdapter.setDelegate(new HAddressListAdapter.DataControlDelegate() {

                @Override
                public void onOK(Address address) {
                    // Confirming an address updates the order builder's selection and resets the
                    // button text.
                    onSetAddressComponentSelected(address);
                    btnPay.setText("付款");
                }
            });
            recyclerView.setAdapter(mAdapter);
            recyclerView.setVisibility(View.VISIBLE);
            btnPay.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    gotoSubmitBuildOrder();
                }
            });

            // Runs after the list is laid out, so the layout manager can report the first fully
            // visible address. If there is none, findViewByPosition returns null and no focus is
            // requested, but the pay button's parent is still shown.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    int firstVisiableItem = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    if (linearLayoutManager.findViewByPosition(firstVisiableItem) != null) {
                        linearLayoutManager.findViewByPosition(firstVisiableItem).requestFocus();
                    }
                    ((RelativeLayout) btnPay.getParent()).setVisibility(View.VISIBLE);
                }
            });

        } else {
            // With no addresses the list is hidden but keeps its space, and it cannot take focus.
            recyclerView.setFocusable(false);
            recyclerView.setVisibility(View.INVISIBLE);
        }
    }

    private void gotoSubmitBuildOrder() {

        TvBuyUT.utAddressClick();

        // Submitting depends on the builder's submitOrderOk flag. When it is false, only a message
        // is shown and nothing is submitted.
        if (mOrderBuilder.submitOrderOk) {
            btnPay.clearFocus();
            // After layout, every current address view is made unfocusable so focus cannot return
            // to the list while the loading layout is up.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    final int childCount = recyclerView.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        recyclerView.getChildAt(i).setFocusable(false);
                    }
                }
            });

            mLoadingLinearLayout.setVisibility(View.VISIBLE);
            // The action receives the zipped final submit data from the buy engine together with
            // the total price of the displayed goods, plus two empty strings.
            mAction.showFinalPay(mBuyEngine.generateFinalSubmitDataWithZip(), mOrderBuilder.mGoodsDisplayInfo.getTotalPrice(), "", "");
        } else {
            mAction.showMessage(0, "该地址不支持下单");
        }
    }

    /**
     * 设定地址选中组件。
     * @param addrs
     */
    private void onSetAddressComponentSelected(Address addrs) {
        // Choosing the address that is already selected makes the pay button focusable again.
        // Choosing a different one only records its deliver id on the address component, when that
        // component exists.
        String addr_select = mOrderBuilder.getComponentSelectedAddress();
        String newAddr = addrs.getDeliverId();

        if (mOrderBuilder == null || newAddr.equals(addr_select)) {
            btnPay.setFocusable(true);
        } else {
            if (null != mOrderBuilder && null != mOrderBuilder.mAddressComponent) {
                mOrderBuilder.mAddressComponent.setSelectedId(newAddr);
            }
        }
    }

    @Override
    public void destroyView() {
    }

    @Override
    protected boolean isHorizontal() {
        return true;
    }
}

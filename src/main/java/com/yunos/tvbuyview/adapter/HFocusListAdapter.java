/*
 * Builds the item views of a horizontal TV shopping list from a list of GoodItem, picking one of
 * three layouts by item type: a load-more placeholder, a recommend tile, or a normal item. Normal
 * items are split again into ztc, gameTiger, banner and plain goods; each gets its own image,
 * price and click handling. Images load asynchronously through the image loader, or through an
 * audit request that supplies a material image instead. Callers fill the lists with setData,
 * setMoreData and setKmItems and then notify the adapter. The owning InnerFocusHListView calls
 * selectedShopItemView as selection moves, and a load-more click splices mMoreData into the list
 * in place of the placeholder.
 */
package com.yunos.tvbuyview.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zalriria.common.bean.GoodItem;
import com.zalriria.common.util.DrawableUtil;
import com.zalriria.common.util.ImageLoaderManager;
import com.zalriria.common.util.TvBuyLog;
import com.yunos.tv.app.widget.AbsBaseListView;
import com.yunos.tvbuyview.R;
import com.yunos.tvbuyview.fragments.InnerDirectAction;
import com.yunos.tvbuyview.model.ADVBean;
import com.yunos.tvbuyview.util.AuditUtil;
import com.yunos.tvbuyview.util.OkHttpManager;
import com.yunos.tvbuyview.util.TvBuyUT;
import com.yunos.tvbuyview.util.TvTaoSDKUri;
import com.yunos.tvbuyview.widget.HItemFocusLayout;
import com.yunos.tvbuyview.widget.InnerFocusHListView;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HFocusListAdapter extends BaseAdapter {
	public static final String TAG = HFocusListAdapter.class.getName();
	/**
	 * Turns a float into a yen string with at most two decimals and no trailing zeros: 12.5 gives
	 * "¥12.5" and 12.0 gives "¥12".
	 */
	private DecimalFormat mFormat = new DecimalFormat("¥#.##");

	/**
	 * Backing list for getCount and getItem; its indexes are adapter positions, which exclude the
	 * list's header views.
	 */
	private List<GoodItem> goodLists = new ArrayList<>();
	/**
	 * Held weakly so the adapter does not keep the context alive; it is read only to pick title
	 * text colors.
	 */
	private WeakReference<Context> mContext;
	private InnerDirectAction mAction;
	private LoadMoreListener loadMoreListener;
	private ImageLoaderManager mImageLoaderManager;
	/**
	 * Created on the thread that constructs the adapter and bound to that thread's Looper; the
	 * focus work posted in selectedShopItemView runs there.
	 */
	private Handler mHandler = new Handler();
	private LayoutInflater mInflater;
	/**
	 * 加载更多GoodItem对象的数据集合
     */
	private List<GoodItem> mMoreData = new ArrayList<>();
	/**
	 * 猜你喜欢GoodItem数据集合
	 */
	private List<GoodItem> mKmItems = new ArrayList<>();
	/**
	 * 所属的横向列表
	 */
	private InnerFocusHListView mInnerFocusHListView;

	public HFocusListAdapter(Context context, InnerDirectAction action, InnerFocusHListView listView) {
		mAction = action;
		mInnerFocusHListView = listView;
		mContext = new WeakReference<>(context);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImageLoaderManager = ImageLoaderManager.getImageLoaderManager(context);
	}

	@Override
	public int getCount() {
		// The isEmpty check gives the same result as size alone.
		return goodLists.isEmpty() ? 0 : goodLists.size();
	}


	/**
	 * Replaces the contents rather than the list reference, so the list stays owned by the
	 * adapter; a null argument keeps the old data. Nothing is redrawn until the caller calls
	 * notifyDataSetChanged.
	 */
	public void setData(List<GoodItem> goodItems) {
		if(goodItems == null){
			return;
		}

		goodLists.clear();
		goodLists.addAll(goodItems);
	}

	/**
	 * Held until a load-more click, which inserts these items where the placeholder stood; a null
	 * argument keeps the previous batch.
	 */
	public void setMoreData(List<GoodItem> moreData) {
		if(moreData == null){
			return;
		}

		mMoreData.clear();
		mMoreData.addAll(moreData);
	}

	/**
	 * Membership in this list decides which analytics call the add-to-bag and details clicks make,
	 * and the reported index is the item's index here instead of its adapter position.
	 */
	public void setKmItems(List<GoodItem> kmItems){
		if(kmItems == null) return;
		mKmItems.clear();
		mKmItems.addAll(kmItems);
	}

	public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	/**
	 * Returns null for any position outside 0 to getCount() - 1, so callers can pass list
	 * positions that were shifted by header views without risking an exception.
	 */
	@Override
	public GoodItem getItem(int position) {
		synchronized (goodLists) {
			if (position >= 0 && position < getCount()) {
				return goodLists.get(position);
			}
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private View getNormalItemView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view is reused only if it was built by this method; views tagged with a
		// load-more or recommend holder are inflated again.
		if (convertView != null && (convertView.getTag() instanceof ViewHolder)) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_horizontal_list, parent, false);

			holder.detainMentItemLayout = (HItemFocusLayout)convertView.findViewById(R.id.detainMentItemLayout);
			holder.vFocusBg = convertView.findViewById(R.id.v_focus_bg);
			holder.tvTaoShopInfoLayout = (LinearLayout) convertView.findViewById(R.id.tvtao_shop_item_info_layout);
			holder.tvtaoShopLayout = (LinearLayout) convertView.findViewById(R.id.tvtao_shop_layout);
			holder.tvtaoGameLayout = (LinearLayout) convertView.findViewById(R.id.tvtao_game_layout);
			holder.ivGame = (ImageView) convertView.findViewById(R.id.iv_final_game);
			holder.ivImage = (ImageView) convertView.findViewById(R.id.iv_final_iv);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_final_price);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_final_title);
			holder.tvAddBag = (TextView) convertView.findViewById(R.id.tv_addbag);
			holder.tvDetails = (TextView) convertView.findViewById(R.id.tv_details);
			holder.tvGuessLike = (TextView) convertView.findViewById(R.id.tv_guess_like);
			holder.llGoodsTag = (LinearLayout) convertView.findViewById(R.id.ll_goods_tag);
			holder.tvGoodsTagText = (TextView) convertView.findViewById(R.id.tv_goods_tag_text);
			holder.tvGoodsTagPrice = (TextView) convertView.findViewById(R.id.tv_goods_price);
			holder.vAd = convertView.findViewById(R.id.v_ad);



			// Built once per inflated view, not on each bind, and used as the background of the
			// goods tag text.
			GradientDrawable drawable = DrawableUtil.getDrawable(mAction.getContext().getResources().getDimension(R.dimen.dp_2),
					mAction.getContext().getResources().getColor(R.color.colorff5500),
					Color.TRANSPARENT, 0xffffff);

			// View.setBackground exists only from API 16; older devices need the deprecated
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
				holder.tvGoodsTagText.setBackground(drawable);
			}else{
				holder.tvGoodsTagText.setBackgroundDrawable(drawable);
			}

			convertView.setTag(holder);
		}
		// Looked up again even though getView already fetched it, so a null here simply returns
		// the view unbound.
		final GoodItem tvBuyGoodDetail = getItem(position);
		if (tvBuyGoodDetail == null) return convertView;

		String imageUrl = tvBuyGoodDetail.getPicUrl();
		if ("ztc".equals(tvBuyGoodDetail.getType())) {
			// Requests a sized WebP variant of the picture; the plain picUrl is kept as the base
			// for the 480x480 fallback in setImageUrl.
			String url = imageUrl + "_320x320.jpg_.webp";
			setImageUrl(tvBuyGoodDetail, holder.ivImage, imageUrl, url);
			// Cleared first so a recycled view never keeps the previous item's price when this
			// item has no sale price.
			holder.tvPrice.setText("");
			if (!TextUtils.isEmpty(tvBuyGoodDetail.getSaleprice())) {
				holder.tvPrice.setText(normalString(tvBuyGoodDetail.getSaleprice()));
			}
			holder.vAd.setVisibility(View.VISIBLE);
			holder.detainMentItemLayout.setFirstFocusView(holder.tvAddBag);
			holder.tvtaoShopLayout.setVisibility(View.VISIBLE);
			holder.tvtaoGameLayout.setVisibility(View.GONE);
			holder.tvGuessLike.setVisibility(View.GONE);
			holder.ivGame.setFocusable(false);
		}else if ("gameTiger".equals(tvBuyGoodDetail.getType())){
			setImageUrl(tvBuyGoodDetail, holder.ivGame, imageUrl, imageUrl);
			holder.tvtaoShopLayout.setVisibility(View.GONE);
			holder.tvtaoGameLayout.setVisibility(View.VISIBLE);
			holder.ivGame.setFocusable(true);
			holder.tvGuessLike.setVisibility(View.GONE);
			// Opens the game with this item's gId; if the action has no game implementation, the
			// click throws a RuntimeException.
			holder.ivGame.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mAction.getZalriRiaGameImp() != null) {
						TvBuyUT.utADVGameClick();
						mAction.showTvGame(tvBuyGoodDetail.getgId());
					}else {
						throw new RuntimeException(" ZalriRiaGameImp is null");
					}
				}
			});
		}else if ("banner".equals(tvBuyGoodDetail.getType())){
			setImageUrl(tvBuyGoodDetail, holder.ivGame, imageUrl, imageUrl);
			holder.tvtaoShopLayout.setVisibility(View.GONE);
			holder.tvtaoGameLayout.setVisibility(View.VISIBLE);
			holder.ivGame.setFocusable(true);
			holder.tvGuessLike.setVisibility(View.GONE);
			holder.ivGame.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TvBuyUT.utADVBannerClick(tvBuyGoodDetail.getTitle());
					// The banner's uri is handed to TvTaoSDKUri with the action; a false result is
					// only logged.
					boolean b = TvTaoSDKUri.parse(mAction, tvBuyGoodDetail.getUri());
					if (!b){
						TvBuyLog.i(TAG,"open banner error 。 original uri : "+tvBuyGoodDetail.getUri());
					}
				}
			});
		}else {
			// Plain goods use the discount price and hide the ad mark, unlike ztc items, which use
			// the sale price and show it.
			String url = tvBuyGoodDetail.getPicUrl() + "_320x320.jpg_.webp";
			setImageUrl(tvBuyGoodDetail, holder.ivImage, imageUrl, url);
			holder.tvPrice.setText("");
			if (tvBuyGoodDetail.getDiscount() != null) {
				holder.tvPrice.setText(normalString(tvBuyGoodDetail.getDiscount()));
			}
			holder.detainMentItemLayout.setFirstFocusView(holder.tvAddBag);
			holder.tvtaoGameLayout.setVisibility(View.GONE);
			holder.tvtaoShopLayout.setVisibility(View.VISIBLE);
			holder.ivGame.setFocusable(false);
			holder.tvGuessLike.setVisibility(View.GONE);
			holder.vAd.setVisibility(View.GONE);
		}

		if (holder.tvTitle != null) {
			holder.tvTitle.setText(tvBuyGoodDetail.getTitle());
		}


		// Captured at bind time; since a recycled view is rebound on each getView call, its
		// listeners always refer to the item and position currently shown.
		final GoodItem goodItem = goodLists.get(position);

		holder.tvAddBag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAction.businessOneKeyAddBag(goodItem);
				// Guess-you-like items are reported with their index in mKmItems; for example, if
				// the item sits at adapter position 7 but at index 1 in mKmItems, index 1 is
				// reported. Every other item is reported with its adapter position.
				if(mKmItems != null && mKmItems.contains(goodItem)){
					for(int index = 0;index < mKmItems.size();index++){
						if(goodItem.equals(mKmItems.get(index))){
							TvBuyUT.utADVGuessLikeAddBagClick("ztc".equals(goodItem.getType()), index, goodItem.getTid(),goodItem.getTitle());
							break;
						}
					}
				}else{
					TvBuyUT.utADVAddBagClick("ztc".equals(goodItem.getType()), position, goodItem.getTid(),goodItem.getTitle());
				}

			}
		});

		holder.tvDetails.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is saved so that selectedShopItemView can return first focus to the
				// details button when this item is selected again.
				mAction.setIntoDetailFromListPosition(position);
				mAction.showGoodDetail(goodItem);
				AuditUtil.requestClick(goodItem.getAction());
				if(mKmItems != null && mKmItems.contains(goodItem)){
					for(int index = 0;index < mKmItems.size();index++){
						if(goodItem.equals(mKmItems.get(index))){
							TvBuyUT.utADVGuessLikeItemClick("ztc".equals(goodItem.getType()), index, goodItem.getTid(), goodItem.getTitle(), goodItem.getShopId(), goodItem.getSellerId());
							break;
						}
					}
				}else{
					TvBuyUT.utADVViewItemClick("ztc".equals(goodItem.getType()), position, goodItem.getTid(), goodItem.getTitle(), goodItem.getShopId(), goodItem.getSellerId());
				}

			}
		});

		// Set on every bind so each item fills the cell the list gives it.
		convertView.setLayoutParams(new AbsBaseListView.LayoutParams(AbsBaseListView.LayoutParams.MATCH_PARENT, AbsBaseListView.LayoutParams.MATCH_PARENT));

		return convertView;
	}


	/**
	 * 是否需要审核
	 * @param goodItem
	 * @param ivImage
	 * @return
     */
	private boolean isNeedAudit(final GoodItem goodItem, final ImageView ivImage) {
		// The audited image is written into ivImage once the material URL resolves, if the view is
		// still bound to the same url, and completion is reported only after a bitmap is shown.
		final Object boundTag = ivImage.getTag();
		// When the item's action needs an audit, the normal load in setImageUrl is skipped and
		// only the material image from the audit request is shown.
		boolean isNeed = AuditUtil.isNeedAudit(goodItem.getAction());
		if(isNeed) {
			AuditUtil.requestMaterial(goodItem.getAction(), new OkHttpManager.OnHttpCallBack() {
				@Override
				public void onSuccess(String data) {
					TvBuyLog.e(TAG, "getMaterial data:"+data);
					String url = AuditUtil.resolveMaterialUrl(goodItem, data);
					mImageLoaderManager.loadImage(url, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							// boundTag was read when the request started; if the view has since
							// been rebound to another url, the late bitmap is dropped and
							// completion is not reported.
							if (loadedImage != null && !loadedImage.isRecycled() && boundTag != null && boundTag.equals(ivImage.getTag())){
								ivImage.setImageBitmap(loadedImage);
								AuditUtil.requestComplete(goodItem.getAction());
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}
					});
				}

				@Override
				public void onFail(String data, String errorCode) {
					TvBuyLog.e(TAG, "getMaterial error data:"+data);
				}
			});
		}

		return isNeed;
	}

	/**
	 * 加载图片
	 * @param goodItem
	 * @param imageUrl
	 */
	private void setImageUrl(final GoodItem goodItem, final ImageView ivImage, final String imageUrl, final String url) {
		// The placeholder is shown first so a recycled view never shows the previous item's
		// picture while loading.
		ivImage.setImageResource(R.drawable.tvtao_icon_list_item_pic);
		// The tag records which url the view is bound to; each callback compares against it to
		// discard results that arrive after the view was rebound.
		ivImage.setTag(url);
		if(isNeedAudit(goodItem, ivImage)) return;
		if(!TextUtils.isEmpty(url) && mImageLoaderManager != null){
			mImageLoaderManager.loadImage(url, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					// On failure, loads a 480x480 variant built from the base url, for example
					// "a.jpg" becomes "a.jpg_480x480.jpg_.webp"; for game and banner items the
					// base is the raw url.
					mImageLoaderManager.loadImage(imageUrl+"_480x480.jpg_.webp", ivImage, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							// The check is against the first url, which is still the tag as long
							// as the view has not been rebound.
							if (loadedImage != null && !loadedImage.isRecycled() && url.equals(ivImage.getTag()))
								ivImage.setImageBitmap(loadedImage);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}
					});
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if(loadedImage != null && !loadedImage.isRecycled() && url.equals(ivImage.getTag()))
						ivImage.setImageBitmap(loadedImage);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});
		}
	}

	/**
	 * Caches the view lookups of item_horizontal_list so that rebinding a recycled view skips
	 * findViewById.
	 */
	static class ViewHolder {

		HItemFocusLayout detainMentItemLayout;
		View vFocusBg;
		LinearLayout tvTaoShopInfoLayout;

		LinearLayout tvtaoShopLayout;
		LinearLayout tvtaoGameLayout;
		ImageView ivGame;
		ImageView ivImage;
		TextView tvPrice;
		TextView tvTitle;
		TextView tvAddBag;
		TextView tvDetails;
		TextView tvGuessLike;
		LinearLayout llGoodsTag;
		TextView tvGoodsTagPrice;
		TextView tvGoodsTagText;

		View vAd;
	}


	/**
	 * 将价格数字处理
	 *
	 * @param priceStr
	 * @return
	 */
	public String normalString(String priceStr) {
		try {
			// Keeps only the lower bound of a range, so "19.9-29.9" is formatted from "19.9".
			String[] parts = priceStr.split("-");
			priceStr = parts[0].toString();
			float p = Float.valueOf(priceStr);
			String price = mFormat.format(p);
			priceStr = price;
			// Only the whole-number part, including the "¥" sign, is measured: "¥12.5" is checked
			// as "¥12", which has length 3.
			int index = priceStr.indexOf(".");
			if (index != -1) {
				priceStr = priceStr.substring(0, index);
			}
			int len = priceStr.length();
			// More than six characters means at least six integer digits: "¥99999" passes, while
			// "¥100000" is replaced by the fixed label. An accepted price is returned with its
			// decimals.
			if (len > 6) {
				priceStr = "无价之宝";
			} else {
				priceStr = price;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			priceStr = "";
		}
		return priceStr;
	}

	/**
	 * Called by the list with a list position, which still counts header views. Selecting turns
	 * the title white, raises the view, marks goods with the selected background and picks the
	 * inner view that takes focus first; deselecting undoes these changes.
	 */
	public void selectedShopItemView(final int position, boolean selected, View view) {
		if (view != null && view instanceof HItemFocusLayout) {
			final HItemFocusLayout layout = (HItemFocusLayout) view;
			TextView tvItemTitle = (TextView)(layout.findViewById(R.id.tv_final_title));
			View tvTaoShopLayout = layout.findViewById(R.id.tvtao_shop_layout);
			if (selected) {
				// With one header view, list position 3 maps to adapter item 2.
				int pos;
				if (mInnerFocusHListView.getHeaderViewsCount() > 0) {
					pos = (position - mInnerFocusHListView.getHeaderViewsCount());
				} else {
					pos = position;
				}

				// Skipped once the context has been collected or cleared by destroyView.
				if (mContext != null && mContext.get()!= null && tvItemTitle != null)
				tvItemTitle.setTextColor(mContext.get().getResources().getColor(R.color.text_color_white));
				final GoodItem goodItem = getItem(pos);
				if (goodItem == null) return;
				if (ADVBean.TYPE_LOAD_MORE.equals(goodItem.getType())) {
					TextView tvTaoLoadMore = (TextView) layout.findViewById(R.id.tv_load_more);
					layout.setFirstFocusView(tvTaoLoadMore);
					if (tvTaoLoadMore != null){
						tvTaoLoadMore.setVisibility(View.VISIBLE);
					}
					ImageView ivTaoLoadMore = (ImageView)layout.findViewById(R.id.iv_load_more);
					if (ivTaoLoadMore != null){
						ivTaoLoadMore.setVisibility(View.GONE);
					}
				}else if ("gameTiger".equals(goodItem.getType()) || "banner".equals(goodItem.getType())){
					layout.setFirstFocusView(layout.findViewById(R.id.iv_final_game));

				}else{
					// Coming back to the item whose details were opened puts first focus on the
					// details button and resets the saved position to -1, so later selections fall
					// back to the add-bag button.
					if(mAction.getIntoDetailFromListPosition() == pos){
						layout.setFirstFocusView(layout.findViewById(R.id.tv_details));
						mAction.setIntoDetailFromListPosition(-1);
					}else{
						layout.setFirstFocusView(layout.findViewById(R.id.tv_addbag));
					}

					if (tvTaoShopLayout != null)
						tvTaoShopLayout.setBackgroundResource(R.drawable.tvtao_shop_item_select_bg);
				}



				// Posted so that the inner focus is cleared and searched downward after the
				// current selection handling returns, once setFirstFocusView has taken effect.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mInnerFocusHListView.clearInnerFocusState();
						mInnerFocusHListView.manualFindFocusInner(KeyEvent.KEYCODE_DPAD_DOWN);
					}
				});

				// setElevation exists only from API 21; the raised item draws above its neighbors.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
				view.setElevation(1F);
			} else {
				// positions include the list's header views
				GoodItem goodItem = getItem(position - mInnerFocusHListView.getHeaderViewsCount());
				if (goodItem != null && ADVBean.TYPE_LOAD_MORE.equals(goodItem.getType())){
					TextView tvTaoLoadMore = (TextView)layout.findViewById(R.id.tv_load_more);
					if (tvTaoLoadMore != null){
						tvTaoLoadMore.setVisibility(View.GONE);
					}
					ImageView ivTaoLoadMore = (ImageView)layout.findViewById(R.id.iv_load_more);
					if (ivTaoLoadMore != null){
						ivTaoLoadMore.setVisibility(View.VISIBLE);
					}
				}
				if (mContext != null && mContext.get()!= null && tvItemTitle != null)
					tvItemTitle.setTextColor(mContext.get().getResources().getColor(R.color.text_color_normal));

				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
					view.setElevation(0F);
				if (tvTaoShopLayout != null)
					tvTaoShopLayout.setBackgroundResource(R.drawable.tvtao_shop_item_bg);
			}
		}
	}

	/**
	 * Releases the data and context; the adapter cannot draw items after this call.
	 */
	public void destroyView() {
		if (mFormat != null) mFormat = null;
		if (goodLists != null) {
			goodLists.clear();
			goodLists = null;
		}
		if (mContext != null) {
			mContext = null;
		}
	}

	private static class RecommendViewHolder {

	}

	/**
	 * The recommend tile's content is fixed by its layout, so the view is inflated once and never
	 * bound to the item.
	 */
	private View getRecommendView(int position, View convertView,
			ViewGroup parent) {
		if ((convertView == null) || !(convertView.getTag() instanceof RecommendViewHolder)) {
			RecommendViewHolder holder = new RecommendViewHolder();
			convertView = LayoutInflater.from(mAction.getContext()).inflate(R.layout.item_horizontal_recommend, parent, false);
			convertView.setTag(holder);
		}

		return convertView;
	}

	private static class LoadMoreViewHolder {
		FrameLayout flItemLayout;
		TextView tvLoadMore;
		ImageView ivLoadMore;
	}

	/**
	 * The load-more placeholder item; its button is restyled and given a new listener on every
	 * bind.
	 */
	private View getLoadMoreView(final int position, View convertView, ViewGroup parent) {
		LoadMoreViewHolder holder = null;

		if ((convertView == null) || !(convertView.getTag() instanceof LoadMoreViewHolder)) {
			holder = new LoadMoreViewHolder();
			convertView = LayoutInflater.from(mAction.getContext()).inflate(R.layout.item_horizontal_loadmore, parent, false);
			holder.flItemLayout = (FrameLayout) convertView.findViewById(R.id.tvtao_shop_item_info_layout);
			holder.tvLoadMore = (TextView) convertView.findViewById(R.id.tv_load_more);
			holder.ivLoadMore = (ImageView) convertView.findViewById(R.id.iv_load_more);

			convertView.setTag(holder);
		} else {
			holder = (LoadMoreViewHolder) convertView.getTag();
		}

		holder.tvLoadMore.setTextColor(mAction.getContext().getResources().getColor(R.color.colorWhite));
		holder.tvLoadMore.setBackgroundResource(R.drawable.tvtao_button_chose_focuse_bg);
		holder.tvLoadMore.setFocusable(true);
		holder.tvLoadMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TvBuyUT.utADVLoadMoreClick();
				// Replaces the placeholder with the extra batch: [A, B, more] with mMoreData [C,
				// D] becomes [A, B, C, D], and with one header view the selection moves to list
				// position 3, which shows C.
				goodLists.remove(position);
				if(mMoreData!= null && !mMoreData.isEmpty())
					goodLists.addAll(position, mMoreData);

				notifyDataSetChanged();
				// The header count is added back because setSelection takes list positions and the
				// adapter position excludes headers.
				mInnerFocusHListView.setSelection(position + mInnerFocusHListView.getHeaderViewsCount());
				if(loadMoreListener != null) loadMoreListener.clickLoadMore();
			}
		});
		return convertView;
	}

	public interface LoadMoreListener {
		void clickLoadMore();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Returns null when the position has no item; for a valid position, the item type picks
		// the view builder.
		GoodItem item = getItem(position);
		if (item == null) return null;

		if (ADVBean.TYPE_LOAD_MORE.equals(item.getType())) {
			return getLoadMoreView(position, convertView, parent);
		}else if(ADVBean.TYPE_RECOMMEND.equals(item.getType())) {
			return getRecommendView(position, convertView, parent);
		}else {
			return getNormalItemView(position, convertView, parent);
		}

	}
}

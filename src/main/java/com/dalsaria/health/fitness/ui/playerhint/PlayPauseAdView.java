/*
 * A pause-time advert overlay that picks one advert at random from a list and shows its picture
 * with a hint line under it. The list is first taken from the LeradPlayerHolder singleton and can
 * be replaced later through setPlayPauseAdList. show() marks the view wanted and starts an
 * asynchronous image load only when playback is paused. The view is revealed only when that load
 * finishes and the view is still wanted. hide() clears the flag at once, so a load that finishes
 * late does nothing.
 */
package com.dalsaria.health.fitness.ui.playerhint;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;

import com.dalsaria.gonzalez.layout.GonRelativeLayout;
import com.dalsaria.gonzalez.view.GonImageView;
import com.dalsaria.gonzalez.view.GonTextView;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.PlayPauseAd;
import com.dalsaria.health.fitness.provider.dal.util.StringUtils;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;
import com.dalsaria.health.fitness.ui.thirdplayer.leard.LeradPlayerHolder;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.ViewUtils;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;
import com.dalsaria.health.fitness.utils.image.loader.ImageLoader;
import com.dalsaria.health.fitness.utils.image.size.DimenUtil;

import java.util.List;
import java.util.Random;

public class PlayPauseAdView extends GonRelativeLayout {

    private GonImageView image;
    private List<PlayPauseAd> playPauseAdList;
    private final String TAG = PlayPauseAdView.class.getSimpleName();
    private boolean visible;

    public PlayPauseAdView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Read once at construction; later changes reach this view only through
        // setPlayPauseAdList.
        playPauseAdList = LeradPlayerHolder.getInstance().getPlayPauseAds();
        LayoutInflater.from(getContext()).inflate(R.layout.layout_pause_ad, this);
        image = (GonImageView) findViewById(R.id.ad_view_pause_image);
        GonTextView text = (GonTextView) findViewById(R.id.ad_view_pause_text);

        text.setBackground(ShapeDrawables.solidRoundRect(
                ResourceUtil.getColorSafe(getContext(),R.color.class_half_transparency),
                DimenUtil.scale(22)
        ));
        SpannableString ss = new SpannableString("按【上键】可消除广告");
        // Colours characters 1 to 4, the bracketed key name, leaving the first and the trailing
        // characters in the default colour.
        ss.setSpan(new ForegroundColorSpan(0xfff19f02),1,5,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setText(ss);
    }

    public void hide() {
        visible = false;
        ViewUtils.hide(this);
    }

    public void show(){
        // Set before the checks, so a later hide() can cancel a load that is still running.
        visible = true;
        // state 2: playback is paused
        if (LeradPlayerHolder.getInstance().getPlayStateDesc().state == 2
                && !CollectionUtils.isEmpty(playPauseAdList)){

            // nextInt returns a value from 0 to size minus 1; the list is known to be non-empty
            // here, so the call cannot throw.
            int randNum = new Random().nextInt(playPauseAdList.size());
            PlayPauseAd ad = CollectionUtils.get(playPauseAdList,randNum<0?0:randNum);
            String url;
            if (ad!= null && !StringUtils.isEmpty(url = ad.getPic())){
                ImageLoader.loadBitmap(getContext(), url, bitmap -> {
                    // The view is revealed only after the bitmap arrives, and only if hide() has
                    // not run since show().
                    if (visible){
                        image.setImageBitmap(bitmap);
                        ViewUtils.show(PlayPauseAdView.this);
                    }

                });
            }

        }
    }

    public void setPlayPauseAdList(List<PlayPauseAd> playPauseAdList) {
        this.playPauseAdList = playPauseAdList;
    }
}

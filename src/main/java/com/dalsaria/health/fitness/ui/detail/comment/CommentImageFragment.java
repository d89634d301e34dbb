/*
 * One ViewPager page showing one comment image: newInstance stores the URL in the fragment
 * arguments, onCreateView reads it back and loads it into the image view, and getImageViewIds
 * tells the hosting activity which view to shift during paging.
 */
package com.dalsaria.health.fitness.ui.detail.comment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitImageView;
import com.dalsaria.health.fitness.utils.image.loader.ImageLoader;
import com.dalsaria.health.fitness.utils.image.loader.ImageOptions;

public class CommentImageFragment extends Fragment {

    /**
     * Get CommentImageFragment instance.
     *
     * @param imageUrl the image url.
     * @return image fragment.
     */
    public static CommentImageFragment newInstance(String imageUrl) {
        CommentImageFragment fragment = new CommentImageFragment();
        Bundle bundle = new Bundle();
        // Kept in the arguments rather than a field, so the URL is restored when the system
        // recreates the fragment.
        bundle.putString("img_item_key", imageUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment_image, container, false);
        FitImageView imageView = (FitImageView) view.findViewById(R.id.fragment_comment_detail_image);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String url = bundle.getString("img_item_key");
            // A missing or empty URL skips the load, so this code does not set even the
            // placeholder.
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.load(url, imageView, R.drawable.comment_image_placeholder, ImageView.ScaleType.FIT_CENTER,
                        ImageOptions.DEFAULT_OPTION);
            }
        }
        return view;
    }

    /**
     * Returns a new array on each call; its order is the order in which ParallaxPageTransformer
     * applies decreasing offsets.
     */
    public int[] getImageViewIds() {
        return new int[]{R.id.fragment_comment_detail_image};
    }
}

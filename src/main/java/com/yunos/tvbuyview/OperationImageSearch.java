package com.yunos.tvbuyview;

import com.zalriria.common.bean.GoodItem;
import com.yunos.tvbuyview.model.ItemBean;
import com.yunos.tvbuyview.model.SearchError;
import com.yunos.tvbuyview.util.PictureType;

/**
 * The image search the host offers: a frame of the video is uploaded and the goods like what it
 * shows are listed.
 */
public interface OperationImageSearch {

    /** Switches the OpenCV step of the search on (1) or off (0, the default). */
    void enableOpenCv(int enable);

    void setOnInterceptListener(OnInterceptListener listener);

    /** Searches the goods in the picture at filePath (of that type) of the program playing. */
    void showItemListByImageSearch(String filePath, PictureType pictureType, String programName,
                                   String episodeName, String currentEpisode);

    void showItemListByImageSearch(String filePath, PictureType pictureType, String programName,
                                   String episodeName, String currentEpisode, boolean isVertical);

    void showItemDetail(GoodItem item);

    /** Shows the goods of a search the listener kept (onInterceptProcess). */
    void showItemList(ItemBean itemBean);

    interface OnInterceptListener {

        void onSearchFail(SearchError error);

        /** True when the host shows the goods itself (it may hand them back to showItemList). */
        boolean onInterceptProcess(ItemBean itemBean);
    }
}

package com.yunos.tvbuyview.model;

import android.text.TextUtils;

import com.zalriria.common.bean.GoodItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner of a program (mtop.taobao.tvtao.tvbuyvodservice.getBannerInfo): its picture (pic, of
 * width x height), the uri it opens, and up to three goods whose pictures are drawn onto it where
 * uiInfo says.
 */
public class BannerInfoBean {

    private String pic;
    private String uri;
    private String width;
    private String height;
    private List<GoodItem> goodItems = new ArrayList<>();
    private UiInfoBean uiInfoBean;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public List<GoodItem> getGoodItems() {
        return goodItems;
    }

    public UiInfoBean getUiInfoBean() {
        return uiInfoBean;
    }

    public void setUiInfoBean(UiInfoBean uiInfoBean) {
        this.uiInfoBean = uiInfoBean;
    }

    /** How many goods pictures go onto the banner: one per place uiInfo names, at most one per good. */
    public int getCoordinateSize() {
        if (uiInfoBean == null) {
            return 0;
        }
        return Math.min(uiInfoBean.getPlaces(), goodItems.size());
    }

    @Override
    public String toString() {
        return "BannerInfoBean{pic='" + pic + "', uri='" + uri + "', goods=" + goodItems.size() + "}";
    }

    /**
     * Where the goods pictures go: each of width x height, at the places coordinate_1..3 ("left,top"
     * on the banner).
     */
    public static class UiInfoBean {

        private String width;
        private String height;
        private String coordinate_1;
        private String coordinate_2;
        private String coordinate_3;

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getCoordinate_1() {
            return coordinate_1;
        }

        public void setCoordinate_1(String coordinate_1) {
            this.coordinate_1 = coordinate_1;
        }

        public String getCoordinate_2() {
            return coordinate_2;
        }

        public void setCoordinate_2(String coordinate_2) {
            this.coordinate_2 = coordinate_2;
        }

        public String getCoordinate_3() {
            return coordinate_3;
        }

        public void setCoordinate_3(String coordinate_3) {
            this.coordinate_3 = coordinate_3;
        }

        /** The left of a place "left,top"; 0 for none. */
        public int getCoordinateLeft(String coordinate) {
            return part(coordinate, 0);
        }

        /** The top of a place "left,top"; 0 for none. */
        public int getCoordinateTop(String coordinate) {
            return part(coordinate, 1);
        }

        int getPlaces() {
            int places = 0;
            for (String coordinate : new String[]{coordinate_1, coordinate_2, coordinate_3}) {
                if (!TextUtils.isEmpty(coordinate)) {
                    places++;
                }
            }
            return places;
        }

        private static int part(String coordinate, int index) {
            if (TextUtils.isEmpty(coordinate)) {
                return 0;
            }
            String[] parts = coordinate.split(",");
            try {
                return parts.length > index ? Integer.parseInt(parts[index].trim()) : 0;
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}

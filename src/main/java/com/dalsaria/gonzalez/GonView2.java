package com.dalsaria.gonzalez;

/**
 * A view whose size, margins and paddings are set in design units of a 1920x1080 screen (see
 * {@link ScreenAdapter}). Width, height and margins go into the layout params; paddings go to
 * the view at once.
 */
public interface GonView2 {

    int getGonWidth();

    void setGonWidth(int width);

    int getGonHeight();

    void setGonHeight(int height);

    /**
     * Width and height in one call; LayoutParams.MATCH_PARENT and WRAP_CONTENT are kept as they
     * are.
     */
    default void setGonSize(int width, int height) {
        setGonWidth(width);
        setGonHeight(height);
    }

    int getGonMarginLeft();

    void setGonMarginLeft(int marginLeft);

    int getGonMarginTop();

    void setGonMarginTop(int marginTop);

    int getGonMarginRight();

    void setGonMarginRight(int marginRight);

    int getGonMarginBottom();

    void setGonMarginBottom(int marginBottom);

    void setGonMargin(int margin);

    default void setGonMargin(int left, int top, int right, int bottom) {
        setGonMarginLeft(left);
        setGonMarginTop(top);
        setGonMarginRight(right);
        setGonMarginBottom(bottom);
    }

    int getGonPaddingLeft();

    void setGonPaddingLeft(int paddingLeft);

    int getGonPaddingTop();

    void setGonPaddingTop(int paddingTop);

    int getGonPaddingRight();

    void setGonPaddingRight(int paddingRight);

    int getGonPaddingBottom();

    void setGonPaddingBottom(int paddingBottom);

    void setGonPadding(int padding);

    default void setGonPadding(int left, int top, int right, int bottom) {
        setGonPaddingLeft(left);
        setGonPaddingTop(top);
        setGonPaddingRight(right);
        setGonPaddingBottom(bottom);
    }
}

package com.dalsaria.media.player.subtitle;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * One subtitle event. Type 0 is an embedded (picture) subtitle whose data is the image; any other
 * type carries text in data, in UTF-8 or, with a byte-order mark, UTF-16. Times are in
 * microseconds; x, y, width and height place a picture subtitle on the video.
 */
public class SubtitleData {
    public int type;
    public long startTimeUs;
    public long endTimeUs;
    public byte[] data;
    public int x;
    public int y;
    public int width;
    public int height;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getStartTimeUs() {
        return startTimeUs;
    }

    public void setStartTimeUs(long startTimeUs) {
        this.startTimeUs = startTimeUs;
    }

    public long getEndTimeUs() {
        return endTimeUs;
    }

    public void setEndTimeUs(long endTimeUs) {
        this.endTimeUs = endTimeUs;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * The text of a text subtitle; null when there is no data.
     */
    public String getText() {
        if (data == null) {
            return null;
        }
        Charset charset = StandardCharsets.UTF_8;
        if (data.length >= 2 && ((data[0] == (byte) 0xFE && data[1] == (byte) 0xFF)
                || (data[0] == (byte) 0xFF && data[1] == (byte) 0xFE))) {
            charset = StandardCharsets.UTF_16;
        }
        return new String(data, charset);
    }
}

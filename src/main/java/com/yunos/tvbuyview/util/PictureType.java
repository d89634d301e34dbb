package com.yunos.tvbuyview.util;

/**
 * The kind of picture the host hands to the image search.
 */
public enum PictureType {
    JPG, PNG
}

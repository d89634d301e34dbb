package com.yunos.tvbuyview;

/**
 * The host's custom operations of the layer. The sources call none of them yet.
 */
public interface OperationCustom {
}

/*
 * Subtype of the feed item that adds no fields, so its entries differ only by class.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.detail;

public class ThemeDetailItemCommentOp extends ThemeDetailFeedItem {
}

/*
 * Empty holder type that PlaceholderParser's constructor receives and keeps.
 */
package app.ad.upload;

public class NoopHolder {

}

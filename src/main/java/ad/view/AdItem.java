/*
 * Holds one app's details as plain fields with getters and setters, and none of them checks or
 * converts its value. RecommendItemView reads three of them. The name and the bitmap draw a tile.
 * The package name decides between launching the installed app and handing the whole item to
 * AppDownloader. The download links, the checksum, the version fields and the distribution fields
 * are only carried here, for code that reads them through the getters.
 */
package ad.view;

import android.graphics.Bitmap;
import com.ads.sdk.util.intent.JumpIntent;

/**
 * An app an ad offers: the app an ad jumps to, or one app of an app-list (exit) ad.
 */
public class AdItem {

    /**
     * Shown as the label of a RecommendItemView, where the text is kept to a single line.
     */
    private String appName;
    /**
     * RecommendItemView uses this both to check whether the app is installed and to ask the
     * package manager for its launch intent, so it must match the installed package exactly.
     */
    private String packageName;
    /** of the apk */
    private String md5;
    /** apk download url */
    private String url;
    /** second download url */
    private String url2;
    /** third download url */
    private String url3;
    /**
     * Kept as a string, like the version fields, and nothing here parses it, so a malformed value
     * passes through unchanged.
     */
    private String appLength;
    private String versionCode;
    private String versionName;
    private String appDistribute;
    /** how to start the app once installed */
    private JumpIntent jumpIntent;
    private String distributeId;
    /** icon url */
    private String appIcon;
    private String appChannel;
    /** the loaded icon */
    private Bitmap bitmap;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl2() {
        return url2;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }

    public String getUrl3() {
        return url3;
    }

    public void setUrl3(String url3) {
        this.url3 = url3;
    }

    public String getAppLength() {
        return appLength;
    }

    public void setAppLength(String appLength) {
        this.appLength = appLength;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getAppDistribute() {
        return appDistribute;
    }

    public void setAppDistribute(String appDistribute) {
        this.appDistribute = appDistribute;
    }

    public JumpIntent getJumpIntent() {
        return jumpIntent;
    }

    public void setJumpIntent(JumpIntent jumpIntent) {
        this.jumpIntent = jumpIntent;
    }

    public String getDistributeId() {
        return distributeId;
    }

    public void setDistributeId(String distributeId) {
        this.distributeId = distributeId;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    /**
     * Nothing here loads the icon. The field stays null until a caller sets it, and
     * RecommendItemView passes the value to its image view as it is.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}

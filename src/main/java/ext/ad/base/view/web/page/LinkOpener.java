package ext.ad.base.view.web.page;

import android.content.Context;

import com.dalsaria.euthenia.manager.DalsariaAdManager;
import com.dalsaria.euthenia.ui.style.h5.H5Activity;

/**
 * Opens the page an ad links to in the SDK's web page, full screen or in a 1280x720 window.
 */
public final class LinkOpener {

    private static final LinkOpener INSTANCE = new LinkOpener();

    private Context context;

    private LinkOpener() {
    }

    public static LinkOpener getInstance() {
        return INSTANCE;
    }

    /**
     * Takes the application context the page is started from.
     */
    public void init() {
        context = DalsariaAdManager.getInstance().getApplicationContext();
    }

    public void open(String url, boolean fullScreen) {
        if (context == null || url == null || url.length() == 0) {
            return;
        }
        if (fullScreen) {
            H5Activity.openHighResPage(url);
        } else {
            H5Activity.openStandardPage(url);
        }
    }
}

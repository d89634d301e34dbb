/*
 * Drives the watch-and-buy layer end to end under Robolectric against the TvBuyBackend rule's
 * server. Every server test starts with playVideo, which builds a bare activity, attaches the
 * layer to a FrameLayout and waits for the timeline answer. Timeline points are then fired with
 * timerActivate, and the assertions read the drawn header, titles and prices through
 * TvBuyBackend.texts, or the toast that an add-to-bag click raises. The fields are per test
 * because JUnit builds a new instance for each method, and playVideo must run before anything that
 * reads video or layer. The last test checks the adapter's price text alone and needs no server.
 */
package com.yunos.tvbuyview;

import static com.yunos.tvbuyview.TvBuyBackend.await;
import static com.yunos.tvbuyview.TvBuyBackend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalriria.tvgame.ZalriRiaGameImp;
import com.yunos.tvbuyview.adapter.HFocusListAdapter;
import com.yunos.tvbuyview.widget.HItemFocusLayout;
import com.yunos.tvbuyview.widget.InnerFocusHListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * The watch-and-buy layer as a video app embeds it: it fetches a video's timeline, and at a
 * timeline point shows that point's goods over the video.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class WatchAndBuyTest {

    @Rule
    public TvBuyBackend backend = new TvBuyBackend();

    private Activity player;
    private FrameLayout video;
    private ZalriRiaImp layer;
    /**
     * Filled by the timeline listener on the main looper; a failure adds -1 so the wait in
     * playVideo still ends and the later equality check then fails.
     */
    private final List<Long> timeline = new ArrayList<>();

    /** The host's player starts program P1001 and asks for its timeline. */
    private OperationTaoBao playVideo() throws InterruptedException {
        player = Robolectric.buildActivity(Activity.class).setup().get();
        video = new FrameLayout(player);
        player.setContentView(video);
        layer = ZalriRiaImp.getDefault(player);
        layer.attachToView(video);
        layer.setAppKey("tvbuy-test-appkey");
        OperationTaoBao operation = layer.getOperationTabBao();
        operation.setOnRequestItemsTimelineListener(new OperationTaoBao.RequestItemsTimelineListener() {
            @Override
            public void onRequestDone(List<Long> timelines) {
                timeline.addAll(timelines);
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                timeline.add(-1L);
            }
        });
        // The program id and episode id given here are the ones every later timerActivate call
        // repeats.
        operation.getItemsTimeline("P1001", "都市剧", "v1", "1", "drama", "a1", "0", "E01", 2700, "", null);
        // The listener runs from main-looper work, so await idles the looper until either callback
        // has added to the list.
        await(() -> !timeline.isEmpty());
        return operation;
    }

    /**
     * Depth-first search that returns the first TextView whose text equals text exactly, or null
     * when none matches.
     */
    private View withText(View root, String text) {
        // contentEquals compares against the CharSequence itself, so styled text matches its plain
        // string as well.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The "add to bag" button of the card with that title. */
    private View addBagOf(String title) {
        // Climbs parents from the title view to the enclosing HItemFocusLayout card; if no view
        // has that title, card is null and the loop throws a NullPointerException, which fails the
        // test.
        View card = withText(video, title);
        while (!(card instanceof HItemFocusLayout)) {
            card = (View) card.getParent();
        }
        return card.findViewById(R.id.tv_addbag);
    }

    @Test
    public void aTimelinePointShowsItsGoodsAndLoadsMore() throws Exception {
        OperationTaoBao operation = playVideo();
        assertEquals(Arrays.asList(120L, 300L), timeline);

        operation.timerActivate(120L, "P1001", "E01");
        // Waiting for four titles keeps the header and card assertions from running on a
        // half-drawn list.
        await(() -> layer.isShowing() && texts(video, R.id.tv_final_title).size() == 4);
        assertEquals(Arrays.asList("剧中同款"), texts(video, R.id.hl_tv));
        assertEquals(Arrays.asList("同款双排扣风衣", "同款羊绒围巾", "推荐 真皮手提包", "猜你喜欢 针织帽"),
                texts(video, R.id.tv_final_title));
        assertEquals(Arrays.asList("¥399", "¥129.5", "¥259", "¥39.9"), texts(video, R.id.tv_final_price));

        // The assertion follows the click with no await, so the extra cards are expected to appear
        // synchronously, slotted between the existing ones rather than appended.
        video.findViewById(R.id.tv_load_more).performClick();
        assertEquals(Arrays.asList("同款双排扣风衣", "同款羊绒围巾", "推荐 真皮手提包", "同款短靴",
                "手机话费充值100元", "三亚酒店套餐", "猜你喜欢 针织帽"), texts(video, R.id.tv_final_title));

        // the single game of the point at 300 s opens the game over the video instead of a list
        operation.timerActivate(300L, "P1001", "E01");
        await(() -> ZalriRiaGameImp.getDefault(player).isShowing());
        assertFalse(layer.isShowing());
    }

    @Test
    public void onlyTheExactStartTimeShowsGoodsWhichHideWhenThePointEnds() throws Exception {
        OperationTaoBao operation = playVideo();
        // Points at 119 s and 121 s do not match the 120 s start; the sleep gives any request time
        // to answer and idle runs its callbacks before the check that nothing appeared.
        operation.timerActivate(119L, "P1001", "E01");
        operation.timerActivate(121, "P1001", "E01");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(layer.isShowing());

        operation.timerActivate(120, "P1001", "E01");
        await(() -> layer.isShowing());
        // the point lasts from 120 s to 150 s
        ShadowSystemClock.advanceBy(Duration.ofSeconds(28));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(layer.isShowing());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(layer.isShowing());
    }

    @Test
    public void addToBagGoesToTheSkuChoiceOnlyForGoodsThatCanGoInTheBag() throws Exception {
        OperationTaoBao operation = playVideo();
        operation.timerActivate(120L, "P1001", "E01");
        await(() -> texts(video, R.id.tv_final_title).size() == 4);
        video.findViewById(R.id.tv_load_more).performClick();

        // Expected toasts come from the app's resources, so the test does not hang on their
        // wording.
        String sku = player.getString(R.string.tvbuy_sku_on_phone);
        String fail = player.getString(R.string.one_key_add_bag_fail);
        String[][] cases = {
                {"同款双排扣风衣", sku},      // ordinary goods
                {"同款短靴", sku},            // on offer (jhs)
                {"三亚酒店套餐", sku},        // travel goods, bookable
                {"同款羊绒围巾", fail},       // presale
                {"手机话费充值100元", fail},  // phone top-up
                {"推荐 真皮手提包", fail},    // not for the bag
        };
        for (String[] item : cases) {
            // Resetting before each click makes the await see only this item's toast, not the one
            // left by the previous item.
            ShadowToast.reset();
            addBagOf(item[0]).performClick();
            await(() -> ShadowToast.getTextOfLatestToast() != null);
            // The goods title is the assertion message, so a failure names the item whose bag
            // handling differs.
            assertEquals(item[0], item[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void anImageSearchUploadsTheFrameAndShowsTheGoodsFound() throws Exception {
        playVideo();
        java.io.File frame = new java.io.File(player.getCacheDir(), "frame.png");
        // A tiny file of fixed bytes is enough here; the test checks only the layer's result for
        // the search, not the picture.
        java.nio.file.Files.write(frame.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', '%', '&'});
        layer.getOperationImageSearch().showItemListByImageSearch(frame.getPath(),
                com.yunos.tvbuyview.util.PictureType.PNG, "都市剧", "E01", "1");
        await(() -> layer.isShowing() && !texts(video, R.id.tv_final_title).isEmpty());
        assertEquals(Arrays.asList("识图结果"), texts(video, R.id.hl_tv));
        assertEquals(Arrays.asList("同款双排扣风衣", "推荐 真皮手提包"), texts(video, R.id.tv_final_title));
    }

    @Test
    public void pricesShowUpToTwoDecimalsAndTheLowerEndOfARange() {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // Built with no data and a fresh list view because only its normalString formatting is
        // used.
        HFocusListAdapter adapter = new HFocusListAdapter(context, null, new InnerFocusHListView(context));
        // Trailing zeros drop (399.00 gives ¥399, 129.50 gives ¥129.5), 3.456 rounds to ¥3.46, a
        // range keeps its lower end, 99999.99 still prints, 1234567.5 gives a fixed text in place
        // of a price, and a non-number gives an empty string.
        assertEquals("¥399", adapter.normalString("399.00"));
        assertEquals("¥129.5", adapter.normalString("129.50"));
        assertEquals("¥3.46", adapter.normalString("3.456"));
        assertEquals("¥10", adapter.normalString("10-20"));
        assertEquals("¥99999.99", adapter.normalString("99999.99"));
        assertEquals("无价之宝", adapter.normalString("1234567.5"));
        assertEquals("", adapter.normalString("面议"));
    }
}

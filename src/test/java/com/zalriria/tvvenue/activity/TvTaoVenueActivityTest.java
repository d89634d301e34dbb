/*
 * Opens TvTaoVenueActivity with the venue id, activity code and program name the SDK passes, then
 * waits until the page layout is visible and the floor list has laid out two rows. It checks the
 * page name stored in CommonConstans, the two floor titles and the first floor's item count. It
 * then focuses the second floor and waits for its goods to replace the list.
 */
package com.zalriria.tvvenue.activity;

import static com.yunos.tvbuyview.TvBuyBackend.await;
import static com.yunos.tvbuyview.TvBuyBackend.texts;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalriria.common.util.CommonConstans;
import com.zalriria.tvvenue.R;
import com.yunos.tvbuyview.TvBuyBackend;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A venue page as the SDK opens it (a "venue" uri): its structure comes from the page data, its
 * first floor's goods with it, another floor's goods when that floor is chosen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class TvTaoVenueActivityTest {

    @Rule
    public TvBuyBackend backend = new TvBuyBackend();

    @Test
    public void theVenueShowsItsFloorsAndTheGoodsOfTheChosenFloor() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TvTaoVenueActivity.class)
                .putExtra("venueId", "V100").putExtra("activityCode", "AC200").putExtra("programName", "都市剧");
        TvTaoVenueActivity venue = Robolectric.buildActivity(TvTaoVenueActivity.class, intent).setup().get();
        RecyclerView floors = venue.findViewById(R.id.venue_floors);
        RecyclerView goods = venue.findViewById(R.id.venue_good_list);

        // getChildCount counts laid-out rows, so two means both floor views exist, which the
        // getChildAt casts below rely on.
        await(() -> venue.findViewById(R.id.venue_layout).getVisibility() == View.VISIBLE && floors.getChildCount() == 2);
        assertEquals("秋冬上新会场", CommonConstans.pageName);
        assertEquals(View.VISIBLE, floors.getVisibility());
        assertEquals(View.VISIBLE, venue.findViewById(R.id.venue_rule).getVisibility());
        assertEquals(Arrays.asList("新品推荐", "猜你喜欢"), Arrays.asList(
                ((android.widget.TextView) floors.getChildAt(0)).getText().toString(),
                ((android.widget.TextView) floors.getChildAt(1)).getText().toString()));
        // the banner (its game), the page's five goods and the end line
        assertEquals(7, goods.getAdapter().getItemCount());

        // Focus, not a click, selects the floor; the wait ends once the goods adapter holds five
        // items.
        floors.getChildAt(1).requestFocus();
        await(() -> goods.getAdapter().getItemCount() == 5);
        await(() -> texts(goods, R.id.tv_goods_title).contains("推荐 真皮手提包"));
        // The error view stays gone, so the second floor's goods loaded without error.
        assertEquals(View.GONE, venue.findViewById(R.id.rl_venue_error).getVisibility());
    }
}

/*
 * Starts LiveListActivity under Robolectric with native graphics, so real bitmaps are decoded and
 * drawn, against a LiveServer bound to the port in the server_url resource. Each test serves its
 * fixtures as JSON text, starts the list with or without EXTRA_VOD, waits through idleUntil for
 * answers and images, then reads rows from the adapter and checks texts, icons and pixels;
 * stopServer frees the port after every test.
 */
package com.galmetra.android.defaults.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.TbcListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

// Runs the app's start, LiveListActivity, against the live server stand-in.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveListActivityTest {

    /**
     * A fixed start time in epoch milliseconds for all fixtures, so order and date checks do not
     * depend on the clock.
     */
    private static final long T = 1780000000000L;
    private LiveServer server;
    private TbcListView list;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * more is spliced in raw after startTime, so it is empty or starts with a comma; it may repeat
     * corpCode.
     */
    private static String activity(String status, String name, long startTime, String more) {
        return "{\"status\":\"" + status + "\",\"corpCode\":\"galmetra\",\"activityName\":\"" + name + "\",\"startTime\":" + startTime + more + "}";
    }

    private void serve(String... activities) throws Exception {
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
        server = new LiveServer(port, "[" + String.join(",", activities) + "]");
    }

    private BaseListViewAdapter<?> start(boolean vod) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveListActivity.class).putExtra(LiveListActivity.EXTRA_VOD, vod);
        ViewGroup content = Robolectric.buildActivity(LiveListActivity.class, intent).setup().get().findViewById(android.R.id.content);
        list = (TbcListView) content.getChildAt(0);
        await();
        // ListView wraps the adapter in a HeaderViewListAdapter once a footer is added, so the
        // real adapter is unwrapped here.
        return (BaseListViewAdapter<?>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    // Lets the worker threads answer and the main looper deliver them.
    private static void idleUntil(BooleanSupplier done) throws Exception {
        // At most 500 rounds, each idling 20 ms of looper time and sleeping 20 ms, so about 10 s
        // of real sleep; on timeout it returns quietly and the next assertion fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            // Sleeping in real time lets the other threads work, since idling the main looper does
            // not run them.
            Thread.sleep(20);
        }
    }

    private static Bitmap poster(View row) throws Exception {
        ImageView poster = row.findViewById(R.id.live_will_item_live_poster);
        idleUntil(() -> poster.getDrawable() != null);
        return ((BitmapDrawable) poster.getDrawable()).getBitmap();
    }

    private String await() throws Exception {
        idleUntil(() -> !footer().equals("正在加载…"));
        return footer();
    }

    private String footer() {
        return list.footerView.getText().toString();
    }

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // null means the row hid the field, INVISIBLE or GONE alike.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    private static int icon(View row, int id) {
        ImageView view = row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? shadowOf(view.getBackground()).getCreatedFromResId() : 0;
    }

    @Test
    public void upcomingListShowsWaitingBroadcastsOfTheCompanySoonestFirst() throws Exception {
        // Only the two WAIT fixtures of the company should be listed: the DEMAND one has the wrong
        // status and the last one a second corpCode.
        serve(activity("WAIT", "later", T + 3600000, ",\"posterUrl\":\"http://localhost:38417/none.png\""), activity("WAIT", "sooner", T, ""), activity("DEMAND", "replay", T, ""),
                activity("WAIT", "other", T, ",\"corpCode\":\"other\""));
        BaseListViewAdapter<?> adapter = start(false);
        assertEquals(2, adapter.getCount());
        View row = adapter.getView(0, null, list);
        assertEquals("sooner", text(row, R.id.live_will_item_live_title));
        assertEquals(new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(new Date(T)), text(row, R.id.live_will_item_will_time));
        // A blank poster URL shows the default cover, rounded; a failing one the default cover.
        assertEquals(0, poster(row).getPixel(0, 0));
        // The corner pixel above is transparent because the rounding cut it; (16,9) lies inside
        // the shape and shows the cover.
        assertEquals(0xFF9E9E9E, poster(row).getPixel(16, 9));
        // Row 1 has a failing URL; the Glide stub shows the error drawable without the
        // transformation, so even its corner is opaque.
        assertEquals(0xFF9E9E9E, poster(adapter.getView(1, null, list)).getPixel(0, 0));
    }

    @Test
    public void onDemandListShowsReplaysLatestFirstWithWatchCounts() throws Exception {
        // The replay without onLine is newer, so it comes first and is expected to show 0 viewers.
        serve(activity("DEMAND", "older", T, ",\"onLine\":7"), activity("DEMAND", "newer", T + 3600000, ""), activity("WAIT", "upcoming", T, ""));
        BaseListViewAdapter<?> adapter = start(true);
        assertEquals(2, adapter.getCount());
        View newer = adapter.getView(0, null, list);
        assertEquals("newer", text(newer, R.id.live_vod_item_live_title));
        assertEquals("0人观看", text(newer, R.id.live_vod_item_watch_count));
        assertEquals("7人观看", text(adapter.getView(1, null, list), R.id.live_vod_item_watch_count));
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPageAndAReloadReplacesTheRows() throws Exception {
        // Twelve fixtures with rising start times fill one full page of Page's 10 rows and 2 on
        // the next.
        String[] activities = new String[12];
        for (int i = 0; i < activities.length; i++) {
            activities[i] = activity("WAIT", "live" + i, T + i, "");
        }
        serve(activities);
        BaseListViewAdapter<?> adapter = start(false);
        assertEquals("上拉加载更多", footer());
        assertEquals(10, adapter.getCount());
        // Bringing row 9 into view lets onScroll see the end and ask for page 2.
        list.setSelection(9);
        // A page with rows keeps the footer at load-more even when it is short.
        assertEquals("上拉加载更多", await());
        assertEquals(12, adapter.getCount());
        assertEquals("live11", text(adapter.getView(11, null, list), R.id.live_will_item_live_title));
        // Page 3 starts past the 12 fixtures, so the server answers with no rows and the footer
        // turns to no-more.
        list.setSelection(11);
        assertEquals("没有更多了", await());
        assertEquals(12, adapter.getCount());

        list.setSelection(0);
        await();
        adapter.updateData(true);
        assertEquals("正在加载…", footer());
        assertEquals("上拉加载更多", await());
        // A reload replaces the 12 rows with page 1's 10 instead of appending.
        assertEquals(10, adapter.getCount());

        // A reload that brings nothing empties the list.
        server.stop();
        // The request now fails, and a replace with nothing loaded clears the rows and shows
        // no-data.
        adapter.updateData(true);
        assertEquals("暂无数据", await());
        assertEquals(0, adapter.getCount());
    }

    @Test
    public void aFailedAnswerOrNoServerLeavesTheListEmpty() throws Exception {
        // Only a DEMAND fixture exists, so the upcoming list's WAIT status is unknown to the
        // server, which answers code 1002 with its msg; the app is expected to log that msg.
        serve(activity("DEMAND", "replay", T, ""));
        assertEquals(0, start(false).getCount());
        assertEquals("暂无数据", footer());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.endsWith("unknown status WAIT")));

        // With no server the call fails outright, which is expected to be logged with its
        // throwable.
        server.stop();
        ShadowLog.clear();
        assertEquals(0, start(true).getCount());
        assertEquals("暂无数据", footer());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.throwable != null));
    }

    @Test
    public void upcomingRowsFollowTheRowRules() throws Exception {
        // The fixtures differ in one rule each: paid has an amount, startAuth, validTime -1 and a
        // blank department; private has PRIVATE and validTime 3; open only a score.
        serve(activity("WAIT", "paid", T, ",\"viewType\":\"PRIVATE\",\"amount\":5,\"score\":2,\"enableGain\":true,\"startAuth\":true,\"validTime\":-1,\"oneLevelOrganizeName\":\" \""),
                activity("WAIT", "private", T + 1, ",\"viewType\":\"PRIVATE\",\"score\":2,\"enableGain\":true,\"validTime\":3,\"oneLevelOrganizeName\":\"研发部\""),
                activity("WAIT", "open", T + 2, ",\"score\":2"));
        BaseListViewAdapter<?> adapter = start(false);
        View paid = adapter.getView(0, null, list);
        View locked = adapter.getView(1, null, list);
        View open = adapter.getView(2, null, list);
        // An amount is expected to show the coin, PRIVATE without an amount the lock, and no view
        // type no icon.
        assertEquals(R.drawable.live_coin_icon, icon(paid, R.id.live_will_item_lock_logo));
        assertEquals(R.drawable.live_lock_icon, icon(locked, R.id.live_will_item_lock_logo));
        assertEquals(0, icon(open, R.id.live_will_item_lock_logo));
        // startAuth shows the broadcast label, and the paid row hides its score even though it has
        // one.
        assertEquals("可开播", text(paid, R.id.live_list_item_broadcast_logo));
        assertNull(text(paid, R.id.live_list_item_live_score));
        assertNull(text(locked, R.id.live_list_item_broadcast_logo));
        // The Double score 2 prints as 2.0.
        assertEquals("学分：2.0", text(locked, R.id.live_list_item_live_score));
        assertNull(text(open, R.id.live_list_item_live_score));
        // validTime -1 is expected to read as pending, 3 as itself, and an absent one hides the
        // line.
        assertEquals("有效学时：待校验", text(paid, R.id.tvLiveWillItemValidTime));
        assertEquals("有效学时：3", text(locked, R.id.tvLiveWillItemValidTime));
        assertNull(text(open, R.id.tvLiveWillItemValidTime));
        assertNull(text(paid, R.id.live_list_item_live_department));
        assertEquals("研发部", text(locked, R.id.live_list_item_live_department));
    }

    @Test
    public void onDemandRowsFollowTheRowRules() throws Exception {
        serve(activity("DEMAND", "paid", T + 2, ",\"viewType\":\"PRIVATE\",\"amount\":5,\"score\":2,\"enableGain\":true,\"startAuth\":true,\"validTime\":-1"),
                activity("DEMAND", "private", T + 1, ",\"viewType\":\"PRIVATE\""),
                activity("DEMAND", "open", T, ",\"score\":2"));
        BaseListViewAdapter<?> adapter = start(true);
        View paid = adapter.getView(0, null, list);
        View locked = adapter.getView(1, null, list);
        View open = adapter.getView(2, null, list);
        assertEquals(R.drawable.live_coin_icon, icon(paid, R.id.live_vod_item_lock_logo));
        assertEquals(R.drawable.live_lock_icon, icon(locked, R.id.live_vod_item_lock_logo));
        assertEquals(0, icon(open, R.id.live_vod_item_lock_logo));
        // Unlike the upcoming list, a paid replay still shows its score.
        assertEquals("学分：2.0", text(paid, R.id.live_list_item_live_score));
        assertNull(text(open, R.id.live_list_item_live_score));
        assertEquals("有效学时：待校验", text(paid, R.id.tvLiveVodItemValidTime));
    }
}

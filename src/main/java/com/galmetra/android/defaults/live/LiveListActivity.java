/*
 * Fills the screen with one TbcListView, picks the adapter by the EXTRA_VOD flag, which counts as
 * false when absent, and starts the first load with updateData(true).
 */
package com.galmetra.android.defaults.live;

import android.app.Activity;
import android.os.Bundle;

import com.galmetra.android.defaults.live.adapter.LiveVodCutAdapter;
import com.galmetra.android.defaults.live.adapter.LiveWillAdapter;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.TbcListView;

// Upcoming broadcasts, soonest first; with EXTRA_VOD, the on-demand replays, latest first.
public class LiveListActivity extends Activity {

    public static final String EXTRA_VOD = "vod";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TbcListView listView = new TbcListView(this);
        setContentView(listView);
        BaseListViewAdapter<VHallActivityInfo> adapter = getIntent().getBooleanExtra(EXTRA_VOD, false)
                ? new LiveVodCutAdapter(listView, this, 2) : new LiveWillAdapter(listView, this, 1);
        // The adapter must be set before loading: TbcListView keeps it, cast to
        // BaseListViewAdapter, and calls it for each next page when scrolled to the end.
        listView.setAdapter(adapter);
        adapter.updateData(true);
    }
}

package com.galmetra.android.mc.comp.listview;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

// A list whose footer tells its state and that loads the next page when scrolled to its end.
public class TbcListView extends ListView implements AbsListView.OnScrollListener {

    public enum State {
        LOADING("正在加载…"), LOAD_MORE("上拉加载更多"), NO_MORE("没有更多了"), NO_DATA("暂无数据");

        final String text;

        State(String text) {
            this.text = text;
        }
    }

    public TextView footerView;
    private State state = State.LOADING;
    private BaseListViewAdapter<?> adapter;

    public TbcListView(Context context) {
        super(context);
        footerView = new TextView(context);
        footerView.setPadding(0, 30, 0, 30);
        setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = (BaseListViewAdapter<?>) adapter;
        super.setAdapter(adapter);
    }

    public void updateState(State state) {
        this.state = state;
        footerView.setText(state.text);
        if (getFooterViewsCount() == 0) {
            addFooterView(footerView, null, false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Asks once for the next page when the end shows; LOADING holds further asks back.
        if (state == State.LOAD_MORE && firstVisibleItem + visibleItemCount >= totalItemCount) {
            updateState(State.LOADING);
            adapter.updateData(false);
        }
    }
}

/*
 * Keeps the rows of a paged TbcListView and merges each loaded page into them. getPage builds the
 * next request from the last page number seen, and results are sent to getLoadDataHandler, whose
 * handler runs on the main looper, so they may be sent from any thread. The handler updates
 * itemList, pageNo and the footer state, notifies the list, then calls updateMainView.
 */
package com.galmetra.android.mc.comp.listview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListViewAdapter<T> extends BaseAdapter {

    protected List<T> itemList = new ArrayList<T>();
    protected TbcListView listView;
    /**
     * The page number of the last page that arrived; 0 until then, so getPage(false) first asks
     * for page 1.
     */
    private int pageNo;

    // what 1 replaces the rows, 0 appends them; a null obj means nothing was loaded.
    private final Handler loadDataHandler = new Handler(Looper.getMainLooper()) {

        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            Page<T> page = (Page<T>) msg.obj;
            if (msg.what == 1) {
                itemList.clear();
            }
            if (page != null) {
                itemList.addAll(page.getRows());
                pageNo = page.getPageNo();
                // Every non-null page sets LOAD_MORE, even a short one; the end shows only when a
                // later load sends null.
                listView.updateState(TbcListView.State.LOAD_MORE);
            } else {
                listView.updateState(msg.what == 1 ? TbcListView.State.NO_DATA : TbcListView.State.NO_MORE);
            }
            notifyDataSetChanged();
            // Runs after rows and footer change, so the subclass sees the new state.
            updateMainView(msg);
        }
    };

    public BaseListViewAdapter(TbcListView listView) {
        this.listView = listView;
    }

    public abstract Page<T> loadData(Page<T> page);

    public abstract void updateData(boolean isClear);

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    protected abstract void updateMainView(Message msg);

    protected Page<T> getPage(boolean isClear) {
        // Example: after page 2 arrived, getPage(false) gives page 3 and getPage(true) page 1.
        return new Page<T>(isClear ? 1 : pageNo + 1);
    }

    protected Handler getLoadDataHandler() {
        return loadDataHandler;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public T getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }
}

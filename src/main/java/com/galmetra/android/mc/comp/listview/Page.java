package com.galmetra.android.mc.comp.listview;

import java.util.List;

// One page of a list, sent to the server as JSON; pageNo counts from 1.
public class Page<T> {

    private int pageNo;
    private int pageSize = 10;
    private List<T> rows;

    public Page(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<T> getRows() {
        return rows;
    }

    public void setRows(List<T> rows) {
        this.rows = rows;
    }
}

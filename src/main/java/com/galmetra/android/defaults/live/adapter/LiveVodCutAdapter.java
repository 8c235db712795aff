/*
 * Lists activities fetched from VHallLiveService with the type "DEMAND", one page at a time, in a
 * paged TbcListView. updateData starts a worker thread that gets the first or next page from
 * getPage, runs the blocking request in loadData and posts the resulting page, or null, through
 * getLoadDataHandler. In that message, what is 1 for a load started with isClear true and 0
 * otherwise. getItemView inflates a row or reuses one, then bindViewHolder copies one
 * VHallActivityInfo into the views cached in that row's ViewHolder.
 */
package com.galmetra.android.defaults.live.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.live.api.VHallLiveService;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.defaults.live.util.RatioImageView;
import com.galmetra.android.defaults.live.util.RoundTransformation;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.util.DateUtil;

import retrofit2.Call;

public class LiveVodCutAdapter extends BaseListViewAdapter<VHallActivityInfo> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Passed unchanged as the second argument of every loadActivityInfo call, so each page of this
     * adapter uses the value given at construction.
     */
    private int mOrderValue;

    public LiveVodCutAdapter(TbcListView listView, Context context, int orderValue) {
        super(listView);
        this.mContext = context;
        this.mOrderValue = orderValue;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Makes a blocking Retrofit call through call.execute(), so it must run off the UI thread, as
     * it does inside updateData. The server page is returned only when the body is non-null, its
     * code is 1001 and it holds at least one row. Any other code logs the server message and
     * returns null. A null body, null or empty rows, or any thrown exception also return null.
     */
    @Override
    public Page<VHallActivityInfo> loadData(Page<VHallActivityInfo> page) {
        // Clears the rows of the incoming page before it is sent as a request argument, so rows
        // from an earlier load do not go with it. This also changes the caller's page object.
        page.setRows(null);
        try {
            VHallLiveService callService = ServiceManager.getCallService(VHallLiveService.class);
            Call<ResponseModel<Page<VHallActivityInfo>>> call = callService.loadActivityInfo("DEMAND",mOrderValue,page,MainApplication.getCurrentUserId(),MainApplication.getCorpCode());
            ResponseModel<Page<VHallActivityInfo>> responseModel = call.execute().body();
            if (responseModel != null) {
                if (responseModel.getCode() == 1001) {
                    Page<VHallActivityInfo> newPage = responseModel.getResult();
                    if (newPage != null && newPage.getRows() != null && newPage.getRows().size() > 0) {
                        return newPage;
                    }
                }else{
                    LogUtil.debug("获取正在直播的信息失败，接口为：loadActivityInfo", responseModel.getMsg());
                }
            }
        }catch (Exception e) {
            LogUtil.error("获取正在直播的信息失败，接口为：loadActivityInfo", e);
        }
        return null;
    }

    /**
     * A row is inflated only when the list offers no view to recycle. Its ViewHolder is kept in
     * the view's tag, so later reuse skips the findViewById lookups. Binding runs on every call,
     * for new and recycled rows alike.
     */
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout is not attached here; the list adds the
            // returned view itself.
            convertView = mLayoutInflater.inflate(R.layout.live_vod_item, null);
            holder = initViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindViewHolder(itemList.get(position), holder);
        return convertView;
    }

    /**
     * When isClear is true, the footer is removed and the list is set to LOADING on the calling
     * thread before the worker starts. Loads with isClear false skip this and only start the
     * worker.
     */
    @Override
    public void updateData(final boolean isClear) {
        if (isClear) {
            if (listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(listView.footerView);
            }
            listView.updateState(TbcListView.State.LOADING);
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                Page<VHallActivityInfo> page = getPage(isClear);
                page = loadData(page);
                // A page that comes back with null or empty rows becomes null, so the handler gets
                // the same empty signal that loadData gives for failures.
                if (page != null && (page.getRows() == null || page.getRows().isEmpty())) {
                    page = null;
                }
                Message msg = Message.obtain();
                msg.obj = page;
                // 1 for a load started with isClear true, 0 for one started with false; e.g.
                // updateData(true) sends what=1.
                msg.what = isClear ? 1 : 0;
                getLoadDataHandler().sendMessage(msg);
            }
        }).start();
    }

    @Override
    protected void updateMainView(Message msg) {

    }

    /**
     * Every optional view is set to VISIBLE or GONE in each branch because the holder may come
     * from a recycled row. A branch that left visibility alone would show the previous item's
     * state.
     */
    private void bindViewHolder(VHallActivityInfo activityInfo, final ViewHolder holder) {
        // Both branches apply RoundTransformation(10) and fall back to the default cover on error.
        // Without a poster URL, the default cover itself goes through the same transform, so it is
        // shaped like a loaded poster.
        if (StringUtils.isNotBlank(activityInfo.getPosterUrl())) {
            Glide.with(mContext).load(activityInfo.getPosterUrl())
                    .apply(new RequestOptions().transform(new RoundTransformation(10)).error(R.drawable.live_list_item_default_cover))
                    .into(holder.posterImageView);
            holder.maskingLl.setVisibility(View.VISIBLE);
        } else {
            Glide.with(mContext).load(R.drawable.live_list_item_default_cover)
                    .apply(new RequestOptions().transform(new RoundTransformation(10)) .error(R.drawable.live_list_item_default_cover ))
                    .into(holder.posterImageView);
            holder.maskingLl.setVisibility(View.VISIBLE);
        }

        ImageLoader.setRoundImageView(holder.anchorPortraitImageView, activityInfo.getAnchorFaceUrl(), R.drawable.user_head_img_default_cover, mContext);
        holder.anchorNameTextView.setText(activityInfo.getAnchorName());
        holder.nameTextView.setText(activityInfo.getActivityName());
        // A null online count is shown as 0, so the format string never receives null.
        if (activityInfo.getOnLine() != null) {
            holder.watchCountTextView.setText(ResourcesUtils.getString(R.string.live_main_recycler_view_item_watched_count, activityInfo.getOnLine()));
        } else {
            holder.watchCountTextView.setText(ResourcesUtils.getString(R.string.live_main_recycler_view_item_watched_count, 0));
        }

        // The lock view appears for "PRIVATE" items or any positive amount, and a positive amount
        // always picks the coin icon. E.g. PRIVATE with amount 5 shows the coin; PRIVATE with
        // amount 0 shows the lock.
        if (activityInfo != null && ("PRIVATE".equals(activityInfo.getViewType()) || activityInfo.getAmount() > 0)) {
            holder.lockImageView.setVisibility(View.VISIBLE);
            if (activityInfo.getAmount() > 0) {
                holder.lockImageView.setBackgroundResource(R.drawable.live_coin_icon);
            } else {
                holder.lockImageView.setBackgroundResource(R.drawable.live_lock_icon);
            }
        } else {
            holder.lockImageView.setVisibility(View.GONE);
        }


        // The score appears only when it is non-null and gain is enabled, as the live_credits
        // string followed directly by the score value.
        if (activityInfo.getScore() != null && activityInfo.getEnableGain()) {
            holder.scoreTextView.setVisibility(View.VISIBLE);
            holder.scoreTextView.setText(mContext.getString(R.string.live_credits) + activityInfo.getScore());
        } else {
            holder.scoreTextView.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(activityInfo.getOneLevelOrganizeName())) {
            holder.departmentTextView.setVisibility(View.VISIBLE);
            holder.departmentTextView.setText(activityInfo.getOneLevelOrganizeName());
        } else {
            holder.departmentTextView.setVisibility(View.GONE);
        }

        // The start-time pattern is read from the live_format string resource, so changing the
        // resource changes the displayed date format.
        String format = mContext.getString(R.string.live_format);
        String startTimeText = DateUtil.formatDate(activityInfo.getStartTime(), format);
        holder.broadcastTimeTextView.setText(startTimeText);

        // -2 stands for a missing valid time, so null falls into the hidden branch. -1 shows the
        // label with a fixed placeholder text. Any value of 0 or more shows the label with that
        // number, e.g. 3 gives the label followed by 3.
        int validTime = -2;
        if (activityInfo.getValidTime() != null) {
            validTime = activityInfo.getValidTime();
        }
        if (validTime == -1) {
            holder.tvLiveVodItemValidTime.setText("有效学时：" + "待校验");
            holder.tvLiveVodItemValidTime.setVisibility(View.VISIBLE);
        } else if (validTime >= 0) {
            holder.tvLiveVodItemValidTime.setText("有效学时：" + activityInfo.getValidTime());
            holder.tvLiveVodItemValidTime.setVisibility(View.VISIBLE);
        } else {
            holder.tvLiveVodItemValidTime.setVisibility(View.GONE);
        }
    }

    /**
     * Runs once per inflated row. Each id is looked up in live_vod_item; an id missing from that
     * layout would leave its field null for bindViewHolder.
     */
    private ViewHolder initViewHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.posterImageView = view.findViewById(R.id.live_vod_item_live_poster);
        holder.maskingLl = view.findViewById(R.id.live_vod_item_live_masking_ll);
        holder.anchorPortraitImageView = view.findViewById(R.id.live_vod_item_creater_photo);
        holder.anchorNameTextView = view.findViewById(R.id.live_vod_item_creater_name);
        holder.broadcastTimeTextView = view.findViewById(R.id.live_vod_item_vod_time);
        holder.nameTextView = view.findViewById(R.id.live_vod_item_live_title);
        holder.watchCountTextView = view.findViewById(R.id.live_vod_item_watch_count);
        holder.lockImageView = view.findViewById(R.id.live_vod_item_lock_logo);
        holder.scoreTextView = view.findViewById(R.id.live_list_item_live_score);
        holder.tvLiveVodItemValidTime = view.findViewById(R.id.tvLiveVodItemValidTime);
        holder.departmentTextView = view.findViewById(R.id.live_list_item_live_department);
        return holder;
    }

    /**
     * Child views of one row, found once in initViewHolder and reused for every item bound to that
     * row.
     */
    private static class ViewHolder {
        RatioImageView posterImageView;
        ImageView anchorPortraitImageView;
        TextView anchorNameTextView;
        TextView broadcastTimeTextView;
        TextView nameTextView;
        TextView watchCountTextView;
        ImageView lockImageView;
        LinearLayout maskingLl;
        TextView scoreTextView;
        TextView tvLiveVodItemValidTime;
        TextView departmentTextView;
    }

}

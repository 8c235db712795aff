/*
 * Lists activities fetched from VHallLiveService with the type "WAIT" in a paged TbcListView.
 * updateData starts a worker thread that takes the page from getPage, runs the blocking request in
 * loadData and sends the result, or null, through getLoadDataHandler. In that message, what is 1
 * when isClear was true and 0 otherwise. getItemView reuses or inflates a row, and bindViewHolder
 * fills its cached views from one VHallActivityInfo. The startAuth flag decides whether a row
 * shows a broadcast logo or the score.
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

public class LiveWillAdapter extends BaseListViewAdapter<VHallActivityInfo> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Sent unchanged as the second argument of every loadActivityInfo request, so all pages loaded
     * by this adapter use the same value.
     */
    private int mOrderValue;

    public LiveWillAdapter(TbcListView listView, Context context, int orderValue) {
        super(listView);
        this.mContext = context;
        this.mOrderValue = orderValue;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Executes the Retrofit call synchronously, so it must only be called from a background thread
     * such as the one in updateData. The server page comes back only when the body is non-null,
     * its code is 1001 and its rows are non-empty. Other codes log the server message. Null
     * bodies, empty results and exceptions all end in null.
     */
    @Override
    public Page<VHallActivityInfo> loadData(Page<VHallActivityInfo> page) {
        // The page object is itself a request argument, so its rows are cleared first to keep
        // earlier rows out of the request; the caller's page is changed as well.
        page.setRows(null);
        try {
            VHallLiveService callService = ServiceManager.getCallService(VHallLiveService.class);
            Call<ResponseModel<Page<VHallActivityInfo>>> call = callService.loadActivityInfo("WAIT", mOrderValue, page, MainApplication.getCurrentUserId(), MainApplication.getCorpCode());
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
     * A load with isClear true first drops the footer and sets the list to LOADING on the caller's
     * thread. A load with isClear false goes straight to the worker thread.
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
                // Pages with null or empty rows are turned into null, so failures and empty
                // results reach the handler in the same form.
                if (page != null && (page.getRows() == null || page.getRows().isEmpty())) {
                    page = null;
                }
                Message msg = Message.obtain();
                msg.obj = page;
                // 1 when this load began with isClear true, 0 when it began with false.
                msg.what = isClear ? 1 : 0;
                getLoadDataHandler().sendMessage(msg);
            }
        }).start();
    }

    /**
     * Recycles rows: a new layout is inflated only when convertView is null, and its ViewHolder
     * rides in the view tag so reuse skips the findViewById calls. Each call rebinds the row for
     * its position.
     */
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // No parent is passed, so the inflated layout is not attached here.
            convertView = mLayoutInflater.inflate(R.layout.live_will_item, null);
            holder = initViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindViewHolder(itemList.get(position), holder);
        return convertView;
    }

    /**
     * The holder can belong to a recycled row, so each optional view gets an explicit visibility
     * in every branch. Otherwise it would keep the state of the item bound to it before.
     */
    private void bindViewHolder(VHallActivityInfo activityInfo, final ViewHolder holder) {
        // Both paths round the image with RoundTransformation(10) and use the default cover as the
        // error image. When the poster URL is blank, the default cover is loaded through the same
        // transform so it matches real posters.
        if (StringUtils.isNotBlank(activityInfo.getPosterUrl())) {
            Glide.with(mContext)
                    .load(activityInfo.getPosterUrl())
                    .apply(new RequestOptions().transform(new RoundTransformation(10)).error(R.drawable.live_list_item_default_cover))
                    .into(holder.posterImageView);
            holder.maskingLl.setVisibility(View.VISIBLE);
        } else {
            Glide.with(mContext)
                    .load(R.drawable.live_list_item_default_cover)
                    .apply(new RequestOptions().transform(new RoundTransformation(10)).error(R.drawable.live_list_item_default_cover))
                    .into(holder.posterImageView);
            holder.maskingLl.setVisibility(View.VISIBLE);
        }

        // A null startAuth counts as false. When it is true, the broadcast logo shows and the
        // score stays hidden even if a score exists. The score rule is applied only otherwise.
        if (activityInfo.getStartAuth() != null && activityInfo.getStartAuth()) {
            holder.broadcastLogoTextView.setVisibility(View.VISIBLE);
            holder.scoreTextView.setVisibility(View.GONE);
        } else {
            holder.broadcastLogoTextView.setVisibility(View.GONE);
            System.out.println("activityInfo.getScore() -------->"+activityInfo.getScore());
            // Shows the live_credits string followed by the score, but only when a score is
            // present and gain is enabled.
            if ( activityInfo.getScore() != null && activityInfo.getEnableGain()) {
                holder.scoreTextView.setVisibility(View.VISIBLE);
                holder.scoreTextView.setText(mContext.getString(R.string.live_credits) + activityInfo.getScore());
            } else {
                holder.scoreTextView.setVisibility(View.GONE);
            }
        }

        // The department line shows only for a non-blank organization name and is hidden
        // otherwise.
        if (StringUtils.isNotBlank(activityInfo.getOneLevelOrganizeName())) {
            holder.departmentTextView.setVisibility(View.VISIBLE);
            holder.departmentTextView.setText(activityInfo.getOneLevelOrganizeName());
        } else {
            holder.departmentTextView.setVisibility(View.GONE);
        }

        ImageLoader.setRoundImageView(holder.anchorPortraitImageView, activityInfo.getAnchorFaceUrl(), R.drawable.user_head_img_default_cover, mContext);
        holder.anchorNameTextView.setText(activityInfo.getAnchorName());


        holder.nameTextView.setText(activityInfo.getActivityName());

        // "PRIVATE" items and items with a positive amount show the lock view, and a positive
        // amount always takes the coin icon. E.g. amount 2 shows the coin whatever the view type;
        // PRIVATE with amount 0 shows the lock.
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

        // The live_format string resource supplies the date pattern used for the start time.
        String format = mContext.getString(R.string.live_format);
        String startTimeText = DateUtil.formatDate(activityInfo.getStartTime(), format);
        holder.broadcastTimeTextView.setText(startTimeText);

        // A null valid time becomes -2 and hides the line. -1 shows the label with a fixed
        // placeholder text. Values of 0 or more show the label with the number, e.g. 0 gives the
        // label followed by 0.
        int validTime = -2;
        if(activityInfo.getValidTime() != null) {
            validTime = activityInfo.getValidTime();
        }
        if(validTime == -1){
            holder.tvLiveWillItemValidTime.setText("有效学时：" + "待校验");
            holder.tvLiveWillItemValidTime.setVisibility(View.VISIBLE);
        }else if(validTime >= 0){
            holder.tvLiveWillItemValidTime.setText("有效学时：" + activityInfo.getValidTime());
            holder.tvLiveWillItemValidTime.setVisibility(View.VISIBLE);
        }else{
            holder.tvLiveWillItemValidTime.setVisibility(View.GONE);
        }
    }

    /**
     * Called once per inflated row. It binds each field to its id in live_will_item, and an id
     * absent there would leave that field null.
     */
    private ViewHolder initViewHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.posterImageView = view.findViewById(R.id.live_will_item_live_poster);
        holder.maskingLl = view.findViewById(R.id.live_will_item_live_masking_ll);
        holder.anchorPortraitImageView = view.findViewById(R.id.live_will_item_creater_photo);
        holder.anchorNameTextView = view.findViewById(R.id.live_will_item_creater_name);
        holder.broadcastTimeTextView = view.findViewById(R.id.live_will_item_will_time);
        holder.nameTextView = view.findViewById(R.id.live_will_item_live_title);
        holder.lockImageView = view.findViewById(R.id.live_will_item_lock_logo);
        holder.broadcastLogoTextView = view.findViewById(R.id.live_list_item_broadcast_logo);
        holder.scoreTextView = view.findViewById(R.id.live_list_item_live_score);
        holder.tvLiveWillItemValidTime = view.findViewById(R.id.tvLiveWillItemValidTime);
        holder.departmentTextView = view.findViewById(R.id.live_list_item_live_department);
        return holder;
    }

    @Override
    protected void updateMainView(Message msg) {
    }

    /**
     * Child views of one row, looked up once and reused for every item later bound to that row.
     */
    private static class ViewHolder {
        RatioImageView posterImageView;
        ImageView anchorPortraitImageView;
        TextView anchorNameTextView;
        TextView broadcastTimeTextView;
        TextView nameTextView;
        ImageView lockImageView;
        LinearLayout maskingLl;
        TextView broadcastLogoTextView;
        TextView scoreTextView;
        TextView tvLiveWillItemValidTime;
        TextView departmentTextView;
    }
}

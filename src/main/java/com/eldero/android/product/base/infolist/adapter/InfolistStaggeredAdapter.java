/*
 * Backs a staggered list with info entities: notifyRefresh swaps in a new list, notifyMore appends
 * to the current one, and each call redraws. getView binds one entity to a recycled or freshly
 * inflated row and sets its title and a tap handler that opens the entity through
 * ListIntentMethod. It also picks an image URL, which it skips when a stored preference flag is
 * on. The image loads asynchronously, and once it arrives the image view is resized to half the
 * screen width, less a margin, with the picture's aspect ratio kept.
 */
package com.eldero.android.product.base.infolist.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DensityUtils;
import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.ScreenUtils;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class InfolistStaggeredAdapter extends BaseAdapter {
    private List<InfoListEntity.InfoEntity> internetlist = new ArrayList<>();
    private Activity activity;
    private Boolean issaveflowopen;
    private SharedPreferences sharedPreferences;

    public InfolistStaggeredAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the caller's list by reference rather than copying it, so a later notifyMore appends
     * into that same list object.
     */
    public void notifyRefresh(List<InfoListEntity.InfoEntity> changelist) {
        this.internetlist = changelist;
        notifyDataSetChanged();
    }

    /**
     * Appends to whatever list was last passed to notifyRefresh, or to the initial empty list if
     * there was none.
     */
    public void notifyMore(List<InfoListEntity.InfoEntity> changelist) {
        this.internetlist.addAll(changelist);
        notifyDataSetChanged();
    }

    public List<InfoListEntity.InfoEntity> getList() {
        return internetlist;
    }

    @Override
    public int getCount() {
        return internetlist.size();
    }

    @Override
    public Object getItem(int position) {
        return internetlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // Read from preferences on every bind, so a changed setting takes effect on the next
        // redraw without recreating the adapter.
        issaveflowopen = SPUtils.init().getBoolean("issetting_saveflowopen", false);
        final InfoListEntity.InfoEntity information = internetlist.get(position);
        String title = information.getInfotitle();
        final String imageUrls = information.getImageurl();
        String imageUrl = "";
        // When the flag is on, imageUrl stays empty and the image view is hidden below. Otherwise
        // a multi-URL string such as "a.jpg,b.jpg" yields "a.jpg".
        if (!issaveflowopen) {
            if (imageUrls != null && !"".equals(imageUrls)) {
                if (imageUrls.contains(",")) {
                    imageUrl = imageUrls.split(",")[0];
                } else {
                    imageUrl = imageUrls;
                }
            }
        }

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.infolist_staggered_item, null);
        }
        ImageView imageView = ViewHolder.get(convertView, R.id.news_pic);
        TextView titleTv = ViewHolder.get(convertView, R.id.news_title);
        titleTv.setText(title);
        // The listener is set again on every bind, so a recycled row opens the entity at its
        // current position. DoubleClickUtils drops rapid repeat taps.
        convertView.setOnClickListener(view -> {
            if (!DoubleClickUtils.isDoubleClick()) {
                ListIntentMethod.intentActivity(parent.getContext(), information, "");
            }
        });

        /**请求网络图片设置 imageView**/
        if (!"".equals(imageUrl)) {
            imageView.setVisibility(View.VISIBLE);
            XImageUtils.loadNetImage(imageUrl, imageView, new Callback.CommonCallback<Drawable>() {
                @Override
                public void onSuccess(Drawable drawable) {
                    // Integer math. With a 1080 px screen at density 3, 30dp is 90 px, giving
                    // (1080-90)/2 = 495. An 800x600 drawable then gets a height of 495*600/800 =
                    // 371.
                    int width = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30)) / 2;
                    int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                    imageView.setLayoutParams(layoutParams);
                }

                // Errors and cancellation are ignored, so the view keeps whatever layout params it
                // already had, possibly ones set while it showed another row.
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            // Hiding the view on rows without a URL stops a recycled row from showing an earlier
            // row's image.
            imageView.setVisibility(View.GONE);
        }
        return convertView;
    }

}

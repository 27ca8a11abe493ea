/*
 * Adapter that shows info entries two per row. notifyRefresh and notifyMore keep the flat list in
 * refreshList, and getNewList regroups it into pairs in newlist, which getCount, getItem and
 * getView read. getView sizes two 3:2 image cells from the screen width and hides the right cell
 * when a row holds a single entry. Clicks open ArticleActivity unless they are double clicks.
 * Images are not fetched while the saving-flow setting is on.
 */
package com.eldero.android.product.base.infolist.adapter;

import android.app.Activity;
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
import com.eldero.android.product.R;
import com.eldero.android.product.base.article.activity.ArticleActivity;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class InfoListTwoAdapter extends BaseAdapter {
    /**
     * Rows of one or two entries. It starts empty, so getCount is 0 until the first refresh.
     */
    private List<ArrayList<InfoListEntity.InfoEntity>> newlist = new ArrayList<>();
    private List<InfoListEntity.InfoEntity> refreshList;
    private Activity activity;
    /**
     * Read again on each getView and then used by loadImage.
     */
    private Boolean issaveflowopen;

    public InfoListTwoAdapter(Activity activity) {
        this.activity = activity;
    }


    /**
     * Pairs consecutive entries. For 4 entries the rows are [0,1],[2,3]. For 5 entries columnNum
     * is 3, giving [0,1],[2,3],[4]. An empty list gives zero rows, and a null list throws
     * NullPointerException at size().
     */
    private void getNewList(List<InfoListEntity.InfoEntity> internetlist) {
        ArrayList<ArrayList<InfoListEntity.InfoEntity>> listall = new ArrayList<>();
        if (internetlist.size() % 2 == 0) {
            int columnNum = internetlist.size() / 2;
            for (int i = 0; i < columnNum; i++) {
                ArrayList<InfoListEntity.InfoEntity> list = new ArrayList<>();
                list.add(internetlist.get(i * 2));
                list.add(internetlist.get(i * 2 + 1));
                listall.add(list);
            }
        } else {
            int columnNum = internetlist.size() / 2 + 1;
            for (int i = 0; i < columnNum; i++) {
                ArrayList<InfoListEntity.InfoEntity> list = new ArrayList<>();
                if (i == columnNum - 1) {
                    list.add(internetlist.get(i * 2));
                } else {
                    list.add(internetlist.get(i * 2));
                    list.add(internetlist.get(i * 2 + 1));
                }
                listall.add(list);
            }
        }
        // newlist is replaced as a whole and rebuilt from scratch each time, never patched.
        newlist = listall;
    }

    public void notifyRefresh(List<InfoListEntity.InfoEntity> refreshList) {
        this.refreshList = refreshList;
        // Rows are regrouped before notifyDataSetChanged, so the list view reads the new pairs.
        getNewList(this.refreshList);
        notifyDataSetChanged();
    }

    public void notifyMore(List<InfoListEntity.InfoEntity> moreList) {
        // Appends to the stored list object itself, which is the same object passed to
        // notifyRefresh. notifyRefresh must have been called with a modifiable list first, or
        // refreshList is null.
        refreshList.addAll(moreList);
        getNewList(refreshList);
        notifyDataSetChanged();
    }

    /**
     * Returns the flat entry list, not the paired rows that getItem returns.
     */
    public List<InfoListEntity.InfoEntity> getList() {
        return refreshList;
    }

    @Override
    public int getCount() {
        return newlist.size();
    }

    @Override
    public Object getItem(int position) {
        return newlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read on every bind, so a change to the setting affects the next rows drawn.
        issaveflowopen = SPUtils.init().getBoolean("issetting_saveflowopen", false);
        ArrayList<InfoListEntity.InfoEntity> list = newlist.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_twopic, parent, false);
        }
        LinearLayout leftLinear = ViewHolder.get(convertView, R.id.left_linear);
        LinearLayout rightLinear = ViewHolder.get(convertView, R.id.right_linear);
        ImageView leftImg = ViewHolder.get(convertView, R.id.left_imageView);
        ImageView rightImg = ViewHolder.get(convertView, R.id.right_imageView);
        TextView leftTv = ViewHolder.get(convertView, R.id.left_tv);
        TextView rightTv = ViewHolder.get(convertView, R.id.right_tv);

        // Worked example: a 1080 px screen at 3x density gives (1080 - 120) / 2 = 480 px wide and
        // 480 * 2 / 3 = 320 px high, a 3:2 cell.
        int halfwidth = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(40)) / 2;
        int halfheight = halfwidth * 2 / 3;
        // Both images share this one params object.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(halfwidth, halfheight);
        leftImg.setLayoutParams(layoutParams);
        rightImg.setLayoutParams(layoutParams);
        InfoListEntity.InfoEntity leftEntity = list.get(0);
        String leftTitle = leftEntity.getInfotitle();
        String leftImgurl = splitImgUrl(leftEntity.getImageurl());
        leftTv.setText(leftTitle);
        loadImage(leftImg, leftImgurl);

        // INVISIBLE rather than GONE keeps the right cell's space in the row.
        if (list.size() == 1) {
            rightLinear.setVisibility(View.INVISIBLE);
        } else if (list.size() == 2) {
            // Made visible again because a recycled row may have been hidden for a single-entry
            // row.
            rightLinear.setVisibility(View.VISIBLE);
            InfoListEntity.InfoEntity rightEntity = list.get(1);
            String rightTitle = rightEntity.getInfotitle();
            String rightImgurl = splitImgUrl(rightEntity.getImageurl());
            rightTv.setText(rightTitle);
            loadImage(rightImg, rightImgurl);
            rightLinear.setOnClickListener(v -> {
                if (!DoubleClickUtils.isDoubleClick())
                    ArticleActivity.intentArticle(activity, rightEntity, "");
            });

        }

        // Listeners are set on every bind, so a recycled row opens its current entry rather than
        // the one it first showed.
        leftLinear.setOnClickListener(view -> {
            if (!DoubleClickUtils.isDoubleClick())
                ArticleActivity.intentArticle(activity, leftEntity, "");
        });

        return convertView;
    }


    /**
     * Keeps the first of a comma-separated list, so "a,b" becomes "a". Null or empty input returns
     * "".
     */
    private String splitImgUrl(String imageUrls) {
        String imageUrl = "";
        if (imageUrls == null || "".equals(imageUrls)) {
            return imageUrl;
        }
        if (imageUrls.contains(",")) {
            String[] imageUrlsArray = imageUrls.split(",");
            imageUrl = imageUrlsArray[0];
        } else {
            imageUrl = imageUrls;
        }
        return imageUrl;
    }

    private void loadImage(ImageView imageView, String imageUrl) {
        // The default 3:2 background shows while loading. onFinished clears it once xUtils ends
        // the request.
        imageView.setBackgroundResource(R.drawable.general_default_imagebg3_2);
        if (!issaveflowopen) {
            // The failure image is the same default, so a failed load looks like the placeholder.
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setFailureDrawableId(R.drawable.general_default_imagebg3_2)
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .build();
            x.image().bind(imageView, imageUrl, imageOptions, new Callback.CommonCallback<Drawable>() {
                @Override
                public void onSuccess(Drawable result) {
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    imageView.setBackgroundDrawable(null);
                }
            });
        } else {
            // With saving-flow on, nothing is fetched and the default picture is set as the image
            // itself.
            imageView.setBackgroundDrawable(null);
            imageView.setImageResource(R.drawable.general_default_imagebg3_2);
        }
    }

}

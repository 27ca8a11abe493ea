/*
 * Supplies the pages of a ViewPager of pictures. Each page is a new ImageView, made zoomable by
 * its own PhotoViewAttacher, loaded from its URL by xUtils, and removed again in destroyItem. The
 * page view itself is the key object, which is why isViewFromObject compares by identity.
 * setPicList replaces the whole list and notifies the pager. The tap listener is read only when a
 * page is built, so it reaches only pages created after it was set.
 */
package com.eldero.android.product.base.photobrowse.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldero.android.platform.thirdgit.photoview.PhotoViewAttacher;
import com.eldero.android.product.base.infolist.mvp.InfoListModel;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * One zoomable picture per page; a tap on any page reaches the tap listener.
 */
public class PhotoPagerAdapter extends PagerAdapter {
    private Activity activity;
    /**
     * The list starts empty, so getCount is 0 before setPicList is called. setPicList keeps the
     * caller's list object itself.
     */
    private ArrayList<String> picList = new ArrayList<>();
    private PhotoViewAttacher.OnPhotoTapListener onTapListener;
    private static final ImageOptions MATRIX = new ImageOptions.Builder().setPlaceholderScaleType(ImageView.ScaleType.MATRIX)
            .setImageScaleType(ImageView.ScaleType.MATRIX).build();

    public PhotoPagerAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setPicList(ArrayList<String> picList) {
        this.picList = picList;
        notifyDataSetChanged();
    }

    public ArrayList<String> getPicList() {
        return picList;
    }

    public void setOnTapListener(PhotoViewAttacher.OnPhotoTapListener onTapListener) {
        this.onTapListener = onTapListener;
    }

    @Override
    public int getCount() {
        return picList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        final PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
        attacher.setOnPhotoTapListener(onTapListener);
        // Tagging the page with its attacher keeps the attacher reachable from the view alone.
        imageView.setTag(attacher);
        // the attacher zooms through the view's matrix: the picture keeps MATRIX and is fitted once loaded
        x.image().bind(imageView, picList.get(position), MATRIX, new InfoListModel.HttpCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                attacher.update();
            }
        });
        // Each page fills the pager. The returned ImageView is the key that destroyItem later
        // receives.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

package com.eldero.android.platform.thirdgit.photoview;

import android.view.View;
import android.widget.ImageView;

/**
 * Pinch, double-tap zoom and drag on an ImageView (the PhotoView library's attacher), with a tap
 * listener that also hears taps outside the picture.
 */
public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {
    public interface OnPhotoTapListener {
        /** x and y are the tap's place within the picture, from 0 to 1. */
        void onPhotoTap(View view, float x, float y);

        void onOutsidePhotoTap();
    }

    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        super.setOnPhotoTapListener(listener == null ? null : listener::onPhotoTap);
        // the library's attacher hands a tap that misses the picture to its view-tap listener
        setOnViewTapListener(listener == null ? null : (view, x, y) -> listener.onOutsidePhotoTap());
    }
}

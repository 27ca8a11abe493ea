/*
 * Opens the photo browser for a tapped article image. getUrl takes three inputs: the
 * semicolon-joined image sources, the tapped source, and a subtitle;title pair. It drops the
 * list_time.png icon from the sources, finds the tapped image's index in the filtered list and
 * passes everything to PhotoBrowseActivity.
 */
package com.eldero.android.product.base.article;

import android.app.Activity;
import android.util.Log;

import com.eldero.android.product.base.photobrowse.activity.PhotoBrowseActivity;

import java.util.ArrayList;

public class WebViewInterfaceMethods {

    private int curPos;
    private boolean isline = false;
    private String title;
    private String subContent;
    private Activity activity;

    public WebViewInterfaceMethods(Activity activity) {
        this.activity = activity;
    }

    /**
     * title and subContent keep their earlier values when picBrowseNeed has fewer parts.
     */
    public void getUrl(String urls, String img_url, String picBrowseNeed) {

        String[] need = picBrowseNeed.split(";");
        if(need.length > 0) {
            subContent = need[0];
        }
        if (need.length > 1) {
            title = need[1];
        }

        isline = false;
        String[] strs = urls.split(";");
        ArrayList<String> arrayList = new ArrayList<>();
        for(int i = 0; i < strs.length; i++) {

            if(!"file:///android_asset/images/list_time.png".equals(strs[i])) {
                arrayList.add(strs[i]);
            } else {
                isline = true;
            }
            if (img_url.equals(strs[i])) {
                // After the icon is skipped, later indices shift down by one. For a;icon;b with b
                // tapped, i is 2 and curPos becomes 1.
                if (isline) {
                    curPos = i - 1;
                } else {
                    curPos = i;
                }
            }
        }
        Log.i("hhj","getUrl:==== "+arrayList.toString());
        PhotoBrowseActivity.intent(activity, arrayList, title, subContent, curPos);
    }
}

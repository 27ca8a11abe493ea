/*
 * Holds one picture album. Its fields are package-private so PhotoPresenter can fill them while
 * parsing; other code reads them through getters. pics starts as an empty list, so an album
 * without pictures still returns a list. Each PicsBean carries one picture's id, texts and URL.
 */
package com.eldero.android.product.base.photobrowse.mvp;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture album of the pic endpoint: its title, share address and pictures with their texts.
 */
public class PhotoEntity {
    String titletext;
    String downurl;
    List<PicsBean> pics = new ArrayList<>();

    public String getTitletext() {
        return titletext;
    }

    public String getDownurl() {
        return downurl;
    }

    public List<PicsBean> getPics() {
        return pics;
    }

    public static class PicsBean {
        String titleid;
        String titletext;
        String titlesubtext;
        String picurl;

        public String getTitleid() {
            return titleid;
        }

        public String getTitletext() {
            return titletext;
        }

        public String getTitlesubtext() {
            return titlesubtext;
        }

        public String getPicurl() {
            return picurl;
        }
    }
}

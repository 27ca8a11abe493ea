/*
 * Parses the splash answer into a flag and a list of pictures, each with its address, text and
 * link; each missing string becomes "".
 */
package com.eldero.android.product.base.splash;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Answer of splash.do: flag and the pictures with their text and link. */
public class SplashEntity {
    private String flag;
    /**
     * Empty, not null, when the answer has no pics array.
     */
    private List<PicsBean> pics = new ArrayList<>();

    SplashEntity(JSONObject jo) {
        flag = jo.optString("flag", "");
        JSONArray ja = jo.optJSONArray("pics");
        // The null check sits in the loop condition, so the loop ends at once when pics is
        // missing.
        for (int i = 0; ja != null && i < ja.length(); i++) {
            pics.add(new PicsBean(ja.optJSONObject(i)));
        }
    }

    public String getFlag() {
        return flag;
    }

    public List<PicsBean> getPics() {
        return pics;
    }

    public static class PicsBean {
        private String picurl, text, link;

        PicsBean(JSONObject jo) {
            picurl = jo.optString("picurl", "");
            text = jo.optString("text", "");
            link = jo.optString("link", "");
        }

        public String getPicurl() {
            return picurl;
        }

        public String getText() {
            return text;
        }

        public String getLink() {
            return link;
        }
    }
}

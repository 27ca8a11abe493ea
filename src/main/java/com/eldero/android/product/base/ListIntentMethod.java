/*
 * Chooses the screen by the info's type string: 4 goes to the photo browser, 5 and street-view 7
 * entries to the web view, other 7 entries to the route map, 8 and 9 to a topic list, and every
 * other type to the article page.
 */
package com.eldero.android.product.base;

import android.app.Activity;
import android.content.Context;

import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.base.article.activity.ArticleActivity;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListModel;
import com.eldero.android.product.base.photobrowse.activity.PhotoBrowseActivity;

/**
 * Opens an info by its type and marks it read, in the list that shows it and in the info table.
 */
public class ListIntentMethod {

    public static void intentActivity(Context context, InfoListEntity.InfoEntity entity, String from) {
        entity.setRead(true);
        new InfoListModel().markRead(entity.getInfoId());
        String type = entity.getInfoType();
        // The order matters: a type 7 entry with poitype 3 must be caught by the web-view branch
        // before the plain type 7 map branch.
        if ("4".equals(type)) {//图集
            PhotoBrowseActivity.intent(context, entity, from);
        } else if ("5".equals(type) || ("7".equals(type) && "3".equals(entity.getPoitype()))) {//外链、街景
            // context is cast to Activity here and for topics, so callers opening these types must
            // pass an Activity.
            WebviewActivity.intentActivity((Activity) context, entity.getUrl(), entity.getInfotitle(), "0", "0");
        } else if ("7".equals(type)) {//地图路线
            WrapFragmentActivity.intentMap(context, entity);
        } else if ("8".equals(type) || "9".equals(type)) {//专题: the topic's own info list
            // The topic is opened as a resource whose id is the info's url, with resource type 1
            // and inventtype 3.
            ColumnEntity.ResourceEntity topic = new ColumnEntity.ResourceEntity();
            topic.setResourceId(entity.getUrl());
            topic.setResourceName(entity.getInfotitle());
            topic.setResourceType("1");
            topic.setInventtype("3");
            WrapFragmentActivity.intent((Activity) context, topic);
        } else {//文章、视频
            ArticleActivity.intentArticle(context, entity, from);
        }
    }
}

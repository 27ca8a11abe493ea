/*
 * Turns an infocontent JSON string into an ArticleEntity using optString, so missing keys give
 * empty strings instead of errors.
 */
package com.eldero.android.product.base.article.mvp;

import org.json.JSONObject;

public class ArticleParserJson {
    /**
     * Broken data gives an entity without content whose message says so.
     */
    public ArticleEntity parserContent(String data) {
        ArticleEntity entity = new ArticleEntity();
        try {
            JSONObject jo = new JSONObject(data);
            entity.title = jo.optString("title");
            entity.titleSubText = jo.optString("titlesubtext");
            entity.source = jo.optString("source");
            entity.time = jo.optString("time");
            entity.content = jo.optString("content");
            entity.downUrl = jo.optString("downurl");
            // Absent message defaults to "暂无内容" (no content yet).
            entity.message = jo.optString("message", "暂无内容");
        } catch (Exception e) {
            // Only the constructor can throw, so on failure every other field stays null and only
            // message is set.
            entity.message = "数据解析失败";
        }
        return entity;
    }
}

/*
 * Sends feedback submissions and feedback-list queries to the server as form posts through the
 * xUtils HTTP client, and reports results through an OpinionConstract.RequestCallback. Both
 * requests carry the same fixed fields plus a timestamp and a token derived from it. Both report
 * network errors as the localized server_error string. An upload succeeds only when the response's
 * result field says so, while every list reply is handed to parserList, which turns the infolist
 * array into OpinionEntity objects. Callbacks arrive asynchronously after the post call returns.
 */
package com.eldero.android.product.application.mvp;

import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.product.R;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

class OpinionModel
{
    /**
     * Builds fresh params on each call; content and contact are sent as given, with no check for
     * empty text.
     */
    void requestUploadfeed (String content, String contact, final OpinionConstract.RequestCallback callback){
        String loginname="";
        String requestUrl = BaseRequestUrl.getInstance().responseOpinion();
        RequestParams params = new RequestParams(requestUrl);
        params.addBodyParameter("siteid","1");
        params.addBodyParameter("clienttype","3");
        params.addBodyParameter("uuid",BaseConfig.UUID);
        params.addBodyParameter("version","1.0.0");
        params.addBodyParameter("loginname",loginname);
        params.addBodyParameter("content",content);
        params.addBodyParameter("contact",contact);
        // One Date feeds both uniquecode and tokenuuid, so the token always hashes the same
        // millisecond value that is sent as uniquecode.
        Date date = new Date();
        params.addBodyParameter("uniquecode",date.getTime()+"");
        // The token is the MD5 of the timestamp, a fixed literal and BaseConfig.UUID joined as
        // text.
        params.addBodyParameter("tokenuuid", MD5.md5(date.getTime() + "318qwe" + BaseConfig.UUID));
        x.http().post(params, new Callback.CommonCallback<String>()
        {
            @Override public void onSuccess (String successJson)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(successJson);
                    String message = jsonObject.optString("message", "");
                    // getString throws when "result" is absent; the catch below then reports the
                    // server error.
                    String result = jsonObject.getString("result");
                    // Only the exact string "true" counts as success; any other value, such as
                    // "false" or "1", goes to requestFailed with the server's message, which is
                    // empty when the response has none.
                    if ("true".equals(result))
                    {
                        callback.requestSuccessed(message);
                    }
                    else
                    {
                        callback.requestFailed(message);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    // A body that is not valid JSON is reported the same way as a network error.
                    callback.requestFailed(UtilsInit.getContext().getString(R.string.server_error));
                }
            }

            @Override public void onError (Throwable ex, boolean isOnCallback)
            {
                callback.requestFailed(UtilsInit.getContext().getString(R.string.server_error));
            }

            // Cancellation and completion do nothing, so a cancelled request reaches neither
            // requestSuccessed nor requestFailed.
            @Override public void onCancelled (CancelledException cex)
            {

            }

            @Override public void onFinished ()
            {

            }
        });
    }

     /**
      * responseOpinionlist answers the list address alone; sendtime and type reach the server as
      * body parameters.
      */
     void requestList (String sendtime,int type,final OpinionConstract.RequestCallback callback)
    {
        String loginname="";
        String requestUrl = BaseRequestUrl.getInstance().responseOpinionlist(sendtime,type, loginname);
        RequestParams params = new RequestParams(requestUrl);
        params.addBodyParameter("siteid","1");
        params.addBodyParameter("clienttype","3");
        params.addBodyParameter("uuid",BaseConfig.UUID);
        params.addBodyParameter("version","1.0.0");
        params.addBodyParameter("loginname",loginname);
        params.addBodyParameter("sendtime",sendtime);
        params.addBodyParameter("type",type+"");
        params.addBodyParameter("page",BaseConfig.LIST_COUNT+"");
        Date date = new Date();
        params.addBodyParameter("uniquecode",date.getTime()+"");
        params.addBodyParameter("tokenuuid", MD5.md5(date.getTime() + "318qwe" + BaseConfig.UUID));
        x.http ().post (params, new Callback.CommonCallback<String>()
        {
            @Override public void onSuccess (String successJson)
            {
                // Every delivered reply counts as success here: a body that fails to parse yields
                // whatever items parserList collected, possibly an empty list, and never reaches
                // requestFailed.
                ArrayList<OpinionEntity> list = parserList (successJson);
                callback.requestSuccessed (list);
            }

            @Override public void onError (Throwable ex, boolean isOnCallback)
            {
                callback.requestFailed (UtilsInit.getContext ().getString (R.string.server_error));
            }

            @Override public void onCancelled (CancelledException cex)
            {

            }

            @Override public void onFinished ()
            {

            }
        });
    }

    /**
     * Stops at the first JSONException and keeps the items built so far. For example, if the third
     * item lacks "contact", the list holds the first two items. All six fields are read with
     * getString and are required.
     */
    private ArrayList<OpinionEntity> parserList (String jsonBack)
    {
        ArrayList<OpinionEntity> list = new ArrayList<> ();
        try
        {
            JSONObject rootJsonObj = new JSONObject (jsonBack);
            JSONArray jsonArray = rootJsonObj.getJSONArray ("infolist");
            for (int i = 0; i < jsonArray.length (); i++)
            {
                OpinionEntity opinionEntity = new OpinionEntity ();
                JSONObject item = jsonArray.optJSONObject (i);
                opinionEntity.setIid(item.getString ("iid"));
                opinionEntity.setSiteid(item.getString ("siteid"));
                opinionEntity.setContent(item.getString ("content"));
                opinionEntity.setContact(item.getString ("contact"));
                opinionEntity.setCreatetime(item.getString ("createtime"));
                opinionEntity.setLoginname(item.getString ("loginname"));
                list.add (opinionEntity);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace ();
        }
        return list;
    }
}

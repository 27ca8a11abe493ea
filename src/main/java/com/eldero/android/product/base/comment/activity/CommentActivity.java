/*
 * Shows the comments of one item and posts new ones. The title id, resource id and ctype come from
 * the intent built by intent(), and both the list request and the post use them. initData fetches
 * the list into a string adapter. send checks the text, posts it, and on a success answer clears
 * the box and calls initData again to reload. Answers go through json(), so text that is not valid
 * JSON behaves like an empty object.
 */
package com.eldero.android.product.base.comment.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.TimeUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.base.infolist.mvp.InfoListModel;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The comments of one info (commentlist, newest first) and a box to add one (commentadd).
 */
public class CommentActivity extends BaseActivity {
    public static final String TITLE_ID = "TITLE_ID";
    public static final String RESOURCE_ID = "RESOURCE_ID";
    public static final String CTYPE = "CTYPE";

    @ViewInject(R.id.comment_list)
    private ListView listView;
    @ViewInject(R.id.comment_nodata_tv)
    private TextView nodataTv;
    @ViewInject(R.id.comment_edit)
    private EditText editText;
    @ViewInject(R.id.comment_send)
    private Button sendBtn;
    private ArrayAdapter<String> adapter;
    /**
     * Set once in initView from the intent extras. They are null if the activity was started
     * without those extras.
     */
    private String titleId, resourceId, ctype;

    public static void intent(Context context, String titleId, String resourceId, String ctype) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra(TITLE_ID, titleId);
        intent.putExtra(RESOURCE_ID, resourceId);
        intent.putExtra(CTYPE, ctype);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.comment_activity;
    }

    @Override
    protected void initView() {
        topTitleTv.setText(R.string.comment_title);
        titleId = getIntent().getStringExtra(TITLE_ID);
        resourceId = getIntent().getStringExtra(RESOURCE_ID);
        ctype = getIntent().getStringExtra(CTYPE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        // The empty view shows while the adapter has no rows; on a network failure its text
        // becomes the error message.
        listView.setEmptyView(nodataTv);
        sendBtn.setOnClickListener(v -> send());
    }

    @Override
    protected void initData() {
        String url = BaseRequestUrl.getInstance().getCommentListUrl(titleId, resourceId, "", ctype, 1);
        x.http().get(new RequestParams(url), new InfoListModel.HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Cleared before filling because initData runs again after each post; without
                // this, rows would repeat.
                adapter.clear();
                // A missing comments array leaves the list empty.
                JSONArray ja = json(result).optJSONArray("comments");
                for (int i = 0; ja != null && i < ja.length(); i++) {
                    JSONObject jo = ja.optJSONObject(i);
                    // Each row is the user name, a full-width colon and the content, with the
                    // formatted time on a second line; for example, user "u1" writing "ok" gives
                    // "u1：ok" above the date.
                    adapter.add(jo.optString("username") + "：" + jo.optString("content") + "\n" + TimeUtils.formatDate2(jo.optLong("time")));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only the empty text changes; rows from an earlier load stay on screen.
                nodataTv.setText(R.string.net_error);
            }
        });
    }

    private void send() {
        // The text is trimmed, so a box holding only spaces counts as empty and is not sent.
        String content = editText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort(R.string.comment_empty);
            return;
        }
        // The button stays disabled until onFinished, so a second tap cannot post the same text
        // while the first post is in flight.
        sendBtn.setEnabled(false);
        RequestParams params = new RequestParams(BaseRequestUrl.getInstance().getCommentUrl());
        // Fixed site and client values go with every comment; the uuid comes from BaseConfig.
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("clienttype", "3");
        params.addBodyParameter("uuid", BaseConfig.UUID);
        params.addBodyParameter("titleid", titleId);
        params.addBodyParameter("resourceid", resourceId);
        params.addBodyParameter("ctype", ctype);
        params.addBodyParameter("content", content);
        x.http().post(params, new InfoListModel.HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Success means the answer's result field is exactly the text "true". An answer
                // that cannot be parsed becomes an empty object through json() and counts as a
                // failure.
                if ("true".equals(json(result).optString("result"))) {
                    ToastUtils.showShort(R.string.comment_success);
                    editText.setText("");
                    // Reloads the list so the new comment appears.
                    initData();
                } else {
                    ToastUtils.showShort(R.string.comment_fail);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort(R.string.comment_fail);
            }

            @Override
            public void onFinished() {
                // Re-enables the button after either outcome.
                sendBtn.setEnabled(true);
            }
        });
    }

    /**
     * Never throws: invalid JSON gives an empty object, whose opt lookups return their defaults.
     */
    private static JSONObject json(String data) {
        try {
            return new JSONObject(data);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * There is no presenter; this screen calls the network directly.
     */
    @Override
    public void setPresenter() {
    }
}

/*
 * Searches infos by keyword, within one column when a resource id is given. initData loads hot
 * words into a grid. Tapping a word or the search button calls search, which hides the grid and
 * requests page 1. Reaching the end of the list requests page + 1, using the keyword last
 * searched. A first page replaces the adapter's list, and each later page is appended to it.
 */
package com.eldero.android.product.base.search.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.InputMethodUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infolist.adapter.CollectInfoListAdapter;
import com.eldero.android.product.base.infolist.mvp.InfoListConstract;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListModel;
import com.eldero.android.product.config.BaseRequestUrl;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/** Search of the infos (of one column, or all): the hot words, then searchinfolist page by page. */
public class SearchInfoActivity extends BaseActivity<BasePresenter> {
    public static final String RESOURCE_ID = "RESOURCE_ID";
    @ViewInject(R.id.search_et)
    private EditText searchEt;
    @ViewInject(R.id.search_btn)
    private TextView searchBtn;
    @ViewInject(R.id.search_hot_gv)
    private GridView hotGv;
    @ViewInject(R.id.search_lv)
    private SingleLayoutListView resultLv;
    @ViewInject(R.id.info_progressbar)
    private View infoPb;
    @ViewInject(R.id.info_nodata_tv)
    private TextView nodataTv;
    private CollectInfoListAdapter adapter;
    private InfoListModel model = new InfoListModel();
    private List<String> hotWords = new ArrayList<>();
    /**
     * keyword stays null until the first search. request then fails to encode it, catches the
     * error and returns, so nothing is sent.
     */
    private String resourceId, keyword;
    /**
     * page is the last page that loaded. It is 0 before any search and changes only when a request
     * succeeds.
     */
    private int page;

    public static void intent(Activity activity, String resourceId) {
        activity.startActivity(new Intent(activity, SearchInfoActivity.class).putExtra(RESOURCE_ID, resourceId));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.search_info_activity;
    }

    @Override
    protected void initView() {
        topTitleTv.setText(R.string.home_search);
        resourceId = getIntent().getStringExtra(RESOURCE_ID);
        // A missing id becomes an empty string, so the URL builder never gets null.
        if (resourceId == null) {
            resourceId = "";
        }
        // The progress bar stays hidden until a search starts.
        infoPb.setVisibility(View.GONE);
        adapter = new CollectInfoListAdapter(this);
        resultLv.setCanLoadMore(true);
        resultLv.setAutoLoadMore(true);
        resultLv.setAdapter(adapter);
        // Load-more asks for the page after the last successful one. After a failure page is
        // unchanged, so the next load-more asks for the same page again.
        resultLv.setOnLoadListener(() -> request(page + 1));
        resultLv.setOnItemClickListener((parent, view, position, id) -> {
            // Header rows shift the positions, so the index is corrected and checked against the
            // adapter's count before it is used.
            int index = position - resultLv.getHeaderViewsCount();
            if (!DoubleClickUtils.isDoubleClick() && index >= 0 && index < adapter.getCount()) {
                ListIntentMethod.intentActivity(this, adapter.getList().get(index), "");
            }
        });
        // The typed text is trimmed, so an entry of only spaces becomes empty and search rejects
        // it.
        searchBtn.setOnClickListener(v -> search(searchEt.getText().toString().trim()));
        hotGv.setOnItemClickListener((parent, view, position, id) -> {
            // The word is also put into the box, so the box shows what was searched.
            searchEt.setText(hotWords.get(position));
            search(hotWords.get(position));
        });
    }

    @Override
    protected void initData() {
        x.http().get(new RequestParams(BaseRequestUrl.getInstance().getHotsearch()), new InfoListModel.HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // If the answer is malformed, the words read before the error are kept, and
                    // the grid gets its adapter either way, even when it is empty.
                    JSONArray ja = new JSONObject(result).getJSONArray("words");
                    for (int i = 0; i < ja.length(); i++) {
                        hotWords.add(ja.getJSONObject(i).getString("word"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hotGv.setAdapter(new ArrayAdapter<>(SearchInfoActivity.this, android.R.layout.simple_list_item_1, hotWords));
            }
        });
    }

    @Override
    public void setPresenter() {
    }

    private void search(String word) {
        // An empty word only shows the hint and leaves the current results and the keyword as they
        // were.
        if ("".equals(word)) {
            ToastUtils.showShort(R.string.search_hint);
            return;
        }
        // The word is stored so that later pages search for it even if the text in the box
        // changes.
        keyword = word;
        InputMethodUtils.hideSoftInput(this);
        hotGv.setVisibility(View.GONE);
        nodataTv.setVisibility(View.GONE);
        infoPb.setVisibility(View.VISIBLE);
        // A new search always starts at page 1, which replaces the list.
        request(1);
    }

    private void request(int nextPage) {
        String url;
        try {
            // URLEncoder escapes the word as UTF-8; for example, a space becomes a plus sign.
            url = BaseRequestUrl.getInstance().getSearchInfoUrl(resourceId, nextPage) + "&keyword=" + URLEncoder.encode(keyword, "UTF-8");
        } catch (Exception e) {
            return;
        }
        model.request(url, InfoListEntity.KIND_LIST, new InfoListConstract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<InfoListEntity.InfoEntity> list) {
                // For example, after page 3 loads, page is 3 and the next load-more asks for page
                // 4.
                page = nextPage;
                infoPb.setVisibility(View.GONE);
                if (nextPage == 1) {
                    adapter.notifyRefresh(list);
                    // The no-data text shows only when the first page comes back empty.
                    nodataTv.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                } else {
                    if (list.size() == 0) {
                        ToastUtils.showShort(R.string.infolist_withbanner_nomoreinfo);
                    }
                    adapter.notifyMore(list);
                }
                // The load is marked as failed only for an empty later page; an empty first page
                // shows the no-data text instead.
                resultLv.setLoadFailed(nextPage > 1 && list.size() == 0);
                resultLv.onLoadMoreComplete();
            }

            @Override
            public void requestFailed(String msg) {
                // A failure leaves page unchanged, so the next load-more requests the same page
                // again.
                infoPb.setVisibility(View.GONE);
                resultLv.onLoadMoreComplete();
                ToastUtils.showShort(msg);
            }
        });
    }
}

/*
 * Builds one ArticleFragment from the InfoEntity and "from" extras and hands back presses to it.
 * When the info has no id, the fragment gets a null entity plus the resource id instead; type,
 * url, image url and from are passed in both cases.
 */
package com.eldero.android.product.base.article.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.base.article.fragment.ArticleFragment;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

/**
 * Hosts the article page of an info (with the player for videos, type 6). An info that names only
 * its resource is first fetched from infodetail.
 */
public class ArticleActivity extends BaseActivity {
    /**
     * Kept so onBackPressed can forward to it; it is set in initView.
     */
    private ArticleFragment fragment;

    public static void intentArticle(Context context, InfoListEntity.InfoEntity entity, String from) {
        Intent intent = new Intent(context, ArticleActivity.class);
        intent.putExtra(ArticleFragment.INFO_ENTITY, entity);
        intent.putExtra(ArticleFragment.FROM, from);
        // A push may start this from a context that is not an Activity, which needs NEW_TASK;
        // CLEAR_TOP closes the activities above an existing instance in that task.
        if ("push".equals(from)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.wrap_fragment_activity;
    }

    @Override
    protected void initView() {
        setStatusBar(false, Color.TRANSPARENT);
        InfoListEntity.InfoEntity entity = getIntent().getParcelableExtra(ArticleFragment.INFO_ENTITY);
        // An empty infoId means the fragment must look the info up by its resource id.
        boolean byResource = TextUtils.isEmpty(entity.getInfoId());
        fragment = ArticleFragment.newInstance(byResource ? null : entity, byResource ? entity.getResourceId() : "",
                entity.getInfoType(), entity.getUrl(), entity.getImageurl(), getIntent().getStringExtra(ArticleFragment.FROM));
        getSupportFragmentManager().beginTransaction().replace(R.id.wrap_content, fragment).commit();
    }

    @Override
    protected void initData() {
    }

    @Override
    public void setPresenter() {
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity closes only if the fragment's
        // backPress closes it.
        fragment.backPress();
    }
}

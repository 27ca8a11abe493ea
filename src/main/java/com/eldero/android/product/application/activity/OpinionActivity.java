/*
 * Validates and submits feedback through the presenter, and shows past entries as plain two-line
 * rows. After a successful submit it clears the content box and reloads the list from the newest
 * entries, while the contact field keeps its text. Each answer from the presenter replaces the
 * whole list.
 */
package com.eldero.android.product.application.activity;

import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.application.mvp.OpinionConstract;
import com.eldero.android.product.application.mvp.OpinionEntity;
import com.eldero.android.product.application.mvp.OpinionPresenter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 意见反馈: sends content and contact, and lists the feedback sent before.
 */
public class OpinionActivity extends BaseActivity<OpinionConstract.Presenter> implements OpinionConstract.View {
    @ViewInject(R.id.opinion_content_et)
    private EditText contentEt;
    @ViewInject(R.id.opinion_contact_et)
    private EditText contactEt;
    @ViewInject(R.id.opinion_submit_btn)
    private Button submitBtn;
    @ViewInject(R.id.opinion_list)
    private ListView listView;
    private ArrayAdapter<String> adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.product_opinion;
    }

    @Override
    public void setPresenter() {
        presenter = new OpinionPresenter();
    }

    @Override
    protected void initView() {
        topTitleTv.setText(R.string.opinion_title);
        // The adapter starts empty; showList refills it on every answer.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        submitBtn.setOnClickListener(v -> {
            String content = contentEt.getText().toString().trim();
            // Content that is empty after trimming stops the submit with a toast; the contact may
            // be empty.
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showShort(R.string.opinion_content_empty);
                return;
            }
            presenter.submit(content, contactEt.getText().toString().trim());
        });
    }

    @Override
    protected void initData() {
        // An empty paging time with type 0 asks for the newest entries.
        presenter.requestList("", 0);
    }

    @Override
    public void submitSuccess(String msg) {
        ToastUtils.showShort(msg);
        // Only the content is cleared, so the same contact can be sent again with the next
        // message.
        contentEt.setText("");
        presenter.requestList("", 0);
    }

    @Override
    public void showList(List<OpinionEntity> list) {
        // Clearing first keeps a reload from duplicating rows; ArrayAdapter notifies the list on
        // each clear and add.
        adapter.clear();
        for (OpinionEntity e : list) {
            // Each row shows the content, then the creation time on its own line.
            adapter.add(e.getContent() + "\n" + e.getCreatetime());
        }
    }

    @Override
    public void showFailed(String msg) {
        ToastUtils.showShort(msg);
    }
}

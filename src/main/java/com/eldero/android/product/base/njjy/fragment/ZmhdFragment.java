/*
 * Shows the columns of one channel in a grid, plus a separate full-width row for the last column
 * when the count is odd. newInstance stores the channel id in the arguments, and initView reads it
 * back and binds the shared adapter to the grid. initData and getdb pass that id to the presenter.
 * showColumnList takes a column list, splits off an odd last item and hands the rest to the
 * adapter. Tapping the single row or the search icon opens a page in WebviewActivity.
 */
package com.eldero.android.product.base.njjy.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.njjy.adapter.ZwgkChildFragmentAdapter;
import com.eldero.android.product.base.njjy.mvp.ZwgkContract;
import com.eldero.android.product.base.njjy.mvp.ZwgkFragmentPresenter;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class ZmhdFragment extends BaseFragment<ZwgkContract.Presenter> implements ZwgkContract.View {
    public static final String CHANNEL_ID = "CHANNEL_ID";
    public static final String HAVE_MORE = "HAVE_MORE";
    private String channelid;
    @ViewInject(R.id.girdview)
    private GridView gridView;
    @ViewInject(R.id.home_right_sousuo)
    private ImageView home_right_sousuo;
private ZwgkChildFragmentAdapter adapter;
/**
 * Starts empty so the adapter built in initView has a list to bind; showColumnList replaces it
 * with each list it receives.
 */
private List<ColumnEntity.ResourceEntity> list =new ArrayList<>();
@ViewInject(R.id.add_view)
private LinearLayout addview;
@ViewInject(R.id.imageview)
private  ImageView imageView;
@ViewInject(R.id.title)
private TextView title;
/**
 * Column shown in the single row. The row's click listener reads this field at tap time, so a tap
 * opens the last item of the most recent odd-length list.
 */
ColumnEntity.ResourceEntity entity;
    public static ZmhdFragment newInstance(String channelid) {
        return newInstance(channelid,true);
    }

    /**
     * The channel id travels in the arguments Bundle, which the system keeps when it re-creates
     * the fragment, instead of in a constructor.
     */
    public static ZmhdFragment newInstance(String channelid, boolean haveMore) {
        Bundle bundle = new Bundle();
        bundle.putString(CHANNEL_ID, channelid);
        bundle.putBoolean(HAVE_MORE, haveMore);
        ZmhdFragment fragment = new ZmhdFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void setPresenter() {
        presenter = new ZwgkFragmentPresenter();
    }


    @Override
    public void showColumnList(List<ColumnEntity.ResourceEntity> list) {
        this.list=list;
        // Relies on adapter having been created in initView. With an even count add_view is
        // hidden, also when an earlier odd list showed it.
        if(list.size()%2==0) {
          addview.setVisibility(View.GONE);
          adapter.notifydatachange(list);
        }else {
            // With an odd count the last item is taken out of the grid and shown in its own row
            addview.setVisibility(View.VISIBLE);

            // Example: with five items the fifth becomes entity and is removed from the list
            // passed in, so the grid shows four. The caller's list is changed as well.
            entity= list.get(list.size()-1);
            list.remove(list.get(list.size()-1));
            adapter.notifydatachange(list);
            title.setText(entity.getResourceName());
            // Glide loads the image asynchronously and shows quesheng_xiao both while loading and
            // when the load fails.
            Glide.with(getActivity()).load(entity.getCateimgUrl()).placeholder(R.drawable.quesheng_xiao).
                    error(R.drawable.quesheng_xiao).into(imageView);
            addview.setOnClickListener(v -> {
                WebviewActivity.intentActivity(getActivity(), entity.getLightappurl(), entity.getResourceName(),"0","0");
            });

        }
    }

    @Override
    public void noShowColumnList(List<ColumnEntity.ResourceEntity> list) {

    }

    @Override
    public void getdb() {
        presenter.getAllcolInfo(channelid);
    }

    @Override
    public void showNodataView() {

    }


    @Override
    protected int getContentViewId() {
        return R.layout.zwhd_fragment;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (bundle !=null){
            // Without arguments channelid stays null for the later presenter calls; a Bundle
            // without the key gives an empty string.
            channelid = bundle.getString(CHANNEL_ID, "");
        }

        // The adapter starts on the empty initial list; showColumnList later pushes data to it
        // through notifydatachange.
        adapter=new ZwgkChildFragmentAdapter(list, getActivity());
        gridView.setAdapter(adapter);
        home_right_sousuo.setOnClickListener(v -> {
            // When isDoubleClick reports a repeated tap, the click does nothing, so rapid taps do
            // not open several search pages.
            if (!DoubleClickUtils.isDoubleClick()) {
                WebviewActivity.intentActivity(getActivity(), BaseConfig.SEARCH, "全文检索", "", "0");
            }
        });
    }

    @Override
    protected void initData() {
        // Uses the channelid set in initView, so initView must run first; both presenter requests
        // use that same id.
        presenter.getAllcolInfo(channelid);
        presenter.reuqeustallcol(channelid);
    }


}

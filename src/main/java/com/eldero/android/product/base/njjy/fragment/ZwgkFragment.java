/*
 * Shows a channel's columns as swipeable pages with a tab strip, one page per column. initView
 * reads the channel id from the arguments and wires the search icon, and initData sends two
 * presenter requests for that channel. showColumnList turns each column into a page fragment
 * chosen by its spec, resource type and name. It then binds pages and titles to the ViewPager and
 * XTabLayout through ColumnScrollAdapter, or shows the no-data text for an empty list. Every
 * non-empty list replaces the adapter with newly built pages.
 */
package com.eldero.android.product.base.njjy.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.FragmentFactory;
import com.eldero.android.product.base.column.adapter.ColumnScrollAdapter;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.njjy.mvp.ZwgkContract;
import com.eldero.android.product.base.njjy.mvp.ZwgkFragmentPresenter;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class ZwgkFragment extends BaseFragment<ZwgkContract.Presenter> implements ZwgkContract.View, View.OnClickListener {
    public static final String CHANNEL_ID = "CHANNEL_ID";
    public static final String HAVE_MORE = "HAVE_MORE";
    private String channelid;
    private ColumnScrollAdapter mAdapter;
    @ViewInject(R.id.tablayout)
    private XTabLayout tablayout;
    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;
    @ViewInject(R.id.home_right_sousuo)
    private ImageView home_right_sousuo;
    @ViewInject(R.id.info_progressbar)
    private ProgressBar info_progressbar;
    @ViewInject(R.id.info_nodata_tv)
    private TextView info_nodata_tv;
    @ViewInject(R.id.content)
    private RelativeLayout relativeLayout;
    private boolean havemore;
    private List<ColumnEntity.ResourceEntity> list =new ArrayList<>();



    public static ZwgkFragment newInstance(String channelid) {
        return newInstance(channelid,true);
    }

    /**
     * Stores the channel id and the haveMore flag in the arguments so they survive re-creation of
     * the fragment by the system.
     */
    public static ZwgkFragment newInstance(String channelid, boolean haveMore) {
        Bundle bundle = new Bundle();
        bundle.putString(CHANNEL_ID, channelid);
        bundle.putBoolean(HAVE_MORE, haveMore);
        ZwgkFragment zwgkFragment = new ZwgkFragment();
        zwgkFragment.setArguments(bundle);
        return zwgkFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void setPresenter() {
        presenter = new ZwgkFragmentPresenter();
    }



    @Override
    public void showColumnList(List<ColumnEntity.ResourceEntity> list) {
        Log.i("hhj", "showColumnList: "  );
        // Hidden for both empty and non-empty lists.
        info_progressbar.setVisibility(View.GONE);
        if (list.size() > 0) {
            // A list that follows an empty one shows the tabs again.
            relativeLayout.setVisibility(View.VISIBLE);
            info_nodata_tv.setVisibility(View.GONE);
            List<Fragment> fragmentList = new ArrayList<>();
            List<String> titleList = new ArrayList<>();
            // Pages are chosen in this order. Spec 2001 or 2002 gives a GKMLNewFragment for the
            // resource id. Otherwise resource type 3 gives a web page, the special one for the
            // name 智能服务. Anything else goes to FragmentFactory. Example: spec 2003, type 3 and any
            // other name gives a JYWebViewFragment with the light app url.
            for (ColumnEntity.ResourceEntity columnEntity : list) {
                Fragment fragment;
                // equals is called on getSpec() for every entity, and on getResourceType() when
                // the spec is neither value, so those must be non-null.
                if(columnEntity.getSpec().equals("2001")){
                    fragment= GKMLNewFragment.newInstance(columnEntity.getResourceId());
                }else if(columnEntity.getSpec().equals("2002")){
                    fragment =GKMLNewFragment.newInstance(columnEntity.getResourceId());
                 }
                else if(columnEntity.getResourceType().equals("3")){
                    if(columnEntity.getResourceName().equals("智能服务"))
                    { fragment=JYZNFWWebViewFragment.newInstance(columnEntity.getLightappurl());
                    } else {
                        fragment= JYWebViewFragment.newInstance(columnEntity.getLightappurl());
                    }
                }
                else {
                    fragment = FragmentFactory.getfromClassify(columnEntity);
                }
                fragmentList.add(fragment);
                // Titles are added in the same order as pages, so tab i labels page i.
                titleList.add(columnEntity.getResourceName());
            }
            // getChildFragmentManager needs the fragment attached to a host, so a list that
            // arrives after detaching only updates the visibility above.
            if (isAdded()) {
                // A new adapter is built for every non-empty list, so the pages from the previous
                // list are replaced rather than reused.
                mAdapter = new ColumnScrollAdapter(getChildFragmentManager(), fragmentList, titleList);
                viewPager.setAdapter(mAdapter);
                tablayout.setxTabDisplayNum(4);
                // Runs after setAdapter so the tabs are built from the new adapter.
                tablayout.setupWithViewPager(viewPager);

                // Up to 4 pages are fixed and 5 or more scroll. This matches the display
                // count of 4 set above.
                if(fragmentList.size()>4){
                    tablayout.setTabMode(XTabLayout.MODE_SCROLLABLE);
                }else {
                    tablayout.setTabMode(XTabLayout.MODE_FIXED);
                }
            }
        } else {
            relativeLayout.setVisibility(View.GONE);
            info_nodata_tv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getdb() {
        presenter.getAllcolInfo(channelid);
    }

    @Override
    public void noShowColumnList(List<ColumnEntity.ResourceEntity> list) {
        Log.i("hhj", "noShowColumnList: ======" +list.toString());
    }

    @Override
    public void showNodataView() {

    }


    @Override
    protected int getContentViewId() {
        return R.layout.zwgk_fragment;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key gives an empty id, and a missing haveMore flag defaults to true.
            channelid = bundle.getString(CHANNEL_ID, "");
            havemore = bundle.getBoolean(HAVE_MORE,true);

        }
        home_right_sousuo.setOnClickListener(v -> {
            if (!DoubleClickUtils.isDoubleClick()) {
                WebviewActivity.intentActivity(getActivity(), BaseConfig.SEARCH, "全文检索", "", "0");
            }
        });
    }

    @Override
    protected void initData() {
        // Reads the channel id from the arguments again, so this method does not depend on
        // initView having run; getdb repeats only the first request.
        Bundle bundle = getArguments();
        if (bundle != null) {
            channelid = bundle.getString(CHANNEL_ID, "");
        }
        presenter.getAllcolInfo(channelid);
        presenter.reuqeustallcol(channelid);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

}

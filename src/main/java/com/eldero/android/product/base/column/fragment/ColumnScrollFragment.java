/*
 * Shows one channel's columns as swipeable tabs, each tab backed by a fragment built from a stored
 * column entry. initView reads the channel id and a visible-only flag from the arguments, and
 * initData then asks the presenter for the local column list and then the network one. Each list
 * that reaches showColumnList rebuilds the pager adapter and the tab strip. The host activity must
 * implement HandleHomeListener: onAttach casts it and onStart hands this fragment to it. The
 * search icon opens a web page through WebviewActivity.
 */
package com.eldero.android.product.base.column.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.androidkun.xtablayout.XTabLayout;
import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.FragmentFactory;
import com.eldero.android.product.base.column.adapter.ColumnScrollAdapter;
import com.eldero.android.product.base.column.mvp.ColumnContract;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.column.mvp.ColumnPresenter;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class ColumnScrollFragment extends BaseFragment<ColumnContract.Presenter> implements ColumnContract.View{

    /**
     * Bundle keys written by newInstance and read back in initView.
     */
    public static final String CHANNEL_ID = "CHANNEL_ID";
    public static final String HAVE_MORE = "HAVE_MORE";
    @ViewInject(R.id.column_tl)
    XTabLayout columnTl;
    @ViewInject(R.id.column_vp)
    ViewPager columnVp;
    private ColumnScrollAdapter pagerAdapter;
    private ColumnManagerFragment managerFragment;
    @ViewInject(R.id.home_right_sousuo)
    ImageView home_right_sousuo;
    private String channelid;
    private boolean havemore;

    /**
     * haveMore defaults to true, so initData asks for visible columns only, passing "1" as the
     * isShow filter.
     */
    public static ColumnScrollFragment newInstance(String channelid) {
        return newInstance(channelid,true);
    }

    /**
     * Arguments travel in a Bundle because the framework restores them when it re-creates the
     * fragment.
     */
    public static ColumnScrollFragment newInstance(String channelid,boolean haveMore) {
        Bundle bundle = new Bundle();
        bundle.putString(CHANNEL_ID,channelid);
        bundle.putBoolean(HAVE_MORE,haveMore);
        ColumnScrollFragment columnScrollFragment = new ColumnScrollFragment();
        columnScrollFragment.setArguments(bundle);
        return columnScrollFragment;
    }

    /**
     * Host activity, cast in onAttach and given this fragment in onStart.
     */
    private HandleHomeListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement HandleHomeListener makes attach fail with a
            // ClassCastException.
            mListener = (HandleHomeListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }


    @Override
    protected int getContentViewId() {
        return R.layout.column_scorll_fragment;
    }

    @Override
    protected void initView() {
        // Without arguments, channelid stays null and havemore stays false, so initData would ask
        // for all columns.
        Bundle bundle = getArguments();
        if(bundle != null){
            channelid = bundle.getString(CHANNEL_ID,"");
            havemore = bundle.getBoolean(HAVE_MORE,true);
        }

        home_right_sousuo.setOnClickListener(v -> {
            // The click is ignored when DoubleClickUtils reports a repeated tap.
            if (!DoubleClickUtils.isDoubleClick()){
                WebviewActivity.intentActivity(getActivity(), BaseConfig.SEARCH, "全文检索", "", "0");
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the host points at this instance whenever it becomes visible
        // again.
        if(mListener != null){
            mListener.setFragment(this);
        }
    }

    @Override
    protected void initData() {
        // havemore becomes the isShow filter: true gives "1" (visible columns only) and false
        // gives "" (every column of the channel). The cached columns are requested before the
        // network ones.
        presenter.getAllcolInfo(channelid,havemore?"1":"");//获取本地栏目数据
        presenter.requestAllcolUrl(channelid,havemore?"1":"");//加载网络栏目信息 默认获取可显示的栏目，如果false获取全部栏目
    }

    @Override
    public void setPresenter() {
        // Each call replaces the presenter that initData uses.
        presenter = new ColumnPresenter();
    }

    /**
     * 栏目总接口
     */
    @Override
    public void showColumnList(List<ColumnEntity.ResourceEntity> list) {
        // The two lists are parallel: titleList index i is the tab title for fragmentList index i.
        List<Fragment> fragmentList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        for (ColumnEntity.ResourceEntity resourceEntity : list) {
            Fragment fragment = FragmentFactory.getfromClassify(resourceEntity);
            titleList.add(resourceEntity.getResourceName());
            fragmentList.add(fragment);
        }
        // getChildFragmentManager throws when the fragment is not attached, so a list that arrives
        // after detach is dropped.
        if(isAdded()){
            pagerAdapter = new ColumnScrollAdapter(getChildFragmentManager(), fragmentList,titleList);
            columnVp.setAdapter(pagerAdapter);
            columnTl.setxTabDisplayNum(4);
            columnTl.setupWithViewPager(columnVp);
            // Up to 4 tabs are fixed and more scroll. For example, 5 columns scroll.
            if(fragmentList.size()>4){
                columnTl.setTabMode(XTabLayout.MODE_SCROLLABLE);
            }else {
                columnTl.setTabMode(XTabLayout.MODE_FIXED);
            }
        }
    }


    @Override
    public void noShowColumnList(List<ColumnEntity.ResourceEntity> list) {

    }

    @Override
    public void showNodataView() {

    }

    /**
     * Contract for the host activity. Only setFragment is called from this fragment.
     */
    public interface HandleHomeListener{
        void setFragment(ColumnScrollFragment homeFragment);
        void showBottomView();
        void hideBottomView();
    }
}

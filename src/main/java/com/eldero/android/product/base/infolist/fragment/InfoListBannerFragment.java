/*
 * Shows a column as an auto-scrolling banner pager, placed as a list header, above a
 * pull-to-refresh info list. newInstance packs the resource id, banner id and search flag into
 * arguments. initView reads them, builds the header and adapters, and wires refresh, load-more and
 * item taps to the presenter. On first visibility the presenter is asked for local and then fresh
 * data for both ids. Its results come back through the show* callbacks, which fill the adapters,
 * rebuild the page-indicator dots and switch between progress, content and no-data views.
 * Visibility changes pause and resume auto-scroll and release video and audio playback.
 */
package com.eldero.android.product.base.infolist.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DensityUtils;
import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.ScreenUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseLazyFragment;
import com.eldero.android.platform.utils.Complat_DensityUtils;
import com.eldero.android.platform.widget.AutoScrollViewPager;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.platform.widget.TopPromptMessage;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infolist.adapter.CollectInfoListAdapter;
import com.eldero.android.product.base.infolist.adapter.InfolistBannerAdapter;
import com.eldero.android.product.base.infolist.mvp.InfoListConstract;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListPresenter;
import com.eldero.android.product.config.BaseConfig;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 轮播图 + 信息列表的栏目展示
 * 1. 根据 RESOURCE_ID 请求对应栏目下的信息列表
 * 2. 根据 BANNER_ID 请求对应 banner 栏目下的信息列表
 */
public class InfoListBannerFragment extends BaseLazyFragment<InfoListConstract.Presenter> implements InfoListConstract.View {

    /**
     * Argument keys shared by newInstance and initView.
     */
    public static final String RESOURCE_ID = "RESOURCE_ID";
    public static final String BANNER_ID = "BANNER_ID";
    public static final String IS_SEARCH = "IS_SEARCH";

    @ViewInject(R.id.search_rl)
    private RelativeLayout searchRl;
    private AutoScrollViewPager bannerVp;
    private LinearLayout dianLinear;

    @ViewInject(R.id.infolist)
    private SingleLayoutListView infoLv;

    @ViewInject(R.id.info_progressbar)
    private ProgressBar infoPb;

    private InfolistBannerAdapter mBannerAdapter;
    private CollectInfoListAdapter mListAdapter;

    @ViewInject(R.id.list_topmessage)
    private TopPromptMessage listtopmessage;
    @ViewInject(R.id.info_nodata_tv)
    private TextView nodataTv;
    /**
     * Dot indicator container, kept hidden until pagerselectdian first builds dots.
     */
    private RelativeLayout item_relative1;

    private String bannerId, resourceId;
    /**
     * Last page index reported while scrolling. In cycle mode it can exceed the banner count, so
     * readers take it modulo bannerList.size().
     */
    private int viewpagerPoi = 0;
    /**
     * One dot per banner, rebuilt by pagerselectdian. Slots stay null when the fragment had no
     * activity during the rebuild.
     */
    private TextView[] textViews;
    /**
     * 0 hides the search bar; any other value shows it.
     */
    private int isSearch;

    private List<InfoListEntity.InfoEntity> bannerList;

    public static InfoListBannerFragment newInstance(String resourceId, String bannerId, int isSearch) {
        Bundle bundle = new Bundle();
        bundle.putString(RESOURCE_ID, resourceId);
        bundle.putString(BANNER_ID, bannerId);
        bundle.putInt(IS_SEARCH, isSearch);
        InfoListBannerFragment infoListBannerFragment = new InfoListBannerFragment();
        infoListBannerFragment.setArguments(bundle);
        return infoListBannerFragment;
    }

    /**
     * Each id gets a query followed by a refresh request. The boolean is true for the banner id
     * and false for the list id, so it tells the two request kinds apart.
     */
    @Override
    protected void onFirstUserVisible() {
        infoPb.setVisibility(View.VISIBLE);
        nodataTv.setVisibility(View.GONE);
        if (BaseConfig.ISAUTO) {
            bannerVp.startAutoScroll();
        }
        presenter.queryInfoList(bannerId, BaseConfig.BANNER_LIST_COUNT, true);
        presenter.queryInfoList(resourceId, BaseConfig.LIST_COUNT, false);
        presenter.requestRefresh(bannerId, BaseConfig.BANNER_LIST_COUNT, true);
        presenter.requestRefresh(resourceId, BaseConfig.LIST_COUNT, false);
    }

    /**
     * Relies on mListAdapter already being created by initView.
     */
    @Override
    public void onUserInvisible() {//不可见的时候停止滚动
        if (BaseConfig.ISAUTO) {
            bannerVp.stopAutoScroll();
        }
        JCVideoPlayer.releaseAllVideos();
        mListAdapter.stopAudio();
    }

    @Override
    protected void onUserVisible() {//可见的时候启动滚动
        if (BaseConfig.ISAUTO) {
            bannerVp.startAutoScroll();
        }
        mBannerAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.infolist_fragment;
    }

    @Override
    protected void initView() {
        // Without arguments both ids stay null and isSearch stays 0, which hides the search bar.
        Bundle bundle = getArguments();
        if (bundle != null) {
            resourceId = bundle.getString(RESOURCE_ID);
            bannerId = bundle.getString(BANNER_ID);
            isSearch = bundle.getInt(IS_SEARCH, 0);
        }
        searchRl.setVisibility(isSearch == 0 ? View.GONE : View.VISIBLE);
        // This must run before bannerVp.setAdapter below, because prepareHeadView is what assigns
        // bannerVp.
        prepareHeadView();
        infoLv.setCanRefresh(true);
        infoLv.setCanLoadMore(true);
        infoLv.setAutoLoadMore(true);
        mBannerAdapter = new InfolistBannerAdapter(getActivity());
        bannerVp.setAdapter(mBannerAdapter);

        mListAdapter = new CollectInfoListAdapter(getActivity());
        infoLv.setAdapter(mListAdapter);
        // Pull-to-refresh re-requests both the banners and the list.
        infoLv.setOnRefreshListener(() -> {
            presenter.requestRefresh(bannerId, BaseConfig.BANNER_LIST_COUNT, true);
            presenter.requestRefresh(resourceId, BaseConfig.LIST_COUNT, false);
        });
        infoLv.setOnLoadListener(() -> {
            // The paging cursor comes from the last loaded entry: its topId, orderId and time.
            // With nothing loaded there is no cursor, so the load-more state is ended at once.
            if (mListAdapter.getList().size() > 0) {
                InfoListEntity.InfoEntity entity = mListAdapter.getList().get(mListAdapter.getCount() - 1);
                String orderID = String.valueOf(entity.getOrderId());
                String topID = String.valueOf(entity.getTopId());
                String orderTime = entity.getTime();
                presenter.requestMore(resourceId, topID, orderID, orderTime, 2, BaseConfig.LIST_COUNT);
            } else {
                infoLv.onLoadMoreComplete();
            }
        });
        infoLv.setOnItemClickListener((parent, view, position, id) -> {
            if (!DoubleClickUtils.isDoubleClick()) {
                // With the offset of 2, tapping position 5 opens list entry 3.
                if (position < 2) {
                    //列表前两项是头部，不是信息条目
                } else {
                    ListIntentMethod.intentActivity(getActivity(),
                            mListAdapter.getList().get(position - 2), "");
                }
            }
        });
    }

    /**
     * 初始化轮播的headerView
     */
    private void prepareHeadView() {
        // Passing infoLv as the parent supplies proper layout params, while attachToRoot stays
        // false because the view is added later as a header.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.infolist_item_viewpager, infoLv, false);
        bannerVp = (AutoScrollViewPager) headView.findViewById(R.id.infolist_banner_viewpager);
        RelativeLayout bannerRl = (RelativeLayout) headView.findViewById(R.id.infolist_banner_rl);
        item_relative1 = (RelativeLayout) headView.findViewById(R.id.item_relative1);
        item_relative1.setVisibility(View.GONE);
        dianLinear = (LinearLayout) headView.findViewById(R.id.dian);
        // The container is 10/25 of the screen width minus 20dp, plus 16dp. For example, a 1080 px
        // screen at density 3 gives (1080-60)*10/25 + 48 = 456 px.
        int bigheight = (ScreenUtils.getScreenWidth() - Complat_DensityUtils.dip2px(getActivity(), 20)) * 10 / 25 + Complat_DensityUtils.dip2px(getActivity(), 16);
        //设置viewpager容器的大小
        RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, bigheight);
        bannerRl.setLayoutParams(bigParams);

        bannerVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                viewpagerPoi = position;
                // No dots are built yet (or none are left for an empty list): nothing to mark.
                if (textViews == null || bannerList == null || bannerList.isEmpty()) {
                    return;
                }
                // The loop stops at the first null slot, which pagerselectdian leaves when the
                // activity was missing.
                for (int i = 0; i < textViews.length; i++) {
                    if (textViews[i] == null) {
                        break;
                    }
                    // With 3 banners, position 7 gives 7 % 3 = 1, so the second dot is
                    // highlighted.
                    if (i == viewpagerPoi % bannerList.size()) {
                        textViews[i].setBackgroundResource(R.drawable.infolist_banner_select);
                    } else {
                        textViews[i].setBackgroundResource(R.drawable.infolist_banner_nomal);
                    }
                }

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        bannerVp.setInterval(BaseConfig.BANNER_INTERVAL);
        // Cycle border mode is why page positions can run past the banner count.
        bannerVp.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_CYCLE);
        infoLv.addHeaderView(headView);
    }

    /**
     * Removes old dots first, so repeated calls don't stack them. Requires bannerList to be
     * non-null. Each dot is 4*dp2px(2), an 8dp square with a 4dp right margin, and the one
     * matching the current page modulo the count is highlighted.
     */
    public void pagerselectdian() {
        dianLinear.removeAllViews();
        item_relative1.setVisibility(View.VISIBLE);
        textViews = new TextView[bannerList.size()];
        for (int i = 0; i < bannerList.size(); i++) {
            // Without an activity the dot is skipped and its slot stays null.
            if (getActivity() == null) {
                continue;
            }
            int size = DensityUtils.dp2px(2);
            TextView textView = new TextView(getActivity());
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(size * 4, size * 4);
            layout.setMargins(0, 0, size * 2, 0);
            textView.setLayoutParams(layout);
            textViews[i] = textView;
            if (i == viewpagerPoi % bannerList.size()) {
                textViews[i].setBackgroundResource(R.drawable.infolist_banner_select);
            } else {
                textViews[i].setBackgroundResource(R.drawable.infolist_banner_nomal);
            }
            dianLinear.addView(textViews[i]);
        }
    }

    /**
     * Hides progress and the no-data text. The toast still warns about no network, because the
     * content shown may be cached.
     */
    private void showInfo() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.net_error);
        }
        infoPb.setVisibility(View.GONE);
        nodataTv.setVisibility(View.GONE);
    }

    /**
     * Same network toast, but shows the no-data text instead of content.
     */
    private void showNodata() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.net_error);
        }
        infoPb.setVisibility(View.GONE);
        nodataTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPresenter() {
        presenter = new InfoListPresenter();
    }

    @Override
    public void showLocalList(List<InfoListEntity.InfoEntity> list) {
        // Local results replace the list without ending any refresh state.
        showInfo();
        mListAdapter.notifyRefresh(list);
    }

    @Override
    public void showRefreshList(List<InfoListEntity.InfoEntity> list) {
        // Clears the failure flag and ends both refresh and load-more states before swapping in
        // the list. The empty check looks only at the list, not the banners.
        infoLv.setLoadFailed(false);
        infoLv.onRefreshComplete();
        infoLv.onLoadMoreComplete();
        mListAdapter.notifyRefresh(list);
        if (mListAdapter.getList() != null && mListAdapter.getList().size() > 0) {
            showInfo();
        } else {
            showNodata();
        }
    }

    @Override
    public void showMoreInfoList(List<InfoListEntity.InfoEntity> list) {
        // A null or empty page means nothing more to load: a toast is shown and the failed flag is
        // set to true.
        if (list != null && list.size() > 0) {
            infoLv.setLoadFailed(false);
        } else {
            ToastUtils.showShort(R.string.infolist_withbanner_nomoreinfo);
            infoLv.setLoadFailed(true);
        }
        infoLv.onLoadMoreComplete();
        mListAdapter.notifyMore(list);
    }

    @Override
    public void showLocalBanner(List<InfoListEntity.InfoEntity> list) {
        // Local banners always show the content state, and dots are built only for two or more
        // banners.
        showInfo();
        this.bannerList = list;
        if (bannerList != null && bannerList.size() > 1) {
            pagerselectdian();
        }
        mBannerAdapter.notifyChanged(bannerList);
    }

    @Override
    public void showBannerList(List<InfoListEntity.InfoEntity> list) {
        // Fresh banners build dots even for a single banner. An empty or null result switches to
        // the no-data view whatever the list holds.
        this.bannerList = list;
        if (bannerList != null && bannerList.size() > 0) {
            pagerselectdian();
        }
        mBannerAdapter.notifyChanged(bannerList);
        if (bannerList != null && bannerList.size() > 0) {
            showInfo();
        } else {
            showNodata();
        }
    }

    @Override
    public void showRefreshError() {
        // Content stays visible if either the list or the banners already have entries. The
        // no-data view appears only when both are empty.
        infoLv.setLoadFailed(false);
        infoLv.onRefreshComplete();
        if ((mListAdapter.getList() != null && mListAdapter.getList().size() > 0) ||
                (bannerList != null && bannerList.size() > 0)) {
            showInfo();
        } else {
            showNodata();
        }
    }

    @Override
    public void showMoreError() {
        // Ends the load-more state with the failed flag false, unlike an empty page, which sets it
        // true.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.net_error);
        }
        infoLv.setLoadFailed(false);
        infoLv.onLoadMoreComplete();
    }

    @Override
    public void showTopMessage(String msg) {
        // Hidden again 2000 ms later. A second message inside that window is still hidden by the
        // first call's delayed task.
        listtopmessage.setVisibility(View.VISIBLE);
        listtopmessage.showview(R.color.prompt_text_color1, 0, msg, R.color.prompt_text_color2, 0);
        listtopmessage.postDelayed(() -> listtopmessage.setVisibility(View.GONE), 2000);
    }
}

/*
 * Builds the home screen from a channel list that the presenter supplies, first from local storage
 * and then from the network. showChannelsList splits that list into bottom tabs and an overflow
 * "more" list, and initTabLayout rebuilds the TabLayout from it. The tab listener registered in
 * initView then hides every cached tab fragment and adds or shows the one matching the selected
 * tab's tag inside product_home_fl. The five fragment fields cache fragments across selections and
 * are cleared on refresh. The progress bar and reload text show the loading state and offer a
 * retry after a failure.
 */
package com.eldero.android.product.application.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.InputMethodUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.base.FragmentFactory;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameContract;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameEntity;
import com.eldero.android.product.base.indexFrame.mvp.IndexFramePresenter;
import com.eldero.android.product.base.njjy.fragment.GrzxFragment;
import com.eldero.android.product.base.njjy.fragment.ZmhdFragment;
import com.eldero.android.product.base.njjy.fragment.ZwgkFragment02;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.eldero.android.product.view.HomeMoreDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * Serves as the View of IndexFrameContract; the presenter is created in setPresenter and used by
 * initData and the reload action.
 */
public class HomeCenterFragment extends BaseFragment<IndexFrameContract.Presenter> implements IndexFrameContract.View,View.OnClickListener {

    @ViewInject(R.id.home_tablayout)
    private TabLayout mTabLayout;

    /**
     * Holds the tab bar; it is hidden whenever fewer than two channels arrive, and its height is
     * passed to HomeMoreDialog.
     */
    @ViewInject(R.id.home_bottom_ll)
    private LinearLayout bottomLl;
    
    /**
     * homePb and reloadTv are toggled against each other: the progress bar while waiting, the
     * reload text after an empty refresh or an error.
     */
    @ViewInject(R.id.home_progressbar)
    private ProgressBar homePb;
    @ViewInject(R.id.home_reload_tv)
    private TextView reloadTv;

    /**
     * Channels shown as tabs, where list index equals tab tag; after a list of five or fewer (or
     * exactly one) it refers to the list passed to showChannelsList rather than a copy.
     */
    private List<IndexFrameEntity.ChannelsBean> channelsList = new ArrayList<>();
    /**
     * Filled only when more than five channels arrive, with the channels from index 4 on; when
     * non-empty, tag 4 opens a dialog instead of a fragment.
     */
    private List<IndexFrameEntity.ChannelsBean> moreChannelsList = new ArrayList<>();

    /**
     * Fragments are created lazily on the first selection of their tab, and null means not yet
     * added; later selections only show them again.
     */
    private Fragment firstTabFragment;
    private Fragment secondTabFragment;
    private Fragment thirdTabFragment;
    private Fragment fourthTabFragment;
    private Fragment fifthTabFragment;

    @Override
    public int getContentViewId() {
        return R.layout.frament_home_center;
    }

    @Override
    public void initView() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Hides the soft keyboard so it does not stay open over the newly shown tab
                // content.
                if(getActivity() != null) {
                    InputMethodUtils.hideSoftInput(getActivity());
                }
                // One transaction per selection hides every cached fragment and then adds or shows
                // the chosen one, so only that fragment stays visible once committed.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                if (firstTabFragment != null) {
                    transaction.hide(firstTabFragment);
                }
                if (secondTabFragment != null) {
                    transaction.hide(secondTabFragment);
                }
                if (thirdTabFragment != null) {
                    transaction.hide(thirdTabFragment);
                }
                if (fourthTabFragment != null) {
                    transaction.hide(fourthTabFragment);
                }
                if (fifthTabFragment != null) {
                    transaction.hide(fifthTabFragment);
                }
                // The tag is the channel index set in initTabLayout, or 4 for the "more" tab.
                int position = (int) tab.getTag();
                switch (position){
                    case 0:
                        if (firstTabFragment == null) {
                            firstTabFragment = FragmentFactory.getFromIndexFrame(channelsList.get(0));
                            // The string tags "1" to "5" name the fragments in the fragment
                            // manager and match position plus one.
                            transaction.add(R.id.product_home_fl, firstTabFragment, "1");
                        } else {
                            transaction.show(firstTabFragment);
                        }
                        transaction.commit();
                        break;
                    case 1:
                        if (secondTabFragment == null) {
                            // A channel whose inventtype equals "202" gets a ZwgkFragment02 built
                            // from its id; any other value goes through FragmentFactory.
                            if (channelsList.get(1).getInventtype().equals("202")){
                                secondTabFragment = ZwgkFragment02.newInstance(channelsList.get(1).getId());
                            }else {
                                secondTabFragment = FragmentFactory.getFromIndexFrame(channelsList.get(1));
                            }
                            transaction.add(R.id.product_home_fl, secondTabFragment, "2");
                        } else {
                            transaction.show(secondTabFragment);
                        }
                        transaction.commit();
                        break;
                    case 2:
                        if (thirdTabFragment == null) {
                            // Same rule for the third tab, keyed on inventtype "203" and
                            // ZmhdFragment.
                            if (channelsList.get(2).getInventtype().equals("203")){
                                thirdTabFragment = ZmhdFragment.newInstance(channelsList.get(2).getId());
                            }else {
                                thirdTabFragment = FragmentFactory.getFromIndexFrame(channelsList.get(2));
                            }
                            transaction.add(R.id.product_home_fl, thirdTabFragment, "3");
                        } else {
                            transaction.show(thirdTabFragment);
                        }
                        transaction.commit();
                        break;
                    case 3:
                        if (fourthTabFragment == null) {
                            // Position 3 always shows GrzxFragment, whatever channel sits at index
                            // 3.
                            fourthTabFragment = new GrzxFragment();
                            transaction.add(R.id.product_home_fl, fourthTabFragment, "4");
                        } else {
                            transaction.show(fourthTabFragment);
                        }
                        transaction.commit();
                        break;
                    case 4:
                        // When overflow channels exist, the transaction is never committed, so its
                        // hide steps have no effect and the current fragment stays visible behind
                        // the dialog.
                        if (moreChannelsList != null && moreChannelsList.size() > 0){
                            HomeMoreDialog dialog = new HomeMoreDialog(getActivity(),moreChannelsList,bottomLl.getHeight());
                            dialog.show();
                        }else{
                            if (fifthTabFragment == null) {
                                // Reached only when exactly five channels arrived, so index 4 is
                                // the fifth channel itself.
                                fifthTabFragment = FragmentFactory.getFromIndexFrame(channelsList.get(4));
                                transaction.add(R.id.product_home_fl, fifthTabFragment, "5");
                            } else {
                                transaction.show(fifthTabFragment);
                            }
                            transaction.commit();
                        }
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // TabLayout does not call onTabSelected for an already selected tab, so this
                // reopens the "more" dialog on a second tap.
                int position = (int) tab.getTag();
                if (position == 4 && moreChannelsList != null && moreChannelsList.size() > 0){
                    HomeMoreDialog dialog = new HomeMoreDialog(getActivity(),moreChannelsList,bottomLl.getHeight());
                    dialog.show();
                }
            }
        });
        getView().findViewById(R.id.home_right_sousuo).setOnClickListener(this);
        // Retry: shows the progress bar and requests network data again; the outcome returns
        // through showChannelsList or showToast.
        reloadTv.setOnClickListener(view -> {
            homePb.setVisibility(View.VISIBLE);
            reloadTv.setVisibility(View.GONE);
            presenter.requestChannelsList();
        });
    }

    private void initTabLayout() {
        bottomLl.setVisibility(View.VISIBLE);
        // Clearing first keeps repeated calls (stored data, then network data) from stacking
        // duplicate tabs.
        mTabLayout.removeAllTabs();
        for(int i=0;i<channelsList.size();i++) {
            IndexFrameEntity.ChannelsBean entity = channelsList.get(i);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_home_tab, mTabLayout, false);
            ImageView tabIv = view.findViewById(R.id.tab_iv);
            TextView tabTv = view.findViewById(R.id.tab_tv);
            // The icon loads asynchronously; until it arrives, or if it fails, the tab shows only
            // its text.
            loadTabImg(tabIv, entity.getFirstpic());
            tabTv.setText(entity.getName());
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setCustomView(view);
            tab.setTag(i);
            // Passing true for index 0 selects the first tab, which fires onTabSelected and shows
            // the fragment for position 0.
            mTabLayout.addTab(tab, (i == 0));
        }
        
        if (moreChannelsList != null && moreChannelsList.size() > 0){
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_home_tab, mTabLayout, false);
            ImageView tabIv = view.findViewById(R.id.tab_iv);
            TextView tabTv = view.findViewById(R.id.tab_tv);
            tintTabImg(ContextCompat.getDrawable(getActivity(), R.mipmap.ic_home_tab_more), tabIv);
            tabTv.setText("更多");
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setCustomView(view);
            // Tagged 4 regardless of how many channel tabs precede it; the switch treats 4 as the
            // overflow case.
            tab.setTag(4);
            mTabLayout.addTab(tab);
        }
    }

    @Override
    public void initData() {
        // Stored data is requested before the network so tabs can appear before the request
        // finishes.
        presenter.getChannelsList();//获取本地存储数据
        presenter.requestChannelsList();//获取网络数据
    }

    @Override
    public void setPresenter() {
        presenter = new IndexFramePresenter();
    }

    /**
     * Worked cases: 7 channels give tabs 0–3 from the first four, three entries in
     * moreChannelsList and a "more" tab; 5 channels give five tabs, with tag 4 showing the fifth
     * channel; 1 channel hides the tab bar and shows its fragment directly; 0 or null hides the
     * bar and adds nothing.
     */
    @Override
    public void showChannelsList(List<IndexFrameEntity.ChannelsBean> list, boolean isRefresh) {
        moreChannelsList.clear();
        channelsList.clear();
        // The empty-list UI depends on the source: after a refresh the reload text appears,
        // otherwise the progress bar stays up while network data is pending.
        if (isRefresh){
            // On refresh the channel fragments are removed so they are rebuilt from the new channel
            // data when their tabs are selected again (the fourth tab is always GrzxFragment).
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            for (Fragment fragment : new Fragment[]{firstTabFragment, secondTabFragment, thirdTabFragment, fifthTabFragment}) {
                if (fragment != null) {
                    transaction.remove(fragment);
                }
            }
            transaction.commit();
            // Nulling the fields makes the next tab selection rebuild these fragments instead of
            // showing removed instances.
            firstTabFragment = secondTabFragment = thirdTabFragment = fifthTabFragment = null;
            if (list != null && list.size() > 0){
                homePb.setVisibility(View.GONE);
                reloadTv.setVisibility(View.GONE);
            }else{
                homePb.setVisibility(View.GONE);
                reloadTv.setVisibility(View.VISIBLE);
            }
        }else{
            if (list != null && list.size() > 0) {
                homePb.setVisibility(View.GONE);
                reloadTv.setVisibility(View.GONE);
            } else {
                homePb.setVisibility(View.VISIBLE);
                reloadTv.setVisibility(View.GONE);
            }
        }
        // Tabs are built only for two or more channels.
        if (list != null && list.size() > 1){
            if (list.size() > 5){
                // first four channels become tabs, the rest go into the "more" dialog
                for (int i = 0;i<list.size();i++){
                    if (i >= 4){
                        moreChannelsList.add(list.get(i));
                    }else{
                        channelsList.add(list.get(i));
                    }
                }
            }else{
                channelsList = list;
            }
            initTabLayout();
        }else{
            bottomLl.setVisibility(View.GONE);
            if (list != null && list.size() == 1){
                channelsList = list;
                // A single channel bypasses the tab listener, so its fragment is added or shown
                // here in the same way as case 0.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();

                if (firstTabFragment != null) {
                    transaction.hide(firstTabFragment);
                }
                if (firstTabFragment == null) {
                    firstTabFragment = FragmentFactory.getFromIndexFrame(channelsList.get(0));
                    transaction.add(R.id.product_home_fl, firstTabFragment, "1");
                } else {
                    transaction.show(firstTabFragment);
                }
                transaction.commit();
            }
        }
    }

    private void loadTabImg(ImageView imageView, String imgUrl) {
        // Only a successful load is tinted; error, cancel and finish leave the ImageView as it
        // was.
        XImageUtils.loadNetImage(imgUrl, imageView, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                tintTabImg(result, imageView);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Applies a state tint: the theme color when selected or pressed and gray otherwise, so the
     * tab icon follows the selected tab, as the "more" icon does.
     */
    private void tintTabImg(Drawable drawable, ImageView imageView) {
        int[] colors = new int[]{
                ContextCompat.getColor(getActivity(), R.color.app_theme_color),
                ContextCompat.getColor(getActivity(), R.color.app_theme_color),
                Color.parseColor("#A0998E")
        };
        // ColorStateList uses the first matching state set; the empty set matches every state, so
        // it must come last to act as the default.
        int[][] states = new int[3][];
        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = new int[]{android.R.attr.state_pressed};
        states[2] = new int[]{};
        ColorStateList colorList = new ColorStateList(states, colors);
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(states[0], drawable);
        stateListDrawable.addState(states[1], drawable);
        stateListDrawable.addState(states[2], drawable);
        // Uses a fresh drawable from the constant state when one exists, and the StateListDrawable
        // itself otherwise.
        Drawable.ConstantState constantState = stateListDrawable.getConstantState();
        if (constantState != null) {
            drawable = constantState.newDrawable();
        } else {
            drawable = stateListDrawable;
        }
        // The drawable is wrapped for tint support and mutated so the tint does not spread to
        // other drawables that share its state.
        drawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTintList(drawable, colorList);
        imageView.setImageDrawable(drawable);
    }

    /**
     * Error path: if tabs already show channels, the content stays and only the message appears;
     * otherwise the reload text offers a retry.
     */
    @Override
    public void showToast(String msg) {
        if(channelsList != null && channelsList.size() > 0) {
            homePb.setVisibility(View.GONE);
            reloadTv.setVisibility(View.GONE);
        }else{
            homePb.setVisibility(View.GONE);
            reloadTv.setVisibility(View.VISIBLE);
        }
        ToastUtils.showShort(msg);
    }

    public void HideHomeBottom(){
        // The guards skip the call when the fragment is detached or when no tab bar exists (fewer
        // than two channels), so a single-channel screen never shows the bar.
        if(getActivity() != null && isAdded() && channelsList != null && channelsList.size() > 1) {
            bottomLl.setVisibility(View.GONE);
            bottomLl.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_bottom_down));
        }
    }

    public void showHomeBottom(){
        // Mirror of HideHomeBottom: restores the bar with the slide-up animation under the same
        // guards.
        if(getActivity() != null && isAdded()&& channelsList != null && channelsList.size() > 1) {
            bottomLl.setVisibility(View.VISIBLE);
            bottomLl.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_bottom_up));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Only the search button is handled; initView registers this fragment as its listener.
            case R.id.home_right_sousuo:
                // Opens the search screen with an explicit intent and no extras.
                Intent intent = new Intent();
                intent.setClass(getContext(), SearchInfoActivity.class);
                startActivity(intent);
                break;
        }
    }
}

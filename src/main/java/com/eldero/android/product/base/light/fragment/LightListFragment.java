/*
 * Shows a weather header for one city and a list of column resource groups, acting as the view
 * side of a presenter. On setup the stored city name and code are read from preferences, with the
 * BaseConfig defaults as fallback, and initData starts a weather lookup and asks the presenter for
 * column data under the category id. When location is enabled and the permission is granted, a
 * location client is started and its result arrives as a message on MyHandle. That handler stops
 * the client and either requests weather for the stored city or offers to switch to the located
 * city. The presenter answers through showWeatherInfo and showColumnList.
 */
package com.eldero.android.product.base.light.fragment;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.StringUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.platform.utils.GetLocationUtil;
import com.eldero.android.product.R;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.light.mvp.LightContract;
import com.eldero.android.product.base.light.mvp.LightPresenter;
import com.eldero.android.product.base.light.mvp.WeatherEntity;
import com.eldero.android.product.base.light.view.AddView;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.view.CityChangeDialog;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.lang.ref.WeakReference;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

public class LightListFragment extends BaseFragment<LightContract.Presentr> implements LightContract.View {
    public static final String CATE_ID = "CATE_ID";
    @ViewInject(R.id.weather_city_r1)
    private LinearLayout weather_city_r1;
    @ViewInject(R.id.city_txt)
    private TextView city_txt;
    @ViewInject(R.id.weather_temp_r1)
    private RelativeLayout weather_temp_r1;
    @ViewInject(R.id.weather_temp_txt)
    private TextView weather_temp_txt;
    @ViewInject(R.id.weather_temp_img)
    private ImageView weather_temp_img;
    @ViewInject(R.id.temperature_txt)
    private TextView temperature_txt;
    @ViewInject(R.id.weather_airquality_r1)
    private RelativeLayout weather_airquality_r1;
    @ViewInject(R.id.airquality_txt)
    private TextView airquality_txt;
    @ViewInject(R.id.airquality_level)
    private TextView airquality_level;
    @ViewInject(R.id.add_grad_view)
    private LinearLayout add_grad_view;
    /**
     * Category id from the arguments: empty when the key is absent, and still null when the
     * fragment has no arguments.
     */
    private String cateId;
    private String citycode;
    /**
     * Compared against the first two characters of a located city name in MyHandle.
     */
    public String cityname;
    /**
     * Created in initView, before any location request can hand it to GetLocationUtil.
     */
    private MyHandle mHandle;
    private RxPermissions mRxPermissions;
    private AddView myaddView;
    /**
     * Created anew by each location() call; MyHandle reads its client to stop it.
     */
    private GetLocationUtil mGetLocationUtil;

    /**
     * Stores the category id under CATE_ID, where initView reads it back.
     */
    public static LightListFragment newInstance(String cateId) {
        Bundle bundle = new Bundle();
        bundle.putString(CATE_ID, cateId);
        LightListFragment lightListFragment = new LightListFragment();
        lightListFragment.setArguments(bundle);
        return lightListFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending location messages so none is handled after the fragment is destroyed.
        if (mHandle != null) {
            mHandle.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.light_list_fragment;
    }

    @Override
    protected void initView() {
        mHandle=new MyHandle(this);
        mRxPermissions = new RxPermissions(getActivity());

        Bundle bundle = getArguments();
        if (bundle != null) {
            cateId = bundle.getString(LightListFragment.CATE_ID, "");
        }
        // Values saved earlier win over the BaseConfig defaults; showCityChangeDialog writes the
        // name key.
        cityname = SPUtils.init().getString("currentcityname", BaseConfig.CITYNAME);
        citycode = SPUtils.init().getString("currentcitycode", BaseConfig.CITYCODE);
        city_txt.setText(cityname);

        // One AddView is reused to build every column group in showColumnList.
        myaddView = new AddView(getActivity());
        weather_city_r1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locationOnClick();
            }
        });
    }

    /**
     * With location enabled the update goes through the permission request and the location
     * client; otherwise weather for the stored city is requested at once. A denied permission only
     * shows a toast, so that path makes no weather request.
     */
    public void locationOnClick() {
        if (BaseConfig.OPEN_LOCATION) {
            // bindToLifecycle ties the subscription to the fragment's lifecycle.
            mRxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION).compose(this.<Boolean>bindToLifecycle()).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean allow) {
                    if (allow) {
                        LightListFragment.this.location();
                    } else {
                        ToastUtils.showShort("您没有授权，请在设置中打开授权");
                    }
                }
            });
        } else {
            presenter.requestWeatherInfo(citycode, cityname);
        }
    }

    @Override
    protected void initData() {
        // Weather and column requests run independently; results come back through showWeatherInfo
        // and showColumnList.
        locationOnClick();
        //获取栏目信息
        presenter.getColInfo(cateId);
        //获取我的应用栏目资源列表
        presenter.requestColUrl(cateId);
    }
    /**
     * Holds the fragment weakly so a pending message does not keep it in memory.
     */
    private static class MyHandle extends Handler{
        private WeakReference<LightListFragment> mFragment;

        private MyHandle(LightListFragment fragment){
            mFragment=new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A page that is gone, or whose view is, takes no more results.
            if (mFragment.get() == null || mFragment.get().getView() == null) {
                return;
            }
            // The client is stopped on the first message of either kind, so one location result is
            // handled per start.
            if (mFragment.get().mGetLocationUtil.mLocClient!=null&&mFragment.get().mGetLocationUtil.mLocClient.isStarted()) {
                mFragment.get().mGetLocationUtil.mLocClient.stop();
            }
            switch (msg.what) {
                // No fix: fall back to weather for the stored city.
                case GetLocationUtil.NO_FIX:
                    mFragment.get().presenter.requestWeatherInfo(mFragment.get().citycode, mFragment.get().cityname);
                    break;
                case GetLocationUtil.LOCATED:
                    String localCityname = msg.getData().getString("city", "");
                    // An empty name, or one shorter than two characters, ends here with no weather
                    // request.
                    if (!StringUtils.isEmpty(localCityname) && localCityname.length() >= 2) {
                        // A located name of five characters is cut to its first two before the
                        // comparison; a stored name that differs opens the dialog.
                        if (!mFragment.get().cityname.equals(localCityname.substring(0, 2))) {
                            mFragment.get().showCityChangeDialog(localCityname.substring(0, 2));
                        } else {
                            // Same city: the code is read again from preferences, with the default
                            // city's code before any city was stored.
                            mFragment.get().citycode = SPUtils.init().getString("currentcitycode", BaseConfig.CITYCODE);
                            mFragment.get().presenter.requestWeatherInfo(mFragment.get().citycode, mFragment.get().cityname);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Each call builds a new client bound to mHandle and starts it; the result arrives later as a
     * message.
     */
    private void location() {
        mGetLocationUtil = new GetLocationUtil(mHandle);
        mGetLocationUtil.mLocClient.start();
    }

    /**
     * Maps each of thirteen known image names to image levels 1 through 13 of the view's drawable;
     * any other name leaves the current level unchanged.
     */
    public static void setWeatherPic(ImageView imageView, String picurl) {
        if ("qing.png".equals(picurl)) {
            imageView.setImageLevel(1);
        } else if ("duoyun.png".equals(picurl)) {
            imageView.setImageLevel(2);
        } else if ("yin.png".equals(picurl)) {
            imageView.setImageLevel(3);
        } else if ("xiaoyu.png".equals(picurl)) {
            imageView.setImageLevel(4);
        } else if ("zhongyu.png".equals(picurl)) {
            imageView.setImageLevel(5);
        } else if ("zhenyu.png".equals(picurl)) {
            imageView.setImageLevel(6);
        } else if ("leizhenyu.png".equals(picurl)) {
            imageView.setImageLevel(7);
        } else if ("dayu.png".equals(picurl)) {
            imageView.setImageLevel(8);
        } else if ("baoyu.png".equals(picurl)) {
            imageView.setImageLevel(9);
        } else if ("yujiaxue.png".equals(picurl)) {
            imageView.setImageLevel(10);
        } else if ("xiaoxue.png".equals(picurl)) {
            imageView.setImageLevel(11);
        } else if ("zhongxue.png".equals(picurl)) {
            imageView.setImageLevel(12);
        } else if ("daxue.png".equals(picurl)) {
            imageView.setImageLevel(13);
        }
    }

    @Override
    public void showWeatherInfo(WeatherEntity weatherEntity) {
        city_txt.setText(weatherEntity.getCity());
        weather_temp_txt.setText(weatherEntity.getWeather());
        // A null or empty picture name keeps the previous icon.
        if (weatherEntity.getDaypicurl() != null && !"".equals(weatherEntity.getDaypicurl())) {
            setWeatherPic(weather_temp_img, weatherEntity.getDaypicurl());
        }
        temperature_txt.setText(weatherEntity.getTemperature());
        airquality_txt.setText(weatherEntity.getPM());
        // The advice label is only ever made visible here, never hidden, so a later empty advice
        // leaves the older text showing.
        if (!StringUtils.isEmpty(weatherEntity.getAdvice())) {
            airquality_level.setVisibility(View.VISIBLE);
            airquality_level.setText(weatherEntity.getAdvice());
        }
    }

    @Override
    public void showColumnList(List<ColumnEntity.ResourceEntity> list) {
        // Clearing first makes each call replace the earlier groups; a null or empty list leaves
        // the area empty.
        add_grad_view.removeAllViews();
        if (list != null && list.size() > 0) {
            for (ColumnEntity.ResourceEntity c : list) {
                // The static flag must be set before LifeAddGradView reads it; with a single group
                // the group titles are hidden.
                AddView.ISONECLASSIFYCOLUMN = list.size() <= 1;
                add_grad_view.addView(myaddView.LifeAddGradView(c));
            }
        }
    }

    /**
     * Accepting stores the new name and asks the presenter for that city's info, with no weather
     * request made here; cancelling requests weather for the current city.
     */
    public void showCityChangeDialog(final String city) {
        CityChangeDialog cityChangeDialog = new CityChangeDialog(getActivity(), city);
        cityChangeDialog.setListener(new CityChangeDialog.OnClickListener() {
            @Override
            public void onChangeClick() {
                // Only the name changes here; citycode keeps its old value.
                cityname = city;
                SPUtils.init().put("currentcityname", city);
                presenter.requestCityInfo(city);
            }

            @Override
            public void onCancleClick() {
                presenter.requestWeatherInfo(citycode, cityname);
            }
        });
        cityChangeDialog.show();
    }

    @Override
    public void setPresenter() {
        this.presenter = new LightPresenter();
    }
}

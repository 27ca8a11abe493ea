/*
 * Pairs the light page's view, which shows weather and a list of column resources, with its
 * presenter. The presenter requests weather by city code and name, resolves a city by its name
 * alone, and fetches column data by category id.
 */
package com.eldero.android.product.base.light.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.column.mvp.ColumnEntity;

import java.util.List;

public class LightContract {
    public interface View extends BaseView {
        void showWeatherInfo(WeatherEntity weatherEntity);

        void showColumnList(List<ColumnEntity.ResourceEntity> list);
    }

    public interface Presentr extends BasePresenter<View> {
        /**
         * Takes both the city code and the city name. requestCityInfo needs only the name and
         * finds the code itself.
         */
        void requestWeatherInfo(String citycode, String cityname);

        /**
         * Looks the city up in the weather cities, stores its code and shows its weather.
         */
        void requestCityInfo(String cityname);

        void getColInfo(String cateId);

        void requestColUrl(String cateId);
    }
}

/*
 * Fetches weather and column data for the light-app page and passes it to the view. A located city
 * name is matched against the city list to find its code, the code is saved in shared preferences,
 * and then that city's weather is fetched and parsed into a WeatherEntity. Column lists come from
 * the local table through ColumnModel, either read directly or read after ZwgkFragmentModel has
 * refreshed the table. Both weather requests go through the private get helper. If an answer
 * cannot be parsed, its stack trace is printed and the view gets no call.
 */
package com.eldero.android.product.base.light.mvp;

import com.fenghj.android.utilslibrary.SPUtils;
import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.column.mvp.ColumnModel;
import com.eldero.android.product.base.infolist.mvp.InfoListModel;
import com.eldero.android.product.base.njjy.mvp.ZwgkContract;
import com.eldero.android.product.base.njjy.mvp.ZwgkFragmentModel;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LightPresenter extends BasePresenterImp<LightContract.View> implements LightContract.Presentr {
    private ColumnModel model = new ColumnModel();

    @Override
    public void requestWeatherInfo(String citycode, String cityname) {
        get(BaseRequestUrl.getInstance().getWeatherInfoUrl(citycode, cityname), new InfoListModel.HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // If parsing fails, showWeatherInfo is never reached, so the view keeps
                    // whatever it showed before.
                    view.showWeatherInfo(new WeatherEntity(new JSONObject(result)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void requestCityInfo(final String cityname) {
        get(BaseRequestUrl.getInstance().getWeatherCityUrl(), new InfoListModel.HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The located name is cut to two characters, so it matches the start of a city name.
                    JSONArray ja = new JSONObject(result).getJSONArray("areas");
                    // Only the first area whose name starts with cityname is used. With no match
                    // the loop just ends, so no code is saved and no weather is requested.
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jo = ja.getJSONObject(i);
                        if (jo.optString("cityname").startsWith(cityname)) {
                            String citycode = jo.optString("citycode");
                            // The code is saved before the weather is requested, so it is kept
                            // even if that request fails.
                            SPUtils.init().put("currentcitycode", citycode);
                            requestWeatherInfo(citycode, cityname);
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void getColInfo(String cateId) {
        List<ColumnEntity.ResourceEntity> list = model.getFatherColInfo(cateId);
        // An empty local table leaves the view unchanged instead of clearing it.
        if (list.size() > 0) {
            view.showColumnList(list);
        }
    }

    @Override
    public void requestColUrl(final String cateId) {
        // The column's sub-columns and their services replace its rows in the local table; the blocks are read back from it.
        new ZwgkFragmentModel().reuqeustallcol(cateId, new ZwgkContract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<ColumnEntity.ResourceEntity> list) {
                // The list passed in is not used; the table is read again by cateId, the same way
                // getColInfo reads it.
                view.showColumnList(model.getFatherColInfo(cateId));
            }

            @Override
            public void requestFailed(String msg) {
            }
        });
    }

    /**
     * Sends a plain GET through xUtils with the URL as its only parameter; the weather and city
     * requests both use it.
     */
    private static void get(String url, InfoListModel.HttpCallback<String> callback) {
        x.http().get(new RequestParams(url), callback);
    }
}

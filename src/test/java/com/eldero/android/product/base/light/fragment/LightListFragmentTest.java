/*
 * Tests the light-app page fragment: its located city, weather block and services grid. open()
 * sets CityGeocoder.city, the class installed as a shadow by @Config, feeds the location manager a
 * GPS fix and adds the fragment to a new host. The weather then loads asynchronously, and a dialog
 * offers to switch cities when the located city differs from the one shown. Texts are read from
 * the window's root view, so any view of the page can be found by id.
 */
package com.eldero.android.product.base.light.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.PortalTest;
import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.fenghj.android.utilslibrary.SPUtils;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@Config(shadows = PortalTest.CityGeocoder.class)
public class LightListFragmentTest extends PortalTest {
    private FragmentActivity host;
    private View page;

    private void open(String city) {
        CityGeocoder.city = city;
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // The fix carries the current time, so it reads as a fresh location.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views exist on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, LightListFragment.newInstance("400")).commitNow();
        page = host.findViewById(R.id.add_grad_view).getRootView();
    }

    private AlertDialog cityDialog() {
        return (AlertDialog) dialogOf(host);
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void locatedCityOnChangeShowsItsWeather() {
        open("南京市");
        waitFor(() -> cityDialog() != null);
        // Accepting switches to the located city: the 市 suffix is dropped from the shown name, and
        // both the name and the city code are saved with SPUtils.
        cityDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(R.id.city_txt).equals("南京") && text(R.id.weather_temp_txt).equals("小雨"));
        assertEquals("15~20℃", text(R.id.temperature_txt));
        // The icon's level list is at level 4 for this weather; the last test maps each level to a
        // picture name.
        assertEquals(4, ((ImageView) page.findViewById(R.id.weather_temp_img)).getDrawable().getLevel());
        assertEquals("空气良", text(R.id.airquality_level));
        assertEquals("南京", SPUtils.init().getString("currentcityname"));
        assertEquals("101190101", SPUtils.init().getString("currentcitycode"));
    }

    @Test
    public void cancelKeepsTheStoredCity() {
        open("南京市");
        waitFor(() -> cityDialog() != null);
        // Declining keeps 北京 and its clear weather, and no city code is written, so the default ""
        // comes back.
        cityDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> text(R.id.weather_temp_txt).equals("晴"));
        assertEquals("北京", text(R.id.city_txt));
        assertEquals(1, ((ImageView) page.findViewById(R.id.weather_temp_img)).getDrawable().getLevel());
        assertEquals("", SPUtils.init().getString("currentcitycode", ""));
    }

    @Test
    public void aFirstVisitAsksForLocationAndFollowsTheAnswer() {
        String coarse = Manifest.permission.ACCESS_COARSE_LOCATION;
        // Two rounds on fresh hosts, first granting and then refusing the coarse location
        // permission that each first visit asks for.
        for (boolean allow : new boolean[] {true, false}) {
            // Each round starts with the permission denied, so the fragment has to ask for it.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(coarse);
            open("北京市");
            idle();
            ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
            assertArrayEquals(new String[] {coarse}, asked.requestedPermissions);
            if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(coarse);
            // The result is handed to the host activity with this round's answer; granting it
            // first makes later checks see the permission.
            host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[] {allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
            // Only a grant leads to the weather being fetched.
            if (allow) waitFor(() -> text(R.id.weather_temp_txt).equals("晴"));
        }
        // page now belongs to the second host, so these checks see the refusal round: a toast and
        // no weather.
        assertEquals("您没有授权，请在设置中打开授权", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.weather_temp_txt));
    }

    @Test
    public void servicesGridExpandsAndOpensEachByItsType() {
        open("北京市");
        ViewGroup blocks = page.findViewById(R.id.add_grad_view);
        waitFor(() -> blocks.getChildCount() == 2 && text(R.id.weather_temp_txt).equals("晴"));
        // Locating 北京市, the city already shown, raises no city dialog.
        assertNull(cityDialog());
        View block = blocks.getChildAt(0);
        assertEquals("办事服务", ((TextView) block.findViewById(R.id.class_title)).getText().toString());
        GridView grid = block.findViewById(R.id.apply_grid_view);
        // Collapsed, the grid shows six services; xiala expands it to all seven and reveals close,
        // which collapses it again.
        assertEquals(6, grid.getAdapter().getCount());
        block.findViewById(R.id.xiala).performClick();
        assertEquals(7, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, block.findViewById(R.id.close).getVisibility());
        block.findViewById(R.id.close).performClick();
        assertEquals(6, grid.getAdapter().getCount());

        // Each service opens by its type: the first in WebviewActivity with TOP_TYOE "1", the
        // second in WrapFragmentActivity with type 88 and its name, the third in WebviewActivity
        // with TOP_TYOE "0".
        grid.performItemClick(null, 0, 0);
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://portal.example/light/fw0.html", web.getStringExtra(WebviewActivity.URL));
        assertEquals("1", web.getStringExtra(WebviewActivity.TOP_TYOE));
        grid.performItemClick(null, 1, 1);
        Intent wrap = shadowOf(host).getNextStartedActivity();
        assertEquals(WrapFragmentActivity.class.getName(), wrap.getComponent().getClassName());
        assertEquals(88, wrap.getIntExtra("type", 0));
        assertEquals("办事指南", wrap.getStringExtra("lightname"));
        grid.performItemClick(null, 2, 2);
        assertEquals("0", shadowOf(host).getNextStartedActivity().getStringExtra(WebviewActivity.TOP_TYOE));
    }

    @Test
    public void eachWeatherPictureNameHasItsOwnIconLevel() {
        ImageView icon = new ImageView(RuntimeEnvironment.getApplication());
        icon.setImageResource(R.drawable.weather_pic);
        // Names in the order of their levels, qing at 1 up to daxue at 13; a non-null current
        // drawable shows that each level has a picture.
        String[] names = {"qing", "duoyun", "yin", "xiaoyu", "zhongyu", "zhenyu", "leizhenyu", "dayu", "baoyu", "yujiaxue", "xiaoxue", "zhongxue", "daxue"};
        for (int i = 0; i < names.length; i++) {
            LightListFragment.setWeatherPic(icon, names[i] + ".png");
            assertEquals(i + 1, icon.getDrawable().getLevel());
            assertNotNull(icon.getDrawable().getCurrent());
        }
        // A name outside the table falls back to level 13, the same level as daxue.
        LightListFragment.setWeatherPic(icon, "unknown.png");
        assertEquals(13, icon.getDrawable().getLevel());
    }
}

/*
 * Chooses the fragment from the int extra "type" and places it in R.id.wrap_content, setting the
 * title from the extras as well. intent sends a ResourceEntity with no type, which reads as 0;
 * intentMap sends type 7 with an InfoEntity; type 88 carries only a lightname string.
 */
package com.eldero.android.product.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.traffic.lbsMap.LBSMapFragment;

/**
 * Shows one page under a title: a resource's fragment (FragmentFactory), the route map of an LBS
 * info (type 7) or a native light app by its name (type 88).
 */
public class WrapFragmentActivity extends BaseActivity {
    /**
     * Extra keys: RESOURCE holds a ResourceEntity, INFO an InfoEntity for the map.
     */
    public static final String RESOURCE = "RESOURCE";
    public static final String INFO = "INFO";

    public static void intent(Activity activity, ColumnEntity.ResourceEntity entity) {
        Intent intent = new Intent(activity, WrapFragmentActivity.class);
        intent.putExtra(RESOURCE, entity);
        activity.startActivity(intent);
    }

    public static void intentMap(Context context, InfoListEntity.InfoEntity entity) {
        Intent intent = new Intent(context, WrapFragmentActivity.class);
        // "type" is a literal key that initView reads back; 7 selects the map branch.
        intent.putExtra("type", 7);
        intent.putExtra(INFO, entity);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.wrap_fragment_activity;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // A missing type reads as 0 and falls into the resource branch, which needs the RESOURCE
        // extra.
        int type = intent.getIntExtra("type", 0);
        Fragment fragment;
        if (type == 88) {
            // Only a name comes along; FragmentFactory picks the page by it.
            String name = intent.getStringExtra("lightname");
            topTitleTv.setText(name);
            fragment = FragmentFactory.getByResourceType("", name, "", "", 0, "", "", "");
        } else if (type == 7) {
            InfoListEntity.InfoEntity info = intent.getParcelableExtra(INFO);
            topTitleTv.setText(info.getInfotitle());
            // The map fragment gets only the info's latitude, longitude and address.
            fragment = LBSMapFragment.newInstance(info.getLatitude(), info.getLongitude(), info.getAddress());
        } else {
            ColumnEntity.ResourceEntity entity = intent.getParcelableExtra(RESOURCE);
            topTitleTv.setText(entity.getResourceName());
            fragment = FragmentFactory.getfromClassify(entity);
        }
        // replace puts the chosen fragment in place of any fragment already in wrap_content.
        getSupportFragmentManager().beginTransaction().replace(R.id.wrap_content, fragment).commit();
    }

    @Override
    protected void initData() {
    }

    @Override
    public void setPresenter() {
    }
}

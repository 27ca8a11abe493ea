/*
 * Builds one grid block for a column resource: a title, a grid of its child resources, and toggles
 * that show either six or all children. Children are fetched from ColumnModel by the resource id
 * and filtered by parent id. Tapping an item opens a web page or a wrapper activity depending on
 * its light app type. The static ISONECLASSIFYCOLUMN flag, set by the caller before each build,
 * decides whether the title shows.
 */
package com.eldero.android.product.base.light.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.platform.widget.MyGridView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.column.mvp.ColumnModel;
import com.eldero.android.product.base.light.adapter.LightApplyMoreAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddView {
    private Activity activity;
    /**
     * Shared by all instances and read on each LifeAddGradView call, so it must be set before
     * building.
     */
    public static boolean ISONECLASSIFYCOLUMN = false;
    /**
     * Overwritten by each build; the returned views keep their own filtered lists, not this field.
     */
    private List<ColumnEntity.ResourceEntity> columnEntityList = new ArrayList<>();

    public AddView(Activity activity) {
        this.activity = activity;
    }

    public View LifeAddGradView(final ColumnEntity.ResourceEntity columnEntity) {
        // Inflated without a parent, so the caller attaches the returned view.
        View convertView = LayoutInflater.from(activity).inflate(R.layout.light_grade_view, null);

        TextView tv = (TextView) convertView.findViewById(R.id.class_title);
        final String myid = columnEntity.getResourceId();
        tv.setText(columnEntity.getResourceName());

        if (ISONECLASSIFYCOLUMN) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
        }

        final ArrayList<ColumnEntity.ResourceEntity> moreEntities = new ArrayList<>();
        final ArrayList<ColumnEntity.ResourceEntity> firstSixEntities = new ArrayList<>();

        ColumnModel columnModel = new ColumnModel();
        // Children are entries whose parid equals this resource id. moreEntities keeps all of
        // them, and firstSixEntities keeps the first six in the same order.
        columnEntityList = columnModel.getFatherColInfo(myid);
        for (int i = 0; i < columnEntityList.size(); i++) {
            if (columnEntityList.get(i).getParid().equals(myid)) {
                moreEntities.add(columnEntityList.get(i));
                if (firstSixEntities.size() < 6) {
                    firstSixEntities.add(columnEntityList.get(i));
                }
            }
        }

        final RelativeLayout xiala = (RelativeLayout) convertView.findViewById(R.id.xiala);
        final RelativeLayout close = (RelativeLayout) convertView.findViewById(R.id.close);
        MyGridView gn_gridview = (MyGridView) convertView.findViewById(R.id.apply_grid_view);

        // The expand toggle appears only when there are more children than the six shown.
        if (moreEntities.size() > 6) {
            xiala.setVisibility(View.VISIBLE);
        }

        // The grid starts with the first six; the two toggles swap the adapter data between the
        // six-item and full lists and swap their own visibility.
        final LightApplyMoreAdapter gridAdapter = new LightApplyMoreAdapter(firstSixEntities, activity);
        gn_gridview.setAdapter(gridAdapter);
        xiala.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gridAdapter.notifyData(moreEntities);
                xiala.setVisibility(View.GONE);
                close.setVisibility(View.VISIBLE);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gridAdapter.notifyData(firstSixEntities);
                xiala.setVisibility(View.VISIBLE);
                close.setVisibility(View.GONE);
            }
        });

        gn_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes moreEntities in both states, which holds because
                // firstSixEntities is the first six of moreEntities in the same order. Type "1"
                // opens the item url with the item's top-view value, "2" opens the wrapper
                // activity with type 88 and the item name, and any other non-empty type opens the
                // url with "0"; an empty type does nothing.
                if (!TextUtils.isEmpty(moreEntities.get(position).getLightapptype())) {
                    if (moreEntities.get(position).getLightapptype().equals("1")) {
                        WebviewActivity.intentActivity(activity, moreEntities.get(position).getLightappurl(), moreEntities.get(position).getResourceName(), "0", moreEntities.get(position).getIsshowtopview());
                    } else if (moreEntities.get(position).getLightapptype().equals("2")) {
                        intent.setClass(activity, WrapFragmentActivity.class);
                        intent.putExtra("type", 88);
                        intent.putExtra("lightname", moreEntities.get(position).getResourceName());
                        activity.startActivity(intent);
                    } else {
                        WebviewActivity.intentActivity(activity, moreEntities.get(position).getLightappurl(), moreEntities.get(position).getResourceName(), "0", "0");
                    }
                }
            }
        });
        return convertView;
    }
}

/*
 * Lists top-level resources. Each row shows a title and a grid of that resource's child resources,
 * fetched from ColumnModel and kept where parid matches. A row with more than 6 children first
 * shows 6 of them and an expand control; expanding and collapsing swap the grid data in place. The
 * choice is recorded in isopen by position, so a redrawn row keeps its state. Collapsing also
 * scrolls the outer ListView back to the row.
 */
package com.eldero.android.product.base.njjy.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.platform.widget.MyGridView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.column.mvp.ColumnModel;
import com.eldero.android.product.base.light.adapter.LightApplyMoreAdapter;

import java.util.ArrayList;
import java.util.List;

public class Zwgkchild1adapter extends BaseAdapter {

    private List<ColumnEntity.ResourceEntity> list;
    private Activity activity;
    /**
     * True means the row at that position shows all its children; entries are only added or
     * overwritten, never removed.
     */
    private List<Boolean> isopen = new ArrayList<>();
    /**
     * Kept so that collapsing a row can scroll the list back to it.
     */
    private ListView listView;

    public Zwgkchild1adapter(List<ColumnEntity.ResourceEntity> list, Activity activity, ListView listView) {
        this.list = list;
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return list.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, ignoring convertView, and the child query below
        // runs again each time.
        View view = LayoutInflater.from(activity).inflate(R.layout.light_grade_view, null);
        // isopen grows up to position, whatever order the rows are drawn in.
        while (isopen.size() < position + 1) {
            isopen.add(false);
        }
        boolean ISONECLASSIFYCOLUMN = false;
        TextView tv = (TextView) view.findViewById(R.id.class_title);
        ColumnEntity.ResourceEntity columnEntity = list.get(position);
        String myid = columnEntity.getResourceId();
        tv.setText(columnEntity.getResourceName());

        if (ISONECLASSIFYCOLUMN) {
            tv.setVisibility(View.GONE);    //如果是单个分类显示样式，不显示一级标题的分类名称
        } else {
            tv.setVisibility(View.VISIBLE);
        }

        //原始数据
        ArrayList<ColumnEntity.ResourceEntity> moreEntities = new ArrayList<>();
        //只有6个
        ArrayList<ColumnEntity.ResourceEntity> firstSixEntities = new ArrayList<>();

        //获取父类下面的所有栏目信息
        ColumnModel columnModel = new ColumnModel();
        // The result is filtered again below, so only entries whose parid equals this row's
        // resource id count as children.
        List<ColumnEntity.ResourceEntity> columnEntityList = columnModel.getFatherColInfo(myid);

        for (int i = 0; i < columnEntityList.size(); i++) {
            if (columnEntityList.get(i).getParid().equals(myid)) {
                moreEntities.add(columnEntityList.get(i));
                // firstSixEntities holds the first 6 matches in list order. With 9 children, 6 show
                // collapsed and all 9 show expanded.
                if (firstSixEntities.size() < 6) {
                    firstSixEntities.add(columnEntityList.get(i));
                }
            }
        }

        RelativeLayout xiala = (RelativeLayout) view.findViewById(R.id.xiala);
        RelativeLayout close = (RelativeLayout) view.findViewById(R.id.close);
        MyGridView gn_gridview = (MyGridView) view.findViewById(R.id.apply_grid_view);

        if (moreEntities.size() > 6) {
            xiala.setVisibility(View.VISIBLE);
        }

        final LightApplyMoreAdapter gridAdapter;

        // With 6 or fewer children, all are shown and both controls are hidden. With more, isopen
        // for this position picks all children with the collapse control, or the first six with
        // the expand control.
        if (moreEntities.size() <= 6) {
            gridAdapter = new LightApplyMoreAdapter(moreEntities, activity);
            xiala.setVisibility(View.GONE);
            close.setVisibility(View.GONE);
        } else {
            if (isopen.get(position)) {
                gridAdapter = new LightApplyMoreAdapter(moreEntities, activity);
                xiala.setVisibility(View.GONE);
                close.setVisibility(View.VISIBLE);
            } else {
                gridAdapter = new LightApplyMoreAdapter(firstSixEntities, activity);
                xiala.setVisibility(View.VISIBLE);
                close.setVisibility(View.GONE);
            }
        }
        gn_gridview.setAdapter(gridAdapter);

        // Updates the grid's existing adapter rather than redrawing the row, then records the
        // state so a later redraw of this position shows all children.
        xiala.setOnClickListener(v -> {
            gridAdapter.notifyData(moreEntities);
            xiala.setVisibility(View.GONE);
            close.setVisibility(View.VISIBLE);
            isopen.set(position, true);
        });
        close.setOnClickListener(v -> {
            gridAdapter.notifyData(firstSixEntities);
            xiala.setVisibility(View.VISIBLE);
            close.setVisibility(View.GONE);
            // Collapsing shortens the row, so the list is moved to this position to keep the
            // collapsed row in view.
            listView.setSelection(position);
            isopen.set(position, false);
        });
        return view;
    }


    /**
     * isopen is left as it is, so a new list inherits the expand flags of the old rows at the same
     * positions.
     */
    public void notifydatachange(List<ColumnEntity.ResourceEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}

/*
 * Feeds a grid with one cell per service resource, reusing recycled cells. Each cell's name and
 * picture are set again on every call. Glide loads the picture and shows the same drawable while
 * it loads and when loading fails.
 */
package com.eldero.android.product.base.light.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldero.android.product.R;
import com.eldero.android.product.base.column.mvp.ColumnEntity;

import java.util.List;

/**
 * Grid cells of services: the service's picture above its name.
 */
public class LightApplyMoreAdapter extends BaseAdapter {
    private List<ColumnEntity.ResourceEntity> list;
    private Activity activity;

    /**
     * The adapter keeps the given list itself, so changes the caller makes to that list show up
     * after the next notify.
     */
    public LightApplyMoreAdapter(List<ColumnEntity.ResourceEntity> list, Activity activity) {
        this.list = list;
        this.activity = activity;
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
        // The id is the position, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is, and its name and picture are overwritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.zwgkchild_fragment_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.colname)).setText(list.get(position).getResourceName());
        Glide.with(activity).load(list.get(position).getCateimgUrl()).placeholder(R.drawable.quesheng_xiao)
                .error(R.drawable.quesheng_xiao).into((ImageView) convertView.findViewById(R.id.colimage));
        return convertView;
    }

    /**
     * Swaps in the new list and redraws every cell.
     */
    public void notifyData(List<ColumnEntity.ResourceEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}

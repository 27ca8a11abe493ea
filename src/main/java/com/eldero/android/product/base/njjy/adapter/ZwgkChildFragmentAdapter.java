/*
 * Shows a flat list of resources, each row with the resource name and its category image loaded by
 * Glide. Tapping a row opens that resource through WrapFragmentActivity. notifydatachange swaps
 * the backing list and redraws.
 */
package com.eldero.android.product.base.njjy.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.mvp.ColumnEntity;

import java.util.List;

public class ZwgkChildFragmentAdapter extends BaseAdapter {

    private List<ColumnEntity.ResourceEntity> list;
    private Activity activity;

    public ZwgkChildFragmentAdapter(List<ColumnEntity.ResourceEntity> list, Activity activity) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every call inflates a new row with no parent and ignores convertView, so the image load
        // and click listener are set up again on each draw.
        View view = LayoutInflater.from(activity).inflate(R.layout.zwgkchild_fragment_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.colimage);
        TextView textView = (TextView) view.findViewById(R.id.colname);
        textView.setText(list.get(position).getResourceName());
        String imageUrl = list.get(position).getCateimgUrl();
        // The same drawable is used while loading and on failure, so a failed load looks the same
        // as one still pending.
        Glide.with(activity).load(imageUrl).placeholder(R.drawable.quesheng_xiao).error(R.drawable.quesheng_xiao).into(imageView);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read when the click happens, at the position the row was drawn for.
                WrapFragmentActivity.intent(activity, list.get(position));
            }
        });
        return view;
    }

    public void notifydatachange(List<ColumnEntity.ResourceEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}

/*
 * Lists category names in the one-line row layout and marks the row at choicePoi through the
 * activated state, which the selector background draws. notifyChanged swaps in a new list and a
 * selection together; notifyChangeItem moves only the selection.
 */
package com.eldero.android.product.base.subscribe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.subscribe.mvp.SubscribeClassifyEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Categories on the left of the subscribe list; the chosen one is shown selected.
 */
public class SubscribeClassifyAdapter extends BaseAdapter {
    private Context context;
    private List<SubscribeClassifyEntity.ClassesBean> classList = new ArrayList<>();
    /**
     * A position outside the list leaves every row unmarked.
     */
    private int choicePoi;

    public SubscribeClassifyAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the adapter's own list, so changes made to it show on the next redraw.
     */
    public List<SubscribeClassifyEntity.ClassesBean> getClassList() {
        return classList;
    }

    public void notifyChanged(List<SubscribeClassifyEntity.ClassesBean> list, int choicePoi) {
        // The caller's list is kept as it is, not copied.
        this.classList = list;
        notifyChangeItem(choicePoi);
    }

    public void notifyChangeItem(int choicePoi) {
        this.choicePoi = choicePoi;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return classList.size();
    }

    @Override
    public Object getItem(int position) {
        return classList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
            // The background is set only when a row is created; recycled rows keep it.
            convertView.setBackgroundResource(R.drawable.subscribe_classify_selector);
        }
        ((TextView) convertView).setText(classList.get(position).getClassname());
        // Set on every bind, because a recycled row still carries the activated state of the row
        // it showed before.
        convertView.setActivated(position == choicePoi);
        return convertView;
    }
}

/*
 * Shows the user's subscribed resources in the subscribe row layout, each with a title and a
 * network icon, in the order of the list given to notifyChanged. Rows are recycled: the subscribe
 * button area is hidden once when a row is created, and the title and icon are set again on each
 * bind.
 */
package com.eldero.android.product.base.subscribe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.base.subscribe.mvp.SubscribeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's subscriptions: icon and name, in the order given (pinned first).
 */
public class SubscribeMyListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Replaced, not copied, by notifyChanged; getList returns this same list, so callers can read
     * the entry behind a position.
     */
    private List<SubscribeEntity.ResourceBean> list = new ArrayList<>();

    public SubscribeMyListAdapter(Context context) {
        this.context = context;
    }

    public List<SubscribeEntity.ResourceBean> getList() {
        return list;
    }

    public void notifyChanged(List<SubscribeEntity.ResourceBean> list) {
        this.list = list;
        notifyDataSetChanged();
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
        // Positions serve as ids, so an id names a different resource once a new list in another
        // order is set.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.subscribe_infolist_item, parent, false);
            // The subscribe button belongs to the subscribe list; here a long press manages the row.
            convertView.findViewById(R.id.subscribe_rl).setVisibility(View.GONE);
        }
        // Title and icon are bound every time, because a recycled row still shows the previous
        // entry.
        SubscribeEntity.ResourceBean entity = list.get(position);
        ((TextView) convertView.findViewById(R.id.subscribe_title)).setText(entity.getResourcename());
        // The address comes from the resource's cateimgurl, which is "" when the answer had none.
        XImageUtils.loadNetImage(entity.getCateimgurl(), (ImageView) convertView.findViewById(R.id.subscribe_icon));
        return convertView;
    }
}

/*
 * Supplies the pages of a fragment pager, one per resource, each titled with the resource name.
 * getItem picks the fragment from the spec first, then from the resource type, and otherwise hands
 * the resource to FragmentFactory. Because getItemPosition always answers POSITION_NONE, every
 * page is checked again after dataChange.
 */
package com.eldero.android.product.base.njjy.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.eldero.android.product.base.FragmentFactory;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.njjy.fragment.GKMLNewFragment;
import com.eldero.android.product.base.njjy.fragment.JYWebViewFragment;
import com.eldero.android.product.base.njjy.fragment.JYZNFWWebViewFragment;

import java.util.List;

public class ZwgkFramentAdapter extends FragmentPagerAdapter {

    private List<ColumnEntity.ResourceEntity> list;

    /**
     * The Context argument is not stored.
     */
    public ZwgkFramentAdapter(FragmentManager fm, List<ColumnEntity.ResourceEntity> list, Context context) {
        super(fm);
        this.list = list;
    }

    /**
     * Pages are looked up again after a change, by resource (getItemId), so a position that now
     * holds another resource gets that resource's fragment.
     */
    public void dataChange(List<ColumnEntity.ResourceEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Specs "2001" and "2002" both give a GKMLNewFragment for the resource id. Spec is checked
        // before type, so a type "3" resource with one of these specs still gets that fragment.
        if (list.get(position).getSpec().equals("2001")) {
            fragment = GKMLNewFragment.newInstance(list.get(position).getResourceId());
        } else if (list.get(position).getSpec().equals("2002")) {
            fragment = GKMLNewFragment.newInstance(list.get(position).getResourceId());
        } else if (list.get(position).getResourceType().equals("3")) {
            //轻应用栏目用网页加载
            if (list.get(position).getResourceName().equals("智能服务")) {
                fragment = JYZNFWWebViewFragment.newInstance(list.get(position).getLightappurl());
            } else {
                fragment = JYWebViewFragment.newInstance(list.get(position).getLightappurl());
            }
        } else {
            fragment = FragmentFactory.getfromClassify(list.get(position));
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).getResourceName();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns the resource's id, which FragmentPagerAdapter uses to tag and find the fragment it
     * already created.
     */
    @Override
    public long getItemId(int position) {
        // The String id is reduced to its hashCode to fit the long id, so the same resource gets
        // the same value across list swaps.
        return list.get(position).getResourceId().hashCode();
    }

    @Override
    public int getItemPosition(Object object) {
        // With POSITION_NONE for every page, notifyDataSetChanged drops each current page from its
        // place and the pager asks getItemId and getItem again for all positions.
        return POSITION_NONE;
    }
}

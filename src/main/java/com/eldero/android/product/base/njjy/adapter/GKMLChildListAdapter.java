/*
 * Backs a two-level expandable list of ColumnEntity.ResourceEntity items. Group rows come from
 * fristList, and the children of group g come from secondListAll.get(g), so both lists must be
 * index-aligned and secondListAll needs an entry for every group. Group rows show the resource
 * name and an expand arrow, while child rows show only the name. Tapping a child opens
 * WrapFragmentActivity for that child entity unless DoubleClickUtils reports a repeated tap. The
 * adapter keeps the lists it is given and has no method to replace them.
 */
package com.eldero.android.product.base.njjy.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.mvp.ColumnEntity;

import java.util.ArrayList;
import java.util.List;

public class GKMLChildListAdapter extends BaseExpandableListAdapter {

    /**
     * Group items; a group's position here is also its index into secondListAll.
     */
    private List<ColumnEntity.ResourceEntity> fristList = new ArrayList<>();
    List<List<ColumnEntity.ResourceEntity>> secondListAll = new ArrayList<>();
    /**
     * Used for inflation and resources, and cast to Activity on child click, so it must be an
     * Activity by the time a child is tapped.
     */
    private Context mContext;

    public GKMLChildListAdapter(List<ColumnEntity.ResourceEntity> fristList, List<List<ColumnEntity.ResourceEntity>> secondListAll, Context mContext) {
        this.fristList = fristList;
        this.secondListAll = secondListAll;
        this.mContext = mContext;
    }

    @Override
    public int getGroupCount() {
        return fristList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads secondListAll directly by group position, so a group with no children needs an
        // empty inner list rather than a missing entry.
        return secondListAll.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return fristList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null only when the outer list is null or empty; otherwise both positions index
        // the lists directly.
        if (secondListAll != null && secondListAll.size() > 0) {
            return secondListAll.get(groupPosition).get(childPosition);

        } else {
            return null;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are plain positions, so child ids repeat across groups; returning false tells the list
     * not to rely on them across data changes.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup groupHolder;
        ColumnEntity.ResourceEntity entity = fristList.get(groupPosition);
        // Views are inflated and looked up only for a fresh row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gkml_second_item_layout, parent, false);
            groupHolder = new ViewHolderGroup();
            groupHolder.txt_title = convertView
                    .findViewById(R.id.txt_title);
            groupHolder.img_jt = convertView.findViewById(R.id.img_jt);

            convertView.setTag(groupHolder);
        } else {
            groupHolder = (ViewHolderGroup) convertView.getTag();
        }
        groupHolder.txt_title.setText(entity.getResourceName());
        // Resource types 2 and 3 and inventory type 206 have no expandable children
        if (entity.getResourceType().equals("2")||fristList.get(groupPosition).getResourceType().equals("3")||entity.getInventtype().equals("206")) {
            groupHolder.img_jt.setVisibility(View.GONE);
        } else {
            groupHolder.img_jt.setVisibility(View.VISIBLE);

            // Example: a group with resource type "1" and inventory type "100" keeps the arrow
            // visible, showing jt_up while expanded and jt_down while collapsed.
            if (isExpanded) {
                groupHolder.img_jt.setImageDrawable(mContext.getResources().getDrawable(R.drawable.jt_up));
            } else {
                groupHolder.img_jt.setImageDrawable(mContext.getResources().getDrawable(R.drawable.jt_down));
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChild viewHolderChild;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gkml_third_item_layout, parent, false);
            viewHolderChild = new ViewHolderChild();
            viewHolderChild.txt_title = convertView
                    .findViewById(R.id.txt_title);
            convertView.setTag(viewHolderChild);
        } else {
            viewHolderChild = (ViewHolderChild) convertView.getTag();
        }
        viewHolderChild.txt_title.setText(secondListAll.get(groupPosition).get(childPosition).getResourceName());

        // The listener is set again on every bind because a recycled row may now stand for another
        // child; the lambda captures this bind's positions and ignores taps that DoubleClickUtils
        // flags as repeated, so the activity is not opened twice.
        convertView.setOnClickListener(v -> {
            if (!DoubleClickUtils.isDoubleClick()) {
                WrapFragmentActivity.intent((Activity) mContext, secondListAll.get(groupPosition).get(childPosition));
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class ViewHolderGroup {

        private TextView txt_title;
        private ImageView img_jt;
    }

    private static class ViewHolderChild {

        private TextView txt_title;

    }
}

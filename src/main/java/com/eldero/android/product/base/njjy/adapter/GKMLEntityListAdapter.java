/*
 * Drives a three-level menu of GKMLEntity items by nesting expandable lists. Top groups come from
 * fristList, and each group with a non-empty second level gets exactly one child row holding a
 * CustomExpandableListView backed by GKMLEntityChildListAdapter. That nested adapter is fed from
 * secondListAll.get(g) and thirdListAll.get(g), so all three lists must be aligned by top-level
 * index, and thirdListAll.get(g) by second-level index. dataChange swaps all three lists and
 * refreshes the view. A tap on a nested group either toggles its expansion or, when it has no
 * third-level items, shows a short toast.
 */
package com.eldero.android.product.base.njjy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.base.njjy.mvp.GKMLEntity;
import com.eldero.android.product.view.CustomExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class GKMLEntityListAdapter extends BaseExpandableListAdapter {

    private List<GKMLEntity> fristList = new ArrayList<>();
    private List<List<GKMLEntity>> secondListAll = new ArrayList<>();
    /**
     * Indexed first by top-level group, then by second-level item; each innermost list holds that
     * second-level item's third-level entries.
     */
    private List<List<List<GKMLEntity>>> thirdListAll = new ArrayList<>();
    private Context mContext;

    public GKMLEntityListAdapter(List<GKMLEntity> fristList, List<List<GKMLEntity>> secondListAll, List<List<List<GKMLEntity>>> thirdListAll, Context mContext) {
        this.fristList = fristList;
        this.secondListAll = secondListAll;
        this.thirdListAll = thirdListAll;
        this.mContext = mContext;
    }

    /**
     * Replaces the three lists by reference and then notifies, so group rows and nested lists are
     * rebuilt from the new data on the next layout.
     */
    public void dataChange(List<GKMLEntity> fristList, List<List<GKMLEntity>> secondListAll, List<List<List<GKMLEntity>>> thirdListAll) {
        this.fristList = fristList;
        this.secondListAll = secondListAll;
        this.thirdListAll = thirdListAll;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return fristList.size();
    }

    // Each group holds a single child: a nested expandable list of its second level
    @Override
    public int getChildrenCount(int groupPosition) {
        return secondListAll.get(groupPosition).size() > 0 ? 1 : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return fristList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is always 0 here, so this returns the first second-level entity rather
        // than the nested list. Example: group 2 with three second-level items gives
        // getChildrenCount 1, and getChild(2, 0) returns item 0 of those three.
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

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup groupHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gkml_frist_item_layout, parent, false);
            groupHolder = new ViewHolderGroup();
            groupHolder.txt_title = convertView
                    .findViewById(R.id.txt_title);
            groupHolder.img_jt = convertView.findViewById(R.id.img_jt);

            convertView.setTag(groupHolder);
        } else {
            groupHolder = (ViewHolderGroup) convertView.getTag();
        }
        groupHolder.txt_title.setText(fristList.get(groupPosition).getName());
        // The arrow is shown only when the group has its single child row, that is, when its
        // second level is non-empty.
        if (secondListAll.get(groupPosition).size() == 0) {
            groupHolder.img_jt.setVisibility(View.GONE);
        } else {
            groupHolder.img_jt.setVisibility(View.VISIBLE);

            if (isExpanded) {
                groupHolder.img_jt.setImageDrawable(mContext.getResources().getDrawable(R.drawable.jt_up));
            } else {
                groupHolder.img_jt.setImageDrawable(mContext.getResources().getDrawable(R.drawable.jt_down));
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // convertView is ignored, so a fresh row with a new nested adapter is inflated on every
        // bind. The nested list therefore always reflects the current lists, but it starts
        // collapsed again whenever it is rebound.
        View view = LayoutInflater.from(mContext).inflate(R.layout.gkml_frist_child_item_layout, parent, false);
        CustomExpandableListView gkml_child_list = view.findViewById(R.id.gkml_child_list);
        List<GKMLEntity> secondList = secondListAll.get(groupPosition);
        // Must hold one inner list per item of secondList, since both the nested adapter and the
        // click handler below index it by second-level position.
        List<List<GKMLEntity>> thirdList = thirdListAll.get(groupPosition);
        GKMLEntityChildListAdapter adapter = new GKMLEntityChildListAdapter(secondList, thirdList, mContext);
        gkml_child_list.setAdapter(adapter);
        // Returning true consumes the click, so the nested list's default toggle does not run and
        // expansion is handled only here. Groups without third-level items stay collapsed and show
        // a toast, debounced by DoubleClickUtils.
        gkml_child_list.setOnGroupClickListener((parent1, v, clickedGroup, id) -> {
            if (thirdList.get(clickedGroup).size() == 0) {
                if (!DoubleClickUtils.isDoubleClick()) {
                    ToastUtils.showShort("信息列表");
                }
            } else {
                if (gkml_child_list.isGroupExpanded(clickedGroup)) {
                    gkml_child_list.collapseGroup(clickedGroup);
                } else {
                    gkml_child_list.expandGroup(clickedGroup);
                }
            }
            return true;
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class ViewHolderGroup {

        private TextView txt_title;
        private ImageView img_jt;
    }

}

/*
 * Shows a nested, expandable list of resources. Each top-level group from fristList has at most
 * one child row, and that row holds a CustomExpandableListView driven by GKMLChildListAdapter over
 * the group's second-level and third-level lists. The three lists run in parallel by top-level
 * index, so secondListAll and thirdListAll need an entry for every group position. A resource of
 * type "2" or "3", or with inventtype "206", is never expanded: its group arrow is hidden, and
 * inside the child list a click on it opens the resource through WrapFragmentActivity. dataChange
 * swaps all three lists together and redraws.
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
import com.eldero.android.product.view.CustomExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class GKMLListAdapter extends BaseExpandableListAdapter {

    private List<ColumnEntity.ResourceEntity> fristList = new ArrayList<>();
    /**
     * Indexed by top-level position; each entry is the whole second level shown inside that
     * group's single child row.
     */
    private List<List<ColumnEntity.ResourceEntity>> secondListAll = new ArrayList<>();
    /**
     * Indexed the same way; each entry is handed whole to the nested GKMLChildListAdapter as its
     * third level.
     */
    private List<List<List<ColumnEntity.ResourceEntity>>> thirdListAll = new ArrayList<>();
    private Context mContext;


    public GKMLListAdapter(List<ColumnEntity.ResourceEntity> fristList, List<List<ColumnEntity.ResourceEntity>> secondList, List<List<List<ColumnEntity.ResourceEntity>>> thirdListAll, Context mcontext) {
        this.fristList = fristList;
        this.secondListAll = secondList;
        this.thirdListAll = thirdListAll;
        this.mContext = mcontext;
    }

    /**
     * Replaces all three references in one step so they stay aligned by index before the list
     * reads them again; the lists are stored as given.
     */
    public void dataChange(List<ColumnEntity.ResourceEntity> fristList, List<List<ColumnEntity.ResourceEntity>> secondList, List<List<List<ColumnEntity.ResourceEntity>>> thirdListAll) {
        this.fristList = fristList;
        this.secondListAll = secondList;
        this.thirdListAll = thirdListAll;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return fristList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The single child row hosts the whole second level, so a group with 3 second-level items
        // reports 1, and a group with an empty second level reports 0 and shows nothing when
        // expanded.
        return !secondListAll.get(groupPosition).isEmpty() ? 1 : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return fristList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // With childPosition 0, the only one this adapter reports, this is the group's first
        // second-level item; a null or empty outer list yields null.
        return secondListAll == null || secondListAll.isEmpty() ? null : secondListAll.get(groupPosition).get(childPosition);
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
        // The holder is kept in the row's tag, so findViewById runs only when a new group row is
        // inflated, not when one is recycled.
        ViewHolderGroup holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gkml_frist_item_layout, parent, false);
            holder = new ViewHolderGroup();
            holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
            holder.img_jt = (ImageView) convertView.findViewById(R.id.img_jt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderGroup) convertView.getTag();
        }
        holder.txt_title.setText(fristList.get(groupPosition).getResourceName());
        // These resources are not expanded, so no arrow is shown; for the others the arrow points
        // up when expanded and down when collapsed.
        if (fristList.get(groupPosition).getResourceType().equals("2") || fristList.get(groupPosition).getResourceType().equals("3") || fristList.get(groupPosition).getInventtype().equals("206")) {
            holder.img_jt.setVisibility(View.GONE);
        } else {
            holder.img_jt.setVisibility(View.VISIBLE);
            if (isExpanded) {
                holder.img_jt.setImageDrawable(mContext.getResources().getDrawable(R.drawable.jt_up));
            } else {
                holder.img_jt.setImageDrawable(mContext.getResources().getDrawable(R.drawable.jt_down));
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A fresh row and nested adapter are built on every call and convertView is ignored, so
        // the inner list's expanded groups reset whenever this row is drawn again.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.gkml_frist_child_item_layout, parent, false);
        CustomExpandableListView gkml_child_list = (CustomExpandableListView) view.findViewById(R.id.gkml_child_list);

        List<ColumnEntity.ResourceEntity> secondList = secondListAll.get(groupPosition);
        List<List<ColumnEntity.ResourceEntity>> thirdList = thirdListAll.get(groupPosition);

        GKMLChildListAdapter adapter = new GKMLChildListAdapter(secondList, thirdList, mContext);
        gkml_child_list.setAdapter(adapter);
        // Returning true for every click consumes the default handling. The listed types open a
        // screen, and every other row is expanded or collapsed here by hand.
        gkml_child_list.setOnGroupClickListener((parent1, v, clickedGroup, id) -> {
            if (secondList.get(clickedGroup).getResourceType().equals("2") || secondList.get(clickedGroup).getResourceType().equals("3") || secondList.get(clickedGroup).getInventtype().equals("206")) {
                if (!DoubleClickUtils.isDoubleClick()) {
                    // mContext is cast to Activity here, so the adapter must be built with an
                    // Activity context.
                    WrapFragmentActivity.intent((Activity) mContext, secondList.get(clickedGroup));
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

    /**
     * Holds the title and arrow views of one group row and is stored in the row's tag.
     */
    private static class ViewHolderGroup {
        private TextView txt_title;
        private ImageView img_jt;
    }

}

/*
 * Backs a two-level expandable list of GKMLEntity items. Groups come from fristList and the
 * children of group g from secondListAll.get(g), and GKMLEntityListAdapter builds one instance per
 * top-level row to show that row's second and third levels. Group rows show the name, plus an
 * arrow only when the group has children; child rows show the name. A child tap shows a fixed
 * short toast, skipped on repeated taps reported by DoubleClickUtils. The lists passed in are kept
 * and never replaced.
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

import java.util.ArrayList;
import java.util.List;

public class GKMLEntityChildListAdapter extends BaseExpandableListAdapter {

    private List<GKMLEntity> fristList = new ArrayList<>();
    /**
     * Parallel to fristList: entry g holds the children of group g and must exist, even if empty,
     * for every group.
     */
    List<List<GKMLEntity>> secondListAll = new ArrayList<>();
    private Context mContext;

    public GKMLEntityChildListAdapter(List<GKMLEntity> fristList, List<List<GKMLEntity>> secondListAll, Context mContext) {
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
        return secondListAll.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return fristList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null only for a null or empty outer list; otherwise both positions index the
        // lists directly.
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
        // Positions serve as ids, so child ids repeat across groups; false here keeps the list
        // from treating them as stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup groupHolder;
        GKMLEntity entity = fristList.get(groupPosition);
        // A fresh row is inflated and its views cached in a holder; a recycled row gets its holder
        // back from the tag.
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
        groupHolder.txt_title.setText(entity.getName());
        // The arrow follows the real child count, which matches the parent adapter's click
        // handling: it toggles only groups that have children. Example: a group with an empty
        // inner list hides the arrow; with two children it shows jt_down until expanded, then
        // jt_up.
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
        viewHolderChild.txt_title.setText(secondListAll.get(groupPosition).get(childPosition).getName());

        // Set on every bind because a recycled row may belong to another child; the
        // DoubleClickUtils check stops a quick second tap from showing the toast again.
        convertView.setOnClickListener(v -> {
            if (!DoubleClickUtils.isDoubleClick()) {
                ToastUtils.showShort("信息列表");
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

/*
 * Builds a titleless dialog from a channel list. The channel names fill a four-column grid. A
 * tapped cell's channel is copied field by field into a resource entity, which
 * WrapFragmentActivity then opens. The window spans the screen width and sits at the bottom,
 * raised by the height the caller passes.
 */
package com.eldero.android.product.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The home channels past the fourth, as a grid just above the bottom bar; a tap opens the channel's
 * resource in WrapFragmentActivity.
 */
public class HomeMoreDialog extends Dialog {

    public HomeMoreDialog(Activity activity, List<IndexFrameEntity.ChannelsBean> list, int bottomHeight) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // names is filled in list order, so a grid position indexes the same channel in list when
        // a cell is tapped.
        List<String> names = new ArrayList<>();
        for (IndexFrameEntity.ChannelsBean bean : list) {
            names.add(bean.getName());
        }
        GridView gridView = new GridView(activity);
        gridView.setNumColumns(4);
        gridView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            IndexFrameEntity.ChannelsBean bean = list.get(position);
            ColumnEntity.ResourceEntity resource = new ColumnEntity.ResourceEntity();
            resource.setResourceId(bean.getId());
            resource.setResourceName(bean.getName());
            resource.setResourceType(bean.getColtype());
            resource.setCommonType(bean.getCommontype());
            resource.setInventtype(bean.getInventtype());
            resource.setBannerid(bean.getBannerid());
            resource.setLightappurl(bean.getLightappurl());
            // issearch is a string on the channel but an int on the resource. Null or "" becomes
            // 0; anything else goes through Integer.parseInt, so a non-numeric value throws inside
            // the click handler.
            resource.setIssearch(bean.getIssearch() == null || "".equals(bean.getIssearch()) ? 0 : Integer.parseInt(bean.getIssearch()));
            WrapFragmentActivity.intent(activity, resource);
        });
        setContentView(gridView);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // With BOTTOM gravity, y is an offset upward from the bottom edge. A bottomHeight of 120
        // therefore places the grid's lower edge 120 px above the screen bottom, clear of the bar.
        lp.gravity = Gravity.BOTTOM;
        lp.y = bottomHeight;
        // Full width lets the four columns share the whole screen.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }
}

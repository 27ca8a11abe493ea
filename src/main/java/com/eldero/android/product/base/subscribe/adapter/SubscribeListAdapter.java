/*
 * Lists subscribable resources, each row showing the resource name, its icon and an add/cancel
 * button whose background follows the resource's subscribed flag. A tap on the row reports only
 * the position. A tap on the button area swaps the button for a spinner and reports the resource
 * id, a status (1 to subscribe, 2 to unsubscribe) and the position. The caller should then answer
 * with changeItem on success or reserItem on failure, passing the same position and status. Either
 * call rebinds the row, and the bind brings back the button and hides the spinner.
 */
package com.eldero.android.product.base.subscribe.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.base.subscribe.mvp.SubscribeEntity;

import java.util.ArrayList;
import java.util.List;

public class SubscribeListAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty so getItemCount gives 0 before changeList; changeList then replaces this
     * reference with the caller's list rather than copying it.
     */
    private List<SubscribeEntity.ResourceBean> list = new ArrayList<>();
    private ListItemListener mListItemListener;

    public void changeList(List<SubscribeEntity.ResourceBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * param uses the status codes sent by OnAddBtnClick, so 1 marks the row subscribed and 2
     * unsubscribed; any other value leaves the flag alone but still rebinds, which ends the
     * spinner.
     */
    public void changeItem(int position, int param) {
        if (param == 1) {//订阅成功之后更改
            this.list.get(position).setSubscribed(true);
        } else if (param == 2) {//取消订阅之后更改
            this.list.get(position).setSubscribed(false);
        }
        notifyItemChanged(position);
    }

    /**
     * Used after a failed request: it writes back the state from before the attempt, e.g. a failed
     * subscribe (param 1) leaves the flag false, and the rebind restores the button.
     */
    public void reserItem(int position, int param) {
        if (param == 1) {
            //失败后恢复
            this.list.get(position).setSubscribed(false);
        } else if (param == 2) {
            this.list.get(position).setSubscribed(true);
        }
        notifyItemChanged(position);
    }

    public void setListener(ListItemListener listener) {
        this.mListItemListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.subscribe_infolist_item, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are reused, so every view, including both visibilities, is reset on each bind;
        // that reset is what ends the loading state after changeItem or reserItem.
        final SubscribeEntity.ResourceBean entity = list.get(position);
        final ListViewHolder listViewHolder = (ListViewHolder) holder;
        listViewHolder.sub_title.setText(entity.getResourcename());
        if (entity.isSubscribed()) {
            listViewHolder.sub_add.setBackgroundResource(R.drawable.subscribe_cancel);
        } else {
            listViewHolder.sub_add.setBackgroundResource(R.drawable.subscribe_addbtn_selector);
        }
        XImageUtils.loadNetImage(entity.getCateimgurl(),listViewHolder.sub_icon);
        listViewHolder.sub_add.setVisibility(View.VISIBLE);
        listViewHolder.sub_progress.setVisibility(View.GONE);
        /**
         * 点击item处理事件
         */
        listViewHolder.itemView.setOnClickListener((View view) -> {
            if (mListItemListener != null) {
                mListItemListener.OnItemClickListener(view,
                        listViewHolder.getLayoutPosition());
            }
        });
        /**
         * 订阅按钮处理事件,显示加载动画
         */
        listViewHolder.sub_rl.setOnClickListener((View view) -> {
            listViewHolder.sub_add.setVisibility(View.GONE);
            listViewHolder.sub_progress.setVisibility(View.VISIBLE);
            if (mListItemListener != null) {
                int status = 1;//订阅操作
                // entity was captured at bind time; its flag at click time picks the status, e.g.
                // a subscribed row sends 2.
                if (entity.isSubscribed()) {
                    status = 2;//取消订阅操作
                }
                // The position is handed back so the caller can pass it to changeItem or reserItem
                // once the request ends.
                mListItemListener.OnAddBtnClick(entity.getResourceid(), status,listViewHolder.getLayoutPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * 接口事件用与处理调用那个activity的事件处理
     */
    public interface ListItemListener {
        /**
         * item点击事件和订阅事件接口
         */
        void OnItemClickListener(View view, int position);
        void OnAddBtnClick(String resouceid, int status,int position);
    }

    /**
     * Looks up the row's views once when the row is inflated, so binds only set values.
     */
    static class ListViewHolder extends RecyclerView.ViewHolder {
        TextView sub_title;
        ImageView sub_add,sub_icon;
        ProgressBar sub_progress;
        RelativeLayout sub_rl;

        ListViewHolder(View itemView) {
            super(itemView);
            sub_title = itemView.findViewById(R.id.subscribe_title);
            sub_add = itemView.findViewById(R.id.subscribe_add);
            sub_icon = itemView.findViewById(R.id.subscribe_icon);
            sub_progress = itemView.findViewById(R.id.subscribe_progressbar);
            sub_rl = itemView.findViewById(R.id.subscribe_rl);
        }
    }
}

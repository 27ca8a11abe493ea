/*
 * Shows the sub-columns of one column as a list. newInstance stores the column id in the
 * arguments. onCreateView reads that column's children from the local table through ColumnModel
 * and hands them to Zwgkchild1adapter along with the list view itself. The rows are read once,
 * when the view is created, so later changes to the table appear only when the view is built
 * again.
 */
package com.eldero.android.product.base.njjy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.eldero.android.product.base.column.mvp.ColumnModel;
import com.eldero.android.product.base.njjy.adapter.Zwgkchild1adapter;

/**
 * Open-information column (inventtype 206): one row per sub-column, each with the grid of its children.
 */
public class ZwgkChiled1Fragment extends Fragment {
    public static final String COLUMN_ID = "COLUMN_ID";

    /**
     * The id must be passed here, because onCreateView reads it from the arguments and has no
     * other source.
     */
    public static ZwgkChiled1Fragment newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString(COLUMN_ID, id);
        ZwgkChiled1Fragment fragment = new ZwgkChiled1Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new Zwgkchild1adapter(new ColumnModel().getFatherColInfo(getArguments().getString(COLUMN_ID)), getActivity(), listView));
        return listView;
    }
}

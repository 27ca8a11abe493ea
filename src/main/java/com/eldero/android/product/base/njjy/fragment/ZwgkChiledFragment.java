/*
 * Shows the child columns of one column in a grid, loaded directly from ZwgkFragmentModel rather
 * than through a presenter. The column id comes from the "colid" argument. onActivityCreated first
 * builds the view state in initview and then fills the grid with getdata.
 */
package com.eldero.android.product.base.njjy.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.njjy.adapter.ZwgkChildFragmentAdapter;
import com.eldero.android.product.base.njjy.mvp.ZwgkFragmentModel;

import java.util.ArrayList;
import java.util.List;

public class ZwgkChiledFragment extends Fragment{
    private View view;
    private GridView gridView;
    private List<ColumnEntity.ResourceEntity> list;
    private ZwgkChildFragmentAdapter adapter;
    private ZwgkFragmentModel model;
    String colid="";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the inflater does not apply layout params from the
        // layout's root element.
        view = inflater.inflate(R.layout.zwgk_chiledfragment, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initview();
        getdata(colid);
    }

    public void initview(){
        // getArguments() must be non-null, so create this fragment with a Bundle holding "colid";
        // a missing key gives an empty id.
        colid= getArguments().getString("colid", "");
        gridView=(GridView) view.findViewById(R.id.gridview);
        model=new ZwgkFragmentModel();
        list=new ArrayList<>();
        adapter=new ZwgkChildFragmentAdapter(list, getActivity());
        gridView.setAdapter(adapter);
    }

    public void getdata(String colid){
        // The model call runs synchronously here and its result replaces the list; the adapter
        // receives the new list through notifydatachange.
        list = model.getchildecol(colid);
        adapter.notifydatachange(list);
    }


}

/*
 * Connects the column view to ZwgkFragmentModel. getAllcolInfo shows what the database already
 * holds. reuqeustallcol refreshes from the server and calls the view's getdb when columns come
 * back.
 */
package com.eldero.android.product.base.njjy.mvp;

import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.base.column.mvp.ColumnEntity;

import java.util.List;

public class ZwgkFragmentPresenter extends BasePresenterImp<ZwgkContract.View> implements ZwgkContract.Presenter {
    private ZwgkFragmentModel model = new ZwgkFragmentModel();

    @Override
    public void getAllcolInfo(String channelid) {
            model.getAllcolInfo(channelid, new ZwgkContract.GetDataCallback() { //获取子栏目列表信息
            @Override
            public void onDataLoaded(List<ColumnEntity.ResourceEntity> list) {
                if (list.size()>0){
                    view.showColumnList(list);
                }else {
                    view.noShowColumnList(list);
                }
            }

            @Override
            public void onDataNotAvailable() {

            }
        });
    }

    @Override
    public void reuqeustallcol(String channelid) {
        model.reuqeustallcol(channelid, new ZwgkContract.RequestDataCallback() { //请求子栏目信息
            @Override
            public void requestSuccessed(List<ColumnEntity.ResourceEntity> list) {
                if (list.size()>0){
                    // The list is not passed on here; the model saved it to the database before
                    // this callback ran.
                    view.getdb();
                }else {
                    view.noShowColumnList(list);
                }
            }

            @Override
            public void requestFailed(String msg) {

            }
        });
    }
}

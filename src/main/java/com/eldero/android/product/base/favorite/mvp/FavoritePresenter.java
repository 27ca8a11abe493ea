/*
 * Reads the stored favorite infos synchronously through InfoListModel and hands them to the view,
 * choosing the empty view when there are none.
 */
package com.eldero.android.product.base.favorite.mvp;

import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListModel;

import java.util.List;

public class FavoritePresenter extends BasePresenterImp<FavoriteConstract.View> implements FavoriteConstract.Presenter {
    private InfoListModel model = new InfoListModel();

    @Override
    public void queryList() {
        // Called with a null id and KIND_FAVORITE. size() is read right away, so this relies on
        // the model returning a list, empty when nothing is stored.
        List<InfoListEntity.InfoEntity> list = model.query(null, InfoListEntity.KIND_FAVORITE, 0);
        if (list.size() > 0) {
            view.showList(list);
        } else {
            view.showEmptyView();
        }
    }
}

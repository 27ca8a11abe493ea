/*
 * Contract for the favorites screen. The presenter's queryList ends in either showList with a
 * non-empty list or showEmptyView.
 */
package com.eldero.android.product.base.favorite.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.List;

public class FavoriteConstract {
    public interface View extends BaseView {
        void showList(List<InfoListEntity.InfoEntity> list);

        void showEmptyView();
    }

    public interface Presenter extends BasePresenter<View> {
        void queryList();
    }
}

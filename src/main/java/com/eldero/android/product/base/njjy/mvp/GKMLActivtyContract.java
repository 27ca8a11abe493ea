/*
 * Contract between the column-tree screen and its presenter: the presenter fetches a column id's
 * descendants down to three levels, and the view receives them as index-aligned nested lists.
 */
package com.eldero.android.product.base.njjy.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.column.mvp.ColumnEntity;

import java.util.List;

public class GKMLActivtyContract {
    public interface View extends BaseView {

        void showColumnList(List<ColumnEntity.ResourceEntity> firstlist, List<List<ColumnEntity.ResourceEntity>> secondlist, List<List<List<ColumnEntity.ResourceEntity>>> thirdList);

    }
    public interface Presenter extends BasePresenter<GKMLActivtyContract.View> {
        void getAllcolInfo(String pid);
    }
    public interface RequestDataCallback{
        void requestSuccessed();
        void requestFailed();
    }
}

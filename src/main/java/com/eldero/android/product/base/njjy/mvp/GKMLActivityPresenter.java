/*
 * Builds a three-level column tree and hands every level to the view in one call. For each id in
 * turn it asks ColumnModel for that id's children, and all of this runs synchronously on the
 * calling thread.
 */
package com.eldero.android.product.base.njjy.mvp;

import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.column.mvp.ColumnModel;

import java.util.ArrayList;
import java.util.List;

public class GKMLActivityPresenter extends BasePresenterImp<GKMLActivtyContract.View> implements GKMLActivtyContract.Presenter {
    private ColumnModel model =new ColumnModel();
    private GKMLModel gkmlModel =new GKMLModel();
    @Override
    public void getAllcolInfo(String pid) {
        List<ColumnEntity.ResourceEntity> fristList =model.getFatherColInfo(pid);
        // The three lists line up by index: secondListAll.get(i) holds the children of
        // fristList.get(i), and thirdListAll.get(i).get(j) holds the children of
        // secondListAll.get(i).get(j).
        List<List<ColumnEntity.ResourceEntity>> secondListAll=new ArrayList<>();
        List<List<List<ColumnEntity.ResourceEntity>>> thirdListAll =new ArrayList<>();
        if (fristList.size()>0){
            for (int i = 0; i < fristList.size(); i++) {
                List<ColumnEntity.ResourceEntity> secondList =model.getFatherColInfo(fristList.get(i).getResourceId());
                secondListAll.add(secondList);
                // This list is added even when it is empty, so thirdListAll keeps one entry per
                // first-level item; two first-level items with three and zero children give inner
                // sizes 3 and 0.
                List<List<ColumnEntity.ResourceEntity>> thirdListcont=new ArrayList<>();
                if (secondList.size()>0){
                    for (int j = 0; j < secondList.size(); j++) {
                        List<ColumnEntity.ResourceEntity> thirdList= model.getFatherColInfo(secondList.get(j).getResourceId());
                        thirdListcont.add(thirdList);
                    }
                }
                thirdListAll.add(thirdListcont);
            }
        }
        view.showColumnList(fristList,secondListAll,thirdListAll);
    }
}

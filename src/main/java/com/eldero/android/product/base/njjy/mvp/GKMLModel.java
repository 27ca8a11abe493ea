package com.eldero.android.product.base.njjy.mvp;

/**
 * Model of the catalogue tree page; GKMLActivityPresenter reads the tree through ColumnModel.
 */
public class GKMLModel {
}

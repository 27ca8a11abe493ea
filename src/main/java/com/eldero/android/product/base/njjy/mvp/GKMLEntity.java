package com.eldero.android.product.base.njjy.mvp;

/**
 * One entry of an open-information catalogue tree.
 */
public class GKMLEntity {
    private String name;

    public String getName() {
        return name;
    }
}

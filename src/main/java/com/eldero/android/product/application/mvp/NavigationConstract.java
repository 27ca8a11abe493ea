package com.eldero.android.product.application.mvp;

/**
 * Cache size and clearing for the menu and the settings screen.
 */
public class NavigationConstract {
    public interface Callback {
        /** The size of the app's cache folders, formatted for display. */
        void computeSuccess(String result);

        void clearSuccess();
    }
}

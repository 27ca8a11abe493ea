package com.eldero.android.product.application.fragment;

import android.support.v4.app.Fragment;

/**
 * The left menu of HomeSlideActivity. The menu is never opened (touch mode none, nothing shows it),
 * so it holds nothing.
 */
public class NavigationFragment extends Fragment {
}

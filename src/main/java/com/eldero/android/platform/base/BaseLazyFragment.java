package com.eldero.android.platform.base;

/**
 * Loads when first seen: onFirstUserVisible once its view is ready and it is shown (as a ViewPager
 * page or a shown fragment), then onUserVisible / onUserInvisible as it is shown and hidden.
 */
public abstract class BaseLazyFragment<P extends BasePresenter> extends BaseFragment<P> {
    private boolean prepared, seen;

    @Override
    protected void initData() {
        prepared = true;
        if (getUserVisibleHint() && !isHidden()) {
            visibility(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (prepared) {
            visibility(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (prepared) {
            visibility(!hidden);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // a new view loads afresh
        prepared = seen = false;
    }

    private void visibility(boolean visible) {
        if (!visible) {
            if (seen) {
                onUserInvisible();
            }
        } else if (seen) {
            onUserVisible();
        } else {
            seen = true;
            onFirstUserVisible();
        }
    }

    protected abstract void onFirstUserVisible();

    protected abstract void onUserVisible();

    protected abstract void onUserInvisible();
}

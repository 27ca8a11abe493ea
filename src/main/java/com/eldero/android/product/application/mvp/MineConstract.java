/*
 * Declares the contract between a profile screen's view, which shows an avatar from a path, and a
 * presenter that uploads a picture, queries user info and logs out.
 */
package com.eldero.android.product.application.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

import java.io.File;

public class MineConstract
{
    public interface View extends BaseView
    {
        void showAvatar (String avatarpath);
    }

    public interface Presenter extends BasePresenter<View>
    {
        void uploadHeadpic (String loginName, File file);
        void queryUserInfo ();
        void loginout(String loginName);
    }
}

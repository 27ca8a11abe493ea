/*
 * Keeps one process-wide login listener in an enum singleton and forwards login and logout events
 * to it; setting a new listener replaces the old one, and while none is set both events are
 * dropped.
 */
package com.eldero.android.product.base.njjy.listener;

import com.eldero.android.product.base.njjy.mvp.UserEntity;

public enum ListenerManager {
    INSTANCE;
    private UserInfoListerner userInfoListerner;

    public void setUserInfoListerner(UserInfoListerner userInfoListerner) {
        this.userInfoListerner=userInfoListerner;
    }
    //登录
    public void onlogin(UserEntity userEntity){
        if (userInfoListerner!=null){
            userInfoListerner.Login(userEntity);
        }

    }
    //退出登录
    public void unlogin(){
        if (userInfoListerner!=null){
            userInfoListerner.unlogin();
        }

    }
}

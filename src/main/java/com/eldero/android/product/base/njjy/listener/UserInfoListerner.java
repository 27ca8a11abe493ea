/*
 * Callback pair that ListenerManager invokes when a user logs in or out.
 */
package com.eldero.android.product.base.njjy.listener;

import com.eldero.android.product.base.njjy.mvp.UserEntity;

public interface UserInfoListerner {
    void Login(UserEntity userEntity);
    void unlogin();
}

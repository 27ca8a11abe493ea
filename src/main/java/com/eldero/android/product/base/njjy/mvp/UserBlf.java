/*
 * Sends the personal-user login request and owns the stored-user database. requestLoginPerson
 * sends the encrypted password over HTTP and hands the reply to ParserUser, which saves the user
 * and messages the handler. getuserdb and login_out read and clear that saved row. Both
 * constructors open the same database from BaseConfig settings.
 */
package com.eldero.android.product.base.njjy.mvp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.eldero.android.platform.utils.AESUtil;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.net.URLEncoder;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UserBlf {
    public static final int USER_GEREN = 160;  //代表登录个人服务网的消息标识
    public static final int USER_FAREN = 161;  //代表登录法人服务网的消息标识
    public static final int USER_SHIBAI = 162; //代表登录失败消息标识
    /**
     * Keeps the plaintext password from the request so the async callback can pass it to
     * ParserUser, which encrypts it again for storage.
     */
    private String loginpass;
    private Context context;
    private Handler handler;

    private DbManager db;

    private DbManager.DaoConfig dbconfig;

    /**
     * Leaves context and handler null, so this form serves getuserdb and login_out;
     * requestLoginPerson's callbacks need the handler from the other constructor.
     */
    public UserBlf() {
        dbconfig = new DbManager.DaoConfig().setDbName(BaseConfig.DB_NAME).setDbVersion(BaseConfig.DB_VERSION)
                .setAllowTransaction(true).setDbUpgradeListener(null);
        // If opening fails, the error is only printed and db stays null.
        try { db = x.getDb(dbconfig); } catch (DbException e) { e.printStackTrace(); }
    }

    public UserBlf(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        dbconfig = new DbManager.DaoConfig().setDbName(BaseConfig.DB_NAME).setDbVersion(BaseConfig.DB_VERSION)
                .setAllowTransaction(true).setDbUpgradeListener(null);
        try { db = x.getDb(dbconfig); } catch (DbException e) { e.printStackTrace(); }
    }

    /**
     * 个人用户登录
     *
     * @param loginname
     * @param password
     */
    public void requestLoginPerson(String loginname, String password) {
        loginpass = password;
        String strPass = "";
        try {
            // If encryption throws, strPass stays empty and the request is still sent.
            strPass = URLEncoder.encode(AESUtil.Encrypt(loginpass,BaseConfig.KEY));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String requestUrl = BaseRequestUrl.getInstance().getLoginPersonUrl(loginname, strPass);
        Log.i("hhj", "用户登录 ");
        RequestParams params = new RequestParams(requestUrl);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String jsonDate) {
                // Only a non-empty body without the text "errorCode" is parsed; for other replies
                // no message reaches the handler.
                if (jsonDate != null && !"".equals(jsonDate)) {
                    if (!jsonDate.contains("errorCode")) {
                        ParserUser parserUser = new ParserUser(context, handler, db);
                        parserUser.parserLogin(jsonDate, loginpass, USER_GEREN);
                    }
                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Message message = new Message();
                // Network failures report BaseConfig.REQUEST_FAIL with no obj, apart from the
                // USER_SHIBAI login failures.
                message.what = BaseConfig.REQUEST_FAIL;
                handler.sendMessage(message);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public UserEntity getuserdb() {
        UserEntity userEntity;
        try {
            // ParserUser keeps a single stored row, so this returns that user; on a DbException it
            // returns null.
            userEntity = db.selector(UserEntity.class).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
            userEntity = null;
        }
        return userEntity;
    }

    public boolean login_out() {
        try {
            // Deletes every stored user row; it returns false only on a DbException.
            db.delete(UserEntity.class);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }
}

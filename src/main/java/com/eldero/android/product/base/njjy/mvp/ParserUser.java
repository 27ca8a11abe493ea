/*
 * Decrypts a login response, turns a successful member record into a UserEntity, saves it as the
 * only stored user, and reports the outcome to a Handler. Messages arrive on the thread of that
 * Handler's Looper. On success the message carries the entity under the caller's request code.
 * Every other reported outcome uses UserBlf.USER_SHIBAI with a text or a null obj.
 */
package com.eldero.android.product.base.njjy.mvp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.AESUtil;
import com.eldero.android.product.R;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.utils.ElderoJSSDKUtil;

import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;

public class ParserUser {
    private Context mContext;
    private Handler mHandler;
    private DbManager db;
    /**
     * The handler must be non-null, because every path of parserLogin that reports a result sends
     * to it, including the catch block.
     */
    public ParserUser(Context mContext, Handler mHandler, DbManager db){
        this.mContext = mContext;
        this.mHandler = mHandler;
        this.db=db;
    }
    /**
     * 登录解析
     * @param responseJson
     * @param loginpass
     * @param requestCode 登录成功时发送的消息标识
     */
    public void parserLogin(String responseJson, String loginpass, int requestCode){
        try {
            // The password is stored only in encrypted form; a null loginpass leaves the saved
            // entity's password null.
            String strPass = null;
            if (loginpass != null) {
                strPass = AESUtil.Encrypt(loginpass,BaseConfig.KEY);
            }
            if (responseJson != null){
                // The whole response body is encrypted with the same key, so it must be decrypted
                // before JSON parsing; a decryption or parse failure ends in the catch block
                // below.
                responseJson = AESUtil.Decrypt(responseJson,BaseConfig.KEY);
            }
            JSONObject rootObject = new JSONObject(responseJson);
            if(!rootObject.isNull("member")){
                JSONObject jsonObject = rootObject.getJSONObject("member");
                // A member object without "result" falls through both branches, so no message is
                // sent for it.
                if(!jsonObject.isNull("result")){
                    String result = jsonObject.getString("result");
                    if("success".equals(result)){
                        // Each field is copied only when it is present and non-null in the JSON;
                        // the others keep the entity's defaults.
                        UserEntity userEntity = new UserEntity();
                        userEntity.setPassword(strPass);
                        if(!jsonObject.isNull("loginname")){
                            userEntity.setLoginname(jsonObject.getString("loginname"));
                        }
                        if(!jsonObject.isNull("realname")){
                            userEntity.setRealname(jsonObject.getString("realname"));
                        }
                        if(!jsonObject.isNull("mobile")){
                            userEntity.setMobile(jsonObject.getString("mobile"));
                        }
                        if(!jsonObject.isNull("address")){
                            userEntity.setAddress(jsonObject.getString("address"));
                        }
                        if(!jsonObject.isNull("phone")){
                            userEntity.setPhone(jsonObject.getString("phone"));
                        }
                        if(!jsonObject.isNull("cardid")){
                            userEntity.setCardid(jsonObject.getString("cardid"));
                        }
                        if(!jsonObject.isNull("result")){
                            userEntity.setResult(jsonObject.getString("result"));
                        }
                        if(!jsonObject.isNull("token")){
                            userEntity.setToken(jsonObject.getString("token"));
                        }
                        if(!jsonObject.isNull("type")){
                            userEntity.setType(jsonObject.getString("type"));
                        }
                        if(!jsonObject.isNull("sundata")){
                            userEntity.setSundata(jsonObject.getString("sundata"));
                        }
                        if(!jsonObject.isNull("ticket")){
                            userEntity.setTicket(jsonObject.getString("ticket"));
                        }
                        if(!jsonObject.isNull("isauth")){
                            userEntity.setIsauth(jsonObject.getString("isauth"));
                        }
                        if(!jsonObject.isNull("sessionid")){
                            userEntity.setSessionid(jsonObject.getString("sessionid"));
                        }
                        if(!jsonObject.isNull("newname")){
                            userEntity.setNewname(jsonObject.getString("newname"));
                        }
                        if(!jsonObject.isNull("uuid")){
                            userEntity.setUuid(jsonObject.getString("uuid"));
                        }
                        if(!jsonObject.isNull("email")){
                            userEntity.setEmail(jsonObject.getString("email"));
                        }
                        if(!jsonObject.isNull("hasset")){
                            userEntity.setHasset(jsonObject.getString("hasset"));
                        }
                        if(!jsonObject.isNull("loginType")){
                            userEntity.setLoginType(jsonObject.getString("loginType"));
                        }
                        if(!jsonObject.isNull("extensionNumber")){
                            userEntity.setExtensionNumber(jsonObject.getString("extensionNumber"));
                        }
                        // All stored UserEntity rows are deleted before saving, so the table holds
                        // just this user, which UserBlf.getuserdb reads back with findFirst.
                        db.delete(UserEntity.class, WhereBuilder.b());
                        db.save(userEntity);

                        // The member object's JSON is passed on here, not the full decrypted root.
                        ElderoJSSDKUtil.TransmittingUserInfo(jsonObject.toString(),1);

                        // The message is sent only after the database write, so a receiver that
                        // reads the stored user on this message finds the new row.
                        Message msg = new Message();
                        msg.what = requestCode;
                        msg.obj = userEntity;
                        mHandler.sendMessage(msg);
                    }else{
                        // The server refused the login: msg.obj is the member's "message" text
                        // when present, otherwise null.
                        Message msg = new Message();
                        msg.what = UserBlf.USER_SHIBAI;
                        if(!jsonObject.isNull("message")){
                            msg.obj = jsonObject.getString("message");
                        }
                        mHandler.sendMessage(msg);
                    }
                }
            }else{
                // There is no member object at all, so the root-level "message" becomes the
                // failure text when present.
                Message msg = new Message();
                msg.what = UserBlf.USER_SHIBAI;
                if(!rootObject.isNull("message")){
                    msg.obj = rootObject.getString("message");
                }
                mHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            // Decryption, parsing and database failures are reported as a failed login.
            e.printStackTrace();
            // Unlike the other failure paths, obj here is always a string resource, never null.
            mHandler.obtainMessage(UserBlf.USER_SHIBAI, mContext.getString(R.string.server_error)).sendToTarget();
        }

    }
}

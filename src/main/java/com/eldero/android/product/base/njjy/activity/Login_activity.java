/*
 * Login screen with name and password fields, plus links that open the registration, help and
 * password-recovery pages in JSMyWebview. The login button checks the trimmed fields, shows a
 * progress dialog and asks UserBlf to log in. UserBlf reports back through a Handler built in
 * initView, so initView must run before any click can reach userBlf. Success passes the UserEntity
 * to ListenerManager and closes the screen, and failure closes the dialog and shows the returned
 * message. A text watcher filters the name field as it is typed.
 */
package com.eldero.android.product.base.njjy.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenghj.android.utilslibrary.BarUtils;
import com.fenghj.android.utilslibrary.OsUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.base.njjy.listener.ListenerManager;
import com.eldero.android.product.base.njjy.mvp.UserBlf;
import com.eldero.android.product.base.njjy.mvp.UserEntity;
import com.eldero.android.product.base.njjy.weight.WaitDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.js_login_activity)
public class Login_activity extends Activity implements View.OnClickListener {

    @ViewInject(R.id.top_back_rl)
    public RelativeLayout top_back_rl;
    @ViewInject(R.id.tv_register)
    public TextView tv_register;
    @ViewInject(R.id.wj_password)
    public TextView wj_password;
    @ViewInject(R.id.gs_user)
    public TextView gs_user;
    @ViewInject(R.id.user_name)
    public EditText loginname;
    @ViewInject(R.id.user_password)
    public EditText password;
    public String loginnameStr;
    public String passwordStr;
    @ViewInject(R.id.user_to_login)
    public Button user_to_login;
    @ViewInject(R.id.rl_login_top)
    public RelativeLayout rl_login_top;
    public LinearLayout more_and_more;
    @ViewInject(R.id.cover)
    public View cover;

    private Handler handler;
    private UserBlf userBlf;
    private UserEntity entity;
    /**
     * This field is static, so every instance of the activity shares it; it stays null until the
     * first login attempt.
     */
    private static ProgressDialog mwaitDialog;

    private WaitDialog waitDialog;
    /**
     * This value is appended to the registration page address; it stays empty because nothing in
     * this class assigns it.
     */
    private String loadWebId = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills the @ViewInject fields and sets the layout from @ContentView; it must
        // come before initView, which uses those fields.
        x.view().inject(this);
        // With fontIconDark false, only the translucent status bar applies, and the color argument
        // is not used.
        setStatusBar(false, Color.TRANSPARENT);
        initView();
    }

    public void initView() {
        top_back_rl.setOnClickListener(this);
        user_to_login.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        wj_password.setOnClickListener(this);
        gs_user.setOnClickListener(this);

        loginname.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
                // 只允许输入数字、字母和汉字
                try {
                    String temp = edt.toString();
                    // Only the last character is checked. Typing "ab#" tests "#", which matches
                    // none of the three patterns and is deleted, leaving "ab". On empty text,
                    // substring(-1, 0) throws, and the catch leaves the field unchanged.
                    String tem = temp.substring(temp.length() - 1, temp.length());
                    Pattern p = Pattern.compile("[0-9]*");
                    Matcher m = p.matcher(tem);
                    if (!(m.matches() ||
                            Pattern.compile("[a-zA-Z]").matcher(tem).matches() ||
                            Pattern.compile("[\u4e00-\u9fa5]").matcher(tem).matches()))
                        edt.delete(temp.length() - 1, temp.length());
                } catch (Exception ignored) {

                }
            }
        });

        waitDialog = new WaitDialog(this);

        // Created in initView on the main thread, so results posted by UserBlf run here.
        // USER_GEREN carries a UserEntity in obj; USER_SHIBAI carries a message shown as a toast.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case UserBlf.USER_GEREN:
                        waitDialog.dismiss();
                        // mwaitDialog exists only after a login click has passed validation, hence
                        // the null check before it is dismissed.
                        if (mwaitDialog != null) {
                            mwaitDialog.dismiss();
                        }
                        // Registered listeners receive the logged-in user before this screen
                        // closes.
                        ListenerManager.INSTANCE.onlogin((UserEntity) msg.obj);
                        finish();
                        break;
                    case UserBlf.USER_SHIBAI:
                        mwaitDialog.dismiss();
                        // The message text comes from msg.obj, which UserBlf fills for a failed
                        // login.
                        Toast.makeText(getBaseContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
        userBlf = new UserBlf(this, handler);
    }

    protected void setStatusBar(boolean fontIconDark, int statusBarPlaceColor) {
        BarUtils.setTranslucentStatus(this);
        if (fontIconDark) {
            if (OsUtils.isMIUI()) {
                BarUtils.setStatusBarModeByMIUI(this, true);
            } else if (OsUtils.isFlyme()) {
                BarUtils.setStatusBarModeByFlyme(this, true);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                BarUtils.setStatusBarMode(this, true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // One Intent is built per click and set up by whichever case matches; the back case
        // ignores it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.top_back_rl:
                finish();
                break;
            case R.id.tv_register:
                intent.setClass(Login_activity.this, JSMyWebview.class);
                intent.putExtra("webviewurl", "https://www.jszwfw.gov.cn/jsjis/h5/jszfjis/view/perregister.html?webid="+loadWebId);
                intent.putExtra("cordovawebviewtitle", "注册");
                startActivity(intent);
                break;
            case R.id.gs_user:
                intent.setClass(Login_activity.this, JSMyWebview.class);
                intent.putExtra("webviewurl", "https://www.jszwfw.gov.cn/jsjis/h5/jszfjis/view/problems.html");
                intent.putExtra("cordovawebviewtitle", "遇到问题");
                startActivity(intent);
                break;

            case R.id.wj_password:
                intent.setClass(Login_activity.this, JSMyWebview.class);
                intent.putExtra("webviewurl", "https://www.jszwfw.gov.cn/jsjis/h5/jszfjis/view/perfindpwd.html");
                intent.putExtra("cordovawebviewtitle", "密码找回");
                startActivity(intent);
                break;

            case R.id.user_to_login:
                // Both fields are trimmed, so input made only of spaces counts as empty. The name
                // is checked before the password, so only one prompt is shown at a time.
                loginnameStr = loginname.getText().toString().trim();
                passwordStr = password.getText().toString().trim();
                if (TextUtils.isEmpty(loginnameStr)) {
                    Toast.makeText(this, "请输入您的账户名", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(passwordStr)) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog is not closed by touching outside; the handler dismisses it on
                    // result USER_GEREN or USER_SHIBAI.
                    mwaitDialog = new ProgressDialog(this);
                    mwaitDialog.setMessage("正在登陆...");
                    mwaitDialog.setCanceledOnTouchOutside(false);
                    mwaitDialog.show();
                    //调登陆接口
                    userBlf.requestLoginPerson(loginnameStr, passwordStr);
                }

                break;
        }
    }
}

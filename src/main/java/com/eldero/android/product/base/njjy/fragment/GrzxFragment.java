/*
 * Personal-center screen: it shows a login prompt or the signed-in user's name and routes its rows
 * to login, favorites, messages, feedback, settings and a full-text search web page. initview, run
 * from onActivityCreated, looks up the views, creates the UserBlf and registers the fragment with
 * ListenerManager so Login and unlogin callbacks update the name label. onResume reloads the
 * stored user each time the screen shows. The entity field it sets decides whether the login row
 * opens the login screen.
 */
package com.eldero.android.product.base.njjy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.OpinionActivity;
import com.eldero.android.product.application.activity.SettingActivity;
import com.eldero.android.product.base.favorite.activity.FavoriteActivity;
import com.eldero.android.product.base.message.activity.MessageActivity;
import com.eldero.android.product.base.njjy.activity.Login_activity;
import com.eldero.android.product.base.njjy.listener.ListenerManager;
import com.eldero.android.product.base.njjy.listener.UserInfoListerner;
import com.eldero.android.product.base.njjy.mvp.UserBlf;
import com.eldero.android.product.base.njjy.mvp.UserEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.utils.ElderoJSSDKUtil;

public class GrzxFragment extends Fragment implements UserInfoListerner, View.OnClickListener {
    private View view;


    private TextView login_text;//未登陆
    private TextView user_name_text;//登陆显示
    private RelativeLayout collect_rel;//我的收藏
    private RelativeLayout login_rel;//登陆注册
    private RelativeLayout message_rel;//消息
    private RelativeLayout yijian_rel;//意见反馈
    private RelativeLayout shezhi;//设置
    private ImageView home_right_sousuo;
    private UserEntity entity;
    private UserBlf userBlf;//登陆信息
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated view is kept in a field because initview looks up every child through it.
        view=inflater.inflate(R.layout.mycenter_framlayout,null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initview();
        initdata();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored user is read again on every resume. When none is found, the views keep
        // whatever state they had, such as the prompt shown after unlogin.
        entity = userBlf.getuserdb();
        if (entity!=null) {
            login_text.setVisibility(View.GONE);
            // An isauth of "0" shows the login name, and any other value shows the real name.
            if(entity.getIsauth().equals("0")){
                user_name_text.setText(entity.getLoginname());
            }else {
                user_name_text.setText(entity.getRealname());
                Log.i("hhj", "onResume: "+entity.getRealname()+"=====");
            }
            user_name_text.setVisibility(View.VISIBLE);
        }
    }

    public void initview(){
        // Registering here lets login and logout elsewhere call Login and unlogin on this
        // fragment.
        ListenerManager.INSTANCE.setUserInfoListerner(this);

        login_rel = view.findViewById(R.id.login_rel);
        login_rel.setOnClickListener(this);
        shezhi = view.findViewById(R.id.setting_rel);
        shezhi.setOnClickListener(this);
        yijian_rel = view.findViewById(R.id.yijian_rel);
        yijian_rel.setOnClickListener(this);
        collect_rel = view.findViewById(R.id.collect_rel);
        collect_rel.setOnClickListener(this);
        message_rel = view.findViewById(R.id.xiaoxi_rel);
        message_rel.setOnClickListener(this);
        login_text = view.findViewById(R.id.login_text);
        user_name_text = view.findViewById(R.id.user_name_text);
        home_right_sousuo = view.findViewById(R.id.home_right_sousuo);
        // userBlf must exist before onResume uses it. onActivityCreated runs ahead of onResume, so
        // it is set in time.
        userBlf = new UserBlf();
        home_right_sousuo.setOnClickListener(v -> {
            // The double-click guard stops a quick second tap from opening the search page twice.
            if (!DoubleClickUtils.isDoubleClick()) {

                WebviewActivity.intentActivity(getActivity(), BaseConfig.SEARCH, "全文检索", "", "0");
            }
        });
    }
    public void initdata(){

    }

    @Override
    public void onClick(View v) {
        // One Intent is built per click, and each row only sets its target class. A click from any
        // other view starts nothing.
        Intent intent  = new Intent();
        switch (v.getId()){
            case R.id.login_rel:
                // The login screen opens only while no user is held. With a held user, this row
                // does nothing.
                if (entity == null){
                    intent.setClass(getContext(), Login_activity.class);
                    startActivity(intent);
                }
                break;
            case R.id.collect_rel:
                intent.setClass(getContext(), FavoriteActivity.class);
                startActivity(intent);
                break;
            case R.id.xiaoxi_rel:
                intent.setClass(getContext(), MessageActivity.class);
                startActivity(intent);
                break;
            case R.id.yijian_rel:
                intent.setClass(getContext(), OpinionActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_rel:
                intent.setClass(getContext(), SettingActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void Login(UserEntity entity) {
        // Uses the same name rule as onResume: the login name when isauth is "0", otherwise the
        // real name.
        login_text.setVisibility(View.GONE);
        if(entity.getIsauth().equals("0")){
            user_name_text.setText(entity.getLoginname());
        }else {
            user_name_text.setText(entity.getRealname());
        }
        user_name_text.setVisibility(View.VISIBLE);
        Toast.makeText(getContext(),"登陆成功",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void unlogin() {
        // Clearing entity lets the login row open the login screen again. The label then switches
        // back to the prompt, and ElderoJSSDKUtil.LoginOut is called.
        entity = null;
        user_name_text.setVisibility(View.GONE);
        login_text.setVisibility(View.VISIBLE);
        ElderoJSSDKUtil.LoginOut();
        Toast.makeText(getContext(),"注销成功",Toast.LENGTH_SHORT).show();
    }
}

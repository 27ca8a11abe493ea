/*
 * Drives logging in through Login_activity, started from the personal centre GrzxFragment inside a
 * bare FragmentActivity, then checks the centre, UserBlf's stored user and ElderoJSSDKUtil's login
 * name. openLogin pauses the host so that resume() after the login screen finishes lets the centre
 * redraw, and clickOpens reports which activity a click started. Also covers the web page that the
 * login help rows open, and logging out from settings.
 */
package com.eldero.android.product.base.njjy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.PortalTest;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.OpinionActivity;
import com.eldero.android.product.application.activity.SettingActivity;
import com.eldero.android.product.base.favorite.activity.FavoriteActivity;
import com.eldero.android.product.base.message.activity.MessageActivity;
import com.eldero.android.product.base.njjy.fragment.GrzxFragment;
import com.eldero.android.product.base.njjy.mvp.UserBlf;
import com.eldero.android.utils.ElderoJSSDKUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Logging in and out, as the personal centre shows it, and the centre's rows. */
public class LoginTest extends PortalTest {
    /**
     * Kept as a controller so tests can pause and resume the host around the login screen.
     */
    private ActivityController<FragmentActivity> host;
    /**
     * The fragment's root view, used to find the centre's rows.
     */
    private View centre;

    private void showCentre() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        GrzxFragment f = new GrzxFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        centre = f.getView();
    }

    private String clickOpens(View v) {
        v.performClick();
        Intent next = shadowOf(host.get()).getNextStartedActivity();
        // getNextStartedActivity hands out each started intent once, so null means this click
        // started nothing.
        return next == null ? null : next.getComponent().getClassName();
    }

    private Login_activity openLogin() {
        centre.findViewById(R.id.login_rel).performClick();
        Intent i = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(Login_activity.class.getName(), i.getComponent().getClassName());
        // The host is paused as it would be under the login screen, so a later resume() reruns its
        // resume step.
        host.pause();
        return Robolectric.buildActivity(Login_activity.class, i).setup().get();
    }

    private void login(Login_activity a, String name, String pass) {
        // The fields are set directly and the login button is clicked, as a user would do.
        a.loginname.setText(name);
        a.password.setText(pass);
        a.user_to_login.performClick();
    }

    @Test
    public void logInShowsTheUsersName() {
        showCentre();
        Login_activity a = openLogin();
        login(a, "zhangsan", "zs123456");
        waitFor(a::isFinishing);
        // Resuming the host lets the centre show the new login.
        host.resume();
        TextView name = centre.findViewById(R.id.user_name_text);
        // The user's real name, 张三, is shown instead of the login name zhangsan.
        assertEquals("张三", name.getText().toString());
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.login_text).getVisibility());
        assertEquals("zhangsan", new UserBlf().getuserdb().getLoginname());
        assertEquals("zhangsan", ElderoJSSDKUtil.getLoginName(a));
        assertNull("logged in: the login row opens nothing", clickOpens(centre.findViewById(R.id.login_rel)));
    }

    @Test
    public void loginRefusalsShowWhy() {
        showCentre();
        Login_activity a = openLogin();
        // Blank or whitespace-only fields are refused at once, with no wait; a wrong password and
        // an unknown user come back as messages from the login request.
        login(a, " ", "x");
        assertEquals("请输入您的账户名", ShadowToast.getTextOfLatestToast());
        login(a, "zhangsan", "  ");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        login(a, "zhangsan", "wrong1");
        waitFor(() -> "密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        login(a, "nobody", "zs123456");
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // None of the failed attempts leaves a stored user.
        assertNull(new UserBlf().getuserdb());
        // a user whose identity is not verified (isauth 0) is shown by login name
        login(a, "lisi", "ls654321");
        waitFor(a::isFinishing);
        // Here the name shows without resuming the host.
        assertEquals("lisi", ((TextView) centre.findViewById(R.id.user_name_text)).getText().toString());
    }

    @Test
    public void loginHelpRowsOpenTheirPages() {
        showCentre();
        Login_activity a = openLogin();
        int[] rows = {R.id.tv_register, R.id.wj_password, R.id.gs_user};
        String[] pages = {"perregister.html", "perfindpwd.html", "problems.html"};
        String[] titles = {"注册", "密码找回", "遇到问题"};
        // Each help row opens JSMyWebview on its own page, and that screen's title matches the
        // row.
        for (int k = 0; k < rows.length; k++) {
            a.findViewById(rows[k]).performClick();
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals(JSMyWebview.class.getName(), i.getComponent().getClassName());
            assertTrue(i.getStringExtra("webviewurl").contains(pages[k]));
            JSMyWebview web = Robolectric.buildActivity(JSMyWebview.class, i).setup().get();
            assertEquals(titles[k], ((TextView) web.findViewById(R.id.webview_title)).getText().toString());
        }
    }

    @Test
    public void webPageRefreshShowsItsContentAgain() {
        // With contentstring 1, the webviewurl extra holds HTML to show rather than an address, as
        // the refresh below loads it as data with no URL load.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), JSMyWebview.class).putExtra("webviewurl", "<p>通知</p>").putExtra("contentstring", 1);
        JSMyWebview a = Robolectric.buildActivity(JSMyWebview.class, i).setup().get();
        WebView web = a.findViewById(R.id.rl_webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // a load that fails hides the page; a refresh that loads shows it again
        client.onPageStarted(web, "about:blank", null);
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", "about:blank");
        client.onPageFinished(web, "about:blank");
        assertEquals(View.GONE, web.getVisibility());
        a.findViewById(R.id.top_refresh_r1).performClick();
        // The refresh reloads that content through loadDataWithBaseURL and never calls loadUrl.
        assertEquals("<p>通知</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertNull(shadowOf(web).getLastLoadedUrl());
        client.onPageStarted(web, "about:blank", null);
        client.onPageFinished(web, "about:blank");
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void centreRowsOpenTheirScreens() {
        showCentre();
        // Logged out, these rows open their screens without asking for a login; each click is
        // checked on its own because clickOpens takes the started intent off the queue.
        assertEquals(FavoriteActivity.class.getName(), clickOpens(centre.findViewById(R.id.collect_rel)));
        assertEquals(MessageActivity.class.getName(), clickOpens(centre.findViewById(R.id.xiaoxi_rel)));
        assertEquals(OpinionActivity.class.getName(), clickOpens(centre.findViewById(R.id.yijian_rel)));
        assertEquals(SettingActivity.class.getName(), clickOpens(centre.findViewById(R.id.setting_rel)));
        assertEquals(WebviewActivity.class.getName(), clickOpens(centre.findViewById(R.id.home_right_sousuo)));
    }

    @Test
    public void settingsLogoutReturnsTheCentreToLoggedOut() {
        showCentre();
        Login_activity a = openLogin();
        login(a, "zhangsan", "zs123456");
        waitFor(a::isFinishing);
        host.resume();
        // Settings is a separate activity; logging out there finishes it and updates the centre
        // that is still showing, without a resume.
        SettingActivity s = Robolectric.setupActivity(SettingActivity.class);
        s.findViewById(R.id.login_out_btn).performClick();
        assertTrue(s.isFinishing());
        assertNull(new UserBlf().getuserdb());
        assertEquals(View.GONE, centre.findViewById(R.id.user_name_text).getVisibility());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.login_text).getVisibility());
        assertEquals("", ElderoJSSDKUtil.getLoginName(s));
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        // Logged out, the login row opens the login screen again.
        assertEquals(Login_activity.class.getName(), clickOpens(centre.findViewById(R.id.login_rel)));
    }
}

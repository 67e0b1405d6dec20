package com.dalvebex.panda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvebex.panda.person.UpdatePwdActivity;
import com.dalvebex.panda.person.UpdateSignatureActivity;
import com.dalvebex.panda.person.UpdateUserNameActivity;
import com.dalvebex.panda.slidingmean.fragment.SlidingMeanActivity;
import com.dalvebex.panda.utils.SHA256;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.PandaServer;

/** Login, register, forgotten password, account security, cancel/logout, profile, inviter, identity. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** The app started by the launcher with no account stored: its start leads to the login screen. */
    private static Activity loginScreen(AppRun run) throws Exception {
        run.start(EntranceActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        run.run(1000);
        run.click("同意并接受");
        Activity login = run.run(8000);
        assertEquals(LoginPanDaAccountActivity.class, login.getClass());
        return login;
    }

    /** Logged in, the account and security screen as a user opens it: 我的's 设置 row (ht 100013), then 账号与安全. */
    private static Activity security(AppRun run, String phone, String password) throws Exception {
        run.jump(run.login(phone, password), "100013", null, null).findViewById(R.id.relative_account_number_security).performClick();
        Activity security = run.run(1000);
        assertEquals(com.dalvebex.panda.setting.AccountNumberAndSecurityActivity.class, security.getClass());
        return security;
    }

    /** Phone + password on the login screen; a wrong password is refused and keeps the user there. */
    @Test
    public void loginWithPhoneAndPassword() throws Exception {
        AppRun.freshServer();
        AppRun.freshPrefs();
        AppRun run = new AppRun();
        Activity login = loginScreen(run);
        AppRun.type(login, R.id.txt_phone_login, "13800000001");
        AppRun.type(login, R.id.txt_pwd_login, "wrong999");
        ((CheckBox) login.findViewById(R.id.img_argee_cb)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(LoginPanDaAccountActivity.class, run.run(3000).getClass());
        assertEquals("用户名或密码错误", toast());
        assertFalse(SharedPreferencesUtil.getBoolean("login"));

        AppRun.type(login, R.id.txt_pwd_login, "panda123");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(AgreementDialogActivity.class, run.run(4000).getClass());
        assertTrue(run.click("同意"));
        assertEquals(SlidingMeanActivity.class, run.run(2000).getClass());
        assertTrue(SharedPreferencesUtil.getBoolean("login"));
        assertEquals("10003", SharedPreferencesUtil.getString("PREF_USER_ID"));
    }

    /** Login by WeChat: 微信登录 goes through WeChat's SDK to WeChat (a package of its name, with the signature the SDK checks),
     * which hands back the user's code; the app gets the user from WeChat's sign-in stand-in and checks the binding once;
     * a phone bound by SMS code (the server makes its account with the WeChat id), the app logs in with that id. */
    @Test
    public void weChatSignInThenBindPhone() throws Exception {
        AppRun.freshServer();
        AppRun.freshPrefs();
        AppRun run = new AppRun();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        Field sign = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sign.setAccessible(true);
        weChat.signatures = new Signature[]{new Signature((String) sign.get(null))};
        Shadows.shadowOf(PandaApplication.getInstance().getPackageManager()).installPackage(weChat);
        // the app's binding checks (user_third_bind.php, bind=1), counted on their way to the server's route
        Field f = PandaServer.class.getDeclaredField("routes");
        f.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, Function<PandaServer.Request, Object>> routes = (Map<String, Function<PandaServer.Request, Object>>) f.get(AppRun.server);
        Function<PandaServer.Request, Object> thirdBind = routes.get("/login/panda_api_new1/user_third_bind.php");
        AtomicInteger checks = new AtomicInteger();
        routes.put("/login/panda_api_new1/user_third_bind.php", r -> {
            checks.addAndGet(r.get("bind").equals("1") ? 1 : 0);
            return thirdBind.apply(r);
        });
        Activity login = loginScreen(run);
        ((CheckBox) login.findViewById(R.id.img_argee_cb)).setChecked(true);
        login.findViewById(R.id.ll_wechat_login).performClick();
        assertEquals("com.tencent.mm", Shadows.shadowOf(PandaApplication.getInstance()).getNextStartedActivity().getComponent().getPackageName());
        // WeChat's answer to the app's entry screen: the user agreed, here is the code
        SendAuth.Resp agreed = new SendAuth.Resp();
        agreed.code = "code-of-a-wechat-user";
        MMessageActV2.Args back = new MMessageActV2.Args();
        back.targetPkgName = PandaApplication.getInstance().getPackageName();
        back.bundle = new Bundle();
        agreed.toBundle(back.bundle);
        back.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(PandaApplication.getInstance(), back);
        Activity bind = run.run(5000);
        assertEquals(ActivityBindOtherPhoneActivity.class, bind.getClass());
        assertEquals(1, checks.get());
        AppRun.type(bind, R.id.et_bind_phone, "13900000005");
        bind.findViewById(R.id.tv_send_yzm).performClick();
        run.run(3000);
        AppRun.type(bind, R.id.et_yzm, AppRun.server.codeOf("13900000005"));
        bind.findViewById(R.id.btn_login).performClick();
        run.run(3000);
        assertTrue(AppRun.server.userByPhone("13900000005").getString("wx_id").startsWith("o"));
        assertTrue(AppRun.server.userByPhone("13900000005").getString("nicheng").startsWith("微信用户"));
        assertTrue(run.click("确定"));
        assertEquals(AgreementDialogActivity.class, run.run(3000).getClass());
        assertTrue(run.click("同意"));
        assertEquals(SlidingMeanActivity.class, run.run(2000).getClass());
        assertEquals(AppRun.server.userByPhone("13900000005").getString("uid"), SharedPreferencesUtil.getString("PREF_USER_ID"));
        // the account has no password yet: 账号与安全's 修改密码 asks for no 当前密码
        run.jump(run.current(), "100013", null, null).findViewById(R.id.relative_account_number_security).performClick();
        run.run(1000).findViewById(R.id.rl_change_pwd).performClick();
        assertEquals(View.GONE, run.run(1000).findViewById(R.id.linear1).getVisibility());
    }

    /** Register by SMS code (a wrong code is refused), then logged in with the new account. */
    @Test
    public void registerNewAccount() throws Exception {
        AppRun.freshServer();
        AppRun.freshPrefs();
        AppRun run = new AppRun();
        loginScreen(run);
        assertTrue(run.click("立即注册"));
        Activity reg = run.run(1000);
        assertEquals(RegisterUserActivity.class, reg.getClass());
        AppRun.type(reg, R.id.txt_phone, "13900000009");
        reg.findViewById(R.id.btn_send).performClick();
        run.run(3000);
        String code = AppRun.server.codeOf("13900000009");
        assertNotNull(code);
        AppRun.type(reg, R.id.txt_yzm, code.equals("111111") ? "222222" : "111111");
        AppRun.type(reg, R.id.txt_pwd, "newpass1");
        AppRun.type(reg, R.id.txt_pwd1, "newpass1");
        ((CheckBox) reg.findViewById(R.id.img_argee_cb)).setChecked(true);
        reg.findViewById(R.id.btn_register).performClick();
        run.run(3000);
        assertEquals("验证码错误", toast());
        assertNull(AppRun.server.userByPhone("13900000009"));

        AppRun.type(reg, R.id.txt_yzm, code);
        reg.findViewById(R.id.btn_register).performClick();
        run.run(5000);
        assertEquals(SHA256.Encrypt("newpass1", null), AppRun.server.userByPhone("13900000009").getString("pwd"));
        assertTrue(SharedPreferencesUtil.getBoolean("login"));
    }

    /** Reset a forgotten password by SMS code; a wrong code leaves the password as it was. The reset goes back to
     * the login screen it came from (one, not a second over it), which the login with the new password closes. */
    @Test
    public void resetForgottenPassword() throws Exception {
        AppRun.freshServer();
        AppRun.freshPrefs();
        AppRun run = new AppRun();
        Activity login = loginScreen(run);
        assertTrue(run.click("忘记密码"));
        Activity forget = run.run(1000);
        assertEquals(ForgetPasswordActivity.class, forget.getClass());
        AppRun.type(forget, R.id.et_login_number, "13800000002");
        forget.findViewById(R.id.tv_send_yzm).performClick();
        run.run(3000);
        String code = AppRun.server.codeOf("13800000002");
        assertNotNull(code);
        String before = AppRun.server.userByPhone("13800000002").getString("pwd");
        AppRun.type(forget, R.id.et_yzm, code.equals("111111") ? "222222" : "111111");
        AppRun.type(forget, R.id.et_mm_password, "reset789");
        AppRun.type(forget, R.id.et_mm_again, "reset789");
        forget.findViewById(R.id.btn_login).performClick();
        assertEquals(ForgetPasswordActivity.class, run.run(3000).getClass());
        assertEquals(before, AppRun.server.userByPhone("13800000002").getString("pwd"));

        AppRun.type(forget, R.id.et_yzm, code);
        forget.findViewById(R.id.btn_login).performClick();
        assertEquals(login, run.run(4000));
        assertEquals(SHA256.Encrypt("reset789", null), AppRun.server.userByPhone("13800000002").getString("pwd"));
        // logged in with it, the login screen goes (else, hidden under the main screen, it takes a later WeChat binding for a login)
        AppRun.type(login, R.id.txt_phone_login, "13800000002");
        AppRun.type(login, R.id.txt_pwd_login, "reset789");
        ((CheckBox) login.findViewById(R.id.img_argee_cb)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(AgreementDialogActivity.class, run.run(4000).getClass());
        assertTrue(run.click("同意"));
        assertEquals(SlidingMeanActivity.class, run.run(2000).getClass());
        assertTrue(login.isFinishing());
    }

    /** Change the password (a wrong current password is refused). */
    @Test
    public void changePassword() throws Exception {
        AppRun.freshServer();
        AppRun.freshPrefs();
        AppRun run = new AppRun();
        security(run, "13800000002", "drive456").findViewById(R.id.rl_change_pwd).performClick();
        Activity pwd = run.run(1000);
        assertEquals(UpdatePwdActivity.class, pwd.getClass());
        AppRun.type(pwd, R.id.txt_oldpwd, "wrong123");
        AppRun.type(pwd, R.id.txt_newpwd, "drive789");
        AppRun.type(pwd, R.id.txt_confirmpwd, "drive789");
        pwd.findViewById(R.id.btn_sure).performClick();
        run.run(3000);
        assertEquals("当前密码错误", toast());
        assertEquals(SHA256.Encrypt("drive456", null), AppRun.server.userByPhone("13800000002").getString("pwd"));

        AppRun.type(pwd, R.id.txt_oldpwd, "drive456");
        pwd.findViewById(R.id.btn_sure).performClick();
        run.run(3000);
        assertTrue(pwd.isFinishing());
        assertEquals(SHA256.Encrypt("drive789", null), AppRun.server.userByPhone("13800000002").getString("pwd"));
    }

    /** Change the bound phone from account security: SMS code to the new number, then the account has it. */
    @Test
    public void changeBoundPhone() throws Exception {
        AppRun.freshServer();
        AppRun.freshPrefs();
        AppRun run = new AppRun();
        Activity security = security(run, "13800000002", "drive456");
        security.findViewById(R.id.el_bind_phone).performClick();
        assertTrue(run.click("更换"));
        Activity bind = run.run(1000);
        assertEquals(ActivityBindOtherPhoneActivity.class, bind.getClass());
        AppRun.type(bind, R.id.et_bind_phone, "13900000007");
        bind.findViewById(R.id.tv_send_yzm).performClick();
        run.run(3000);
        AppRun.type(bind, R.id.et_yzm, AppRun.server.codeOf("13900000007"));
        bind.findViewById(R.id.btn_login).performClick();
        assertEquals(security, run.run(3000));
        assertEquals("修改成功", toast());
        assertEquals("10002", AppRun.server.userByPhone("13900000007").getString("uid"));
        assertNull(AppRun.server.userByPhone("13800000002"));
    }

    /** Cancel an account that meets the conditions: the server drops it, the app logs out to the login screen. */
    @Test
    public void cancelAccountAndLogOut() throws Exception {
        AppRun.freshServer();
        AppRun.freshPrefs();
        AppRun run = new AppRun();
        security(run, "13800000002", "drive456").findViewById(R.id.rl_remove_account).performClick();
        Activity remove = run.run(1000);
        assertEquals(RemoveAccountActivity.class, remove.getClass());
        remove.findViewById(R.id.bt_ok).performClick();
        run.run(3000);
        assertTrue(run.click("确认注销"));
        assertEquals(LoginPanDaAccountActivity.class, run.run(3000).getClass());
        assertNull(AppRun.server.userByPhone("13800000002"));
        assertFalse(SharedPreferencesUtil.getBoolean("login"));
    }

    /** Log out from the settings (ht 100013): after confirming, the login screen shows and the login is cleared; the
     * 隐私设置 switched on before are on again after the next login (as on a new install). */
    @Test
    public void logOutFromSettings() throws Exception {
        AppRun.freshServer();
        AppRun.freshPrefs();
        AppRun run = new AppRun();
        // 我的's 设置 row (ht 100013)
        Activity settings = run.jump(run.login("13800000001", "panda123"), "100013", null, null);
        assertEquals(com.dalvebex.panda.slidingmean.fragment.OneFragmentActivity.class, settings.getClass());
        int[] switches = {R.id.id_position_show_switch, R.id.id_privacy_szdxtx_switch};
        Activity privacy = privacy(run, settings);
        for (int id : switches) {
            privacy.findViewById(id).onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        }
        run.run(2000);
        privacy.finish();
        settings.findViewById(R.id.tv_exit_login).performClick();
        assertTrue(run.click("确定"));
        assertEquals(LoginPanDaAccountActivity.class, run.run(3000).getClass());
        assertFalse(SharedPreferencesUtil.getBoolean("login"));
        PandaApplication.getInstance().getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE).edit().clear().commit(); // as on a new install
        privacy = privacy(run, run.jump(run.login("13800000001", "panda123"), "100013", null, null));
        for (int id : switches) {
            assertEquals(com.dj.zigonglanternfestival.custom.sliderswitch.SlideSwitch1.SWITCH_ON,
                    ((com.dj.zigonglanternfestival.custom.sliderswitch.SlideSwitch1) privacy.findViewById(id)).getStatus());
        }
    }

    /** The settings' 隐私设置. */
    private static Activity privacy(AppRun run, Activity settings) throws Exception {
        settings.findViewById(R.id.relative_privacy_settings).performClick();
        Activity privacy = run.run(1000);
        assertEquals(com.dalvebex.panda.setting.PrivacySettintActivity.class, privacy.getClass());
        return privacy;
    }

    /** An account with bound cars can't be cancelled; no confirm dialog, the account stays. */
    @Test
    public void cancelRefusedWhileCarsBound() throws Exception {
        AppRun.freshServer();
        AppRun.freshPrefs();
        AppRun run = new AppRun();
        security(run, "13800000001", "panda123").findViewById(R.id.rl_remove_account).performClick();
        Activity remove = run.run(1000);
        assertEquals(RemoveAccountActivity.class, remove.getClass());
        remove.findViewById(R.id.bt_ok).performClick();
        run.run(3000);
        assertEquals("请先解除车辆和驾驶证绑定", toast());
        assertFalse(run.click("确认注销"));
        assertNotNull(AppRun.server.userByPhone("13800000001"));
        assertTrue(SharedPreferencesUtil.getBoolean("login"));
        // the cancellation conditions page
        assertTrue(run.click("注销条件"));
        assertEquals(RemoveAccountCheckActivity.class, run.run(1000).getClass());
    }

    /** Edit nickname (one in use is refused) and signature; the server's profile has them. */
    @Test
    public void editProfile() throws Exception {
        AppRun.freshServer();
        AppRun.freshPrefs();
        AppRun run = new AppRun();
        // 我的's 我的信息 row (ht 209), then its 昵称 row
        run.jump(run.login("13800000001", "panda123"), "209", null, null).findViewById(R.id.relative2).performClick();
        Activity name = run.run(1000);
        assertEquals(UpdateUserNameActivity.class, name.getClass());
        AppRun.type(name, R.id.txt_username, "自贡司机");
        name.findViewById(R.id.btn_save).performClick();
        run.run(3000);
        assertEquals("该昵称已被使用", toast());
        AppRun.type(name, R.id.txt_username, "川C老司机");
        name.findViewById(R.id.btn_save).performClick();
        run.run(3000);
        assertTrue(name.isFinishing());
        assertEquals("川C老司机", AppRun.server.userByPhone("13800000001").getString("nicheng"));

        // 我的's row 我的信息 (ht 209) opens the profile; its 个性签名 row the signature
        Activity profile = run.jump(run.current(), "209", "", null);
        assertEquals(PersonInfoUpdateActivity.class, profile.getClass());
        profile.findViewById(R.id.relative7).performClick();
        Activity sign = run.run(1000);
        assertEquals(UpdateSignatureActivity.class, sign.getClass());
        AppRun.type(sign, R.id.txt_signature, "安全驾驶");
        sign.findViewById(R.id.right_commit_txt).performClick();
        run.run(3000);
        assertEquals("安全驾驶", AppRun.server.userByPhone("13800000001").getString("signature"));

        assertTrue(AppRun.texts(profile.getWindow().getDecorView()).toString(), AppRun.texts(profile.getWindow().getDecorView()).contains("1988-01-01"));
        // the avatar row offers camera and photos; photos opens the picker
        profile.findViewById(R.id.relative1).performClick();
        run.run(500);
        android.widget.ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
        assertEquals(2, menu.getCount());
        menu.getChildAt(1).findViewById(R.id.item_pop_popbutton).performClick();
        assertEquals(Intent.ACTION_PICK, org.robolectric.Shadows.shadowOf(profile).getNextStartedActivity().getAction());
    }

    /** A login the server no longer knows: the answer logs out to the login screen with its message; logged in again,
     * the next save goes through. */
    @Test
    public void expiredLoginThenLoginAgain() throws Exception {
        AppRun.freshServer();
        AppRun.freshPrefs();
        AppRun run = new AppRun();
        run.jump(run.login("13800000001", "panda123"), "209", null, null).findViewById(R.id.relative2).performClick();
        Activity name = run.run(1000);
        AppRun.freshServer(); // the server's sessions end
        AppRun.type(name, R.id.txt_username, "川C老司机");
        name.findViewById(R.id.btn_save).performClick();
        assertEquals(LoginPanDaAccountActivity.class, run.run(3000).getClass());
        assertEquals("登录已失效，请重新登录", toast());
        run.jump(run.login("13800000001", "panda123"), "209", null, null).findViewById(R.id.relative2).performClick();
        name = run.run(1000);
        AppRun.type(name, R.id.txt_username, "川C老司机");
        name.findViewById(R.id.btn_save).performClick();
        run.run(3000);
        assertEquals("川C老司机", AppRun.server.userByPhone("13800000001").getString("nicheng"));
    }

    /** An avatar from the older profile screen (PersonCenter's PersonInfoActivity, its cropped picture) is the account's;
     * logged in afresh (as on a new install), 我的信息 shows it in place of the default head. */
    @Test
    public void olderProfileAvatarShowsAfterLogin() throws Exception {
        AppRun.freshServer();
        AppRun run = new AppRun();
        run.login("13800000001", "panda123");
        Activity older = run.start(com.dalvebex.panda.person.PersonInfoActivity.class, new Intent());
        java.lang.reflect.Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        Shadows.shadowOf(older).clearNextStartedActivities();
        result.invoke(older, 2, Activity.RESULT_CANCELED, null); // the camera left without a photo: it is not opened again
        assertNull(Shadows.shadowOf(older).getNextStartedActivity());
        result.invoke(older, 3, Activity.RESULT_OK, new Intent().putExtra("data", // the crop's picture
                android.graphics.Bitmap.createBitmap(30, 30, android.graphics.Bitmap.Config.ARGB_8888)));
        run.run(3000);
        String icon = AppRun.server.userByPhone("13800000001").getString("touxiang");
        assertEquals(icon, SharedPreferencesUtil.getString("WEIBO_HEADICON"));
        android.widget.ImageView head = run.jump(run.login("13800000001", "panda123"), "209", "", null).findViewById(R.id.img_headimg);
        run.until(() -> Shadows.shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.ic_head);
        assertTrue(head.getDrawable() instanceof android.graphics.drawable.BitmapDrawable && Shadows.shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.ic_head);
    }

    /** Email (a malformed one is refused) and trade password from the profile; the server has them, and the stored
     * login password stays (the next start's silent login needs it). */
    @Test
    public void editEmailAndTradePassword() throws Exception {
        AppRun.freshServer();
        AppRun.freshPrefs();
        AppRun run = new AppRun();
        // 我的's row 我的信息 (ht 209)
        Activity profile = run.jump(run.login("13800000001", "panda123"), "209", "", null);
        assertEquals(PersonInfoUpdateActivity.class, profile.getClass());
        profile.findViewById(R.id.relative9).performClick();
        Activity email = run.run(1000);
        assertEquals("owner@example.com", ((TextView) email.findViewById(R.id.txt_email)).getText().toString());
        AppRun.type(email, R.id.txt_email, "owner.example.com");
        email.findViewById(R.id.btn_save).performClick();
        assertEquals("邮件地址格式不正确！", toast());
        AppRun.type(email, R.id.txt_email, "new@example.com");
        email.findViewById(R.id.btn_save).performClick();
        run.run(3000);
        assertTrue(email.isFinishing());
        assertEquals("new@example.com", AppRun.server.userByPhone("13800000001").getString("youxiang"));

        profile.findViewById(R.id.relative8).performClick();
        Activity deal = run.run(1000);
        AppRun.type(deal, R.id.txt_deal_oldpwd, "000000");
        AppRun.type(deal, R.id.txt_deal_newpwd, "135790");
        AppRun.type(deal, R.id.txt_deal_confirmpwd, "135790");
        deal.findViewById(R.id.tv_commit_update_deal).performClick();
        run.run(3000);
        assertTrue(deal.isFinishing());
        assertEquals(SHA256.Encrypt("135790", null), AppRun.server.userByPhone("13800000001").getString("jymm"));
        assertEquals(SHA256.Encrypt("panda123", null), SharedPreferencesUtil.getString("WEIBO_PASSWORD"));
        // changing it again needs the current one
        profile.findViewById(R.id.relative8).performClick();
        Activity again = run.run(1000);
        AppRun.type(again, R.id.txt_deal_oldpwd, "000000");
        AppRun.type(again, R.id.txt_deal_newpwd, "246800");
        AppRun.type(again, R.id.txt_deal_confirmpwd, "246800");
        again.findViewById(R.id.tv_commit_update_deal).performClick();
        run.run(3000);
        assertEquals("原交易密码错误", toast());
        assertEquals(SHA256.Encrypt("135790", null), AppRun.server.userByPhone("13800000001").getString("jymm"));
    }

    /** Third-party binding from account security: WeChat shows bound and is unbound on the server after confirming;
     * binding again stops at the sign-in stand-in (no WeChat / Alipay installed). */
    @Test
    public void thirdPartyBindingShowsAndUnbinds() throws Exception {
        AppRun.freshServer();
        AppRun.freshPrefs();
        AppRun run = new AppRun();
        security(run, "13800000002", "drive456").findViewById(R.id.rl_other_bind).performClick();
        Activity bind = run.run(2000);
        assertEquals("已绑定", ((TextView) bind.findViewById(R.id.tv_wechat_bind)).getText().toString());
        assertEquals("未绑定", ((TextView) bind.findViewById(R.id.tv_zfb_bind)).getText().toString());
        bind.findViewById(R.id.rl_wechat_bind).performClick();
        assertTrue(run.click("确定"));
        run.run(3000);
        assertEquals("", AppRun.server.userByPhone("13800000002").getString("wx_id"));
        assertEquals("未绑定", ((TextView) bind.findViewById(R.id.tv_wechat_bind)).getText().toString());
        bind.findViewById(R.id.rl_wechat_bind).performClick();
        assertEquals("您还未安装微信客户端", toast());
        bind.findViewById(R.id.rl_zfb_bind).performClick();
        assertEquals("请先安装支付宝", toast());
    }

    /** Enter an inviter's 云驾号: stored for me, the inviter earns points; an unknown code is refused. */
    @Test
    public void enterInviterCode() throws Exception {
        AppRun.freshServer();
        AppRun.freshPrefs();
        AppRun run = new AppRun();
        // 我的's row 填写邀请码 (ht 208)
        Activity other = run.jump(run.login("13800000002", "drive456"), "208", "", null);
        assertEquals(OtherActivity.class, other.getClass());
        AppRun.type(other, R.id.txt_email, "PD99999");
        other.findViewById(R.id.right_commit_txt).performClick();
        run.run(3000);
        assertEquals("邀请码无效", toast());
        AppRun.type(other, R.id.txt_email, "10003"); // the inviter's 云驾号, as 账号与安全 shows it
        other.findViewById(R.id.right_commit_txt).performClick();
        run.run(3000);
        assertTrue(other.isFinishing());
        assertEquals("10003", AppRun.server.userByPhone("13800000002").getString("inviter"));
        assertEquals(170, AppRun.server.userByPhone("13800000001").getIntValue("jf"));
    }

    /** Identity check up to the face engine: a wrong name is refused; name + id number pass and the member is asked to go on. */
    @Test
    public void identityVerificationUpToFaceCheck() throws Exception {
        AppRun.freshServer();
        AppRun.freshPrefs();
        AppRun run = new AppRun();
        run.login("13800000001", "panda123");
        Activity id = run.start(IdentityAuthenticationActivity.class, new Intent());
        id.findViewById(R.id.id_clause_tv).performClick(); // the identity clause
        Activity clause = run.run(2000);
        assertEquals(AppRun.server.baseUrl() + "wap/identity/authorization.php", clause.getIntent().getStringExtra("url"));
        clause.finish();
        AppRun.type(id, R.id.id_name_et, "张三");
        AppRun.type(id, R.id.id_identity_et, "510302198801011234");
        ((CheckBox) id.findViewById(R.id.id_identity_cb)).setChecked(true);
        id.findViewById(R.id.startIdentity).performClick();
        run.run(3000);
        assertEquals("姓名与身份证号不一致", toast());
        assertNull(AppRun.server.userByPhone("13800000001").getString("face_pending"));

        AppRun.type(id, R.id.id_name_et, "王建国");
        id.findViewById(R.id.startIdentity).performClick();
        run.run(3000);
        assertEquals("510302198801011234", AppRun.server.userByPhone("13800000001").getString("face_pending"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString(),
                AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("实名认证需核对您的姓名、身份证号并进行人脸识别。"));
        // ticked and confirmed: 10 points for the check, then the face engine gets the certification to sign off
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.id_common_cb)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.id_common_yes_btn).performClick();
        run.run(4000);
        assertEquals(110, AppRun.server.userByPhone("13800000001").getIntValue("jf"));
        assertNotNull(AppRun.server.userByPhone("13800000001").getString("face_biz_no"));
    }

    /** The text of the last toast (plain, or in the app's own toast layout). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        String s = ShadowToast.getTextOfLatestToast();
        if (s != null && !s.isEmpty()) {
            return s;
        }
        View tv = t.getView() == null ? null : t.getView().findViewById(R.id.id_toast_tv);
        return tv == null ? null : ((TextView) tv).getText().toString();
    }

}

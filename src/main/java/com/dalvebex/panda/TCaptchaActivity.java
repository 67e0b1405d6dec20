package com.dalvebex.panda;

/**
 * 登录页的基类：在注册/登录公共页面（LoginOrRegisterCommonActivity）之上承接腾讯验证码校验的页面。
 */
public class TCaptchaActivity extends LoginOrRegisterCommonActivity {
}

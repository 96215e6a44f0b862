package com.xy.zuoyebao.login;

import com.xy.zuoyebao.main.ParentActivity;

/**
 * 找回密码
 */
public class ForgetActivity extends ParentActivity {
}

package com.xy.zuoyebao.login;

import com.xy.zuoyebao.main.ParentActivity;

/**
 * 完善学生信息（姓名、学校），登录时资料不全进入
 */
public class StudentSetActivity extends ParentActivity {
}

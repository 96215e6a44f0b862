package com.xy.zuoyebao.annex;

import android.content.Context;

/**
 * 两个按钮的提示框（注册页用）：与 CustomDialog 相同，确定执行回调后关闭，取消直接关闭
 */
public class CustomDialogH extends CustomDialog {

    public CustomDialogH(Context context) {
        super(context);
    }

    public static class Builder extends CustomDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}

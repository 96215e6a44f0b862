package com.xy.zuoyebao.annex;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.xy.zuoyebao.R;

/**
 * 两个按钮的确认框：点按钮先执行回调再关闭；取消没有回调时直接关闭
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.studentSet_dialog);
    }

    /**
     * 构建器：设置内容与按钮后创建确认框
     */
    public static class Builder {
        private final Context context;
        private String message;
        private String positiveText;
        private String negativeText;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text) {
            return setNegativeButton(text, null);
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog createTwoButtonDialog() {
            final CustomDialog dialog = new CustomDialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_two_button, null);
            ((TextView) view.findViewById(R.id.dialog_message)).setText(message);
            Button positive = (Button) view.findViewById(R.id.dialog_positive);
            Button negative = (Button) view.findViewById(R.id.dialog_negative);
            positive.setText(positiveText);
            negative.setText(negativeText);
            positive.setOnClickListener(v -> {
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
                dialog.dismiss();
            });
            negative.setOnClickListener(v -> {
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
                dialog.dismiss();
            });
            dialog.setContentView(view);
            return dialog;
        }
    }
}

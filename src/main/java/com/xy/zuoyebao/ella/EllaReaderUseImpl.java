package com.xy.zuoyebao.ella;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellabook.saassdk.IEllaReaderControl;
import com.ellabook.saassdk.IEllaReaderUse;

/**
 * 绘本阅读器的使用方：给阅读器一层带“返回”按钮的控制层，记下阅读进度，出错时提示
 */
public class EllaReaderUseImpl implements IEllaReaderUse {

    private static final String TAG = "EllaReaderUse";

    private Activity activity;
    private IEllaReaderControl control;
    private String bookCode;
    private int page;
    private int total;
    private int readMode;
    private boolean bookEnd;
    private int errorCode;
    private String errorMsg;

    /**
     * 控制层：左上角一个“返回”，点击退出阅读器
     */
    @Override
    public View genControlView(Activity activity) {
        this.activity = activity;
        FrameLayout layout = new FrameLayout(activity);
        TextView back = new TextView(activity);
        back.setText("返回");
        back.setTextColor(Color.WHITE);
        back.setBackgroundColor(0x80000000);
        back.setPadding(24, 12, 24, 12);
        back.setOnClickListener(v -> exit());
        layout.addView(back, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        return layout;
    }

    @Override
    public void onControllerReady(IEllaReaderControl control) {
        this.control = control;
        if (activity == null && control != null) {
            activity = control.getReaderActivity();
        }
    }

    @Override
    public void onProgressChanged(String bookCode, int page, int total) {
        Log.i(TAG, "onProgressChanged " + bookCode + " " + page + "/" + total);
        this.bookCode = bookCode;
        this.page = page;
        this.total = total;
    }

    @Override
    public void onBookEnd() {
        Log.i(TAG, "onBookEnd " + bookCode);
        bookEnd = true;
    }

    @Override
    public void onError(int code, String msg) {
        Log.e(TAG, "onError " + code + " " + msg);
        errorCode = code;
        errorMsg = msg;
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(() -> Toast.makeText(activity, "" + msg, Toast.LENGTH_SHORT).show());
        }
    }

    @Override
    public void onLoadComplete(View view) {
        Log.i(TAG, "onLoadComplete");
    }

    @Override
    public void onReaderModeChanged(int mode) {
        Log.i(TAG, "onReaderModeChanged " + mode);
        readMode = mode;
    }

    /**
     * 退出阅读器
     */
    public void exit() {
        if (control != null) {
            control.exit();
        }
    }

    public IEllaReaderControl getControl() {
        return control;
    }

    public String getBookCode() {
        return bookCode;
    }

    public int getPage() {
        return page;
    }

    public int getTotal() {
        return total;
    }

    public int getReadMode() {
        return readMode;
    }

    public boolean isBookEnd() {
        return bookEnd;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}

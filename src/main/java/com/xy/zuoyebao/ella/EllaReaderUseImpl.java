/*
 * Implements the callbacks of a picture book reader: it builds a control layer with back, previous
 * and next buttons and a page label. It keeps the IEllaReaderControl passed to onControllerReady
 * to turn pages and exit. Progress callbacks and load completion update the page label, while book
 * end and errors show a toast on the UI thread. The buttons do nothing until a control is set; the
 * activity comes from genControlView or, failing that, from the control.
 */
package com.xy.zuoyebao.ella;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ellabook.saassdk.IEllaReaderControl;
import com.ellabook.saassdk.IEllaReaderUse;
import com.xy.zuoyebao.R;

/**
 * 绘本阅读器的使用方：给阅读器一层控制层（返回、上一页、下一页、页码），显示阅读进度，出错时提示
 */
public class EllaReaderUseImpl implements IEllaReaderUse {

    private static final String TAG = "EllaReaderUse";

    private Activity activity;
    private IEllaReaderControl control;
    private TextView pageLab;

    @Override
    public View genControlView(Activity activity) {
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.ella_reader_control, null);
        pageLab = view.findViewById(R.id.ella_page);
        view.findViewById(R.id.ella_back).setOnClickListener(v -> exit());
        view.findViewById(R.id.ella_prev).setOnClickListener(v -> {
            if (control != null) {
                control.lastPage();
            }
        });
        view.findViewById(R.id.ella_next).setOnClickListener(v -> {
            if (control != null) {
                control.nextPage();
            }
        });
        return view;
    }

    @Override
    public void onControllerReady(IEllaReaderControl control) {
        this.control = control;
        // Falls back to the reader's activity only when genControlView has not supplied one.
        if (activity == null && control != null) {
            activity = control.getReaderActivity();
        }
    }

    @Override
    public void onProgressChanged(String bookCode, int page, int total) {
        Log.i(TAG, "onProgressChanged " + bookCode + " " + page + "/" + total);
        showPage(page, total);
    }

    @Override
    public void onBookEnd() {
        Log.i(TAG, "onBookEnd");
        toast("绘本读完了");
    }

    @Override
    public void onError(int code, String msg) {
        Log.e(TAG, "onError " + code + " " + msg);
        // Concatenating with "" turns a null message into "null" instead of passing null.
        toast("" + msg);
    }

    @Override
    public void onLoadComplete(View view) {
        Log.i(TAG, "onLoadComplete");
        if (control != null) {
            // Fills the label from the control's current state once loading finishes.
            showPage(control.getCurrentPage(), control.getTotalPage());
        }
    }

    @Override
    public void onReaderModeChanged(int mode) {
        Log.i(TAG, "onReaderModeChanged " + mode);
    }

    /**
     * 页码从 0 起，显示为“第几页/总页数”
     */
    private void showPage(int page, int total) {
        if (pageLab != null) {
            // Page 0 of 12 shows "1/12".
            pageLab.setText((page + 1) + "/" + total);
        }
    }

    private void toast(String msg) {
        // Skips toasts once the activity is finishing; runOnUiThread lets this be called from any
        // thread.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(() -> Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * 退出阅读器
     */
    public void exit() {
        if (control != null) {
            // Does nothing before onControllerReady has supplied a control.
            control.exit();
        }
    }
}

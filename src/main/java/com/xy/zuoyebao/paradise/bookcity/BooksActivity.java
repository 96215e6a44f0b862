/*
 * Shows a three-column grid of e-books grouped under title rows, and opens or downloads a book
 * when its cell is tapped. onCreate builds the RecyclerView and adapter over the shared allBooks
 * list, then posts a studentBooks request; its reply fills that list and installs the grid layout.
 * A tap on a book row passes a 1.5 s double-tap guard, then asks EllaReaderApi to order the book
 * with a time-based signature. When the order succeeds, the book is opened if the SDK reports it
 * as downloaded; otherwise its DLManager download is started, paused or resumed. Download
 * callbacks write length and progress into the tapped row's bean and redraw that row in place.
 */
package com.xy.zuoyebao.paradise.bookcity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellabook.saassdk.EllaReaderApi;
import com.ellabook.saassdk.IRequestListener;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.TwitterRestClient;
import com.xy.zuoyebao.downloader.bizs.DLInfo;
import com.xy.zuoyebao.downloader.bizs.DLManager;
import com.xy.zuoyebao.downloader.interfaces.AsyncDListener;
import com.xy.zuoyebao.downloader.interfaces.IDListener;
import com.xy.zuoyebao.main.DataApplication;
import com.xy.zuoyebao.paradise.ParadiseActivity;
import com.xy.zuoyebao.paradise.bookcity.adapter.BookCityAdapter;
import com.xy.zuoyebao.paradise.bookcity.bean.BookDatasBean;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BooksActivity extends ParadiseActivity {

    /**
     * Time in ms of the last accepted tap. It is static, so the double-tap window is shared by
     * every instance of this screen and carries over when the screen is opened again.
     */
    private static long lastClickTime;
    /**
     * Holds this activity for the anonymous listeners below, where a bare this would mean the
     * listener rather than the activity.
     */
    private BooksActivity activity;

    private RecyclerView rv_booksList;

    /**
     * Backing list shared by the adapter, the click handler and the grid's span lookup. Adapter
     * positions index straight into it, and download callbacks keep updating the index captured at
     * tap time, so rows must stay in place while a download runs.
     */
    private List<BookDatasBean> allBooks = new ArrayList<>();

    private BookCityAdapter bookCityAdapter;

    /**
     * Set true when a download reports its start and false on stop, finish or error. It is
     * volatile so a write from any thread is seen by the others.
     */
    private static volatile boolean isDownLoading = false;


    /**
     * The kinds extra is sent unchanged as the kinds parameter of the studentBooks request in
     * initBookList, which uses 5 when the extra is absent.
     */
    public static void actionStart(Context context, int kinds) {
        Intent intent = new Intent(context, BooksActivity.class);
        intent.putExtra("kinds", kinds);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.books_activity);
        activity = this;
        // initView must run first because the studentBooks reply writes into bookCityAdapter and
        // rv_booksList, which initView creates.
        initView();
        initBookList();
    }


    /**
     * Returns true when this tap comes less than 1500 ms after the last accepted one; only
     * accepted taps update lastClickTime. Example: an accepted tap at 10000 ms, a tap at 11000 ms
     * (gap 1000) is rejected, and a tap at 11600 ms (gap 1600, still measured from 10000) is
     * accepted and stored. On the first call lastClickTime is 0, so the gap is huge and the tap is
     * accepted.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A gap of zero or less, as after the clock is set back, counts as a new tap and is
        // accepted.
        if (0 < timeD && timeD < 1500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    private void initView() {
        rv_booksList = findViewById(R.id.rv_booksList);
        // The adapter is given allBooks itself rather than a copy, so rows appended to the list
        // later show up once the adapter is refreshed.
        bookCityAdapter = new BookCityAdapter(allBooks);
        rv_booksList.setAdapter(bookCityAdapter);
        // Change animations are turned off so the frequent setData calls from download progress
        // redraw the row in place instead of cross-fading it on every update. The cast relies on
        // the RecyclerView's default animator being a SimpleItemAnimator.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) rv_booksList.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);

        bookCityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BookDatasBean bookDatasBean = allBooks.get(position);
                // Only rows of item type 0 react to taps; every other item type is ignored before
                // the double-tap guard, so tapping one does not use up the 1.5 s window.
                if (bookDatasBean.getItemType() != 0) {
                    return;
                }
                if (isFastDoubleClick()) {
                    return;
                }
                String bookCode = bookDatasBean.getBookCode();

                ProgressBar pb_book_progress = view.findViewById(R.id.pb_book_progress);
                // The download icon is looked up inside the tapped cell so the download callbacks
                // can hide or show that cell's icon directly.
                View iv_down = view.findViewById(R.id.iv_city_down);
                //签名.
                String sign = genSign(bookCode, System.currentTimeMillis());
                // Nothing is opened or downloaded until requestOrder succeeds, or fails with the
                // one error code that onError treats as a success.
                EllaReaderApi.getInstance().requestOrder(activity, bookCode, sign, new IRequestListener() {
                    @Override
                    public void onSuccess(String bookCode) {
                        Log.e("EllaReader", "requestOrder success, bookCode=" + bookCode);
                        // This check decides between opening the book at once and going through
                        // the download path.
                        boolean isDownloaded = EllaReaderApi.getInstance().checkIsDownloaded(bookCode);

                        //文件下载地址
                        String bookFileUrl;
                        // Compares height/width with 16/9 without division. Example: 1080x2340
                        // gives 2340*9 = 21060 > 1080*16 = 17280, so the 2208 file is used;
                        // 1080x1920 gives 17280 = 17280, which is not greater, so the 1334 file is
                        // used.
                        if (activity.getWindowHeight() * 9 > activity.getWindowWidth() * 16) {
                            //屏幕比16:9更长时下载2208尺寸的书籍文件
                            bookFileUrl = bookDatasBean.getEBookFileOos_2208();
                        } else {
                            //否则下载1334尺寸的书籍文件
                            bookFileUrl = bookDatasBean.getEBookFileOos_1334();
                        }

                        //保存路径.
                        String saveDirPath = new File(getFilesDir(), "ellabook").getAbsolutePath();
                        if (isDownloaded) {
                            openBook(bookCode);
                        } else {
                            // DLManager keeps a record per URL, so a URL that already has a record
                            // means a download of this book was started before.
                            DLInfo dlInfo = DLManager.getInstance(activity).getDLInfo(bookFileUrl);
                            if (null != dlInfo) {
                                // A task that is still running is stopped and the handler returns,
                                // so tapping a book while it downloads pauses it.
                                if (!dlInfo.isStop()) {
                                    DLManager.getInstance(activity).dlStop(bookFileUrl);
                                    return;
                                }
                                // A stopped task is resumed 500 ms later through a Handler created
                                // on the main thread inside runOnUiThread. Control does not return
                                // here, so execution also continues into dlStart below.
                                runOnUiThread(() -> new Handler().postDelayed(() -> {
                                    DLManager.getInstance(activity).dlStopStart(dlInfo);
                                }, 500));
                            }
                            DLManager dlManager = DLManager.getInstance(activity);
                            dlManager.setDebugEnable(true);
                            //开启下载任务.
                            dlManager.dlStart(bookFileUrl, saveDirPath, bookCode + ".zip1", new AsyncDListener(new IDListener() {
                                @Override
                                public void onPrepare() {
                                    Log.e("DLManager", "onPrepare");
                                }

                                @Override
                                public void onStart(String fileName, String realUrl, int fileLength) {
                                    Log.e("DLManager", "onStart " + fileLength);
                                    Log.e("EllaReader", "onStart：" + bookCode);
                                    isDownLoading = true;
                                    // The download icon is hidden once the transfer reports its
                                    // start, not at tap time, so it stays visible if the download
                                    // never starts.
                                    iv_down.setVisibility(View.GONE);
                                    bookDatasBean.setFileLength(fileLength);
                                    // Storing fileLength on the bean and replacing the row at the
                                    // captured position redraws only that cell with the new
                                    // values.
                                    adapter.setData(position, bookDatasBean);
                                }

                                @Override
                                public void onProgress(int progress) {
                                    Log.e("DLManager", "onProgress  " + progress);
                                    // Each progress value is written onto the same bean and the
                                    // same row is redrawn; the change animation is off, so this
                                    // does not flicker.
                                    bookDatasBean.setProgress(progress);
                                    adapter.setData(position, bookDatasBean);
                                }

                                @Override
                                public void onStop(int progress) {
                                    Log.e("DLManager", "onStop");
                                    isDownLoading = false;
                                }

                                @Override
                                public void onFinish(File file) {
                                    Log.e("DLManager", "onFinish");
                                    // The finished file is moved from the .zip1 name to
                                    // bookCode.zip in the same ellabook folder.
                                    file.renameTo(new File(getFilesDir(), "ellabook/" + bookCode + ".zip"));
                                    isDownLoading = false;
                                    // fileLength goes back to 0 and the row is redrawn with that
                                    // value once the file is in place.
                                    bookDatasBean.setFileLength(0);
                                    adapter.setData(position, bookDatasBean);
                                }

                                @Override
                                public void onError(int status, String error) {
                                    Log.e("DLManager", "onError " + error);
                                    isDownLoading = false;
                                    // The download icon comes back only if the SDK does not report
                                    // the book as downloaded, so an error after the book file is
                                    // already present leaves the icon hidden.
                                    if (!EllaReaderApi.getInstance().checkIsDownloaded(bookCode)) {
                                        iv_down.setVisibility(View.VISIBLE);
                                    }
                                    // The error text is shown on the main thread through
                                    // runOnUiThread.
                                    runOnUiThread(() -> toast("" + error));
                                }
                            }));

                        }

                    }

                    @Override
                    public void onError(String bookCode, String errorCode, String msg) {
                        Log.e("EllaReader", "requestOrder failed, bookCode=" + bookCode + ", errorCode=" + errorCode + ", msg=" + msg);

                        // For this single error code the failed order runs the same path as a
                        // success, calling onSuccess with the code the SDK returned. Every other
                        // code only shows the SDK's message.
                        if ("40001004".equals(errorCode)) {
                            onSuccess(bookCode);
                        } else {
                            activity.runOnUiThread(() -> toast("" + msg));
                        }
                    }
                });
            }
        });
    }

    private void initBookList() {
        // Request parameters: studentId taken from the logged-in user's JSON and kinds taken from
        // the launch intent.
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("studentId", "" + ((DataApplication) getApplication()).getUser_2().getInt("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("kinds", "" + getIntent().getIntExtra("kinds", 5));
        TwitterRestClient.post(activity, "studentBooks", map, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("studentBooks", response.toString());
                try {
                    // This is the status field inside the response body, separate from the HTTP
                    // status code the callback receives.
                    if (response.getInt("status") == 200) {
                        // The body is parsed again with fastjson so each group array can be mapped
                        // straight to BookDatasBean objects.
                        com.alibaba.fastjson.JSONObject resultJson = com.alibaba.fastjson.JSONObject.parseObject(response.toString());
                        // Groups eBooks1 to eBooks16 are read in this fixed order; each group with
                        // books adds one title row followed by its books. Example: eBooks1 with 4
                        // books, eBooks2 empty and eBooks3 with 2 books give 8 rows: title, 4
                        // books, title, 2 books.
                        if (!resultJson.getJSONArray("eBooks1").isEmpty()) {//启蒙阶段第一册
                            List<BookDatasBean> list = com.alibaba.fastjson.JSONObject.parseArray(resultJson.getJSONArray("eBooks1").toJSONString(), BookDatasBean.class);
                            if (list != null && list.size() != 0) {
                                allBooks.add(new BookDatasBean("启蒙阶段第一册", 6));
                                for (int i = 0; i < list.size(); i++) {
                                    allBooks.add(list.get(i));
                                }
                            }
                        }
                        if (!resultJson.getJSONArray("eBooks2").isEmpty()) {//启蒙阶段第二册
                            List<BookDatasBean> list = com.alibaba.fastjson.JSONObject.parseArray(resultJson.getJSONArray("eBooks2").toJSONString(), BookDatasBean.class);
                            if (list != null && list.size() != 0) {
                                allBooks.add(new BookDatasBean("启蒙阶段第二册", 6));
                                for (int i = 0; i < list.size(); i++) {
                                    allBooks.add(list.get(i));
                                }
                            }
                        }
                        if (!resultJson.getJSONArray("eBooks3").isEmpty()) {//启蒙阶段第三册一循环
                            List<BookDatasBean> list = com.alibaba.fastjson.JSONObject.parseArray(resultJson.getJSONArray("eBooks3").toJSONString(), BookDatasBean.class);
                            if (list != null && list.size() != 0) {
                                allBooks.add(new BookDatasBean("启蒙阶段第三册一循环", 6));
                                for (int i = 0; i < list.size(); i++) {
                                    allBooks.add(list.get(i));
                                }
                            }
                        }
                        if (!resultJson.getJSONArray("eBooks4").isEmpty()) {//启蒙阶段第三册二循环
                            List<BookDatasBean> list = com.alibaba.fastjson.JSONObject.parseArray(resultJson.getJSONArray("eBooks4").toJSONString(), BookDatasBean.class);
                            if (list != null && list.size() != 0) {
                                allBooks.add(new BookDatasBean("启蒙阶段第三册二循环", 6));
                                for (int i = 0; i < list.size(); i++) {
                                    allBooks.add(list.get(i));
                                }
                            }
                        }
                        if (!resultJson.getJSONArray("eBooks5").isEmpty()) {//基础阶段第四册一循环
                            List<BookDatasBean> list = com.alibaba.fastjson.JSONObject.parseArray(resultJson.getJSONArray("eBooks5").toJSONString(), BookDatasBean.class);
                            if (list != null && list.size() != 0) {
                                allBooks.add(new BookDatasBean("基础阶段第四册一循环", 6));
                                for (int i = 0; i < list.size(); i++) {
                                    allBooks.add(list.get(i));
                                }
                            }
                        }
                        if (!resultJson.getJSONArray("eBooks6").isEmpty()) {//基础阶段第四册二循环
                            List<BookDatasBean> list = com.alibaba.fastjson.JSONObject.parseArray(resultJson.getJSONArray("eBooks6").toJSONString(), BookDatasBean.class);
                            if (list != null && list.size() != 0) {
                                allBooks.add(new BookDatasBean("基础阶段第四册二循环", 6));
                                for (int i = 0; i < list.size(); i++) {
                                    allBooks.add(list.get(i));
                                }
                            }
                        }
                        if (!resultJson.getJSONArray("eBooks7").isEmpty()) {//基础阶段第五册
                            List<BookDatasBean> list = com.alibaba.fastjson.JSONObject.parseArray(resultJson.getJSONArray("eBooks7").toJSONString(), BookDatasBean.class);
                            if (list != null && list.size() != 0) {
                                allBooks.add(new BookDatasBean("基础阶段第五册", 6));
                                for (int i = 0; i < list.size(); i++) {
                                    allBooks.add(list.get(i));
                                }
                            }
                        }
                        if (!resultJson.getJSONArray("eBooks8").isEmpty()) {//基础阶段第五册一循环
                            List<BookDatasBean> list = com.alibaba.fastjson.JSONObject.parseArray(resultJson.getJSONArray("eBooks8").toJSONString(), BookDatasBean.class);
                            if (list != null && list.size() != 0) {
                                allBooks.add(new BookDatasBean("基础阶段第五册一循环", 6));
                                for (int i = 0; i < list.size(); i++) {
                                    allBooks.add(list.get(i));
                                }
                            }
                        }
                        if (!resultJson.getJSONArray("eBooks9").isEmpty()) {//基础阶段第五册二循环
                            List<BookDatasBean> list = com.alibaba.fastjson.JSONObject.parseArray(resultJson.getJSONArray("eBooks9").toJSONString(), BookDatasBean.class);
                            if (list != null && list.size() != 0) {
                                allBooks.add(new BookDatasBean("基础阶段第五册二循环", 6));
                                for (int i = 0; i < list.size(); i++) {
                                    allBooks.add(list.get(i));
                                }
                            }
                        }
                        if (!resultJson.getJSONArray("eBooks10").isEmpty()) {//基础阶段第六册
                            List<BookDatasBean> list = com.alibaba.fastjson.JSONObject.parseArray(resultJson.getJSONArray("eBooks10").toJSONString(), BookDatasBean.class);
                            if (list != null && list.size() != 0) {
                                allBooks.add(new BookDatasBean("基础阶段第六册", 6));
                                for (int i = 0; i < list.size(); i++) {
                                    allBooks.add(list.get(i));
                                }
                            }
                        }
                        if (!resultJson.getJSONArray("eBooks11").isEmpty()) {//进阶阶段第七册
                            List<BookDatasBean> list = com.alibaba.fastjson.JSONObject.parseArray(resultJson.getJSONArray("eBooks11").toJSONString(), BookDatasBean.class);
                            if (list != null && list.size() != 0) {
                                allBooks.add(new BookDatasBean("进阶阶段第七册", 6));
                                for (int i = 0; i < list.size(); i++) {
                                    allBooks.add(list.get(i));
                                }
                            }
                        }
                        if (!resultJson.getJSONArray("eBooks12").isEmpty()) {//进阶阶段第八册
                            List<BookDatasBean> list = com.alibaba.fastjson.JSONObject.parseArray(resultJson.getJSONArray("eBooks12").toJSONString(), BookDatasBean.class);
                            if (list != null && list.size() != 0) {
                                allBooks.add(new BookDatasBean("进阶阶段第八册", 6));
                                for (int i = 0; i < list.size(); i++) {
                                    allBooks.add(list.get(i));
                                }
                            }
                        }
                        if (!resultJson.getJSONArray("eBooks13").isEmpty()) {//进阶阶段第九册
                            List<BookDatasBean> list = com.alibaba.fastjson.JSONObject.parseArray(resultJson.getJSONArray("eBooks13").toJSONString(), BookDatasBean.class);
                            if (list != null && list.size() != 0) {
                                allBooks.add(new BookDatasBean("进阶阶段第九册", 6));
                                for (int i = 0; i < list.size(); i++) {
                                    allBooks.add(list.get(i));
                                }
                            }
                        }
                        if (!resultJson.getJSONArray("eBooks14").isEmpty()) {//高阶阶段5-6年级
                            List<BookDatasBean> list = com.alibaba.fastjson.JSONObject.parseArray(resultJson.getJSONArray("eBooks14").toJSONString(), BookDatasBean.class);
                            if (list != null && list.size() != 0) {
                                allBooks.add(new BookDatasBean("高阶阶段5-6年级", 6));
                                for (int i = 0; i < list.size(); i++) {
                                    allBooks.add(list.get(i));
                                }
                            }
                        }
                        if (!resultJson.getJSONArray("eBooks15").isEmpty()) {//高阶阶段6-7年级
                            List<BookDatasBean> list = com.alibaba.fastjson.JSONObject.parseArray(resultJson.getJSONArray("eBooks15").toJSONString(), BookDatasBean.class);
                            if (list != null && list.size() != 0) {
                                allBooks.add(new BookDatasBean("高阶阶段6-7年级", 6));
                                for (int i = 0; i < list.size(); i++) {
                                    allBooks.add(list.get(i));
                                }
                            }
                        }
                        if (!resultJson.getJSONArray("eBooks16").isEmpty()) {//高阶阶段7-8年级
                            List<BookDatasBean> list = com.alibaba.fastjson.JSONObject.parseArray(resultJson.getJSONArray("eBooks16").toJSONString(), BookDatasBean.class);
                            if (list != null && list.size() != 0) {
                                allBooks.add(new BookDatasBean("高阶阶段7-8年级", 6));
                                for (int i = 0; i < list.size(); i++) {
                                    allBooks.add(list.get(i));
                                }
                            }
                        }
                        // setNewData is handed the same allBooks list, so the adapter, the span
                        // lookup and the click handler keep reading one list.
                        bookCityAdapter.setNewData(allBooks);
                        // Three columns per line; the span lookup below sets how many of them each
                        // row takes.
                        GridLayoutManager manager = new GridLayoutManager(activity, 3);
                        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                // A book row (type 0) takes one of the three columns, and any
                                // other row takes all three. A title row therefore fills a whole
                                // line, and the books after it wrap three to a line; with 4 books
                                // the fourth starts a new line on its own.
                                int i = allBooks.get(position).getItemType() == 0 ? 1 : 3;
                                return i;
                            }
                        });
                        // The layout manager is set only here, so until a successful reply arrives
                        // the RecyclerView has no layout manager and lays out no rows.
                        rv_booksList.setLayoutManager(manager);
                    } else {
                        // A body status other than 200 shows the server's message text, and the
                        // list stays empty.
                        Toast.makeText(activity, response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A missing or non-integer status, or a missing message, ends up here; the
                    // trace is printed and nothing is shown to the user.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // All three failure overloads (a JSON object, a JSON array or a plain-text error
                // body) show the same connection-failure toast and leave the grid empty.
                Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String throwable, Throwable throwable1) {
                // This overload receives the raw response text as a String, so a non-JSON error
                // body also lands on the same message.
                Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


}

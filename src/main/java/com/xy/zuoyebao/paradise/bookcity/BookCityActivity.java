/*
 * Shows a book catalogue in a three-column grid loaded from the studentBookList request, and
 * downloads and opens books through the EllaReader SDK and DLManager. onCreate builds the
 * RecyclerView and adapter first, then sends the request. The response rebuilds the shared
 * allBooks list into section headers, up to three books per section and an optional expand row
 * holding the rest, and only then installs the grid layout manager. Tapping a book orders it from
 * the SDK, then opens it or starts, stops or resumes its download; download callbacks write size
 * and progress into the tapped bean and re-bind its row. Tapping an expand row inserts or removes
 * its hidden books in place, and any other row opens BooksActivity for its type.
 */
package com.xy.zuoyebao.paradise.bookcity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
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

public class BookCityActivity extends ParadiseActivity {
    /**
     * Lets the anonymous listeners and callbacks below pass the activity itself, since this inside
     * them names the inner object.
     */
    BookCityActivity activity=this;
    private RecyclerView rv_booksList;
    /**
     * Flat row list behind the adapter: headers, books, and expand rows in display order. The
     * grid's span lookup indexes it by position, so it must stay in step with the adapter's rows.
     */
    List<BookDatasBean> allBooks=new ArrayList<>();
    BookCityAdapter bookCityAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_city_activity);
        // Must run first: the network callback uses bookCityAdapter and rv_booksList, which
        // initView creates.
        initView();
        initBookCityDatas();
    }

    // 防止快速点击
    private static long lastClickTime;
    /**
     * Returns true when the last accepted click was under 1500 ms ago. Only accepted clicks update
     * lastClickTime, so rejected taps don't extend the window: a click at 1000 is accepted, at
     * 2000 (gap 1000) rejected, at 2600 (gap 1600) accepted. A gap of exactly 0, or a clock moved
     * backwards, counts as not fast.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if ( 0<timeD && timeD < 1500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }



    private void refreshBook(BaseQuickAdapter adapter, BookDatasBean datas) {
        // Looks the bean up again by indexOf (equals) instead of reusing the click position,
        // because expanding or collapsing a section can shift rows while a download runs. If the
        // bean is no longer in the list, nothing is refreshed.
        int current = adapter.getData().indexOf(datas);
        if (current >= 0) {
            adapter.setData(current, datas);
        }
    }

    /**
     * 初始化书城界面
     */
    private void initView() {
        rv_booksList=findViewById(R.id.rv_booksList);
        bookCityAdapter = new BookCityAdapter(allBooks);
        rv_booksList.setAdapter(bookCityAdapter);
        ((SimpleItemAnimator)rv_booksList.getItemAnimator()).setSupportsChangeAnimations(false); // important
        // 点击事件
        bookCityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BookDatasBean datas = bookCityAdapter.getData().get(position);
                // Type 0 is a book cell. Type 7 is an expand/collapse row. Any other type is a
                // section header.
                if (datas.getItemType()==0) {
                    // bookCode
                    if (isFastDoubleClick()) {
                        return;
                    }
                    String bookCode = datas.getBookCode();
                    View ivDown = view.findViewById(R.id.iv_city_down);
                    // Orders the book from the SDK before any download. Both the success path and
                    // one error code continue into the download-or-open logic below.
                    EllaReaderApi.getInstance().requestOrder(activity, bookCode, genSign(bookCode, System.currentTimeMillis()), new IRequestListener() {
                        @Override
                        public void onSuccess(String bookCode) {
                            Log.e("EllaReader", "requestOrder success, bookCode=" + bookCode);
                            // 返回下载地址
                            String filePath = new File(getFilesDir(), "ellabook").getAbsolutePath();
                            String bookPath;
                            // Picks the file variant by aspect ratio: height*9 > width*16 means
                            // taller than 16:9. A 1080x2340 screen gives 21060 > 17280 and gets
                            // the 2208 file. A 1080x1920 screen gives 17280, which is not greater
                            // than 17280, so it gets the 1334 file.
                            if (activity.getWindowHeight() * 9 > activity.getWindowWidth() * 16)
                                bookPath = allBooks.get(position).getEBookFileOos_2208();
                            else {
                                bookPath = allBooks.get(position).getEBookFileOos_1334();
                            }
                            // 判断是否已经下载
                            if (EllaReaderApi.getInstance().checkIsDownloaded(bookCode)) {
                                // 已下载
                                openBook(bookCode);
                            } else {
                                // Existing download state for this URL makes a tap act as a
                                // toggle. A running download is stopped and the method returns. A
                                // stopped one gets a resume posted 500 ms later on the main
                                // thread, and control still falls through to the dlStart call
                                // below.
                                DLInfo dlInfo = DLManager.getInstance(activity).getDLInfo(bookPath);
                                if (dlInfo != null) {
                                    if(!dlInfo.isStop()){
                                        DLManager.getInstance(activity).dlStop(bookPath);
                                        return;
                                    }else {
                                        runOnUiThread(() -> new Handler().postDelayed(() -> DLManager.getInstance(activity).dlStopStart(dlInfo),500));
                                    }
                                }
                                DLManager dlMgr = DLManager.getInstance(activity);
                                dlMgr.setDebugEnable(true);
                                // Writes to bookCode + ".zip1". Only onFinish renames it to
                                // bookCode + ".zip", so a file under the .zip name appears only
                                // after a finished download.
                                runOnUiThread(() -> dlMgr.dlStart(bookPath, filePath, bookCode + ".zip1", new AsyncDListener(new IDListener() {
                                    @Override
                                    public void onPrepare() {
                                        Log.e("DLManager", "onPrepare");
                                    }

                                    @Override
                                    public void onStart(String url,String s,int fileTotalLength) {
                                        Log.e("DLManager", "onStart " + fileTotalLength);
                                        Log.e("EllaReader", "onStart：" + bookCode);
                                        // Hides the download icon of the view captured at click
                                        // time, and stores the total length on the bean so its row
                                        // can be re-bound with it.
                                        isDownLoading = true;
                                        ivDown.setVisibility(View.GONE);
                                        datas.setFileLength(fileTotalLength);
                                        refreshBook(adapter, datas);
                                    }

                                    @Override
                                    public void onProgress(int progress) {
                                        Log.e("DLManager", "onProgress  " + progress);
                                        // Progress goes into the same bean object the click
                                        // resolved, and refreshBook then finds that bean's current
                                        // row.
                                        datas.setProgress(progress);
                                        refreshBook(adapter, datas);
                                    }

                                    @Override
                                    public void onStop(int progress) {
                                        Log.e("DLManager", "onStop");
                                        isDownLoading = false;
                                    }

                                    @Override
                                    public void onFinish(File file) {
                                        Log.e("DLManager", "onFinish " + file.getAbsolutePath());
                                        // Moves the finished file into the ellabook folder under
                                        // its final .zip name, then sets the file length back to 0
                                        // and re-binds the row.
                                        File f2 = new File(getFilesDir(), "ellabook/" + bookCode + ".zip");
                                        file.renameTo(f2);
                                        isDownLoading = false;
                                        datas.setFileLength(0);
                                        refreshBook(adapter, datas);
                                    }

                                    @Override
                                    public void onError(int status, String error) {
                                        Log.e("DLManager", "onError " + error);
                                        isDownLoading = false;
                                        // The icon comes back only if the SDK still reports the
                                        // book as not downloaded, so a failed retry of an already
                                        // present book keeps it hidden.
                                        if (!EllaReaderApi.getInstance().checkIsDownloaded(bookCode)) {
                                            ivDown.setVisibility(View.VISIBLE);
                                        }
                                        runOnUiThread(() -> toast("" + error));
                                    }
                                })));
                            }
                        }

                        @Override
                        public void onError(String bookCode, String errorcode, String msg) {
                            Log.e("EllaReader", "requestOrder failed, bookCode=" + bookCode + ", errorCode=" + errorcode + ", msg=" + msg);
                            // This one error code is handled by calling onSuccess, so the book
                            // continues to download or open as if the order had succeeded. Every
                            // other code only shows the message.
                            if ("40001004".equals(errorcode)) {
                                onSuccess(bookCode);
                            } else {
                                runOnUiThread(() -> toast(""+msg));
                            }
                        }
                    });
                } else if (datas.getItemType()==7) {
                    // <- 收拢
                    if ("展开".equals(datas.getName())) {
                        List<BookDatasBean> loadDatas = datas.getLoadDatas();
                        datas.setName("关闭");
                        bookCityAdapter.setData(position,datas);
                        bookCityAdapter.addData(position,loadDatas);
                    } else  if ("关闭".equals(datas.getName())) {
                        datas.setName("展开");
                        bookCityAdapter.setData(position,datas);
                        // Removes the rows just above the toggle, one per hidden book. Each
                        // removal moves the toggle up by one, so the next index is one lower.
                        // Example: toggle at 6 with 2 hidden books removes 5, then 4, leaving the
                        // toggle at 4. This only works if getLoadDatas has the same size as when
                        // the section was expanded.
                        for (int i = 0; i < datas.getLoadDatas().size(); i++) {
                            bookCityAdapter.remove(position-1-i);
                        }
                    }
                } else {
                    // -> 进入
                    BooksActivity.actionStart(activity,datas.getItemType());
                }
            }
        });
    }
    /**
     * Set to true in onStart and to false on stop, finish or error. It is static, so it is shared
     * by all instances, and volatile, so writes from callback threads are visible to other
     * threads.
     */
    static volatile boolean isDownLoading = false;


    
    /**
     * 请求网络：获取已有订单的绘本课列表
     */
    private void initBookCityDatas() {

        HashMap<String, String> hashMap=new HashMap<>();
        try {
            // If the user JSON has no readable id, the exception is only printed and the request
            // is still sent without studentId.
            hashMap.put("studentId",""+((DataApplication)getApplication()).getUser_2().getInt("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        hashMap.put("type","0");

        // The response is handled in the callbacks below. On status 200, allBooks is cleared and
        // rebuilt from five arrays in a fixed order: recommend, enlighten, baseBooks,
        // advancesBooks, highOrderBooks.
        TwitterRestClient.post(activity, "studentBookList", hashMap,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("studentBookList", response.toString());
                try {
                    int status = response.getInt("status");
                    if (200==status) {
                        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(response.toString());
                        // Clears the same list the adapter was built with, before adding the new
                        // rows.
                        allBooks.clear();

                        List<BookDatasBean> recommends = com.alibaba.fastjson.JSONObject.parseArray(jsonObject.getJSONArray("recommend").toJSONString(), BookDatasBean.class);
                        // A null or empty array adds nothing for its section, not even the header.
                        // Otherwise a header row carries the section type.
                        if (null != recommends && 0 != recommends.size()) {
                            allBooks.add(new BookDatasBean("推荐书籍", 1));
                            List<BookDatasBean> those=new ArrayList<>();
                            for (int i = 0; i < recommends.size(); i++) {
                                // The first three books are shown inline and the rest go to the
                                // expand row. For 5 recommended books the rows are: header, 3
                                // books, then one type-7 row holding 2 books.
                                if (i>=3) {
                                    those.add(recommends.get(i));
                                } else {
                                    allBooks.add(recommends.get(i));
                                }

                            }
                            if (recommends.size() > 3) {
                                // The expand row has the type 7, the section type 1 and the hidden
                                // books. It is added only when there are more than three books.
                                allBooks.add(new BookDatasBean("展开", 7,1, those));
                            }
                        }

                        // Same split as the recommend section, with section type 5.
                        List<BookDatasBean> enlightens = com.alibaba.fastjson.JSONObject.parseArray(jsonObject.getJSONArray("enlighten").toJSONString(), BookDatasBean.class);
                        if (null != enlightens && 0 != enlightens.size()) {
                            allBooks.add(new BookDatasBean("启蒙书籍", 5));
                            List<BookDatasBean> those=new ArrayList<>();
                            for (int i = 0; i < enlightens.size(); i++) {
                                if (i>=3) {
                                    those.add(enlightens.get(i));
                                } else {
                                    allBooks.add(enlightens.get(i));
                                }

                            }
                            if (enlightens.size()>3) {
                                allBooks.add(new BookDatasBean("展开", 7, 5,those));
                            }
                        }

                        // Same split, with section type 2.
                        List<BookDatasBean> baseBooks = com.alibaba.fastjson.JSONObject.parseArray(jsonObject.getJSONArray("baseBooks").toJSONString(), BookDatasBean.class);
                        if (null != baseBooks && 0 != baseBooks.size()) {
                            allBooks.add(new BookDatasBean("基础书籍", 2));
                            List<BookDatasBean> those=new ArrayList<>();
                            for (int i = 0; i < baseBooks.size(); i++) {
                                if (i>=3) {
                                    those.add(baseBooks.get(i));
                                } else {
                                    allBooks.add(baseBooks.get(i));
                                }
                            }
                            if (baseBooks.size()>3) {
                                allBooks.add(new BookDatasBean("展开", 7, 2,those));
                            }
                        }

                        // Same split, with section type 3.
                        List<BookDatasBean> advancesBooks = com.alibaba.fastjson.JSONObject.parseArray(jsonObject.getJSONArray("advancesBooks").toJSONString(), BookDatasBean.class);
                        if (null != advancesBooks && 0 != advancesBooks.size()) {
                            allBooks.add(new BookDatasBean("进阶书籍", 3));
                            List<BookDatasBean> those=new ArrayList<>();
                            for (int i = 0; i < advancesBooks.size(); i++) {
                                if (i>=3) {
                                    those.add(advancesBooks.get(i));
                                } else {
                                    allBooks.add(advancesBooks.get(i));
                                }
                            }
                            if (advancesBooks.size()>3) {
                                allBooks.add(new BookDatasBean("展开", 7, 3, those));
                            }
                        }

                        // Same split, with section type 4.
                        List<BookDatasBean> highOrderBooks = com.alibaba.fastjson.JSONObject.parseArray(jsonObject.getJSONArray("highOrderBooks").toJSONString(), BookDatasBean.class);
                        if (null != highOrderBooks && 0 != highOrderBooks.size()) {
                            allBooks.add(new BookDatasBean("高阶书籍", 4));
                            List<BookDatasBean> those=new ArrayList<>();
                            for (int i = 0; i < highOrderBooks.size(); i++) {
                                if (i>=3) {
                                    those.add(highOrderBooks.get(i));
                                } else {
                                    allBooks.add(highOrderBooks.get(i));
                                }
                            }
                            if (highOrderBooks.size()>3) {
                                allBooks.add(new BookDatasBean("展开", 7, 4, those));
                            }
                        }
                        // Rebinds the adapter to the rebuilt list, after all five sections are in
                        // it.
                        bookCityAdapter.setNewData(allBooks);
                        // The layout manager is set only after data arrives. Book cells take 1 of
                        // 3 columns, and headers and expand rows take the full width.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
                        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                // Reads allBooks by adapter position, which relies on allBooks
                                // holding exactly the adapter's rows, including rows added or
                                // removed by expanding.
                                if (allBooks.get(position).getItemType() == 0) {
                                    return 1;
                                }else {
                                    return 3;
                                }
                            }
                        });
                        rv_booksList.setLayoutManager(gridLayoutManager);
                    } else {
                        // A status other than 200 shows the server's message field and leaves the
                        // current list unchanged.
                        Toast.makeText(activity,response.getString("message"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // All three onFailure overloads, whether the error body is a JSON object, a JSON
                // array or a string, show the same network failure toast.
                Toast.makeText(activity,"网络连接失败",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                Toast.makeText(activity,"网络连接失败",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                Toast.makeText(activity,"网络连接失败",Toast.LENGTH_SHORT).show();
            }
        });
    }
}

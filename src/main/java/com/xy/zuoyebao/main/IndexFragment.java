/*
 * Shows the home screen's three homework tiles (preview, work, review) plus history and live
 * buttons, and keeps each tile's lock and badge icons in step with the server. While the fragment
 * is resumed, a runnable calls curSchedule every 30 seconds. The response fills three total/unwork
 * field pairs, and showLocks turns them into icon visibility. The three tile buttons go through
 * inspectionDevices, which calls toPreview, toWork or toReview by reflection, either at once or
 * after the user confirms a dialog through myHandler. Each of those opens WorkIndexActivity only
 * when its total is non-zero, so a locked tile's tap does nothing.
 */
package com.xy.zuoyebao.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.CustomDialog;
import com.xy.zuoyebao.annex.Network;
import com.xy.zuoyebao.annex.TwitterRestClient;
import com.xy.zuoyebao.history.HistoryActivity;
import com.xy.zuoyebao.live.LiveHomeActivity;
import com.xy.zuoyebao.work.WorkIndexActivity;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONObject;

public class IndexFragment extends ParentFragment {

    private ImageButton preBtn;
    private ImageButton revBtn;
    private ImageButton homBtn;
    private ImageButton hisBtn;

    private ImageView preNewImg;
    private ImageView revNewImg;
    private ImageView homNewImg;

    private ImageView preLockImg;
    private ImageView revLockImg;
    private ImageView homLockImg;

    /**
     * For each category, the total decides whether the tile is locked (0) or open, and the unwork
     * flag decides whether the animated badge shows on an open tile; all six start in the locked
     * state until the first response arrives.
     */
    private boolean preUnwork = false;
    private int preTotal = 0;
    private boolean homUnwork = false;
    private int homTotal = 0;
    private boolean revUnwork = false;
    private int revTotal = 0;

    boolean microphoneEnabled = false;

    /**
     * handler and runnable form a self-rescheduling poll: each run fetches the schedule and
     * re-posts itself 30000 ms later, so only one run is pending as long as onPause removes it.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            curSchedule();
            handler.postDelayed(this, 30000);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.index, container, false);
        // activity and user are inherited from ParentFragment; user is read again in
        // ParentFragment.onResume, so curSchedule sees the current user.
        activity = (MainActivity) getActivity();
        user = activity.dataApp.getUser_2();

        preBtn = (ImageButton) view.findViewById(R.id.preBtn);
        revBtn = (ImageButton) view.findViewById(R.id.revBtn);
        homBtn = (ImageButton) view.findViewById(R.id.homBtn);
        hisBtn = (ImageButton) view.findViewById(R.id.hisBtn);
        revLockImg = (ImageView) view.findViewById(R.id.revLockImg);
        preLockImg = (ImageView) view.findViewById(R.id.preLockImg);
        homLockImg = (ImageView) view.findViewById(R.id.homLockImg);

        // The live and history buttons open their screens directly, without the network-type check
        // used by the three homework buttons.
        ImageButton liveBtn=(ImageButton) view.findViewById(R.id.liveBtn);
        liveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LiveHomeActivity.class);
                startActivity(intent);
            }
        });

        revNewImg = (ImageView) view.findViewById(R.id.revNewImg);
        preNewImg = (ImageView) view.findViewById(R.id.preNewImg);
        homNewImg = (ImageView) view.findViewById(R.id.homNewImg);



        hisBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(activity, HistoryActivity.class);
                startActivity(intent);
            }
        });

        // The strings passed here must equal the names of the public no-argument methods below,
        // because inspectionDevices looks them up by reflection; after a rename the tap only
        // prints a NoSuchMethodException.
        homBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inspectionDevices("toWork");
            }
        });

        preBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inspectionDevices("toPreview");
            }
        });
        revBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inspectionDevices("toReview");
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The 1 ms delay makes the first poll run almost at once on every resume; onPause cancels
        // it, so resuming again does not start a second chain.
        handler.postDelayed(runnable, 1);
    }


    public void curSchedule() {
        try {
            // Without a user no request is sent, and the icons keep their last state.
            if (user == null) {
                return;
            }
            HashMap<String, String> param = new HashMap<String, String>();
            TwitterRestClient.post(activity, "newSchedule", param,
                    new JsonHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject data) {
                            try {
                                // Status 200 and every status other than 201 read the same six
                                // keys, while 201 resets every total to 0 and every flag to false,
                                // which locks all three tiles. If a key is missing, the getter
                                // throws partway: the fields already read keep their new values,
                                // showLocks is not called, and the screen keeps its previous
                                // icons.
                                if (data.getInt("status") == 200) {
                                    preUnwork = data.getBoolean("preUnwork");
                                    preTotal = data.getInt("preTotal");
                                    homUnwork = data.getBoolean("homUnwork");
                                    homTotal = data.getInt("homTotal");
                                    revUnwork = data.getBoolean("revUnwork");
                                    revTotal = data.getInt("revTotal");
                                    showLocks();
                                } else if (data.getInt("status") == 201) {
                                    preUnwork = false;
                                    preTotal = 0;
                                    homUnwork = false;
                                    homTotal = 0;
                                    revUnwork = false;
                                    revTotal = 0;
                                    showLocks();
                                } else {
                                    preUnwork = data.getBoolean("preUnwork");
                                    preTotal = data.getInt("preTotal");
                                    homUnwork = data.getBoolean("homUnwork");
                                    homTotal = data.getInt("homTotal");
                                    revUnwork = data.getBoolean("revUnwork");
                                    revTotal = data.getInt("revTotal");
                                    showLocks();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showMenu(View v) {
        activity.showMenu(v);
    }

    public void showLocks() {
        // All badges are hidden first so a badge shown by an earlier poll disappears when its flag
        // turns false. For example, preTotal=3 with preUnwork=true hides the lock and shows the
        // badge, while preTotal=0 shows the lock and keeps the badge hidden even when preUnwork is
        // true.
        preNewImg.setVisibility(View.GONE);
        homNewImg.setVisibility(View.GONE);
        revNewImg.setVisibility(View.GONE);
        if (preTotal != 0) {
            preLockImg.setVisibility(View.GONE);
            if (preUnwork) {
                preNewImg.setVisibility(View.VISIBLE);
            }
        } else {
            preLockImg.setVisibility(View.VISIBLE);
        }

        if (homTotal != 0) {
            homLockImg.setVisibility(View.GONE);
            if (homUnwork) {
                homNewImg.setVisibility(View.VISIBLE);
            }
        } else {
            homLockImg.setVisibility(View.VISIBLE);
        }


        if (revTotal != 0) {
            revLockImg.setVisibility(View.GONE);
            if (revUnwork) {
                revNewImg.setVisibility(View.VISIBLE);
            }
        } else {
            revLockImg.setVisibility(View.VISIBLE);
        }

        // Only badges left visible by the checks above are animated; imageAnimation swaps in the
        // pencil frame animation and starts it.
        if (homNewImg.getVisibility() == View.VISIBLE) {// 动画
            imageAnimation(homNewImg, R.drawable.pencil_animation);
        }

        if (preNewImg.getVisibility() == View.VISIBLE) {// 动画
            imageAnimation(preNewImg, R.drawable.pencil_animation);
        }

        if (revNewImg.getVisibility() == View.VISIBLE) {// 动画
            imageAnimation(revNewImg, R.drawable.pencil_animation);
        }
    }


    /**     * 如果当前使用的是移动网络客户端给予提示      */
    public void inspectionDevices(final String methodName) {
        // 获取当前连接的网络类型
        int i = Network.getConnectedType(activity.getApplicationContext());
        // Type 0 asks for confirmation first: the positive button hands the method name to
        // myHandler, and the negative button has no listener here, so nothing is invoked from it.
        // Any other type invokes the named method right away.
        if (i == 0) {// 0表示正在使用的是移动流量网络
            new CustomDialog.Builder(activity)
                    .setMessage("当前使用的是移动网络,会产生流量费用,是否继续？")
                    .setPositiveButton("是", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Message msg = myHandler.obtainMessage();
                            msg.what = 0;
                            Bundle b = new Bundle();
                            b.putString("methodName",methodName);
                            msg.setData(b);
                            msg.obj = b;
                            myHandler.sendMessage(msg);
                        }
                    })
                    .setNegativeButton("否").createTwoButtonDialog().show();
        } else{//其他网络
            try {
                // getMethod finds only public methods, so the targets must stay public; lookup and
                // invocation errors are printed and ignored.
                Method method = this.getClass().getMethod(methodName);
                method.invoke(this);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * busyworkType tells WorkIndexActivity which list to open: 1 for preview, 2 for work, 3 for
     * review, matching the three methods here. The total check mirrors the lock icon.
     */
    public void toWork() {
        if (homTotal != 0) {
            Intent intent = new Intent(activity, WorkIndexActivity.class);
            intent.putExtra("busyworkType", 2);
            startActivity(intent);
        }
    }

    public void toReview() {
        if (revTotal != 0) {
            Intent intent = new Intent(activity, WorkIndexActivity.class);
            intent.putExtra("busyworkType", 3);
            startActivity(intent);
        }
    }

    public void toPreview() {
        if (preTotal != 0) {
            Intent intent = new Intent(activity, WorkIndexActivity.class);
            intent.putExtra("busyworkType", 1);
            startActivity(intent);
        }
    }

    /**
     * Receives the confirmed choice from the mobile-network dialog. Only what 0 is handled, and
     * the method name is read from the Bundle in msg.obj, which is the same Bundle also set as the
     * message data.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                try {
                    Bundle ca = (Bundle) msg.obj;
                    String methodName = ca.getString("methodName");
                    // The method is looked up on IndexFragment.class and then invoked on the
                    // enclosing fragment instance.
                    Method method = IndexFragment.class.getMethod(methodName);
                    method.invoke(IndexFragment.this);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Stops the 30-second poll while the fragment is not resumed, so no schedule requests are
        // sent then.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}

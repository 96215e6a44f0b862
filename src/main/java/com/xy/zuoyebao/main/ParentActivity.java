/*
 * Base activity shared by the screens. It loads the DataApplication and current user on create,
 * and reloads the user and points label on each resume. It also provides a fading wait overlay,
 * toasts, input checks, unit conversion and sound playback. One MediaPlayer plays audio from an
 * address, a list of overlapping effect players and one looping background player run alongside
 * it, and an AudioTrack streams PCM files on a worker thread. pauseAllSounds stops all of them and
 * runs from onDestroy. It also renders text into bitmaps for handwriting comparison, updating
 * bitmapWidth and bitmapHeight, joins bitmaps side by side, and compares strings by edit-distance
 * similarity.
 */
package com.xy.zuoyebao.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.CGRect;
import com.xy.zuoyebao.annex.Levenshtein;
import com.xy.zuoyebao.annex.TwitterRestClient;
import com.xy.zuoyebao.annex.util.MD5;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 所有界面的基类：应用数据、当前用户、等待层、提示、声音播放和常用换算
 */
public class ParentActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener {
    /**
     * 推送消息广播
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.xy.zuoyebao.MESSAGE_RECEIVED_ACTION";
    /**
     * This is the extra key under which a MESSAGE_RECEIVED_ACTION broadcast carries its text.
     */
    public static final String KEY_MESSAGE = "message";

    public DataApplication dataApp;
    public JSONObject user;
    /**
     * Image display options for screens that load images, caching in memory and on disk and
     * honoring EXIF orientation.
     */
    protected DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .build();
    public TextView schoolLab;
    public TextView pointrecordLab;
    private BroadcastReceiver messageReceiver;
    /**
     * The last toast is kept so the next one can cancel it; rapid messages then replace each other
     * instead of queueing.
     */
    Toast mToast = null;

    /**
     * 题目文字的字体（没有自带字体文件，用系统默认字体）
     */
    public Typeface mtypeface = Typeface.DEFAULT;
    /**
     * 正在检测网络（ping）
     */
    public boolean isPinging = false;
    /**
     * 播放地址音频（playSound(String)/playSoundImp）的播放器，播完回调 onCompletion
     */
    public MediaPlayer mPlayer;
    /**
     * 笔迹比对时两图统一缩放到的尺寸，textAsBitmap 按生成的标准图更新
     */
    public int bitmapWidth = 300;
    /**
     * Both dimensions stay at 300 until textAsBitmap sets them to the size of the image it drew.
     */
    public int bitmapHeight = 300;
    /**
     * 音效与背景音乐
     */
    private final List<MediaPlayer> effectPlayers = new ArrayList<>();
    private MediaPlayer backPlayer;
    /**
     * This field is volatile because the playback thread reads it in its write loop: setting it to
     * null or to a newer track is how playback gets stopped.
     */
    private volatile AudioTrack audioTrack;
    /**
     * The PCM worker thread uses this handler to post onAudioTrackCompletion onto the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataApp = (DataApplication) getApplication();
        user = dataApp.getUser_2();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 每次回到界面时刷新用户与积分
        user = dataApp.getUser_2();
        // The label is looked up on every resume and is null on layouts that lack it; the points
        // are shown only when the user has a pointrecord value.
        pointrecordLab = (TextView) findViewById(R.id.pointrecordLab);
        try {
            if (pointrecordLab != null && user != null && user.has("pointrecord")) {
                pointrecordLab.setText(String.valueOf(user.getInt("pointrecord")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // This is non-null only after registerMessageReceiver, so screens that never registered
        // skip unregistering.
        if (messageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        }
        // All players and the PCM track are stopped before the activity finishes tearing down.
        pauseAllSounds();
        super.onDestroy();
    }

    /**
     * 接收推送服务转来的消息并提示
     */
    public void registerMessageReceiver() {
        // The receiver is kept in a field so that onDestroy can unregister it from the
        // LocalBroadcastManager.
        messageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String message = intent.getStringExtra(KEY_MESSAGE);
                if (message != null) {
                    toast(message);
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter(MESSAGE_RECEIVED_ACTION));
    }

    public void beginWait() {
        View waitView = findViewById(R.id.waitView);
        if (waitView != null) {
            // The overlay fades in from fully transparent to opaque over 200 ms. Layouts without a
            // view with id waitView are left unchanged.
            AlphaAnimation anima = new AlphaAnimation(0f, 1f);
            anima.setDuration(200);
            waitView.startAnimation(anima);
            waitView.setVisibility(View.VISIBLE);
        }
    }

    public void endWait() {
        View waitView = findViewById(R.id.waitView);
        if (waitView != null) {
            AlphaAnimation anima = new AlphaAnimation(1f, 0f);
            anima.setDuration(200);
            waitView.startAnimation(anima);
            waitView.setVisibility(View.GONE);
        }
    }

    /**
     * 界面是否在前台（已 resume），游戏计时在界面离开时跳过计时
     */
    public boolean isInFront() {
        // The lifecycle is at least RESUMED only between onResume and onPause, so this returns
        // false while the screen is paused or stopped.
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    public boolean isWait() {
        View waitView = findViewById(R.id.waitView);
        return waitView != null && waitView.getVisibility() == View.VISIBLE;
    }

    /**
     * 也可在后台线程调用
     */
    public void toast(final String msg) {
        // The toast is posted to the UI thread, so background threads such as the download and
        // playback workers can call it.
        runOnUiThread(() -> {
            if (mToast != null) {
                mToast.cancel();
                mToast = null;
            }
            mToast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
            mToast.show();
        });
    }

    public void finish(View v) {
        finish();
    }

    public void donothing(View v) {
    }

    public void goHome(View v) {
        finish();
    }

    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public int sp2px(Context context, float spValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // scaledDensity includes the user's font-size setting, so the same sp value gives more
        // pixels when the system font is larger.
        return (int) (spValue * scale + 0.5f);
    }

    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 手机号：1 开头的 11 位数字
     */
    public boolean isMobile(String phone) {
        // matches() must cover the whole string: a 1, then a digit from 3 to 9, then nine more
        // digits, 11 in all. For example, "13800000000" passes and "12800000000" fails.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * 密码：6-20 位字母或数字，大写、小写、数字至少两种
     */
    public boolean isLetterDigit(String pwd) {
        // This first check allows only ASCII letters and digits, 6 to 20 characters long.
        if (pwd == null || !pwd.matches("[A-Za-z0-9]{6,20}")) {
            return false;
        }
        // Each character class present adds one: "abc123" has lowercase and digits, giving 2, so
        // it passes; "abcdefg" has only lowercase, giving 1, so it fails.
        int kinds = (pwd.matches(".*[A-Z].*") ? 1 : 0) + (pwd.matches(".*[a-z].*") ? 1 : 0) + (pwd.matches(".*[0-9].*") ? 1 : 0);
        return kinds >= 2;
    }

    /**
     * 与 ParentFragment 相同：图片须为 animation-list
     */
    public void imageAnimation(ImageView imageview, int drawable) {
        imageview.setImageResource(drawable);
        // The cast requires the resource to be an animation-list; any other drawable throws a
        // ClassCastException here.
        AnimationDrawable svgAnimation = (AnimationDrawable) imageview.getDrawable();
        svgAnimation.start();
    }

    // ---------------------------------------------------------------- 声音

    /**
     * 播放地址音频：http 地址、本地文件，或以 / 开头的服务器相对路径。子类可改用其它播放器。
     */
    public void playSound(String url) {
        playSoundImp(url);
    }

    /**
     * 用 mPlayer 播放地址音频，播完回调 onCompletion(mPlayer)
     */
    public void playSoundImp(String url) {
        // A null or empty address is ignored silently, leaving the current player as it is.
        if (url == null || url.length() == 0) {
            return;
        }
        // The previous address player is released first, so only one address sound plays at a
        // time.
        releasePlayer();
        try {
            String source = url;
            // Addresses starting with "http", and paths to existing files, are used as they are.
            // Anything else is treated as server-relative: "/userWav/a.wav" becomes server +
            // "userWav/a.wav", which joins correctly only if the server address ends with a slash.
            if (!url.startsWith("http") && !new File(url).exists()) {
                // 服务器相对路径，如 /userWav/xx.wav
                String server = TwitterRestClient.server(this);
                source = server + (url.startsWith("/") ? url.substring(1) : url);
            }
            final MediaPlayer player = new MediaPlayer();
            mPlayer = player;
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnCompletionListener(this);
            // prepareAsync returns at once; playback starts in the prepared callback.
            player.setOnPreparedListener(MediaPlayer::start);
            // Returning true marks the error as handled, so MediaPlayer does not also call
            // onCompletion after the failure.
            player.setOnErrorListener((mp, what, extra) -> {
                toast("语音播放失败");
                return true;
            });
            player.setDataSource(source);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 先下载远程音频到缓存目录，再从本地播放（有的机型不能边下边播 wav）
     */
    public void downloadWav(final String url) {
        // The download runs on its own thread because network access is not allowed on the main
        // thread.
        new Thread(() -> {
            File dir = new File(getCacheDir(), "wav");
            // The cache file is named by the MD5 of the URL, so repeat plays of the same address
            // skip the download and play the cached file.
            File file = new File(dir, MD5.GetMD5Code(url) + ".wav");
            try {
                if (!file.exists()) {
                    dir.mkdirs();
                    // Data is written to a .tmp file and renamed only after a full read. An
                    // interrupted download therefore never leaves a partial file under the cached
                    // name, which later plays would trust.
                    File tmp = new File(dir, file.getName() + ".tmp");
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                        byte[] buf = new byte[8192];
                        int n;
                        // read returns -1 at end of stream, which ends the loop.
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                        }
                    } finally {
                        conn.disconnect();
                    }
                    if (!tmp.renameTo(file)) {
                        throw new java.io.IOException("rename failed: " + tmp);
                    }
                }
                final String path = file.getAbsolutePath();
                // Playback goes back to the UI thread and is skipped if the activity has already
                // been destroyed.
                runOnUiThread(() -> {
                    if (!isDestroyed()) {
                        playSoundImp(path);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                toast("当前网络连接质量不佳，语音播放失败。");
            }
        }).start();
    }

    /**
     * 播放 res/raw 音效，可与其它声音重叠
     */
    public void playSound(int rawId) {
        // 0 is never a valid resource id, so it means "no sound".
        if (rawId == 0) {
            return;
        }
        try {
            MediaPlayer player = MediaPlayer.create(this, rawId);
            // MediaPlayer.create returns null when the resource cannot be prepared; in that case
            // nothing is added or played.
            if (player == null) {
                return;
            }
            effectPlayers.add(player);
            player.setOnCompletionListener(mp -> {
                effectPlayers.remove(mp);
                mp.release();
            });
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 循环播放背景音乐（替换正在放的背景音乐）
     */
    public void playBackSound(int rawId) {
        // Any current background music is stopped and released first, so at most one background
        // track plays.
        pauseBackSound();
        try {
            backPlayer = MediaPlayer.create(this, rawId);
            if (backPlayer != null) {
                backPlayer.setLooping(true);
                backPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止背景音乐（再次 playBackSound 重新开始）
     */
    public void pauseBackSound() {
        if (backPlayer != null) {
            try {
                backPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The player is released even if stop threw, and the field is cleared so that a second
            // call does nothing.
            backPlayer.release();
            backPlayer = null;
        }
    }

    /**
     * 停止所有声音：地址音频、音效、背景音乐和录音回放
     */
    public void pauseAllSounds() {
        releasePlayer();
        // The loop works on a copy because completion listeners also remove entries; the list is
        // cleared afterwards.
        for (MediaPlayer player : new ArrayList<>(effectPlayers)) {
            player.release();
        }
        effectPlayers.clear();
        pauseBackSound();
        // Clearing audioTrack ends the PCM worker's loop, and the worker then posts
        // onAudioTrackCompletion.
        stopAudioTrack();
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            try {
                mPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mPlayer = null;
        }
    }

    /**
     * 播放器播完（子类按播放器判断是哪一个）
     */
    @Override
    public void onCompletion(MediaPlayer player) {
    }

    /**
     * playPcm 的回放结束（播完或被停止）时在主线程调用
     */
    public void onAudioTrackCompletion() {
    }

    /**
     * 回放录音 PCM 文件（16 kHz、单声道、16 位），结束后回调 onAudioTrackCompletion
     */
    public void playPcm(final String path) {
        stopAudioTrack();
        // The buffer is the platform minimum for 16 kHz mono 16-bit audio, but at least 4096
        // bytes. 4096 bytes is 2048 samples, about 128 ms of sound.
        final int bufferSize = Math.max(AudioTrack.getMinBufferSize(16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT), 4096);
        final AudioTrack track;
        try {
            track = new AudioTrack(AudioManager.STREAM_MUSIC, 16000, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
        } catch (Exception e) {
            e.printStackTrace();
            // A track that cannot be created still reports completion, so callers waiting for the
            // callback are not left waiting.
            mainHandler.post(this::onAudioTrackCompletion);
            return;
        }
        // Every pass of the worker loop checks that audioTrack is still this track. stopAudioTrack
        // or a later playPcm changes the field, and the loop then ends after its current write.
        audioTrack = track;
        new Thread(() -> {
            try (InputStream in = new FileInputStream(path)) {
                track.play();
                byte[] buf = new byte[bufferSize];
                int n;
                // The file is read as raw PCM with no header handling, and in stream mode each
                // write blocks until the track takes the data.
                while (audioTrack == track && (n = in.read(buf)) > 0) {
                    track.write(buf, 0, n);
                }
                // stop is called only when the file played to its end; in stream mode it lets the
                // buffered data finish. When stopped from outside, pause and flush have already
                // discarded the buffer.
                if (audioTrack == track) {
                    track.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The field is cleared only if it still holds this track, so a newer playback
                // started meanwhile is left in place. The lock is the same one stopAudioTrack
                // holds.
                synchronized (ParentActivity.this) {
                    if (audioTrack == track) {
                        audioTrack = null;
                    }
                }
                track.release();
                // Completion is posted whether the file ended, was stopped or failed, but is
                // skipped if the activity has been destroyed.
                mainHandler.post(() -> {
                    if (!isDestroyed()) {
                        onAudioTrackCompletion();
                    }
                });
            }
        }).start();
    }

    private synchronized void stopAudioTrack() {
        AudioTrack track = audioTrack;
        audioTrack = null;
        if (track != null) {
            try {
                // Pause and flush drop the queued audio at once. The track itself is released by
                // its worker thread after its loop ends.
                track.pause();
                track.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // ---------------------------------------------------------------- 文字与图片

    /**
     * 把文字画成透明底的图片。给了视图时图片与视图同大小（文字居中、尽量大），
     * 否则按文字大小。同时把 bitmapWidth/bitmapHeight 设为图片尺寸。
     */
    public Bitmap textAsBitmap(View view, String text, int color) {
        if (text == null) {
            text = "";
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(mtypeface);
        paint.setColor(color);
        int w = 0, h = 0;
        if (view != null) {
            // Before layout, getWidth is 0 and the layout params are used instead. MATCH_PARENT
            // and WRAP_CONTENT are negative there, so they also fall through to the size-from-text
            // branch.
            w = view.getWidth() > 0 ? view.getWidth() : (view.getLayoutParams() != null ? view.getLayoutParams().width : 0);
            h = view.getHeight() > 0 ? view.getHeight() : (view.getLayoutParams() != null ? view.getLayoutParams().height : 0);
        }
        float size;
        if (w > 0 && h > 0) {
            // The font size is the smaller of 80% of the view height and the size that fits the
            // text into 90% of the view width.
            size = Math.min(h * 0.8f, getMaxtTextsize(text, (int) (w * 0.9f)));
        } else {
            // Without a usable view size, the text is drawn at 60 dp. The image is the text width
            // plus 10 dp wide and 1.3 times the font size tall.
            size = dip2px(this, 60);
            paint.setTextSize(size);
            w = (int) Math.ceil(paint.measureText(text)) + dip2px(this, 10);
            h = (int) Math.ceil(size * 1.3f);
        }
        paint.setTextSize(size);
        paint.setTextAlign(Paint.Align.CENTER);
        // Both sides are at least 1 because Bitmap.createBitmap rejects zero sizes, for example
        // for empty text.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The baseline is set so the glyphs sit vertically centered: with an ascent of -80 and a
        // descent of 20, it lies at h/2 + 30.
        canvas.drawText(text, w / 2f, h / 2f - (fm.ascent + fm.descent) / 2, paint);
        // The stored dimensions follow the bitmap just made, so later comparisons scale to the
        // standard image's size.
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        return bitmap;
    }

    /**
     * 按顺序横排拼接图片：每张占自己的宽度，只画序号在 indexes 中的，其余位置留空
     */
    public Bitmap connectImage(List<Bitmap> bitmaps, List<Integer> indexes, int width, int height) {
        // The default canvas is as wide as all bitmaps together and as tall as the tallest.
        int total = 0, maxH = 0;
        for (Bitmap b : bitmaps) {
            total += b.getWidth();
            maxH = Math.max(maxH, b.getHeight());
        }
        // A width or height of 0 or less means "use the computed size". The result is at least 1x1
        // and is clipped if a given size is smaller than the content.
        Bitmap result = Bitmap.createBitmap(Math.max(width > 0 ? width : total, 1), Math.max(height > 0 ? height : maxH, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        int x = 0;
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap b = bitmaps.get(i);
            // x advances for every bitmap, drawn or not. With widths 50, 60, 70 and indexes [0,
            // 2], images are drawn at x=0 and x=110, leaving a 60-pixel gap.
            if (indexes.contains(i)) {
                canvas.drawBitmap(b, x, 0, null);
            }
            x += b.getWidth();
        }
        return result;
    }

    /**
     * 文字在给定宽度内单行放下时的最大字号（像素）
     */
    public float getMaxtTextsize(String text, int width) {
        Paint paint = new Paint();
        paint.setTypeface(mtypeface);
        // Text width grows linearly with font size, so the text is measured once at size 100 and
        // scaled. Text 400 px wide at size 100 fits a 200 px width at size 100 × 200 / 400 = 50.
        paint.setTextSize(100);
        float w = text == null ? 0 : paint.measureText(text);
        if (w <= 0) {
            // For null or empty text, whose measured width is 0, the result is width divided by
            // the character count, with the count at least 1.
            return width / (float) Math.max(1, text == null ? 1 : text.length());
        }
        return 100 * width / w;
    }

    /**
     * 去掉标点后的字数
     */
    public int lengthWithoutPunctuation(String text) {
        // \p{P} is the Unicode punctuation category, so Chinese full-width punctuation is removed
        // too; spaces and other symbols still count.
        return text == null ? 0 : text.replaceAll("\\p{P}", "").length();
    }

    /**
     * 两个字符串按字符编辑距离的相似度（0..1，1 为相同）
     */
    public double levenshtein(String a, String b) {
        // Null strings count as empty, and both sides are trimmed before comparing, so leading or
        // trailing spaces do not lower the score.
        return Levenshtein.similarity(a == null ? "" : a.trim(), b == null ? "" : b.trim());
    }

    /**
     * 视图在屏幕上的位置和大小
     */
    public CGRect getFrame(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The position comes from getLocationOnScreen, so it is in screen coordinates, including
        // any status-bar offset, and not relative to the parent.
        return new CGRect(location[0], location[1], view.getWidth(), view.getHeight(), view);
    }
}

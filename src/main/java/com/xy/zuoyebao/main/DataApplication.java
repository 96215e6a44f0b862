/*
 * Sets up the app-wide services when the process starts and keeps shared state in several private
 * SharedPreferences files: "currentUser", "set", "unfinished", "studentSoundsTempPathListData" and
 * "uploadServerLogs". onCreate first registers the static instance, then prepares the preferences
 * helper, player, image loader and OSS client, and finally posts the first message that starts the
 * recurring upload loop in mHandler. Recordings are queued with setStudentSoundsTempPathListData,
 * keyed by objectKey. submitAudioFile reads that queue and uploads each file to OSS. On success it
 * removes the entry and deletes the recording files. On failure it stores a LogDTO, keyed by the
 * wav path, in "uploadServerLogs".
 */
package com.xy.zuoyebao.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.solsavio.paintboard.ffsdk.VCInitializer;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.xy.player.SPlayer;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.MIUIUtils;
import com.xy.zuoyebao.annex.UUIDS;
import com.xy.zuoyebao.annex.util.SPUtils;
import com.xy.zuoyebao.work.StudentSoundsTempPath;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用 Application，保存全局数据并定时上传本地录音
 */
public class DataApplication extends Application {

    /**
     * Stays false until onCreate sets it from MIUIUtils.isMI6().
     */
    public boolean isMI6 = false;

    /**
     * Built by initOSS during onCreate. submitAudioFile reads this field directly, while getOss
     * rebuilds it if it is null.
     */
    private OSSClient oss;

    // 是否在 注册界面返回
    private Boolean backFromRegist=false;
    // 版本号
    private String version;
    //渠道ID
    private static String channelId;

    /**
     * Assigned at the start of onCreate, so getContext returns null before the Application has
     * been created.
     */
    private static DataApplication mAppApplication;

    // 当前所选公司
    public int currentCompanyId=0;
    // 当前所选公司 下的项目 数据
    public JSONArray currentProjectList=new JSONArray();
    // 当前所选公司 下的设备 数据
    public JSONArray currentEquipmentList=new JSONArray();
    // 当前所选公司 下的员工 数据
    public JSONArray currentEmployeeList=new JSONArray();
    // 公司->项目列表数据 中 当前选中的 项目缓存 key
    public String currentProjectListKey;

    // 每 8 秒在后台线程中尝试上传一次本地录音
    private Handler mHandler = new Handler() {
        // Only what == 1 is handled. Each message starts a new worker thread that runs one upload
        // pass and then posts the next message 8000 ms later. The next pass is therefore scheduled
        // only after submitAudioFile returns. Because submitAudioFile catches its own exceptions,
        // a failed pass does not stop the loop.
        @Override
        public void handleMessage(Message msg) 		{
            super.handleMessage(msg);
            if(msg.what==1){
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Thread.currentThread().getName();
                        submitAudioFile();
                        // It is fine to post from the worker thread: the message is delivered on
                        // the looper thread mHandler was created on, and that thread then starts a
                        // fresh worker.
                        Message message = mHandler.obtainMessage(1);
                        mHandler.sendMessageDelayed(message, 8000L);
                    }
                }).start();
            }
        }
    };

    /**
     * The order matters. mAppApplication is set first so getContext works for everything called
     * later. initOSS must run before the first message is posted, because submitAudioFile uses the
     * oss field without a null check.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mAppApplication = this;
        String pkgName = getPackageName();
        isMI6 = MIUIUtils.isMI6();
        SPUtils.getInstance().init(this);
        try {
            // If the package lookup fails, the exception is only printed and version stays null.
            String vn = getPackageManager().getPackageInfo(pkgName, 0).versionName;
            setVersion(vn);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        SPlayer.init(this);
        // The player uses its cache, but the cache is cleared on every process start, so cached
        // media does not survive a restart.
        SPlayer.instance().useWakeMode(false).useWifiLock(false).setUseCache(true);
        SPlayer.instance().clearCache();
        initImageLoader(getApplicationContext());
        try {
            // Any exception from the id check is caught, so startup continues without it.
            UUIDS.buidleID(this).check();
        }catch (Exception e){
            e.printStackTrace();
        }
        // 初始化 阿里OSS
        initOSS();
        Message message = mHandler.obtainMessage(1);
        // A zero delay runs the first upload pass as soon as the main looper processes the message
        // after onCreate returns.
        mHandler.sendMessageDelayed(message, 0L);

        VCInitializer.init(this,R.string.app_name,R.mipmap.ic_launcher);
    }
    /**
     * 解决 android P 弹出 使用了反射警告的问题
     */
    private void closeAndroidPDialog(){
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 初始化 OSS
     */
    private void initOSS(){
        // The endpoint comes from the "set" preferences when present, otherwise from
        // R.string.oss_endpoint. The same endpoint's host is then passed to setIpWithHeader.
        String endpoint = getOssEndpoint();

        OSSPlainTextAKSKCredentialProvider credentialProvider=new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID","YOUR_ACCESS_KEY_SECRET");
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(8); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        conf.setIpWithHeader(android.net.Uri.parse(endpoint).getHost()); // 地址为 IP 时请求头 Host 用它

        // Built with the application context, so the client does not hold a reference to any
        // Activity.
        oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider,conf);
    }
    /**
     * OSS 地址：设置项 ossEndpoint，默认 R.string.oss_endpoint（本机）
     */
    public String getOssEndpoint() {
        // Only a missing key falls back to the resource default. Any stored value, once saved with
        // setSharedPreferencesValue, takes precedence.
        String endpoint = getSharedPreferencesValue("ossEndpoint");
        return endpoint == null ? getString(R.string.oss_endpoint) : endpoint;
    }

    /**
     * 网络检测（ping）的目标：设置项 pingHost，默认 R.string.ping_host（本机）
     */
    public String getPingHost() {
        // Same lookup as getOssEndpoint, using key "pingHost" and R.string.ping_host as the
        // fallback.
        String host = getSharedPreferencesValue("pingHost");
        return host == null ? getString(R.string.ping_host) : host;
    }

    /**
     * 获取OSS
     * @return OSSClient
     */
    public OSSClient getOss() {
        // Recreates the client lazily if the field is null, so callers of this getter always
        // receive a built client.
        if(oss != null){
            return oss;
        }else{
            initOSS();
            return oss;
        }
    }

    /**
     * 获取sharedPreferences中保存的当前User
     *
     * @return JSONObject user
     */
    public JSONObject getUser_2() {
        // Returns null in two cases: no user has been saved, or the stored text is not valid JSON
        // (the JSONException is printed).
        try {
            SharedPreferences sharedPreferences = this.getSharedPreferences("currentUser", Activity.MODE_PRIVATE);
            if (sharedPreferences.getString("user", null) != null) {
                return new JSONObject(sharedPreferences.getString("user", null));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 设置当前用户
     *
     */
    public void setUser(JSONObject ueser) {
        // Stores the whole user JSON plus its "token" separately. If the object has no "token"
        // key, getString throws before commit, so nothing at all is saved. A null argument throws
        // NullPointerException to the caller, because only JSONException is caught.
        try {
            SharedPreferences sharedPreferences = this.getSharedPreferences("currentUser", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("user", ueser.toString());
            editor.putString("token", ueser.getString("token"));
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 删除当前用户
     *
     */
    public void removeUser() {
        // Clears the entire "currentUser" file, removing both the user and the token in one
        // commit.
        try {
            SharedPreferences sharedPreferences = this.getSharedPreferences("currentUser", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.clear();
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取token
     *
     * @return String token
     */
    public String getToken() {
        // The token is returned only while a user record exists. With no user the result is "".
        // With a user but no token key the result is null.
        SharedPreferences sharedPreferences = this.getSharedPreferences("currentUser", Activity.MODE_PRIVATE);
        if (sharedPreferences.getString("user", null) != null) {
            return sharedPreferences.getString("token", null);
        } else {
            return "";
        }
    }

    /**
     * 获取本地配置(sharedPreferences)
     * @param key
     * @return
     */
    public String getSharedPreferencesValue(String key) {
        // Reads app settings from the "set" file. A key that was never written returns null.
        SharedPreferences sharedPreferences = this.getSharedPreferences("set", Activity.MODE_PRIVATE);
        return sharedPreferences.getString(key, null);
    }

    /**
     * 设置本地配置(sharedPreferences)
     * @param key
     * @param value
     */
    public void setSharedPreferencesValue(String key, String value) {
        // commit writes synchronously on the calling thread, so the value is on disk when this
        // method returns.
        SharedPreferences sharedPreferences = this.getSharedPreferences("set", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 设置mock未完成的试题(sharedPreferences)
     * @param mockId
     * @param questions
     * @param questionIndex
     * @param errorQuestions
     */
    public void setUnfinished(Integer mockId, JSONArray questions, Integer questionIndex, JSONArray errorQuestions) {
        // Each mock's progress is stored under String.valueOf(mockId). For example, mockId 12 is
        // stored under key "12", and a later call with the same id overwrites it. Under org.json,
        // putting a null value omits that field.
        try {
            SharedPreferences sharedPreferences = this.getSharedPreferences("unfinished", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            JSONObject unfinishedMock = new JSONObject();
            unfinishedMock.put("questionIndex", questionIndex);
            unfinishedMock.put("questions", questions);
            unfinishedMock.put("errorQuestions", errorQuestions);
            editor.putString(String.valueOf(mockId), unfinishedMock.toString());
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 设置mock未完成的试题(sharedPreferences)
     * @param mockId
     * @param questions
     * @param questionIndex
     * @param errorQuestions
     */
    public void setUnfinished(Integer mockId, JSONArray questions, Integer questionIndex, JSONArray errorQuestions, List<StudentSoundsTempPath> studentSoundsTempPathList) {
        // Same as the four-argument version, but also stores the recording list. The list is
        // stored as a fastjson string inside the JSON object, so readers must parse that string a
        // second time to get the list back.
        try {
            SharedPreferences sharedPreferences = this.getSharedPreferences("unfinished", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            JSONObject unfinishedMock = new JSONObject();
            unfinishedMock.put("questionIndex", questionIndex);
            unfinishedMock.put("questions", questions);
            unfinishedMock.put("errorQuestions", errorQuestions);
            unfinishedMock.put("studentSoundsTempPathList", JSON.toJSONString(studentSoundsTempPathList));
            JSON.toJSONString(studentSoundsTempPathList);
            editor.putString(String.valueOf(mockId), unfinishedMock.toString());
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取mock未完成的试题(sharedPreferences)
     * @param mockId
     */
    public JSONObject getUnfinished(Integer mockId) {
        // Returns null when no record exists for the id or when the stored text fails to parse.
        try {
            SharedPreferences sharedPreferences = this.getSharedPreferences("unfinished", Activity.MODE_PRIVATE);
            if (sharedPreferences.getString(String.valueOf(mockId), null) != null) {
                return new JSONObject(sharedPreferences.getString(String.valueOf(mockId), null));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 删除mock未完成的试题(sharedPreferences)
     * @param mockId
     */
    public void removeUnfinished(Integer mockId) {
        // Commits only if the key exists, so removing an unknown id writes nothing.
        try {
            SharedPreferences sharedPreferences = this.getSharedPreferences("unfinished", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (sharedPreferences.getString(String.valueOf(mockId),null) != null) {
                editor.remove(String.valueOf(mockId));
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 删除mock所有未完成的试题(sharedPreferences)
     */
    public void removeAllUnfinished() {
        // Clears progress for every mock at once.
        try {
            SharedPreferences sharedPreferences = this.getSharedPreferences("unfinished", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.clear();
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化ImageLoader
     *
     * @param context
     */
    public static void initImageLoader(Context context) {
        // Thread priority is Thread.NORM_PRIORITY - 2, which is 5 - 2 = 3. Disk cache files are
        // named by an MD5 of the image URI. Only one size of each image is kept in memory.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 设置缓存大小50M
        config.diskCacheSize(50 * 1024 * 1024);
        // LIFO means the most recently requested image loads first, which favours what was just
        // scrolled into view.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        // 开启调试
        config.writeDebugLogs();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config.build());
    }

    /**
     * 获取上下文
     *
     * @return Context
     */
    public static Context getContext() {
        // Returns the Application instance set in onCreate, as a Context usable without an
        // Activity.
        return mAppApplication;
    }

    public Boolean getBackFromRegist(){
        return backFromRegist;
    }
    public void setBackFromRegist(Boolean ifback){
        backFromRegist=ifback;
    }

    public void setVersion(String str){
        version=str;
    }

    /**
     * channelId is static, so it is set through the static setter and shared independent of the
     * instance; it is null until set.
     */
    public String getChannelId(){
        return channelId;
    }

    public String getVersion(){
        return version;
    }

    public static void setChannelId(String str){
        channelId=str;
    }

    /**
     * 本地SP 保存 录音上传数据（StudentSoundsTempPath对象）
     * OSS上传成功后删除本地录音，并去除本地SP中StudentSoundsTempPath数据
     */
    public void setStudentSoundsTempPathListData(StudentSoundsTempPath studentSoundsTempPath) {
        // Entries are keyed by objectKey, so queueing a second recording with the same objectKey
        // replaces the first. Each value is a fastjson string, which submitAudioFile casts back to
        // String.
        try {
            String key = "studentSoundsTempPathListData";
            SharedPreferences sharedPreferences = this.getSharedPreferences(key, Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(studentSoundsTempPath.objectKey, JSON.toJSONString(studentSoundsTempPath));
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取多个 StudentSoundsTempPath 对象
     * @return
     */
    public Map<String, ?> getStudentSoundsTempPathListData() {
        // Returns everything in the queue file as objectKey to JSON string; it is an empty map
        // when nothing is queued. Null is returned only if an exception is caught. Callers should
        // treat the map as read-only.
        try {
            String key = "studentSoundsTempPathListData";
            SharedPreferences sharedPreferences = this.getSharedPreferences(key, Activity.MODE_PRIVATE);

            if (sharedPreferences.getAll() != null) {
                Map<String, ?> map = (Map<String, ?>)sharedPreferences.getAll();
                return map;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * objectKey 删除某一条 StudentSoundsTempPath 数据
     * @param objectKey
     */
    public void removeStudentSoundsTempPathListData(String objectKey) {
        // Commits only when the key is present.
        try {
            String key = "studentSoundsTempPathListData";
            SharedPreferences sharedPreferences = this.getSharedPreferences(key, Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (sharedPreferences.getString(objectKey,null) != null) {
                editor.remove(objectKey);
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传录音到OSS
     */
    public void submitAudioFile() {
        // Runs on the worker thread started by mHandler. Each queued JSON string is parsed back
        // into a StudentSoundsTempPath. An exception anywhere in the loop is caught by the outer
        // handler and ends the pass. Entries not yet reached stay queued and are retried 8 seconds
        // later.
        try {
            Map<String, ?> all = getStudentSoundsTempPathListData();
            Iterator<? extends Map.Entry<String, ?>> iterator = all.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String,?> next = iterator.next();
                final StudentSoundsTempPath item = JSON.parseObject((String) next.getValue(), new TypeReference<StudentSoundsTempPath>() { });


                File file = new File(item.getWavPath());
                // If the recording file no longer exists, its entry is dropped without any upload,
                // so the queue cannot keep entries that can never succeed.
                if (!file.exists()) {
                    removeStudentSoundsTempPathListData(item.objectKey);
                    continue;
                }

                // 构造上传请求
                PutObjectRequest put = new PutObjectRequest("tttxspeech", item.objectKey, item.wavPath);
                try {
                    oss.putObject(put);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Set after the synchronous call, so progress is reported only for the
                // asynchronous request below.
                put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                        Log.e("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                    }
                });

                // Callbacks run later, possibly after the loop has moved on; item is final, so
                // each callback sees its own entry. The entry stays queued until onSuccess, so a
                // failed upload is tried again on a later pass.
                oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        Log.e("PutObject", "UploadSuccess");
                        Log.e("ETag", result.getETag());
                        Log.e("RequestId", result.getRequestId());
                        try {
                            // Removes the queue entry before deleting the files. Both steps share
                            // one try block, so if removal throws, the files are kept.
                            removeStudentSoundsTempPathListData(item.objectKey);
                            deleteSubmitAndioFile(item.getWavPath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        // 请求异常
                        if (clientExcepion != null) {
                            // 本地异常如网络异常等
                            clientExcepion.printStackTrace();
                        }
                        if (serviceException != null) {
                            // 服务异常
                            Log.e("ErrorCode", serviceException.getErrorCode());
                            Log.e("RequestId", serviceException.getRequestId());
                            Log.e("HostId", serviceException.getHostId());
                            Log.e("RawMessage", serviceException.getRawMessage());
                        }
                        // 请求异常相关日志信息保存到本地，待上传到server
                        try {
                            // If no user is saved, getUser_2 returns null and user.getString
                            // throws. The catch below absorbs this, so no log is stored. Device 2
                            // and type 0 are passed to LogDTO unchanged.
                            JSONObject user = getUser_2();
                            LogDTO logDTO = new LogDTO();
                            logDTO.setDevice(2);
                            logDTO.setType(0);
                            logDTO.setTelephone(user.getString("telephone"));
                            // Keying the log by wav path means repeated failures for the same
                            // recording keep only the first log, because setUploadServerLogs skips
                            // existing keys.
                            logDTO.setLogMapKey(item.getWavPath());
                            if (clientExcepion != null) {
                                logDTO.setContent(LogDTO.ossUploadError(user.getString("telephone"), clientExcepion.getMessage(), getContext()));
                            }
                            // When both exceptions are present, the service message overwrites the
                            // client message as the content.
                            if (serviceException != null) {
                                logDTO.setContent(LogDTO.ossUploadError(user.getString("telephone"), serviceException.getMessage(), getContext()));
                            }
                            setUploadServerLogs(logDTO);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes indices 0 to 2 of both pcm and wav variants next to the given wav, six paths in
     * total. For example, "/a/q5_r1.wav" becomes "/a/q5_r0.pcm", "/a/q5_r0.wav", and so on up to
     * r2. The regex "." matches any character, and only the first match in the path is replaced.
     * If nothing matches, the unchanged path is tried six times, which deletes just that one file.
     */
    public void deleteSubmitAndioFile(String audioPath) {
        try {
            if (audioPath != null && audioPath.length() > 0) {
                for (int i = 0; i < 3; i++) {
                    String pcmPath = audioPath.replaceFirst("r[0-9]*.wav", "r" + i + ".pcm");
                    String wavPath = audioPath.replaceFirst("r[0-9]*.wav", "r" + i + ".wav");
                    deleteSubmitAndioFileOnlyFile(pcmPath);
                    deleteSubmitAndioFileOnlyFile(wavPath);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks for existence first, so missing files are skipped quietly. Errors are printed, never
     * thrown.
     */
    public void deleteSubmitAndioFileOnlyFile(String audioPath) {
        try {
            File file = new File(audioPath);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存上传服务器标记日志
     * @param logDTO
     */
    public void setUploadServerLogs(LogDTO logDTO) {
        // Keeps only the first log per logMapKey. Later logs with the same key are ignored until
        // removeUploadServerLogs deletes it.
        try {
            String key = "uploadServerLogs";
            SharedPreferences sharedPreferences = this.getSharedPreferences(key, Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if(sharedPreferences.getString(logDTO.getLogMapKey(), null) == null){
                editor.putString(logDTO.getLogMapKey(), JSON.toJSONString(logDTO));
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取上传服务器标记日志
     */
    public Map<String, ?> getUploadServerLogs() {
        // Returns every stored log as key to fastjson string. Null is returned only if an
        // exception is caught.
        try {
            String key = "uploadServerLogs";
            SharedPreferences sharedPreferences = this.getSharedPreferences(key, Activity.MODE_PRIVATE);

            if (sharedPreferences.getAll() != null) {
                Map<String, ?> map = (Map<String, ?>)sharedPreferences.getAll();
                return map;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除上传服务器标记日志
     * @param logMapKey
     */
    public void removeUploadServerLogs(String logMapKey) {
        // Commits only when the key exists, so a log can be removed after it has been sent.
        try {
            String key = "uploadServerLogs";
            SharedPreferences sharedPreferences = this.getSharedPreferences(key, Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (sharedPreferences.getString(logMapKey, null) != null) {
                editor.remove(logMapKey);
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MultiDex.install must run after super.attachBaseContext, once the base context exists, and
     * before onCreate, so classes in secondary dex files load when onCreate needs them.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}

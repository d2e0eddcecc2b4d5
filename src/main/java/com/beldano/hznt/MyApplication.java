/*
 * Application class that sets up shared services and keeps process-wide state for the rest of the
 * app. onCreate initialises and opens the local cache databases. A separate init() call later sets
 * up the chat SDK, the native media and live show SDK, OSS uploads, the image loader and
 * third-party login. The static fields hold state that screens share: the logged-in user (kept in
 * memory and in shared preferences), location, card flags, OSS settings and two activity lists.
 * The tracker registered in onCreate keeps openActivities matched to live activities, and
 * finishActivities and removeAllActivity close screens from that list.
 */
package com.beldano.hznt;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.duanqu.qupai.jni.ApplicationGlue;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.beldano.hznt.domain.ResourcesConfigObj;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.listener.MyConnectionStatusListener;
import com.beldano.hznt.listener.MyConversationBehaviorListener;
import com.beldano.hznt.listener.MyConversationListBehaviorListener;
import com.beldano.hznt.listener.MyReceiveMessageListener;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.entity.LoginUserEntity;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.hznt.ui.fragment.CardHolderFragment;
import com.beldano.hznt.ui.rong.CustomizeMessage;
import com.beldano.hznt.ui.rong.CustomizeMessageItemProvider;
import com.beldano.hznt.ui.rong.MyExtensionModule;
import com.beldano.hznt.ui.rong.MyImageMessageItemProvider;
import com.beldano.hznt.ui.rong.MyTextMessageItemProvider;
import com.beldano.hznt.ui.rong.MyVoiceMessageItemProvider;
import com.beldano.hznt.utils.LocationUtils;
import com.beldano.liveshow.model.SMGLive;
import com.beldano.liveshow.ui.request.HttpRequest;
import com.beldano.liveshow.utils.ConstsUtils;
import com.beldano.myutil.MyUtil;
import com.beldano.myutil.db.AdBlacklistManager;
import com.beldano.myutil.db.CallHistoryManager;
import com.beldano.myutil.db.ContactDataManager;
import com.beldano.myutil.util.DbOperateUtils;
import com.beldano.hznt.utils.db.CatInfoManager;
import com.beldano.hznt.utils.db.MyCardGroupManager;
import com.beldano.hznt.utils.db.MyCardManager;
import com.beldano.hznt.utils.db.MyOwnerCardManager;
import com.beldano.myutil.request.RequestConst;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.SharePreferenceUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.img.util.ImageUrl;
import com.beldano.myutil.system.ossutils.OSSConst;
import com.beldano.thirdlogin.ThirdLoginInit;
import com.renroza.application.Init;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyApplication extends com.beldano.myutil.MyAPP {

    /**
     * Assigned in onCreate, so getInstance returns null until then. init, initOSS, getUserInfo,
     * setUserInfo and getAppVersion all read it.
     */
    private static MyApplication mApplication;

    // 是否处于测试版本,正式方式请改为false
    public static final boolean TEST_VERSION = false;


    public static final String USER_INFO_FILE_NAME = "user_info";

    /**
     * Holds only screens passed to addActivity and removeActivity. removeAllActivity clears it but
     * finishes screens through openActivities, which also covers activities that do not extend
     * BaseActivity.
     */
    public static List<BaseActivity> activities = new ArrayList<BaseActivity>();
    /**
     * In-memory copy of the stored login. getUserInfo loads it lazily and setUserInfo replaces it.
     */
    private static LoginUserEntity userInfo;
    /**
     * Only setIsLogin assigns this, and it copies the same value into SMGLive.isLogin and
     * RequestConst.isLogin so all three stay equal.
     */
    private static boolean isLogin = false;

    /**
     * The location fields are public and written from outside this class. province, city and
     * district start as empty strings, not null.
     */
    public static double latitude;
    public static double longitude;
    public static String province = "";
    public static String city = "";
    public static String district = "";

    public static boolean have_card = false;//标识是否有集名片
    public static Map<String, String> add_card_content = new HashMap<String, String>();
    public static int my_card_id;//本人集名片的id
    /**
     * Instance field, so callers reach it through getInstance(). Only setTopActivity changes it,
     * and nothing here clears it when that activity is destroyed.
     */
    private BaseActivity top_activity;//栈顶activity

    public static String rong_type = "";
    public static String extra = "";

    // OSS参数
    public static String endpoint;
    /**
     * These OSS fields stay null until initOSS runs from init().
     */
    public static String ossFileUrlHost;
    public static String bucket;
    public static String accessKeyId;
    public static String accessKeySecret;
    /**
     * Built by initOSS, so getOSS returns null before init() has run.
     */
    private static OSS oss;

    // 资源页的tab和排序配置缓存
    public static List<ResourcesConfigObj.DataBean.ListBean.ItemsBean> resourcesTabs;
    public static List<ResourcesConfigObj.DataBean.ListBean.ItemsBean> resourcesSorts;

    /**
     * Instance state read through getInstance(). Only setIsConnectVoip changes it.
     */
    private boolean isConnectVoip = false;//VOIP是否已连接

    // 所有未销毁的界面(包括不继承BaseActivity的聊天界面)
    private static final List<Activity> openActivities = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        // Runs before super.onCreate() and before mApplication is assigned.
        Init.startService(this);
        super.onCreate();
        mApplication = this;
        // Registered in Application.onCreate, which runs before any activity is created, so
        // openActivities sees every activity from the first one.
        registerActivityLifecycleCallbacks(activityTracker);
        MyUtil.init(mApplication);
        Init.init();
        // 本地缓存数据库：各缓存管理先 init 再 openDB，之后 getInstance 才可用
        CallHistoryManager.init(mApplication);
        CallHistoryManager.getInstance().openDB();
        ContactDataManager.init(mApplication);
        ContactDataManager.getInstance().openDB();
        MyOwnerCardManager.init(mApplication);
        MyOwnerCardManager.getInstance().openDB();
        MyCardManager.init(mApplication);
        MyCardManager.getInstance().openDB();
        MyCardGroupManager.init(mApplication);
        MyCardGroupManager.getInstance().openDB();
        CatInfoManager.init(mApplication);
        CatInfoManager.getInstance().openDB();
        DbOperateUtils.init(mApplication);
        // This manager does both steps in a single call.
        AdBlacklistManager.initAndOpen(mApplication);
    }

    /**
     * onCreate does not call this, so these SDKs stay uninitialised until a caller runs init(),
     * and that must happen after onCreate has set mApplication. A second call repeats every
     * registration.
     */
    public static void init() {
        RongIM.init(getInstance());
        RongIM.setConversationListBehaviorListener(new MyConversationListBehaviorListener());//设置开始聊天界面与聊天列表界面的点击事件
        RongIM.setConversationBehaviorListener(new MyConversationBehaviorListener());//会话界面点击头像
        RongIM.setConnectionStatusListener(new MyConnectionStatusListener(new MyConnectionStatusListener.MyConnectionStatusHandler()));
        // 参加注册自定义消息类型
        RongIM.registerMessageType(CustomizeMessage.class);
        // Runs after RongIM.init. setMyExtensionModule changes nothing unless a
        // DefaultExtensionModule is already registered at that point.
        setMyExtensionModule();
        RongIM.getInstance().registerMessageTemplate(new CustomizeMessageItemProvider());
        RongIM.getInstance().registerMessageTemplate(new MyVoiceMessageItemProvider(MyApplication.getInstance()));
        RongIM.getInstance().registerMessageTemplate(new MyTextMessageItemProvider());
        RongIM.getInstance().registerMessageTemplate(new MyImageMessageItemProvider());
        RongIM.setOnReceiveMessageListener(new MyReceiveMessageListener());//消息到达监听器
        initAliyun();
        // Log output is switched on regardless of the build flag, while the toast switch below
        // follows TEST_VERSION.
        LogUtil.outputLog(true);
        ToastUtils.openToast(MyApplication.getInstance(), TEST_VERSION);
        // initOSS also sets ImageUrl.IMAGEHOST, and the assignment below sets the same value again
        // afterwards.
        initOSS();
        initImageLook();
        ThirdLoginInit.init(getInstance(), TEST_VERSION, TEST_VERSION);
        solveSanXingOOM();//解决连三星手机操作相册会出现OOM的bug
        // Copies the app's hosts into the live show module's HttpRequest, so both modules use the
        // same server and image host.
        HttpRequest.DOMAIN_NAME = UrlEntity.HOST;
        HttpRequest.IMAGEHOST = UrlEntity.IMAGEHOST;
        ImageUrl.IMAGEHOST = UrlEntity.IMAGEHOST;
        LocationUtils.getLocation();//获取地理位置
    }

    public void setTopActivity(BaseActivity activity) {
        top_activity = activity;
    }

    public BaseActivity getTopActivity() {
        return top_activity;
    }

    /**
     * 解决连三星手机操作相册会出现OOM的bug
     */
    private static void solveSanXingOOM() {
        // Uses reflection to look a class up by name and call its getInstance(Context) with the
        // application context. If the class or method is missing, or the call fails, the empty
        // catch swallows the exception and nothing else happens.
        try {
            Class<?> cls = Class.forName("android.sec.clipboard.ClipboardUIManager");
            Method m = cls.getDeclaredMethod("getInstance", Context.class);
            m.setAccessible(true);
            m.invoke(null, MyApplication.getInstance());
        } catch (Exception e) {

        }
    }

    /**
     * 替换自定义面板
     */
    public static void setMyExtensionModule() {
        // Replaces only the first DefaultExtensionModule found. If the list is null or has no such
        // module, MyExtensionModule is not registered.
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        if (moduleList != null) {
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            if (defaultModule != null) {
                // The default module is removed first, so the default panel and the custom panel
                // are not both registered.
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                RongExtensionManager.getInstance().registerExtensionModule(new MyExtensionModule());
            }
        }
    }

    /**
     * Sets up the global ImageLoader. Images with a missing or failing URI show the launcher icon,
     * and the disk cache is capped at 50*1024*1024 = 52,428,800 bytes and 100 files.
     */
    private static void initImageLook() {
        //初始化ImageLoader
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_launcher) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.ic_launcher) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(MyApplication.getInstance())
                .defaultDisplayImageOptions(options)
                .discCacheSize(50 * 1024 * 1024) // 缓存到文件目录的文件总大小
                        // 缓存到文件的最大数量
                .discCacheFileCount(100)
                .writeDebugLogs() // Remove for release app
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * 初始化OSS
     */
    public static void initOSS() {
        // The OSS values come from string resources; the hznt.server setting points their host at a local server.
        endpoint = com.beldano.myutil.http.UrlEntity.server(getInstance().getResources().getString(R.string.endpoint));
        ossFileUrlHost = com.beldano.myutil.http.UrlEntity.server(getInstance().getResources().getString(R.string.ossFileUrlHost));
        // bucket and the key pair are used as stored in resources, without the server() rewrite
        // applied to the two hosts above.
        bucket = getInstance().getResources().getString(R.string.bucket);
        accessKeyId = getInstance().getResources().getString(R.string.accessKeyId);
        accessKeySecret = getInstance().getResources().getString(R.string.accessKeySecret);
        // The client keeps these credentials for its whole life. Changing them means calling
        // initOSS again to build a new client.
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        // an endpoint at an address (a local server) is sent its own host and port as the Host header
        conf.setIpWithHeader(java.net.URI.create(endpoint).getAuthority());
        // Replaces any earlier client, and the same client object is then passed to
        // OSSConst.setOss.
        oss = new OSSClient(getInstance(), endpoint, credentialProvider, conf);
        //初始化OSSConst
        OSSConst.setOss(oss, bucket, UrlEntity.UPLOAD_FILE);
        ImageUrl.IMAGEHOST = UrlEntity.IMAGEHOST;
        OSSConst.ossFileUrlHost = ossFileUrlHost;
    }

    public static OSS getOSS() {
        return oss;
    }

    public static MyApplication getInstance() {
        return mApplication;
    }

    /**
     * 服务器配置
     */
    private static void initAliyun() {
        // Loads three native libraries in this order, then starts the media glue and the live show
        // SDK. The key pair comes from manifest meta-data and the business id is fixed.
        try {
            System.loadLibrary("gnustl_shared");
            System.loadLibrary("qupai-media-thirdparty");
            System.loadLibrary("qupai-media-jni");
            ApplicationGlue.initialize(MyApplication.getInstance());
            String accessKeyId = ConstsUtils.getMetaDataForMainfest(MyApplication.getInstance(), "ALIYUN_ACCESS_KEY_ID");
            String accessKeySecret = ConstsUtils.getMetaDataForMainfest(MyApplication.getInstance(), "ALIYUN_ACCESS_KEY_SECRET");
            String businessId = "SMGLive";
            SMGLive.initLiveShow(MyApplication.getInstance(), accessKeyId, accessKeySecret, businessId);
        } catch (Exception e) {
            // An Exception here is only printed, and init() carries on with the rest of its setup.
            e.printStackTrace();
        }
    }


    /**
     * Duplicates are allowed. A screen added twice needs two removeActivity calls, because
     * List.remove drops one occurrence per call.
     */
    public static void addActivity(BaseActivity baseActivity) {
        activities.add(baseActivity);
    }

    public static void removeActivity(BaseActivity baseActivity) {
        activities.remove(baseActivity);
    }

    /**
     * On the first call, loads and parses the login from shared preferences and caches it. Later
     * calls return the cached object even if the stored data changes, until setUserInfo replaces
     * it. While the parse result is null, each call reads preferences again.
     */
    public static LoginUserEntity getUserInfo() {
        if (userInfo == null) {
            String result = SharePreferenceUtil.getSharePreferenceData(mApplication, USER_INFO_FILE_NAME, USER_INFO_FILE_NAME);
            // only the length is logged: the stored data holds the login token
            LogUtil.e("MyApplication", "本地用户登录信息result:" + (result == null ? 0 : result.length()));
            userInfo = ParseJsonEntity.parseJson(result, LoginUserEntity.class);
        }
        return userInfo;
    }

    /**
     * userInfo must not be null. The caller's object is changed in place (head_pic is rewritten
     * through ImageUrl.getUrl) and becomes the cached instance, so later edits to it show up in
     * getUserInfo without being saved. The memory cache and RequestConst.user_id are updated
     * before the preferences file is written.
     */
    public static void setUserInfo(LoginUserEntity userInfo) {
        String head_pic = userInfo.getHead_pic();
        head_pic = com.beldano.hznt.utils.ImageUrl.getUrl(head_pic);
        userInfo.setHead_pic(head_pic);
        String str = JSONObject.toJSONString(userInfo);
        // only the length is logged: the saved data holds the login token
        LogUtil.e("MyApplication", "保存的用户信息:" + str.length());
        MyApplication.userInfo = userInfo;
        RequestConst.user_id = userInfo.getUser_id();
        SharePreferenceUtil.saveSharePreferenceFile(mApplication, USER_INFO_FILE_NAME, USER_INFO_FILE_NAME, str);
    }

    /**
     * Always copies smg_token from the cached userInfo, even when logging out, so userInfo must
     * already be loaded. initKey ensures this through getUserInfo.
     */
    public static void setIsLogin(boolean isLogin) {
        MyApplication.isLogin = isLogin;
        SMGLive.isLogin = isLogin;
        RequestConst.isLogin = isLogin;
        RequestConst.setTokens("smg_token", userInfo.getSmg_token());
    }

    public static boolean isIsLogin() {
        return isLogin;
    }

    private static String app_id = "1";

    /**
     * Writes the five common parameters into the caller's map and returns that same map, so the
     * map must be non-null and mutable. Existing entries with these keys are overwritten.
     */
    public static Map<String, String> getCommonParamMap(Map<String, String> map) {
        map.put("app_id", app_id);
        map.put("app_version", getAppVersion());
        map.put("sdk_version", sdk_version);
        map.put("plat", plat);
        map.put("key", key);
        return map;
    }

    /**
     * Returns the fallback "1" if the package lookup throws. PackageInfo.versionName can itself be
     * null when the manifest declares no version name.
     */
    public static String getAppVersion() {
        String version = "1";
        try {
            PackageManager packageManager = mApplication.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(mApplication.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    private static String sdk_version = "1.0";

    private static String plat = "android";

    private static String key = "";
    public boolean isConnectVoip() {
        return isConnectVoip;
    }

    public void setIsConnectVoip(boolean isConnectVoip) {
        this.isConnectVoip = isConnectVoip;
    }

    /**
     * 登录成功、用户信息保存后调用：设置请求令牌和登录状态
     */
    public static void initKey() {
        // May read preferences through getUserInfo. If no user is stored, the method returns
        // before the login flag is touched, so isLogin keeps its old value.
        LoginUserEntity user = getUserInfo();
        if (user == null) {
            return;
        }
        RequestConst.user_id = user.getUser_id();
        setIsLogin(true);
    }

    /**
     * 是否已有名片，没有时提示先创建名片
     */
    public static boolean haveCard(Context context) {
        // Shows the toast every time the flag is false, so callers use this as a guard. The
        // context must be able to show a Toast.
        if (!have_card) {
            Toast.makeText(context, "请先创建名片", Toast.LENGTH_SHORT).show();
        }
        return have_card;
    }

    /**
     * 名片修改后，标记名片页需要重新加载本人名片
     */
    public static void setUpdateMyCardFlag() {
        CardHolderFragment.isUpdateMyCardInfo = true;
    }

    public static void removeConversationActivity() {
        finishActivities("ConversationActivity");
    }

    public static void removeGroupInfoActivity() {
        finishActivities("GroupInfoActivity");
    }

    public static void removeGroupMemberActivity() {
        finishActivities("GroupMember");
    }

    /**
     * Loops over a copy so that removals by the lifecycle tracker cannot disturb the iteration. A
     * screen matches only by its exact simple class name, so subclasses with other names are not
     * closed, and screens already finishing are skipped.
     */
    private static void finishActivities(String simpleName) {
        for (Activity activity : new ArrayList<Activity>(openActivities)) {
            if (activity.getClass().getSimpleName().equals(simpleName) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭所有界面(强制下线时)
     */
    public static void removeAllActivity(Activity current) {
        // Finishes every tracked screen, then clears the BaseActivity list. current may be null,
        // and it is finished only if it is not finishing already.
        for (Activity activity : new ArrayList<Activity>(openActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
        if (current != null && !current.isFinishing()) {
            current.finish();
        }
    }

    /**
     * Of these callbacks, only create and destroy do anything: together they keep openActivities
     * equal to the activities created and not yet destroyed.
     */
    private static final ActivityLifecycleCallbacks activityTracker = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            openActivities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Each activity is added once in onActivityCreated, so removing one occurrence here
            // empties its entry.
            openActivities.remove(activity);
        }
    };
}

/*
 * Application subclass that wires up the app's services at startup and holds app-wide state. In
 * the app's own process, onCreate loads the social-platform keys, sets up the REST client and
 * event bus, and creates the version and praise stores. It then starts the IM SDK in every
 * process, adding UI kit, message filter, locale receiver and observers only in the main process.
 * onCreateApplication sets up image loading, requests tour sites, creates the location client and
 * loads the default city. Location runs from startLocation through locationListener, which
 * resolves the city over REST and stops either on the first fix with a city or on a 10-second
 * timeout; an activity stack lets exitApp finish every screen.
 */
package com.braritor;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.liulishuo.filedownloader.FileDownloader;
import com.michaelchou.okrest.OnRestCompletedListener;
import com.michaelchou.okrest.RestPasswordObserver;
import com.netease.nim.uikit.ImageLoaderKit;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.FriendDataCache;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.contact.ContactProvider;
import com.netease.nim.uikit.contact.core.query.PinYin;
import com.netease.nim.uikit.permission.MPermission;
import com.netease.nim.uikit.yilule_bean.ImUserDetailInfo;
import com.netease.nim.uikit.yilule_bean.UserDetail;
import com.netease.nim.uikit.yilule_util.IMCache;
import com.netease.nim.uikit.yilule_util.ImPreferences;
import com.netease.nim.uikit.yilule_util.ImageLoadManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimStrings;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.UpdateTeamAttachment;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.braritor.activity.ImCenterActivity;
import com.braritor.bean.Point;
import com.braritor.data.GlobalCity;
import com.braritor.data.LocationData;
import com.braritor.event.LocationEvent;
import com.braritor.event.RecentContactEvent;
import com.braritor.event.ResetImTokenEvent;
import com.braritor.event.UserLoginEvent;
import com.braritor.rest.RestClient;
import com.braritor.rest.response.RestResult;
import com.braritor.http.result.TourSitesResult;
import com.braritor.http.result.city.CityResult;
import com.braritor.im.NimLocationProvider;
import com.braritor.im.session.SessionHelper;
import com.braritor.im.util.ImAccountCache;
import com.braritor.im.util.ImUserPreferences;
import com.braritor.im.util.ProcessUtil;
import com.braritor.manager.CityManager;
import com.braritor.player.AudioController;
import com.braritor.slidemenuframe.R;
import com.braritor.support.ContextHolder;
import com.braritor.support.SupportApplication;
import com.braritor.support.praise.PraiseStore;
import com.braritor.support.version.VersionStore;
import com.braritor.util.CommonUtil;
import com.braritor.util.JsonUtil;
import com.braritor.util.PreferenceUtil;
import com.umeng.socialize.PlatformConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ARoadTourismApp extends SupportApplication {
    /**
     * Set only in onCreate's main-process branch, so it stays null in any other process of the
     * app.
     */
    private static ARoadTourismApp instance = null;
    private VersionStore versionChecker;
    /**
     * Created in onCreateApplication; until then it is null, which is why startLocation,
     * stopLocation and isMapping check it.
     */
    public LocationClient locationClient;
    /**
     * Created lazily by the first ResetImTokenEvent; that handler runs on the main thread, so the
     * delayed token reset also runs there.
     */
    private Handler resetTokenHandler;
    /**
     * Created by the first startLocation call; startLocation, exitApp and locationListener share
     * it to post or cancel stopLocationTask.
     */
    private Handler locationHandler;
    private PraiseStore supportPraise;
    private int bonusPoints;
    /**
     * Avatar of the most recent sender, set by UserLoginEvent and overwritten by
     * recentContactObserver; read through getMessageAvatar.
     */
    private String messageAvatar;

    /**
     * Installed on the REST adapter in initHttpClient, so passwords go through ContextHolder.Md5
     * and are lower-cased before the adapter uses them.
     */
    RestPasswordObserver passwordObserver = new RestPasswordObserver() {
        @Override
        public String formatPassword(String password) {
            return ContextHolder.Md5(password).toLowerCase();
        }

    };

    public static ARoadTourismApp getInstance() {
        return instance;
    }

    /**
     * 应用是否已经被切换到后台
     */
    public static boolean isApplicationBroughtToBackground(Context context) {
        // getRunningTasks(1) returns at most the top task; the app counts as backgrounded when
        // that task's top activity has another package. An empty list gives false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }


    public static String getImageServer(String source, int width, int height, int mode) {
            return source;
    }

    @Override
    public void onCreate() {

        // Compares the package name with this process's name so the block below runs only in the
        // main process; initNim after it runs in every process and does its own main-process
        // check.
        String sName = getApplicationInfo().packageName;
        String currentProcName = getProcessName(getApplicationContext());
        if (sName.equals(currentProcName)) {
            // Must run before the PlatformConfig calls, because it fills the AppInitEvent key
            // fields they read.
            initialize();

            SDKInitializer.initialize(this);

            PlatformConfig.setWeixin(AppInitEvent.weixinAppKey, AppInitEvent.weixinAppSecret);
            PlatformConfig.setQQZone(AppInitEvent.qqAppId, AppInitEvent.qqAppKey);
            PlatformConfig.setSinaWeibo(AppInitEvent.weiboAppKey, AppInitEvent.weiboAppSecret);

            instance = this;
            // Fills AppInitEvent server fields and sets up RestClient; the REST calls in this
            // class depend on that setup.
            initHttpClient();
            // Registers the @Subscribe handlers below; this happens only in the main process, so
            // other processes never receive these events.
            EventBus.getDefault().register(this);
            versionChecker = new VersionStore(this);
            supportPraise = new PraiseStore(this);
        }

        initNim();
        super.onCreate();

        FileDownloader.init(getApplicationContext());

    }

    /**
     * 第三方平台的appkey,secretkey
     */

    private void initialize() {
        // Copies the platform keys from string resources into static AppInitEvent fields, which
        // onCreate then hands to PlatformConfig.
        AppInitEvent.weixinAppKey = getResources().getString(R.string.APPKEY_WEIXIN);
        AppInitEvent.weixinAppSecret = getResources().getString(R.string.APPSECRET_WEIXIN);
        AppInitEvent.qqAppId = getResources().getString(R.string.APPID_QQ);
        AppInitEvent.qqAppKey = getResources().getString(R.string.APPKEY_QQ);
        AppInitEvent.weiboAppKey = getResources().getString(R.string.APPKEY_WEIBO);
        AppInitEvent.weiboAppSecret = getResources().getString(R.string.APPSECRET_WEIBO);
    }

    /**
     * Reads the configured city id and name from resources, then asks the server for that city's
     * point (second argument 1). A response with error 0 is parsed into a Point; any other error
     * sets the default city to null.
     */
    private void initCityConfig(){
        AppInitEvent.cityId = getResources().getInteger(R.integer.city_id);
        AppInitEvent.cityName = getResources().getString(R.string.city_name);
        RestClient.getRestMethod().getPointsById(String.valueOf(AppInitEvent.cityId), 1, new OnRestCompletedListener<RestResult>() {
            @Override
            public void onCompleted(RestResult restResult) {
                Point defaultCity = null;
                // Only error 0 counts as success here, while the other response handlers in this
                // class accept any error <= 0.
                if(restResult.getError() == 0){
                    defaultCity = JsonUtil.parseObject(restResult.getVal(),Point.class);
                }
                CityManager.getInstance().setDefaultCity(defaultCity);
            }
        });
    }

    private void initLocationOption() {
        // Builds the options and applies them to locationClient, so it must run after
        // locationClient is constructed, as onCreateApplication does.
        LocationClientOption locationOption = new LocationClientOption();

        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationOption.setCoorType("bd09ll"); // 设置坐标类型
        // With a 1000 ms scan span the client keeps delivering fixes until stopLocation; the
        // 10-second task in startLocation bounds that to about ten fixes.
        locationOption.setScanSpan(1000); // 定时定位时间间隔
        locationOption.setIsNeedAddress(true); // 是否需要地址信息
        locationOption.setOpenGps(true); // 是否打开GPS
        locationOption.setLocationNotify(true);  //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        locationOption.setIsNeedLocationDescribe(true);  //可选，是否需要位置描述信息
        locationOption.setIsNeedLocationPoiList(true);  //可选，是否需要周边POI信息
        locationOption.setIgnoreKillProcess(false);  //可选，设置是否在stop的时候杀死定位SDK的进程
        locationOption.SetIgnoreCacheException(false);  //可选，是否收集CRASH信息
        locationOption.setEnableSimulateGps(false);  //可选，是否需要过滤GPS仿真结果

        locationClient.setLocOption(locationOption);

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Drops the event-bus subscription made in onCreate.
        EventBus.getDefault().unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserLoginEvent userLoginEvent) {
        // The login avatar stays current until recentContactObserver replaces it with the latest
        // contact's avatar.
        messageAvatar = userLoginEvent.getAvatar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TourSitesResult tourSitesResult) {
        // Any error <= 0 counts as success, and only then is the city data handed to CityManager;
        // on failure the previous data stays.
        if (tourSitesResult.getError() <= 0) {
            CityManager.getInstance().setCityData(tourSitesResult.getCityData());
        }
    }

    @Override
    public void onCreateApplication() {

        //初始化图片加载工具
        ImageLoadManager.initImageLoader(getApplicationContext());
        // Installs one app-wide Picasso instance backed by OkHttp; Picasso throws if a singleton
        // was already set or used before this call.
        Picasso.setSingletonInstance(new Picasso.Builder(getApplicationContext())
                .downloader(new OkHttp3Downloader(new OkHttpClient()))
                .build());
        // Requests tour sites; the request names TourSitesResult, the type taken by the
        // onEvent(TourSitesResult) handler.
        RestClient.getRestMethod().getTourSitesWithForeign(this, TourSitesResult.class.getName(), null);

        FileDownloader.init(getApplicationContext());

        // Logger shows two stack-method lines per entry and no thread information.
        Logger.init()
                .methodCount(2)
                .hideThreadInfo();



        //初始化百度定位

        locationClient = new LocationClient(getApplicationContext());
        // Needs locationClient from the line above; after it the listener is attached and the
        // default city is requested.
        initLocationOption();
        locationClient.registerLocationListener(locationListener);
        initCityConfig();
    }

    /**
     * ********************************* 云信Init ********************************
     */

    private void initNim() {
        // IMCache needs the context before NIMClient.init and before the providers are used.
        IMCache.setContext(this);

        // buildLoginInfo gives null when no account or token is saved, so the SDK is initialised
        // without login details.
        NIMClient.init(this, buildLoginInfo(), buildSdkOptions());
        // The pinyin tables, UI kit, message filter, notification toggle, locale receiver and
        // recent-contact observer are set up only in the main process.
        if (inMainProcess()) {
            PinYin.init(this);
            PinYin.validate();
            initNimUIKit();
            registerMessageFilter();
            NIMClient.toggleNotification(ImUserPreferences.getNotificationToggle());
            registerLocaleReceiver(true);
            observeRecentContacts(true);

        }
    }


/**
 * 监测是否在线
 */
    private void observeOnlineStatus(boolean register) {
        // One method both registers and unregisters: initNimUIKit passes true and exitApp passes
        // false.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatusObserver, register);
    }

    Observer<StatusCode> onlineStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            // Codes where the SDK will not log in again on its own log the user out of IM and go
            // to handleStatusCode. For the rest, NET_BROKEN and UNLOGIN try reloginIm, and every
            // other code clears the saved kick flag, so a later UNLOGIN can log in again.
            if (code.wontAutoLogin()) {
                AppDataHelper.loginOutIm();
                handleStatusCode(code);
            } else {
                if (code == StatusCode.NET_BROKEN) {
                    // 无网。
                    reloginIm();
                } else if (code == StatusCode.UNLOGIN) {
                    // 未登录
                    reloginIm();
                } else if (code == StatusCode.CONNECTING) {
                    // 连接中
                    ImAccountCache.saveLoginStatus(false);
                } else if (code == StatusCode.LOGINING) {
                    // 登录中
                    ImAccountCache.saveLoginStatus(false);
                } else if (code == StatusCode.LOGINED) {
                    //  已登录
                    ImAccountCache.saveLoginStatus(false);
                } else {
                    ImAccountCache.saveLoginStatus(false);
                }
            }
        }
    };

/**
 * 360秒后重新获取云信的token
 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ResetImTokenEvent event) {
        // The handler lives on the main looper because this subscriber runs in ThreadMode.MAIN.
        if (resetTokenHandler == null) {
            resetTokenHandler = new Handler();
        }

        // Runs 360000 ms (360 s) later. Earlier posts are not cancelled, so two events within that
        // window lead to two token resets.
        resetTokenHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppDataHelper.resetYXToken();
            }
        }, 360000);
    }

    private void handleStatusCode(StatusCode code) {
        // Both kick codes set the saved flag to true, which makes reloginIm skip logging in.
        // PWD_ERROR and every other code reset the IM token instead.
        if (code == StatusCode.PWD_ERROR) {

            AppDataHelper.resetYXToken();

        } else if (code == StatusCode.KICK_BY_OTHER_CLIENT) {
            ImAccountCache.saveLoginStatus(true);

        } else if (code == StatusCode.KICKOUT) {

            ImAccountCache.saveLoginStatus(true);

        } else {
            AppDataHelper.resetYXToken();
        }
    }

    private void reloginIm() {
        // Logs in again only while the flag is false; after a kick it stays true until a
        // CONNECTING, LOGINING or LOGINED code clears it.
        if (!ImAccountCache.getLoginStatus())
            AppDataHelper.loginIm(instance);
    }

/**
 * 聊天消息的监听
 */
    private void observeRecentContacts(boolean enable) {
        // Registered in initNim with true and removed in exitApp with false.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, enable);
    }

    private Observer<List<RecentContact>> recentContactObserver = new Observer<List<RecentContact>>() {
            @Override
            public void onEvent(List<RecentContact> recentContacts) {
                // Only the first contact in the batch sets the avatar: a P2P session uses the
                // cached user's avatar, a Team session uses the team icon, and a cache miss leaves
                // the old value. RecentContactEvent is posted on every callback, even for an empty
                // list.
                if (!recentContacts.isEmpty()) {
                    RecentContact recentContact = recentContacts.get(0);
                    String accountid = recentContact.getContactId();
                    if (recentContact.getSessionType() == SessionTypeEnum.P2P) {
                        NimUserInfo imUserDetaiInfo = NimUserInfoCache.getInstance().getUserInfo(accountid);
                        if (imUserDetaiInfo != null) {
                            messageAvatar = imUserDetaiInfo.getAvatar();
                        }
                    } else if (recentContact.getSessionType() == SessionTypeEnum.Team) {
                        Team team = TeamDataCache.getInstance().getTeamById(accountid);
                        if (team != null)
                            messageAvatar = team.getIcon();
                    }
                }

                EventBus.getDefault().post(new RecentContactEvent());
            }
        };

    private BroadcastReceiver localeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rebuilds the SDK notification strings when the system locale changes, so they follow
            // the new language.
            if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
                updateNimStrings();
            }
        }
    };

    private void registerLocaleReceiver(boolean register) {
        if (register) {
            // Pushes the strings once right away, because the receiver fires only on later locale
            // changes.
            updateNimStrings();

            IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
            registerReceiver(localeReceiver, filter);
        } else {
            unregisterReceiver(localeReceiver);
        }
    }

    private void updateNimStrings() {
        // Reads every notification string from resources in the current locale and hands the whole
        // set to the SDK at once.
        NimStrings strings = new NimStrings();
        strings.status_bar_multi_messages_incoming = getString(R.string.nim_status_bar_multi_messages_incoming);
        strings.status_bar_image_message = getString(R.string.nim_status_bar_image_message);
        strings.status_bar_audio_message = getString(R.string.nim_status_bar_audio_message);
        strings.status_bar_custom_message = getString(R.string.nim_status_bar_custom_message);
        strings.status_bar_file_message = getString(R.string.nim_status_bar_file_message);
        strings.status_bar_location_message = getString(R.string.nim_status_bar_location_message);
        strings.status_bar_notification_message = getString(R.string.nim_status_bar_notification_message);
        strings.status_bar_ticker_text = getString(R.string.nim_status_bar_ticker_text);
        strings.status_bar_unsupported_message = getString(R.string.nim_status_bar_unsupported_message);
        strings.status_bar_video_message = getString(R.string.nim_status_bar_video_message);
        strings.status_bar_hidden_message_content = getString(R.string.nim_status_bar_hidden_msg_content);

        NIMClient.updateStrings(strings);
    }

    private void registerMessageFilter() {
        NIMClient.getService(MsgService.class).registerIMMessageFilter(new IMMessageFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                // Filtering applies only when the ignore preference is on and the message has an
                // attachment. A team update is dropped if any updated field is ICON (a change to
                // both name and icon is dropped too), an AV chat attachment is always dropped, and
                // all other messages are kept.
                if (ImUserPreferences.getMsgIgnore() && message.getAttachment() != null) {
                    if (message.getAttachment() instanceof UpdateTeamAttachment) {
                        UpdateTeamAttachment attachment = (UpdateTeamAttachment) message.getAttachment();
                        for (Map.Entry<TeamFieldEnum, Object> field : attachment.getUpdatedFields().entrySet()) {
                            if (field.getKey() == TeamFieldEnum.ICON) {
                                return true;
                            }
                        }
                    } else if (message.getAttachment() instanceof AVChatAttachment) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void initNimUIKit() {
        // Passes the two providers defined below; the online-status observer is also registered
        // here, so only the main process reacts to login state.
        NimUIKit.init(this, userInfoProvider, contactProvider);
        NimUIKit.setLocationProvider(new NimLocationProvider());
        SessionHelper.init();
        observeOnlineStatus(true);
    }

    public boolean inMainProcess() {
        // True when ProcessUtil reports a process name equal to the package name; initNim uses it
        // to limit UI setup to that process.
        return getPackageName().equals(ProcessUtil.getProcessName(this));
    }

    private ContactProvider contactProvider = new ContactProvider() {
        @Override
        public List<UserInfoProvider.UserInfo> getUserInfoOfMyFriends() {
            // Returns a new list sized to the cached friends, so callers may change it without
            // touching the cache.
            List<NimUserInfo> nimUsers = NimUserInfoCache.getInstance().getAllUsersOfMyFriend();
            List<UserInfoProvider.UserInfo> users = new ArrayList<>(nimUsers.size());
            if (!nimUsers.isEmpty()) {
                users.addAll(nimUsers);
            }

            return users;
        }

        @Override
        public int getMyFriendsCount() {
            return FriendDataCache.getInstance().getMyFriendCounts();
        }

        @Override
        public String getUserDisplayName(String account) {
            return NimUserInfoCache.getInstance().getUserDisplayName(account);
        }
    };

    private UserInfoProvider userInfoProvider = new UserInfoProvider() {
        @Override
        public UserInfo getUserInfo(String account) {
            // On a cache miss it starts a remote fetch with no callback and returns null at once;
            // a later call can find the user once the fetch has filled the cache.
            NimUserInfo user = NimUserInfoCache.getInstance().getUserInfo(account);
            if (user == null) {
                NimUserInfoCache.getInstance().getUserInfoFromRemote(account, null);
            }
            return user;
        }

        @Override
        public int getDefaultIconResId() {
            return R.drawable.avatar_def;
        }

        @Override
        public Bitmap getTeamIcon(String teamId) {
            // Every team gets the same group drawable, whatever teamId is; null comes back if that
            // resource is not a BitmapDrawable.
            Drawable drawable = getResources().getDrawable(R.drawable.nim_avatar_group);
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }

            return null;
        }

        @Override
        public Bitmap getAvatarForMessageNotifier(String account) {
            // Goes through getUserInfo above, so an unknown account starts a remote fetch and this
            // notification gets no avatar.
            UserInfo user = getUserInfo(account);
            return (user != null) ? ImageLoaderKit.getNotificationBitmapFromCache(user) : null;
        }

        @Override
        public String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType) {
            // P2P uses the alias; Team uses the team nickname and falls back to the alias. An
            // empty result or another session type gives null, so the SDK falls back to its own
            // name.
            String nick = null;
            if (sessionType == SessionTypeEnum.P2P) {
                nick = NimUserInfoCache.getInstance().getAlias(account);
            } else if (sessionType == SessionTypeEnum.Team) {
                nick = TeamDataCache.getInstance().getTeamNick(sessionId, account);
                if (TextUtils.isEmpty(nick)) {
                    nick = NimUserInfoCache.getInstance().getAlias(account);
                }
            }

            if (TextUtils.isEmpty(nick)) {
                nick = null;
            }

            return nick;
        }
    };

    private SDKOptions buildSdkOptions() {
        SDKOptions sdkOptions = new SDKOptions();

        // Reuses the saved notification config if there is one. The fields below are overwritten
        // on each start, and the result is saved back and shared with IMCache.
        StatusBarNotificationConfig config = ImUserPreferences.getStatusConfig();

        if (config == null) {
            config = new StatusBarNotificationConfig();
        }

        // load 应用的状态栏配置
        config.notificationEntrance = ImCenterActivity.class;

        config.notificationSmallIconId = R.mipmap.ic_launcher;
        config.ledARGB = Color.GREEN;
        // LED blinks 1000 ms on and 1500 ms off in green.
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;
        // 通知铃声的uri字符串
        config.notificationSound = "android.resource://com.netease.nim.demo/raw/msg";

        sdkOptions.statusBarNotificationConfig = config;
        IMCache.setNotificationConfig(config);
        ImUserPreferences.setStatusConfig(config);
        // 配置应用的根目录
        // 配置保存图片，文件，log等数据的目录
        sdkOptions.sdkStorageRootPath = Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/nim";
        sdkOptions.preloadAttach = true;
        // Thumbnails are half the screen width, for example 540 px on a 1080 px wide screen.
        sdkOptions.thumbnailSize = CommonUtil.getScreenWidth(this) / 2;
        sdkOptions.userInfoProvider = userInfoProvider;
        return sdkOptions;
    }

    /**
     * 云信登录的信息
     */
    private LoginInfo buildLoginInfo() {

        // A LoginInfo is built only when both values are non-empty. IMCache stores the account
        // lower-cased, while LoginInfo gets it as saved.
        String account = ImAccountCache.getUserAccount();
        String token = ImAccountCache.getUserToken();

        LoginInfo info = null;
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            IMCache.setAccount(account.toLowerCase());
            info = new LoginInfo(account, token);
        }

        return info;
    }

    private void initHttpClient() {
        // initServer must come first so that AppInitEvent.serverDomain is filled before
        // RestClient.init reads it.
        initServer();
        AppInitEvent.packageName = getPackageName();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect timeout 10 s and read timeout 30 s for all REST calls through this builder.
        builder.connectTimeout(10, TimeUnit.SECONDS);

        builder.readTimeout(30,TimeUnit.SECONDS);

        RestClient.init(AppInitEvent.packageName, AppInitEvent.serverDomain, builder);
        RestClient.getAdapter().setFormatPasswordObserver(passwordObserver);
    }

    public void initServer(){
        AppInitEvent.picServerAddress = getString(R.string.server_pic_addr);
        AppInitEvent.audioServerAddress = getString(R.string.server_audio_addr);
        AppInitEvent.serverDomain = getString(R.string.server_domain);
        AppInitEvent.mobileAddress = getString(R.string.m_addr);
        AppInitEvent.overlayAddress = getString(R.string.overlay_addr);
        try {
            // If the package lookup fails, buildVersion keeps its previous value and only the
            // stack trace is printed.
            AppInitEvent.buildVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private String readMetaData(String key) throws PackageManager.NameNotFoundException {
        ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        return info.metaData.getString(key);
    }

    /**
     * 是否有新的版本
     */
    public boolean isNewVersion() {
        // versionChecker is created only in onCreate's main-process branch.
        return versionChecker.isNewVersion();
    }

    /**
     * 当前版本已经保存
     */
    public void setCurrentVersion() {
        versionChecker.setCurrentVersion(this);
    }

    /**
     * 获取老版本接口图片缓存处理接口地址
     */
    public String getOldImageServer(int width, int height) {
        return "http://www.tourapp.example/upload/images/?w=" + width + "&h=" + height + "&c=2&";
    }

    public void startLocation() {
        // Without location permission nothing happens: no start, no Start event and no timeout.
        if(MPermission.hasLocationPermission(this)) {
            if (locationClient != null) {
                locationClient.start();
            }
            // The Start event is posted even when locationClient has not been created yet.
            EventBus.getDefault().post(new LocationEvent.Start());

            if (locationHandler == null) {
                locationHandler = new Handler();
            }
            // Schedules a 10-second timeout; each call adds another post without removing earlier
            // ones.
            locationHandler.postDelayed(stopLocationTask, 10000);
        }
    }

    public void exitApp() {
        // Shutdown order: stop the IM observers, stop location, release audio, cancel the pending
        // timeout, then finish every tracked activity.
        observeOnlineStatus(false);
        observeRecentContacts(false);
        stopLocation();
        AudioController.getInstance().onDestroy();
        if (locationHandler != null) {
            locationHandler.removeCallbacks(stopLocationTask);
        }
        clearAllActivity();
    }

/**
 * 停止定位
 */
    public void stopLocation() {
        if(MPermission.hasLocationPermission(this)) {
            // Stops only a running client, and only when the location permission is held.
            if (locationClient != null && locationClient.isStarted())
                locationClient.stop();
        }
    }


    private Runnable stopLocationTask = new Runnable() {
        @Override
        public void run() {
            // Runs when no fix with a city arrived within 10 s; it stops updates and posts Timeout
            // so listeners can give up.
            stopLocation();
            EventBus.getDefault().post(new LocationEvent.Timeout());
        }
    };

    public BDLocationListener locationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {

            // Each non-null fix sends its own city lookup; with the 1-second scan span that
            // repeats until location stops.
            if (bdLocation != null) {
//                查询当前定位所在的城市
                RestClient.getRestMethod().getCurCityByLatLng(bdLocation.getLatitude(),bdLocation.getLongitude(),new OnRestCompletedListener<CityResult>() {
                    @Override
                    public void onCompleted(CityResult restResult) {
                        // Any error <= 0 counts as success, and CityLocated is posted whether or
                        // not CityManager reports a city change.
                        if(restResult.getError() <= 0){
                            GlobalCity curCity = restResult.getCity();
                            boolean isCityChanged = CityManager.getInstance().isCityChanged(curCity);
                            if (isCityChanged) {
//                                定位信息改变的处理

                            }

                            EventBus.getDefault().post(new LocationEvent.CityLocated(curCity));
                        }

                    }
                });

                // The first fix that has a city name ends the search. It stops updates, saves
                // "city/district" text from poi_address under current_poi, stores the fix and
                // cancels the timeout. Fixes without a city keep running until the timeout.
                if (!TextUtils.isEmpty(bdLocation.getCity())) {
                    stopLocation();

                    PreferenceUtil.putStringValue(getApplicationContext(), "current_poi",
                            getString(R.string.poi_address,
                                    bdLocation.getCity(),
                                    bdLocation.getDistrict()));
                    LocationData.getInstance().setMyLocation(bdLocation);
                    locationHandler.removeCallbacks(stopLocationTask);
                }
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }


    };

//***************************************管理所有的Activity*************************************
    private Stack<Activity> activityStack = new Stack<>();

//判定某个类是否存在activity
    public boolean isExitActivity(Class<?> cls) {
        // Linear scan with exact class equality, so an instance of a subclass does not match.
        boolean result = false;
        for (Activity activity : activityStack) {
            if (activity.getClass() == cls) {
                result = true;
                break;
            }
        }
        return result;
    }

//获取某个类对应的activity
    public Activity getTaskActivity(Class<?> cls){

        // Returns the oldest matching instance, since iteration starts at the bottom of the stack.
        for (Activity activity : activityStack) {
            if (activity.getClass() == cls) {
                return activity;
            }
        }
        return null;
    }


    // 添加Activity到堆栈
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        // Appended on top; currentActivity then returns this activity until another is added.
        activityStack.add(activity);
    }

    // 从堆栈移除Activity
    public void removeActivity(Activity activity) {
        // Removes by identity; an activity that was never added leaves the stack unchanged.
        activityStack.remove(activity);
    }


    // 清空Activity堆栈
    public void clearAllActivity() {
        // Finishes every tracked activity from oldest to newest, then clears the stack in one step
        // rather than waiting for each activity to remove itself.
        int len = activityStack.size();
        for (int i = 0; i < len; i++) {
            if (activityStack.get(i) != null) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    // 获取当前Activity
    public Activity currentActivity() {
        if (activityStack != null && !activityStack.isEmpty()) {
            // The last element is the activity added most recently.
            return activityStack.lastElement();
        }

        return null;
    }


    public boolean isMapping() {
        // True only while the location client exists and is running.
        return locationClient == null ? false : locationClient.isStarted();
    }

    public int getBonusPoints() {
        return bonusPoints;
    }

    public void setBonusPoints(int bonusPoints) {
        this.bonusPoints = bonusPoints;
    }

    public void setUserInfo(List<UserDetail> userDetails) {
        // For each user, stores the JSON of a wrapper marked with setIsZan(true) under the user
        // id, overwriting any earlier entry for that id.
        for (UserDetail userDetail : userDetails) {
            ImUserDetailInfo imUserDetailInfo = new ImUserDetailInfo();
            imUserDetailInfo.setIsZan(true);
            imUserDetailInfo.setUserDetail(userDetail);
            ImPreferences.saveString(userDetail.getUserId(), JsonUtil.toJSONString(imUserDetailInfo));

        }
    }

    public PraiseStore getSupportPraise() {
        return supportPraise;
    }

    public String getMessageAvatar() {
        return messageAvatar;
    }

    HashSet<Integer> naviSpots;

    public void setNaviSpots(HashSet<Integer> naviSpots) {
        this.naviSpots = naviSpots;
    }

    public boolean isSpotCanNavi(int spotId) {
        // A null or empty set means no spot can be navigated; otherwise the spot id must be in the
        // set.
        return naviSpots != null && naviSpots.size() != 0 && naviSpots.contains(spotId);
    }

    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // The default factory handles non-HTTP URIs itself and passes HTTP URIs to the factory
        // below; both share the bandwidth meter.
        return new DefaultDataSourceFactory(this, bandwidthMeter,
                buildHttpDataSourceFactory(bandwidthMeter));
    }

    HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // The user agent is built from the application name, and the bandwidth meter is passed on
        // to the HTTP sources.
        return new DefaultHttpDataSourceFactory(Util.getUserAgent(this,
                CommonUtil.getApplicationName(this)), bandwidthMeter);
    }
}

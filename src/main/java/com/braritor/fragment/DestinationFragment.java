/*
 * Runs the home screen for one selected city. requestServer fetches the ads, the master challenge
 * status and the home page data for the `city` field, and the callbacks fill the ad carousel, the
 * pagers and the section headers. Data reaches the click handlers through view tags:
 * loadNearbySpot stores the city and flags on header views, and onClick, openMustPlay, initLine
 * and initNewPlay read them back, so loadNearbySpot must run before those last two. One Handler
 * carries two messages: 0 moves the ad carousel on every 5 seconds and 1 closes the pull header,
 * and the lifecycle methods cancel and repost message 0. Scanner results and key replies arrive
 * through onActivityResult and main-thread EventBus handlers, which branch into key checks, tour
 * map lookups or link routing.
 */
package com.braritor.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.michaelchou.okrest.OnRestCompletedListener;
import com.netease.nim.uikit.common.ui.ptr.ILoadingLayout;
import com.netease.nim.uikit.common.ui.ptr.PullToRefreshBase;
import com.netease.nim.uikit.permission.MPermission;
import com.netease.nim.uikit.yilule_util.ImageLoadManager;
import com.braritor.ARoadTourismApp;
import com.braritor.AppDataHelper;
import com.braritor.AppInitEvent;
import com.braritor.activity.AloneHearAboutActivity;
import com.braritor.activity.AloneNewnessActivity;
import com.braritor.activity.AttractionListActivity;
import com.braritor.activity.BaiduMapDetailActivity;
import com.braritor.activity.CaptureActivity;
import com.braritor.activity.HearAboutListActivity;
import com.braritor.activity.LineDetailActivity;
import com.braritor.activity.MainPreferentialActivity;
import com.braritor.activity.MustPlayActivity;
import com.braritor.activity.MyKeyDetailActivity;
import com.braritor.activity.NewnessPlayDetailsActivity;
import com.braritor.activity.OfflineMapListActivity;
import com.braritor.activity.ScenicSpotNewActivity;
import com.braritor.activity.ScenicSpotsDetailsActivity;
import com.braritor.activity.SearchActivity;
import com.braritor.activity.UserActivity;
import com.braritor.adapter.AdvAdapter;
import com.braritor.adapter.LinePagerAdapter;
import com.braritor.adapter.NewPlayPagerAdapter;
import com.braritor.adapter.RecommendPlayPagerAdapter;
import com.braritor.base.BaseActivity;
import com.braritor.base.BaseEventFragment;
import com.braritor.bean.Advs;
import com.braritor.bean.Attractions;
import com.braritor.bean.AttractionsList;
import com.braritor.bean.Destination;
import com.braritor.bean.HomeData;
import com.braritor.bean.Key;
import com.braritor.bean.Line;
import com.braritor.bean.NewnessPlay;
import com.braritor.bean.TourData;
import com.braritor.data.GlobalCity;
import com.braritor.data.LocationData;
import com.braritor.event.CityChangeEvent;
import com.braritor.event.LoginEvent;
import com.braritor.listener.SlidingPageChangeListener;
import com.braritor.manager.CityManager;
import com.braritor.manager.KeyManager;
import com.braritor.manager.UpdateManager;
import com.braritor.master.model.MasterQuestion;
import com.braritor.master.scence.MasterScence;
import com.braritor.master.status.MasterStatus;
import com.braritor.rest.RestClient;
import com.braritor.network.event.KeyEvents;
import com.braritor.rest.response.RestResult;
import com.braritor.rest.response.UpdateEvent;
import com.braritor.slidemenuframe.R;
import com.braritor.util.ClickUtil;
import com.braritor.util.CommonUtil;
import com.braritor.util.JsonUtil;
import com.braritor.util.KeyJsonUtil;
import com.braritor.util.LinkRouter;
import com.braritor.util.LogUtil;
import com.braritor.util.ToastManager;
import com.braritor.views.CustomViewPager;
import com.braritor.views.ToastHelper;
import com.braritor.widget.CycleIconPageIndicator;
import com.braritor.widget.InterceptTouchFrameLayout;
import com.braritor.widget.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DestinationFragment extends BaseEventFragment {
    @BindView(R.id.tv_search_hit)
    TextView tvSearchHit;
    @BindView(R.id.iv_play_search)
    ImageView ivPlaySearch;
    @BindView(R.id.iv_play_scan)
    ImageView ivPlayScan;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.pull_refresh_scrollview)
    PullToRefreshScrollView pullRefreshScrollview;
    @BindView(R.id.viewpager)
    CustomViewPager viewpager;
    @BindView(R.id.tv_city_name)
    TextView tvCityName;
    @BindView(R.id.tv_must_play)
    TextView tvMustPlay;
    @BindView(R.id.lv_master_show)
    LinearLayout lvMasterShow;
    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.tv_answer)
    TextView tvAnswer;
    @BindView(R.id.iv_master_status)
    ImageView ivMasterStatus;
    @BindView(R.id.tv_preferential)
    TextView tvPreferential;
    @BindView(R.id.tv_listen)
    TextView tvListen;
    @BindView(R.id.tv_know_local)
    TextView tvKnowLocal;
    @BindView(R.id.tv_recommend_play)
    TextView tvRecommendPlay;
    @BindView(R.id.lv_new_play)
    LinearLayout lvNewPlay;
    @BindView(R.id.tv_new_play)
    TextView tvNewPlay;
    @BindView(R.id.icon_page_indicator)
    CycleIconPageIndicator iconPageIndicator;
    @BindView(R.id.recommend_play_pager)
    CustomViewPager recommendPlayPager;
    @BindView(R.id.new_play_pager)
    CustomViewPager newPlayPager;
    @BindView(R.id.lv_recommend_play)
    LinearLayout lvRecommendPlay;
    @BindView(R.id.rl_play_title)
    RelativeLayout rlPlayTitle;
    @BindView(R.id.lv_season_recommend)
    LinearLayout lvSeasonRecommend;
    @BindView(R.id.fl_master)
    InterceptTouchFrameLayout flMaster;
    @BindView(R.id.statusBar)
    View statusBar;
    /**
     * Each of the six spot groups (frame, image, subtitle, title) is gathered into the
     * index-aligned arrays built in initAdapters, which initSeasonRecommend then fills by
     * position.
     */
    @BindView(R.id.fl_spot1)
    FrameLayout flSpot1;
    @BindView(R.id.iv_spot1)
    ImageView ivSpot1;
    @BindView(R.id.tv_spot1_subtitle)
    TextView tvSpot1Subtitle;
    @BindView(R.id.tv_spot1_title)
    TextView tvSpot1Title;
    @BindView(R.id.fl_spot2)
    FrameLayout flSpot2;
    @BindView(R.id.iv_spot2)
    ImageView ivSpot2;
    @BindView(R.id.tv_spot2_subtitle)
    TextView tvSpot2Subtitle;
    @BindView(R.id.tv_spot2_title)
    TextView tvSpot2Title;
    @BindView(R.id.fl_spot3)
    FrameLayout flSpot3;
    @BindView(R.id.iv_spot3)
    ImageView ivSpot3;
    @BindView(R.id.tv_spot3_subtitle)
    TextView tvSpot3Subtitle;
    @BindView(R.id.tv_spot3_title)
    TextView tvSpot3Title;
    @BindView(R.id.fl_spot4)
    FrameLayout flSpot4;
    @BindView(R.id.iv_spot4)
    ImageView ivSpot4;
    @BindView(R.id.tv_spot4_subtitle)
    TextView tvSpot4Subtitle;
    @BindView(R.id.tv_spot4_title)
    TextView tvSpot4Title;
    @BindView(R.id.fl_spot5)
    FrameLayout flSpot5;
    @BindView(R.id.iv_spot5)
    ImageView ivSpot5;
    @BindView(R.id.tv_spot5_subtitle)
    TextView tvSpot5Subtitle;
    @BindView(R.id.tv_spot5_title)
    TextView tvSpot5Title;
    @BindView(R.id.fl_spot6)
    FrameLayout flSpot6;
    @BindView(R.id.iv_spot6)
    ImageView ivSpot6;
    @BindView(R.id.tv_spot6_subtitle)
    TextView tvSpot6Subtitle;
    @BindView(R.id.tv_spot6_title)
    TextView tvSpot6Title;
    @BindView(R.id.lv_master)
    LinearLayout lvMaster;
    @BindView(R.id.lv_adv)
    FrameLayout lvAdv;
    @BindView(R.id.tv_Line)
    TextView tvLine;
    @BindView(R.id.lv_Line)
    LinearLayout lvLine;
    @BindView(R.id.line_pager)
    CustomViewPager linePager;

    private static final int REQUEST_CODE = 21;
    /**
     * masterState holds one of these.
     */
    private final int MASTER_STATE_NONE = 0;
    /**
     * HAVE is set when the status reports a current master, and a click on the master panel then
     * calls clickLvMasterHave; CONTINUE routes the click to showCurrentQuestion instead.
     */
    private final int MASTER_STATE_HAVE = 1;
    private final int MASTER_STATE_CONTINUE = 2;
    GlobalCity city; // currently selected city
    private AdvAdapter advAdapter;
    /**
     * Built in initAdapters over handlerCallback, so it stays null until onActivityCreated; the
     * null checks in onResume, onPause and onDestroy rely on that.
     */
    private Handler handler;
    private RecommendPlayPagerAdapter recommendPlayPagerAdapter;
    private NewPlayPagerAdapter newPlayPagerAdapter;
    private LinePagerAdapter linePagerAdapter;
    /**
     * Copied from city just before each home page request and passed next to city.getId(), so both
     * arguments carry the same id.
     */
    private int cityId;

    private MasterScence masterScence;
    /**
     * Replaced on every type-0 status update from the master scene; showMasterQuestion picks a
     * random entry from it.
     */
    List<MasterQuestion> masterQuestions;
    /**
     * Index of the question on screen, passed to the scene's data manager so it knows which
     * question was shown.
     */
    private int randomIndex;
    /**
     * Starts at 0, which is MASTER_STATE_NONE, until the master status listener reports a state.
     */
    private int masterState;


    /**
     * Created after the first request is sent; onEvent(UpdateEvent) forwards update events to it.
     */
    private UpdateManager updateManager;

    /**
     * Set in initAdapters and used to size the square ad area and the season recommendation tiles.
     */
    private int screenWidth;// screen width in pixels

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_destination, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The scroll offset reported here drives the title bar tint through scrollChangeListener.
        pullRefreshScrollview.setOnScrollChangeListener(scrollChangeListener);

        // Alpha 0 selects the transparent look that matches the top of the page before any
        // scrolling.
        setActionBarAlpha(0);

        // Must come before initRefresh and requestServer, because both use the handler and
        // adapters created here.
        initAdapters();
        initPullLabels();
        initRefresh();
        city = CityManager.getInstance().getDefaultCity();
        tvLocation.setText(city.getCity());
        // The progress indicator is cleared in the home page callback, on success and on error
        // alike.
        showProgress(true);
        requestServer();

        updateManager = new UpdateManager();
        // UpdateEvent results from this check come back through onEvent(UpdateEvent).
        updateManager.checkUpdate(getActivity(), false,1);
    }


    /**
     * Makes the ad area a square as wide as the screen (a 1080 px screen gives 1080 x 1080),
     * creates the handler and the four adapters, and groups the spot views into arrays.
     */
    private void initAdapters() {
        screenWidth = CommonUtil.getScreenWidth(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, screenWidth);
        FrameLayout.LayoutParams layoutParams_ad = new FrameLayout.LayoutParams(screenWidth, screenWidth);
        lvAdv.setLayoutParams(layoutParams);// ad area is as high as the screen is wide
        viewpager.setLayoutParams(layoutParams_ad);

        // Every auto-scroll and pull-close message in this class goes through this handler and
        // handlerCallback.
        handler = new Handler(handlerCallback);
        advAdapter = new AdvAdapter(getActivity());
        linePagerAdapter = new LinePagerAdapter(getActivity());
        recommendPlayPagerAdapter = new RecommendPlayPagerAdapter(getActivity());
        newPlayPagerAdapter = new NewPlayPagerAdapter(getActivity());
        spotFrames = new FrameLayout[] {flSpot1, flSpot2, flSpot3, flSpot4, flSpot5, flSpot6};
        spotImages = new ImageView[] {ivSpot1, ivSpot2, ivSpot3, ivSpot4, ivSpot5, ivSpot6};
        spotTitles = new TextView[] {tvSpot1Title, tvSpot2Title, tvSpot3Title, tvSpot4Title, tvSpot5Title, tvSpot6Title};
        spotSubtitles = new TextView[] {tvSpot1Subtitle, tvSpot2Subtitle, tvSpot3Subtitle, tvSpot4Subtitle, tvSpot5Subtitle, tvSpot6Subtitle};
    }

    /**
     * Uses the pull-to-refresh gesture as a way to open the must-play screen rather than to reload
     * data.
     */
    private void initRefresh() {
        pullRefreshScrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Opens the screen with a slide-up transition; message 1, 500 ms later, calls
                // onRefreshComplete so the header retracts behind it.
                openMustPlay();
                getActivity().overridePendingTransition(R.anim.scenic_guide_ac_in_up, R.anim.scenic_guide_ac_out_up);
                handler.sendEmptyMessageDelayed(1, 500);
            }
        });

        // When the reported scrolling value reaches 1.5 during a pull, the view is switched to
        // refreshing without waiting for the finger to lift.
        pullRefreshScrollview.setOnPullMoveScrollValueListener((refreshView, value, scrollingValue) -> {
            if (scrollingValue >= 1.5) {
                refreshView.setRefreshing(true);
            }
        });
    }

    /**
     * Styles the header text with a drawable above it, 20 px padding, grey colour and size 15, and
     * sets texts on the start-side loading layouts only (true, false).
     */
    private void initPullLabels() {
        TextView label = (TextView) pullRefreshScrollview.getHeaderLayout().findViewById(R.id.pull_to_refresh_text);
        CommonUtil.setCompoundDrawables(label, R.drawable.ic_refresh_to_travel, Gravity.TOP);
        label.setCompoundDrawablePadding(20);
        label.setTextColor(Color.parseColor("#FF999999"));
        label.setTextSize(15);
        ILoadingLayout endLabels = pullRefreshScrollview.getLoadingLayoutProxy(true, false);
        // The release and refreshing labels use the same string, so the header text does not
        // change once refreshing starts.
        endLabels.setPullLabel("\u4e0b\u62c9\u8fdb\u5165\u5fc5\u73a9\u6e05\u5355");
        endLabels.setReleaseLabel("\u91ca\u653e\u8fdb\u5165\u5fc5\u73a9\u6e05\u5355");
        endLabels.setRefreshingLabel("\u91ca\u653e\u8fdb\u5165\u5fc5\u73a9\u6e05\u5355");
    }

    /**
     * Sends three independent requests for the current city: ads, master status and home page
     * data. The callbacks can finish in any order. Callers show the progress indicator first.
     */
    @Override
    public void requestServer() {
        double lat = LocationData.getInstance().getLat();
        double lng = LocationData.getInstance().getLng();
        cityId = city.getId();
        loadAdvs();
        requestForMaster();
        RestClient.getRestMethod().getHomePage(city.getId(), lat, lng, cityId, 1, new OnRestCompletedListener<RestResult>() {
            @Override
            public void onCompleted(RestResult result) {
                showProgress(false);
                // An error greater than 0 means failure. Logged-in users also get a dialog whose
                // positive button opens the offline map list.
                if (result.getError() > 0) {
                    ToastManager.getInstance().show(result.getMessage(), 3000);
                    if (AppDataHelper.isLogin()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage("\u7f51\u7edc\u51fa\u73b0\u72b6\u51b5\u4e86\uff01\u60a8\u9700\u8981\u4f7f\u7528\u79bb\u7ebf\u5730\u56fe\u5417\uff1f");
                        builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(getActivity(), OfflineMapListActivity.class));
                            }
                        });
                        builder.create();
                        builder.show();
                    }
                } else {
                    // If parsing yields null, pulling is disabled and none of the sections below
                    // are touched, so they keep the previous city's content.
                    HomeData homeData = JsonUtil.parseObject(result.getVal(), HomeData.class);
                    // pulling down opens the must-play list only when the city has one
                    pullRefreshScrollview.setMode(homeData != null && homeData.MustTravel.HasMustTravel ?
                            PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.DISABLED);

                    if (homeData != null) {
                        // Must run before initNewPlay and initLine, because it sets the tvNewPlay
                        // and tvLine tags they check.
                        loadNearbySpot(homeData.MustTravel, city);
                        initNewPlay(homeData.AloneAHLinePageList);
                        initLine(homeData.Line);
                        // The flag stored here is read by onClick to pick between the two
                        // listening screens.
                        tvListen.setTag(homeData.IsLocalVR);
                    }
                }
            }
        });
    }

    /**
     * Asks for page 1 with up to 5 ads. A failed or empty reply leaves the carousel as it was.
     */
    private void loadAdvs() {
        getRestMethod().getSiteAdvs(1, 5, AppInitEvent.HOME_ADV_SITE, true, new OnRestCompletedListener<RestResult>() {
            @Override
            public void onCompleted(RestResult result) {
                if (result.getError() <= 0) {
                    final List<Advs> advList = JsonUtil.parseArray(result.getVal(), Advs.class);
                    if (advList != null && advList.size() != 0) {
                        loadAdv(advList);
                    }
                }
            }
        });
    }

    /**
     * The null check covers events delivered before onActivityCreated creates the update manager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateEvent updateEvent){
        if (updateManager != null) {
            updateManager.onEvent(updateEvent);
        }
    }

    /**
     * Alpha 0 gives white location text, the plain scan icon, the search icon and transparent
     * bars. Any other value gives blue text, the blue scan icon, the search hint and bars painted
     * with BaseActivity.getActionBarColor(alpha).
     */
    @Override
    public void setActionBarAlpha(int alpha) {
        tvLocation.setTextColor(getResources().getColor(alpha == 0 ? com.netease.nim.uikit.R.color.white : R.color.color_28adfc));
        ivPlayScan.setImageResource(alpha == 0 ? R.drawable.ic_homepage_title_scan : R.drawable.ic_scan_blue);
        ivPlaySearch.setVisibility(alpha == 0 ? View.VISIBLE : View.GONE);
        tvSearchHit.setVisibility(alpha == 0 ? View.GONE : View.VISIBLE);
        int color = BaseActivity.getActionBarColor(alpha);
        statusBar.setBackgroundColor(alpha == 0 ? Color.TRANSPARENT : color);
        rlPlayTitle.setBackgroundColor(alpha == 0 ? Color.TRANSPARENT : color);
    }

    /**
     * Clamps the vertical offset to 0..230, for example t = 500 gives 230 and an overscroll of t =
     * -20 gives 0, before it is used as the alpha.
     */
    private PullToRefreshScrollView.ScrollChangeListener scrollChangeListener = (l, t, oldl, oldt) -> {
        int alpha = t > 230 ? 230 : t;
        alpha = alpha < 0 ? 0 : alpha;
        setActionBarAlpha(alpha);
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CityChangeEvent event) {
        // Replacing the field first matters, because requestServer, requestForMaster and the click
        // handlers all read city.
        city = event.getCity();
        tvLocation.setText(city.getCity());
        ScrollView scrollView = pullRefreshScrollview.getRefreshableView();
        // Scrolls back to the top, so the title bar matches the content of the newly loaded city.
        scrollView.fullScroll(View.FOCUS_UP);
        showProgress(true);
        requestServer();
    }

    /**
     * Reply to decideKey. On success, event.getUri() is passed on as the key string that
     * checkParentKey sends to useInviteKey.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyEvents.KeyTypeEvent event) {
        LogUtil.d("event.getError(): " + event.getError());
        if (event.getError() > 0) {
            ToastHelper.ToastLog(event.getMessage(), getActivity());
        } else {
            LogUtil.d("\u6839\u636eKey\u7c7b\u578b\u83b7\u53d6Key:" + event.getVal());
            Key key = KeyJsonUtil.parseObject(event.getVal(), Key.class);
            if (key != null) {
                checkParentKey(key, event.getUri());
            }
        }
    }

    /**
     * Reply to verifyKey. The parsed key is stored under KeyManager's keyString(), and the raw
     * JSON is handed to MyKeyDetailActivity in extra_key.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyEvents.CombinationKeyEvent event) {
        LogUtil.d("event.getError(): " + event.getError());
        if (event.getError() > 0) {
            ToastHelper.ToastLog(event.getMessage(), getActivity());
        } else {
            LogUtil.d("\u4f7f\u7528\u6253\u5305Key\uff1a" + event.getVal());
            LogUtil.d("Json: " + event.getUri());
            Key key = KeyJsonUtil.parseObject(event.getVal(), Key.class);

            KeyManager.getInstance().putkey(KeyManager.getInstance().keyString(), key);
            Intent intent = new Intent();
            intent.putExtra("extra_key", event.getVal());
            intent.setClass(getActivity(), MyKeyDetailActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Reply to the useInviteKey call made in checkParentKey. On success it stores the key and
     * opens the map detail for its location.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyEvents.InviteKeyEvent event) {
        if (event.getError() > 0) {
            ToastHelper.ToastLog(event.getMessage(), getActivity());
        } else {

            Key key = KeyJsonUtil.parseObject(event.getVal(), Key.class);
            Toast.makeText(getActivity(), "\u89e3\u9501\u6210\u529f", Toast.LENGTH_LONG).show();
            KeyManager.getInstance().putkey(KeyManager.getInstance().keyString(), key);
            Intent intent = new Intent();
            // locationId must be a decimal integer string, or Integer.parseInt throws.
            intent.putExtra("extra_id", Integer.parseInt(key.getLocationId()));
            intent.setClass(getActivity(), BaiduMapDetailActivity.class);
            startActivity(intent);
        }

    }

    @OnClick({R.id.tv_must_play, R.id.tv_search_hit, R.id.tv_know_local,
            R.id.tv_listen, R.id.lv_master_content, R.id.tv_preferential,
            R.id.tv_new_play, R.id.tv_Line, R.id.iv_play_scan, R.id.iv_play_search, R.id.tv_recommend_play})
    public void onClick(View view) {
        // Most branches depend on tags set by loadNearbySpot, so before the first successful home
        // page load they do nothing. Several cases declare a local city that hides the field.
        switch (view.getId()) {
            case R.id.tv_must_play:
                openMustPlay();
                break;
            case R.id.tv_recommend_play:
                if (view.getTag() != null) {
                    GlobalCity city = (GlobalCity) view.getTag();
                    Intent intent = new Intent(getActivity(), AttractionListActivity.class);
                    intent.putExtra("extra_id", city.getId());
                    intent.putExtra("extra_name", city.getCity());
                    startActivity(intent);
                }
                break;
            case R.id.lv_master_content:
                // Rapid repeated taps are dropped. The masterState switch acts only once the scene
                // exists, and users who are not logged in go to UserActivity instead.
                if (!ClickUtil.isFastDoubleClick()) {
                    if (AppDataHelper.isLogin()) {
                        switch (masterState) {
                            case MASTER_STATE_NONE:
                                if (masterScence != null) {
                                    masterScence.clickIvMasterNone();
                                }
                                break;
                            case MASTER_STATE_HAVE:
                                if (masterScence != null) {
                                    masterScence.clickLvMasterHave();
                                }
                                break;
                            case MASTER_STATE_CONTINUE:
                                if (masterScence != null) {
                                    masterScence.showCurrentQuestion();
                                }
                                break;
                        }
                    } else {
                        startActivity(new Intent(getActivity(), UserActivity.class));
                    }
                }
                break;
            case R.id.tv_search_hit:
                MobclickAgent.onEvent(getActivity(), "TH2");
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            // Reads the flag from the tag but takes the id from the city field, not from a tagged
            // city.
            case R.id.tv_listen:
                if (view.getTag() != null) {
                    boolean isLocalVR = (boolean) view.getTag();
                    Intent intent = new Intent(getActivity(), isLocalVR ? HearAboutListActivity.class : AloneHearAboutActivity.class);
                    intent.putExtra("extra_id", city.getId());
                    startActivity(intent);
                }
                break;
            case R.id.tv_know_local:
                // tvKnowLocal has two tags: the plain tag holds the HasDetail boolean and the
                // keyed tag holds the city. When there is no detail it shows a toast and returns
                // early.
                if (view.getTag() != null) {
                    boolean hasDetail = (boolean) view.getTag();
                    GlobalCity city = (GlobalCity) view.getTag(R.id.tv_know_local);
                    if (!hasDetail) {
                        ToastManager.getInstance().show("\u5c0f\u7f16\u6b63\u5728\u52aa\u529b\u6dfb\u52a0\u4e2d~", 2000);
                        return;
                    }
                    MobclickAgent.onEvent(getActivity(), "TH5");
                    Intent intent = new Intent();
                    intent.putExtra("extra_id", city.getId());
                    intent.setClass(getActivity(), ScenicSpotNewActivity.class);
                    startActivity(intent);
                }
                break;
            // The preferential, new play and line headers open the same activity, on tabs 1, 0 and
            // 2.
            case R.id.tv_preferential:
                if (view.getTag() != null) {
                    GlobalCity city = (GlobalCity) view.getTag();
                    Intent intent = new Intent(getActivity(), MainPreferentialActivity.class);
                    intent.putExtra("extra_parentid", city.getId());
                    intent.putExtra("extra_currentitem", 1);
                    startActivity(intent);
                }
                break;
            case R.id.tv_new_play:
                if (view.getTag() != null) {
                    GlobalCity city = (GlobalCity) view.getTag();
                    Intent intent = new Intent(getActivity(), MainPreferentialActivity.class);
                    intent.putExtra("extra_parentid", city.getId());
                    intent.putExtra("extra_currentitem", 0);
                    startActivity(intent);
                }
                break;
            case R.id.tv_Line:// lines
                if (tvLine.getTag() != null) {
                    final GlobalCity city = (GlobalCity) tvLine.getTag();
                    Intent intent = new Intent(getContext(), MainPreferentialActivity.class);
                    intent.putExtra("extra_parentid", city.getId());
                    intent.putExtra("extra_currentitem", 2);
                    startActivity(intent);
                }
                break;
            case R.id.iv_play_scan:
                // The scanner starts only when this call returns true; otherwise nothing happens
                // on this tap. Request code 100 is the one onActivityResult handles.
                if (MPermission.requestCameraAndStoragePermission(this, 987)) {
                    MobclickAgent.onEvent(getActivity(), "TH3");
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    intent.putExtra("extra_sacn_type", "scan_attraction_main");
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.iv_play_search:
                MobclickAgent.onEvent(getActivity(), "TH2");
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
        }
    }

    /**
     * Takes the city from the keyed tag on tvMustPlay rather than from the field, so it does
     * nothing until loadNearbySpot has run. Both the header click and the pull gesture call it.
     */
    private void openMustPlay() {
        GlobalCity city = (GlobalCity) tvMustPlay.getTag(R.id.tv_must_play);
        if (city != null) {
            Intent intent = new Intent(getActivity(), MustPlayActivity.class);
            intent.putExtra("extra_id", city.getId());
            intent.putExtra("scenic_lat", city.getLat());
            intent.putExtra("scenic_lng", city.getLng());
            startActivity(intent);
        }
    }

    /**
     * Index-aligned: the element at index i in each array belongs to spot group i + 1.
     */
    FrameLayout[] spotFrames;
    ImageView[] spotImages;
    TextView[] spotTitles;
    TextView[] spotSubtitles;

    /**
     * Status "1" marks a usable key. Type 1 is redeemed through useInviteKey, whose reply comes
     * back as an InviteKeyEvent because the event class name is passed in. Other types and other
     * statuses only show a toast.
     */
    private void checkParentKey(Key key, String str) {
        LogUtil.d("\u8fdb\u5165checkParentKey ");
        LogUtil.d("key.getStatus(): " + key.getStatus());
        if ("1".equals(key.getStatus())) {
            if (key.getType() == 1) {
                LogUtil.d("keypassword received");
                LogUtil.d("locationId: " + Integer.parseInt(key.getLocationId()));
                getRestMethod().useInviteKey(getActivity(),
                        KeyEvents.InviteKeyEvent.class.getName(), str,
                        Integer.parseInt(key.getLocationId()),
                        AppDataHelper.getUUID(),
                        str,
                        "Android");
            } else {
                ToastHelper.ToastLog("\u60a8\u8f93\u5165\u7684Key\u4e3a\u5168\u56fd\u901a\u7528Key\u8bf7\u641c\u7d22\u5177\u4f53\u666f\u70b9\u540d\u79f0\u626b\u63cf\u4f7f\u7528", getActivity());
            }
        } else {
            ToastHelper.ToastLog(key.getMsg(), getActivity());
        }
    }

    /**
     * Redeems a short code as a combination key. The reply comes back through
     * onEvent(KeyEvents.CombinationKeyEvent).
     */
    private void verifyKey(String str) {
        LogUtil.d("\u8fdb\u5165verifyKey ");
        LogUtil.d("keypassword received");
        getRestMethod().useCombinationKey(getActivity(),
                KeyEvents.CombinationKeyEvent.class.getName(), str,
                AppDataHelper.getUUID(), 0,
                "Android");
    }

    /**
     * Asks the server for the key's type. The reply comes back through
     * onEvent(KeyEvents.KeyTypeEvent), which goes on to checkParentKey.
     */
    private void decideKey(String str) {
        LogUtil.d("DecideKey ");
        getRestMethod()
                .getKeyType(getActivity(), KeyEvents.KeyTypeEvent.class.getName(),
                        str,
                        str);
    }

    /**
     * Sends a scanned string to one of four paths: tour map detail, link routing, combination key
     * or key-type lookup.
     */
    private void handleScanResult(String str) {
        // links of the app's own sites
        if (str.contains("tourguide.example") || str.contains("tripapp.example")) {
            CommonUtil.isKeyValid(str);
            if (CommonUtil.isKeyValid(str)) {
                // The id is the text after the last '=': "...?id=42" gives "42", and a string with
                // no '=' gives the whole string, since lastIndexOf returns -1.
                String id = str.substring(str.lastIndexOf("=") + 1, str.length());
                getRestMethod().getTourMapDetailInfo(id, restCallback);
            } else {
                LinkRouter.adController(getActivity(), str);
            }
        } else {
            // short codes are combination keys, longer ones need their type checked
            if (str.length() <= 7) {
                verifyKey(str);
            } else {
                decideKey(str);
            }
        }
    }

    /**
     * Handles the tour map detail reply from handleScanResult. It ends the base class's request
     * state first, then redirects by the parsed Id and ScaleType.
     */
    OnRestCompletedListener restCallback = new OnRestCompletedListener<RestResult>() {
        @Override
        public void onCompleted(RestResult result) {
            requestDone();
            if (result.getError() > 0) {
                ToastManager.getInstance().show(result.getMessage(), 3000);
            } else {
                TourData data = new Gson().fromJson(result.getVal(), TourData.class);
                if (data != null) {
                    AppInitEvent.redirectData(getActivity(), data.Id, data.ScaleType);
                }
            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the scanner started with request code 100 is handled, and only when it returned
        // RESULT_OK; the scanned text is read from the "result" extra.
        if (100 == requestCode && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            String content = bundle.getString("result");
            LogUtil.d(content);
            handleScanResult(content);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Cancels the pending auto-scroll so it cannot fire on a destroyed view.
            handler.removeMessages(0);
        }
        if (masterScence != null) {
            masterScence = null;
        }
    }

    /**
     * Replaces the adapter and the page listener (cleared first, so reloads do not stack
     * listeners), then restarts the 5-second auto-scroll unless there is only one ad. The
     * indicator is set up at position 1 and hidden for a single ad.
     */
    public void loadAdv(final List<Advs> advList) {
        if (advList != null && advList.size() > 0) {
            advAdapter.setData(advList);
            viewpager.setAdapter(advAdapter);
            iconPageIndicator.setViewPager(viewpager, 1);
            iconPageIndicator.notifyDataSetChanged();
            viewpager.clearOnPageChangeListeners();
            viewpager.addOnPageChangeListener(pageChangeListener);
            viewpager.setOnItemClickListener(new CustomViewPager.ItemClickListener() {
                @Override
                public void onClick(int position) {
                    if (!ClickUtil.isFastDoubleClick()) {
                        // The pager position indexes advList directly, so the click uses the list
                        // captured by this call.
                        Advs advs = advList.get(position);
                        String url = advs.getLink();
                        LinkRouter.urlController(getActivity(), url, advs.getNewId());
                    }
                }
            });
            if (handler != null) {
                handler.removeMessages(0);
                if (advList.size() != 1) {// a single ad does not scroll
                    handler.sendEmptyMessageDelayed(0, 5000);
                }
            }
            iconPageIndicator.setVisibility(advList.size() <= 1 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Writes the city and flags into the section header tags that onClick, openMustPlay, initLine
     * and initNewPlay read, then fills or hides the recommendation pager.
     */
    public void loadNearbySpot(final AttractionsList attractionsList, GlobalCity city) {
        tvCityName.setText("\u63a2\u7d22" + city.getCity());
        tvMustPlay.setTag(R.id.tv_must_play, city);
        tvPreferential.setTag(city);
        // Plain tag and keyed tag on the same view hold different values; onClick reads both.
        tvKnowLocal.setTag(attractionsList.HasDetail);
        tvKnowLocal.setTag(R.id.tv_know_local, city);
        tvRecommendPlay.setText("\u5f53\u5730\u6e38\u73a9\u63a8\u8350");
        tvRecommendPlay.setTag(city);
        tvNewPlay.setTag(city);
        tvLine.setTag(city);
        if (attractionsList.List != null && attractionsList.List.size() > 0) {
            lvRecommendPlay.setVisibility(View.VISIBLE);
            recommendPlayPagerAdapter.setData(attractionsList.List);
            recommendPlayPager.setPageMargin(10);
            recommendPlayPager.setAdapter(recommendPlayPagerAdapter);
            recommendPlayPager.setOnItemClickListener(new CustomViewPager.ItemClickListener() {
                @Override
                public void onClick(int position) {
                    MobclickAgent.onEvent(getContext(), "IHX0");
                    Attractions attractions = attractionsList.List.get(position);
                    Intent intent = new Intent(DestinationFragment.this.getContext(), ScenicSpotsDetailsActivity.class);
                    intent.putExtra("extra_id", attractions.getId());
                    getContext().startActivity(intent);
                }
            });
            recommendPlayPager.clearOnPageChangeListeners();
            // The runnable is given to SlidingPageChangeListener together with the last index,
            // getCount() - 1. It opens the full attraction list and then moves the pager back to
            // getCount() - 2.
            recommendPlayPager.addOnPageChangeListener(new SlidingPageChangeListener(recommendPlayPagerAdapter,
                    recommendPlayPagerAdapter.getCount() - 1, new Runnable() {
                @Override
                public void run() {
                    if (tvRecommendPlay.getTag() != null) {
                        GlobalCity city = (GlobalCity) tvRecommendPlay.getTag();
                        Intent intent = new Intent(getActivity(), AttractionListActivity.class);
                        intent.putExtra("extra_id", city.getId());
                        intent.putExtra("extra_name", city.getCity());
                        startActivity(intent);
                        recommendPlayPager.setCurrentItem(recommendPlayPagerAdapter.getCount() - 2);
                    }
                }
            }));
        } else {
            lvRecommendPlay.setVisibility(View.GONE);
        }
    }

    /**
     * The pager is filled only when there are lines and tvLine already carries a city. If lines
     * exist but the tag is missing, the section's visibility is left as it was.
     */
    public void initLine(final List<Line> lines) {

        if (lines != null && lines.size() > 0) {
            if (tvLine.getTag() != null) {
                lvLine.setVisibility(View.VISIBLE);
                linePagerAdapter.setData(lines);
                linePager.setPageMargin(10);
                linePager.setAdapter(linePagerAdapter);
                linePager.setOnItemClickListener(new CustomViewPager.ItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        MobclickAgent.onEvent(getContext(), "IHX0");
                        Line line = lines.get(position);
                        getContext().startActivity(new Intent(getContext(), LineDetailActivity.class)
                                .putExtra("extra_id", line.getId()));
                    }
                });
                linePager.clearOnPageChangeListeners();
                // Uses the same last-index pattern as the recommendation pager, except that the
                // runnable opens tab 2 of MainPreferentialActivity.
                linePager.addOnPageChangeListener(new SlidingPageChangeListener(linePagerAdapter,
                        linePagerAdapter.getCount() - 1, new Runnable() {
                    @Override
                    public void run() {
                        if (tvLine.getTag() != null) {
                            GlobalCity city = (GlobalCity) tvLine.getTag();
                            Intent intent = new Intent(DestinationFragment.this.getContext(), MainPreferentialActivity.class);
                            intent.putExtra("extra_parentid", city.getId());
                            intent.putExtra("extra_currentitem", 2);
                            startActivity(intent);
                            linePager.setCurrentItem(linePagerAdapter.getCount() - 2);
                        }
                    }
                }));
            }

        } else {
            lvLine.setVisibility(View.GONE);
        }

    }

    /**
     * Follows the same gating as initLine, using the tvNewPlay tag set by loadNearbySpot.
     */
    public void initNewPlay(final List<NewnessPlay> plays) {
        LogUtil.i("error", "initNewPlay" + plays);
        if (plays != null && plays.size() > 0) {
            if (tvNewPlay.getTag() != null) {
                lvNewPlay.setVisibility(View.VISIBLE);
                newPlayPagerAdapter.setData(plays);
                newPlayPager.setPageMargin(10);
                newPlayPager.setAdapter(newPlayPagerAdapter);
                newPlayPager.setOnItemClickListener(new CustomViewPager.ItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        MobclickAgent.onEvent(getContext(), "IHX0");
                        NewnessPlay play = plays.get(position);
                        getContext().startActivity(new Intent(getContext(), NewnessPlayDetailsActivity.class)
                                .putExtra("extra_id", play.getId()));
                    }
                });
                newPlayPager.clearOnPageChangeListeners();
                newPlayPager.addOnPageChangeListener(new SlidingPageChangeListener(newPlayPagerAdapter,
                        newPlayPagerAdapter.getCount() - 1, new Runnable() {
                    @Override
                    public void run() {
                        // No null check is needed here, because the pager is only set up after the
                        // tag was confirmed non-null above.
                        GlobalCity city = (GlobalCity) tvNewPlay.getTag();
                        Intent intent = new Intent(getActivity(), AloneNewnessActivity.class);
                        intent.putExtra("extra_parentid", city.getId());
                        startActivity(intent);
                        newPlayPager.setCurrentItem(newPlayPagerAdapter.getCount() - 2);
                    }
                }));
            }
        } else {
            lvNewPlay.setVisibility(View.GONE);
        }
    }

    /**
     * Fills at most six tiles; extra entries are ignored and unused tiles are hidden. Each tile is
     * screenWidth / 2 - 80 wide, with a 335:200 aspect ratio. A 1080 px screen gives 460 wide and
     * 460 * 200 / 335 = 274 high after integer division, and the image is requested from the image
     * server at that size.
     */
    public void initSeasonRecommend(List<Destination> list) {
        if (list != null && list.size() > 0) {
            lvSeasonRecommend.setVisibility(View.VISIBLE);
            for (int i = 0; i < spotFrames.length; i++) {
                if (i < list.size()) {
                    spotFrames[i].setVisibility(View.VISIBLE);
                    spotTitles[i].setText(list.get(i).Name + "");
                    spotSubtitles[i].setText(list.get(i).SubTitle + "");
                    int width = screenWidth / 2 - 80;
                    int height = width * 200 / 335;
                    ImageLoadManager.displayImage(ARoadTourismApp.getInstance().getImageServer(list.get(i).PicPath, width, height, 1), spotImages[i], ImageLoadManager.getOptions());
                    spotFrames[i].setLayoutParams(new LinearLayout.LayoutParams(width, height));
                    // The clicked frame's tag supplies the Destination whose Id and ResultType are
                    // passed to redirectData.
                    spotFrames[i].setTag(list.get(i));
                    spotFrames[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getTag() != null) {
                                Destination dest = (Destination) v.getTag();
                                MobclickAgent.onEvent(getActivity(), "Th1");
                                AppInitEvent.redirectData(getActivity(), dest.Id, dest.ResultType);
                            }
                        }
                    });
                } else {
                    spotFrames[i].setVisibility(View.GONE);
                }
            }
        } else {
            lvSeasonRecommend.setVisibility(View.GONE);
        }
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Logged on every scroll state change, so one swipe can record more than one event.
            MobclickAgent.onEvent(getContext(), "AdChange");
            // The auto-scroll delay restarts from the moment a swipe settles, so it never jumps
            // right after the user lets go.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                handler.removeMessages(0);
                if (advAdapter.getCount() != 1) {// a single ad does not scroll
                    handler.sendEmptyMessageDelayed(0, 5000);
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Removing before posting keeps at most one auto-scroll message queued.
        if (handler != null) {
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 5000);
        }
        if (masterScence != null) {
            masterScence.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            // Stops the carousel while the fragment is not visible; onResume reposts it.
            handler.removeMessages(0);
        }
        if (masterScence != null) {
            masterScence.onPause();
        }
    }


    // message 0 advances the ad pager, message 1 ends the pull-to-refresh
    private Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Moves forward one page and wraps from the last index to 1, not 0. With 7 pages
                // the cycle is 1, 2, ..., 6, then back to 1. It does not repost itself; the page
                // listener reposts once the swipe settles.
                case 0:
                    if (viewpager != null) {
                        int count = advAdapter.getCount();
                        int index = viewpager.getCurrentItem();
                        index = index >= count - 1 ? 1 : index + 1;
                        viewpager.setCurrentItem(index, true);
                        return true;
                    }
                    // Returns false when the pager view is gone, so the message counts as
                    // unhandled.
                    return false;
                case 1:
                    pullRefreshScrollview.onRefreshComplete();
                    break;
            }
            return true;
        }
    };

    /**
     * Shows the master panel only when the reply parses as true; Boolean.parseBoolean gives false
     * for anything other than "true" in any case. An existing scene is re-initialised for the new
     * city rather than rebuilt, and the status listener is set again each time.
     */
    public void requestForMaster() {
        getRestMethod().haveTalentArena(city.getId(), 1, new OnRestCompletedListener<RestResult>() {
            @Override
            public void onCompleted(RestResult result) {
                if (result.getError() > 0) {
                    LogUtil.d(result.getMessage());
                } else {
                    boolean isMasterCity = Boolean.parseBoolean(result.getVal());
                    if (isMasterCity) {
                        lvMaster.setVisibility(View.VISIBLE);
                        if (masterScence == null) {
                            masterScence = new MasterScence((BaseActivity) getActivity(), false, city.getId(), flMaster);
                        } else {
                            masterScence.init(false, city.getId());
                        }
                        masterScence.setStatusListener(new MasterScence.MasterStatusListener() {
                            @Override
                            public void update(int type, MasterStatus masterStatus) {
                                // A type-0 update refreshes the question list and picks the NONE
                                // or HAVE state from whether a current master exists. Any other
                                // type means a challenge in progress.
                                if (type == 0) {
                                    masterQuestions = masterStatus.getMasterInfo().questions;
                                    if (masterStatus.getMasterInfo().currentMaster != null) {
                                        ivMasterStatus.setImageResource(R.drawable.ic_dekaron);
                                        masterState = MASTER_STATE_HAVE;
                                    } else {
                                        ivMasterStatus.setImageResource(R.drawable.ic_rob_challenger);
                                        masterState = MASTER_STATE_NONE;
                                    }
                                    showMasterQuestion();
                                } else {// continue the challenge
                                    ivMasterStatus.setImageResource(R.drawable.ic_continue);
                                    masterState = MASTER_STATE_CONTINUE;
                                }
                            }
                        });
                    } else {
                        lvMaster.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void showMasterQuestion() {
        if (masterScence != null && !masterQuestions.isEmpty()) {
            randomIndex = new Random().nextInt(masterQuestions.size());
            LogUtil.i("Random: " + randomIndex);
            MasterQuestion question = masterQuestions.get(randomIndex);
            tvQuestion.setText(question.title);
            String answer = question.options;
            if (question.type == 2) {
                answer = answer.replaceAll("(.{1})", "$1\u3001");
            } else {
                String[] answers = answer.split("<--\u5206\u5272\u7b26-->");
                answer = "";
                for (int i = 0; i < answers.length; i++) {
                    switch (i) {
                        case 0:
                            answer += "A." + answers[i] + "\t";
                            break;
                        case 1:
                            answer += "B." + answers[i] + "\t";
                            break;
                        case 2:
                            answer += "C." + answers[i] + "\t";
                            break;
                        case 3:
                            answer += "D." + answers[i] + "\t";
                            break;
                    }
                }
            }
            tvAnswer.setText(answer);
            // Tells the scene's data manager which question index is on screen.
            masterScence.getDataManager().replacePosition(randomIndex);
        }
    }

    /**
     * After a login, re-initialises the existing scene for the current city. Logging out changes
     * nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent.LoginStateEvent event) {
        if (AppDataHelper.isLogin() && masterScence != null) {
            masterScence.init(false, city.getId());
        }
    }
}

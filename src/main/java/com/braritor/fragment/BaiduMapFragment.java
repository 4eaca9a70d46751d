/*
 * Runs a scenic-area guide map inside a host activity. It builds a Baidu map, tile overlay, marker
 * presenter, location tracking, audio auto-play, route planning and a set of stacked panels. The
 * host must call initHead, then setUpMap (and setAdvs at any time after onActivityCreated).
 * setUpMap triggers initMapComponents, which wires the presenter, the panel managers and the
 * popups in a fixed order. After that, location fixes flow through locationListener into the
 * presenter, the line guide, the GPS icon and the nearby-spot list. Head-bar selections set
 * headType, which decides which markers refreshHeadMap draws and which bottom views
 * showBottomWindow restores. Panel state lives only in the visibility of the bound frames, which
 * hideAllInfoAir, showBottomWindow and hasOpenPanel read and write.
 */
package com.braritor.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.map.TileOverlay;
import com.baidu.mapapi.map.TileOverlayOptions;
import com.baidu.mapapi.map.TileProvider;
import com.baidu.mapapi.map.UrlTileProvider;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.braritor.AppDataHelper;
import com.braritor.AppInitEvent;
import com.braritor.GeoUtil;
import com.braritor.activity.BaiduAttractionDetailActivity;
import com.braritor.activity.BaiduMapDetailActivity;
import com.braritor.activity.HotelDetailActivity;
import com.braritor.activity.NewnessPlayDetailsActivity;
import com.braritor.activity.PlayRecommendActivity;
import com.braritor.activity.PlayRecommendDetailActivity;
import com.braritor.activity.RestaurantDetailActivity;
import com.braritor.activity.ScenicSpotsErrorActivity;
import com.braritor.activity.TicketOrderACtivity;
import com.braritor.activity.WebActivity;
import com.braritor.adapter.BaiduMapHeadAdapter;
import com.braritor.adapter.ConsumptionDetailAdapter;
import com.braritor.adapter.ConsumptionTypeAdapter;
import com.braritor.adapter.DeviceListAdapter;
import com.braritor.adapter.MapLineListAdapter;
import com.braritor.adapter.SpotListAdapter;
import com.braritor.base.BaseEventFragment;
import com.braritor.bean.Advs;
import com.braritor.bean.BaiduFeatureSpot;
import com.braritor.bean.BlueToothLe;
import com.braritor.bean.ConsumptionBean;
import com.braritor.bean.LocationViewStyle;
import com.braritor.bean.ScenicSpotsHeadInfo;
import com.braritor.bean.TourMapValidate;
import com.braritor.callback.ScrollBarListener;
import com.braritor.data.GlobalCity;
import com.braritor.data.LocationData;
import com.braritor.data.guide.DeviceInfo;
import com.braritor.data.guide.MapLine;
import com.braritor.data.guide.MustPlayItem;
import com.braritor.dialog.CommonAlertDialog;
import com.braritor.dialog.LocControlDialog;
import com.braritor.dialog.ScenicGuideDialog;
import com.braritor.enu.ConsumptionType;
import com.braritor.enu.HeadType;
import com.braritor.enu.MarkerType;
import com.braritor.event.KeyChangedEvent;
import com.braritor.event.MapEvent;
import com.braritor.event.TicketActivatedEvent;
import com.braritor.listener.HideViewAnimationListener;
import com.braritor.listener.ShowViewAnimationListener;
import com.braritor.manager.CityManager;
import com.braritor.manager.DrivingRouteOverlay;
import com.braritor.manager.KeyManager;
import com.braritor.manager.LocationHelper;
import com.braritor.manager.OverlayManager;
import com.braritor.manager.WalkingRouteOverlay;
import com.braritor.player.AudioController;
import com.braritor.provider.LocalTileProvider;
import com.braritor.provider.MapPresenter;
import com.braritor.slidemenuframe.R;
import com.braritor.util.ClickUtil;
import com.braritor.util.CommonUtil;
import com.braritor.util.GpsUtil;
import com.braritor.view.AdvPopwindow;
import com.braritor.view.DeviceAirMgr;
import com.braritor.view.DeviceBottomMgr;
import com.braritor.view.DeviceListMgr;
import com.braritor.view.MapLocationView;
import com.braritor.view.PlaySpotBottomMgr;
import com.braritor.view.ScenicSpotAirMgr;
import com.braritor.view.ScenicSpotsMapHead;
import com.braritor.view.SpotAirMgr;
import com.braritor.view.SpotListMgr;
import com.braritor.view.UseGuidePopwindow;
import com.braritor.views.CustomViewPager;
import com.braritor.views.TourCoinPopWindow;
import com.braritor.views.TourMoneyPopWindow;
import com.braritor.widget.VerticalListView;

import java.util.ArrayList;
import java.util.List;

import org.altbeacon.beacon.Beacon;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 百度地图的主要功能都整合在这个Fragment中
 * <p/>
 * 使用要求：
 * 1、需要地图的页面都使用BaiduMapDetailActivity作为基础Activity
 * 2、使用BaiduMapFragment时，需要在页面初始化时调用初始化方法：initHead、setAdvs、setUpMap
 */
public class BaiduMapFragment extends BaseEventFragment {

    /**
     * Preference flag written as true the first time the usage-guide popup is shown; initPopups
     * builds that popup only while the flag is still false.
     */
    private static final String GUIDE_PREF_KEY = "map_guide";

    /**
     * Tile cache limit passed to setMaxTileTmp: 20 * 1024 * 1024 = 20,971,520 bytes.
     */
    private static final int MAX_TILE_TMP = 20 * 1024 * 1024;

    @BindView(R.id.head_frame) FrameLayout headFrame;        // 地图顶部bar

    @BindView(R.id.child_map_frame) FrameLayout childMapFrame;
    /**
     * Hosts the SupportMapFragment added in onCreateView and serves as the anchor for the centered
     * guide and advertisement popups.
     */
    @BindView(R.id.map_frame) FrameLayout mapFrame;

    @BindView(R.id.return_scenic) ImageView returnScenic;   // 回到当前景区按钮

    @BindView(R.id.map_gps) ImageView mapGps;   // GPS状态按钮

    @BindView(R.id.spot_feedback) TextView spotFeedback;    // 地图纠错入口

    /**
     * Filled with MapLineListAdapter rows only when hasMultiLine is true; otherwise it keeps no
     * adapter.
     */
    @BindView(R.id.map_line_list) VerticalListView mapLineList;

    /**
     * Each of these frames receives one manager view from its init method, and their visibility is
     * the whole panel state that hideAllInfoAir, showBottomWindow and hasOpenPanel inspect.
     */
    @BindView(R.id.spot_list_mgr_frame) FrameLayout spotListMgrFrame;
    @BindView(R.id.device_bottom_mgr_frame) FrameLayout deviceBottomMgrFrame;
    @BindView(R.id.play_spot_bottom_mgr_frame) FrameLayout playSpotBottomMgrFrame;
    @BindView(R.id.device_air_mgr_frame) FrameLayout deviceAirMgrFrame;
    @BindView(R.id.must_play_line_frame) FrameLayout mustPlayLineFrame;
    @BindView(R.id.consumption_frame) FrameLayout consumptionFrame;
    @BindView(R.id.device_list_mgr_frame) FrameLayout deviceListMgrFrame;
    @BindView(R.id.scenic_spot_air_mgr_frame) FrameLayout scenicSpotAirMgrFrame;
    @BindView(R.id.spot_air_mgr_frame) FrameLayout spotAirMgrFrame;

    @BindView(R.id.must_play_list) ImageView mustPlayList;  // 必玩列表按钮

    @BindView(R.id.location_btn) ImageView locationBtn;  // 定位按钮

    /**
     * Pages through ConsumptionDetailAdapter; the scroll-state listener in initConsumptionPager
     * jumps between edge pages, so callers land on index 1 when there is more than one page.
     */
    @BindView(R.id.consumption_pager) CustomViewPager consumptionPager;

    @BindView(R.id.consumption_list) GridView consumptionList;

    /**
     * Visible only while naviOverlay holds a drawn route; quitNaviClick hides it again.
     */
    @BindView(R.id.quit_navi_btn) ImageView quitNaviBtn;

    private SupportMapFragment mapFragment;
    private BaiduMap baiduMap;
    private TileOverlay tileOverlay;
    private TileProvider tileProvider;
    private MapPresenter mapPresenter;
    private LocationHelper locationManager;
    private MapLocationView locationView;
    /**
     * Copied from the app in setUpMap and handed to the air panels, which receive it as their
     * navigation flag.
     */
    private boolean canNavi;
    /**
     * Chooses a URL tile provider (true) or a LocalTileProvider reading the downloaded attraction
     * directory (false) in initTileOverlay.
     */
    private boolean useDrawingMap;

    private DeviceAirMgr deviceAirMgr;
    public SpotAirMgr spotAirMgr;
    public PlaySpotBottomMgr playSpotBottomMgr;
    public SpotListMgr spotListMgr;
    private DeviceListMgr deviceListMgr;
    private DeviceBottomMgr deviceBottomMgr;

    /**
     * Parallel coordinate lists kept in step by collectSpotPoints, so index i in both lists is one
     * point; they are filled once and reused by every later initBounds call.
     */
    private List<Double> lats = new ArrayList<>();
    private List<Double> lngs = new ArrayList<>();

    /**
     * Scenic area given to setUpMap; nearly every init method dereferences it, so none of them may
     * run before setUpMap.
     */
    private BaiduFeatureSpot featureSpot;              // 景区
    private BaiduMapDetailActivity detailActivity;
    /**
     * When non-null and valid, the spot needs a stored key before audio plays; see isKeyRequired.
     */
    private TourMapValidate tourValidate;
    /**
     * Holds the latest fix after locationListener has rewritten its latitude and longitude with
     * map coordinates; null until the first fix arrives.
     */
    private BDLocation currentLocation;             // 当前定位
    private MapLineListAdapter mapLineAdapter;
    /**
     * Starts as the inverse of isKeyRequired and is then toggled by the spot list button or the
     * location control dialog; gates auto-play and picks the GPS icon set.
     */
    private boolean autoPlay;
    private AdvPopwindow advPopwindow;
    /**
     * Extras passed unchanged to every AudioController.play call from this fragment.
     */
    private Bundle playExtras;
    private TourMoneyPopWindow tourMoneyPopWindow;  // 门票购买提示框（人民币）
    private TourCoinPopWindow tourCoinPopWindow;  // 门票购买提示框（旅游币）
    /**
     * Set in initPopups when a price entry has code "1"; selects the coin popup over the money
     * popup in showPurchasePopup.
     */
    private boolean hasCoinPrice = false;   // 是否可以使用旅游币支付
    private UseGuidePopwindow useGuidePopwindow;  // 使用指南提示框
    private ConsumptionDetailAdapter consumptionDetailAdapter;
    private List<String> consumptionTypeNames;
    private CommonAlertDialog gpsDialog;
    /**
     * Child spots sorted by distance from the current fix; stays null until updateNearbySpots
     * first runs, so refreshSpotList before then passes null to the list.
     */
    private List<BaiduFeatureSpot> sortedSpots;
    private ScenicSpotsMapHead mapHead;
    private LocControlDialog locControlDialog;
    private ScenicSpotsHeadInfo headInfo;
    /**
     * Current head mode; it drives refreshHeadMap, lineGuide, showBottomWindow and whether the
     * purchase popup appears on head selection.
     */
    private HeadType headType = HeadType.MODE_PLAY_SPOT;
    /**
     * Computed once in initHead and decides whether the line dropdown can be shown and whether
     * initMapLineList builds its adapter.
     */
    private boolean hasMultiLine;
    /**
     * At most one drawn route at a time; each new route request first clears the previous one
     * through quitNaviClick.
     */
    private OverlayManager naviOverlay;
    private RoutePlanSearch routePlanSearch;
    private ScenicGuideDialog scenicGuideDialog;

    /**
     * Loaded in initConsumptionTypes and shared by every animateIn/animateOut call, which is why
     * each call replaces the animation listener before starting it.
     */
    private Animation enterAnim;
    private Animation exitAnim;
    /**
     * Set when a head tab is chosen, so the hideAllInfoAir call that follows does not pop the
     * usage guide; reset in hideAllInfoAir when the scenic bubble is already hidden.
     */
    private boolean headItemSelected = false;  // 顶部是否选中
    /**
     * Each fix first goes to locationView, and only then does toMapLatLng read the converted point
     * back from it. The fix is overwritten in place, so currentLocation and everything downstream
     * use map coordinates. The order is then presenter, line guide, GPS icon and spot sorting.
     */
    LocationHelper.LocationChangeListener locationListener = new LocationHelper.LocationChangeListener() {
        @Override
        public void onLocationChanged(BDLocation location) {
            if (location != null) {
                locationView.onLocationChanged(location);
                // Falls back to the raw fix coordinates while locationView has no converted point,
                // so the in-place overwrite then leaves them unchanged.
                LatLng latLng = toMapLatLng(location);
                location.setLatitude(latLng.latitude);
                location.setLongitude(latLng.longitude);
                currentLocation = location;
                if (mapPresenter != null)
                    mapPresenter.updateLocation(currentLocation.getLatitude(), currentLocation.getLongitude());
                // Runs after currentLocation is replaced so the line-mode arrow points from the
                // new position.
                lineGuide(currentLocation);
                // 更新定位图标
                updateGpsIcon(currentLocation.getRadius());

                // 按距离排序游玩点
                updateNearbySpots();
            }
        }
    };

    /**
     * Stores the bundle in the playExtras field rather than in fragment arguments; it is only
     * consumed by audio playback.
     */
    public static BaiduMapFragment newInstance(Bundle bundle) {
        BaiduMapFragment fragment = new BaiduMapFragment();
        fragment.playExtras = bundle;
        return fragment;
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The map starts centred on the default city at SDK default zoom; setUpMap later moves it
        // to the scenic area.
        View view = inflater.inflate(R.layout.fragment_baidu_map, container, false);
        GlobalCity city = CityManager.getInstance().getDefaultCity();
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(new LatLng(city.getLat(), city.getLng()));
        MapStatus mapStatus = builder.build();
        BaiduMapOptions options = new BaiduMapOptions();
        // Compass, zoom buttons, tilt gestures and the scale bar are turned off before the map is
        // created; initBaiduMap repeats the gesture and compass settings on the live map.
        options.compassEnabled(false).zoomControlsEnabled(false).overlookingGesturesEnabled(false).scaleControlEnabled(false)
                .mapStatus(mapStatus);
        mapFragment = SupportMapFragment.newInstance(options);
        // The map fragment is placed through a transaction commit, so its BaiduMap is only fetched
        // later in initBaiduMap, once setUpMap runs.
        getFragmentManager().beginTransaction().replace(R.id.map_frame, mapFragment).commit();
        // Binding after inflation fills every @BindView field and wires the @OnClick methods
        // below.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // detailActivity stays null for any other host, yet initHead and several init methods read
        // its mustPlayItems, consumptions, headConfig and scenicData.
        if (getSupportActivity() instanceof BaiduMapDetailActivity)
            detailActivity = (BaiduMapDetailActivity) getSupportActivity();
        // Created here, so setAdvs must not be called before the activity is created.
        advPopwindow = new AdvPopwindow(getActivity());
    }

    /**
     * Must run before setUpMap: initConsumptionList reads headInfo, initMapLineList reads
     * hasMultiLine, and updateHeadScenicInfo needs mapHead.
     */
    public void initHead(ScenicSpotsHeadInfo headInfo) {
        this.headInfo = headInfo;
        int mapline = headInfo.getMapLine();
        int recommend = headInfo.getPlayRecommend();
        // && binds tighter than ||, so this is true for at least one line plus a recommendation,
        // or for two or more lines. For example, 1 and 0 gives false, 1 and 1 gives true, and 2
        // and 0 gives true.
        hasMultiLine = mapline > 0 && recommend > 0 || mapline > 1;
        mapHead = new ScenicSpotsMapHead(getActivity());
        mapHead.setScrollBarCallback(new ScrollBarListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                headItemSelected = true;
                BaiduMapHeadAdapter adapter = (BaiduMapHeadAdapter) parent.getAdapter();
                String head = adapter.getItem(position);

                // Every head change starts from a clean map: all panels are hidden and any drawn
                // route is removed before the mode-specific views are switched on.
                hideAllInfoAir();
                quitNaviClick(null);

                List<MustPlayItem> areas = null;
                String mustPlayLine = null;

                // Labels are matched in order: exact names first, then any label containing "线路",
                // then the consumption type names. A label matching none keeps the previous
                // headType but still refreshes markers.
                if ("游玩点".equals(head)) {
                    playSpotBottomMgrFrame.setVisibility(View.VISIBLE);
                    spotFeedback.setVisibility(View.VISIBLE);
                    headType = HeadType.MODE_PLAY_SPOT;
                } else if ("厕所".equals(head)) {
                    locationBtn.setVisibility(View.VISIBLE);
                    headType = HeadType.MODE_TOILET;
                } else if ("必玩清单".equals(head)) {
                    mustPlayList.setVisibility(View.VISIBLE);
                    locationBtn.setVisibility(View.VISIBLE);
                    headType = HeadType.MODE_RECOMMEND;
                    showMustPlayLine(true, null);
                    areas = detailActivity.mustPlayItems;
                } else if ("特惠".equals(head)) {
                    headType = HeadType.MODE_PREFERENCE;
                } else if ("设施".equals(head)) {
                    headType = HeadType.MODE_AUXILIARY;
                    deviceBottomMgrFrame.setVisibility(View.VISIBLE);
                } else if (head.contains("线路")) {
                    headType = HeadType.MODE_LINE;
                    playSpotBottomMgrFrame.setVisibility(View.VISIBLE);
                    showMustPlayLine(true, null);
                    // Line mode takes the id of the line currently selected in the dropdown;
                    // mapLineAdapter exists only when hasMultiLine was true.
                    mustPlayLine = mapLineAdapter.getItem(mapLineAdapter.getSelectedPosition()).getId();
                } else if (consumptionTypeNames.contains(head)) {
                    headType = HeadType.MODE_CONSUMPTION;
                    // Consumption data is loaded into the presenter and pager the first time a
                    // consumption tab is chosen, from the list the host activity holds.
                    if (mapPresenter.getConsumptions() == null) {
                        initConsumptionData(detailActivity.consumptions);
                    }
                    showConsumptionFrame(true, null);
                    mapPresenter.setConsumptionType(head);
                    consumptionDetailAdapter.updateData(head, currentLocation);
                    consumptionPager.setVisibility(View.VISIBLE);
                }

                refreshHeadMap(mustPlayLine, areas);

                // While a key is still needed, line, recommendation and facility modes raise the
                // purchase popup without emphasis; switching to any other mode closes an open
                // popup.
                if (isKeyRequired()) {
                    if (headType == HeadType.MODE_LINE || headType == HeadType.MODE_RECOMMEND || headType == HeadType.MODE_AUXILIARY) {
                        showPurchasePopup(false);
                    } else if (isPopupShowing()) {
                        dismissPopups();
                    }
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BaiduMapHeadAdapter adapter = (BaiduMapHeadAdapter) parent.getAdapter();
                String head = adapter.getItem(position);

                // Tapping an already selected tab toggles its dropdown: the line list for
                // recommendation or line tabs, the type grid for consumption tabs.
                if (head.equals("必玩清单") || head.contains("线路")) {
                    showMustPlayLine(mustPlayLineFrame.getVisibility() == View.GONE, null);
                } else if (consumptionTypeNames.contains(head)) {
                    boolean show = consumptionFrame.getVisibility() == View.GONE;
                    showConsumptionFrame(show, null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Reads headConfig from the host activity, so detailActivity must already be set by
        // onActivityCreated.
        mapHead.setHeadData(headInfo, detailActivity.headConfig);
        headFrame.addView(mapHead);
    }

    /**
     * Tells the audio player whether line mode is active, then lets the presenter redraw markers
     * for the mode; before setUpMap only the audio flag changes.
     */
    private void refreshHeadMap(String mustPlayLine, List<MustPlayItem> areas) {
        AudioController.getInstance().setPlayLineAudio(headType == HeadType.MODE_LINE);
        if (mapPresenter != null)
            mapPresenter.refreshMapForHeadChange(headType, mustPlayLine, areas);
    }

    private void showMustPlayLine(boolean show, String headStr) {
        // The dropdown frame opens only when there is more than one line choice; a non-empty
        // headStr also renames the selected head tab.
        mustPlayLineFrame.setVisibility(show && hasMultiLine ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(headStr))
            mapHead.updateHeadSelectedStr(headStr);
    }

    private void showConsumptionFrame(boolean show, String headStr) {
        consumptionFrame.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(headStr))
            mapHead.updateHeadSelectedStr(headStr);
    }

    /**
     * Picks the icon set by autoPlay (ydy versus ndy) and the strength by accuracy radius in
     * metres: 1–15 strong, 16–30 medium, above 30 weak. For example, 22 gives gps2. A radius below
     * 1 or between 15 and 16 matches no branch and keeps the current icon.
     */
    private void updateGpsIcon(float radius) {
        if (autoPlay) {
            if (GpsUtil.isOPen()) {
                if (radius <= 15 && radius >= 1) {
                    mapGps.setImageResource(R.drawable.ic_gps3_ydy);
                } else if (radius >= 16 && radius <= 30) {
                    mapGps.setImageResource(R.drawable.ic_gps2_ydy);
                } else if (radius > 30) {
                    mapGps.setImageResource(R.drawable.ic_gps1_ydy);
                }
            } else {
                mapGps.setImageResource(R.drawable.ic_ngps_ydy);
            }
        } else {
            if (GpsUtil.isOPen()) {
                if (radius <= 15 && radius >= 1) {
                    mapGps.setImageResource(R.drawable.ic_gps3_ndy);
                } else if (radius >= 16 && radius <= 30) {
                    mapGps.setImageResource(R.drawable.ic_gps2_ndy);
                } else if (radius > 30) {
                    mapGps.setImageResource(R.drawable.ic_gps1_ndy);
                }
            } else {
                mapGps.setImageResource(R.drawable.ic_ngps_ndy);
            }
        }
    }

    /**
     * In line mode, the location marker switches to an arrow aimed at the next unplayed spot on
     * the line. When no spot remains, or in any other mode, it returns to the default style.
     */
    public void lineGuide(BDLocation currentLocation) {
        if (headType != HeadType.MODE_LINE) {
            locationView.setLocationViewStyle(LocationViewStyle.DEFAULT);
        } else {
            BaiduFeatureSpot spotInfo = mapPresenter.getNextLineNotPlayedSpotInfo();
            if (spotInfo != null) {
                LatLng latLng = spotInfo.getPosition();
                locationView.setLocationViewStyle(LocationViewStyle.LINE_MODE);
                locationView.setTarge(latLng, currentLocation);
            } else {
                locationView.setLocationViewStyle(LocationViewStyle.DEFAULT);
            }
        }
    }

    private void updateNearbySpots() {
        // Runs only for areas with child spots; currentLocation is non-null here because the
        // listener sets it first.
        if (featureSpot != null && featureSpot.getChilds() != null && !featureSpot.getChilds().isEmpty()) {
            sortedSpots = detailActivity.getSortAttrList(featureSpot.getChilds(), new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));

            // Index 0 is the nearest child after sorting, shown in the bottom play panel.
            if (playSpotBottomMgr != null)
                playSpotBottomMgr.updataData(sortedSpots.get(0), currentLocation, false);

            // 自动播放新的音频
            LatLng currentLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());

            // 得到附近需要播放的游玩点数据
            BaiduFeatureSpot[] newPlaySpots = detailActivity.getNeedPlayData(currentLatLng, sortedSpots);
            // Automatic narration needs all three: auto-play on, a non-null set of spots in play
            // range, and no outstanding key requirement. The presenter records them as played
            // before audio starts.
            if (autoPlay && newPlaySpots != null && !isKeyRequired()) {
                if (mapPresenter != null)
                    mapPresenter.updatePlayedSpot(featureSpot.getSpotId(), newPlaySpots);
                AudioController.getInstance().playAuto(featureSpot.getId(), newPlaySpots);
            }
        }
    }

    /**
     * Entry point after initHead: it stores the area, validation data and tile mode, derives the
     * navigation and auto-play flags, then builds every map component.
     */
    public void setUpMap(BaiduFeatureSpot spot, TourMapValidate validate, boolean useDrawingMap) {
        this.featureSpot = spot;
        this.tourValidate = validate;
        this.useDrawingMap = useDrawingMap;
        canNavi = getApp().isSpotCanNavi(spot.getId());
        // Auto-play starts off whenever a key is still required and on otherwise.
        autoPlay = !isKeyRequired();    // 需要验证但本地没有key，则不播放
        initMapComponents();
    }

    /**
     * True only when validation data exists, reports valid, and KeyManager has no key under the
     * spot id converted to a string. For example, a null tourValidate gives false.
     */
    private boolean isKeyRequired() {
        return tourValidate != null
                && tourValidate.isValid()
                && KeyManager.getInstance().getkey(String.valueOf(featureSpot.getId())) == null;
    }

    private void initMapComponents() {
        // The order matters: the BaiduMap is fetched first because rotation, the presenter and the
        // tile overlay use it. The presenter creates locationView before location updates start.
        // The animations are loaded before showNearbyPrompt calls animateIn.
        initBaiduMap();
        rotateMap();
        initMapPresenter();
        startLocationManager();
        initConsumptionTypes();
        initTileOverlay();
        initConsumptionList();
        initMapLineList();
        initPlaySpotBottomMgr();
        initSpotAirMgr();
        initScenicSpotAirMgr();
        initDeviceAirMgr();
        initDeviceBottomMgr();
        initDeviceListMgr();
        initSpotListMgr();
        initPopups();
        updateHeadScenicInfo();
        initConsumptionPager();
        initRoutePlan();
        initBounds();
        showNearbyPrompt();
    }

    private void initScenicSpotAirMgr() {
        // The scenic-area bubble offers playback (or the purchase popup when a key is missing), an
        // opening-hours dialog, and navigation to the address.
        ScenicSpotAirMgr mgr = new ScenicSpotAirMgr(getActivity());
        mgr.initData(featureSpot);
        mgr.setListener(new ScenicSpotAirMgr.SpotClickListener() {
            @Override
            public void airSpotPlayer(View view) {
                BaiduFeatureSpot spot = (BaiduFeatureSpot) view.getTag();
                if (isKeyRequired()) {
                    showPurchasePopup(true);
                } else {
                    AudioController.getInstance().play(spot, playExtras,getActivity().getClass().getName());
                    showBottomWindow();
                }
            }

            @Override
            public void airSpotOpentimeClick(View view) {
                // The guide dialog is built and filled once from featureSpot, then reused on later
                // taps.
                if (scenicGuideDialog == null) {
                    scenicGuideDialog = new ScenicGuideDialog(getActivity());
                    scenicGuideDialog.setData(featureSpot.getOpenTime(), featureSpot.getTicketsPrice(), featureSpot.getTourTypeNames(), featureSpot.getHotSeason());
                }
                scenicGuideDialog.show();
            }

            @Override
            public void airSpotAddressClick(View view) {
                BaiduFeatureSpot spot = (BaiduFeatureSpot) view.getTag();
                naviTo(new LatLng(spot.getLat(), spot.getLng()));
            }
        });
        scenicSpotAirMgrFrame.addView(mgr);
    }

    private void initRoutePlan() {
        // One search instance serves every naviTo call; only walking and driving results are
        // handled, the other callbacks are empty.
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
                // Closes the progress indicator that naviTo opened, before any result check.
                showProgress(false, true);
                // A null result or any error code other than NO_ERROR shows the not-found toast
                // and stops here.
                if (walkingRouteResult == null || walkingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    Toast.makeText(getActivity(), "抱歉，未找到线路规划结果", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (walkingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    //起终点或途经点地址有岐义
                    return;
                }
                if (walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    if (walkingRouteResult.getRouteLines().size() > 0) {
                        // Only the first route line is drawn. The overlay is kept in naviOverlay
                        // so quitNaviClick can remove it; the map zooms to fit the route and the
                        // panels collapse to the mode's bottom views.
                        WalkingRouteLine walkingRouteLine = walkingRouteResult.getRouteLines().get(0);
                        WalkingRouteOverlay overlay = new WalkingRouteOverlay(baiduMap);
                        naviOverlay = overlay;
                        overlay.setData(walkingRouteLine);
                        overlay.addToMap();
                        overlay.zoomToSpan();
                        quitNaviBtn.setVisibility(View.VISIBLE);
                        showBottomWindow();
                    } else {
                        Toast.makeText(getActivity(), "抱歉，未找到线路规划结果", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                showProgress(false, true);
                // Same handling as the walking result: null or any non-NO_ERROR code toasts and
                // returns.
                if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    Toast.makeText(getActivity(), "抱歉，未找到线路规划结果", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    //起终点或途经点地址有岐义
                    return;
                }
                if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    if (drivingRouteResult.getRouteLines().size() > 0) {
                        // The first driving route is drawn and remembered in naviOverlay just like
                        // a walking route.
                        DrivingRouteLine drivingRouteLine = drivingRouteResult.getRouteLines().get(0);
                        DrivingRouteOverlay overlay = new DrivingRouteOverlay(baiduMap);
                        naviOverlay = overlay;
                        overlay.setData(drivingRouteLine);
                        overlay.addToMap();
                        overlay.zoomToSpan();
                        quitNaviBtn.setVisibility(View.VISIBLE);
                        showBottomWindow();
                    } else {
                        Toast.makeText(getActivity(), "抱歉，未找到线路规划结果", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
            }
        });
    }

    private void initConsumptionPager() {
        consumptionDetailAdapter = new ConsumptionDetailAdapter(getActivity());
        // A 20-pixel gap between consumption pages.
        consumptionPager.setPageMargin(20);
        consumptionDetailAdapter.setOnNaviClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation button carries its ConsumptionBean as the view tag.
                ConsumptionBean bean = (ConsumptionBean) v.getTag();
                ConsumptionBean.PointBean point = bean.getPoint();
                naviTo(new LatLng(point.getLat(), point.getLng()));
            }
        });
        consumptionPager.setAdapter(consumptionDetailAdapter);
        consumptionPager.setOnItemClickListener(new CustomViewPager.ItemClickListener() {
            @Override
            public void onClick(int position) {
                ConsumptionBean bean = consumptionDetailAdapter.getItem(position);
                handleConsumptionClick(bean);
            }
        });
        consumptionPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ConsumptionBean bean = consumptionDetailAdapter.getItem(position);
                // Selecting a page highlights its marker, and pans the map only when the point
                // lies outside the visible bounds.
                mapPresenter.setSelectedConsumptionId(bean.getId());
                LatLng latLng = new LatLng(bean.getPoint().getLat(), bean.getPoint().getLng());
                LatLngBounds latLngBounds = baiduMap.getMapStatus().bound;
                if (!latLngBounds.contains(latLng)) {
                    moveToLocation(latLng);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When scrolling settles on an edge page, the pager jumps without animation to the
                // opposite inner page. With count 5, landing on 4 jumps to 1 and landing on 0
                // jumps to 3; a single page is left alone.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    int count = consumptionDetailAdapter.getCount();
                    if (count == 1)
                        return;

                    int currentItem = consumptionPager.getCurrentItem();
                    if (currentItem >= count - 1) {
                        consumptionPager.setCurrentItem(1, false);
                    } else if (currentItem == 0) {
                        consumptionPager.setCurrentItem(count - 2, false);
                    }
                }
            }
        });
    }

    private void initConsumptionTypes() {
        // The enum names are what the head callbacks match labels against to detect consumption
        // tabs.
        consumptionTypeNames = new ArrayList<>();
        for (ConsumptionType type : ConsumptionType.values()) {
            consumptionTypeNames.add(type.getName());
        }
        enterAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.scenic_spot_air_enter);
        exitAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.scenic_spot_air_exit);
    }

    private void updateHeadScenicInfo() {
        mapHead.setScenicInfo(featureSpot);
    }

    private void showNearbyPrompt() {
        // The auto-play hint appears only when narration will start by itself.
        if (autoPlay) {
            showToast("到达景点附近，讲解会自动为您播放");
        }

        // After 500 ms on the main looper, all panels are cleared and the scenic-area bubble
        // slides in.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideAllInfoAir();
                animateIn(scenicSpotAirMgrFrame);
            }
        }, 500);
    }

    private void initPopups() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        boolean guideTipsGone = preferences.getBoolean(GUIDE_PREF_KEY, false);
        // The guide popup is built only while the preference flag is unset. hideAllInfoAir shows
        // it and sets the flag, and the dismiss listener nulls the field, so it appears at most
        // once.
        if (!guideTipsGone) {
            useGuidePopwindow = new UseGuidePopwindow(getActivity());
            useGuidePopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    useGuidePopwindow = null;
                }
            });
        }

        locControlDialog = new LocControlDialog(getActivity());
        locControlDialog.setOnSwitchedListener(new LocControlDialog.OnSwitchedListener() {

            @Override
            public void onSwitched(boolean isOpen) {
                // Turning the switch updates autoPlay and the spot list's tour toggle together, so
                // both controls stay consistent.
                autoPlay = isOpen;
                spotListMgr.setTourOpenStatus(isOpen);
                String toastMsg = autoPlay ? "到达景点附近，讲解会自动为您播放" : "自动播放已关闭";
                showToast(toastMsg);
            }

            @Override
            public void needKeyCheck() {
                showPurchasePopup(true);
            }
        });

        // Price entries are scanned by code: "1" is a coin price, truncated to int (12.9 becomes
        // 12), and "2" is a money price; a later entry with the same code overwrites an earlier
        // one.
        if (tourValidate != null && tourValidate.isValid()) {
            double moneyPrice = 0;
            int coinPrice = 0;
            for (int index = 0; index < tourValidate.getPriceInfo().getValidates().size(); index++) {
                if (tourValidate.getPriceInfo().getValidates().get(index).getCode().equals("1")) {
                    hasCoinPrice = true;
                    coinPrice = (int) tourValidate.getPriceInfo().getValidates().get(index).getPrice();
                }
                if (tourValidate.getPriceInfo().getValidates().get(index).getCode().equals("2")) {
                    moneyPrice = tourValidate.getPriceInfo().getValidates().get(index).getPrice();
                }
            }
            // With a coin price, only the coin popup is built, and it also receives the money
            // price. Otherwise only the money popup exists. Prices become strings by
            // concatenation, so a money price of 30 becomes "30.0".
            if (hasCoinPrice) {
                tourCoinPopWindow = new TourCoinPopWindow(getActivity());
                tourCoinPopWindow.init(featureSpot.getId(), coinPrice + "", moneyPrice + "", tourValidate.getPriceInfo().getProductId(), tourValidate.getCustomTel());
            } else {
                tourMoneyPopWindow = new TourMoneyPopWindow(getActivity());
                tourMoneyPopWindow.init(featureSpot.getId(), moneyPrice + "", tourValidate.getPriceInfo().getProductId(), tourValidate.getCustomTel());
            }
        }
    }

    private void initSpotListMgr() {
        spotListMgr = new SpotListMgr(getActivity());
        spotListMgr.initData(featureSpot, isKeyRequired(), detailActivity.consumptions, false);
        spotListMgr.setOnViewClickListener(new SpotListMgr.OnViewClickListener() {
            @Override
            public boolean onTourClick(View view) {
                // Returns true after showing the purchase popup. When no key is needed, it sets
                // autoPlay to the inverse of the button's current selected state and returns
                // false.
                if (isKeyRequired()) {
                    showPurchasePopup(true);
                } else {
                    autoPlay = !view.isSelected();
                    String toastMsg = autoPlay ? "到达景点附近，讲解会自动为您播放" : "自动播放已关闭";
                    showToast(toastMsg);
                    return false;
                }
                return true;
            }

            @Override
            public void onDrawClick(View view, boolean checked) {
                setTileVisible(checked);
            }

            @Override
            public void onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                hideAllInfoAir();
                SpotListAdapter adapter = spotListMgr.getSpotListAdapter();
                BaiduFeatureSpot parentSpot = adapter.getGroup(groupPosition);
                BaiduFeatureSpot spot = adapter.getChild(groupPosition, childPosition);
                // A parent with indoor content opens the attraction detail screen; otherwise the
                // bubble shows the parent with the tapped child index.
                if (parentSpot.hasInDoor()) {
                    openAttractionDetail(parentSpot, spot);
                } else {
                    showSpotAir(parentSpot, childPosition);
                }
            }

            @Override
            public void onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                hideAllInfoAir();
                SpotListAdapter adapter = spotListMgr.getSpotListAdapter();
                BaiduFeatureSpot parentSpot = adapter.getGroup(groupPosition);
                showSpotAir(parentSpot, -1);
            }

            @Override
            public void onScenicNameClick(View view) {
                hideAllInfoAir();
                animateIn(scenicSpotAirMgrFrame);
            }

            @Override
            public void onScenicCloseClick(View view) {
                showBottomWindow();
            }
        });
        spotListMgrFrame.addView(spotListMgr);
    }

    private void initDeviceListMgr() {
        deviceListMgr = new DeviceListMgr(getActivity());
        // Reads devices from the presenter, so this must follow initMapPresenter.
        deviceListMgr.initData(mapPresenter.getAllDevices(), detailActivity.consumptions);
        deviceListMgr.setOnViewClickListener(new DeviceListMgr.OnViewClickListener() {
            @Override
            public void onViewCheckedChanged(View view, boolean show, boolean isWc) {
                // A filter change is pushed to the presenter, the list, the bottom bar and the map
                // markers together, so all four show the same device type.
                mapPresenter.updateShowDeviceType(show, isWc);
                deviceListMgr.setData(currentLocation, show, isWc);
                deviceBottomMgr.setData(show, isWc);
                refreshHeadMap(null, null);
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideAllInfoAir();
                DeviceListAdapter adapter = (DeviceListAdapter) parent.getAdapter();
                DeviceInfo device = adapter.getItem(position);
                // Pans to the device before opening its bubble and highlighting its marker.
                moveToLocation(device.getPosition());
                showDeviceAir(device);
            }
        });
        deviceListMgrFrame.addView(deviceListMgr);
    }

    private void initDeviceBottomMgr() {
        deviceBottomMgr = new DeviceBottomMgr(getActivity());
        deviceBottomMgr.setOnViewClickListener(new DeviceBottomMgr.OnViewClickListener() {

            @Override
            public void deviceLocClick(View view) {
                checkGpsAndLocate();
            }

            @Override
            public void deviceTrafficClick(View view, boolean checked, boolean isWc) {
                // Traffic and door toggles only change the presenter's device filter and redraw
                // the markers.
                mapPresenter.updateShowDeviceType(checked, isWc);
                refreshHeadMap(null, null);
            }

            @Override
            public void deviceDoorClick(View view, boolean checked, boolean isWc) {
                mapPresenter.updateShowDeviceType(checked, isWc);
                refreshHeadMap(null, null);
            }

            @Override
            public void deviceFrameClick(View view, boolean deviceMode, boolean isWc) {
                hideAllInfoAir();
                // Opens the device list for the chosen mode, sorted against the current fix, after
                // clearing other panels.
                deviceListMgr.setData(currentLocation, deviceMode, isWc);
                deviceListMgrFrame.setVisibility(View.VISIBLE);
            }
        });
        deviceBottomMgrFrame.addView(deviceBottomMgr);
    }

    private void initDeviceAirMgr() {
        deviceAirMgr = new DeviceAirMgr(getActivity());
        deviceAirMgr.setOnViewClickListener(new DeviceAirMgr.OnViewClickListener() {

            @Override
            public void airDeviceGoodsClick(View view) {
                ConsumptionBean bean = (ConsumptionBean) view.getTag();
                handleConsumptionClick(bean);
            }

            @Override
            public void airDeviceNavi(View view) {
                DeviceInfo device = (DeviceInfo) view.getTag();
                naviTo(new LatLng(device.getLat(), device.getLng()));
            }
        });
        // Each bubble panel receives the area id, its rotation, the navigation flag and the host's
        // consumption list at build time.
        deviceAirMgr.initData(featureSpot.getId(), featureSpot.getRotation(), canNavi, detailActivity.consumptions);
        deviceAirMgrFrame.addView(deviceAirMgr);
    }

    private void initSpotAirMgr() {
        spotAirMgr = new SpotAirMgr(getActivity());
        spotAirMgr.initData(featureSpot.getId(), canNavi, featureSpot.getRotation(), detailActivity.mustPlayItems, detailActivity.consumptions);
        spotAirMgr.setOnViewClickListener(new SpotAirMgr.OnViewClickListener() {
            @Override
            public void airSpotIndoorClick(View view, BaiduFeatureSpot parent) {
                BaiduFeatureSpot spot = (BaiduFeatureSpot) view.getTag();
                openAttractionDetail(spot, parent);
            }

            @Override
            public void airSpotPlayer(View view) {
                BaiduFeatureSpot spot = (BaiduFeatureSpot) view.getTag();
                if (isKeyRequired()) {
                    showPurchasePopup(true);
                } else {
                    AudioController.getInstance().play(spot, playExtras,getActivity().getClass().getName());
                    showBottomWindow();
                }
            }

            @Override
            public void airChildSpotLocClick(View view) {
                BaiduFeatureSpot tag = (BaiduFeatureSpot) view.getTag();
                showSpotAir(tag, -1);
            }

            @Override
            public void airSpotConsumptionClick(View view) {
                ConsumptionBean bean = (ConsumptionBean) view.getTag();
                handleConsumptionClick(bean);
            }

            @Override
            public void airSpotNavi(View view) {
                BaiduFeatureSpot spot = (BaiduFeatureSpot) view.getTag();
                naviTo(new LatLng(spot.getLat(), spot.getLng()));
            }

            @Override
            public void airSpotListClick() {
                // The spot list opens only after a first fix, because its contents are sorted by
                // distance.
                if (currentLocation != null) {
                    hideAllInfoAir();
                    refreshSpotList();
                    spotListMgrFrame.setVisibility(View.VISIBLE);
                }
            }
        });
        // Filled during setUpMap, when currentLocation is normally still null.
        spotAirMgr.setData(featureSpot, currentLocation);
        spotAirMgrFrame.addView(spotAirMgr);
    }

    private void initPlaySpotBottomMgr() {
        playSpotBottomMgr = new PlaySpotBottomMgr(getActivity());
        playSpotBottomMgr.setOnViewClickListener(new PlaySpotBottomMgr.OnViewClickListener() {
            @Override
            public void playSpotLocClick(View view) {
                checkGpsAndLocate();
            }

            @Override
            public void playSpotPlayerClick(View view) {
                if (isKeyRequired()) {
                    showPurchasePopup(true);
                } else {
                    // The tapped button's tag is the spot whose audio plays; a missing key shows
                    // the purchase popup instead.
                    AudioController.getInstance().play((BaiduFeatureSpot) view.getTag(), playExtras, getActivity().getClass().getName());
                }
            }

            @Override
            public void playSpotMgrClick(View view) {
                if (currentLocation != null) {
                    hideAllInfoAir();
                    refreshSpotList();
                    spotListMgrFrame.setVisibility(View.VISIBLE);
                }
            }
        });
        playSpotBottomMgrFrame.addView(playSpotBottomMgr);
    }

    private void checkGpsAndLocate() {
        // With GPS off, one shared alert dialog is built lazily and configured so that OK opens
        // the GPS settings. With GPS on, the map pans to the current fix.
        if (!GpsUtil.isOPen()) {
            if (gpsDialog == null) {
                gpsDialog = new CommonAlertDialog(getActivity());
            }
            gpsDialog.init("打开GPS将提升智能导游准确度，是否开启？", "设置", "取消");
            gpsDialog.setOnOptionClickListener(new CommonAlertDialog.OnOptionClickListener() {
                @Override
                public void OK() {
                    CommonUtil.gotoSettingGps(getActivity());
                }

                @Override
                public void cancel() {
                }
            });
        } else {
            locateToCurrent();
        }
    }

    private void locateToCurrent() {
        // Does nothing until both the map and a first fix exist; it pans without changing zoom.
        if (baiduMap != null && currentLocation != null) {
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                    .newLatLng(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
            baiduMap.animateMapStatus(mapStatusUpdate);
        }
    }

    /**
     * Animated pan to any point, keeping zoom; a no-op before initBaiduMap.
     */
    public void moveToLocation(LatLng latLng) {
        if (baiduMap != null) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
        }
    }

    private void initConsumptionList() {
        final ConsumptionTypeAdapter adapter = new ConsumptionTypeAdapter(getActivity());
        consumptionList.setAdapter(adapter);
        adapter.setData(headInfo);
        consumptionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ConsumptionTypeAdapter typeAdapter = (ConsumptionTypeAdapter) parent.getAdapter();
                // Tapping the selected type only closes the grid. Another type switches the
                // presenter filter, the markers and the pager, and starts the pager at index 1
                // when there is more than one page.
                if (position == typeAdapter.getSelectedPosition()) {
                    consumptionFrame.setVisibility(View.GONE);
                } else {
                    hideAllInfoAir();
                    typeAdapter.setSelectedPosition(position);
                    String typeName = typeAdapter.getItem(position);
                    showConsumptionFrame(false, typeName);
                    mapPresenter.setConsumptionType(typeName);
                    refreshHeadMap(null, null);
                    consumptionDetailAdapter.updateData(typeName, currentLocation);
                    if (consumptionDetailAdapter.getCount() > 1)
                        consumptionPager.setCurrentItem(1);
                    consumptionPager.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initMapLineList() {
        // Without several line choices, no adapter is set and mapLineAdapter stays null.
        if (hasMultiLine) {
            mapLineAdapter = new MapLineListAdapter(getActivity());
            mapLineList.setAdapter(mapLineAdapter);
            // The flag tells the adapter whether a play recommendation entry exists next to the
            // map lines.
            mapLineAdapter.setData(featureSpot.getMaplines(), headInfo.getPlayRecommend() > 0);
            mapLineList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                    MapLineListAdapter adapter = (MapLineListAdapter) parent.getAdapter();
                    if (position == adapter.getSelectedPosition()) {
                        mustPlayLineFrame.setVisibility(View.GONE);
                    } else {
                        hideAllInfoAir();
                        adapter.setSelectedPosition(position);
                        MapLine mapLine = adapter.getItem(position);
                        String title = mapLine.getTitle();
                        showMustPlayLine(false, title);
                        // A "必玩清单" title switches to recommendation mode with the host's must-play
                        // items. A title containing "线路" switches to line mode for that line's id.
                        // Any other title only closes the dropdown.
                        if ("必玩清单".equals(title)) {
                            locationBtn.setVisibility(View.VISIBLE);
                            mustPlayList.setVisibility(View.VISIBLE);
                            headType = HeadType.MODE_RECOMMEND;
                            refreshHeadMap(null, detailActivity.mustPlayItems);
                        } else if (title.contains("线路")) {
                            playSpotBottomMgrFrame.setVisibility(View.VISIBLE);
                            headType = HeadType.MODE_LINE;
                            refreshHeadMap(mapLine.getId(), null);
                        }
                    }
                }
            });
        }
    }

    private void initTileOverlay() {
        // Areas without tiles get no overlay. Otherwise the old overlay is removed and a previous
        // local provider destroyed first, so repeated toggles never stack layers.
        if (featureSpot.hasTiles()) {
            if (tileOverlay != null && baiduMap != null) {
                tileOverlay.removeTileOverlay();
            }

            if (tileProvider != null && tileProvider instanceof LocalTileProvider) {
                ((LocalTileProvider) tileProvider).destroy();
            }

            if (useDrawingMap) {
                // Drawing-map tiles are served from one picture URL taken from headInfo, at
                // display levels 3 through 21.
                tileProvider = new UrlTileProvider() {
                    @Override
                    public int getMinDisLevel() {
                        return 3;
                    }

                    @Override
                    public int getMaxDisLevel() {
                        return 21;
                    }

                    @Override
                    public String getTileUrl() {
                        return headInfo.getTourDataInfoAmapGuideMap().getDrawingPicUrl();
                    }
                };
            } else {
                // Local tiles are read from the attraction's root directory, with a trailing slash
                // appended to the path.
                String attractionPath = AppInitEvent.getAttractionRootDirectory(featureSpot.getId()) + "/";
                tileProvider = new LocalTileProvider(featureSpot.getTilesInfo(), attractionPath);
            }

            TileOverlayOptions options = new TileOverlayOptions();
            // The overlay bounds span latitudes −80 to 80 and longitudes −180 to 180, so the layer
            // is positioned over nearly the whole map.
            LatLng northEast = new LatLng(80, 180);
            LatLng southWest = new LatLng(-80, -180);
            options.tileProvider(tileProvider);
            options.setMaxTileTmp(MAX_TILE_TMP);
            options.setPositionFromBounds(new LatLngBounds.Builder().include(northEast).include(southWest).build());
            tileOverlay = baiduMap.addTileLayer(options);
        }
    }

    private void startLocationManager() {
        // The helper is built once with locationListener and started again on each call.
        if (locationManager == null) {
            locationManager = new LocationHelper(locationListener);
        }
        locationManager.start();
    }

    private void initMapPresenter() {
        // The presenter is built once and owns the marker, map-status and click wiring.
        // locationView is created afterwards so locationListener finds it on the first fix.
        if (mapPresenter == null) {
            mapPresenter = new MapPresenter(this, featureSpot.hasTiles());
            mapPresenter.setUp(baiduMap, featureSpot);
            baiduMap.setOnMapStatusChangeListener(mapPresenter.mapStatusChangeListener);
            baiduMap.setOnMarkerClickListener(markerClickListener);
            baiduMap.setOnMapClickListener(mapClickListener);
        }

        locationView = new MapLocationView(getActivity(), baiduMap, mapFragment.getMapView());
    }

    private void initBaiduMap() {
        if (baiduMap == null) {
            // The BaiduMap is taken from the child map fragment and cleared. Zoom is limited to
            // between 3 and the area's maximum, and rotation, tilt and compass are disabled so the
            // angle set by rotateMap stays fixed.
            baiduMap = mapFragment.getBaiduMap();
            baiduMap.clear();
            baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
            baiduMap.setMaxAndMinZoomLevel(featureSpot.getMax(), 3);
            mapFragment.getMapView().showScaleControl(false);
            baiduMap.getUiSettings().setRotateGesturesEnabled(false);
            baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
            baiduMap.getUiSettings().setCompassEnabled(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases everything that setUpMap created: presenter, location helper, tile overlay and
        // local provider, location view, head bar and route search.
        if (mapPresenter != null) {
            mapPresenter.onDestroy();
        }

        if (locationManager != null) {
            locationManager.onDestroy();
        }

        if (tileOverlay != null) {
            tileOverlay.removeTileOverlay();
        }
        if (tileProvider instanceof LocalTileProvider) {
            ((LocalTileProvider) tileProvider).destroy();
        }
        if (locationView != null) {
            locationView.onDestroy();
        }

        if (mapHead != null) {
            mapHead.onDestroy();
        }

        if (routePlanSearch != null) {
            routePlanSearch.destroy();
        }
    }

    private void rotateMap() {
        // The area rotation is applied negated; for example, 30 rotates the map status by −30. A
        // rotation of zero leaves the map untouched.
        int rotation = featureSpot.getRotation();
        if (rotation != 0) {
            MapStatus status = new MapStatus.Builder().rotate(-rotation).build();
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(status));
        }
    }

    public void initBounds() {
        // Points are gathered only while the lists are empty, so later calls such as quitNaviClick
        // reuse the first collection.
        if (lats == null || lats.size() == 0) {
            collectSpotPoints(featureSpot);
        }
        if (lats != null && lats.size() > 0) {
            // When points exist, after 100 ms the map animates over 500 ms to the bounds covering
            // them, and any exception is only logged. Without points, it centres on the area at
            // its initial zoom.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        LatLngBounds latLngBounds = CommonUtil.getLatLngBounds(lats, lngs);
                        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(latLngBounds), 500);
                    } catch (Exception e) {
                        Log.i("test", "error: " + getClass().getName() + "   " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }, 100);
        } else {
            MapStatusUpdate latLngZoom = MapStatusUpdateFactory.newLatLngZoom
                    (new LatLng(featureSpot.getLat(), featureSpot.getLng()), featureSpot.getInitZoom());
            baiduMap.animateMapStatus(latLngZoom, 500);
        }
    }

    private void collectSpotPoints(BaiduFeatureSpot spot) {
        // Returns early when the area has no children, devices or toilets, which leaves lats empty
        // and makes initBounds use the area centre.
        if ((spot.getChilds() == null || spot.getChilds().size() == 0)
                && (spot.getDevices() == null || spot.getDevices().size() == 0)
                && (spot.getToilet() == null || spot.getToilet().size() == 0))
            return;
        List<DeviceInfo> devices = spot.getDevices();
        if (devices != null && devices.size() > 0) {
            for (DeviceInfo device : devices) {
                // Only coordinates with both latitude and longitude above zero are kept; zero or
                // negative values are dropped. Devices, toilets and child spots all go through the
                // same filter.
                if (device.getLat() > 0 && device.getLng() > 0) {
                    lats.add(device.getLat());
                    lngs.add(device.getLng());
                }
            }
        }

        List<DeviceInfo> toilets = spot.getToilet();
        if (toilets != null && toilets.size() > 0) {
            for (DeviceInfo toilet : toilets) {
                if (toilet.getLat() > 0 && toilet.getLng() > 0) {
                    lats.add(toilet.getLat());
                    lngs.add(toilet.getLng());
                }
            }
        }

        List<BaiduFeatureSpot> spots = spot.getChilds();
        if (spots != null && spots.size() > 0) {
            for (BaiduFeatureSpot child : spots) {
                if (child.getLat() > 0 && child.getLng() > 0) {
                    lats.add(child.getLat());
                    lngs.add(child.getLng());
                }
            }
        }
    }

    /**
     * Hides every panel and button. Closing the spot bubble also removes the play-range drawing,
     * closing the device bubble clears the selected device, and closing the spot list hides the
     * keyboard.
     */
    public void hideAllInfoAir() {
        if (spotFeedback.getVisibility() == View.VISIBLE) {
            spotFeedback.setVisibility(View.GONE);
        }
        if (locationBtn.getVisibility() == View.VISIBLE) {
            locationBtn.setVisibility(View.GONE);
        }
        if (playSpotBottomMgrFrame.getVisibility() == View.VISIBLE) {
            playSpotBottomMgrFrame.setVisibility(View.GONE);
        }
        if (deviceBottomMgrFrame.getVisibility() == View.VISIBLE) {
            deviceBottomMgrFrame.setVisibility(View.GONE);
        }
        if (spotAirMgrFrame.getVisibility() == View.VISIBLE) {
            spotAirMgrFrame.setVisibility(View.GONE);
            mapPresenter.removePlayRange();
        }
        if (mustPlayLineFrame.getVisibility() == View.VISIBLE) {
            mustPlayLineFrame.setVisibility(View.GONE);
        }
        if (deviceAirMgrFrame.getVisibility() == View.VISIBLE) {
            deviceAirMgrFrame.setVisibility(View.GONE);
            mapPresenter.setSelectedDeviceId(null);
        }
        if (mustPlayList.getVisibility() == View.VISIBLE) {
            mustPlayList.setVisibility(View.GONE);
        }
        if (deviceListMgrFrame.getVisibility() == View.VISIBLE) {
            deviceListMgrFrame.setVisibility(View.GONE);
        }
        if (spotListMgrFrame.getVisibility() == View.VISIBLE) {
            spotListMgr.hideSoftInput();
            spotListMgrFrame.setVisibility(View.GONE);
        }
        if (consumptionFrame.getVisibility() == View.VISIBLE) {
            consumptionFrame.setVisibility(View.GONE);
        }
        if (consumptionPager.getVisibility() == View.VISIBLE) {
            consumptionPager.setVisibility(View.GONE);
        }
        //　景区气泡
        if (scenicSpotAirMgrFrame.getVisibility() == View.VISIBLE) {
            // The scenic bubble slides out. When this close was not caused by a head selection,
            // the one-time guide popup is shown and its flag saved. headItemSelected is reset only
            // when the bubble was already hidden.
            animateOut(scenicSpotAirMgrFrame);
            if (useGuidePopwindow != null && !headItemSelected) {
                useGuidePopwindow.showAtLocation(mapFrame, Gravity.CENTER, 0, 0);
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                preferences.edit().putBoolean(GUIDE_PREF_KEY, true).apply();
            }
        } else {
            headItemSelected = false;
        }
    }

    /**
     * Collapses to the mode's resting views. Play-spot mode gets feedback and the play bar, line
     * mode the play bar, toilet mode the locate button, recommendation mode the locate and
     * must-play buttons, facility mode the device bar, and consumption mode the pager. Other
     * modes, such as the special-offer tab, get nothing.
     */
    public void showBottomWindow() {
        hideAllInfoAir();
        if (headType == HeadType.MODE_PLAY_SPOT) {
            if (spotFeedback.getVisibility() == View.GONE) {
                spotFeedback.setVisibility(View.VISIBLE);
            }
        }
        if (playSpotBottomMgrFrame.getVisibility() != View.VISIBLE) {
            if ((headType == HeadType.MODE_PLAY_SPOT || headType == HeadType.MODE_LINE)
                    && spotListMgrFrame.getVisibility() == View.GONE
                    && spotAirMgrFrame.getVisibility() == View.GONE)
                playSpotBottomMgrFrame.setVisibility(View.VISIBLE);
        }
        if (locationBtn.getVisibility() != View.VISIBLE) {
            if ((headType == HeadType.MODE_TOILET || headType == HeadType.MODE_RECOMMEND)
                    && deviceAirMgrFrame.getVisibility() == View.GONE)
                locationBtn.setVisibility(View.VISIBLE);
        }
        if (mustPlayList.getVisibility() != View.VISIBLE) {
            if (headType == HeadType.MODE_RECOMMEND)
                mustPlayList.setVisibility(View.VISIBLE);
        }
        if (deviceBottomMgrFrame.getVisibility() != View.VISIBLE) {
            if (headType == HeadType.MODE_AUXILIARY
                    && deviceListMgrFrame.getVisibility() == View.GONE
                    && deviceAirMgrFrame.getVisibility() == View.GONE)
                deviceBottomMgrFrame.setVisibility(View.VISIBLE);
        }
        if (headType == HeadType.MODE_CONSUMPTION) {
            if (consumptionPager.getVisibility() == View.GONE) {
                consumptionPager.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showDeviceAir(DeviceInfo device) {
        // Fills the device bubble with the distance from the current fix, shows it and highlights
        // the device's marker.
        deviceAirMgr.setData(device, currentLocation);
        deviceAirMgrFrame.setVisibility(View.VISIBLE);
        mapPresenter.setSelectedDeviceId(device.getId());
    }

    @OnClick(R.id.spot_feedback)
    public void feedbackClick(View view) {
        if (featureSpot != null) {
            // Opens the correction screen with the area's id, name, centre and rotation; nothing
            // happens before setUpMap.
            ScenicSpotsErrorActivity.startActivity(getActivity(), featureSpot.getId(), featureSpot.getName(),
                    featureSpot.getLat(), featureSpot.getLng(), featureSpot.getRotation());
        }
    }

    @OnClick(R.id.location_btn)
    public void locationClick(View view) {
        checkGpsAndLocate();
    }

    @OnClick(R.id.quit_navi_btn)
    public void quitNaviClick(View view) {
        // Also called with a null view from head changes and naviTo; it does nothing when no route
        // exists, and otherwise refits the map to the collected points.
        if (naviOverlay != null) {
            naviOverlay.removeFromMap();
            naviOverlay = null;
            quitNaviBtn.setVisibility(View.GONE);
            initBounds();
        }
    }

    @OnClick(R.id.must_play_list)
    public void mustPlayListClick(View view) {
        // Opens the recommendation list with the area's name, id and centre as extras.
        Intent intent = new Intent(getActivity(), PlayRecommendActivity.class);
        intent.putExtra("extra_name", featureSpot.getName());
        intent.putExtra("extra_id", featureSpot.getId());
        intent.putExtra("scenic_lat", featureSpot.getLat());
        intent.putExtra("scenic_lng", featureSpot.getLng());
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.map_gps)
    public void mapGpsClick(View view) {
        // Before showing the dialog, its switch is synced to autoPlay and the key state; the GPS
        // accuracy part updates only once a fix exists.
        if (locControlDialog != null) {
            locControlDialog.updateSwitch(autoPlay, isKeyRequired());
            if (currentLocation != null) {
                locControlDialog.updateGpsView(currentLocation.getRadius());
            }
            locControlDialog.show();
        }
    }

    @OnClick(R.id.return_scenic)
    public void returnScenicClick(View view) {
        // Pans back to the area centre over 500 ms without changing zoom.
        MapStatusUpdate latLngZoom = MapStatusUpdateFactory
                .newLatLng(new LatLng(featureSpot.getLat(), featureSpot.getLng()));
        baiduMap.animateMapStatus(latLngZoom, 500);
    }

    private void setTileVisible(boolean checked) {
        // Showing tiles rebuilds the overlay, because initTileOverlay removes any earlier one;
        // hiding only removes the current overlay.
        if (checked) {
            initTileOverlay();
        } else if (tileOverlay != null && baiduMap != null) {
            tileOverlay.removeTileOverlay();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MapEvent.TileToggle event) {
        setTileVisible(event.show);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MapEvent.PlayStatusChanged event) {
        refreshPlayerStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MapEvent.PlayStopped event){
        // Stop and completion both clear the playing URL in the presenter after refreshing the
        // players and the spot list.
        onPlayingUrlChanged(null);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MapEvent.PlayCompleted event){
        onPlayingUrlChanged(null);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MapEvent.PlayStatusUpdated event){
        refreshPlayerStatus();
    }

    private void onPlayingUrlChanged(String url) {
        refreshPlayerStatus();
        refreshSpotList();
        if (mapPresenter != null)
            mapPresenter.setPlayingUrl(url);
    }

    private void refreshSpotList() {
        // Passes the distance-sorted spots and the current fix; both may still be null before the
        // first location update.
        spotListMgr.setData(sortedSpots, currentLocation);
    }

    private void refreshPlayerStatus() {
        // A player view's state is updated only when its tagged spot owns the URL AudioController
        // is playing; the spot bubble is checked only while it is visible.
        String playingUrl = AudioController.getInstance().getPlayUrl();
        if (spotAirMgrFrame.getVisibility() == View.VISIBLE) {
            BaiduFeatureSpot spot = spotAirMgr.getPlayerTagObj();
            if (spot != null && spot.isContainAudioUrl(playingUrl)) {
                spotAirMgr.setPlayerStatus(AudioController.getInstance().isPlaying());
            }
        }

        BaiduFeatureSpot spot = playSpotBottomMgr.getPlayerTagObj();
        if (spot != null && spot.isContainAudioUrl(playingUrl)) {
            playSpotBottomMgr.setPlayerStatus(AudioController.getInstance().isPlaying());
        }
    }

    private void openAttractionDetail(BaiduFeatureSpot parentSpot, BaiduFeatureSpot spot) {
        showBottomWindow();
        // A null spot passes a null spot id, so the detail screen opens at the parent attraction.
        BaiduAttractionDetailActivity.newInstance(getActivity(), detailActivity.scenicData,
                parentSpot.getId(), spot == null ? null : spot.getSpotId(), useDrawingMap);
    }

    private BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // Markers without an extras bundle, id or type return false and are left to the map's
            // default handling; every recognised marker returns true.
            Bundle bundle = marker.getExtraInfo();
            if (bundle == null)
                return false;

            String id = bundle.getString("id");
            MarkerType type = (MarkerType) bundle.getSerializable("type");
            if (TextUtils.isEmpty(id) || type == null)
                return false;

            Marker curMarker = mapPresenter.getMarkerById(id);
            // The tapped marker is raised above others only when the presenter knows its id.
            if (curMarker != null)
                marker.setToTop();

            switch (type) {
                case TYPE_PLAY_SPOT:
                    hideAllInfoAir();
                    BaiduFeatureSpot spot = mapPresenter.getInfoById(id);
                    if (spot.getTourScaleId() == 2) {   // 2代表大景区
                        animateIn(scenicSpotAirMgrFrame);
                    } else {
                        // Smaller spots open the spot bubble at the spot itself, which uses child
                        // index −1.
                        showSpotAir(spot, -1);
                    }
                    break;
                case TYPE_RECOMMEND:
                    // Recommendation markers open their detail screen directly, without touching
                    // the panels.
                    Intent intent = new Intent(getActivity(), PlayRecommendDetailActivity.class);
                    intent.putExtra("extra_id", id);
                    getActivity().startActivity(intent);
                    break;
                case TYPE_AUXILIARY:
                    hideAllInfoAir();
                    DeviceInfo device = mapPresenter.getDeviceById(id);
                    if (device != null) {
                        showDeviceAir(device);
                    }
                    break;
                case TYPE_TOILET:
                    hideAllInfoAir();
                    DeviceInfo toilet = mapPresenter.getToiletById(id);
                    if (toilet != null) {
                        showDeviceAir(toilet);
                    }
                    break;
                case TYPE_CONSUMPTION:
                    hideAllInfoAir();
                    ConsumptionBean consumption = mapPresenter.getConsumptionById(id);
                    if (consumption != null) {
                        mapPresenter.setSelectedConsumptionId(id);
                        // The pager jumps to the adapter position of the tapped consumption point
                        // and becomes visible.
                        int position = consumptionDetailAdapter.getPositionForItem(consumption);
                        consumptionPager.setCurrentItem(position);
                        consumptionPager.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    public void updateMustPlayMarker() {
        // Redraws the must-play markers only while recommendation mode is active.
        if (headType == HeadType.MODE_RECOMMEND)
            refreshHeadMap(null, detailActivity.mustPlayItems);
    }

    /**
     * 景点激活成功，提示并关闭门票购买提示框
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TicketActivatedEvent tourTicketSuccessEvent) {
        // Once activation succeeds, the toast appears and any purchase popup closes.
        Toast.makeText(getActivity(), "恭喜你已激活该景点", Toast.LENGTH_SHORT).show();
        dismissPopups();
    }

    /**
     * Key有变化，已登录且不再需要验证时关闭门票购买提示框
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyChangedEvent event) {
        // Popups close only when the user is logged in and the new key removes the requirement.
        if (AppDataHelper.isLogin() && !isKeyRequired()) {
            dismissPopups();
        }
    }

    private boolean isPopupShowing() {
        // When a coin popup exists, its state alone decides the result; otherwise the money
        // popup's state does.
        boolean result = tourMoneyPopWindow != null && tourMoneyPopWindow.isShow();
        return tourCoinPopWindow != null ? tourCoinPopWindow.isShow() : result;
    }

    private void dismissPopups() {
        if (tourMoneyPopWindow != null && tourMoneyPopWindow.isShow()) {
            tourMoneyPopWindow.dismiss();
        }
        if (tourCoinPopWindow != null && tourCoinPopWindow.isShow()) {
            tourCoinPopWindow.dismiss();
        }
    }

    private void showPurchasePopup(boolean emphasize) {
        // Nothing appears without validation data or when initPopups built no matching popup;
        // emphasize is passed straight to the popup.
        if (tourValidate != null) {
            if (hasCoinPrice) {
                if (tourCoinPopWindow != null) {
                    tourCoinPopWindow.showAtLocation(headFrame, emphasize);
                }
            } else {
                if (tourMoneyPopWindow != null) {
                    tourMoneyPopWindow.showAtLocation(headFrame, emphasize);
                }
            }
        }
    }

    private BaiduMap.OnMapClickListener mapClickListener = new BaiduMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            showBottomWindow();
        }

        @Override
        public boolean onMapPoiClick(MapPoi mapPoi) {
            showBottomWindow();
            // Returning false leaves POI taps to the map's default behaviour after the panels
            // collapse.
            return false;
        }
    };

    private void showSpotAir(BaiduFeatureSpot spot, int pos) {
        // pos is a child index inside the bubble, or −1 for the spot itself. The play-range circle
        // is drawn only when the presenter accepts the spot as newly selected.
        spotAirMgr.setData(spot, currentLocation, pos);
        moveToLocation(spot.getPosition());
        if (mapPresenter.setSelectedSpotId(spot.getSpotId())) {
            mapPresenter.showPlayRange(spot.getPosition(), spot.getScope());
        }
        spotAirMgrFrame.setVisibility(View.VISIBLE);
    }

    public void initConsumptionData(List<ConsumptionBean> consumption) {
        // Runs at most once per presenter: the guard on getConsumptions stops reloading. The pager
        // then starts at index 1 when it has more than one page.
        if (mapPresenter != null && mapPresenter.getConsumptions() == null) {
            mapPresenter.initConsumptionData(consumption);
            consumptionDetailAdapter.initData(consumption, currentLocation);
            if (consumptionDetailAdapter.getCount() > 1)
                consumptionPager.setCurrentItem(1);
        }
    }

    private void handleConsumptionClick(ConsumptionBean bean) {
        // Chooses the target screen by type string. Commodity and official-guide entries first
        // require AppDataHelper.isLogin to pass, while lodging, food and local-help entries open
        // directly; unknown types do nothing.
        if (bean != null) {
            String type = bean.getType();
            if (type.equals(ConsumptionType.Commodity.getType())) {
                if (AppDataHelper.isLogin(getActivity())) {
                    Intent intent = new Intent(getActivity(), TicketOrderACtivity.class);
                    intent.putExtra("extra_id", bean.getId());
                    startActivity(intent);
                }
            } else if (type.equals(ConsumptionType.Lodging.getType())) {
                Intent intent = new Intent(getActivity(), HotelDetailActivity.class);
                intent.putExtra("extra_id", bean.getId());
                startActivity(intent);
            } else if (type.equals(ConsumptionType.Delicacy.getType())) {
                Intent intent = new Intent(getActivity(), RestaurantDetailActivity.class);
                intent.putExtra("extra_id", bean.getId());
                startActivity(intent);
            } else if (type.equals(ConsumptionType.OfficialGuide.getType())) {
                if (AppDataHelper.isLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), WebActivity.class).putExtra("extra_url", bean.getLinkUrl()));
                }
            } else if (type.equals(ConsumptionType.AboriginalHelpLine.getType())) {
                startActivity(new Intent(getActivity(), NewnessPlayDetailsActivity.class).putExtra("extra_id", bean.getId()));
            }
        }
    }

    private void naviTo(LatLng to) {
        // Repeated fast taps are ignored.
        if (ClickUtil.isFastDoubleClick())
            return;

        // 只有定位城市与当前城市一致时才可导航
        if (CityManager.getInstance().getDefaultCity().getId() != CityManager.getInstance().getLocationCity()
                .getId()) {
            showToast("您不在" + CityManager.getInstance().getDefaultCity().getCity() + "内，无法导航");
        } else {
            // Any previous route is cleared first. The origin is the current fix, or
            // LocationData's stored position before a first fix.
            showProgress(true, true);
            quitNaviClick(null);
            LatLng from = null;
            if (currentLocation == null) {
                LocationData data = LocationData.getInstance();
                from = new LatLng(data.getLat(), data.getLng());
            } else {
                from = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            }
            PlanNode fromNode = PlanNode.withLocation(from);
            PlanNode toNode = PlanNode.withLocation(to);
            // 10公里以外走车行路线
            if (GeoUtil.getDistance(from, to) > 10000) {
                routePlanSearch.drivingSearch((new DrivingRoutePlanOption())
                        .from(fromNode)
                        .to(toNode));
            } else {
                routePlanSearch.walkingSearch((new WalkingRoutePlanOption())
                        .from(fromNode)
                        .to(toNode));
            }
        }
    }

    private void animateIn(View view) {
        enterAnim.setAnimationListener(new ShowViewAnimationListener(view));
        // A Boolean true tag on the view suppresses the animation; the shared animation's listener
        // is replaced on every call before starting.
        boolean needAnimate = view.getTag() == null || !(Boolean) view.getTag();

        if (needAnimate) {
            view.startAnimation(enterAnim);
        }
    }

    private void animateOut(View view) {
        exitAnim.setAnimationListener(new HideViewAnimationListener(view));
        // Mirrors animateIn: a true tag skips the exit animation, otherwise the hide listener runs
        // when it ends.
        boolean needAnimate = view.getTag() == null || !(Boolean)view.getTag();

        if (needAnimate) {
            view.startAnimation(exitAnim);
        }
    }

    public void setAdvs(List<Advs> advses) {
        // Fills and shows the advertisement popup centred on the map.
        advPopwindow.init(advses);
        advPopwindow.showAtLocation(mapFrame, Gravity.CENTER, 0, 0);
    }

    public void setReturnScenicBtnStatus(boolean isLibPause) {
        // The button is shown only when the flag passed in is true.
        returnScenic.setVisibility(isLibPause ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onBackPressed() {
        if (hasOpenPanel()) {
            showBottomWindow();
            return false;
        }
        return true;
    }

    private boolean hasOpenPanel() {
        // Bottom bars, buttons and the consumption pager are not counted, so back does not
        // collapse them alone.
        return spotAirMgrFrame.getVisibility() == View.VISIBLE
                || mustPlayLineFrame.getVisibility() == View.VISIBLE
                || deviceAirMgrFrame.getVisibility() == View.VISIBLE
                || deviceListMgrFrame.getVisibility() == View.VISIBLE
                || spotListMgrFrame.getVisibility() == View.VISIBLE
                || consumptionFrame.getVisibility() == View.VISIBLE
                || scenicSpotAirMgrFrame.getVisibility() == View.VISIBLE;
    }

    public void setBlueTooth(BlueToothLe.LocationInfo response, Beacon beaconInfo) {
        // Needs child spots and a location view. A beacon location id is matched against child
        // spot ids, and the first match supplies the position and beacon distance. No match
        // changes nothing, and null arguments clear the beacon position.
        if (featureSpot == null || featureSpot.getChilds() == null || featureSpot.getChilds().size() == 0
                || locationView == null)
            return;
        if (response != null && beaconInfo != null) {
            for (BaiduFeatureSpot spot : featureSpot.getChilds()) {
                if (response.getLocationId() == spot.getId()) {
                    locationView.setBlueToothInfo(new LatLng(spot.getLat(), spot.getLng()),  beaconInfo.getDistance());
                    break;
                }
            }
        } else {
            locationView.setBlueToothInfo(null, 0);
        }
    }

    private LatLng toMapLatLng(BDLocation location) {
        // Prefers the coordinate held by locationView, which the listener has just fed the raw
        // fix.
        if (locationView != null &&  locationView.getLocationLatlng() != null)
            return locationView.getLocationLatlng();
        else
            return new LatLng(location.getLatitude(), location.getLongitude());
    }
}

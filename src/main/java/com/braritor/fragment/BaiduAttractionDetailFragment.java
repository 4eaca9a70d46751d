/*
 * Shows the indoor floor plan of one scenic spot. The arguments carry the spot as JSON, an
 * optional child id and an optional sub-map id. The chosen child's floors become tabs, and the
 * selected floor's image, spot markers, areas and devices are pushed into BaiduIndoorMapView. Four
 * managers (bottom player bar, spot detail, device detail, spot list) each live in their own
 * frame, and hideAllInfoAir runs before a panel is shown. An asynchronous REST check fills
 * tourMapValidate; while it is valid and KeyManager holds no key for the spot, play actions open a
 * coin or money purchase window instead of calling AudioController. EventBus events keep play
 * state in sync and close the purchase windows.
 */
package com.braritor.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.michaelchou.okrest.OnRestCompletedListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.braritor.AppInitEvent;
import com.braritor.AppDataHelper;
import com.braritor.event.ActivateSpotEvent;
import com.braritor.event.LoginEvent;
import com.braritor.event.PlayerEvents;
import com.braritor.base.BaseEventFragment;
import com.braritor.bean.BaiduFeatureSpot;
import com.braritor.bean.BaiduTileItem;
import com.braritor.bean.DeviceItem;
import com.braritor.bean.TourMapValidate;
import com.braritor.data.AreaItem;
import com.braritor.data.model.DeviceInfo;
import com.braritor.data.model.SubmapChild;
import com.braritor.data.model.Submap;
import com.braritor.rest.response.RestResult;
import com.braritor.listener.IndoorMapListener;
import com.braritor.manager.KeyManager;
import com.braritor.player.AudioController;
import com.braritor.slidemenuframe.R;
import com.braritor.util.JsonUtil;
import com.braritor.util.LogUtil;
import com.braritor.callback.TileItemListener;
import com.braritor.view.BaiduIndoorMapView;
import com.braritor.view.DeviceAirMgr;
import com.braritor.view.PlaySpotBottomMgr;
import com.braritor.view.SpotAirMgr;
import com.braritor.view.SpotListMgr;
import com.braritor.views.TourCoinPopWindow;
import com.braritor.views.TourMoneyPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaiduAttractionDetailFragment extends BaseEventFragment {

    @BindView(R.id.floor)
    LinearLayout floor;
    @BindView(R.id.indoorMap)
    BaiduIndoorMapView indoorMapView;
    @BindView(R.id.spot_air_mgr_frame)
    FrameLayout spotAirMgrFrame;
    @BindView(R.id.device_air_mgr_frame)
    FrameLayout deviceAirMgrFrame;
    @BindView(R.id.spot_list_mgr_frame)
    FrameLayout spotListMgrFrame;
    @BindView(R.id.play_spot_bottom_mgr_frame)
    FrameLayout playSpotBottomMgrFrame;
    @BindView(R.id.title)
    TextView title;

    /**
     * Root spot parsed from the "scenic_data" argument; its children, devices and toilets feed
     * every later step.
     */
    private BaiduFeatureSpot scenicSpot;
    /**
     * Child of scenicSpot whose floors are shown; its getSubsubmaps() list supplies the floor
     * indexes used by the tabs.
     */
    private BaiduFeatureSpot currentSpot;
    private TourCoinPopWindow coinPopWindow;
    private TourMoneyPopWindow moneyPopWindow;
    private DeviceAirMgr deviceAirMgr;
    private SpotListMgr spotListMgr;
    private PlaySpotBottomMgr playSpotBottomMgr;
    private Bundle argumentsBundle;
    private SpotAirMgr spotAirMgr;
    private boolean autoPlayEnabled;
    /**
     * Sub-map child id to highlight on the map; it is cleared once the user picks another floor or
     * area.
     */
    private String grandsonId;
    /**
     * Stays null until the REST check succeeds, so needsPayment() returns false before the reply
     * arrives or after an error.
     */
    private TourMapValidate tourMapValidate;
    /**
     * Children of currentSpot that have coordinates on the shown floor; showFloor rebuilds it, and
     * the list manager, bottom bar and playing marker read it.
     */
    List<BaiduFeatureSpot> mapSpots = new ArrayList<BaiduFeatureSpot>();
    private boolean isOnline;
    private ItemShowListener tileItemListener = new ItemShowListener();
    /**
     * Index of the shown floor within currentSpot.getSubsubmaps(); floorClickListener uses it to
     * ignore taps on the floor already shown.
     */
    private int currentFloorIndex = 0;
    /**
     * Turned on by a price entry with code "1" and never turned off; it picks which purchase
     * window is built and shown.
     */
    private boolean useCoin = false;
    /**
     * Devices and toilets keyed by id, so showFloor can attach a device config to each facility
     * marker.
     */
    private HashMap<String, DeviceInfo> devicesById = new HashMap<>();

    /**
     * The bundle must hold the keys that onActivityCreated reads: scenic_data, grandson_id,
     * child_id and is_online.
     */
    public static BaiduAttractionDetailFragment newInstance(Bundle args) {
        BaiduAttractionDetailFragment fragment = new BaiduAttractionDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public BaiduAttractionDetailFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_baidu_attraction_detail, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentViewStyle(STYLE_FULL_SCREEN);
        hideActionBar();

        // The argument bundle is kept because both play handlers pass it on to
        // AudioController.play.
        argumentsBundle = getArguments();

        String scenicData = argumentsBundle.getString("scenic_data");
        grandsonId = argumentsBundle.getString("grandson_id");
        // When the key is absent, -1 is used, and showChildSpot takes its fallback unless some
        // child really has that id.
        int childId = argumentsBundle.getInt("child_id", -1);
        this.isOnline = argumentsBundle.getBoolean("is_online");
        scenicSpot = JsonUtil.parseObject(scenicData, BaiduFeatureSpot.class);
        // If the JSON cannot be parsed into a spot, nothing is initialized and the view stays
        // empty.
        if (scenicSpot != null) {
            indoorMapView.setOnAreaClickListener(indoorMapListener);
            indoorMapView.setItemShowAble(tileItemListener);
            // 验证是否需要付费
            requestTourMapValidate();
            // Must run before showChildSpot, because showFloor looks up each facility's device
            // config in devicesById.
            indexDevices();
            // Runs before initManagers, so the bottom bar update inside it is skipped here;
            // initPlaySpotBottomMgr repeats that update using the mapSpots this call filled.
            showChildSpot(childId);
            initManagers();
            // 景点未开通时不触发自动播放
            autoPlayEnabled = !needsPayment();
        }
    }

    /**
     * Picks the child with the given id, builds the floor tabs and shows one floor. It is called
     * at start-up and again from onAreaClick.
     */
    private void showChildSpot(int childId) {
        if (scenicSpot.getChilds() == null || scenicSpot.getChilds().size() == 0) {
            return;
        }
        for (BaiduFeatureSpot child : scenicSpot.getChilds()) {
            if (child.getId() == childId) {
                currentSpot = child;
                break;
            }
        }
        // The fallback only runs while currentSpot is still null, which is the first call. On
        // later calls, an id that matches no child keeps the spot already shown.
        if (currentSpot == null) {
            // No child has this id: the first child with floors is shown.
            for (BaiduFeatureSpot child : scenicSpot.getChilds()) {
                if (child.getSubsubmaps() != null && !child.getSubsubmaps().isEmpty()) {
                    currentSpot = child;
                    break;
                }
            }
        }
        // From here, currentSpot must be set and must have at least one floor, since get(0) and
        // size() are read without checks.
        title.setText(currentSpot.getName());
        refreshFloorTabs();
        // The sub-map id only matters when there are several floors; it selects the floor whose
        // children contain it. With one floor, floor 0 is shown and the id is ignored.
        if (grandsonId != null && currentSpot.getSubsubmaps().size() > 1) {
            Submap smap = findFloorBySmapId(grandsonId);
            showFloor(smap);
        } else {
            showFloor(currentSpot.getSubsubmaps().get(0));
        }

        if (playSpotBottomMgr != null) {
            // The bar shows the first spot placed on this floor, or the child itself when no spot
            // on the floor has coordinates.
            playSpotBottomMgr.updataData(mapSpots.size() == 0 ? currentSpot : mapSpots.get(0), null, true);
        }
    }

    /**
     * Toilets are added after devices, so a toilet sharing an id with a device replaces it in the
     * map.
     */
    private void indexDevices() {
        if (scenicSpot.getDevices() != null && scenicSpot.getDevices().size() > 0) {
            for (DeviceInfo deviceInfo : scenicSpot.getDevices()) {
                devicesById.put(deviceInfo.getId(), deviceInfo);
            }
        }
        if (scenicSpot.getToilet() != null && scenicSpot.getToilet().size() > 0) {
            for (DeviceInfo deviceInfo : scenicSpot.getToilet()) {
                devicesById.put(deviceInfo.getId(), deviceInfo);
            }
        }
    }

    private void requestTourMapValidate() {
        // The spot id and the device UUID from AppDataHelper are sent. The reply is handled in the
        // listener below.
        getRestMethod().seachTourMapValidate(scenicSpot.getId(), AppDataHelper.getUUID(), new OnRestCompletedListener<RestResult>() {
            @Override
            public void onCompleted(RestResult result) {
                requestDone();
                // A positive error code is only logged; tourMapValidate stays null, and purchase
                // gating stays off.
                if (result.getError() > 0) {
                    LogUtil.d(result.getMessage());
                } else {
                    tourMapValidate = JsonUtil.parseObject(result.getVal(), TourMapValidate.class);
                    // Order matters: the key is bound first, then the purchase window is built,
                    // and needsPayment is checked last against the fresh result.
                    bindKeyIfNeeded();
                    initPricePopWindow();
                    if (needsPayment()) {
                        autoPlayEnabled = false;
                    }
                }
            }
        });
    }

    /**
     * Calls KeyManager.BindKey() only when the spot needs validation and no key is cached under
     * its id string.
     */
    private void bindKeyIfNeeded() {
        if (tourMapValidate != null && tourMapValidate.isValid() && KeyManager.getInstance()
                .getkey(String.valueOf(scenicSpot.getId())) == null) {
            KeyManager.getInstance().BindKey();
        }
    }

    /**
     * True only when the validation result is valid and KeyManager has no key for this spot's id.
     */
    private boolean needsPayment() {
        if (tourMapValidate != null && tourMapValidate.isValid()) {
            if (KeyManager.getInstance().getkey(String.valueOf(scenicSpot.getId())) == null) {
                return true;
            }
        }
        return false;
    }

    private void initManagers() {
        initPlaySpotBottomMgr();
        initSpotAirMgr();
        initDeviceAirMgr();
        initSpotListMgr();
    }

    /**
     * 初始化景点列表界面
     */
    private void initSpotListMgr() {
        spotListMgr = new SpotListMgr(getActivity());
        // needsPayment() is read once here, so the list starts from the validation state known at
        // build time.
        spotListMgr.initData(scenicSpot, needsPayment(), null, true);
        spotListMgr.setOnViewClickListener(new SpotListMgr.OnSpotListClickListener() {
            @Override
            public boolean onTourClick(View v) {
                // Returns true only when the purchase window was shown instead of toggling auto
                // play.
                boolean handled;
                if (needsPayment()) {
                    showPayWindow(true);
                    handled = true;
                } else {
                    // The new setting is the opposite of the view's current selection: an
                    // unselected button turns auto play on and shows the "will play near the spot"
                    // toast.
                    autoPlayEnabled = !v.isSelected();
                    showToast(autoPlayEnabled ? "到达景点附近，讲解会自动为您播放" : "自动播放已关闭");
                    handled = false;
                }
                return handled;
            }

            @Override
            public void onDrawClick(View v, boolean checked) {
            }

            @Override
            public void onChildClick(ExpandableListView v, View itemView, int groupPosition, int childPosition, long id) {
                hideAllInfoAir();
                // A child click and a group click both open the detail panel for the group's spot.
                // The child click passes its childPosition; the group click passes -1.
                BaiduFeatureSpot parentSpot = spotListMgr.getSpotListAdapter().getGroup(groupPosition);
                showSpotAir(parentSpot, childPosition);
            }

            @Override
            public void onGroupClick(ExpandableListView v, View itemView, int groupPosition, long id) {
                hideAllInfoAir();
                BaiduFeatureSpot parentSpot = spotListMgr.getSpotListAdapter().getGroup(groupPosition);
                showSpotAir(parentSpot, -1);
            }

            @Override
            public void onScenicNameClick(View v) {
                hideAllInfoAir();
                BaiduFeatureSpot spot = (BaiduFeatureSpot) v.getTag();
                showSpotAir(spot, -1);
            }

            @Override
            public void onScenicCloseClick(View v) {
                showBottomWindow();
            }
        });
        spotListMgrFrame.addView(spotListMgr);
    }

    /**
     * 初始化设备信息界面
     */
    private void initDeviceAirMgr() {
        deviceAirMgr = new DeviceAirMgr(getActivity());
        deviceAirMgr.initData(scenicSpot.getId(), scenicSpot.getRotation(), false, null);
        deviceAirMgrFrame.addView(deviceAirMgr);
    }

    /**
     * 初始化购买窗口
     */
    private void initPricePopWindow() {
        // Scans every price entry. Code "1" turns on useCoin and takes a coin price cut to int;
        // code "2" takes the normal price. If a code repeats, the last entry wins. For example,
        // entries {"1", 12.9} and {"2", 6.5} give coinPrice 12 and normalPrice 6.5, so the coin
        // window gets "12" and "6.5".
        if (tourMapValidate != null && tourMapValidate.isValid()) {
            int coinPrice = 0;
            double normalPrice = 0;
            for (int i = 0; i < tourMapValidate.getPriceInfo().getValidates().size(); i++) {
                if (tourMapValidate.getPriceInfo().getValidates().get(i).getCode().equals("1")) {
                    useCoin = true;
                    coinPrice = (int) tourMapValidate.getPriceInfo().getValidates().get(i).getPrice();
                }
                if (tourMapValidate.getPriceInfo().getValidates().get(i).getCode().equals("2")) {
                    normalPrice = tourMapValidate.getPriceInfo().getValidates().get(i).getPrice();
                }
            }
            // Init pay windows
            if (useCoin) {
                coinPopWindow = new TourCoinPopWindow(getActivity());
                // Prices become strings by concatenation, so a missing code "2" entry is passed as
                // "0.0".
                coinPopWindow.init(scenicSpot.getId(), "" + coinPrice, "" + normalPrice,
                        tourMapValidate.getPriceInfo().getProductId(),
                        tourMapValidate.getCustomTel());
            } else {
                moneyPopWindow = new TourMoneyPopWindow(getActivity());
                moneyPopWindow.init(scenicSpot.getId(), "" + normalPrice,
                        tourMapValidate.getPriceInfo().getProductId(),
                        tourMapValidate.getCustomTel());
            }
        }
    }

    /**
     * 初始化底部控制栏操作
     */
    private void initPlaySpotBottomMgr() {
        playSpotBottomMgr = new PlaySpotBottomMgr(getActivity());
        playSpotBottomMgr.setOnViewClickListener(new PlaySpotBottomMgr.OnPlaySpotClickListener() {
            @Override
            public void playSpotLocClick(View v) {
            }

            @Override
            public void playSpotPlayerClick(View v) {
                if (needsPayment()) {
                    showPayWindow(true);
                } else {
                    // The spot to play is the one the bar stored as the view's tag.
                    AudioController.getInstance().play((BaiduFeatureSpot) v.getTag(),
                            argumentsBundle,
                            getActivity().getClass().getName());
                }
            }

            @Override
            public void playSpotMgrClick(View v) {
                hideAllInfoAir();
                // The list is fed only the spots of the floor shown, not every child of the scenic
                // spot.
                spotListMgr.setData(mapSpots, null);
                spotListMgrFrame.setVisibility(View.VISIBLE);
            }
        });
        playSpotBottomMgrFrame.addView(playSpotBottomMgr);
        // mapSpots is already filled by showChildSpot at this point, so the bar starts on the
        // first spot of the floor shown.
        playSpotBottomMgr.updataData(mapSpots.size() == 0 ? currentSpot : mapSpots.get(0), null, true);
    }

    /**
    * 初始化子景点详情界面，并添加监听
    */
    private void initSpotAirMgr() {
        spotAirMgr = new SpotAirMgr(getActivity());
        spotAirMgr.initData(scenicSpot.getId(), false, scenicSpot.getRotation(), null, null);
        spotAirMgr.setOnViewClickListener(new SpotAirMgr.OnSpotAirClickListener() {
            @Override
            public void airSpotConsumptionClick(View v) {

            }

            @Override
            public void airSpotIndoorClick(View v, BaiduFeatureSpot parent) {

            }

            @Override
            public void airSpotPlayer(View v) {
                BaiduFeatureSpot spot = (BaiduFeatureSpot) v.getTag();
                if (needsPayment()) {
                    showPayWindow(true);
                } else {
                    AudioController.getInstance().play(spot,
                            argumentsBundle,
                            getActivity().getClass().getName());
                    // After playback starts, the detail panel gives way to the bottom bar.
                    showBottomWindow();
                }
            }

            @Override
            public void airChildSpotLocClick(View v) {
                BaiduFeatureSpot spot = (BaiduFeatureSpot) v.getTag();
                // No panel is hidden first, because the spot detail panel is the one already
                // visible.
                showSpotAir(spot, -1);
            }

            @Override
            public void airSpotNavi(View v) {
            }

            @Override
            public void airSpotListClick() {
                hideAllInfoAir();
                // Same as the bar's list button: every panel closes, then the list opens with the
                // spots of the floor shown.
                spotListMgr.setData(mapSpots, null);
                spotListMgrFrame.setVisibility(View.VISIBLE);
            }
        });
        spotAirMgrFrame.addView(spotAirMgr);
    }

    /**
     *  移除所有的详情界面
     */
    public void hideAllInfoAir() {
        if (playSpotBottomMgrFrame.getVisibility() == View.VISIBLE) {
            playSpotBottomMgrFrame.setVisibility(View.GONE);
        }
        if (spotAirMgrFrame.getVisibility() == View.VISIBLE) {
            spotAirMgrFrame.setVisibility(View.GONE);
        }
        if (deviceAirMgrFrame.getVisibility() == View.VISIBLE) {
            deviceAirMgrFrame.setVisibility(View.GONE);
            indoorMapView.setSelectedDeviceId(null);
        }
        if (spotListMgrFrame.getVisibility() == View.VISIBLE) {
            spotListMgr.hideSoftInput();
            spotListMgrFrame.setVisibility(View.GONE);
        }
    }

    /**
     * 展示底部界面
     */
    public void showBottomWindow() {
        hideAllInfoAir();
        if (playSpotBottomMgrFrame.getVisibility() != View.VISIBLE) {
            playSpotBottomMgrFrame.setVisibility(View.VISIBLE);
        }
    }

    private void showSpotAir(BaiduFeatureSpot spot, int childIndex) {
        spotAirMgr.setData(spot, null, childIndex);
        spotAirMgrFrame.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing until the REST reply has built the window that useCoin selects; needSlid is
     * passed through to showAtLocation.
     */
    private void showPayWindow(boolean needSlid) {
        if (tourMapValidate != null) {
            if (useCoin) {
                if (coinPopWindow != null) {
                    coinPopWindow.showAtLocation(title, needSlid);
                }
            } else {
                if (moneyPopWindow != null) {
                    moneyPopWindow.showAtLocation(title, needSlid);
                }
            }
        }
    }

    /**
     * Returns the first floor with a child whose smapId equals the given id, or null when no floor
     * has one.
     */
    private Submap findFloorBySmapId(String smapId) {
        for (Submap submap : currentSpot.getSubsubmaps()) {
            if (submap.getChilds() != null && !submap.getChilds().isEmpty()) {
                for (SubmapChild subsub : submap.getChilds()) {
                    if (smapId.equals(subsub.getSmapId())) {
                        return submap;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 初始化楼层按钮
     */
    private void refreshFloorTabs() {
        // The old tabs are removed first, so repeated calls do not pile up tabs. A single floor
        // gets no tabs at all.
        floor.removeAllViews();
        if (currentSpot.getSubsubmaps().size() > 1) {
            for (int i = 0; i < currentSpot.getSubsubmaps().size(); i++) {
                Submap submap = currentSpot.getSubsubmaps().get(i);
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_map_indoor_floor, null);
                TextView floorNum = (TextView) view.findViewById(R.id.floor_num);
                floorNum.setText(submap.getFloor() + "F");
                view.setOnClickListener(floorClickListener);
                view.setTag(submap);
                // Each tab is inserted at position 0, so the order is reversed: with three floors,
                // floor index 2 is the top tab and floor index 0 the bottom one.
                floor.addView(view, 0);
            }
        }
    }

    private View.OnClickListener floorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Submap submap = (Submap) v.getTag();
            // A tap on the floor already shown is ignored. Any other tap clears the highlight id
            // and device selection, and returns to the bottom bar before drawing.
            if (currentSpot.getSubsubmaps().indexOf(submap) != currentFloorIndex) {
                grandsonId = null;
                indoorMapView.setSelectedDeviceId(null);
                showBottomWindow();
                showFloor(submap);
            }
        }
    };

    /**
     * 展示当前楼层
     */
    private void showFloor(Submap submap) {
        indoorMapView.initData();
        currentFloorIndex = currentSpot.getSubsubmaps().indexOf(submap);
        // Mirrors the reversed tab order: with three floors, floor index 0 maps to tab 2 and index
        // 2 to tab 0.
        int tabIndex = currentSpot.getSubsubmaps().size() - 1 - currentFloorIndex;
        for (int i = 0; i < floor.getChildCount(); i++) {
            View view = floor.getChildAt(i);
            if (i == tabIndex) {
                view.findViewById(R.id.floor_arrow).setVisibility(View.VISIBLE);
                TextView floorNum = (TextView) view.findViewById(R.id.floor_num);
                floorNum.setSelected(true);
                floorNum.setTextSize(18);
            } else {
                view.findViewById(R.id.floor_arrow).setVisibility(View.GONE);
                TextView floorNum = (TextView) view.findViewById(R.id.floor_num);
                floorNum.setSelected(false);
                floorNum.setTextSize(16);
            }
        }
        // 绘制平面图上的景点
        List<SubmapChild> childs = submap.getChilds();
        // Floor children keyed by smapId; if an id repeats, the last child wins.
        HashMap<String, SubmapChild> grandsonMap = new HashMap<String, SubmapChild>();
        if (childs != null) {
            for (SubmapChild child : childs) {
                grandsonMap.put(child.getSmapId(), child);
            }
        }
        mapSpots.clear();
        List<BaiduTileItem> spots = new ArrayList<BaiduTileItem>();
        for (BaiduFeatureSpot spot : currentSpot.getChilds()) {
            // A spot is placed when its spotId matches a child's smapId on this floor and that
            // child has both coordinates. The coordinates are written onto the shared spot object.
            SubmapChild child = grandsonMap.get(spot.getSpotId());
            if (child != null && child.getX() != null && child.getY() != null) {
                spot.setTourmapX(child.getX());
                spot.setTourmapY(child.getY());
                BaiduTileItem tileItem = new BaiduTileItem();
                tileItem.setInfo(spot);
                spots.add(tileItem);
                mapSpots.add(spot);
            }
        }
        // Every spot on the floor is drawn, even when the list is empty.
        indoorMapView.setItems(spots);

        // Areas and devices are only pushed when the floor has children.
        if (childs != null && childs.size() > 0) {
            List<AreaItem> areas = new ArrayList<AreaItem>();
            List<DeviceItem> devices = new ArrayList<DeviceItem>();
            for (SubmapChild child : childs) {
                // 绘制平面图上的区域和设备
                if (child.getDataType().equals("子景点")) {
                    AreaItem info = new AreaItem();
                    info.setId(child.getSmapId());
                    info.setName(child.getLocationName());
                    info.setBaseX(child.getX());
                    info.setBaseY(child.getY());
                    areas.add(info);
                } else if (child.getDataType().equals("辅助设施")) {
                    DeviceItem deviceItem = new DeviceItem();
                    // The facility's config comes from the map built by indexDevices, keyed by the
                    // same smapId; its type sets the device item's type.
                    DeviceInfo deviceConfig = devicesById.get(child.getSmapId());
                    deviceItem.setDevice(deviceConfig);
                    deviceItem.setId(child.getSmapId());
                    deviceItem.setName(child.getLocationName());
                    deviceItem.setBaseX(child.getX());
                    deviceItem.setBaseY(child.getY());
                    deviceItem.setType(deviceConfig.getType());
                    devices.add(deviceItem);
                }
            }
            indoorMapView.setAreas(areas);
            indoorMapView.setDevices(devices);
        }

        // The image path is built from the root spot id, the floor picture and the online flag.
        // The image loads asynchronously, and the map only receives it on completion.
        String filePath = AppInitEvent.getGrandsonAttractionPicPath(scenicSpot.getId(),
                submap.getPic(),
                isOnline);
        ImageLoader.getInstance().loadImage(filePath, indoorMapView.getImageOptions(0),
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        indoorMapView.setImageUri(imageUri);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
        // After a floor change, grandsonId is null here, so no item is marked.
        indoorMapView.setCurrentItemId(grandsonId);
    }


    private IndoorMapListener indoorMapListener = new IndoorMapListener() {
        @Override
        public void onAreaClick(String id) {
            grandsonId = null;
            int childId = Integer.parseInt(id);
            showChildSpot(childId);
        }

        @Override
        public void onDeviceClick(DeviceInfo info) {
            hideAllInfoAir();
            deviceAirMgr.setData(info, null);
            deviceAirMgrFrame.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Returns true only when newSpot has the id of the child shown; the map then clicks oldSpot's
     * spotId. Otherwise nothing changes and false is returned.
     */
    public boolean showAttractionInTheSameWindow(BaiduFeatureSpot newSpot, BaiduFeatureSpot oldSpot) {
        if (newSpot.getId() == currentSpot.getId()) {
            indoorMapView.clickItem(oldSpot.getSpotId());
            return true;
        }
        return false;
    }

    /**
     * Receives map item selection: a null item means deselection and returns to the bottom bar,
     * while an item opens its detail panel.
     */
    private class ItemShowListener implements TileItemListener {
        private BaiduTileItem currentItem;


        @Override
        public void showItem(BaiduTileItem item) {
            if (item == null) {
                currentItem = null;
                indoorMapView.setSelectedDeviceId(null);
                showBottomWindow();
            } else {
                hideAllInfoAir();
                currentItem = item;
                // The map is told to select the item at its coordinates before the detail panel
                // opens.
                indoorMapView.clickItem(currentItem.getX(), currentItem.getY());
                spotAirMgr.setData(item.getInfo(), null);
                spotAirMgrFrame.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void changePosition() {
            if (currentItem != null) {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerEvents.Started e) {
        // The null check guards against events that arrive with no bound view. The first spot of
        // the floor that holds the URL gets the marker; no match clears it.
        if (indoorMapView != null) {
            // The playing marker is the spot of this floor that owns the audio URL playing,
            // whichever view started playback.
            String url = AudioController.getInstance().getPlayUrl();
            String id = null;
            for (BaiduFeatureSpot spot : mapSpots) {
                if (spot.isContainAudioUrl(url)) {
                    id = spot.getSpotId();
                    break;
                }
            }
            indoorMapView.setPlayingId(id);
        }
        syncPlayerStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerEvents.Updated e) {
        syncPlayerStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerEvents.Stopped e) {
        if (indoorMapView != null) {
            // Stopped and Completed both clear the playing marker before the buttons are synced.
            indoorMapView.setPlayingId(null);
        }
        syncPlayerStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerEvents.Completed e) {
        if (indoorMapView != null) {
            indoorMapView.setPlayingId(null);
        }
        syncPlayerStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerEvents.Paused e) {
        syncPlayerStatus();
    }

    /**
     * A manager only changes its button when its tagged spot holds the URL now playing. The spot
     * panel is checked only while visible; the bottom bar is always checked.
     */
    private void syncPlayerStatus() {
        String url = AudioController.getInstance().getPlayUrl();
        if (spotAirMgrFrame.getVisibility() == View.VISIBLE) {
            BaiduFeatureSpot spot = spotAirMgr.getPlayerTagObj();
            if (spot != null && spot.isContainAudioUrl(url)) {
                spotAirMgr.setPlayerStatus(AudioController.getInstance().isPlaying());
            }
        }
        BaiduFeatureSpot spot = playSpotBottomMgr.getPlayerTagObj();
        if (spot != null && spot.isContainAudioUrl(url)) {
            playSpotBottomMgr.setPlayerStatus(AudioController.getInstance().isPlaying());
        }
    }

    @OnClick(R.id.btn_back)
    public void onClick() {
        onHomeAsUpClick();
    }

    @Override
    public void onDestroy() {
        // The map view is released before the base class tears the fragment down.
        indoorMapView.onDestroy();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent.LoginStateEvent event) {
        // The purchase windows close only when the user is logged in and the spot still needs
        // payment.
        if (AppDataHelper.isLogin() && needsPayment()) {
            dismissPayWindows();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActivateSpotEvent event) {
        // Activation of the spot is confirmed with a toast, then any open purchase window is
        // closed.
        Toast.makeText(getActivity(), "恭喜你已激活该景点", Toast.LENGTH_SHORT).show();
        dismissPayWindows();
    }

    private void dismissPayWindows() {
        if (moneyPopWindow != null && moneyPopWindow.isShow()) {
            moneyPopWindow.dismiss();
        }
        if (coinPopWindow != null && coinPopWindow.isShow()) {
            coinPopWindow.dismiss();
        }
    }

    @Override
    public boolean onBackPressed() {
        // When a detail or list panel is open, it gives way to the bottom bar and false is
        // returned. Otherwise true is returned.
        if (isAnyInfoShowing()) {
            showBottomWindow();
            return false;
        }
        return true;
    }

    private boolean isAnyInfoShowing() {
        return spotAirMgrFrame.getVisibility() == View.VISIBLE
                || deviceAirMgrFrame.getVisibility() == View.VISIBLE
                || spotListMgrFrame.getVisibility() == View.VISIBLE;
    }
}

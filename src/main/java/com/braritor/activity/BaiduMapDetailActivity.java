/*
 * The work runs as two chained requests: first the area, then the tour-map validation for this
 * device's id. Only when the second request answers is the fragment created and filled, so until
 * then fragment is null, which onBackPressed allows for. The public fields and helpers give other
 * code the loaded data. getNeedPlayData reads scenic, so it works only after the first request has
 * succeeded.
 */
package com.braritor.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.braritor.AppDataHelper;
import com.braritor.GeoUtil;
import com.braritor.base.BaseActivity;
import com.braritor.base.OfflineMapInfo;
import com.braritor.bean.Advs;
import com.braritor.bean.BaiduFeatureSpot;
import com.braritor.bean.ConsumptionBean;
import com.braritor.bean.ScenicSpotsHeadInfo;
import com.braritor.bean.TourMapValidate;
import com.braritor.data.guide.MustPlayItem;
import com.braritor.fragment.BaiduMapFragment;
import com.braritor.manager.PreferenceUtil;
import com.braritor.provider.MapPresenter;
import com.braritor.rest.RestClient;
import com.braritor.rest.response.RestResult;
import com.braritor.util.JsonUtil;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.michaelchou.okrest.OnRestCompletedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The map of a scenic area (its id the Intent's "extra_id"): loads the area with its head,
 * consumptions, must-play items and advertisements, and whether its guide must be paid for on this
 * device, then shows them in BaiduMapFragment. A failed load shows the message and closes the
 * screen. Back closes the fragment's open panel before leaving.
 */
public class BaiduMapDetailActivity extends BaseActivity {

    /** the area's JSON */
    public String scenicData;
    public List<MustPlayItem> mustPlayItems;
    public List<ConsumptionBean> consumptions;
    /** whether the area's offline map is downloaded */
    public boolean headConfig;
    private BaiduFeatureSpot scenic;
    private BaiduMapFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RestClient.getRestMethod().getScenicMap(getIntent().getIntExtra("extra_id", 0), new OnRestCompletedListener<RestResult>() {
            @Override
            public void onCompleted(RestResult result) {
                // An error code above zero and a value that does not parse both leave scenic null.
                // That path shows the server's message and closes the screen.
                scenic = result.getError() > 0 ? null : JsonUtil.parseObject(result.getVal(), BaiduFeatureSpot.class);
                if (scenic == null) {
                    Toast.makeText(BaiduMapDetailActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                scenicData = result.getVal();
                mustPlayItems = JsonUtil.parseArray(result.getParamByName("mustPlayItems"), MustPlayItem.class);
                consumptions = JsonUtil.parseArray(result.getParamByName("consumptions"), ConsumptionBean.class);
                // This is computed before the fragment exists. showMap passes its negation, which
                // is true when no completed offline map is stored.
                headConfig = isOfflineMapDownloaded(scenic.getSpotId());
                final ScenicSpotsHeadInfo headInfo = JsonUtil.parseObject(result.getParamByName("headInfo"), ScenicSpotsHeadInfo.class);
                final List<Advs> advs = JsonUtil.parseArray(result.getParamByName("advs"), Advs.class);
                // A failed validation is not fatal: the map is still shown, with a null
                // validation.
                RestClient.getRestMethod().seachTourMapValidate(scenic.getId(), AppDataHelper.getUUID(), new OnRestCompletedListener<RestResult>() {
                    @Override
                    public void onCompleted(RestResult validate) {
                        showMap(headInfo, advs, validate.getError() > 0 ? null : JsonUtil.parseObject(validate.getVal(), TourMapValidate.class));
                    }
                });
            }
        });
    }

    private static boolean isOfflineMapDownloaded(String spotId) {
        // The stored value is a JSON list of offline maps. A map counts only when its id equals
        // the area's spot id and its download status is completed, so a partial download gives
        // false.
        List<OfflineMapInfo> maps = JsonUtil.parseArray((String) PreferenceUtil.getData(PreferenceUtil.OFFLINE_MAP_PREFS,
                PreferenceUtil.OFFLINE_MAP_PREFS, ""), OfflineMapInfo.class);
        if (maps != null) {
            for (OfflineMapInfo map : maps) {
                if (spotId.equals(map.getId()) && map.getLoadStatus() == FileDownloadStatus.completed) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The fragment's map view is made by the transaction its view committed, so that runs first. */
    private void showMap(ScenicSpotsHeadInfo headInfo, List<Advs> advs, TourMapValidate validate) {
        fragment = BaiduMapFragment.newInstance(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        getSupportFragmentManager().executePendingTransactions();
        fragment.initHead(headInfo);
        fragment.setAdvs(advs);
        // The last argument is true when the area's offline map is not downloaded.
        fragment.setUpMap(scenic, validate, !headConfig);
    }

    /** The spots, nearest to the point first. */
    public List<BaiduFeatureSpot> getSortAttrList(List<BaiduFeatureSpot> spots, LatLng from) {
        // This sorts a copy, so the caller's list keeps its order. Each comparison computes both
        // distances again.
        List<BaiduFeatureSpot> sorted = new ArrayList<>(spots);
        Collections.sort(sorted, (a, b) -> Double.compare(GeoUtil.getDistance(from, a.getPosition()),
                GeoUtil.getDistance(from, b.getPosition())));
        return sorted;
    }

    /** The spots whose play range holds the point and that were not played yet; null if none. */
    public BaiduFeatureSpot[] getNeedPlayData(LatLng current, List<BaiduFeatureSpot> sorted) {
        // The played set is read per area spot id. A spot is kept when its distance in metres is
        // at most its scope, so scope acts as a radius in metres. The input order is kept, which
        // is nearest first when the input is getSortAttrList's result.
        Set<String> played = MapPresenter.getPlayedSpots(scenic.getSpotId());
        List<BaiduFeatureSpot> need = new ArrayList<>();
        for (BaiduFeatureSpot spot : sorted) {
            if (GeoUtil.getDistance(current, spot.getPosition()) <= spot.getScope() && !played.contains(spot.getSpotId())) {
                need.add(spot);
            }
        }
        return need.isEmpty() ? null : need.toArray(new BaiduFeatureSpot[0]);
    }

    @Override
    public void onBackPressed() {
        // Before showMap runs there is no fragment, and back leaves the screen at once.
        if (fragment == null || fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}

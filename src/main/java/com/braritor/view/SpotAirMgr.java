/*
 * Fills a card for one spot, or for one child of a spot, and passes its button clicks on to a
 * single OnViewClickListener. initData stores the navigation flag, the must-play list and the
 * consumptions that every later setData reads, so it has to run first. setData picks the shown
 * spot, tags each button with it, and decides each button's visibility from the stored state.
 * onClick routes by view id and hands the remembered parent over with the indoor click. The
 * player's selected state shows whether AudioController is playing one of the shown spot's audio
 * URLs, and setPlayerStatus can change it later.
 */
package com.braritor.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.braritor.GeoUtil;
import com.braritor.bean.BaiduFeatureSpot;
import com.braritor.bean.ConsumptionBean;
import com.braritor.data.guide.MustPlayItem;
import com.braritor.player.AudioController;
import com.braritor.slidemenuframe.R;

import java.util.List;

/**
 * The card of one spot on the map: its name, distance, must-play mark and player, the way there,
 * its indoor map, its consumption, and the spot list. Each button carries the spot (or the
 * consumption) as its tag.
 */
public class SpotAirMgr extends FrameLayout implements View.OnClickListener {

    public interface OnViewClickListener {
        /** parent: the spot whose child is shown, null when the spot itself is shown */
        void airSpotIndoorClick(View view, BaiduFeatureSpot parent);

        void airSpotPlayer(View view);

        void airChildSpotLocClick(View view);

        void airSpotConsumptionClick(View view);

        void airSpotNavi(View view);

        void airSpotListClick();
    }

    /** The same clicks, as the indoor screen names them. */
    public interface OnSpotAirClickListener extends OnViewClickListener {
    }

    private final TextView name, distance, must, consumption;
    private final View player, navi, indoor, childLoc;
    /**
     * canNavi, mustPlayItems and consumptions are written only by initData and read by each
     * setData; parent is written by setData and read by onClick.
     */
    private boolean canNavi;
    private List<MustPlayItem> mustPlayItems;
    private List<ConsumptionBean> consumptions;
    private BaiduFeatureSpot parent;
    private OnViewClickListener listener;

    public SpotAirMgr(Context context) {
        super(context);
        inflate(context, R.layout.view_spot_air_mgr, this);
        name = findViewById(R.id.spot_air_name);
        distance = findViewById(R.id.spot_air_distance);
        must = findViewById(R.id.spot_air_must);
        consumption = findViewById(R.id.spot_air_consumption);
        player = findViewById(R.id.spot_air_player);
        navi = findViewById(R.id.spot_air_navi);
        indoor = findViewById(R.id.spot_air_indoor);
        childLoc = findViewById(R.id.spot_air_child_loc);
        // The list button is kept in no field; its clicks reach the listener only through the
        // default branch of onClick.
        for (View view : new View[]{consumption, player, navi, indoor, childLoc, findViewById(R.id.spot_air_list)}) {
            view.setOnClickListener(this);
        }
    }

    /**
     * spotId and rotation are not read. Storing the other three values does not redraw the card,
     * so a change made after setData shows only on the next setData.
     */
    public void initData(int spotId, boolean canNavi, int rotation, List<MustPlayItem> mustPlayItems,
                         List<ConsumptionBean> consumptions) {
        this.canNavi = canNavi;
        this.mustPlayItems = mustPlayItems;
        this.consumptions = consumptions;
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    public void setData(BaiduFeatureSpot spot, BDLocation location) {
        setData(spot, location, -1);
    }

    /**
     * Shows the child at childIndex of the spot, or the spot itself for -1.
     */
    public void setData(BaiduFeatureSpot spot, BDLocation location, int childIndex) {
        // Any negative index shows the spot itself, and an index past the child list throws from
        // get. For example, childIndex 2 shows the third child and keeps spot as parent.
        BaiduFeatureSpot shown = childIndex < 0 ? spot : spot.getChilds().get(childIndex);
        // parent is null exactly when the spot itself is shown. It hides or shows the
        // child-location button below and goes with every indoor click.
        parent = childIndex < 0 ? null : spot;
        name.setText(shown.getName());
        distance.setText(GeoUtil.getDistanceText(location, shown.getPosition()));
        must.setVisibility(isMustPlay(shown) ? VISIBLE : GONE);
        // The same object is tagged onto all four buttons, so each click handler can read the spot
        // from the view it gets; getPlayerTagObj reads it back from the player.
        player.setTag(shown);
        navi.setTag(shown);
        indoor.setTag(shown);
        childLoc.setTag(shown);
        // The player is selected only while audio is playing and the playing URL belongs to the
        // shown spot, so another spot's audio leaves it unselected.
        setPlayerStatus(AudioController.getInstance().isPlaying()
                && shown.isContainAudioUrl(AudioController.getInstance().getPlayUrl()));
        navi.setVisibility(canNavi ? VISIBLE : GONE);
        indoor.setVisibility(shown.hasInDoor() ? VISIBLE : GONE);
        childLoc.setVisibility(parent == null ? GONE : VISIBLE);
        // With no matching consumption the tag and the text are cleared and the button is hidden,
        // so a consumption click can only come from a visible button with a bean in its tag.
        ConsumptionBean bean = ConsumptionBean.findFor(consumptions, shown.getSpotId());
        consumption.setTag(bean);
        consumption.setText(bean == null ? null : bean.getName());
        consumption.setVisibility(bean == null ? GONE : VISIBLE);
    }

    /**
     * Scans in order and returns at the first item whose non-null spot id equals the spot's id; a
     * null list never matches.
     */
    private boolean isMustPlay(BaiduFeatureSpot spot) {
        if (mustPlayItems != null) {
            for (MustPlayItem item : mustPlayItems) {
                if (item.getSpotId() != null && item.getSpotId().equals(spot.getSpotId())) {
                    return true;
                }
            }
        }
        return false;
    }

    public BaiduFeatureSpot getPlayerTagObj() {
        // Returns null until the first setData has tagged the player.
        return (BaiduFeatureSpot) player.getTag();
    }

    public void setPlayerStatus(boolean playing) {
        player.setSelected(playing);
    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive before a listener is set are dropped.
        if (listener == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.spot_air_player:
                listener.airSpotPlayer(view);
                break;
            case R.id.spot_air_navi:
                listener.airSpotNavi(view);
                break;
            case R.id.spot_air_indoor:
                listener.airSpotIndoorClick(view, parent);
                break;
            case R.id.spot_air_child_loc:
                listener.airChildSpotLocClick(view);
                break;
            case R.id.spot_air_consumption:
                listener.airSpotConsumptionClick(view);
                break;
            // Only the list button reaches this branch, since every other view registered in the
            // constructor has its own case.
            default:
                listener.airSpotListClick();
        }
    }
}

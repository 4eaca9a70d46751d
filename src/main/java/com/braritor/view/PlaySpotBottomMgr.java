/*
 * The map's bottom bar: updataData fills the name and distance of a spot, hides the location
 * button on a floor plan, tags the player with the spot and marks it playing when the audio
 * controller is playing one of that spot's URLs. All three buttons share this view's onClick,
 * which passes the click to the one listener.
 */
package com.braritor.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.braritor.GeoUtil;
import com.braritor.bean.BaiduFeatureSpot;
import com.braritor.player.AudioController;
import com.braritor.slidemenuframe.R;

/**
 * The bottom bar of the map: the nearest spot with its distance and player, locating the user and
 * the spot list. The player carries the spot as its tag.
 */
public class PlaySpotBottomMgr extends FrameLayout implements View.OnClickListener {

    public interface OnViewClickListener {
        void playSpotLocClick(View view);

        void playSpotPlayerClick(View view);

        void playSpotMgrClick(View view);
    }

    /** The same clicks, as the indoor screen names them. */
    public interface OnPlaySpotClickListener extends OnViewClickListener {
    }

    private final TextView name, distance;
    private final View player, loc;
    private OnViewClickListener listener;

    public PlaySpotBottomMgr(Context context) {
        super(context);
        inflate(context, R.layout.view_play_spot_bottom_mgr, this);
        name = findViewById(R.id.play_spot_name);
        distance = findViewById(R.id.play_spot_distance);
        player = findViewById(R.id.play_spot_player);
        loc = findViewById(R.id.play_spot_loc);
        // The three buttons share one handler, and onClick tells them apart by identity.
        for (View view : new View[]{player, loc, findViewById(R.id.play_spot_mgr)}) {
            view.setOnClickListener(this);
        }
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * indoor: on a floor plan, where the user cannot be located.
     */
    public void updataData(BaiduFeatureSpot spot, BDLocation location, boolean indoor) {
        name.setText(spot.getName());
        // The distance text is built from the user's location and the spot's position.
        distance.setText(GeoUtil.getDistanceText(location, spot.getPosition()));
        loc.setVisibility(indoor ? GONE : VISIBLE);
        // getPlayerTagObj reads this tag back; it is null before the first updataData.
        player.setTag(spot);
        // Selected means playing, and that holds only while the controller plays and its URL
        // belongs to this spot.
        setPlayerStatus(AudioController.getInstance().isPlaying()
                && spot.isContainAudioUrl(AudioController.getInstance().getPlayUrl()));
    }

    public BaiduFeatureSpot getPlayerTagObj() {
        return (BaiduFeatureSpot) player.getTag();
    }

    public void setPlayerStatus(boolean playing) {
        player.setSelected(playing);
    }

    @Override
    public void onClick(View view) {
        // Clicks before a listener is set are dropped.
        if (listener == null) {
            return;
        }
        if (view == player) {
            listener.playSpotPlayerClick(view);
        } else if (view == loc) {
            listener.playSpotLocClick(view);
        } else {
            listener.playSpotMgrClick(view);
        }
    }
}

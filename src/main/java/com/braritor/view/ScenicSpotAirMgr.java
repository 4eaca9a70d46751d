/*
 * A FrameLayout that inflates a scenic-spot card into itself and fills it from a BaiduFeatureSpot.
 * initData writes the image, the texts, the VR visibility and the player's selected state, and
 * stores the spot as the tag of each clickable view. onViewClicked reads that tag back. Comment,
 * VR and introduce clicks start activities through the stored context, while open-time, player and
 * address clicks go to the SpotClickListener set by setListener. initData must run before any
 * comment, VR or introduce click, since those handlers cast the tag and dereference it.
 */
package com.braritor.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nim.uikit.yilule_util.ImageLoadManager;
import com.braritor.activity.AttractionTextDetailActivity;
import com.braritor.activity.ExperienceTourActivity;
import com.braritor.activity.MapDetailRecommondActivity;
import com.braritor.bean.BaiduFeatureSpot;
import com.braritor.player.AudioController;
import com.braritor.slidemenuframe.R;

public class ScenicSpotAirMgr extends FrameLayout {

    private ViewHolder viewHolder;
    private Context context;
    private SpotClickListener listener;
    public ScenicSpotAirMgr(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ScenicSpotAirMgr(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScenicSpotAirMgr(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context){
        this.context = context;
        // Inflating with this as root attaches the layout's views as children of this frame, and
        // the returned view is this frame itself. The holder binds against it.
        View view = LayoutInflater.from(context).inflate(R.layout.air_scenic_spot_mgr,this);
        viewHolder = new ViewHolder(view);
    }

    public void initData(BaiduFeatureSpot spot){
        ImageLoadManager.displayImage(spot.getPic(),viewHolder.airPic,ImageLoadManager.getOptions());
        viewHolder.airTitle.setText(spot.getName());
        viewHolder.airContent.setText(spot.getSimpleRemark());
        viewHolder.airTimeTv.setText(spot.getOpenTime());
        viewHolder.airLocTv.setText(spot.getAddress());
        // The VR entry is hidden when the spot's tty url is null or empty. The click handler
        // checks the same condition again before starting the tour screen.
        viewHolder.airVr.setVisibility(TextUtils.isEmpty(spot.getTtyurl())?GONE:VISIBLE);
        // These tags carry the spot into onViewClicked. The air_time view gets no tag, so its
        // callback has only the view to work with.
        viewHolder.airComment.setTag(spot);
        viewHolder.airVr.setTag(spot);
        viewHolder.airPlayer.setTag(spot);
        viewHolder.airIntroduce.setTag(spot);
        viewHolder.airLoc.setTag(spot);
        // The player shows as selected only while the shared AudioController is playing a URL that
        // this spot contains. The state is read once here, so it stays as set until initData runs
        // again.
        viewHolder.airPlayer.setSelected(AudioController.getInstance().isPlaying()
                && spot.isContainAudioUrl(AudioController.getInstance().getPlayUrl()));
    }

    /**
     * The listener may stay null, in which case open-time, player and address clicks do nothing.
     */
    public void setListener(SpotClickListener listener){
        this.listener = listener;
    }

    /**
     * The holder is a non-static inner class so its click handler can use the enclosing view's
     * context and listener.
     */
    class ViewHolder {
        @BindView(R.id.air_pic)
        ImageView airPic;
        @BindView(R.id.air_title)
        TextView airTitle;
        @BindView(R.id.air_content)
        TextView airContent;
        @BindView(R.id.air_comment)
        TextView airComment;
        @BindView(R.id.air_vr)
        TextView airVr;
        @BindView(R.id.air_time_tv)
        TextView airTimeTv;
        @BindView(R.id.air_loc_tv)
        TextView airLocTv;
        @BindView(R.id.air_player)
        ImageView airPlayer;
        @BindView(R.id.air_introduce)
        RelativeLayout airIntroduce;
        @BindView(R.id.air_loc)
        RelativeLayout airLoc;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @SuppressWarnings("ConstantConditions")
        @OnClick({R.id.air_comment, R.id.air_vr, R.id.air_time, R.id.air_player, R.id.air_introduce, R.id.air_loc})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.air_comment:
                    BaiduFeatureSpot featureSpot = (BaiduFeatureSpot) view.getTag();
                    String scenName = featureSpot.getName();
                    String scenId = featureSpot.getSpotId();
                    Intent intent = new Intent(context, MapDetailRecommondActivity.class);
                    // The id and name extras are added only when both are non-empty; otherwise the
                    // screen opens with no extras. The spot id must be a decimal integer string,
                    // e.g. "12" becomes 12, or Integer.valueOf throws NumberFormatException.
                    if (!TextUtils.isEmpty(scenName) && !TextUtils.isEmpty(scenId)) {
                        intent.putExtra("extra_id", Integer.valueOf(scenId).intValue());    //景点的id
                        intent.putExtra("extra_name", scenName);
                    }
                    context.startActivity(intent);
                    break;
                case R.id.air_vr:
                    BaiduFeatureSpot spot = (BaiduFeatureSpot) view.getTag();
                    // A null or empty tty url leaves the click with no effect.
                    if(!TextUtils.isEmpty(spot.getTtyurl())){
                        intent = new Intent(context,ExperienceTourActivity.class);
                        intent.putExtra("extra_url",spot.getTtyurl());
                        context.startActivity(intent);
                    }
                    break;
                case R.id.air_time:
                    if(listener!=null){
                        listener.airSpotOpentimeClick(view);
                    }
                    break;
                case R.id.air_player:
                    if(listener!=null){
                        listener.airSpotPlayer(view);
                    }
                    break;
                case R.id.air_introduce:
                    BaiduFeatureSpot product = (BaiduFeatureSpot) view.getTag();
                    intent = new Intent(context, AttractionTextDetailActivity.class);
                    // This passes getId, while the comment branch passes getSpotId.
                    intent.putExtra("extra_id",product.getId());
                    context.startActivity(intent);
                    break;
                case R.id.air_loc:
                    if(listener!=null){
                        listener.airSpotAddressClick(view);
                    }
                    break;
            }
        }
    }

    /**
     * Each callback receives the clicked view. For the player and address clicks that view's tag
     * is the spot.
     */
    public interface SpotClickListener{
        void airSpotOpentimeClick(View v);
        void airSpotAddressClick(View v);
        void airSpotPlayer(View v);
    }
}

/*
 * A card view filled in two steps: initData keeps whether navigation is allowed and the
 * consumption list, and setData then fills the name, the distance, the navigation button and the
 * goods for one facility. The two buttons carry their objects as tags, so the click callbacks can
 * read the facility or the consumption from the view they get.
 */
package com.braritor.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.braritor.GeoUtil;
import com.braritor.bean.ConsumptionBean;
import com.braritor.data.model.DeviceInfo;
import com.braritor.slidemenuframe.R;

import java.util.List;

/**
 * The card of one facility: its name, its distance when it has a place on the map, the way there
 * (tagged with the facility) and its goods (tagged with the consumption).
 */
public class DeviceAirMgr extends FrameLayout {

    /**
     * Callbacks receive the clicked view, whose tag holds the consumption or the facility.
     */
    public interface OnViewClickListener {
        void airDeviceGoodsClick(View view);

        void airDeviceNavi(View view);
    }

    private final TextView name, distance, goods;
    private final View navi;
    private boolean canNavi;
    private List<ConsumptionBean> consumptions;
    private OnViewClickListener listener;

    public DeviceAirMgr(Context context) {
        super(context);
        inflate(context, R.layout.view_device_air_mgr, this);
        name = findViewById(R.id.device_air_name);
        distance = findViewById(R.id.device_air_distance);
        goods = findViewById(R.id.device_air_goods);
        navi = findViewById(R.id.device_air_navi);
        goods.setOnClickListener(v -> {
            if (listener != null) listener.airDeviceGoodsClick(v);
        });
        navi.setOnClickListener(v -> {
            if (listener != null) listener.airDeviceNavi(v);
        });
    }

    /**
     * Only canNavi and the consumptions are kept; it has to be called before setData, which reads
     * them.
     */
    public void initData(int spotId, int rotation, boolean canNavi, List<ConsumptionBean> consumptions) {
        this.canNavi = canNavi;
        this.consumptions = consumptions;
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    public void setData(DeviceInfo device, BDLocation location) {
        name.setText(device.getName());
        // Only the guide kind of DeviceInfo has a position, so other facilities show an empty
        // distance.
        distance.setText(device instanceof com.braritor.data.guide.DeviceInfo
                ? GeoUtil.getDistanceText(location, ((com.braritor.data.guide.DeviceInfo) device).getPosition()) : "");
        // The navigation callback reads the facility back from this tag.
        navi.setTag(device);
        navi.setVisibility(canNavi ? VISIBLE : GONE);
        // The consumption whose entry matches the facility's id; when there is none the goods
        // button is hidden and its tag is null.
        ConsumptionBean bean = ConsumptionBean.findFor(consumptions, device.getId());
        goods.setTag(bean);
        goods.setText(bean == null ? null : bean.getName());
        goods.setVisibility(bean == null ? GONE : VISIBLE);
    }
}

/*
 * Owns the data of one floor: setters store lists or ids and call invalidate, and onDraw paints
 * the picture scaled to fit and then every mark at its plan position times the same scale. A tap
 * is matched on ACTION_UP against the spots first, then the facilities, then the areas, with a
 * tolerance of two mark radii. setImageUri loads the picture asynchronously and calls
 * changePosition once the new scale applies. initData resets everything for a new floor except the
 * playing spot.
 */
package com.braritor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.braritor.bean.BaiduTileItem;
import com.braritor.bean.DeviceItem;
import com.braritor.callback.TileItemListener;
import com.braritor.data.AreaItem;
import com.braritor.listener.IndoorMapListener;
import com.braritor.slidemenuframe.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A floor plan: its picture fitted into the view from the top left, with the floor's spots
 * (circles), areas and facilities (squares) drawn at their plan positions, pixels of the picture.
 * A tap on a spot goes to the TileItemListener (null for a tap on nothing), one on a facility or an
 * area to the IndoorMapListener. The playing, selected and current spots and the selected facility
 * have their own colours.
 */
public class BaiduIndoorMapView extends View {

    /**
     * One paint serves every mark and label; its colour is set again before each shape and each
     * label.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Half the size of a mark in pixels, 12 dp; it is also the label's text size, and two radii
     * are the tap tolerance, so at density 2 a tap counts within 48 px.
     */
    private final float radius;
    private TileItemListener itemListener;
    private IndoorMapListener mapListener;
    private List<BaiduTileItem> items = new ArrayList<>();
    private List<AreaItem> areas = new ArrayList<>();
    private List<DeviceItem> devices = new ArrayList<>();
    private Bitmap plan;
    /**
     * initData clears all of these except playingId, which therefore stays set across floors.
     */
    private String selectedId, selectedDeviceId, currentId, playingId;

    public BaiduIndoorMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 12 * getResources().getDisplayMetrics().density;
        paint.setTextSize(radius);
    }

    public void setItemShowAble(TileItemListener listener) {
        itemListener = listener;
    }

    public void setOnAreaClickListener(IndoorMapListener listener) {
        mapListener = listener;
    }

    /** Another floor: nothing on it, no picture, nothing selected. */
    public void initData() {
        // setItems already calls invalidate; the fields reset below are still in place by the time
        // the redraw runs.
        setItems(new ArrayList<>());
        areas = new ArrayList<>();
        devices = new ArrayList<>();
        plan = null;
        selectedId = selectedDeviceId = currentId = null;
    }

    public void setItems(List<BaiduTileItem> items) {
        this.items = items;
        invalidate();
    }

    public void setAreas(List<AreaItem> areas) {
        this.areas = areas;
        invalidate();
    }

    public void setDevices(List<DeviceItem> devices) {
        this.devices = devices;
        invalidate();
    }

    public void setSelectedDeviceId(String id) {
        selectedDeviceId = id;
        invalidate();
    }

    public void setCurrentItemId(String spotId) {
        currentId = spotId;
        invalidate();
    }

    public void setPlayingId(String spotId) {
        playingId = spotId;
        invalidate();
    }

    /** Cached in memory, so the picture loaded with them is at hand for setImageUri; failImage 0: none. */
    public DisplayImageOptions getImageOptions(int failImage) {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnFail(failImage).build();
    }

    /** The floor's picture, loaded already: the plan moves to fit it. */
    public void setImageUri(String uri) {
        // The load is asynchronous, so until it completes the old or no picture is drawn, and
        // marks use scale 1 while plan is null.
        ImageLoader.getInstance().loadImage(uri, getImageOptions(0), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                plan = bitmap;
                invalidate();
                if (itemListener != null) {
                    // Called after plan is set, so the listener sees the view at the new scale.
                    itemListener.changePosition();
                }
            }
        });
    }

    /** Taps the spot with this spot id. */
    public void clickItem(String spotId) {
        // Only the first spot with that id is shown; TextUtils.equals also matches a null id to a
        // spot with no id.
        for (BaiduTileItem item : items) {
            if (TextUtils.equals(spotId, item.getInfo().getSpotId())) {
                itemListener.showItem(item);
                return;
            }
        }
    }

    /** Selects the spot at this plan position. */
    public void clickItem(Double x, Double y) {
        for (BaiduTileItem item : items) {
            // Positions must be exactly equal; the last matching spot wins, and with no match the
            // earlier selection stays.
            if (x.equals(item.getX()) && y.equals(item.getY())) {
                selectedId = item.getInfo().getSpotId();
            }
        }
        invalidate();
    }

    public void onDestroy() {
        // After this the view draws only marks and ignores taps that would reach a listener.
        plan = null;
        itemListener = null;
        mapListener = null;
    }

    private float scale() {
        // Fits the whole picture with its proportions kept: a 1080×1920 view and a 2000×1000 plan
        // give min(0.54, 1.92) = 0.54, so the plan is drawn 1080×540 at the top left.
        return plan == null ? 1 : Math.min((float) getWidth() / plan.getWidth(), (float) getHeight() / plan.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float scale = scale();
        if (plan != null) {
            // save and restore keep the scale to the picture; marks are scaled by hand, so their
            // size stays at radius whatever the zoom.
            canvas.save();
            canvas.scale(scale, scale);
            canvas.drawBitmap(plan, 0, 0, null);
            canvas.restore();
        }
        // Areas, then facilities, then spots, so spots are painted on top.
        for (AreaItem area : areas) {
            mark(canvas, scale, area.getBaseX(), area.getBaseY(), R.color.indoor_area, area.getName(), true);
        }
        for (DeviceItem device : devices) {
            mark(canvas, scale, device.getBaseX(), device.getBaseY(), TextUtils.equals(device.getId(), selectedDeviceId)
                    ? R.color.indoor_selected : R.color.indoor_device, device.getName(), true);
        }
        for (BaiduTileItem item : items) {
            String id = item.getInfo().getSpotId();
            // The playing colour beats selected, selected beats current, and a spot in none of
            // these gets the plain colour.
            mark(canvas, scale, item.getX(), item.getY(), TextUtils.equals(id, playingId) ? R.color.indoor_playing
                    : TextUtils.equals(id, selectedId) ? R.color.indoor_selected
                    : TextUtils.equals(id, currentId) ? R.color.indoor_current : R.color.indoor_spot,
                    item.getInfo().getName(), false);
        }
    }

    private void mark(Canvas canvas, float scale, Double x, Double y, int color, String label, boolean square) {
        // A mark without both coordinates is not drawn.
        if (x == null || y == null) {
            return;
        }
        // Plan pixels to view pixels: a spot at (200, 100) with scale 0.54 lands at (108, 54).
        float cx = (float) (x * scale), cy = (float) (y * scale);
        paint.setColor(ContextCompat.getColor(getContext(), color));
        if (square) {
            canvas.drawRect(cx - radius, cy - radius, cx + radius, cy + radius, paint);
        } else {
            canvas.drawCircle(cx, cy, radius, paint);
        }
        paint.setColor(Color.BLACK);
        // The label starts 1.5 radii right of the centre with its baseline half a radius lower, so
        // it sits beside the mark.
        canvas.drawText(label == null ? "" : label, cx + radius * 1.5f, cy + radius / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lifting counts as a tap; a drag that ends over a mark also counts.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            tap(event.getX(), event.getY());
        }
        // Returning true for every event, including ACTION_DOWN, is what makes the view receive
        // the later ACTION_UP.
        return true;
    }

    private boolean near(Double x, Double y, float tapX, float tapY) {
        float scale = scale();
        // With radius 24 and scale 0.5, a spot at (100, 100) sits at (50, 50); a tap at (80, 80)
        // is about 42.4 px away, within 48, so it hits.
        return x != null && y != null && Math.hypot(x * scale - tapX, y * scale - tapY) <= 2 * radius;
    }

    private void tap(float x, float y) {
        // A hit on a spot returns before the spot selection is cleared, so spots take precedence
        // over facilities and areas that overlap them.
        for (BaiduTileItem item : items) {
            if (near(item.getX(), item.getY(), x, y)) {
                itemListener.showItem(item);
                return;
            }
        }
        // Any tap that misses every spot clears the selected spot, even when it then hits a
        // facility or an area.
        selectedId = null;
        invalidate();
        for (DeviceItem device : devices) {
            if (near(device.getBaseX(), device.getBaseY(), x, y)) {
                mapListener.onDeviceClick(device.getDevice());
                // The listener runs first, then the facility is marked selected and the view
                // redraws.
                setSelectedDeviceId(device.getId());
                return;
            }
        }
        for (AreaItem area : areas) {
            if (near(area.getBaseX(), area.getBaseY(), x, y)) {
                mapListener.onAreaClick(area.getId());
                return;
            }
        }
        // A tap on nothing tells the spot listener with null.
        itemListener.showItem(null);
    }
}

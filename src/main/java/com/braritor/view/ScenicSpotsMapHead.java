/*
 * A header view for the scenic spot map screen that shows a sideways Gallery of item strings, a
 * back button and an offline map download control. initView inflates and binds the layout and
 * wires the Gallery listeners, which drop selection events while a tapped item is still scrolling
 * into place. It also creates the download task and the confirmation dialog. setHeadData must run
 * before setScenicInfo, and both must run before a download starts, because those steps read
 * headInfo and featureSpot. Download callbacks drive the progress ring and record the status in
 * offlineMapInfo. onDestroy pauses the download and saves that record as JSON in preferences.
 */
package com.braritor.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.netease.nim.uikit.permission.MPermission;
import com.braritor.AppInitEvent;
import com.braritor.activity.BaiduMapDetailActivity;
import com.braritor.adapter.BaiduMapHeadAdapter;
import com.braritor.base.OfflineMapInfo;
import com.braritor.bean.BaiduFeatureSpot;
import com.braritor.bean.ScenicSpotsHeadInfo;
import com.braritor.callback.ScrollBarListener;
import com.braritor.dialog.OfflineMapDownDialog;
import com.braritor.event.MapDataChangedEvent;
import com.braritor.listener.DownloadAdapterListener;
import com.braritor.manager.DownloadTask;
import com.braritor.manager.PreferenceUtil;
import com.braritor.slidemenuframe.R;
import com.braritor.util.FileUtils;
import com.braritor.util.JsonUtil;
import com.braritor.util.LogUtil;
import com.braritor.util.SpUtils;
import com.braritor.views.RoundProgressBar;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 景点地图界面自定义头
 */

public class ScenicSpotsMapHead extends FrameLayout {
    private ScrollBarListener scrollCallback;
    private Context context;
    private ViewHolder viewHolder;
    private BaiduMapHeadAdapter adapter;
    private ScenicSpotsHeadInfo headInfo;
    private DownloadTask downloadManager;
    private OfflineMapDownDialog offlineMapDialog;
    private BaiduFeatureSpot featureSpot;
    private OfflineMapInfo offlineMapInfo;
    /**
     * Item last passed to adapter.select and reported through onItemSelected.
     */
    private String lastSelectedItem;
    /**
     * Item last tapped, or the first item after setHeadData.
     */
    private String lastClickedItem;
    /**
     * True from a tap on a new item until that item's selection arrives. While it is set,
     * selection events for any other item are ignored.
     */
    private boolean clickPending = false;

    public ScenicSpotsMapHead(Context context) {
        super(context);
        initView(context);
    }

    public ScenicSpotsMapHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ScenicSpotsMapHead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Holds the bound child views and handles clicks on the back button, the progress ring and the
     * offline map icon.
     */
    class ViewHolder {

        @BindView(R.id.scrollBar_frame)
        Gallery scrollBarFrame;
        @BindView(R.id.offline_map)
        ImageView offlineMap;
        @BindView(R.id.progress)
        RoundProgressBar progress;
        @BindView(R.id.offline_map_contral)
        RelativeLayout offlineMapContral;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.back, R.id.progress, R.id.offline_map})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.back:
                    ((BaiduMapDetailActivity) context).finish();
                    break;
                case R.id.progress:
                    downloadManager.pauseOrStart();
                    break;
                case R.id.offline_map:
                    // The dialog opens only when the permission call returns true and the icon is
                    // not selected. The icon is selected once a map is marked as downloaded, by
                    // completion or by setHeadData.
                    if (MPermission.requestStoragePermission((Activity) context, 987)) {
                        if (!view.isSelected())
                            offlineMapDialog.show();
                    }
                    break;
            }
        }

    }

    /**
     * 地图下载适配器
     */
    private DownloadAdapterListener downloadListener = new DownloadAdapterListener() {

        @Override
        protected void started(BaseDownloadTask task) {
            // Each callback copies FileDownloader's current status for the task into
            // offlineMapInfo, so the saved record holds the latest state.
            offlineMapInfo.setLoadStatus(FileDownloader.getImpl().getStatus(task.getId(), task.getPath()));
        }

        @Override
        protected void blockComplete(BaseDownloadTask task) {
            offlineMapInfo.setLoadStatus(FileDownloader.getImpl().getStatus(task.getId(), task.getPath()));
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // The maximum is reset to totalBytes on every tick, so the ring shows bytes received
            // against the total size.
            viewHolder.progress.setMax(totalBytes);
            viewHolder.progress.setProgress(soFarBytes);
            offlineMapInfo.setLoadStatus(FileDownloader.getImpl().getStatus(task.getId(), task.getPath()));
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            offlineMapInfo.setLoadStatus(FileDownloader.getImpl().getStatus(task.getId(), task.getPath()));
            // The unzip runs on its own thread, off the callback thread. Selecting the icon stops
            // later taps from reopening the dialog.
            new UnzipThread().start();
            viewHolder.progress.setVisibility(GONE);
            viewHolder.offlineMap.setVisibility(VISIBLE);
            viewHolder.offlineMap.setSelected(true);
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            viewHolder.progress.setMax(totalBytes);
            viewHolder.progress.setProgress(soFarBytes);
            Toast.makeText(context, "下载已暂停", Toast.LENGTH_SHORT).show();
            offlineMapInfo.setLoadStatus(FileDownloader.getImpl().getStatus(task.getId(), task.getPath()));
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            offlineMapInfo.setLoadStatus(FileDownloader.getImpl().getStatus(task.getId(), task.getPath()));
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // Swaps the icon for an empty ring scaled to 100, because byte totals are not known
            // yet.
            viewHolder.progress.setVisibility(VISIBLE);
            viewHolder.offlineMap.setVisibility(GONE);
            viewHolder.progress.setMax(100);
            viewHolder.progress.setProgress(0);
            offlineMapInfo.setLoadStatus(FileDownloader.getImpl().getStatus(task.getId(), task.getPath()));
        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            offlineMapInfo.setLoadStatus(FileDownloader.getImpl().getStatus(task.getId(), task.getPath()));
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable throwable) {
            // The icon is shown again but left unselected, so tapping it reopens the download
            // dialog.
            viewHolder.progress.setVisibility(GONE);
            viewHolder.offlineMap.setVisibility(VISIBLE);
            Toast.makeText(context, "离线地图下载失败", Toast.LENGTH_SHORT).show();
            offlineMapInfo.setLoadStatus(FileDownloader.getImpl().getStatus(task.getId(), task.getPath()));
        }

        @Override
        protected void retry(BaseDownloadTask task, Throwable throwable, int soFarBytes, int totalBytes) {
            offlineMapInfo.setLoadStatus(FileDownloader.getImpl().getStatus(task.getId(), task.getPath()));
        }
    };

    /**
     * 解压下载的zip文件
     */
    class UnzipThread extends Thread {
        /**
         * Field initializers run when the thread is constructed, so the paths come from
         * featureSpot at completion time. The zip is the root directory path plus ".zip".
         */
        private String rootDirectory = AppInitEvent.getAttractionRootDirectory(featureSpot.getId());
        private String zipPath = rootDirectory + ".zip";

        @Override
        public void run() {
            if (new File(zipPath).exists()) {
                // Extracts into the root directory, deletes the archive, then stores the download
                // id under the spot id. A missing zip is only logged.
                FileUtils.unZip(zipPath, rootDirectory);
                FileUtils.deleteFile(zipPath);
                SpUtils.putLong(context, featureSpot.getSpotId(), downloadManager.getDownLoadId());
            } else {
                LogUtil.d("文件不存在");
            }
        }
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_scenic_spots_map_head, this);
        viewHolder = new ViewHolder(view);
        adapter = new BaiduMapHeadAdapter(context);
        // With this off, the Gallery reports a selection only after a fling settles, not for each
        // item it passes.
        viewHolder.scrollBarFrame.setCallbackDuringFling(false);
        viewHolder.scrollBarFrame.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String content = ((BaiduMapHeadAdapter) parent.getAdapter()).getItem(position);
                // Tapping the item already recorded does not start a new wait, nor does tapping the
                // item already selected, whose selection comes no more. The adapter must not
                // return null items here.
                if (!content.equals(lastClickedItem)) {
                    // Example: with "A" selected, tapping "C" sets pending and records "C". This
                    // holds only if the adapter's strings differ.
                    clickPending = !content.equals(lastSelectedItem);
                    lastClickedItem = content;
                }

                // The tap is forwarded whether or not it started a wait.
                if (scrollCallback != null)
                    scrollCallback.onItemClick(parent, view, position, id);
            }
        });

        viewHolder.scrollBarFrame.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                BaiduMapHeadAdapter adapter = (BaiduMapHeadAdapter) parent.getAdapter();
                String content = adapter.getItem(position);
                // Continuing the example: while the Gallery scrolls from "A" to "C", the selection
                // of "B" returns here. Then "C" arrives, passes, and clears the pending flag.
                if (clickPending && !content.equals(lastClickedItem)) {
                    return;
                }

                // A repeated selection of the current item neither reselects it nor notifies the
                // callback again.
                if (!content.equals(lastSelectedItem)) {
                    lastSelectedItem = content;
                    clickPending = false;
                    adapter.select(position);
                    if (scrollCallback != null)
                        scrollCallback.onItemSelected(parent, view, position, id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                if (scrollCallback != null)
                    scrollCallback.onNothingSelected(parent);
            }
        });
        viewHolder.scrollBarFrame.setAdapter(adapter);
        downloadManager = new DownloadTask(context);
        downloadManager.setDownloadListener(downloadListener);

        offlineMapDialog = new OfflineMapDownDialog(context);
        // The dialog's download button is the only path shown that starts a download.
        offlineMapDialog.setDownloadListener(new OfflineMapDownDialog.OnDownloadClickListener() {
            @Override
            public void click(View view) {
                startOfflineMapDownload();
            }
        });
    }


    private void startOfflineMapDownload() {
        // The download starts only when the free size FileUtils reports is above 20. Otherwise a
        // toast appears and nothing is downloaded.
        if (FileUtils.getSDFreeSize() > 20) {
            setOffLineMapData(downloadManager.download());
        } else {
            Toast.makeText(context, "SD卡容量不足，请释放空间后重试！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The record is created once and reused. Each download overwrites its fields from featureSpot
     * and headInfo and stamps the current time.
     */
    private void setOffLineMapData(int downLoadId) {
        if (offlineMapInfo == null) {
            offlineMapInfo = new OfflineMapInfo();
        }
        offlineMapInfo.setScenicName(featureSpot.getName());
        offlineMapInfo.setImageUrl(featureSpot.getPic());
        offlineMapInfo.setDownLoadTime(System.currentTimeMillis());
        offlineMapInfo.setDownFileUrl(headInfo.getTourDataInfoAmapGuideMap().getDownUrl());
        offlineMapInfo.setId(featureSpot.getSpotId());
        offlineMapInfo.setMapSize(headInfo.getTourDataInfoAmapGuideMap().getSize());
        offlineMapInfo.setDownLoadId(downLoadId);
    }


    public void onDestroy() {
        // The download is paused before saving, so the saved status is the one last reported by
        // the listener.
        downloadManager.pause();
        saveOfflineMapRecord();
    }

    private void saveOfflineMapRecord() {
        if (offlineMapInfo != null) {
            // The list is read from preferences, where OFFLINE_MAP_PREFS serves as both name and
            // key. The default is empty, and a null parse result becomes a new list.
            List<OfflineMapInfo> offlineMapInfos = JsonUtil.parseArray((String)PreferenceUtil.getData(PreferenceUtil.OFFLINE_MAP_PREFS, PreferenceUtil.OFFLINE_MAP_PREFS, ""),
                    OfflineMapInfo.class);
            if (offlineMapInfos == null) {
                offlineMapInfos = new ArrayList<>();
            }
            for (OfflineMapInfo saved : offlineMapInfos) {
                if (saved.getId().equals(offlineMapInfo.getId())) {
                    // Only the first entry with the same id is removed. The break is needed
                    // because removing inside a for-each loop would throw
                    // ConcurrentModificationException on the next step.
                    offlineMapInfos.remove(saved);
                    break;
                }
            }
            // The current record goes at the end, so it replaces any earlier entry for the same
            // spot.
            offlineMapInfos.add(offlineMapInfo);
            PreferenceUtil.saveData(PreferenceUtil.OFFLINE_MAP_PREFS, PreferenceUtil.OFFLINE_MAP_PREFS, JsonUtil.toJSONString(offlineMapInfos));
            // Listeners are told only after the new list has been written.
            EventBus.getDefault().post(new MapDataChangedEvent());
        }

    }

    public void setScrollBarCallback(ScrollBarListener callback) {
        this.scrollCallback = callback;
    }

    public void setHeadData(ScenicSpotsHeadInfo data, boolean isDownLoad) {
        headInfo = data;
        adapter.setScrollBarData(data);
        // Selecting the icon marks the map as downloaded, which keeps the download dialog from
        // opening.
        viewHolder.offlineMap.setSelected(isDownLoad);
        // Recording the first item means that tapping it while it is selected does not start a
        // wait.
        if (adapter.getCount() > 0)
            lastClickedItem = adapter.getItem(0);
    }

    public void updateHeadSelectedStr(String content) {
        // Clearing the pending flag keeps an outside update from being blocked by an unfinished
        // tap. lastSelectedItem is left as it was.
        clickPending = false;
        adapter.updateSelectedStr(content);
    }

    public void setScenicInfo(BaiduFeatureSpot info) {
        featureSpot = info;
        // This reads headInfo, so setHeadData must have run first. The download control is shown
        // only when the guide map exists.
        ScenicSpotsHeadInfo.TourDataInfoAmapGuideMapBean guideMapInfo = headInfo.getTourDataInfoAmapGuideMap();
        offlineMapDialog.setData(info.getName(), guideMapInfo.getSize());
        downloadManager.setData(guideMapInfo.getDownUrl(), info.getSpotId());
        viewHolder.offlineMapContral.setVisibility(guideMapInfo.isIsExistsMap() ? VISIBLE : GONE);
    }

}

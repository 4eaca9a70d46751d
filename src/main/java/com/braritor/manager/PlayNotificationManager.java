/*
 * Shows one ongoing notification, with id 1, for the audio item being played. setNotification
 * stores the item's id, cover path, name and JumpType. Each showNotification call then builds or
 * reuses a custom RemoteViews layout with play and close broadcast buttons, and sets a tap intent
 * to the detail screen chosen by JumpType. It posts the notification and starts loading the cover,
 * posting again with the bitmap when the cover arrives. clearNotify cancels the notification. The
 * shared instance holds the application context.
 */
package com.braritor.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.netease.nim.uikit.yilule_util.ImageLoadManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.braritor.ARoadTourismApp;
import com.braritor.activity.AttractionTextDetailActivity;
import com.braritor.activity.ListenDetailActivity;
import com.braritor.activity.ScenicSpotsDetailsActivity;
import com.braritor.slidemenuframe.R;
import com.braritor.util.CommonUtil;

/**
 * 播放状态通知管理类
 */
public class PlayNotificationManager {

    /** Notification ID */
    private static final int NOTIFICATION_ID = 1;
    /**
     * Created on the first getInstance() call with the application context.
     */
    private static PlayNotificationManager instance;
    /** 设置上下文 */
    private Context context;
    /** 按钮Id的Intent键 */
    public static final String BUTTON_ID_KEY = "ButtonId";
    /** 按钮点击状态 */
    public final int playRequestCode = 100;
    public final int closeRequestCode = 200;
    private NotificationManager notificationManager;
    private RemoteViews remoteViews;
    private NotificationCompat.Builder builder;
    /**
     * Cover size in pixels from R.dimen.attration_item_img, read once with the builder and passed
     * as both width and height to getImageServer.
     */
    int imageSize;

    String musicId;
    String musicPic;
    String musicName;
    /**
     * Set by setNotification and read on every showNotification. musicId must parse as an int for
     * both attraction modes.
     */
    JumpType jumpType;
    /** False once cleared, so a cover that loads late does not post the notification again. */
    private boolean shown;

    /**
     * @param context 上下文
     *
     */
    public PlayNotificationManager(Context context){
        this.context = context;
    }

    public static PlayNotificationManager getInstance(){
        if (instance == null){
            instance = new PlayNotificationManager(ARoadTourismApp.getInstance());
        }
        return instance;
    }

    /**
     * @param mId 音乐Id
     * @param musicPic 音乐图片路径
     * @param musicName 音乐名称
     * @param mType 点击通知的跳转类别
     *
     * 数据： 音乐播放跳转类别方式
     *          MODE_NEWATTRDETAIL 跳转新景点详情
     *          MODE_OLDATTRDETAIL 跳转老景点详情
     *          MODE_LISTENDETAIL 跳转听单详情
     */
    public void setNotification(String mId, String musicPic, String musicName, JumpType mType){
        Log.e("error", "mId: " + mId + "musicPic: "+ musicPic + "musicName :" + musicName);
        this.musicId = mId;
        this.musicPic = musicPic;
        this.musicName = musicName;
        this.jumpType = mType;
    }

    /**
     * @param isPlaying 是否正在播放
     *
     */
    public void showNotification(boolean isPlaying){

        // Without an earlier setNotification there is no target screen, so nothing is shown.
        if (jumpType == null)
            return;
        shown = true;

        // The builder, RemoteViews and button intents are created only on the first call and
        // reused. Later calls change only the tap target, play icon, cover and name.
        if (builder == null) {

            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // 获取图片尺寸
            imageSize = context.getResources().getDimensionPixelOffset(R.dimen.attration_item_img);

            builder = new NotificationCompat.Builder(context);// 实例化builder
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_custom_button);

            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

            builder.setWhen(System.currentTimeMillis())
                    .setTicker("正在播放")// 当前正在播放的状态
                    .setPriority(Notification.PRIORITY_MAX)
                    .setContentTitle("正在播放")// 标题
                    .setContentText("示例应用")// 内容
                    .setOngoing(true)
                    .setSmallIcon(R.mipmap.ic_launcher)// 小图标
                    .setLargeIcon(bitmap);

            remoteViews.setTextViewText(R.id.tv_custom_song_name, "示例应用");
            // 添加的部分RemoteViews点击事件
            // 点击播放
            Intent intentPlay = new Intent(context, com.capricorn.NotificationButtonReceiver.class);
            intentPlay.putExtra(BUTTON_ID_KEY, playRequestCode);
            // Each button's code is its request code, so the two PendingIntents stay apart.
            PendingIntent pIntentPlay = PendingIntent.getBroadcast(context, playRequestCode, intentPlay,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.btn_custom_play, pIntentPlay);

            // 关闭
            Intent intentClose = new Intent(intentPlay).putExtra(BUTTON_ID_KEY, closeRequestCode);
            // intentClose copies intentPlay's target and extras, and putExtra replaces
            // BUTTON_ID_KEY with 200.
            PendingIntent pIntentclose = PendingIntent.getBroadcast(context, closeRequestCode, intentClose,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.btn_custom_close, pIntentclose);

        }

        Log.e("error", "mType:---" + jumpType);

        // Each case uses request code 0 with FLAG_UPDATE_CURRENT. A later call for the same
        // activity class therefore updates the extras of the existing PendingIntent.
        // FLAG_ACTIVITY_SINGLE_TOP reuses the detail activity when it is already on top.
        switch (jumpType){

            // 新景点跳转
            case MODE_NEWATTRDETAIL:
                Intent scenicIntent = new Intent(context, ScenicSpotsDetailsActivity.class);
                scenicIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Integer.parseInt throws NumberFormatException when musicId is not a decimal
                // integer.
                scenicIntent.putExtra("extra_id", Integer.parseInt(musicId));
                PendingIntent scenicPendingIntent = PendingIntent.getActivity(context, 0, scenicIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(scenicPendingIntent);
                break;

            // 老景点跳转
            case MODE_OLDATTRDETAIL:

                Intent AttrIntent = new Intent(context, AttractionTextDetailActivity.class);
                AttrIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle b = new Bundle();
                b.putInt("extra_id", Integer.parseInt(musicId));
                AttrIntent.putExtras(b);
                PendingIntent oldAttrPendingIntent = PendingIntent.getActivity(context, 0, AttrIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(oldAttrPendingIntent);
                break;

            // 听单详情跳转
            case MODE_LISTENDETAIL:

                Intent ListenIntent = new Intent(context, ListenDetailActivity.class);
                ListenIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The listen detail screen receives the id as a String, unlike the two attraction
                // cases.
                ListenIntent.putExtra("extra_id", musicId);
                PendingIntent listenPendingIntent = PendingIntent.getActivity(context, 0, ListenIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(listenPendingIntent);
                break;
        }

        // Android版本判定
        if (CommonUtil.getSystemVersion() <= 9) {
            // When CommonUtil.getSystemVersion() reports 9 or lower, the play button is hidden.
            // Otherwise it shows the pause icon while playing and the play icon while paused.
            remoteViews.setViewVisibility(R.id.btn_custom_play, View.GONE);
        } else {

            remoteViews.setViewVisibility(R.id.btn_custom_play, View.VISIBLE);

            // 播放按钮显示
            if (isPlaying){
                remoteViews.setImageViewResource(R.id.btn_custom_play, R.drawable.notification_music_pause);
            }else{
                remoteViews.setImageViewResource(R.id.btn_custom_play, R.drawable.notification_music_play);
            }

        }

        // 获取图片路径
        String requestImage = ARoadTourismApp.getInstance().getImageServer(musicPic, imageSize, imageSize, 0);

        // 加载封面图片，完成后更新通知
        ImageLoader.getInstance().loadImage(requestImage, ImageLoadManager.getOptions(), new SimpleImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);

                // Replaces the previous item's cover in the reused RemoteViews with a placeholder.
                remoteViews.setImageViewResource(R.id.custom_song_icon, R.drawable.notification_music_normal);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                if (!shown) {
                    return;
                }

                // Rebuilds from the same builder and posts under the same id, replacing the
                // earlier post with one that carries the bitmap.
                remoteViews.setImageViewBitmap(R.id.custom_song_icon, loadedImage);
                Notification notification = builder.build();

                //兼容4.1以上版本
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    notification.bigContentView = remoteViews;
                } else {
                    notification.contentView = remoteViews;
                }

                // This is a plain assignment, so any flags set by build() are replaced with the
                // ongoing flag alone.
                notification.flags = Notification.FLAG_ONGOING_EVENT;
                notificationManager.notify(NOTIFICATION_ID, notification);
            }

        });

        // The name is set after loadImage is called but before the post below.
        remoteViews.setTextViewText(R.id.tv_custom_song_singer, CommonUtil.subValue(musicName, 7));

        Notification notification = builder.build();
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        //兼容4.1以上版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // On API 16 and above the custom layout is set as bigContentView; older releases use
            // contentView.
            notification.bigContentView = remoteViews;
        } else {
            notification.contentView = remoteViews;
        }

        // 显示
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * 清除Notification
     */
    public void clearNotify(){
        // notificationManager stays null until the first showNotification, so clearing before that
        // only resets the flag.
        shown = false;
        if (notificationManager != null){
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }


    /**
     * 点击通知的跳转类别
     */
    public enum JumpType{
        /**
         * Chooses the tap target in showNotification: ScenicSpotsDetailsActivity,
         * AttractionTextDetailActivity or ListenDetailActivity, in that order.
         */
        MODE_NEWATTRDETAIL,
        MODE_OLDATTRDETAIL,
        MODE_LISTENDETAIL
    }

}

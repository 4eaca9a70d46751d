/*
 * Checks the server for a newer app build and, from the reply, shows an update dialog or an
 * up-to-date notice. checkUpdate stores the context, the manual flag and the installed version
 * code, then sends a request whose reply comes back as an UpdateEvent or VersionEvent. Both
 * EventBus subscribers run on the main thread and pass the payload to handleVersionResponse, which
 * compares it with the stored state, so checkUpdate must run on the same object first and the
 * object must be registered with EventBus to receive the reply.
 */
package com.braritor.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.braritor.AppInitEvent;
import com.braritor.ARoadTourismApp;
import com.braritor.event.VersionEvent;
import com.braritor.bean.Version;
import com.braritor.rest.RestClient;
import com.braritor.rest.response.UpdateEvent;
import com.braritor.util.ClickUtil;
import com.braritor.util.CommonUtil;
import com.braritor.util.JsonUtil;
import com.braritor.util.LogUtil;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateManager {
    private int versionCode;
    private Context context;
    private String downloadUrl;
    private boolean manualCheck;

    /**
     * 检查版本
     *
     * @param context     context
     * @param wantedCheck 是否手动检查
     * @param updateFrom  检查来源：1 或 2
     */
    public void checkUpdate(Context context, boolean wantedCheck, int updateFrom) {
        // Any failure, such as the package lookup in getVersionCode, is caught and printed, and
        // then no request is sent.
        try {
            this.context = context;
            this.manualCheck = wantedCheck;
            versionCode = getVersionCode(context);
            if (CommonUtil.isNetConnected()) {
                // updateFrom only picks the reply event class: 1 gives UpdateEvent and 2 gives
                // VersionEvent, both handled alike here; any other value is logged and nothing is
                // requested.
                if (updateFrom == 1) {
                    RestClient.getRestMethod().getVersion(context, UpdateEvent.class.getName(),
                            "2", String
                            .valueOf(AppInitEvent.buildVersion));
                } else if (updateFrom == 2) {
                    RestClient.getRestMethod().getVersion(context, VersionEvent.class.getName(),
                            "2", String
                            .valueOf(AppInitEvent.buildVersion));
                } else {
                    LogUtil.d("updateFrom: " + updateFrom);
                }

            } else {
                Toast.makeText(context, "网络未连接，请连接网络。", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateEvent event) {
        // Only error code 0 is handled; other codes are ignored, so a failed check shows nothing
        // even when it was manual.
        if (event.getError() == 0) {
            handleVersionResponse(event.getVal());
        } else if (event.getError() > 0) {
        }
    }

    /**
     * 获取版本号
     *
     * @param context context
     * @return 当前应用的版本号
     */
    public int getVersionCode(Context context) throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }

    /**
     * 获取版本名称
     *
     * @param context context
     * @return 当前应用的版本名称
     */
    public String getVersionName(Context context) throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VersionEvent event) {
        if (event.getError() == 0) {
            handleVersionResponse(event.getVal());
        } else if (event.getError() > 0) {
        }
    }

    private void handleVersionResponse(String val) {
        Version version = JsonUtil.parseObject(val, Version.class);
        if (version != null) {
            try {
                LogUtil.i("version=" + versionCode + " " + version.getVersionCode());
                // The dialog appears only when the server build is strictly higher: installed 12
                // against server 13 prompts, while 13 against 13 goes to the up-to-date branch.
                if (versionCode < version.getVersionCode()) {
                    String buttonName;
                    // A forced update labels the negative button as exit and makes it quit the
                    // app; the dialog is not cancelable in either case.
                    if (version.isIsForce()) {
                        buttonName = "退出";
                    } else {
                        buttonName = "取消";
                    }
                    downloadUrl = version.getDownUrl();
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // Copied to a final local so the anonymous click listeners can read it; both
                    // test its text to know whether the update is forced.
                    final String finalButtonName = buttonName;
                    //弹出升级提示
                    builder.setTitle("更新提示").setMessage(version.getRemark()).setCancelable(false).setPositiveButton
                            ("立即更新", new
                            DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //浏览器下载
                                    Uri uri = Uri.parse(downloadUrl);
                                    // downloadUrl is read from the field at click time and opened
                                    // with ACTION_VIEW, leaving the download to whatever app
                                    // handles the link.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    context.startActivity(intent);
                                    if (finalButtonName.equals("退出")) {
                                        try {
                                            // For a forced update the field is looked up on the
                                            // dialog's direct superclass and set to false; if it
                                            // is not found, the exception is printed and the
                                            // handler returns normally.
                                            Field field = dialog.getClass().getSuperclass().getDeclaredField(
                                                    "mShowing");

                                            field.setAccessible(true);
                                            // 将mShowing变量设为false，表示对话框已关闭
                                            field.set(dialog, false);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).setNegativeButton(buttonName, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (finalButtonName.equals("退出")) {
                                ARoadTourismApp.getInstance().exitApp();
                            }
                        }
                    });
                    builder.create().show();
                } else {
                    // Automatic checks stay silent when no newer build exists.
                    if (manualCheck) { // 显示当前已经是最新版本
                        if (!ClickUtil.isFastDoubleClick()) { // 防止重复弹出Dialog
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage("当前为最新版本");
                            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //关闭对话框
                                    dialog.cancel();
                                }
                            });
                            builder.create();
                            builder.show();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

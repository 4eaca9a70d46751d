/*
 * Fetches key records from the REST backend and caches them in the "Key_info" SharedPreferences as
 * a set of Gson JSON strings. The set is stored under the account id when logged in, or under the
 * device UUID otherwise. BindKey sends the bind request, and a successful BindKeyEvent triggers
 * GetKey. A successful GetKeysEvent stores the keys through putkey and reports to the
 * BindKeyListener. The constructor registers the instance on EventBus, and onDestroy unregisters
 * it. getkey, isHaveKey and getkeySize read the cache for whichever identity is current.
 */
package com.braritor.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.braritor.ARoadTourismApp;
import com.braritor.AppDataHelper;
import com.braritor.bean.Key;
import com.braritor.event.KeyChangedEvent;
import com.braritor.rest.RestClient;
import com.braritor.network.event.KeyEvents;
import com.braritor.util.CommonUtil;
import com.braritor.util.LogUtil;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * key 绑定管理者
 *
 * 获取key存储在本地
 */
public class KeyManager {

    private static KeyManager instance;
    private BindKeyListener bindKeyListener;

    /**
     * Each construction registers a further EventBus subscriber, so results are handled once per
     * live instance.
     */
    public KeyManager() {
        EventBus.getDefault().register(this);
    }

    public static KeyManager getInstance() {
        if (instance == null) {
            instance = new KeyManager();
        }
        return instance;
    }


    /**
     * Logging in or out switches which cached set every read and write below uses.
     */
    public String keyString() {
        return AppDataHelper.isLogin() ? AppDataHelper.getCurrentAccountId() : AppDataHelper.getUUID();
    }

    /**
     * Without a network connection nothing is sent and no listener callback fires.
     */
    public void BindKey() {
        LogUtil.d("进入BindKey() ");
        if (CommonUtil.isNetConnected())
            RestClient.getRestMethod().bindKey(ARoadTourismApp.getInstance(), KeyEvents.BindKeyEvent.class.getName(),
                    AppDataHelper.getUUID(), "Android");
    }
    /**
     * The request always sends the device UUID, even when the results are later stored under the
     * account id.
     */
    public void GetKey() {
        if (CommonUtil.isNetConnected()) {

            LogUtil.d("uuid" + AppDataHelper.getUUID());
            LogUtil.d("accId: " + AppDataHelper.getCurrentAccountId());

            RestClient.getRestMethod().getKeys(ARoadTourismApp.getInstance(), KeyEvents.GetKeysEvent.class.getName(),
                    AppDataHelper.getUUID());
        }
    }

    /**
     * A stored empty set also counts. For example, a server value of "[]" parses to a zero-length
     * array, putkey saves an empty set, and this returns true while getkeySize returns 0.
     */
    public boolean isHaveKey() {
         Set<String>  keys = ARoadTourismApp.getInstance().getSharedPreferences("Key_info", Context.MODE_PRIVATE).getStringSet(keyString(),null);

        if(keys!=null){
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * strKey is only logged; the target entry is always keyString(). New JSON strings are added to
     * the existing ones, so keys build up until keyClear, and identical JSON strings collapse into
     * one entry.
     */
    public void putkey(String strKey, Key... keys) {

        LogUtil.d("进入keyManager  putkey");

        SharedPreferences sharedPreferences = ARoadTourismApp.getInstance().getSharedPreferences("Key_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Set<String> setOld = sharedPreferences.getStringSet(keyString(),null);

        LogUtil.d("strkey: "+strKey);
        LogUtil.d("keys: "+keys);

        Gson gson = new Gson();
        String str;

        if(setOld==null){
            //如果不存在，新建一个
            setOld = new HashSet<String>();
            for (Key s : keys) {
                str = gson.toJson(s);
                setOld.add(str);
            }
        }else{
            //如果存在，取出添加新的
            for (Key s : keys) {
                str = gson.toJson(s);
                setOld.add(str);
            }
        }
        // commit writes synchronously before returning.
        editor.putStringSet(keyString(), setOld).commit();

    }

    /**
     * Scans the stored strings in set order, parsing each one. It returns the first key whose
     * locationId matches, or whose locationIds array contains the id, and null when nothing
     * matches or no set is stored.
     */
    public Key getkey(String locationId) {

        SharedPreferences sharedPreferences = ARoadTourismApp.getInstance().getSharedPreferences("Key_info", Context.MODE_PRIVATE);

        Set<String> keys = sharedPreferences.getStringSet(keyString(), null);

        LogUtil.d("setOld:  "+keys);

        Gson gson = new Gson();
        Key key;

        if (keys!=null) {

            for (String s : keys) {
                LogUtil.d("已扫描过的key");

                key = gson.fromJson(s, Key.class);
                if (locationId.equals(key.getLocationId())) return key;
                else {

                    LogUtil.d("locationid: "+locationId);
                    LogUtil.d("key.getLocationIds(): "+key.getLocationIds());

                    if (key.getLocationIds() == null) continue;
                    String[] locationids = key.getLocationIds();
                    for (String locationid : locationids) {
                        if (locationId.equals(locationid)) return key;
                    }
                }
            }
        }
        return null;
    }

    public int getkeySize() {

        SharedPreferences sharedPreferences = ARoadTourismApp.getInstance().getSharedPreferences("Key_info", Context.MODE_PRIVATE);
        Set<String> keys = sharedPreferences.getStringSet(keyString(), null);

        if(keys!=null) return keys.size();
        else return 0;

    }

    /**
     * A positive error code or a null parse result (e.g. a JSON null value) goes to bindKeyfail.
     * KeyChangedEvent is posted only when a listener is set, even though the keys are stored
     * either way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyEvents.GetKeysEvent event) {
        if (event.getError() > 0) {
            //若获取结果错误，则提示用户错误信息
            LogUtil.d("获取key错误: " + event.getError());
            LogUtil.d(event.getMessage());
            if (bindKeyListener != null) {
                bindKeyListener.bindKeyfail(event.getMessage());
            }
        } else {
            LogUtil.d("获取key" + event.getVal());
            //成功获取绑定Key
            Key[] keys = new Gson().fromJson(event.getVal(), Key[].class);
            //若keys 不为空，则提示绑定成功
            if(keys != null) {

                putkey(keyString(), keys);
                if (bindKeyListener != null) {
                    bindKeyListener.bindKeySuccess();
                    EventBus.getDefault().post(new KeyChangedEvent());
                }
            }else{
                if(bindKeyListener != null){
                    bindKeyListener.bindKeyfail(event.getMessage());
                }
            }
        }
    }

    /**
     * A successful bind does not store the returned Key; it only chains GetKey, so success reaches
     * the listener through the GetKeysEvent handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyEvents.BindKeyEvent event) {
        if (event.getError() > 0) {
            //若绑定结果错误，则提示用户错误信息
            LogUtil.e("key 绑定错误: " + event.getError());
            LogUtil.e(event.getMessage());
            if (bindKeyListener != null) {
                bindKeyListener.bindKeyfail(event.getMessage());
            }

        } else {
            LogUtil.d(event.getVal());
            //成功获取绑定Key
            Key k = new Gson().fromJson(event.getVal(), Key.class);
            //若Key 不为空，则获取已绑定的key列表
            if(k != null) {
                GetKey();
            }else {
                if(bindKeyListener != null){
                    bindKeyListener.bindKeyfail(event.getMessage());
                }
            }
        }
    }
    public interface BindKeyListener {
        void bindKeySuccess();

        void bindKeyfail(String msg);
    }

    public void setBindKeyListener(BindKeyListener bindKeyListener) {
        this.bindKeyListener = bindKeyListener;
    }

    /**
     * 清除本地记录的key
     */
    public void keyClear() {
        // Clears the whole "Key_info" file, including sets stored for other identities; apply
        // writes asynchronously.
        SharedPreferences sharedPreferences = ARoadTourismApp.getInstance().getSharedPreferences("Key_info", Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().apply();
    }

    /**
     * getInstance keeps returning this instance afterwards, but it no longer receives events.
     */
    public void onDestroy(){
        EventBus.getDefault().unregister(this);
    }
}

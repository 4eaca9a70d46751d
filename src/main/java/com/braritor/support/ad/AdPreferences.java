/*
 * Stores one ad's id, link, picture URL and active period in a private shared-preferences file.
 * The file name and keys come from string resources, read once when getInstance builds the single
 * instance. setPicData writes all five values in one commit. The getters return null until that
 * has happened, and isInTerm checks the saved period against the clock.
 */
package com.braritor.support.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.braritor.slidemenuframe.R;

public class AdPreferences {

    private final String tableName;

    private final String adIdKey;

    private final String adUrlKey;

    private final String picUrlKey;

    private final String termStartKey;

    private final String termEndKey;

    /**
     * Built on the first getInstance call; later calls ignore their context argument.
     */
    private static AdPreferences instance;

    private AdPreferences(Context context) {
        tableName = context.getString(R.string.table_ad);
        adIdKey = context.getString(R.string.item_ad_id);
        adUrlKey = context.getString(R.string.item_ad_url);
        picUrlKey = context.getString(R.string.item_pic_url);
        termStartKey = context.getString(R.string.item_pic_term_start);
        termEndKey = context.getString(R.string.item_pic_term_end);
    }

    public static AdPreferences getInstance(Context context) {
        if (instance == null)
            instance = new AdPreferences(context);
        return instance;
    }

    public String getPicUrl(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(tableName, Context.MODE_PRIVATE);
        return preferences.getString(picUrlKey, null);
    }

    public String getAdUrl(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(tableName, Context.MODE_PRIVATE);
        return preferences.getString(adUrlKey, null);
    }

    public String getAdId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(tableName, Context.MODE_PRIVATE);
        return preferences.getString(adIdKey, null);
    }

    public void setPicData(Context context, String adId, String picUrl, String adUrl, long termStart, long termEnd) {
        SharedPreferences preferences = context.getSharedPreferences(tableName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(picUrlKey, picUrl);
        editor.putString(adIdKey, adId);
        editor.putString(adUrlKey, adUrl);
        editor.putLong(termStartKey, termStart);
        editor.putLong(termEndKey, termEnd);
        // commit writes synchronously, so reads right after see all five values together.
        editor.commit();
    }

    /**
     * True only when start is positive, start <= now and end >= now, using
     * System.currentTimeMillis. For example, start 1000, end 2000 and now 1500 give true, while a
     * never-saved start of 0 always gives false.
     */
    public boolean isInTerm(Context context) {
        long curTime = System.currentTimeMillis();
        long termStart = context.getSharedPreferences(tableName, Context.MODE_PRIVATE).getLong(termStartKey, 0);
        if (termStart > 0 && termStart <= curTime) {
            long termEnd = context.getSharedPreferences(tableName, Context.MODE_PRIVATE).getLong(termEndKey, 0);
            return termEnd >= curTime;
        } else {
            return false;
        }
    }
}

/*
 * Keeps per-key praised flags in two private preference files, a daily one and an _old one. Each
 * construction compares today's date, as a yyyyMMdd integer, with the stored date. When today is
 * later, it empties the daily file and records the new date, so daily flags last one calendar day.
 * The _old file is never cleared here.
 */
package com.braritor.support.praise;

import android.content.Context;
import android.content.SharedPreferences;

import com.braritor.slidemenuframe.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class PraiseStore {

    private final String praiseTable;

    private final String oldPraiseTable;

    private final String dateKey;

    public PraiseStore(Context context) {
        praiseTable = context.getString(R.string.table_praise);
        oldPraiseTable = praiseTable + "_old";
        dateKey = context.getString(R.string.item_date);
        checkDate(context);
    }

    private void checkDate(Context context) {
        Calendar calendar = GregorianCalendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        // The yyyyMMdd form makes later days compare as larger integers, even across month and
        // year ends.
        int date = Integer.parseInt(dateFormat.format(calendar.getTime()));
        SharedPreferences preferences = context.getSharedPreferences(praiseTable, Context.MODE_PRIVATE);
        // A stored date of 0 on first use, or any earlier day, triggers the reset; a clock set
        // back leaves the flags alone.
        if (date > preferences.getInt(dateKey, 0)) {
            // Clearing also removes the stored date, so it is written back in a second commit.
            preferences.edit().clear().commit();
            preferences.edit().putInt(dateKey, date).commit();
        }
    }

    public boolean isPraised(Context context, String key) {
        return context.getSharedPreferences(praiseTable, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public void setPraised(Context context, String key) {
        setPraised(context, key, true);
    }

    public void setPraised(Context context, String key, boolean praised) {
        SharedPreferences preferences = context.getSharedPreferences(praiseTable, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, praised);
        editor.commit();
    }

    public void setOldPraised(Context context, String key) {
        setOldPraised(context, key, true);
    }

    public void setOldPraised(Context context, String key, boolean praised) {
        SharedPreferences preferences = context.getSharedPreferences(oldPraiseTable, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, praised);
        editor.commit();
    }

    public boolean isOldPraised(Context context, String key) {
        return context.getSharedPreferences(oldPraiseTable, Context.MODE_PRIVATE).getBoolean(key, false);
    }
}

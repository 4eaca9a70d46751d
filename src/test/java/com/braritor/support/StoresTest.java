package com.braritor.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.braritor.slidemenuframe.R;
import com.braritor.support.ad.AdPreferences;
import com.braritor.support.praise.PraiseStore;
import com.braritor.support.version.VersionStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void adPreferencesStoreAnAdAndItsTerm() {
        AdPreferences ads = AdPreferences.getInstance(context);
        assertNull(ads.getPicUrl(context));
        assertFalse(ads.isInTerm(context));
        long now = System.currentTimeMillis();
        ads.setPicData(context, "7", "http://pic/7.png", "http://ad/7", now - 1000, now + 60000);
        assertEquals("7", ads.getAdId(context));
        assertEquals("http://ad/7", ads.getAdUrl(context));
        assertTrue(ads.isInTerm(context));
        ads.setPicData(context, "7", "p", "a", now - 2000, now - 1000);
        assertFalse(ads.isInTerm(context));
        ads.setPicData(context, "7", "p", "a", 0, now + 60000);
        assertFalse(ads.isInTerm(context));
    }

    @Test
    public void praiseStoreClearsTodaysFlagsOnANewDay() {
        PraiseStore store = new PraiseStore(context);
        store.setPraised(context, "spot1");
        store.setOldPraised(context, "spot1");
        assertTrue(new PraiseStore(context).isPraised(context, "spot1"));
        context.getSharedPreferences(context.getString(R.string.table_praise), Context.MODE_PRIVATE)
                .edit().putInt(context.getString(R.string.item_date), 20000101).commit();
        PraiseStore nextDay = new PraiseStore(context);
        assertFalse(nextDay.isPraised(context, "spot1"));
        assertTrue(nextDay.isOldPraised(context, "spot1"));
    }

    @Test
    public void versionStoreIsNewUntilSaved() {
        VersionStore store = new VersionStore(context);
        assertTrue(store.isNewVersion());
        store.setCurrentVersion(context);
        assertFalse(store.isNewVersion());
        assertFalse(new VersionStore(context).isNewVersion());
    }
}

/*
 * Checks GuideDbManager and NovelPlayDbManager, whose queries see only the rows of the account
 * bound through AppDataHelper. Rows come back sorted by Status, highest first. The delete-online
 * calls remove rows with Status 1 or 2 and keep those at 0, within the type and account only.
 */
package com.braritor.manager;

import static org.junit.Assert.*;

import com.braritor.ARoadTourismApp;
import com.braritor.AppDataHelper;
import com.braritor.bean.Guide;
import com.braritor.bean.NovelPlay;
import com.braritor.bean.User;
import com.braritor.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class LocalDbTest {

    private static void login(String accId) {
        // Binds a user that holds only an id; the managers read the account from it on every
        // query, so switching users switches the visible rows.
        AppDataHelper.bindUser(ARoadTourismApp.getInstance(), JsonUtil.parseObject("{\"id\":\"" + accId + "\"}", User.class));
    }

    private static List<String> ids(List<?> rows) {
        // Any row that is not a Guide is cast to NovelPlay, so a list of any other type throws
        // ClassCastException.
        return rows.stream().map(row -> row instanceof Guide ? ((Guide) row).id : ((NovelPlay) row).id).collect(Collectors.toList());
    }

    @Test
    public void guidesOfTheAccountAndTypeByStatus() {
        GuideDbManager db = GuideDbManager.getInstance();
        // Without a bound user, no rows are visible.
        assertFalse("nobody logged in", db.isHasData(1));
        login("u1");
        // JsonUtil here accepts single-quoted JSON. For u1 and type 1, only g1, g2 and g5 qualify;
        // g3 has another type and g4 another account.
        List<Guide> guides = JsonUtil.parseArray("[{'id':'g1','accId':'u1','type':1,'Status':0},{'id':'g2','accId':'u1','type':1,'Status':2},"
                + "{'id':'g3','accId':'u1','type':2,'Status':1},{'id':'g4','accId':'u2','type':1,'Status':1},"
                + "{'id':'g5','accId':'u1','type':1,'Status':1}]", Guide.class);
        db.saveOrUpdateDataAll(guides);
        assertEquals(Arrays.asList("g2", "g5", "g1"), ids(db.getDataListByDB(1)));
        Guide offline = guides.get(0);
        // Raising Status to 3 moves g1 ahead of g2's 2, showing that the sort follows Status and
        // not insertion order.
        offline.Status = 3;
        db.saveOrUpdateData(offline);
        assertEquals(Arrays.asList("g1", "g2", "g5"), ids(db.getDataListByDB(1)));
        // Back to 0, so the delete below treats g1 as a row to keep.
        offline.Status = 0;
        db.saveOrUpdateData(offline);

        // Removes g2 and g5 (Status 2 and 1) and keeps g1 at 0.
        db.deleteOnLineDataByType(1);
        assertEquals(Arrays.asList("g1"), ids(db.getDataListByDB(1)));
        assertEquals("other types stay", Arrays.asList("g3"), ids(db.getDataListByDB(2)));
        db.deleteDataById("g1");
        assertFalse(db.isHasData(1));
        login("u2");
        assertEquals("other accounts stay", Arrays.asList("g4"), ids(db.getDataListByDB(1)));
    }

    @Test
    public void novelPlaysOfTheAccountByStatus() {
        NovelPlayDbManager db = NovelPlayDbManager.getInstance();
        login("u1");
        List<NovelPlay> plays = JsonUtil.parseArray("[{'id':'n1','accId':'u1','Status':0},{'id':'n2','accId':'u1','Status':2},"
                + "{'id':'n3','accId':'u2','Status':1},{'id':'n4','accId':'u1','Status':1}]", NovelPlay.class);
        db.saveOrUpdateNovelPlayAll(plays);
        assertEquals(Arrays.asList("n2", "n4", "n1"), ids(db.getNovelPlayListByDB()));
        // Status 5 beats n2's 2, which puts n1 first.
        plays.get(0).Status = 5;
        db.saveOrUpdateNovelPlay(plays.get(0));
        assertEquals(Arrays.asList("n1", "n2", "n4"), ids(db.getNovelPlayListByDB()));
        db.deleteNovelPlayById("n2");
        plays.get(0).Status = 0;
        db.saveOrUpdateNovelPlay(plays.get(0));
        // n2 is already gone, so this removes only n4 (Status 1) and keeps n1 at 0.
        db.deleteOnLineNovelPlay();
        assertEquals(Arrays.asList("n1"), ids(db.getNovelPlayListByDB()));
        assertTrue(db.isHasData());
        login("u2");
        assertEquals(Arrays.asList("n3"), ids(db.getNovelPlayListByDB()));
    }
}

package com.braritor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braritor.AppDataHelper;
import com.braritor.AppInitEvent;
import com.braritor.TestARoadTourismApp;
import com.braritor.WithBackend;
import com.braritor.bean.User;
import com.braritor.event.ActivateSpotEvent;
import com.braritor.manager.KeyManager;
import com.braritor.player.AudioController;
import com.braritor.slidemenuframe.R;
import com.braritor.util.JsonUtil;
import com.braritor.view.SpotListMgr;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/** Child 12 of the stand-in's scenic area 1 (paid; plans 800x600), opened as the scenic map opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaiduAttractionDetailActivityTest extends WithBackend {

    /**
     * The area object as JSON text, passed as the screen's data.
     */
    private static String area;
    private ActivityController<BaiduAttractionDetailActivity> screen;
    private Activity a;
    private View map;
    /**
     * Plan coordinates times scale give view pixels; the value is 1 when no plan is waited for.
     */
    private float scale = 1;
    /**
     * The child id passed to newInstance; one test sets -1 to give no child.
     */
    private int child = 12;

    @BeforeClass
    public static void readArea() throws Exception {
        // The "area" member of areas."1" in scenic.json, written back out as a JSON string.
        area = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data/scenic.json")), "UTF-8"))
                .getAsJsonObject().getAsJsonObject("areas").getAsJsonObject("1").get("area").toString();
    }

    @After
    public void end() {
        screen.pause().stop().destroy();
        // The audio and key singletons outlive the activity, so they are ended here, and
        // KeyManager's instance is cleared so the next test builds a new one.
        AudioController.getInstance().onDestroy();
        KeyManager.getInstance().onDestroy();
        TestARoadTourismApp.clear(KeyManager.class, "instance");
    }

    /** Waits for the validation's answer (logged) and the plan of this colour (0: none). */
    private void open(String data, String grandson, boolean online, String logged, int plan) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // newInstance starts the screen from host; the intent it starts is taken back and built
        // into the controller.
        BaiduAttractionDetailActivity.newInstance(host, data, child, grandson, online);
        screen = Robolectric.buildActivity(BaiduAttractionDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        a = screen.get();
        map = a.findViewById(R.id.indoorMap);
        // The plan counts as drawn when pixel (1,1) is the colour made opaque: 0xDDEEEE gives
        // 0xFFDDEEEE.
        TestARoadTourismApp.await(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(logged))
                && (plan == 0 || pixel(1, 1) == 0xFF000000 + plan));
        // The plan is fitted inside the view: for a 720x1000 map, min(720/800, 1000/600) =
        // min(0.9, 1.667) = 0.9, so plan point (400, 260) lands on pixel (360, 234).
        scale = plan == 0 ? 1 : Math.min(map.getWidth() / 800f, map.getHeight() / 600f);
    }

    private int pixel(double x, double y) {
        // Every call draws the whole map anew into a bitmap, so the pixel reflects the current
        // state.
        Bitmap bitmap = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
        map.draw(new Canvas(bitmap));
        return bitmap.getPixel((int) (x * scale), (int) (y * scale));
    }

    private void is(int color, double x, double y) {
        assertEquals(a.getColor(color), pixel(x, y));
    }

    private void tap(double x, double y) {
        // Only an ACTION_UP at the scaled point is sent; the test expects that to be enough to
        // select what lies under it.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, (float) x * scale, (float) y * scale, 0));
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return a.findViewById(id).isShown();
    }

    private TextView floor(int index) {
        return ((ViewGroup) a.findViewById(R.id.floor)).getChildAt(index).findViewById(R.id.floor_num);
    }

    private static PopupWindow popup() {
        // The latest popup window the application has seen; null if none was shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static boolean prompt() {
        return popup() != null && popup().isShowing();
    }

    @Test
    public void opensOnTheGrandsonsFloorAndSwitchesFloors() {
        // Grandson 122 opens the screen on its own floor, the upper one, whose plan colour is
        // 0xDDEEEE.
        open(area, "122", true, "BindKey", 0xDDEEEE);
        assertEquals("明月楼", text(R.id.title));
        // Floors are listed top down: index 0 is 2F and index 1 is 1F.
        assertEquals("2F1F", floor(0).getText() + "" + floor(1).getText());
        assertTrue(floor(0).isSelected());
        is(R.color.indoor_current, 400, 260);
        tap(400, 260);
        assertEquals("二层书房", text(R.id.spot_air_name));
        is(R.color.indoor_selected, 400, 260);
        ((View) floor(1).getParent()).performClick();
        TestARoadTourismApp.await(() -> pixel(1, 1) == 0xFFEEEEDD);
        assertTrue(floor(1).isSelected() && !floor(0).isSelected());
        // Switching floors closes the spot card and brings back the play bar.
        assertTrue(!shown(R.id.spot_air_mgr_frame) && shown(R.id.play_spot_bottom_mgr_frame));
        is(R.color.indoor_spot, 240, 310);
    }

    @Test
    public void placesTheFloorAndOpensWhatIsTapped() {
        child = -1;
        open(area, null, true, "BindKey", 0xEEEEDD);
        // With child -1 the screen picks the first child that has floors and opens it on 1F.
        assertEquals("without a child id, the first child with floors", "明月楼", text(R.id.title));
        assertTrue(floor(1).isSelected());
        assertEquals("一层展厅", text(R.id.play_spot_name));
        // The location button is hidden in this state.
        assertTrue(shown(R.id.play_spot_bottom_mgr_frame) && !shown(R.id.play_spot_loc));
        is(R.color.indoor_area, 620, 120);
        tap(240, 310);
        assertEquals("一层展厅", text(R.id.spot_air_name));
        // This spot's card has no consumption line.
        assertFalse(shown(R.id.spot_air_consumption));
        is(R.color.indoor_device, 90, 520);
        tap(90, 520);
        assertEquals("游客中心", text(R.id.device_air_name));
        assertFalse(shown(R.id.device_air_goods));
        assertTrue(shown(R.id.device_air_mgr_frame) && !shown(R.id.spot_air_mgr_frame));
        is(R.color.indoor_selected, 90, 520);
        is(R.color.indoor_spot, 240, 310);
        // The first back press closes the device card and leaves the activity open, and the device
        // goes back to its plain colour.
        a.onBackPressed();
        assertFalse(shown(R.id.device_air_mgr_frame) || a.isFinishing());
        is(R.color.indoor_device, 90, 520);
        // Tapping the area at (620, 120) switches the screen to that area, which has no floors.
        tap(620, 120);
        assertEquals("镜湖", text(R.id.title));
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.floor)).getChildCount());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void paidWithoutKeyRaisesThePrompt() throws Exception {
        // The 1F plan is placed where the area's local files are kept, so the map can be drawn
        // with online false.
        File plan = new File(AppInitEvent.getAttractionRootDirectory(1) + "/f/12-1.png");
        plan.getParentFile().mkdirs();
        Files.copy(Paths.get("stubs/server/data/pic/f/12-1.png"), plan.toPath());
        open(area, null, false, "BindKey", 0xEEEEDD);
        a.findViewById(R.id.play_spot_player).performClick();
        assertTrue(prompt());
        // The prompt blocks playback, so nothing is handed to the player.
        assertNull(AudioController.getInstance().getPlayUrl());
        popup().dismiss();
        a.findViewById(R.id.play_spot_mgr).performClick();
        SpotListMgr list = (SpotListMgr) ((ViewGroup) a.findViewById(R.id.spot_list_mgr_frame)).getChildAt(0);
        assertEquals(1, list.getSpotListAdapter().getGroupCount());
        View tour = a.findViewById(R.id.spot_list_tour);
        boolean on = tour.isSelected();
        tour.performClick();
        // The prompt also blocks the tour switch, which keeps its state.
        assertTrue(prompt() && tour.isSelected() == on);
        popup().dismiss();
        tap(240, 310);
        a.findViewById(R.id.spot_air_player).performClick();
        assertTrue(prompt());
        // An ActivateSpotEvent closes the prompt and shows a toast.
        EventBus.getDefault().post(new ActivateSpotEvent());
        assertFalse(prompt());
        assertEquals("恭喜你已激活该景点", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.play_spot_player).performClick();
        // Binding a user after the click leaves no prompt showing.
        AppDataHelper.bindUser(a, JsonUtil.parseObject("{\"id\":\"u1\"}", User.class));
        assertFalse(prompt());
        a.findViewById(R.id.btn_back).performClick();
        // The back button's finish is only seen after the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void validationErrorLeavesItFreeAndPlayerEventsMark() {
        String url = "http://res.tourguide.example/a/121.mp3";
        // MediaInfo(1000, 10): a clip of 1000 ms that is ready after 10 ms, so the 20 ms idle
        // below gets past preparation.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 10));
        // Id 99 makes validation answer with an error, and the test expects the spots to play
        // freely then; plan 0 means no colour is waited for.
        open(area.replace("\"id\":1,", "\"id\":99,"), null, false, "没有该景点", 0);
        View bar = a.findViewById(R.id.play_spot_player), card = a.findViewById(R.id.spot_air_player);
        bar.performClick();
        assertEquals(url, AudioController.getInstance().getPlayUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue(bar.isSelected());
        is(R.color.indoor_playing, 240, 310);
        tap(240, 310);
        // A replay of the same url keeps the spot marked as playing.
        AudioController.getInstance().rePlay(true, url);
        is(R.color.indoor_playing, 240, 310);
        card.performClick();
        // The card's button stops playback, clearing the selected state of both player buttons.
        assertFalse(card.isSelected() || bar.isSelected());
        AudioController.getInstance().onDestroy();
        // After the player is destroyed, the spot shows as selected again, no longer as playing.
        is(R.color.indoor_selected, 240, 310);
    }
}

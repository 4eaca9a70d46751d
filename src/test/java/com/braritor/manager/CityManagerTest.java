/*
 * Checks CityManager's city list, default city and choice history against the backend. Rebuilding
 * the singleton with fresh() shows which values come back from SharedPreferences and which were
 * only held in memory. Tests that need the server's list first go through loaded(), which waits
 * for the first load to finish.
 */
package com.braritor.manager;

import static com.braritor.TestARoadTourismApp.await;
import static org.junit.Assert.*;

import com.braritor.ARoadTourismApp;
import com.braritor.TestARoadTourismApp;
import com.braritor.WithBackend;
import com.braritor.data.GlobalCity;
import com.braritor.util.JsonUtil;
import com.braritor.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class CityManagerTest extends WithBackend {

    /**
     * Blocks until the singleton's first load has filled getCityData(); any test that relies on
     * the server's city list must start here.
     */
    private static CityManager loaded() {
        await(() -> CityManager.getInstance().getCityData() != null);
        return CityManager.getInstance();
    }

    private static CityManager fresh() {
        // Drops the static instance field, so the next getInstance() builds a new manager that
        // knows only what it stored.
        TestARoadTourismApp.clear(CityManager.class, "instance");
        return CityManager.getInstance();
    }

    private static List<String> names(List<GlobalCity> cities) {
        return cities.stream().map(GlobalCity::getCity).collect(Collectors.toList());
    }

    @Test
    public void cityListsAreCachedPersistedAndSearched() {
        // The server's order, which getCities() keeps unchanged after a rebuild.
        List<String> order = Arrays.asList("上海", "杭州", "成都", "重庆", "北京", "东京", "巴黎");
        assertEquals(order, names(loaded().getCities()));
        CityManager reread = fresh();
        assertEquals(51, reread.getCity("成都").getId());
        assertEquals(order, names(reread.getCities()));
        assertEquals(33, reread.getCityId("杭州"));
        // A name missing from the list still yields 59 from getCityId, while getCity for a missing
        // name gives null.
        assertEquals(59, reread.getCityId("纽约"));
        assertEquals(902, reread.getCity("巴黎").getId());
        assertNull(reread.getCity("广州"));

        // With the stored list wiped, a new manager has no cities, and even a name that was listed
        // falls back to 59.
        ARoadTourismApp.getInstance().getSharedPreferences("cityData_info", 0).edit().clear().commit();
        assertNull(fresh().getCities());
        assertEquals(59, CityManager.getInstance().getCityId("杭州"));
    }

    @Test
    public void defaultCityComesFromTheServerPointWithFallbacks() {
        // The located point arrives asynchronously; a latitude of 0 means it has not come yet.
        await(() -> CityManager.getInstance().getDefaultCity().getLat() != 0);
        GlobalCity city = CityManager.getInstance().getDefaultCity();
        assertEquals(116.404, city.getLng(), 1e-6);
        assertEquals(12, JsonUtil.parseObject(SpUtils.getString(ARoadTourismApp.getInstance(), "city"), GlobalCity.class).getId());

        CityManager manager = fresh();
        assertEquals(12, manager.getDefaultCityId());
        // The located point is not stored, so a new manager starts at latitude 0, while the
        // default id 12 and its name come back from the stored city.
        assertEquals(0, manager.getLocationCity().getLat(), 0);
        assertEquals("北京", manager.getDefaultCityName());
        // Passing null does not clear the default: a city with id 12 and no coordinates takes its
        // place.
        manager.setDefaultCity(null);
        assertEquals(12, manager.getDefaultCity().getId());
        assertEquals(0, manager.getDefaultCity().getLat(), 0);
    }

    @Test
    public void chosenCitiesGoToTheHistory() {
        CityManager manager = loaded();
        manager.setCity(manager.getCity("杭州"));
        manager.setCity(manager.getCity("上海"));
        // Choosing Hangzhou again adds no duplicate; the history keeps one entry per city, and the
        // city chosen again moves behind Shanghai.
        manager.setCity(manager.getCity("杭州"));
        assertEquals(33, manager.getDefaultCity().getId());
        assertEquals(33, JsonUtil.parseObject(SpUtils.getString(ARoadTourismApp.getInstance(), "global_city"), GlobalCity.class).getId());
        assertEquals(Arrays.asList("上海", "杭州"), names(manager.getHistoryCityList()));
        // The history survives a rebuilt manager, so it is persisted and not only kept in memory.
        assertEquals(Arrays.asList("上海", "杭州"), names(fresh().getHistoryCityList()));

        // Clearing also removes the stored copy, as the rebuilt manager below finds no entries.
        CityManager.getInstance().removeHistoryCityList();
        assertTrue(fresh().getHistoryCityList().isEmpty());
    }

    @Test
    public void isCityChangedComparesWithTheDefaultAndKeepsTheLocatedCity() {
        CityManager manager = loaded();
        manager.setCity(manager.getCity("北京"));
        // null never counts as a change and leaves the located city as it is.
        assertFalse(manager.isCityChanged(null));
        assertEquals(12, manager.getLocationCity().getId());
        assertFalse(manager.isCityChanged(manager.getCity("北京")));
        // A different city counts as a change and becomes the located city, which a later null
        // leaves alone.
        assertTrue(manager.isCityChanged(manager.getCity("成都")));
        assertEquals(51, manager.getLocationCity().getId());
        assertFalse(manager.isCityChanged(null));
        assertEquals(51, manager.getLocationCity().getId());
    }
}

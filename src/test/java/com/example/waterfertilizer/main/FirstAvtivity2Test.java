/*
 * Walks the three article menus of the home tab in one loop. For each menu it taps the tile,
 * checks the default type tab and its article, switches to another type, and opens that type's
 * article. It then checks that the started intent targets WenZhangInfoActivity with the expected
 * id and moduleId extras. Finally it goes back home, so the next menu is tapped from the home
 * screen.
 */
package com.example.waterfertilizer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.HomeHost;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Jobs 18 to 20: the three article menus of the home tab (FirstAvtivity2, 3 and 5): type tabs, a type's list, open one. */
@RunWith(AppTestRunner.class)
public class FirstAvtivity2Test {

    @Test
    public void eachMenuShowsItsTypesAndTheChosenTypesArticles() throws Exception {
        // Each row holds the menu tile text, the default type and its article, the type to tap,
        // the article to open, and that article's expected id.
        String[][] menus = {
                {"法规安全", "政策法规", "水肥一体化新规解读", "安全生产", "施肥机安全操作", "3231"},
                {"智慧库存", "库存管理", "肥料库存周转技巧", "库存管理", "肥料库存周转技巧", "3232"},
                {"科普", "施肥知识", "滴灌施肥入门", "灌溉技术", "喷灌与滴灌的区别", "3234"}};
        Activity home = AppHost.launch();
        for (int i = 0; i < 3; i++) {
            String[] m = menus[i];
            assertTrue(HomeHost.shows(home, m[0]));
            HomeHost.tap(home, m[0]);
            Activity menu = AppHost.followCovering(home);
            assertTrue(HomeHost.shows(menu, m[1]));
            assertTrue(HomeHost.shows(menu, m[2]));
            HomeHost.tap(menu, m[3]);
            assertTrue(HomeHost.shows(menu, m[4]));
            HomeHost.tap(menu, m[4]);
            Intent open = shadowOf(menu).getNextStartedActivity();
            assertEquals(WenZhangInfoActivity.class.getName(), open.getComponent().getClassName());
            // getIntExtra falls back to 0, so a missing extra fails against every expected id.
            assertEquals(Integer.parseInt(m[5]), open.getIntExtra("id", 0));
            // moduleId is i + 3, so the three menus must send 3, 4 and 5 in row order.
            assertEquals(i + 3, open.getIntExtra("moduleId", 0));
            AppHost.back(menu, home);
        }
    }
}

/*
 * Follows the app from a fresh launch through the guide pager, MainActivity and
 * Activity_Select_Course to Activity_Tab_main, and checks the tab bar, the exit prompt, the rating
 * prompt and the version check on later runs. laterRun seeds the preferences that make launch go
 * straight to the tabs and sets the rating flag from its argument. Intents the app starts are
 * inspected with AppDriver.nextStarted without opening them, and are followed only where the test
 * needs the next screen.
 */
package com.example.examinationapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.example.examination.R;
import com.example.examinationapp.activity.Activity_Login;
import com.example.examinationapp.activity.Activity_NavigationPage;
import com.example.examinationapp.activity.Activity_Play_Layout;
import com.example.examinationapp.activity.Activity_Select_Course;
import com.example.examinationapp.activity.Activity_Talk_Layout;
import com.example.examinationapp.activity.UpdateEditionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.Backend;

/** Start, navigation and shared parts, run from the launcher against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppDriver.reset();
    }

    @After
    public void tearDown() {
        AppDriver.close();
    }

    /** A returning user: the first run is done, a subject saved; the rating prompt as the flag says. */
    private static Activity laterRun(boolean ratingAnswered) {
        AppDriver.prefs("fistLogin").edit().putBoolean("b", true).commit();
        AppDriver.prefs("subjectId").edit().putInt("subId", 203).commit();
        // isping true makes the rating prompt appear; ratePrompt tests pass false to see it, the
        // others true to keep it away.
        AppDriver.prefs("isping").edit().putBoolean("isping", !ratingAnswered).commit();
        return AppDriver.launch();
    }

    /** Splash, guide, welcome titled from the stand-in, subject list, tabs; a later run skips them. */
    @Test
    public void firstRunLeadsToTheChosenSubjectAndLaterRunsStraightToTheTabs() {
        // With no preferences set, launch opens the guide pager.
        assertTrue(AppDriver.launch() instanceof Activity_NavigationPage);
        AppDriver.swipeLeft(R.id.viewPager);
        // The first swipe starts nothing; only reaching page 2 leads on to MainActivity.
        assertNull(AppDriver.nextStarted());
        AppDriver.swipeLeft(R.id.viewPager);
        assertEquals(2, ((ViewPager) AppDriver.find(R.id.viewPager)).getCurrentItem());
        assertTrue(AppDriver.follow() instanceof MainActivity);
        AppDriver.waitText("会计从业资格题库");
        AppDriver.click(R.id.login_btn);
        // The login intent is only checked, not followed, so the test stays on MainActivity.
        assertEquals(Activity_Login.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        AppDriver.click(R.id.now_do);
        assertTrue(AppDriver.follow() instanceof Activity_Select_Course);
        AppDriver.waitText("会计电算化");
        assertTrue(AppDriver.screen().matches(".*会计基础.*财经法规.*会计电算化.*"));
        // Row 1 of the public list is the subject 204 passed to the tabs.
        AppDriver.clickItem(R.id.listView_public, 1);
        Activity tabs = AppDriver.follow();
        assertTrue(tabs instanceof Activity_Tab_main);
        assertEquals(204, tabs.getIntent().getIntExtra("subjectId", 0));

        // A second launch goes straight to the tabs and keeps subject 204 from the choice above.
        tabs = AppDriver.launch();
        assertTrue(tabs instanceof Activity_Tab_main);
        assertEquals(204, tabs.getIntent().getIntExtra("subjectId", 0));
    }

    /** A practice row tapped when the subject list failed to load is ticked and starts nothing. */
    @Test
    public void practiceRowWithoutASubjectListIsTicked() {
        // A null response for the subject list makes the screen show its failure text.
        Backend.broken.put("/webapp/exam/sub", r -> null);
        AppDriver.start(Activity_Select_Course.class, new Intent().putExtra("course_subject_id", 7));
        AppDriver.waitText("获取数据失败");
        AppDriver.clickItem(R.id.listView_entity, 1);
        ListView practice = AppDriver.find(R.id.listView_entity);
        // The row is ticked even though no subject list is loaded, and nothing is started.
        assertTrue(practice.getChildAt(1).findViewById(R.id.image_selected).isShown());
        assertNull(AppDriver.nextStarted());
    }

    /** The tab bar switches tabs and highlights its own label; Back asks before leaving. */
    @Test
    public void tabBarSwitchesTabsAndBackAsksFirst() {
        TabActivity tabs = (TabActivity) laterRun(true);
        AppDriver.click(R.id.main_tab_talk_layout);
        assertTab(1, Activity_Talk_Layout.class, R.string.string_main_tab_talk, R.id.mian_tab_talk_text);
        AppDriver.click(R.id.main_tab_play_layout);
        assertTab(2, Activity_Play_Layout.class, R.string.string_main_tab_playing, R.id.mian_tab_play_text);
        AppDriver.click(R.id.main_tab_course_layout);
        // The course tab is index 0, after talk at 1 and play at 2.
        assertEquals(0, tabs.getTabHost().getCurrentTab());

        AppDriver.back();
        AppDriver.waitText("您是否想要退出？");
        // Cancelling closes the dialog and leaves the tab activity running.
        AppDriver.click("取消");
        assertNull(AppDriver.dialog());
        assertFalse(tabs.isFinishing());
    }

    private static void assertTab(int index, Class<?> cls, int title, int label) {
        Activity tab = AppDriver.current();
        assertEquals(index, ((TabActivity) AppDriver.top()).getTabHost().getCurrentTab());
        assertEquals(cls, tab.getClass());
        // Each tab's header takes its title from the given string resource, and its right-hand
        // text is always "更多".
        assertEquals(tab.getString(title), ((TextView) tab.findViewById(R.id.tab_center_text)).getText().toString());
        assertEquals("更多", ((TextView) tab.findViewById(R.id.rightText)).getText().toString());
        // The selected tab's label turns green while the course label, not selected, stays black.
        int green = tab.getResources().getColor(R.color.color_fisret_groud);
        assertEquals(green, ((TextView) AppDriver.find(label)).getCurrentTextColor());
        assertEquals(tab.getResources().getColor(R.color.color_black),
                ((TextView) AppDriver.find(R.id.mian_tab_course_text)).getCurrentTextColor());
    }

    /** "rate" finds no store here and starts nothing; answered once, the prompt stays away. */
    @Test
    public void ratePromptAnsweredWithRateStaysAway() {
        laterRun(false);
        assertTrue(AppDriver.shows(R.id.linearLayout1));
        AppDriver.click(R.id.linearLayout1);
        assertNull(AppDriver.nextStarted());
        // Tapping rate hides the prompt, and the next launch does not show it again.
        assertFalse(AppDriver.shows(R.id.linearLayout1));
        AppDriver.launch();
        assertFalse(AppDriver.shows(R.id.linearLayout1));
    }

    /** "later" closes the prompt, which then stays away too. */
    @Test
    public void ratePromptAnsweredWithLaterStaysAway() {
        laterRun(false);
        AppDriver.click(R.id.layout_zaishuo);
        assertFalse(AppDriver.shows(R.id.linearLayout1));
        AppDriver.launch();
        assertFalse(AppDriver.shows(R.id.layout_zaishuo));
    }

    /** A v.txt announcing the installed version or no version shows nothing; a newer one opens the update dialog. */
    @Test
    public void updateCheckOffersOnlyAnotherVersion() {
        laterRun(true);
        AppDriver.waitServed("/app/jz01/v.txt");
        assertNull(AppDriver.nextStarted());
        // The first check must not end in the network-failure toast, so the version file was read.
        assertNotEquals("联网失败，请检查网络设置！", AppDriver.toast());

        // A body without a comma yields no version, so no update is offered.
        Backend.broken.put("/app/jz01/v.txt", r -> "<html>Service Unavailable</html>"); // an error page, no comma
        Backend.served.clear();
        laterRun(true);
        AppDriver.waitServed("/app/jz01/v.txt");
        assertNull(AppDriver.nextStarted());
        Backend.broken.clear();

        // A version different from the app's opens UpdateEditionActivity with that name and the
        // APK URL built from Backend.base().
        Backend.version = "1.1";
        Backend.served.clear();
        laterRun(true);
        AppDriver.waitServed("/app/jz01/v.txt");
        Intent update = AppDriver.nextStarted();
        assertEquals(UpdateEditionActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("1.1", update.getStringExtra("name"));
        assertEquals(Backend.base() + "app/jz01/examination.apk", update.getStringExtra("url"));
        AppDriver.start(UpdateEditionActivity.class, update);
        AppDriver.waitText("有新的版本需要更新");
    }
}

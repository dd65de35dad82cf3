package com.example.examinationapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.examination.R;
import com.example.examinationapp.activity.Activity_Course_Layout;
import com.example.examinationapp.activity.Activity_Exam;
import com.example.examinationapp.activity.Activity_Feedback;
import com.example.examinationapp.activity.Activity_FinishAnswer;
import com.example.examinationapp.activity.Activity_Login;
import com.example.examinationapp.activity.Activity_LookPaser;
import com.example.examinationapp.activity.Activity_PersonalCenter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stub.Backend;

/** The course home (Activity_Course_Layout, tab 1), run from the launcher against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    @Before
    public void setUp() {
        AppDriver.reset();
    }

    @After
    public void tearDown() {
        AppDriver.close();
    }

    /** A later run on this subject, user 1 logged in (prefs as Activity_Login writes them) or not. */
    private static Activity_Course_Layout home(int subject, boolean loggedIn) {
        AppDriver.prefs("fistLogin").edit().putBoolean("b", true).commit();
        AppDriver.prefs("isping").edit().putBoolean("isping", false).commit();
        AppDriver.prefs("subjectId").edit().putInt("subId", subject).commit();
        AppDriver.prefs("userId").edit().putInt("user_id", loggedIn ? 1 : 0).commit();
        AppDriver.prefs("userName").edit().putString("user_name", "考生小王").commit();
        AppDriver.prefs("imageIcon").edit().putString("imageUrl", "/img/avatar1.png").commit();
        AppDriver.launch();
        Activity_Course_Layout home = (Activity_Course_Layout) AppDriver.current();
        AppDriver.waitFor("the home's replies", () -> ReflectionHelpers.getField(home, "list") != null
                && adapter(R.id.list_tiku) != null && adapter(R.id.course_expandlist) != null
                && adapter(R.id.history_paper) != null && !AppDriver.busy());
        return home;
    }

    private static Object adapter(int list) {
        return ((AdapterView<?>) AppDriver.current().findViewById(list)).getAdapter();
    }

    private static String text(int id) {
        return ((TextView) AppDriver.find(id)).getText().toString();
    }

    /** Clicks the view with this id in a list's row. */
    private static void clickInRow(int list, int position, int id) {
        ((ViewGroup) AppDriver.find(list)).getChildAt(position).findViewById(id).performClick();
        AppDriver.idle();
    }

    /** "更多", then one of its tabs, till it shows the list it loads. */
    private static void more(int tab) {
        int list = tab == R.id.layout_years_three ? R.id.course_expandlist_error : R.id.question_listView;
        Object before = adapter(list);
        AppDriver.click(R.id.rightText);
        AppDriver.click(tab);
        AppDriver.waitFor("the tab's list", () -> adapter(list) != before && !AppDriver.busy());
    }

    /** Runs the exam asked for: answers all (first option, or a text) and hands it in. */
    private static void submit(Intent exam) {
        int before = Backend.records.size();
        AppDriver.start(Activity_Exam.class, exam);
        AppDriver.waitFor("the questions", () -> AppDriver.shows(R.id.viewPager) && !AppDriver.busy()
                && ((ViewPager) AppDriver.find(R.id.viewPager)).getAdapter().getCount() > 1);
        ViewPager pager = AppDriver.find(R.id.viewPager);
        Set<View> done = Collections.newSetFromMap(new IdentityHashMap<>());
        for (int i = 0; i < pager.getAdapter().getCount() - 1; i++) {
            pager.setCurrentItem(i, false);
            AppDriver.idle();
            for (View v : answerViews(pager, new ArrayList<>())) {
                if (!done.add(v)) {
                    continue;
                } else if (v instanceof EditText) {
                    ((EditText) v).setText("科目无结构");
                } else {
                    ((AdapterView<?>) v).performItemClick(((AdapterView<?>) v).getChildAt(0), 0, 0);
                    AppDriver.idle();
                }
            }
        }
        AppDriver.click(R.id.answer_sheet);
        AppDriver.follow();
        AppDriver.click(R.id.continue_Layout);
        AppDriver.waitFor("the graded attempt", () -> Backend.records.size() > before && !AppDriver.busy());
    }

    private static List<View> answerViews(View v, List<View> into) {
        int id = v.getId();
        if (id == R.id.exma_option || id == R.id.more_option_listView || id == R.id.zhuguan_editText) {
            into.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            answerViews(((ViewGroup) v).getChildAt(i), into);
        }
        return into;
    }

    private static Intent started(Class<?> cls) {
        Intent i = AppDriver.nextStarted();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Opens the side panel from the avatar. */
    private static View panel() {
        AppDriver.click(R.id.left_userIcon);
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(w.isShowing());
        return w.getContentView();
    }

    /** Side panel, personal centre, its history: back on the course tab. */
    private static void openHistory() {
        panel().findViewById(R.id.imageheand).performClick();
        AppDriver.start(Activity_PersonalCenter.class, started(Activity_PersonalCenter.class));
        int asked = Collections.frequency(Backend.served, "/webapp/exam/toPaperRecord");
        AppDriver.click(R.id.history_layout);
        AppDriver.follow();
        AppDriver.waitFor("the history", () -> Collections.frequency(Backend.served, "/webapp/exam/toPaperRecord")
                > asked && !AppDriver.busy());
        assertEquals("历史试卷", text(R.id.text_years));
    }

    /** A chapter's practice button opens its exam; what is submitted there shows on the home. */
    @Test
    public void homeShowsTheFiguresOfAPracticeSubmittedThroughTheApp() {
        home(203, true);
        clickInRow(R.id.course_expandlist, 1, R.id.exam_layout);
        Intent exam = started(Activity_Exam.class);
        assertEquals(12, exam.getIntExtra("catalogId", 0));
        assertEquals(1, exam.getIntExtra("type", 0));
        assertEquals(203, exam.getIntExtra("subjectId", 0));
        submit(exam);

        home(203, true);
        JSONArray answers = Backend.records.get(0).getJSONArray("questionRecords");
        long right = answers.stream().filter(a -> ((JSONObject) a).getIntValue("status") == 0).count();
        String accuracy = right * 100 / answers.size() + "%";
        assertEquals(answers.size() + "", text(R.id.righr_courses_num));
        assertEquals(accuracy, text(R.id.sure_numb));
        assertEquals("1/", text(R.id.layout_popo));
        assertEquals(Backend.users.size() + "", text(R.id.layout_popo_two));
        View row = ((ViewGroup) AppDriver.find(R.id.course_expandlist)).getChildAt(1);
        assertEquals(answers.size() + "", ((TextView) row.findViewById(R.id.yizuo)).getText().toString());
        assertEquals(accuracy, ((TextView) row.findViewById(R.id.right_lv)).getText().toString());
    }

    /** Launched without a position, the title names the saved subject; a pick reloads; a refusal is shown. */
    @Test
    public void subjectDropDownSwitchesTitleAndData() {
        home(204, true);
        assertEquals("财经法规", text(R.id.tab_center_text));
        assertTrue(AppDriver.screen().contains("第一章 会计法律制度"));
        AppDriver.click(R.id.tab_title_center_layout);
        AppDriver.clickItem(R.id.list_tiku, 0);
        AppDriver.waitText("第一章 总论");
        assertEquals("会计基础", text(R.id.tab_center_text));
        assertFalse(AppDriver.screen().contains("会计法律制度"));

        Backend.data.put("professions", new JSONArray());
        AppDriver.launch();
        AppDriver.waitText("该专业不存在");
    }

    /** On the paper tabs: a pick reloads the papers of the tab shown (历年真题 here) for the new subject. */
    @Test
    public void subjectPickOnAPaperTabKeepsItsPaperType() {
        home(203, true);
        more(R.id.layout_years_course);
        assertTrue(AppDriver.screen().contains("2015年会计基础真题"));
        AppDriver.click(R.id.tab_title_center_layout);
        AppDriver.clickItem(R.id.list_tiku, 1);
        AppDriver.waitText("2015年财经法规真题");
        assertEquals("历年真题", text(R.id.text_years));
    }

    /**
     * On the wrong-answer tab: a wrong answer without a knowledge point is listed; a subject without wrong
     * answers says so and shows no tree of another.
     */
    @Test
    public void subjectPickWithoutWrongAnswersEmptiesTheWrongAnswerTree() {
        Backend.find("questions", "id", 101).remove("pointId");
        Backend.records.add(JSON.parseObject("{id:" + Backend.nextId() + ",cusId:1,subId:203,type:1,"
                + "questionRecords:[{qstId:101,userAnswer:'B',status:1}]}"));
        home(203, true);
        more(R.id.layout_years_three);
        AppDriver.waitText("第一章 总论(1题)");
        AppDriver.click(R.id.tab_title_center_layout);
        AppDriver.clickItem(R.id.list_tiku, 1);
        AppDriver.waitServed("/webapp/exam/questionErrorindex");
        assertEquals("未获取相关数据！", AppDriver.toast());
        assertEquals(0, ((ListView) AppDriver.find(R.id.course_expandlist_error)).getCount());
    }

    /** The quick quiz opens the first chapter's practice; a subject without chapters says so. */
    @Test
    public void quickQuizOpensTheFirstChapterOrSaysThereIsNone() {
        home(203, true);
        AppDriver.click(R.id.fast_do_course);
        Intent exam = started(Activity_Exam.class);
        assertEquals(0, exam.getIntExtra("catalogId", -1));
        assertEquals(11, exam.getIntExtra("mainId", 0));
        AppDriver.start(Activity_Exam.class, exam);
        AppDriver.waitText("第一章 总论");

        home(205, true);
        AppDriver.click(R.id.fast_do_course);
        assertNull(AppDriver.nextStarted());
        assertEquals("该科目下没有试题", AppDriver.toast());
    }

    /** A free paper opens its exam; its row then shows who took it, the average and my best. */
    @Test
    public void paperListsShowTheFiguresOfPapersSubmittedThroughTheApp() {
        home(203, true);
        more(R.id.layout_years_two);
        assertEquals("模拟试卷", text(R.id.text_years));
        assertTrue(AppDriver.screen().contains("会计基础模拟卷一 | 0人做过 | 平均得分0 | 我0分"));
        clickInRow(R.id.question_listView, 0, R.id.do_question);
        Intent exam = started(Activity_Exam.class);
        assertEquals(6, exam.getIntExtra("paperId", 0));
        assertEquals(2, exam.getIntExtra("type", 0));
        submit(exam);

        int score = Backend.records.get(0).getJSONObject("paperRecord").getIntValue("userScore");
        home(203, true);
        more(R.id.layout_years_two);
        AppDriver.waitText("会计基础模拟卷一 | 1人做过 | 平均得分" + score + " | 我" + score + "分");
    }

    /** The chapters holding a practice's wrong answers, their points, and their review. */
    @Test
    public void wrongAnswerBookListsTheWrongAnswersAndReviewsThem() {
        home(203, true);
        clickInRow(R.id.course_expandlist, 1, R.id.exam_layout);
        submit(started(Activity_Exam.class));

        home(203, true);
        more(R.id.layout_years_three);
        assertEquals("错题练习", text(R.id.text_years));
        AppDriver.waitText("第二章 会计科目与账户(1题)");
        assertTrue(AppDriver.screen().contains("会计科目") && !AppDriver.screen().contains("总论"));
        clickInRow(R.id.course_expandlist_error, 0, R.id.paper_exam_layout);
        AppDriver.waitFor("the wrong answers", () -> Backend.served.contains("/webapp/exam/getRandomQuestion")
                && !AppDriver.busy());
        Intent review = started(Activity_LookPaser.class);
        assertEquals(3, review.getIntExtra("type", 0));
        AppDriver.start(Activity_LookPaser.class, review);
        AppDriver.waitText("下列属于损益类科目的有");
        assertFalse(AppDriver.screen().contains("累计折旧"));
    }

    /** The personal centre's history lists the subject's submitted papers; a row opens its report. */
    @Test
    public void historyListsSubmittedPapersAndOpensTheirReport() {
        home(204, true);
        more(R.id.layout_years_course);
        clickInRow(R.id.question_listView, 0, R.id.do_question);
        submit(started(Activity_Exam.class));
        JSONObject record = Backend.records.get(0);
        int score = record.getJSONObject("paperRecord").getIntValue("userScore");

        home(204, true);
        openHistory();
        assertTrue(AppDriver.screen().contains("2015年财经法规真题 | 平均得分:" + score + "分 | 我的得分:" + score
                + "分 | " + record.getString("createTime")));
        AppDriver.clickItem(R.id.history_paper, 0);
        Intent report = started(Activity_FinishAnswer.class);
        assertEquals(record.getString("id"), report.getStringExtra("id"));
        assertEquals(204, report.getIntExtra("subId", 0));
        AppDriver.start(Activity_FinishAnswer.class, report);
        AppDriver.waitServed("/webapp/exam/viewreport");
    }

    /** The side panel shows the user; it leads to the personal centre, wrong answers, feedback, QQ. */
    @Test
    public void sidePanelLeadsToTheUsersPages() {
        home(203, true);
        View panel = panel();
        assertEquals("考生小王", ((TextView) panel.findViewById(R.id.user_name_text)).getText().toString());
        AppDriver.waitFor("the avatar", () -> ((ImageView) panel.findViewById(R.id.imageheand)).getDrawable()
                != null && Activity_Course_Layout.getBitmap() != null);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no QQ app here
        panel.findViewById(R.id.QQ_layout).performClick();
        assertEquals("未安装QQ或安装的版本不支持", AppDriver.toast());
        panel.findViewById(R.id.user_name_text).performClick();
        started(Activity_PersonalCenter.class);
        panel().findViewById(R.id.user_feedback).performClick();
        started(Activity_Feedback.class);
        panel().findViewById(R.id.error_jotter).performClick();
        AppDriver.waitServed("/webapp/exam/questionErrorindex");
        assertEquals("错题练习", text(R.id.text_years));
        panel().findViewById(R.id.setting_back).performClick();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /** The home reply's picture is a banner that opens its link and closes; no picture, no banner. */
    @Test
    public void bannerShowsOpensItsLinkAndCloses() {
        home(203, false);
        assertTrue(AppDriver.shows(R.id.advertisement_layout));
        AppDriver.waitFor("the picture", () -> ((ImageView) AppDriver.find(R.id.course_advertisement)).getDrawable()
                != null);
        AppDriver.click(R.id.course_advertisement);
        Intent link = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://www.example.com/", link.getDataString());
        AppDriver.click(R.id.course_advertisement_cancle);
        assertFalse(AppDriver.shows(R.id.advertisement_layout));

        Backend.data.remove("picture");
        home(203, false);
        assertFalse(AppDriver.shows(R.id.advertisement_layout));
    }

    private static String rows() {
        StringBuilder sb = new StringBuilder();
        ViewGroup tree = AppDriver.find(R.id.course_expandlist);
        for (int i = 0; i < tree.getChildCount(); i++) {
            sb.append(((TextView) tree.getChildAt(i).findViewById(R.id.text_course_title)).getText()).append(';');
        }
        return sb.toString();
    }

    /** A row with children opens its own children, collapsed; closing it closes all below; a leaf does nothing. */
    @Test
    public void treeRowsExpandAndCollapse() {
        Backend.data.getJSONArray("catalogs").getJSONObject(0).getJSONArray("childList").getJSONObject(0)
                .getJSONArray("childList").add(JSON.parseObject("{id:1111,catalogName:'一、会计的含义',childList:[]}"));
        home(203, false);
        String top = "第一章 总论;第二章 会计科目与账户;";
        String open = "第一章 总论;第一节 会计的概念与职能;第二节 会计要素;第二章 会计科目与账户;";
        assertEquals(top, rows());
        AppDriver.clickItem(R.id.course_expandlist, 0);
        assertEquals(open, rows());
        AppDriver.clickItem(R.id.course_expandlist, 1);
        String deep = "第一章 总论;第一节 会计的概念与职能;一、会计的含义;第二节 会计要素;第二章 会计科目与账户;";
        assertEquals(deep, rows());
        AppDriver.clickItem(R.id.course_expandlist, 2);
        assertEquals(deep, rows());
        AppDriver.clickItem(R.id.course_expandlist, 0);
        assertEquals(top, rows());
        AppDriver.clickItem(R.id.course_expandlist, 0);
        assertEquals(open, rows());
        AppDriver.clickItem(R.id.course_expandlist, 1);
        assertEquals(deep, rows());
    }

    /**
     * A guest's free rows hide "my score"; a paid row shows price, buyers, a running countdown, and stays unpaid;
     * one without an end time shows no countdown, also in a row that showed another paper before.
     */
    @Test
    public void freeAndPaidPaperRows() throws InterruptedException {
        for (int i = 1; i <= 12; i++) { // enough rows to scroll: the list reuses the rows scrolled away
            Backend.data.getJSONArray("papers").add(JSON.parseObject("{id:" + (800 + i) + ",subjectId:203,type:2,"
                    + "name:'冲刺卷" + i + "',flag:false,price:30,payNum:1,info:''"
                    + (i < 12 ? ",endTime:'2099-12-31 23:59:59'}" : "}")));
        }
        home(203, false);
        more(R.id.layout_years_two);
        assertTrue(AppDriver.screen().contains("会计基础模拟卷一 | 0人做过 | 平均得分0 | 会计基础冲刺密卷"));
        assertTrue(AppDriver.screen().contains("12人购买 | 30.0元 | 立即购买"));
        String left = text(R.id.tex_digil);
        assertTrue(left, left.matches("\\d+天\\d\\d:\\d\\d:\\d\\d"));
        Thread.sleep(1100); // the clock counts down to a date in real time
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(left, text(R.id.tex_digil));
        AppDriver.click(R.id.buy_qustion_now);
        assertNull(AppDriver.nextStarted());
        assertFalse(Backend.served.contains("/webapp/exam/toPaperQuestion"));

        ListView papers = AppDriver.find(R.id.question_listView);
        for (int i = 0; i < papers.getCount(); i++) { // scrolled by a screen at a time, as by a finger
            papers.scrollListBy(papers.getHeight());
            AppDriver.idle();
        }
        View last = papers.getChildAt(papers.getChildCount() - 1);
        assertEquals("冲刺卷12", ((TextView) last.findViewById(R.id.buy_question_title)).getText().toString());
        assertEquals("", ((TextView) last.findViewById(R.id.tex_digil)).getText().toString());
    }

    /** A guest's wrong-answer book asks to log in first, for a login that then opens it. */
    @Test
    public void wrongAnswerBookAsksAGuestToLogIn() {
        home(203, false);
        AppDriver.click(R.id.rightText);
        AppDriver.click(R.id.layout_years_three);
        AppDriver.click(R.id.dialogbtn_logion);
        Intent login = started(Activity_Login.class);
        assertTrue(login.getBooleanExtra("error", false));
        assertFalse(Backend.served.contains("/webapp/exam/questionErrorindex"));
        Activity tabs = AppDriver.top();
        AppDriver.start(Activity_Login.class, login);
        ((TextView) AppDriver.find(R.id.user_name)).setText("13800138000");
        ((TextView) AppDriver.find(R.id.user_passWord)).setText("123456");
        AppDriver.click(R.id.login_button);
        AppDriver.waitFor("the tabs", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertTrue(tabs.isFinishing()); // one main tabs screen: the new one, on the wrong-answer book
        assertTrue(AppDriver.follow() instanceof Activity_Tab_main);
        AppDriver.waitServed("/webapp/exam/questionErrorindex");
    }

    /**
     * History pages by ten, newest first, hides "load more" at its end, and leaves the paper lists at page 1; a
     * page that fails to load leaves "load more" for the same page.
     */
    @Test
    public void historyPagesOnWithoutDisturbingThePaperLists() {
        for (int i = 1; i <= 12; i++) { // attempts at paper 9 in the shape ExamApi stores them
            Backend.records.add(JSON.parseObject("{id:" + Backend.nextId() + ",cusId:1,subId:204,type:2,epId:9,"
                    + "paperTitle:'2015年财经法规真题',createTime:'2015-06-" + (10 + i) + " 10:00:00',questionRecords:[],"
                    + "paperRecord:{userScore:" + (13 - i) + "}}"));
        }
        home(204, true);
        openHistory();
        ListView history = AppDriver.find(R.id.history_paper);
        assertEquals(10, history.getAdapter().getCount() - 1);
        assertTrue(AppDriver.screen().contains("我的得分:1分 | 2015-06-22"));
        View more = history.getAdapter().getView(10, null, history); // the footer, below the rows
        assertEquals("点击显示下10条评论", ((TextView) more.findViewById(R.id.display_addmore)).getText().toString());
        Backend.broken.put("/webapp/exam/toPaperRecord", r -> null);
        more.performClick();
        AppDriver.waitFor("the failure", () -> "网络不可用，请检查网络设置！".equals(AppDriver.toast()) && !AppDriver.busy());
        assertEquals("点击显示下10条评论", ((TextView) more.findViewById(R.id.display_addmore)).getText().toString());
        Backend.broken.clear();
        more.performClick();
        AppDriver.waitFor("page 2", () -> history.getAdapter().getCount() - 1 == 12 && !AppDriver.busy());
        more.performClick();
        AppDriver.waitFor("page 3", () -> more.getVisibility() == View.GONE && !AppDriver.busy());
        assertEquals(12, history.getAdapter().getCount() - 1);

        more(R.id.layout_years_course);
        assertTrue(AppDriver.screen().contains("2015年财经法规真题 | 1人做过 | 平均得分7 | 我12分"));
    }
}

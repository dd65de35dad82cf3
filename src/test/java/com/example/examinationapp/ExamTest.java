package com.example.examinationapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.examination.R;
import com.example.examinationapp.activity.Activity_BeginExam;
import com.example.examinationapp.activity.Activity_Exam;
import com.example.examinationapp.activity.Activity_FinishAnswer;
import com.example.examinationapp.entity.Entity_List_Exercise;
import com.example.examinationapp.entity.PaperMiddleEntity;
import com.example.examinationapp.entity.QstMiddleEntity;
import com.example.examinationapp.utils.StaticUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import stub.Backend;

/** Practice and papers: answering, answer sheet, submitting, result, share; from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    @Before
    public void setUp() {
        AppDriver.reset();
    }

    @After
    public void tearDown() {
        AppDriver.close();
    }

    /** A returning user at the course home of subject 203. */
    private static void home() {
        AppDriver.prefs("fistLogin").edit().putBoolean("b", true).commit();
        AppDriver.prefs("subjectId").edit().putInt("subId", 203).commit();
        AppDriver.prefs("course").edit().putBoolean("course", true).commit();
        AppDriver.prefs("isping").edit().putBoolean("isping", false).commit();
        AppDriver.launch();
        AppDriver.waitText("第一章 总论");
    }

    /** Logs the seed user in from the course home's avatar; the app goes back to the home. */
    private static void logIn() {
        AppDriver.click(R.id.left_userIcon);
        AppDriver.click(R.id.dialogbtn_logion);
        AppDriver.follow();
        ((TextView) AppDriver.find(R.id.user_name)).setText("13800138000");
        ((TextView) AppDriver.find(R.id.user_passWord)).setText("123456");
        AppDriver.click(R.id.login_button);
        AppDriver.waitFor("login", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        AppDriver.follow();
        AppDriver.waitText("已做题数");
    }

    /** Taps the practice button of this chapter row of the home tree and waits for its questions. */
    private static List<Entity_List_Exercise> practice(int row) {
        AppDriver.waitFor("the chapter rows", () -> ((AdapterView<?>) AppDriver.find(R.id.course_expandlist))
                .getChildAt(row) != null);
        ((AdapterView<?>) AppDriver.find(R.id.course_expandlist)).getChildAt(row).findViewById(R.id.exam_layout)
                .performClick();
        assertTrue(AppDriver.follow() instanceof Activity_Exam);
        AppDriver.waitServed("/webapp/exam/getRandomPaperByCatalog");
        return StaticUtils.getQuestionResult().getQueryQuestionList();
    }

    /**
     * Opens the mock papers from "更多" (once the paper types are in) and starts the free one, paper 6
     * (sections 1, 2, 3, 5, 6: questions 106 101 103 116 118 107).
     */
    static void paper() {
        AppDriver.click(R.id.rightText);
        AppDriver.waitText("模拟试卷");
        AppDriver.click(R.id.layout_years_two);
        AppDriver.waitText("会计基础模拟卷一");
        AppDriver.click(R.id.do_question);
        AppDriver.follow();
        AppDriver.waitServed("/webapp/exam/toPaperQuestion");
    }

    /** The pager page showing this text (a question, or a section's requirements). */
    private static View page(String text) {
        ViewPager pager = AppDriver.find(R.id.viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (has(pager.getChildAt(i), text)) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + text);
    }

    private static boolean has(View v, String text) {
        boolean found = v instanceof TextView && text.contentEquals(((TextView) v).getText());
        for (int i = 0; !found && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = has(((ViewGroup) v).getChildAt(i), text);
        }
        return found;
    }

    /** Taps these options ("B", "AC", "" for none) of the question and goes on: a single choice moves by itself. */
    private static void answer(String question, String options, boolean single) {
        View page = page(question);
        AdapterView<?> list = page.findViewById(single ? R.id.exma_option : R.id.more_option_listView);
        for (char c : options.toCharArray()) {
            list.performItemClick(list.getChildAt(c - 'A'), c - 'A', c - 'A');
            AppDriver.idle();
        }
        if (AppDriver.shows(R.id.linear_layout)) {
            AppDriver.click(R.id.linear_layout); // the one-time multiple-choice hint
        }
        if (!single || options.isEmpty()) {
            swipe();
        }
    }

    /** Swipes the pager to its next page, letting its scroll settle before and after. */
    private static void swipe() {
        ViewPager p = AppDriver.find(R.id.viewPager);
        settle(p);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, action, p.getWidth() * (0.9f - Math.min(i, 10) * 0.08f),
                    p.getHeight() / 2f, 0);
            p.dispatchTouchEvent(e);
            e.recycle();
        }
        settle(p);
    }

    private static void settle(ViewPager p) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        p.computeScroll();
    }

    /**
     * Answers the paper's sections in order (each after its requirements page): the listed options per
     * question, text for a subjective one; the first question is looked at for this long first.
     */
    private static void answerPaper(long firstMs, String... answers) {
        int k = 0;
        for (PaperMiddleEntity m : StaticUtils.getPaperEntity().getPaperMiddleList()) {
            page(m.getTitle()).findViewById(R.id.TheNextStep).performClick();
            AppDriver.idle();
            for (QstMiddleEntity q : m.getQstMiddleList()) {
                pass(k == 0 ? firstMs : 0, () -> false);
                if (m.getType() == 6) {
                    ((TextView) page(q.getQstContent()).findViewById(R.id.zhuguan_editText)).setText(answers[k++]);
                    swipe();
                } else {
                    answer(q.getQstContent(), answers[k++], m.getType() == 1 || m.getType() == 3);
                }
            }
        }
    }

    /** Lets real time pass (the exam's Timer ticks in real seconds) until the condition holds, running the app. */
    private static void pass(long ms, BooleanSupplier until) {
        for (long end = System.currentTimeMillis() + ms; !until.getAsBoolean() && System.currentTimeMillis() < end; ) {
            AppDriver.idle();
            SystemClock.sleep(50);
        }
    }

    private static JSONArray submitted() {
        assertEquals(1, Backend.records.size());
        return Backend.records.get(0).getJSONArray("questionRecords");
    }

    /** 15 questions of the chapter, paused, resized, answered, sheet, graded result, 15 more. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void guestPracticeFromTheChapterToItsResult() {
        home();
        List<Entity_List_Exercise> qs = practice(0);
        assertEquals(15, qs.size());
        assertFalse(AppDriver.shows(R.id.display_edit));
        AppDriver.click(R.id.text_stop);
        assertTrue(AppDriver.screen().startsWith("共15题,已做0题,还有 | 15 | 题未做"));
        AppDriver.click(R.id.jiXu_ZuoTi);
        AppDriver.click(R.id.exam_title_setting);
        AppDriver.click(R.id.big_text);
        TextView first = page(qs.get(0).getQstContent()).findViewById(R.id.textView_context);
        assertEquals(2 * 16, first.getTextSize(), 0.1); // 16 scaled pixels on this xhdpi screen
        AppDriver.click(R.id.exam_title_setting);
        AppDriver.click(R.id.little_text);
        assertEquals(2 * 12, first.getTextSize(), 0.1);

        // every third answer wrong: a wrong option, or one right option of a multiple choice
        List<String> given = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            Entity_List_Exercise q = qs.get(i);
            String wrong = "ABCD".replaceAll("[" + q.getIsAsr() + "]", "");
            String options = i % 3 > 0 ? q.getIsAsr() : wrong.isEmpty() ? "A" : wrong.substring(0, 1);
            given.add(String.join(",", options.split("")));
            if (i == 14) {
                AppDriver.click(R.id.answer_sheet);
                AppDriver.follow();
                AppDriver.waitText("已做14题");
                assertTrue(AppDriver.screen().contains("未做1题"));
                AppDriver.clickItem(R.id.gridView, 14);
                AppDriver.follow();
            }
            answer(q.getQstContent(), options, q.getQstType() == 1 || q.getQstType() == 3);
        }
        AppDriver.follow();
        assertTrue(AppDriver.screen().contains("已完成全部试题 | 已做15题 | 未做0题"));
        AppDriver.click(R.id.continue_Layout);
        AppDriver.waitServed("/webapp/exam/addpaper/nologin");
        assertTrue(AppDriver.follow() instanceof Activity_FinishAnswer);
        AppDriver.waitText("做对:10题 | 做错:5题 | 正确率:66%");
        assertTrue(AppDriver.screen().contains("本次练习共【15】道试题"));
        assertTrue(AppDriver.screen().contains("第一章 总论 | 共15题,做对10题,正确率66%"));
        JSONArray records = submitted();
        for (int i = 0; i < 15; i++) {
            assertEquals(qs.get(i).getId(), records.getJSONObject(i).getIntValue("qstId"));
            assertEquals(given.get(i), records.getJSONObject(i).getString("userAnswer"));
            assertEquals(i % 3 > 0 ? 0 : 1, records.getJSONObject(i).getIntValue("status"));
        }

        Backend.served.clear();
        AppDriver.click("再来15题");
        assertEquals(11, AppDriver.follow().getIntent().getIntExtra("catalogId", 0));
        AppDriver.waitServed("/webapp/exam/getRandomPaperByCatalog");
        AppDriver.waitText("/15");
        AppDriver.back(); // leaves the exam, its clock stopped
        assertTrue(AppDriver.top().isFinishing());
    }

    /** Logged in: a chapter with two questions serves those; the report comes from viewreport. */
    @Test
    public void loggedInPracticeIsStoredAndReportedForTheUser() {
        home();
        logIn();
        List<Entity_List_Exercise> qs = practice(1);
        assertEquals(2, qs.size());
        for (Entity_List_Exercise q : qs) {
            answer(q.getQstContent(), q.getIsAsr(), q.getQstType() == 1 || q.getQstType() == 3);
        }
        AppDriver.follow();
        AppDriver.click(R.id.continue_Layout);
        AppDriver.waitServed("/webapp/exam/addpaper");
        AppDriver.follow();
        AppDriver.waitText("本次练习共【2】道试题 | 正确率:100% | 做对:2题 | 做错:0题");
        assertEquals(1, Backend.records.get(0).getIntValue("cusId"));
        assertEquals(2, submitted().size());
    }

    /** Logged in: every section type, options toggled, a subjective answer; scored report; share. */
    @Test
    public void loggedInPaperWithEverySectionTypeToItsScoreAndShare() {
        home();
        logIn();
        paper();
        assertTrue(AppDriver.screen().contains("五. 简答题"));
        answerPaper(0, "A", "B", "ACDD", "A", "ABD", "账户有结构");
        assertEquals("[A, B, A,C, A, A,B,D, 账户有结构]", StaticUtils.getPaperAnswer().toString());
        AppDriver.follow();
        AppDriver.click(R.id.continue_Layout);
        AppDriver.waitServed("/webapp/exam/addpaper");
        AppDriver.follow();
        AppDriver.waitText("总分:22 | 得分 10 分 | 本次模拟考试成绩 | 正确率:66% | 平均分:10分 | 排行:1/1");
        JSONObject record = Backend.records.get(0);
        assertEquals("[1,6,2]", "[" + record.get("cusId") + "," + record.get("epId") + "," + record.get("type") + "]");
        StringBuilder types = new StringBuilder();
        for (Object o : submitted()) {
            JSONObject r = (JSONObject) o;
            types.append(r.get("qstType")).append(r.get("status")).append(r.get("score")).append(' ');
        }
        assertEquals("102 112 203 301 504 6110 ", types.toString());

        AppDriver.click(R.id.exam_title_setting);
        AppDriver.clickItem(R.id.share_gridView, 3);
        assertTrue(ShadowLog.getLogsForTag("aaa").stream().anyMatch(l -> l.msg.equals("3333333")));

        // a better second attempt: ranked among both, with their average
        AppDriver.click("返回试卷列表");
        AppDriver.follow();
        Backend.served.clear();
        AppDriver.click(R.id.do_question);
        AppDriver.follow();
        AppDriver.waitServed("/webapp/exam/toPaperQuestion");
        answerPaper(0, "A", "A", "AC", "A", "ABD", "略");
        AppDriver.follow();
        AppDriver.click(R.id.continue_Layout);
        AppDriver.waitServed("/webapp/exam/addpaper");
        AppDriver.follow();
        AppDriver.waitText("排行:1/2");
        assertTrue(AppDriver.screen().contains("得分 12 分 | 本次模拟考试成绩 | 正确率:83% | 平均分:11分"));
    }

    /** Time up submits what was answered, once, though an earlier opening of the paper was left by its back arrow. */
    @Test
    public void countdownSubmitsTheGuestPaperOnce() {
        Backend.find("papers", "id", 6).put("replyTime", 1);
        home();
        paper();
        AppDriver.click(R.id.back_exam);
        AppDriver.follow();
        long opened = System.currentTimeMillis();
        paper();
        answerPaper(3_000, "A", "B", "", "A", "ABD", "账户有结构");
        AppDriver.follow();
        assertTrue(AppDriver.screen().contains("未做1题"));
        AppDriver.click(R.id.continue_Layout);
        AppDriver.follow();

        // past this opening's minute, and no other submit (the first opening started earlier)
        pass(opened + 65_000 - System.currentTimeMillis(), () -> Backend.records.size() > 1);
        AppDriver.waitServed("/webapp/exam/addpaper/nologin");
        assertTrue(AppDriver.follow() instanceof Activity_FinishAnswer);
        AppDriver.waitText("总分:22 | 得分 7 分");
        assertTrue(AppDriver.screen().contains("正确率:50%"));
        JSONArray records = submitted();
        assertEquals("账户有结构", records.getJSONObject(5).getString("userAnswer"));
        assertEquals("", records.getJSONObject(2).getString("userAnswer"));
        assertTrue(records.getJSONObject(0).getIntValue("useTime") >= 2); // its page's time, not its header's
    }

    /** A practice and a paper re-created (a rotation, a process restore) show the pages they fetch anew. */
    @Test
    public void practiceAndPaperPagesComeBackWhenRecreated() {
        home();
        practice(0);
        Backend.served.clear();
        AppDriver.recreate();
        AppDriver.waitServed("/webapp/exam/getRandomPaperByCatalog");
        List<Entity_List_Exercise> qs = StaticUtils.getQuestionResult().getQueryQuestionList(); // its new ones
        for (int i = 0; i < qs.size(); i++) {
            Entity_List_Exercise q = qs.get(i);
            View page = page(q.getQstContent());
            AdapterView<?> options = page.findViewById(q.getQstType() == 1 || q.getQstType() == 3 ? R.id.exma_option
                    : R.id.more_option_listView);
            assertEquals((i + 1) + "/15 " + q.getOptions().size(), text(page, R.id.single_topic)
                    + text(page, R.id.total_topic) + " " + options.getCount());
        }
        AppDriver.back();
        AppDriver.follow();

        paper();
        Backend.served.clear();
        AppDriver.recreate();
        AppDriver.waitServed("/webapp/exam/toPaperQuestion");
        int k = 0;
        for (PaperMiddleEntity m : StaticUtils.getPaperEntity().getPaperMiddleList()) {
            assertTrue(text(page(m.getTitle()), R.id.textView_context).endsWith(". " + m.getName()));
            for (QstMiddleEntity q : m.getQstMiddleList()) {
                View page = page(q.getQstContent());
                assertEquals(++k + "/6", text(page, R.id.single_topic) + text(page, R.id.total_topic));
            }
        }
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * The screen nothing starts opens; for the stored user a tap selects one option, the favourite
     * reaches favoriteqst, is removed and made again ("already" on a repeat), and two comments go out each
     * with its own text.
     */
    @Test
    public void favouriteAndCommentFromTheBeginExamScreenForTheStoredUser() {
        AppDriver.prefs("userId").edit().putInt("user_id", 1).commit();
        Backend.data.getJSONArray("questions").add(new JSONObject().fluentPut("id", 1227855)); // the screen's question
        AppDriver.start(Activity_BeginExam.class, null);
        AppDriver.clickItem(R.id.exma_option, 1);
        AdapterView<?> options = AppDriver.find(R.id.exma_option);
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView option = options.getChildAt(i).findViewById(R.id.option_text);
            assertEquals(i == 1 ? R.drawable.radio_b : R.drawable.radio_a,
                    option.getBackground() == null ? 0 : shadowOf(option.getBackground()).getCreatedFromResId());
        }
        AppDriver.click("收藏本题");
        AppDriver.waitText("收藏成功");
        assertEquals("[1:1227855]", Backend.favourites.toString());
        AppDriver.click("取消收藏");
        AppDriver.waitText("收藏本题");
        assertTrue(Backend.favourites.isEmpty());
        AppDriver.click("收藏本题");
        AppDriver.waitText("收藏成功");
        AppDriver.back();
        AppDriver.start(Activity_BeginExam.class, null);
        AppDriver.click("收藏本题");
        AppDriver.waitText("改试题已经收藏过了");

        int before = Backend.comments.size();
        for (String text : new String[] {"一", "二"}) {
            AppDriver.click(R.id.text_msg_input);
            ((TextView) AppDriver.find(R.id.combat_edit_text)).setText(text);
            AppDriver.click(R.id.combat_go_comment);
            AppDriver.waitFor("the comment", () -> AppDriver.dialog() != null); // the prompt after "评论成功!"
            AppDriver.dialog().cancel();
        }
        assertEquals(before + 2, Backend.comments.size());
        for (int i = 0; i < 2; i++) {
            JSONObject c = Backend.comments.get(before + i);
            assertEquals("1 1227855 " + (i == 0 ? "一" : "二"),
                    c.get("userId") + " " + c.get("questionId") + " " + c.get("content"));
        }
    }
}

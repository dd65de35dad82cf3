/*
 * Drives the app from launch through a submitted attempt into its analysis, the wrong-answer book
 * and the comment screens, checking what they show and what reached Backend. Each test gets
 * AppDriver.reset before it and AppDriver.close after it. launch seeds preferences and clears
 * Backend.served before starting, so later waits on served paths count only this run's requests.
 * answerAndSubmit walks the pager answering each page and waits for Activity_FinishAnswer's
 * report; analysis then opens Activity_LookPaser, and page, text and color read views from
 * whichever pager page is current, so they only work once a pager is on screen.
 */
package com.example.examinationapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.examination.R;
import com.example.examinationapp.activity.Activity_FinishAnswer;
import com.example.examinationapp.activity.Activity_Login;
import com.example.examinationapp.activity.Activity_LookComment;
import com.example.examinationapp.activity.Activity_LookPaser;
import com.example.examinationapp.activity.Activity_PersonalCenter;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.Backend;

/** Analysis, wrong-answer review and comments, run from the launcher through submitted attempts. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    @Before
    public void setUp() {
        AppDriver.reset();
    }

    @After
    public void tearDown() {
        AppDriver.close();
    }

    /** A later run on subject 203, as the seed user (1) or as a guest; back on the course home. */
    private static void launch(boolean loggedIn) {
        // Together these keys mark the first run as done, keep the rating prompt off and select
        // subject 203; user_id 0 is the value the guest tests use, 1 the seeded user.
        AppDriver.prefs("fistLogin").edit().putBoolean("b", true).commit();
        AppDriver.prefs("isping").edit().putBoolean("isping", false).commit();
        AppDriver.prefs("subjectId").edit().putInt("subId", 203).commit();
        AppDriver.prefs("userId").edit().putInt("user_id", loggedIn ? 1 : 0).commit();
        // Cleared before launching because several tests launch twice; otherwise waitServed below
        // could be satisfied by the previous run's request.
        Backend.served.clear();
        AppDriver.launch();
        AppDriver.waitServed("/webapp/exam/questionindex");
    }

    /**
     * Answers option A on every page (a text on the subjective one, where it stays the given seconds), hands the
     * sheet in and opens the result.
     */
    private static void answerAndSubmit(int seconds) {
        ViewPager pager = AppDriver.find(R.id.viewPager);
        // Only pages 0 to count-2 are answered; the final page is never worked on here. at is
        // re-read from the pager after each pass, so if the app turns the page itself after an
        // answer, the loop continues from that page instead of turning again.
        for (int at = 0; at < pager.getAdapter().getCount() - 1; at = pager.getCurrentItem()) {
            AdapterView<?> options = page().findViewById(R.id.exma_option);
            // A page lists its options in one of these two lists; whichever is present gets a
            // click on its first row, which is option A.
            options = options != null ? options : page().findViewById(R.id.more_option_listView);
            if (options != null) {
                options.performItemClick(options.getChildAt(0), 0, 0);
            } else if (page().findViewById(R.id.zhuguan_editText) != null) {
                ((EditText) page().findViewById(R.id.zhuguan_editText)).setText("账户有结构");
                // For seconds = 3 the loop waits 3300 ms of wall-clock time; the extra 300 ms lets
                // the page's timer pass the full count, which the guest test's "3 seconds or more"
                // pattern relies on. With seconds = 0 only the 300 ms is waited.
                long end = System.currentTimeMillis() + seconds * 1000 + 300;
                AppDriver.waitFor("the clock", () -> System.currentTimeMillis() > end);
            }
            AppDriver.idle();
            // Turns the page only when the answer did not move it, so an auto-advancing page is
            // not skipped.
            if (pager.getCurrentItem() == at) {
                turnTo(at + 1);
            }
        }
        AppDriver.follow();
        // The sheet is handed in only after the loop has left the last answered page.
        AppDriver.click(R.id.continue_Layout);
        AppDriver.waitFor("the result", () -> AppDriver.follow() instanceof Activity_FinishAnswer);
        // Waiting for "正确率" ensures the report has loaded and no request is still busy before the
        // caller opens the analysis.
        AppDriver.waitFor("the report", () -> !AppDriver.busy() && AppDriver.screen().contains("正确率"));
    }

    /** Opens the analysis from the result (the button, or a grid cell) and waits for its pages. */
    private static void analysis(int cell) {
        // A negative cell selects the look_parser button; otherwise it is a grid index, so
        // analysis(2) opens at the third question, which the first test checks as "3/6".
        if (cell < 0) {
            AppDriver.click(R.id.look_parser);
        } else {
            AppDriver.clickItem(R.id.gridView, cell);
        }
        assertTrue(AppDriver.follow() instanceof Activity_LookPaser);
        // page() returns null until the pager has an adapter and the current fragment has a view,
        // so the wait covers both the request and the layout.
        AppDriver.waitFor("the analysis", () -> !AppDriver.busy() && page() != null);
    }

    /** The view of the pager's current page. */
    private static View page() {
        ViewPager pager = AppDriver.find(R.id.viewPager);
        FragmentPagerAdapter a = (FragmentPagerAdapter) pager.getAdapter();
        // A null adapter means the pages are not loaded yet; returning null lets analysis keep
        // waiting instead of failing.
        return a == null ? null : a.getItem(pager.getCurrentItem()).getView();
    }

    private static String text(int id) {
        return ((TextView) page().findViewById(id)).getText().toString();
    }

    private static int color(int id) {
        return ((TextView) page().findViewById(id)).getCurrentTextColor();
    }

    private static int res(int color) {
        // Resolves a colour resource to the same int form that getCurrentTextColor returns, so the
        // two can be compared with assertEquals.
        return RuntimeEnvironment.getApplication().getResources().getColor(color);
    }

    private static void turnTo(int page) {
        ((ViewPager) AppDriver.find(R.id.viewPager)).setCurrentItem(page);
        // Idling lets the page change and any work it triggers finish before the new page is read.
        AppDriver.idle();
    }

    /** Types into the comment dialog that the button opens and sends it. */
    private static void comment(int button, String text) {
        AppDriver.click(button);
        ((EditText) AppDriver.find(R.id.combat_edit_text)).setText(text);
        AppDriver.click(R.id.combat_go_comment);
        // Returns only once the comment request has been served, so callers can inspect
        // Backend.comments right after.
        AppDriver.waitServed("/webapp/exam/assessQuestion");
    }

    /** A paper's analysis shows the server's grading, also opened from history. */
    @Test
    public void paperAnalysisShowsTheServersGradingAlsoFromHistory() {
        // Option D of question 106 becomes an image tag, so the test can check below that the
        // fourth row renders it in a WebView and that no raw markup appears in the screen text.
        Backend.find("questions", "id", 106).getJSONArray("options").getJSONObject(3)
                .put("optContent", "<img src=\"/img/d.png\"/>");
        launch(true);
        ExamTest.paper();
        answerAndSubmit(0);
        analysis(2);
        // The two views are joined, so question 3 of 6 reads "3/6".
        assertEquals("3/6", text(R.id.single_topic) + text(R.id.total_topic));
        assertEquals("AC", text(R.id.right_answer));
        assertEquals("A", text(R.id.your_answer));
        // Option A alone, against the answer AC, is graded wrong and therefore red.
        assertEquals(res(R.color.color_red), color(R.id.your_answer));
        assertTrue(text(R.id.user_message).startsWith("回答错误,用时"));
        assertEquals("会计要素:", text(R.id.inspect_text));
        assertEquals("短期借款是负债，实收资本是所有者权益。", text(R.id.resolve_text));
        turnTo(3);
        // Page 3 (the fourth question) was answered right, so the same view is blue.
        assertEquals(res(R.color.color_cambridge_blue), color(R.id.your_answer));
        assertTrue(text(R.id.user_message).startsWith("回答正确,用时"));
        turnTo(0);
        ListView options = page().findViewById(R.id.exma_option);
        // Row 3 is option D, the one given image markup at the start.
        assertTrue(options.getChildAt(3).findViewById(R.id.content_text) instanceof WebView);
        assertFalse(AppDriver.screen().contains("<img"));
        // re-created on the subjective page (a rotation, a process restore): the pages come back from their arguments
        turnTo(5);
        Backend.served.clear();
        // Served paths were cleared just before, so the wait below sees the parsing request made
        // by the re-created activity, not the first one.
        AppDriver.recreate();
        AppDriver.waitServed("/webapp/exam/parsing");
        // The expected strings join the visible texts with " | ", in screen order.
        assertTrue(AppDriver.screen().contains("5 | /6 | 下列属于流动资产的有（  ）。"));
        assertTrue(AppDriver.screen().contains(" | ABD | A | 回答错误,用时"));
        assertTrue(AppDriver.screen().contains("6 | /6 | 简述会计科目与账户的区别。 | 账户有结构 | 已作答,用时"));

        // a new attempt, left at once, then the first one from the personal centre's history
        launch(true);
        ExamTest.paper();
        // back_exam leaves the fresh attempt unanswered, so the history's first row still holds
        // the earlier submitted attempt.
        AppDriver.click(R.id.back_exam);
        AppDriver.follow();
        AppDriver.click(R.id.left_userIcon);
        // The left icon opens a popup window; its imageheand view is what leads to the personal
        // centre.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.imageheand).performClick();
        assertTrue(AppDriver.follow() instanceof Activity_PersonalCenter);
        AppDriver.click(R.id.history_layout);
        AppDriver.follow();
        // Waits for the second toPaperRecord request since the last launch, with nothing busy,
        // before the history rows are read.
        AppDriver.waitFor("the history", () -> !AppDriver.busy()
                && Collections.frequency(Backend.served, "/webapp/exam/toPaperRecord") == 2);
        AppDriver.clickItem(R.id.history_paper, 0);
        AppDriver.follow();
        AppDriver.waitFor("the report", () -> !AppDriver.busy() && AppDriver.screen().contains("正确率"));
        // Cell 0 opens the analysis on question 1, hence "1/6" below.
        analysis(0);
        assertEquals("1/6", text(R.id.single_topic) + text(R.id.total_topic));
        assertEquals("A", text(R.id.your_answer));
        turnTo(5);
        assertEquals("6/6", text(R.id.single_topic) + text(R.id.total_topic));
        // The subjective answer typed during the first attempt is shown back from the history
        // record.
        assertEquals("账户有结构", text(R.id.zhuguan_textView));
    }

    /** A guest's analysis shows the local answers; logging in from it hands them in as that user. */
    @Test
    public void guestAnalysisLeadsThroughLoginToTheUsersResult() {
        launch(false);
        ExamTest.paper();
        // Three seconds are spent on the subjective page, which the anser_time pattern below
        // checks.
        answerAndSubmit(3);
        analysis(-1);
        // A guest's analysis uses the _nosingle views and NoLogin_error_text instead of the
        // logged-in views.
        assertEquals("A", text(R.id.right_answer_nosingle));
        assertEquals("A", text(R.id.your_answer_nosingle));
        assertEquals(res(R.color.color_cambridge_blue), color(R.id.your_answer_nosingle));
        assertTrue(text(R.id.NoLogin_error_text).startsWith("回答正确,用时"));
        turnTo(2);
        assertEquals(res(R.color.color_red), color(R.id.your_answer_nosingle));
        turnTo(5);
        String time = text(R.id.anser_time);
        // Accepts 3 to 9 or any two-digit count, for example "已作答,用时3秒"; the message is passed so
        // a failure shows the actual text.
        assertTrue(time, time.matches("已作答,用时([3-9]|\\d\\d)秒"));

        AppDriver.click(R.id.NoLogin_text);
        assertTrue(AppDriver.follow() instanceof Activity_Login);
        ((EditText) AppDriver.find(R.id.user_name)).setText("13800138000");
        ((EditText) AppDriver.find(R.id.user_passWord)).setText("123456");
        AppDriver.click(R.id.login_button);
        // The addpaper request is the local answers being handed in after the login.
        AppDriver.waitServed("/webapp/exam/addpaper");
        assertTrue(AppDriver.follow() instanceof Activity_FinishAnswer);
        AppDriver.waitText("得分 5 分");
        // The second stored record carries user 1, the account that just logged in.
        assertEquals(1, Backend.records.get(1).getIntValue("cusId"));
        analysis(-1);
        assertEquals("累计折旧是固定资产的备抵科目，属于资产类。", text(R.id.resolve_text));
        turnTo(5);
        // The time recorded as a guest is kept unchanged after the hand-in as the user.
        assertEquals(time, text(R.id.anser_time));
        assertEquals("会计科目只是名称，没有结构；账户有结构，可以记录增减变动及结果。", text(R.id.resolve_text));
    }

    /** After a practice, the wrong-answer book reviews the questions answered wrong. */
    @Test
    public void wrongAnswerBookReviewsAPracticesWrongAnswers() {
        launch(true);
        // A practice draws random questions, so the colour check below derives its expectation
        // from the shown right answer instead of fixing it.
        AppDriver.click(R.id.fast_do_course);
        AppDriver.follow();
        AppDriver.waitServed("/webapp/exam/getRandomPaperByCatalog");
        answerAndSubmit(0);
        analysis(-1);
        boolean right = text(R.id.right_answer).equals("A");
        assertEquals(res(right ? R.color.color_cambridge_blue : R.color.color_red), color(R.id.your_answer));

        launch(true);
        AppDriver.click(R.id.rightText);
        AppDriver.click(R.id.layout_years_three);
        AppDriver.waitFor("the chapters", () -> AppDriver.shows(R.id.paper_exam_layout));
        // This chain opens the chapter list of the wrong-answer book and then the first chapter's
        // review.
        AppDriver.click(R.id.paper_exam_layout);
        AppDriver.waitServed("/webapp/exam/getRandomQuestion");
        assertTrue(AppDriver.follow() instanceof Activity_LookPaser);
        assertEquals("第一章 总论", text(R.id.textView_context));
        assertEquals("A", text(R.id.your_answer));
        // Every answer was A, so a question listed here must have a different right answer.
        assertNotEquals("A", text(R.id.right_answer));
        assertTrue(text(R.id.user_message).startsWith("回答错误,用时"));
        assertFalse(text(R.id.resolve_text).isEmpty());
        assertTrue(AppDriver.screen().contains("评论数("));
    }

    /** A comment sent from the analysis is stored for the question and raises that page's count. */
    @Test
    public void commentFromTheAnalysisRaisesTheCount() {
        launch(true);
        ExamTest.paper();
        answerAndSubmit(0);
        analysis(-1);
        // Question 106, on the first page, starts with no comments.
        assertEquals("评论数(0)", ((TextView) AppDriver.find(R.id.comment_btn)).getText().toString());
        AppDriver.click(R.id.text_msg_input);
        // Sending with the text empty only raises a toast and posts nothing.
        AppDriver.click(R.id.combat_go_comment);
        assertEquals("写点什么吧...", AppDriver.toast());
        comment(R.id.text_msg_input, "记住备抵科目");
        AppDriver.waitText("提交成功，您的评论已经发表啦！");
        JSONObject c = Backend.comments.get(Backend.comments.size() - 1);
        assertEquals("记住备抵科目", c.getString("content"));
        // The comment is stored against the question of the page it was written from.
        assertEquals(106, c.getIntValue("questionId"));
        assertEquals(1, c.getIntValue("userId"));
        AppDriver.dialog().dismiss();
        assertEquals("评论数(1)", ((TextView) AppDriver.find(R.id.comment_btn)).getText().toString());
        // The count is checked per page: turning to page 1 still shows 1, page 2 shows 0.
        turnTo(1);
        assertEquals("评论数(1)", ((TextView) AppDriver.find(R.id.comment_btn)).getText().toString());
        turnTo(2);
        assertEquals("评论数(0)", ((TextView) AppDriver.find(R.id.comment_btn)).getText().toString());
    }

    /**
     * Comments come ten a page, newest first; one vote per user and question; guests are asked
     * to log in; a failed load says so.
     */
    @Test
    public void commentsPageByTenTakeOneVoteAndAskGuestsToLogIn() {
        // Twenty-one comments on question 106 fill pages of ten as 10, 10 and 1.
        for (int i = 1; i <= 21; i++) {
            JSONObject c = new JSONObject();
            c.put("userId", 1);
            c.put("questionId", 106);
            c.put("content", "第" + i + "条");
            // createTime increases with i, so "第21条" is the newest and "第1条" the oldest.
            c.put("createTime", "2015-06-01 12:" + (10 + i));
            Backend.comments.add(c);
        }
        launch(true);
        ExamTest.paper();
        answerAndSubmit(0);
        analysis(-1);
        // the comments' host down: the load's failure is told, its spinner closes, the vote icons do nothing
        Backend.broken.put("/webapp/exam/queryQuestionAssessList", r -> null);
        AppDriver.click(R.id.comment_btn);
        assertTrue(AppDriver.follow() instanceof Activity_LookComment);
        AppDriver.waitText("发生错误请求，请退出后重试！");
        assertFalse(AppDriver.busy());
        AppDriver.click(R.id.image_top);
        AppDriver.click(R.id.image_botton);
        // With no list loaded, neither vote icon sends a pointPraise request.
        assertFalse(Backend.served.contains("/webapp/exam/pointPraise"));
        AppDriver.back();
        AppDriver.follow();
        Backend.broken.clear();
        // Both are cleared so the next open waits for a fresh list request.
        Backend.served.clear();

        AppDriver.click(R.id.comment_btn);
        assertTrue(AppDriver.follow() instanceof Activity_LookComment);
        AppDriver.waitServed("/webapp/exam/queryQuestionAssessList");
        ListView list = AppDriver.find(R.id.list_comment);
        // The list has one row beyond the comments, so getCount() - 1 is the number of comments,
        // ten on the first page.
        assertEquals(10, list.getCount() - 1);
        // Row 10 is that extra last row; scrolling to it shows the load-more view.
        list.setSelection(10);
        AppDriver.idle();
        assertTrue(AppDriver.shows(R.id.display_addmore));
        // a second tap while page 2 loads neither loads it again nor skips page 3
        View more = (View) AppDriver.find(R.id.display_addmore).getParent();
        more.performClick();
        more.performClick();
        // The second tap while page 2 loads is checked here: the count reaches exactly 20, not 30.
        AppDriver.waitFor("page 2", () -> list.getCount() - 1 == 20);
        more.performClick();
        AppDriver.waitFor("page 3", () -> list.getCount() - 1 == 21);
        list.setSelection(21);
        AppDriver.idle();
        // After three pages the oldest comment sits last, before the screen's two buttons.
        assertTrue(AppDriver.screen().endsWith("第2条 | 考生小王 | 2015-06-01 12:11 | 第1条 | 写评论 | 返回"));
        // a comment posted after paging: the list starts again from page 1, the new comment on top
        comment(R.id.input_comment, "新评论");
        AppDriver.waitFor("the new list", () -> !AppDriver.busy() && AppDriver.screen().contains("新评论"));
        // Posting reloads from page 1, so only ten rows remain even though three pages were shown.
        assertEquals(10, list.getCount() - 1);
        assertTrue(AppDriver.screen().matches(".*考生小王 \\| \\d.* \\| 新评论 \\| 考生小王 \\| 2015-06-01 12:31 \\| 第21条.*"));
        AppDriver.back();
        AppDriver.follow();
        assertEquals("评论数(10)", ((TextView) AppDriver.find(R.id.comment_btn)).getText().toString());

        AppDriver.click(R.id.comment_btn);
        AppDriver.follow();
        AppDriver.waitFor("the list", () -> !AppDriver.busy() && AppDriver.screen().contains("新评论"));
        AppDriver.click(R.id.image_top);
        AppDriver.waitServed("/webapp/exam/pointPraise");
        assertEquals("点赞成功", AppDriver.toast());
        AppDriver.click(R.id.image_botton);
        // Voting down after voting up sends no second request: one vote per user and question.
        assertEquals(1, Collections.frequency(Backend.served, "/webapp/exam/pointPraise"));
        assertEquals("1", ((TextView) AppDriver.find(R.id.top_population)).getText().toString());
        assertEquals("0", ((TextView) AppDriver.find(R.id.below_population)).getText().toString());

        AppDriver.prefs("userId").edit().putInt("user_id", 0).commit();
        // The same intent is restarted with user_id set to 0, so the list is shown to a guest.
        AppDriver.start(Activity_LookComment.class, AppDriver.top().getIntent());
        AppDriver.waitFor("the list", () -> !AppDriver.busy() && AppDriver.screen().contains("新评论"));
        assertEquals("1", ((TextView) AppDriver.find(R.id.top_population)).getText().toString());
        AppDriver.click(R.id.image_botton);
        AppDriver.waitText("您未登录，是否登录！");
        AppDriver.click("确定");
        assertTrue(AppDriver.follow() instanceof Activity_Login);
        // The guest's tap led only to the login prompt and no vote was stored.
        assertEquals(1, Backend.votes.size());
    }
}

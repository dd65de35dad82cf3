package com.example.examinationapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.examination.R;
import com.example.examinationapp.activity.Activity_Agreement_Statement;
import com.example.examinationapp.activity.Activity_Course_Layout;
import com.example.examinationapp.activity.Activity_Feedback;
import com.example.examinationapp.activity.Activity_Forget_Password;
import com.example.examinationapp.activity.Activity_Login;
import com.example.examinationapp.activity.Activity_Mine_Info;
import com.example.examinationapp.activity.Activity_PersonalCenter;
import com.example.examinationapp.activity.Activity_PersonalCenterSetting;
import com.example.examinationapp.activity.Activity_Register;
import com.example.examinationapp.activity.Activity_Set_pass;
import com.example.examinationapp.activity.Activity_Setting;
import com.example.examinationapp.activity.Activity_TestRequirements;
import com.example.examinationapp.activity.Activity_Verification_Code;
import com.example.examinationapp.activity.UpdateEditionActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.Backend;

/** Account and personal centre, run from the launcher against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static final String NEW = "13900139000";

    @Before
    public void setUp() {
        AppDriver.reset();
    }

    @After
    public void tearDown() {
        AppDriver.close();
    }

    /**
     * A later run on subject 203; the avatar of the logged-out course home offers the login dialog.
     * Returns the guest's main tabs screen.
     */
    private static Activity openLogin() {
        AppDriver.prefs("fistLogin").edit().putBoolean("b", true).commit();
        AppDriver.prefs("subjectId").edit().putInt("subId", 203).commit();
        AppDriver.prefs("course").edit().putBoolean("course", true).commit();
        AppDriver.prefs("isping").edit().putBoolean("isping", false).commit();
        Activity tabs = AppDriver.launch();
        AppDriver.click(R.id.left_userIcon);
        AppDriver.click(R.id.dialogbtn_logion);
        assertTrue(AppDriver.follow() instanceof Activity_Login);
        AppDriver.waitText("会计从业资格题库");
        return tabs;
    }

    /** Types the account and password on the login screen and taps login; returns what follows. */
    private static Activity logIn(String mobile, String password) {
        type(R.id.user_name, mobile);
        type(R.id.user_passWord, password);
        AppDriver.click(R.id.login_button);
        return next();
    }

    /** Logs the seed user in from the launcher, opens the side panel and taps the avatar. */
    private static Activity personalCentre() {
        openLogin();
        logIn("13800138000", "123456");
        AppDriver.waitFor("the avatar", () -> Backend.served.contains("/img/avatar1.png")
                && Activity_Course_Layout.getBitmap() != null);
        return openCentre();
    }

    /** Opens the side panel from the course home's avatar and taps the avatar in it. */
    private static Activity openCentre() {
        AppDriver.click(R.id.left_userIcon);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.imageheand).performClick();
        return AppDriver.follow();
    }

    private static void type(int id, String text) {
        ((TextView) AppDriver.find(id)).setText(text);
    }

    private static String text(int id) {
        return ((TextView) AppDriver.find(id)).getText().toString();
    }

    /** Waits until the app leaves the top screen (a reply came), then goes where it went. */
    private static Activity next() {
        Activity from = AppDriver.top();
        AppDriver.waitFor("the next screen", () -> from.isFinishing()
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return AppDriver.follow();
    }

    /** The code in the last SMS the gateway got for this number, as the user reads it. */
    private static String smsCode(String mobile) {
        Matcher m = Pattern.compile("验证码(\\d+),").matcher(Backend.sms.get(mobile));
        assertTrue(m.find());
        return m.group(1);
    }

    /** Empty fields and a bad number are refused on the phone, a wrong password by the server. */
    @Test
    public void loginChecksFieldsThenTheServerPassword() {
        Activity guest = openLogin();
        AppDriver.click(R.id.login_button);
        assertEquals("账号或密码不能为空！", AppDriver.toast());
        type(R.id.user_name, "12345678901");
        type(R.id.user_passWord, "123456");
        AppDriver.click(R.id.login_button);
        assertEquals("请填写正确的手机号！", AppDriver.toast());
        type(R.id.user_name, "13800138000");
        type(R.id.user_passWord, "654321");
        AppDriver.click(R.id.login_button);
        AppDriver.waitServed("/webapp/exam/applogin");
        assertEquals("用户密码不正确", AppDriver.toast());
        assertEquals("", text(R.id.user_passWord));
        Activity tabs = logIn("13800138000", "123456");
        assertTrue(tabs instanceof Activity_Tab_main);
        assertTrue(guest.isFinishing()); // the new tabs replace the guest's
        assertEquals(203, tabs.getIntent().getIntExtra("subjectId", 0));
        assertEquals(1, AppDriver.prefs("userId").getInt("user_id", 0));
        assertEquals("考生小王", AppDriver.prefs("userName").getString("user_name", ""));
        assertFalse(Backend.queries.toString().contains("userPassword")); // passwords go in the POST body
    }

    /** A new number gets its code by SMS, passes the check, sets a password and logs in with it. */
    @Test
    public void registrationThroughTheSmsCodeEndsInALogin() {
        openLogin();
        AppDriver.click(R.id.register);
        assertTrue(AppDriver.follow() instanceof Activity_Register);
        AppDriver.click(R.id.user_agreement);
        assertTrue(AppDriver.follow() instanceof Activity_Agreement_Statement);
        AppDriver.waitText("协议说明");
        AppDriver.click(R.id.selectCourse_back);
        assertTrue(AppDriver.follow() instanceof Activity_Register);
        type(R.id.register_phone, NEW);
        ((CheckBox) AppDriver.find(R.id.register_checkBox)).setChecked(true);
        AppDriver.click(R.id.next_step);
        assertTrue(next() instanceof Activity_Verification_Code);
        AppDriver.waitText("验证码发送成功,请注意查收");
        assertEquals("我们已向您的手机" + NEW + "发送了验证码短信", text(R.id.send_verification_code));
        assertTrue(text(R.id.text_time).matches("重新发送 \\(5\\dS\\)"));
        type(R.id.testing_code, smsCode(NEW));
        AppDriver.click(R.id.next_step);
        assertTrue(next() instanceof Activity_Set_pass);
        assertEquals("设置密码", text(R.id.selectCourse_title));
        type(R.id.send_userPass_one, "abc123");
        type(R.id.send_userPass_two, "abc123");
        AppDriver.click(R.id.confirm_button);
        assertTrue(next() instanceof Activity_Login);
        assertEquals(NEW, text(R.id.user_name));
        assertEquals("abc123", text(R.id.user_passWord));
        AppDriver.click(R.id.login_button);
        assertTrue(next() instanceof Activity_Tab_main);
        assertEquals(Backend.users.get(NEW).getIntValue("id"), AppDriver.prefs("userId").getInt("user_id", 0));
        assertFalse(Backend.queries.toString().contains("userPassword"));
    }

    /** A registered number resets its password through the code; the old one is then refused. */
    @Test
    public void resetPasswordReplacesTheOldOne() {
        openLogin();
        AppDriver.click(R.id.forget_password);
        assertTrue(AppDriver.follow() instanceof Activity_Forget_Password);
        type(R.id.phone_code, "13800138000");
        AppDriver.click(R.id.text_time);
        AppDriver.waitText("验证码发送成功,请注意查收");
        AppDriver.waitFor("the countdown", () -> text(R.id.text_time).startsWith("重新发送 ("));
        type(R.id.note_code, smsCode("13800138000"));
        AppDriver.click(R.id.next_step);
        assertTrue(next() instanceof Activity_Set_pass);
        assertEquals("忘记密码", text(R.id.selectCourse_title));
        type(R.id.send_userPass_one, "newpass1");
        type(R.id.send_userPass_two, "newpass1");
        AppDriver.click(R.id.confirm_button);
        assertTrue(next() instanceof Activity_Login);
        assertEquals("密码修改成功", AppDriver.toast());
        AppDriver.waitText("会计从业资格题库");
        type(R.id.user_name, "13800138000");
        type(R.id.user_passWord, "123456");
        AppDriver.click(R.id.login_button);
        AppDriver.waitServed("/webapp/exam/applogin");
        assertEquals("用户密码不正确", AppDriver.toast());
        assertTrue(logIn("13800138000", "newpass1") instanceof Activity_Tab_main);
        assertFalse(Backend.queries.toString().contains("userPassword"));
    }

    /** The register screen's checks, a registered number, an empty or wrong code, a resend, bad passwords. */
    @Test
    public void registrationRefusesBadInput() {
        openLogin();
        AppDriver.click(R.id.register);
        AppDriver.follow();
        AppDriver.click(R.id.next_step);
        assertEquals("手机号不能为空", text(R.id.register_yes_no));
        type(R.id.register_phone, "1390013900");
        AppDriver.click(R.id.next_step);
        assertEquals("请输入正确的手机号", text(R.id.register_yes_no));
        type(R.id.register_phone, "13800138000");
        AppDriver.click(R.id.next_step);
        assertEquals("请同意用户协议", text(R.id.register_yes_no));
        ((CheckBox) AppDriver.find(R.id.register_checkBox)).setChecked(true);
        AppDriver.click(R.id.next_step);
        AppDriver.waitServed("/webapp/exam/appcode");
        assertEquals("该手机号已注册", text(R.id.register_yes_no));
        type(R.id.register_phone, NEW);
        AppDriver.click(R.id.next_step);
        next();
        AppDriver.waitText("验证码发送成功,请注意查收");
        String first = smsCode(NEW);
        AppDriver.click(R.id.next_step);
        assertEquals("请输入验证码", text(R.id.code_error));
        type(R.id.testing_code, first + "0");
        AppDriver.click(R.id.next_step);
        AppDriver.waitServed("/webapp/exam/appcheckcode");
        assertEquals("验证码不正确", text(R.id.code_error));
        // the label the 60 s countdown ends on (a real minute is not waited for) makes it a resend link
        type(R.id.text_time, "重新发送");
        Backend.broken.put("/webapp/exam/appcode", r -> Backend.fail("失败")); // a message shorter than the code's prefix
        Backend.served.clear();
        AppDriver.click(R.id.text_time);
        AppDriver.waitServed("/webapp/exam/appcode");
        assertEquals("失败", AppDriver.toast());
        Backend.broken.clear();
        type(R.id.text_time, "重新发送");
        Backend.sms.clear();
        AppDriver.click(R.id.text_time);
        AppDriver.waitFor("the new SMS", () -> Backend.sms.containsKey(NEW));
        assertEquals("", text(R.id.code_error));
        type(R.id.testing_code, smsCode(NEW));
        AppDriver.click(R.id.next_step);
        next();
        type(R.id.send_userPass_one, "abc");
        AppDriver.click(R.id.confirm_button);
        assertEquals("确认密码与原密码不一致", text(R.id.userPass_message_two));
        type(R.id.send_userPass_two, "abc");
        AppDriver.click(R.id.confirm_button);
        AppDriver.waitServed("/webapp/exam/appregister");
        assertEquals(AppDriver.top().getString(R.string.string_passerror_one), text(R.id.userPass_message_one));
        type(R.id.send_userPass_one, "abc123");
        type(R.id.send_userPass_two, "abc124");
        Backend.served.clear();
        AppDriver.click(R.id.confirm_button);
        AppDriver.waitServed("/webapp/exam/appregister");
        assertEquals("确认密码与原密码不一致", AppDriver.toast());
        assertFalse(Backend.users.containsKey(NEW));
    }

    /** Password reset: an empty or unknown number, an empty or wrong code; no new password without a passed code. */
    @Test
    public void resetRefusesUnknownNumbersAndUncheckedPasswords() {
        openLogin();
        AppDriver.click(R.id.forget_password);
        AppDriver.follow();
        AppDriver.click(R.id.text_time);
        assertEquals("请输入手机号", text(R.id.phone_message));
        type(R.id.phone_code, NEW);
        AppDriver.click(R.id.text_time);
        AppDriver.waitServed("/webapp/exam/appfindpwd");
        assertEquals("该手机号未注册", text(R.id.phone_message));
        assertEquals("获取验证码", text(R.id.text_time));
        type(R.id.phone_code, "13800138000");
        AppDriver.click(R.id.next_step);
        assertEquals("请输入验证码", text(R.id.note_message));
        AppDriver.click(R.id.text_time);
        AppDriver.waitText("验证码发送成功,请注意查收");
        type(R.id.note_code, smsCode("13800138000") + "0");
        AppDriver.click(R.id.next_step);
        AppDriver.waitServed("/webapp/exam/appcheckcode");
        assertEquals("验证码不正确", text(R.id.note_message));

        // the code was never passed: the server refuses a new password for the number
        AppDriver.start(Activity_Set_pass.class, new Intent().putExtra("type", "forget").putExtra("phone", "13800138000"));
        type(R.id.send_userPass_one, "newpass1");
        type(R.id.send_userPass_two, "newpass1");
        AppDriver.click(R.id.confirm_button);
        AppDriver.waitServed("/webapp/exam/appupdatepwd");
        assertEquals("请先验证手机号", text(R.id.userPass_message_two));
        assertEquals("123456", Backend.users.get("13800138000").getString("password"));
    }

    /** The personal centre shows the user and opens history, the wrong-answer book, feedback, settings. */
    @Test
    public void personalCentreShowsTheUserAndOpensItsParts() {
        Backend.records.add(JSON.parseObject("{id:" + Backend.nextId() + ",cusId:1,subId:203,type:2,epId:5,"
                + "paperTitle:'2015年会计基础真题',createTime:'2015-06-11 10:00:00',questionRecords:[],"
                + "paperRecord:{userScore:8}}"));
        Activity centre = personalCentre();
        assertTrue(centre instanceof Activity_PersonalCenter);
        assertEquals("考生小王", text(R.id.your_name));
        assertTrue(Activity_Course_Layout.getBitmap().sameAs(
                ((BitmapDrawable) ((ImageView) AppDriver.find(R.id.your_photo)).getDrawable()).getBitmap()));
        AppDriver.click(R.id.feedback_layout);
        assertTrue(AppDriver.follow() instanceof Activity_Feedback);
        AppDriver.back();
        AppDriver.follow();
        AppDriver.click(R.id.setting_layout);
        assertTrue(AppDriver.follow() instanceof Activity_PersonalCenterSetting);
        AppDriver.back();
        AppDriver.follow();
        // the new tabs have their own first history page (a reply after the centre's would add its rows)
        AppDriver.waitFor("the history of the new tabs",
                () -> Collections.frequency(Backend.served, "/webapp/exam/toPaperRecord") == 2);
        AppDriver.awaitReplies();
        Backend.served.clear();
        AppDriver.click(R.id.history_layout);
        Activity tabs = AppDriver.follow();
        assertTrue(tabs instanceof Activity_Tab_main);
        AppDriver.waitServed("/webapp/exam/toPaperRecord");
        assertEquals(AppDriver.top().getString(R.string.string_histroy_testpager), text(R.id.text_years));
        assertTrue(AppDriver.shows(R.id.text_years));
        AppDriver.awaitReplies();
        // the login left one main tabs screen: the record is listed once
        assertEquals(1, ((ListView) AppDriver.find(R.id.history_paper)).getAdapter().getCount() - 1);

        centre = openCentre();
        AppDriver.click(R.id.wrong_layout);
        assertTrue(centre.isFinishing());
        assertTrue(tabs.isFinishing()); // the wrong-answer book too leaves one main tabs screen
        assertTrue(AppDriver.follow() instanceof Activity_Tab_main);
        AppDriver.waitFor("the wrong-answer book", () -> AppDriver.shows(R.id.text_years)
                && text(R.id.text_years).equals(AppDriver.top().getString(R.string.string_error_practice)));
    }

    /** An empty text is refused on the phone; a sent one thanks the user and is stored by the server. */
    @Test
    public void feedbackIsStoredByTheServer() {
        personalCentre();
        AppDriver.click(R.id.feedback_layout);
        Activity feedback = AppDriver.follow();
        AppDriver.click(R.id.go_feedback);
        assertEquals("请输入内容！", AppDriver.toast());
        type(R.id.feedback_edit, "  ");
        AppDriver.click(R.id.go_feedback);
        AppDriver.waitServed("/webapp/exam/appfreeback");
        assertEquals("系统繁忙，请稍候再试", AppDriver.toast());
        Backend.served.clear();
        type(R.id.feedback_edit, "题目解析再详细些");
        AppDriver.click(R.id.go_feedback);
        AppDriver.waitServed("/webapp/exam/appfreeback");
        assertEquals("提交成功，谢谢您的意见！", AppDriver.toast());
        assertTrue(feedback.isFinishing());
        assertEquals(1, Backend.feedback.size());
        assertEquals(1, Backend.feedback.get(0).getIntValue("userId"));
        assertEquals("题目解析再详细些", Backend.feedback.get(0).getString("content"));
        // the retry sends this text alone, not the refused one beside it
        assertEquals(2, Backend.forms.get(Backend.forms.size() - 1).split("content=").length);
    }

    /** Toggles, the update check against v.txt, feature intro, clearing the cache and downloads. */
    @Test
    public void settingsCheckForUpdateAndClearTheCache() throws Exception {
        File cached = new File(personalCentre().getCacheDir(), "page.cache");
        Files.write(cached.toPath(), new byte[2048]);
        AppDriver.click(R.id.setting_layout);
        AppDriver.follow();
        assertEquals("2.0KB", text(R.id.cache_text));
        AppDriver.click(R.id.eliminate_cache);
        AppDriver.click("确定");
        assertEquals("缓存已清除！", AppDriver.toast());
        assertFalse(cached.exists());
        AppDriver.click(R.id.eliminate_cache);
        assertEquals("无缓存数据！", AppDriver.toast());
        AppDriver.click(R.id.function_introduce);
        assertEquals("开发中，敬请期待！", AppDriver.toast());
        AppDriver.click(R.id.eliminate_download);
        assertEquals("试题下载清除了！", AppDriver.toast());
        AppDriver.click(R.id.massage_layout);
        assertTrue(AppDriver.shows(R.id.massage_check_two));
        assertFalse(AppDriver.shows(R.id.massage_check));
        AppDriver.click(R.id.G_layout);
        assertTrue(AppDriver.shows(R.id.G_check));
        assertTrue(AppDriver.prefs("yesorno").getBoolean("whether", false));
        Backend.served.clear();
        AppDriver.click(R.id.updata_layout);
        AppDriver.waitServed("/app/jz01/v.txt");
        assertEquals("暂无最新版本！", AppDriver.toast());
        Backend.broken.put("/app/jz01/v.txt", r -> "<html>服务器错误</html>"); // no "version,url"
        Backend.served.clear();
        AppDriver.click(R.id.updata_layout);
        AppDriver.waitServed("/app/jz01/v.txt");
        assertEquals("暂无最新版本！", AppDriver.toast());
        Backend.broken.clear();
        Backend.version = "1.1";
        AppDriver.click(R.id.updata_layout);
        assertTrue(next() instanceof UpdateEditionActivity);
        assertEquals("1.1", AppDriver.top().getIntent().getStringExtra("name"));
    }

    /** Log out forgets the user, closes the personal centre and opens the welcome screen. */
    @Test
    public void logOutForgetsTheUser() {
        Activity centre = personalCentre();
        AppDriver.click(R.id.setting_layout);
        AppDriver.follow();
        AppDriver.click(R.id.quit_login);
        AppDriver.click("确定");
        assertTrue(centre.isFinishing());
        assertEquals(0, AppDriver.prefs("userId").getInt("user_id", -1));
        assertEquals("", AppDriver.prefs("userName").getString("user_name", null));
        assertTrue(AppDriver.follow() instanceof MainActivity);
        AppDriver.waitText("会计从业资格题库");

        // a user without an avatar: the personal centre shows the layout's default icon, not the last photo
        Backend.users.put(NEW, JSON.parseObject("{id:" + Backend.nextId() + ",mobile:'" + NEW
                + "',password:'abc123',nickname:'新考生',avatar:''}"));
        AppDriver.click(R.id.login_btn);
        AppDriver.follow();
        logIn(NEW, "abc123");
        openCentre();
        assertEquals("新考生", text(R.id.your_name));
        assertEquals(R.drawable.icon_header_no_s,
                shadowOf(((ImageView) AppDriver.find(R.id.your_photo)).getDrawable()).getCreatedFromResId());
    }

    /** Screens nothing starts open without a crash. */
    @Test
    public void unstartedScreensOpen() {
        assertFalse(AppDriver.start(Activity_Setting.class, null).isFinishing());
        assertFalse(AppDriver.start(Activity_Mine_Info.class, null).isFinishing());
        assertFalse(AppDriver.start(Activity_TestRequirements.class, null).isFinishing());
        AppDriver.waitText("更多");
    }
}

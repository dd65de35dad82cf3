/*
 * STAND-IN (part of the exam backend stand-in, see Backend) for accounts: applogin, appcode, appfindpwd,
 * appcheckcode, appregister, appupdatepwd, appfreeback, and the SMS gateway (sendSmsApi).
 * The backend makes each verification code and hands it to the app after a 4-character prefix; the app sends
 * the SMS itself through the gateway, which only keeps the last text per number (Backend.sms): nothing is sent.
 */
package stub;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class AccountApi {
    private AccountApi() {}

    /** The prefix the app drops from a code reply's message (message.substring(4)). */
    static final String CODE_PREFIX = "验证码：";
    /** R.string.string_passerror_one: Activity_Set_pass shows it under the first password field. */
    static final String PASS_LENGTH = "密码长度应为6-16位";
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Numbers whose code passed appcheckcode and that have not yet set a password with it. */
    private static final Set<String> verified = ConcurrentHashMap.newKeySet();

    static void register() {
        Backend.onReset(verified::clear);
        Backend.exam("applogin", r -> {
            JSONObject u = Backend.users.get(r.get("account", ""));
            if (u == null) {
                return Backend.fail("该用户不存在");
            }
            if (!u.getString("password").equals(r.get("userPassword"))) {
                return Backend.fail("用户密码不正确");
            }
            JSONObject e = new JSONObject(true);
            e.put("id", u.getIntValue("id"));
            e.put("nickname", u.getString("nickname"));
            e.put("avatar", u.getString("avatar"));
            return Backend.ok(e);
        });
        Backend.exam("appcode", r -> {
            String mobile = r.get("mobile", "");
            return Backend.users.containsKey(mobile) ? Backend.fail("该手机号已注册") : code(mobile);
        });
        Backend.exam("appfindpwd", r -> {
            String mobile = r.get("mobile", "");
            return Backend.users.containsKey(mobile) ? code(mobile) : Backend.fail("该手机号未注册");
        });
        Backend.exam("appcheckcode", r -> {
            String mobile = r.get("mobile", "");
            String code = Backend.codes.get(mobile);
            if (code == null || !code.equals(r.get("code", "").trim())) {
                return Backend.fail("验证码不正确");
            }
            Backend.codes.remove(mobile);
            verified.add(mobile);
            return Backend.reply(true, "验证成功");
        });
        Backend.exam("appregister", r -> {
            String mobile = r.get("mobile", "");
            if (Backend.users.containsKey(mobile)) {
                return Backend.fail("该手机号已注册");
            }
            String error = passwordError(mobile, r);
            if (error != null) {
                return Backend.fail(error);
            }
            JSONObject u = new JSONObject(true);
            u.put("id", Backend.nextId());
            u.put("mobile", mobile);
            u.put("password", r.get("userPassword"));
            u.put("nickname", mobile);
            u.put("avatar", "");
            Backend.users.put(mobile, u);
            return Backend.reply(true, "注册成功");
        });
        Backend.exam("appupdatepwd", r -> {
            String mobile = r.get("mobile", "");
            JSONObject u = Backend.users.get(mobile);
            if (u == null) {
                return Backend.fail("该手机号未注册");
            }
            String error = passwordError(mobile, r);
            if (error != null) {
                return Backend.fail(error);
            }
            u.put("password", r.get("userPassword"));
            return Backend.reply(true, "密码修改成功");
        });
        Backend.exam("appfreeback", r -> {
            String content = r.get("content", "").trim();
            if (content.isEmpty()) {
                return Backend.fail("反馈内容不能为空");
            }
            JSONObject f = new JSONObject(true);
            f.put("userId", r.getInt("userId", 0));
            f.put("content", content);
            f.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            Backend.feedback.add(f);
            return Backend.reply(true, "success");
        });
        // the SMS gateway: keeps the text for the number and answers "1" (sent) as the app expects
        Backend.route("/sendSmsApi", r -> {
            String mobile = r.get("mobile", "");
            String content = r.get("content", "");
            if (mobile.isEmpty() || content.isEmpty()) {
                return "0";
            }
            Backend.sms.put(mobile, content);
            return "1";
        });
    }

    /** A new 6-digit code for the number, kept for appcheckcode and handed back after the prefix. */
    private static JSONObject code(String mobile) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        Backend.codes.put(mobile, code);
        verified.remove(mobile);
        JSONObject o = Backend.reply(true, CODE_PREFIX + code);
        o.put("entity", mobile);
        return o;
    }

    /** Why the passwords of appregister / appupdatepwd are refused, or null; a success uses the check up. */
    private static String passwordError(String mobile, Backend.Req r) {
        String one = r.get("userPassword", "");
        if (!verified.contains(mobile)) {
            return "请先验证手机号";
        }
        if (one.length() < 6 || one.length() > 16) {
            return PASS_LENGTH;
        }
        if (!one.equals(r.get("confirmPwd"))) {
            return "确认密码与原密码不一致";
        }
        verified.remove(mobile);
        return null;
    }
}

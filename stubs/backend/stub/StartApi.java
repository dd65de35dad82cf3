/*
 * STAND-IN (part of the exam backend stand-in, see Backend) for what the app's start asks for: the profession
 * info (welcome title), the subjects of a profession (subject choice, course home), and the update host:
 * v.txt ("versionName,apkUrl") and the APK file it names.
 */
package stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class StartApi {
    private StartApi() {}

    /** Path of the APK that v.txt announces. */
    static final String APK = "/app/jz01/examination.apk";

    static void register() {
        Backend.route("/webapp/exam/professional/info/*", r -> {
            JSONObject p = Backend.find("professions", "professionalId", r.tail());
            if (p == null) {
                return Backend.fail("该专业不存在");
            }
            JSONObject e = new JSONObject(true);
            e.put("professionalId", p.getIntValue("professionalId"));
            e.put("professionalName", p.getString("professionalName"));
            return Backend.ok(e);
        });
        // GET ?professionalId= (subject choice) and POST professionalId= (course home)
        Backend.exam("sub", r -> {
            String id = r.get("professionalId");
            if (Backend.find("professions", "professionalId", id) == null) {
                return Backend.fail("该专业不存在");
            }
            JSONArray subjects = new JSONArray();
            for (JSONObject s : Backend.list("subjects")) {
                if (s.getString("professionalId").equals(id)) {
                    JSONObject e = new JSONObject(true);
                    e.put("subjectId", s.getIntValue("subjectId"));
                    e.put("subjectName", s.getString("subjectName"));
                    subjects.add(e);
                }
            }
            return Backend.ok(subjects);
        });
        Backend.route("/app/jz01/v.txt", r -> Backend.version + "," + Backend.base() + APK.substring(1));
        // an empty zip archive stands in for the APK
        Backend.route(APK, r -> {
            CountDownLatch hold = Backend.apkHold;
            if (hold != null) {
                hold.await(10, TimeUnit.SECONDS);
            }
            return new byte[] {'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        });
    }
}

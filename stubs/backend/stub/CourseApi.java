/*
 * STAND-IN (part of the exam backend stand-in, see Backend) for the course home and paper lists:
 * questionindex, paperType, selectPaperType, questionErrorindex, toPaperRecord, getRandomQuestion, and the
 * image host (avatars, banner). Every figure is computed from data.json and from Backend.records (the
 * submitted attempts): a user's answer to a question is the one he submitted last.
 */
package stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.imageio.ImageIO;

final class CourseApi {
    private CourseApi() {}

    static void register() {
        Backend.exam("questionindex", r -> {
            int userId = r.getInt("userId", 0);
            int subjectId = r.getInt("subjectId", 0);
            Map<Integer, JSONObject> last = lastAnswers(userId);
            JSONObject e = new JSONObject(true);
            int[] f = figures(subjectQuestions(subjectId), last);
            e.put("qstCount", f[0]);
            e.put("doQstNum", f[1]);
            e.put("rightNum", f[2]);
            e.put("accuracy", f[3]);
            e.put("userRank", userId == 0 ? 0 : rank(userId, subjectId));
            e.put("userNum", Backend.users.size());
            JSONObject picture = Backend.data.getJSONObject("picture");
            e.put("picture", picture == null ? new JSONObject() : picture);
            e.put("catalogList", tree(subjectId, last, false));
            return Backend.ok(e);
        });
        Backend.exam("questionErrorindex", r -> {
            JSONObject e = new JSONObject(true);
            e.put("catalogList", tree(r.getInt("subjectId", 0), lastAnswers(r.getInt("userId", 0)), true));
            return Backend.ok(e);
        });
        Backend.exam("getRandomQuestion", r -> {
            Map<Integer, JSONObject> last = lastAnswers(r.getInt("userId", 0));
            JSONObject node = catalog(r.getInt("catalogId", 0));
            if (node == null) {
                return Backend.fail("该章节不存在");
            }
            Set<Integer> ids = subtree(node, new HashSet<>());
            Set<String> points = new HashSet<>();
            for (String p : r.get("pointIds", "").split(",")) {
                if (!p.trim().isEmpty()) {
                    points.add(p.trim());
                }
            }
            JSONArray list = new JSONArray();
            for (JSONObject q : Backend.list("questions")) {
                JSONObject a = last.get(q.getIntValue("id"));
                if (a != null && a.getIntValue("status") != 0 && ids.contains(q.getIntValue("catalogId"))
                        && (points.isEmpty() || points.contains(q.getString("pointId")))) {
                    list.add(wrongQuestion(q, a));
                }
            }
            if (list.isEmpty()) {
                return Backend.fail("该章节下没有错题");
            }
            JSONObject e = new JSONObject(true);
            e.put("paperTitle", node.getString("catalogName"));
            e.put("testTime", 0);
            e.put("queryQuestionList", list);
            return Backend.ok(e);
        });
        Backend.exam("paperType", r -> Backend.ok(Backend.data.getJSONArray("paperTypes")));
        // a POST whose parameters are all in the query string
        Backend.exam("selectPaperType", r -> {
            int userId = r.getInt("userId", 0);
            List<JSONObject> papers = new ArrayList<>();
            for (JSONObject p : Backend.list("papers")) {
                if (p.getIntValue("subjectId") == r.getInt("subId", 0) && p.getIntValue("type") == r.getInt("type", 0)) {
                    papers.add(p);
                }
            }
            JSONArray list = new JSONArray();
            for (JSONObject p : page(papers, r.getInt("currentPage", 1), r.getInt("pageSize", 15))) {
                JSONObject o = new JSONObject(true);
                o.put("id", p.getIntValue("id"));
                o.put("name", p.getString("name"));
                o.put("flag", p.getBooleanValue("flag"));
                Set<String> people = new HashSet<>();
                int sum = 0;
                int n = 0;
                int best = 0;
                for (JSONObject rec : paperRecords(p.getIntValue("id"))) {
                    int cus = rec.getIntValue("cusId");
                    people.add(cus == 0 ? "guest" + rec.getIntValue("id") : "user" + cus);
                    sum += score(rec);
                    n++;
                    if (userId != 0 && cus == userId) {
                        best = Math.max(best, score(rec));
                    }
                }
                o.put("joinNum", people.size());
                o.put("avgScore", n == 0 ? 0 : Math.round((float) sum / n));
                o.put("maxScore", best);
                o.put("info", p.getString("info") == null ? "" : p.getString("info"));
                if (!p.getBooleanValue("flag")) {
                    o.put("price", p.getDoubleValue("price"));
                    o.put("payNum", p.getIntValue("payNum"));
                    o.put("endTime", p.getString("endTime"));
                }
                list.add(o);
            }
            JSONObject e = new JSONObject(true);
            e.put("page", pageInfo(papers.size(), r.getInt("currentPage", 1), r.getInt("pageSize", 15)));
            e.put("paperList", list);
            return Backend.ok(e);
        });
        // the user's submitted papers of a subject, newest first
        Backend.exam("toPaperRecord", r -> {
            int cusId = r.getInt("cusId", 0);
            int current = r.getInt("page.currentPage", 1);
            int size = r.getInt("page.pageSize", 10);
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject rec : Backend.records) {
                if (cusId != 0 && rec.getIntValue("cusId") == cusId && rec.getIntValue("type") == 2
                        && rec.getIntValue("subId") == r.getInt("subId", 0)) {
                    mine.add(0, rec);
                }
            }
            JSONArray list = new JSONArray();
            for (JSONObject rec : page(mine, current, size)) {
                int sum = 0;
                List<JSONObject> all = paperRecords(rec.getIntValue("epId"));
                for (JSONObject other : all) {
                    sum += score(other);
                }
                JSONObject o = new JSONObject(true);
                o.put("id", rec.getIntValue("id"));
                o.put("paperName", rec.getString("paperTitle"));
                o.put("avgscore", Math.round((float) sum / all.size()));
                o.put("userScore", score(rec));
                o.put("addTime", rec.getString("createTime"));
                list.add(o);
            }
            JSONObject e = new JSONObject(true);
            e.put("page", pageInfo(mine.size(), current, size));
            e.put("queryPaperRecordList", list);
            return Backend.ok(e);
        });
        // the image host: a small plain picture drawn for each path (banner, avatars)
        Backend.route("/img/*", r -> {
            boolean banner = r.tail().startsWith("banner");
            BufferedImage img = new BufferedImage(banner ? 320 : 64, banner ? 100 : 64, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = img.getGraphics();
            g.setColor(new Color(Color.HSBtoRGB((r.path.hashCode() & 0xff) / 255f, 0.5f, 0.8f)));
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        });
    }

    /** The user's last submitted answer to each question, by question id (none for a guest). */
    static Map<Integer, JSONObject> lastAnswers(int userId) {
        Map<Integer, JSONObject> last = new LinkedHashMap<>();
        for (JSONObject rec : Backend.records) {
            if (userId != 0 && rec.getIntValue("cusId") == userId) {
                JSONArray qs = rec.getJSONArray("questionRecords");
                for (int i = 0; qs != null && i < qs.size(); i++) {
                    last.put(qs.getJSONObject(i).getIntValue("qstId"), qs.getJSONObject(i));
                }
            }
        }
        return last;
    }

    /** {questions, done, right, accuracy %} of these questions for one user's last answers. */
    private static int[] figures(List<JSONObject> questions, Map<Integer, JSONObject> last) {
        int done = 0;
        int right = 0;
        for (JSONObject q : questions) {
            JSONObject a = last.get(q.getIntValue("id"));
            if (a != null) {
                done++;
                right += a.getIntValue("status") == 0 ? 1 : 0;
            }
        }
        return new int[] {questions.size(), done, right, done == 0 ? 0 : right * 100 / done};
    }

    private static List<JSONObject> subjectQuestions(int subjectId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject q : Backend.list("questions")) {
            if (q.getIntValue("subjectId") == subjectId) {
                out.add(q);
            }
        }
        return out;
    }

    /** 1 + the number of users with more questions right in the subject. */
    private static int rank(int userId, int subjectId) {
        List<JSONObject> questions = subjectQuestions(subjectId);
        int mine = figures(questions, lastAnswers(userId))[2];
        int rank = 1;
        for (JSONObject u : Backend.users.values()) {
            rank += figures(questions, lastAnswers(u.getIntValue("id")))[2] > mine ? 1 : 0;
        }
        return rank;
    }

    /** The subject's chapter tree with the user's figures; wrongOnly keeps the chapters holding wrong answers. */
    private static JSONArray tree(int subjectId, Map<Integer, JSONObject> last, boolean wrongOnly) {
        JSONArray out = new JSONArray();
        for (JSONObject c : Backend.list("catalogs")) {
            if (c.getIntValue("subjectId") == subjectId) {
                JSONObject n = node(c, c.getIntValue("id"), subjectId, last, wrongOnly);
                if (n != null) {
                    out.add(n);
                }
            }
        }
        return out;
    }

    private static JSONObject node(JSONObject c, int mainId, int subjectId, Map<Integer, JSONObject> last,
            boolean wrongOnly) {
        Set<Integer> ids = subtree(c, new HashSet<>());
        List<JSONObject> questions = new ArrayList<>();
        Map<Integer, JSONObject> points = new TreeMap<>();
        int errors = 0;
        for (JSONObject q : Backend.list("questions")) {
            if (ids.contains(q.getIntValue("catalogId"))) {
                JSONObject a = last.get(q.getIntValue("id"));
                boolean wrong = a != null && a.getIntValue("status") != 0;
                errors += wrong ? 1 : 0;
                questions.add(q);
                if (wrong || !wrongOnly) {
                    JSONObject p = Backend.find("points", "id", q.getIntValue("pointId"));
                    if (p != null) {
                        points.put(p.getIntValue("id"), p);
                    }
                }
            }
        }
        if (wrongOnly && errors == 0) {
            return null;
        }
        int[] f = figures(questions, last);
        JSONObject n = new JSONObject(true);
        n.put("id", c.getIntValue("id"));
        n.put("catalogName", c.getString("catalogName"));
        n.put("mainId", mainId);
        n.put("subjectId", subjectId);
        n.put("qstCount", f[0]);
        n.put("doQstNum", f[1]);
        n.put("rightNum", f[2]);
        n.put("accuracy", f[3]);
        n.put("errorCount", errors);
        JSONArray pointList = new JSONArray();
        StringBuilder pointIds = new StringBuilder();
        for (JSONObject p : points.values()) {
            JSONObject o = new JSONObject(true);
            o.put("id", p.getIntValue("id"));
            o.put("pointName", p.getString("pointName"));
            pointList.add(o);
            pointIds.append(pointIds.length() == 0 ? "" : ",").append(p.getIntValue("id"));
        }
        n.put("pointList", pointList);
        n.put("pointIds", pointIds.toString());
        JSONArray children = new JSONArray();
        JSONArray childList = c.getJSONArray("childList");
        for (int i = 0; childList != null && i < childList.size(); i++) {
            JSONObject child = node(childList.getJSONObject(i), mainId, subjectId, last, wrongOnly);
            if (child != null) {
                children.add(child);
            }
        }
        n.put("childList", children);
        return n;
    }

    /** The ids of a catalog node and all below it. */
    private static Set<Integer> subtree(JSONObject c, Set<Integer> into) {
        into.add(c.getIntValue("id"));
        JSONArray children = c.getJSONArray("childList");
        for (int i = 0; children != null && i < children.size(); i++) {
            subtree(children.getJSONObject(i), into);
        }
        return into;
    }

    /** The catalog node with this id, at any depth, or null. */
    static JSONObject catalog(int id) {
        List<JSONObject> todo = Backend.list("catalogs");
        while (!todo.isEmpty()) {
            JSONObject c = todo.remove(0);
            if (c.getIntValue("id") == id) {
                return c;
            }
            JSONArray children = c.getJSONArray("childList");
            for (int i = 0; children != null && i < children.size(); i++) {
                todo.add(children.getJSONObject(i));
            }
        }
        return null;
    }

    /** A question as the review of wrong answers reads it, with the user's last answer. */
    private static JSONObject wrongQuestion(JSONObject q, JSONObject answer) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[] {"id", "qstType", "pointId", "qstContent", "isAsr", "qstAnalyze", "options"}) {
            o.put(k, q.get(k));
        }
        JSONObject p = Backend.find("points", "id", q.getIntValue("pointId"));
        o.put("pointName", p == null ? "" : p.getString("pointName"));
        o.put("info", p == null ? "" : p.getString("info"));
        o.put("userAnswer", answer.getString("userAnswer"));
        o.put("useTime", answer.getIntValue("useTime"));
        o.put("qstRecordstatus", answer.getIntValue("status"));
        int comments = 0;
        for (JSONObject c : Backend.comments) {
            comments += c.getIntValue("questionId") == q.getIntValue("id") ? 1 : 0;
        }
        o.put("commentsNum", comments);
        o.put("assNum", comments);
        return o;
    }

    /** The submitted attempts at a paper, by everyone. */
    private static List<JSONObject> paperRecords(int paperId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject rec : Backend.records) {
            if (rec.getIntValue("type") == 2 && rec.getIntValue("epId") == paperId) {
                out.add(rec);
            }
        }
        return out;
    }

    /** An attempt's score: the graded paperRecord's, else the section scores of the questions answered right. */
    private static int score(JSONObject rec) {
        JSONObject pr = rec.getJSONObject("paperRecord");
        if (pr != null && pr.containsKey("userScore")) {
            return pr.getIntValue("userScore");
        }
        int sum = 0;
        JSONArray qs = rec.getJSONArray("questionRecords");
        for (int i = 0; qs != null && i < qs.size(); i++) {
            sum += qs.getJSONObject(i).getIntValue("status") == 0 ? qs.getJSONObject(i).getIntValue("score") : 0;
        }
        return sum;
    }

    private static <T> List<T> page(List<T> all, int current, int size) {
        int from = Math.max(0, (current - 1) * size);
        return from >= all.size() || size <= 0 ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static JSONObject pageInfo(int total, int current, int size) {
        JSONObject o = new JSONObject(true);
        o.put("currentPage", current);
        o.put("pageSize", size);
        o.put("totalResultSize", total);
        o.put("totalPageSize", size <= 0 ? 0 : (total + size - 1) / size);
        return o;
    }
}

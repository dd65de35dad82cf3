/*
 * STAND-IN (part of the exam backend stand-in, see Backend) for analysis and comments: parsing (a submitted
 * attempt from Backend.records with its questions, answers and explanations), assessQuestion,
 * queryQuestionAssessList and pointPraise (Backend.comments and Backend.votes).
 */
package stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class ReviewApi {
    private ReviewApi() {}

    static void register() {
        // GET id (the record), cusId: practice → queryQuestionList, paper → paperMiddleList (its sections)
        Backend.exam("parsing", r -> {
            JSONObject record = null;
            for (JSONObject o : Backend.records) {
                if (o.getString("id").equals(r.get("id")) && o.getIntValue("cusId") == r.getInt("cusId", -1)) {
                    record = o;
                }
            }
            if (record == null) {
                return Backend.fail("没有该做题记录");
            }
            List<JSONObject> answers = new ArrayList<>();
            JSONArray records = record.getJSONArray("questionRecords");
            for (int i = 0; i < records.size(); i++) {
                answers.add(records.getJSONObject(i));
            }
            JSONObject e = new JSONObject(true);
            JSONObject paper = new JSONObject(true);
            paper.put("id", record.getIntValue("epId"));
            paper.put("name", record.getString("paperTitle"));
            e.put("paper", paper);
            e.put("paperTitle", record.getString("paperTitle"));
            if (record.getIntValue("type") != 2) {
                JSONArray list = new JSONArray();
                for (JSONObject a : answers) {
                    JSONObject q = question(a.getIntValue("qstId"), a);
                    q.put("id", a.getIntValue("qstId"));
                    q.put("qstRecordstatus", q.remove("status"));
                    q.put("options", q.remove("optionList"));
                    list.add(q);
                }
                e.put("queryQuestionList", list);
                return Backend.ok(e);
            }
            JSONObject p = Backend.find("papers", "id", record.getIntValue("epId"));
            JSONArray middles = new JSONArray();
            for (JSONObject s : p == null ? new ArrayList<JSONObject>() : listOf(p.getJSONArray("sections"))) {
                JSONObject m = new JSONObject(true);
                for (String k : new String[] {"type", "name", "title", "score"}) {
                    m.put(k, s.get(k));
                }
                JSONArray qs = new JSONArray();
                for (Object id : s.getJSONArray("qstIds")) {
                    // the attempt's answer to this question (each answer used once, in submission order)
                    JSONObject a = null;
                    for (JSONObject o : answers) {
                        if (a == null && o.getString("qstId").equals(String.valueOf(id))) {
                            a = o;
                        }
                    }
                    answers.remove(a);
                    JSONObject q = question(Integer.parseInt(String.valueOf(id)), a);
                    q.put("qstId", Integer.parseInt(String.valueOf(id)));
                    q.put("score", s.getIntValue("score"));
                    q.put("paperMiddleId", s.getIntValue("id"));
                    qs.add(q);
                }
                m.put("qstMiddleList", qs);
                middles.add(m);
            }
            e.put("paperMiddleList", middles);
            return Backend.ok(e);
        });
        // POST userId, questionId, content
        Backend.exam("assessQuestion", r -> {
            if (user(r.getInt("userId", 0)) == null) {
                return Backend.fail("请先登录");
            }
            if (Backend.find("questions", "id", r.get("questionId")) == null) {
                return Backend.fail("该试题不存在");
            }
            if (r.get("content", "").isEmpty()) {
                return Backend.fail("评论内容不能为空");
            }
            JSONObject c = new JSONObject(true);
            c.put("id", Backend.nextId());
            c.put("userId", r.getInt("userId", 0));
            c.put("questionId", r.getInt("questionId", 0));
            c.put("content", r.get("content"));
            c.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            Backend.comments.add(c);
            return Backend.reply(true, "评论成功");
        });
        // GET userId, questionId, currentPage (from 1), pageSize: newest first
        Backend.exam("queryQuestionAssessList", r -> {
            int userId = r.getInt("userId", 0);
            int questionId = r.getInt("questionId", 0);
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject c : Backend.comments) {
                if (c.getIntValue("questionId") == questionId) {
                    all.add(0, c);
                }
            }
            int size = Math.max(1, r.getInt("pageSize", 10));
            int from = Math.max(0, (r.getInt("currentPage", 1) - 1) * size);
            JSONArray page = new JSONArray();
            for (JSONObject c : all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))) {
                JSONObject u = user(c.getIntValue("userId"));
                JSONObject item = new JSONObject(true);
                item.put("nickName", u == null ? "" : u.getString("nickname"));
                item.put("userId", c.getIntValue("userId"));
                item.put("avatar", u == null ? "" : u.getString("avatar"));
                item.put("questionId", questionId);
                item.put("content", c.getString("content"));
                item.put("createTime", c.getString("createTime"));
                page.add(item);
            }
            int[] counts = new int[2];
            Backend.votes.forEach((k, v) -> {
                if (k.endsWith(":" + questionId)) {
                    counts[v]++;
                }
            });
            JSONObject e = new JSONObject(true);
            e.put("praiseCount", counts[0]);
            e.put("unlikeCount", counts[1]);
            e.put("praiseRecordByUser", userId == 0 ? "nologin"
                    : Backend.votes.containsKey(userId + ":" + questionId) ? "yesPointPraise" : "noPointPraise");
            e.put("questionAssessList", page);
            return Backend.ok(e);
        });
        // GET userId, questionId, type (0 praise, 1 trample): one vote per user and question
        Backend.exam("pointPraise", r -> {
            int type = r.getInt("type", -1);
            String key = r.getInt("userId", 0) + ":" + r.getInt("questionId", 0);
            if (user(r.getInt("userId", 0)) == null) {
                return Backend.fail("请先登录");
            }
            if (type != 0 && type != 1 || Backend.find("questions", "id", r.get("questionId")) == null) {
                return Backend.fail("参数错误");
            }
            if (Backend.votes.putIfAbsent(key, type) != null) {
                return Backend.fail("您已经评价过了");
            }
            return Backend.reply(true, type == 0 ? "点赞成功" : "踩成功了");
        });
    }

    /**
     * A question of data.json as the analysis shows it: text, options, right answer, knowledge point,
     * explanation, comment count, and the attempt's answer, time and status (a = null: not answered).
     */
    private static JSONObject question(int id, JSONObject a) {
        JSONObject d = Backend.find("questions", "id", id);
        JSONObject point = Backend.find("points", "id", d.getIntValue("pointId"));
        JSONObject q = new JSONObject(true);
        q.put("qstType", d.getIntValue("qstType"));
        q.put("pointId", d.getIntValue("pointId"));
        q.put("qstContent", d.getString("qstContent"));
        q.put("optionList", d.getJSONArray("options"));
        q.put("isAsr", d.getString("isAsr"));
        q.put("userAnswer", a == null ? "" : a.getString("userAnswer"));
        q.put("useTime", a == null ? 0 : a.getIntValue("useTime"));
        q.put("status", a == null ? 1 : a.getIntValue("status"));
        q.put("pointName", point == null ? "" : point.getString("pointName"));
        q.put("info", point == null ? "" : point.getString("info"));
        q.put("qstAnalyze", d.getString("qstAnalyze"));
        int comments = 0;
        for (JSONObject c : Backend.comments) {
            comments += c.getIntValue("questionId") == id ? 1 : 0;
        }
        q.put("assNum", comments);
        return q;
    }

    private static JSONObject user(int id) {
        for (JSONObject u : Backend.users.values()) {
            if (id != 0 && u.getIntValue("id") == id) {
                return u;
            }
        }
        return null;
    }

    private static List<JSONObject> listOf(JSONArray array) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            out.add(array.getJSONObject(i));
        }
        return out;
    }
}

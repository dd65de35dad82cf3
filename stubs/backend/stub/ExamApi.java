/*
 * STAND-IN (part of the exam backend stand-in, see Backend) for practice and papers: getRandomPaperByCatalog,
 * toPaperQuestion, addpaper, addpaper/nologin (grading), viewreport, favoriteqst (add and remove).
 * Grading: a question is right (status 0) when the answer sent, commas removed, equals its isAsr in data.json;
 * a question without isAsr (subjective) is wrong. Every attempt is kept in Backend.records (guests under cusId 0).
 */
package stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

final class ExamApi {
    private ExamApi() {}

    /** Minutes a practice set allows per question. */
    private static final int MINUTES_PER_QUESTION = 2;

    static void register() {
        // ?num=&cusId=&catalogId=&mainId=: num random questions of the chapter (catalogId, or mainId when 0)
        Backend.exam("getRandomPaperByCatalog", r -> {
            int id = r.getInt("catalogId", 0);
            JSONObject chapter = CourseApi.catalog(id != 0 ? id : r.getInt("mainId", 0));
            if (chapter == null) {
                return Backend.fail("该章节不存在");
            }
            List<Integer> ids = new ArrayList<>();
            subtree(chapter, ids);
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject q : Backend.list("questions")) {
                // the practice pages take single and multiple choice (types 1-5)
                if (ids.contains(q.getInteger("catalogId")) && q.getIntValue("qstType") <= 5) {
                    found.add(q);
                }
            }
            if (found.isEmpty()) {
                return Backend.fail("该章节下没有试题");
            }
            Collections.shuffle(found);
            JSONArray list = new JSONArray();
            for (JSONObject q : found.subList(0, Math.min(r.getInt("num", 15), found.size()))) {
                JSONObject e = question(q);
                e.put("id", q.getIntValue("id"));
                e.put("qstType", q.getIntValue("qstType"));
                e.put("options", q.getJSONArray("options"));
                list.add(e);
            }
            JSONObject e = new JSONObject(true);
            e.put("paperTitle", chapter.getString("catalogName"));
            e.put("testTime", MINUTES_PER_QUESTION * list.size());
            e.put("queryQuestionList", list);
            return Backend.ok(e);
        });
        // ?paperId=&userId=: the paper, its sections and their questions
        Backend.exam("toPaperQuestion", r -> {
            JSONObject p = Backend.find("papers", "id", r.get("paperId"));
            if (p == null) {
                return Backend.fail("该试卷不存在");
            }
            if (!p.getBooleanValue("flag")) {
                return Backend.fail("该试卷需购买后才能作答");
            }
            JSONArray sections = new JSONArray();
            for (JSONObject s : list(p, "sections")) {
                JSONArray qs = new JSONArray();
                for (Object qstId : s.getJSONArray("qstIds")) {
                    JSONObject src = Backend.find("questions", "id", qstId);
                    JSONObject q = question(src);
                    q.put("id", qstId);
                    q.put("qstId", qstId);
                    q.put("paperMiddleId", s.getIntValue("id"));
                    q.put("score", s.getIntValue("score"));
                    q.put("optionList", src.getJSONArray("options"));
                    qs.add(q);
                }
                JSONObject e = new JSONObject(true);
                for (String k : new String[] {"type", "name", "title", "score"}) {
                    e.put(k, s.get(k));
                }
                e.put("qstMiddleList", qs);
                sections.add(e);
            }
            JSONObject e = new JSONObject(true);
            e.put("paper", paper(p));
            e.put("paperMiddleList", sections);
            return Backend.ok(e);
        });
        // logged in: stores the graded attempt for the user and answers its id
        Backend.exam("addpaper", r -> {
            int cusId = r.getInt("cusId", 0);
            for (JSONObject u : Backend.users.values()) {
                if (u.getIntValue("id") == cusId) {
                    return Backend.ok(String.valueOf(grade(r, cusId).getIntValue("id")));
                }
            }
            return Backend.fail("请先登录");
        });
        // a guest: the graded attempt at once
        Backend.exam("addpaper/nologin", r -> Backend.ok(report(grade(r, 0))));
        // ?id=&subId=: the report of a stored attempt
        Backend.exam("viewreport", r -> {
            for (JSONObject record : Backend.records) {
                if (record.getString("id").equals(r.get("id"))) {
                    return Backend.ok(report(record));
                }
            }
            return Backend.fail("该记录不存在");
        });
        // POST favourites the question; DELETE (the same address, Address.getcollect_ons) removes it
        Backend.exam("favoriteqst", r -> {
            String key = r.getInt("userId", 0) + ":" + r.getInt("qstId", 0);
            if (r.method.equals("DELETE")) {
                return Backend.favourites.remove(key) ? Backend.reply(true, "success") : Backend.fail("notFavorite");
            }
            return Backend.favourites.add(key) ? Backend.reply(true, "success") : Backend.fail("alreadyFavorite");
        });
    }

    /** The fields that practice and paper questions share. */
    private static JSONObject question(JSONObject q) {
        JSONObject e = new JSONObject(true);
        e.put("pointId", q.getIntValue("pointId"));
        e.put("isAsr", q.getString("isAsr"));
        e.put("qstContent", q.getString("qstContent"));
        return e;
    }

    /** Grades the attempt the app sent (record[0..n]) and keeps it in Backend.records. */
    private static JSONObject grade(Backend.Req r, int cusId) {
        int type = r.getInt("paperRecord.type", 1);
        JSONArray records = new JSONArray();
        int right = 0;
        int score = 0;
        for (int k = 0; r.get("record[" + k + "].qstIdsLite") != null; k++) {
            String at = "record[" + k + "].";
            JSONObject q = Backend.find("questions", "id", r.get(at + "qstIdsLite"));
            String answer = r.get(at + "userAnswer", "");
            String isAsr = q == null ? "" : q.getString("isAsr");
            boolean ok = !isAsr.isEmpty() && isAsr.equals(answer.replace(",", ""));
            JSONObject e = new JSONObject(true);
            e.put("qstId", r.getInt(at + "qstIdsLite", 0));
            e.put("qstType", r.getInt(at + "qstType", 0));
            e.put("userAnswer", answer);
            e.put("useTime", r.getInt(at + "useTime", 0));
            e.put("status", ok ? 0 : 1);
            e.put("score", type == 2 ? r.getInt(at + "score", 0) : 0);
            e.put("pointId", r.getInt(at + "pointId", 0));
            e.put("paperMiddle", r.getInt(at + "paperMiddle", 0));
            records.add(e);
            right += ok ? 1 : 0;
            score += ok ? e.getIntValue("score") : 0;
        }
        JSONObject record = new JSONObject(true);
        record.put("id", Backend.nextId());
        record.put("cusId", cusId);
        record.put("subId", r.getInt("subId", 0));
        record.put("type", type);
        record.put("epId", r.getInt("paperRecord.epId", 0));
        record.put("paperTitle", r.get("paperTitle", ""));
        record.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        record.put("questionRecords", records);
        JSONObject figures = new JSONObject(true);
        figures.put("id", record.get("id"));
        figures.put("epId", record.get("epId"));
        figures.put("subjectId", record.get("subId"));
        figures.put("qstCount", records.size());
        figures.put("correctNum", right);
        figures.put("mistakeNum", records.size() - right);
        int accuracy = records.isEmpty() ? 0 : right * 100 / records.size();
        figures.put("accuracy", accuracy);
        figures.put("accuracyInt", accuracy);
        figures.put("userScore", score);
        for (String k : new String[] {"testTime", "replyTime"}) {
            if (r.get("paperRecord." + k) != null) {
                figures.put(k, r.getInt("paperRecord." + k, 0));
            }
        }
        record.put("paperRecord", figures);
        Backend.records.add(record);
        return record;
    }

    /** The result the app shows: figures, rank among the attempts of the same paper, records, chapter tree. */
    private static JSONObject report(JSONObject record) {
        JSONObject figures = (JSONObject) record.getJSONObject("paperRecord").clone();
        List<Integer> scores = scores(record.getIntValue("type"), record.getIntValue("epId"));
        int rank = 1;
        for (int s : scores) {
            rank += s > figures.getIntValue("userScore") ? 1 : 0;
        }
        figures.put("joinNum", scores.size());
        figures.put("paperRank", rank);
        JSONObject p = Backend.find("papers", "id", record.get("epId"));
        JSONObject paper = record.getIntValue("type") == 2 && p != null ? paper(p) : new JSONObject(true);
        paper.put("name", record.getString("paperTitle"));
        paper.put("avgScore", average(scores));
        JSONArray records = record.getJSONArray("questionRecords");
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < records.size(); i++) {
            ids.append(i == 0 ? "" : ",").append(records.getJSONObject(i).getIntValue("qstId"));
        }
        JSONArray tree = new JSONArray();
        for (JSONObject c : Backend.list("catalogs")) {
            if (c.getIntValue("subjectId") == record.getIntValue("subId")) {
                node(c, c, records, tree);
            }
        }
        JSONObject e = new JSONObject(true);
        e.put("paper", paper);
        e.put("paperRecord", figures);
        e.put("questionRecordList", records);
        e.put("questionRecords", records);
        e.put("qstIds", ids.toString());
        e.put("catalogList", tree);
        return e;
    }

    /** Adds the chapter to the tree with this attempt's figures, if it holds any of the attempt's questions. */
    private static void node(JSONObject c, JSONObject main, JSONArray records, JSONArray into) {
        List<Integer> ids = new ArrayList<>();
        subtree(c, ids);
        int count = 0;
        int done = 0;
        int right = 0;
        for (int i = 0; i < records.size(); i++) {
            JSONObject rec = records.getJSONObject(i);
            JSONObject q = Backend.find("questions", "id", rec.get("qstId"));
            if (q != null && ids.contains(q.getInteger("catalogId"))) {
                count++;
                done += rec.getString("userAnswer").isEmpty() ? 0 : 1;
                right += rec.getIntValue("status") == 0 ? 1 : 0;
            }
        }
        if (count == 0) {
            return;
        }
        JSONArray children = new JSONArray();
        for (JSONObject child : list(c, "childList")) {
            node(child, main, records, children);
        }
        JSONObject e = new JSONObject(true);
        e.put("id", c.getIntValue("id"));
        e.put("catalogName", c.getString("catalogName"));
        e.put("mainId", main.getIntValue("id"));
        e.put("subjectId", main.getIntValue("subjectId"));
        e.put("doQstNum", done);
        e.put("qstCount", count);
        e.put("rightNum", right);
        e.put("accuracy", right * 100 / count);
        e.put("errorCount", count - right);
        e.put("pointIds", "");
        e.put("pointList", new JSONArray());
        e.put("childList", children);
        into.add(e);
    }

    private static JSONObject paper(JSONObject p) {
        int total = 0;
        for (JSONObject s : list(p, "sections")) {
            total += s.getIntValue("score") * s.getJSONArray("qstIds").size();
        }
        JSONObject e = new JSONObject(true);
        e.put("id", p.getIntValue("id"));
        e.put("name", p.getString("name"));
        e.put("subjectId", p.getIntValue("subjectId"));
        e.put("replyTime", p.getIntValue("replyTime"));
        e.put("score", total);
        e.put("avgScore", average(scores(2, p.getIntValue("id"))));
        return e;
    }

    /** The scores of all attempts of this type (1 practice, 2 paper) at this paper (0 for practice). */
    private static List<Integer> scores(int type, int epId) {
        List<Integer> out = new ArrayList<>();
        for (JSONObject o : Backend.records) {
            if (o.getIntValue("type") == type && o.getIntValue("epId") == epId) {
                out.add(o.getJSONObject("paperRecord").getIntValue("userScore"));
            }
        }
        return out;
    }

    private static int average(List<Integer> scores) {
        int sum = 0;
        for (int s : scores) {
            sum += s;
        }
        return scores.isEmpty() ? 0 : Math.round((float) sum / scores.size());
    }

    /** The ids of the catalog and all below it. */
    private static void subtree(JSONObject c, List<Integer> into) {
        into.add(c.getIntValue("id"));
        for (JSONObject child : list(c, "childList")) {
            subtree(child, into);
        }
    }

    private static List<JSONObject> list(JSONObject o, String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = o.getJSONArray(key);
        for (int i = 0; a != null && i < a.size(); i++) {
            out.add(a.getJSONObject(i));
        }
        return out;
    }
}

/*
 * Stand-in backend: suggestions (改善, protocol.md §3 K). Choices where protocol.md leaves a question open:
 * - Stater: create → 1; first review (from 1/5): adopted with a second reviewer → 12, adopted → 2, not → 3;
 *   second review (from 12, by the assigned user): adopted → 2, not → 3; 6 (closed) is set by no action.
 * - getallImproveBOE tabs: "1" = {1,5}, "4" = {2,4,10,11,12}, "2" = {6}, "3" = {3}; seachImproveBOEaudit "1" = the
 *   department's rows with a first-review history row; TYPE "" matches every TYPE.
 * - The POST with no action (OpinionFragment, Stater 2/4/10/11) is refused with code 0 naming the state.
 * - Analyses: SBSL submitted, JASL closed (6), JAL = JASL/SBSL×100, XZSL = rows the department assists
 *   (assistDeptID; JyBmfxAdapter shows it as 协助); PX = rank after the requested sort.
 * - getImproveBOEinfo: TYPE1 my Stater 1, TYPE2 the DEPTCODE department's Stater 1/5, TYPE3 what
 *   seachImproveBOEaudit "0" lists, TYPE5 what getmetwoauditImproveBOE "0" lists.
 * - Pictures live in table "suggestionPics" (KIND wt/im), reviews in "suggestionHistory" (ROUND 1/2).
 */
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;

import static stub.server.GoodsActions.deptName;
import static stub.server.GoodsActions.like;
import static stub.server.GoodsActions.s;
import static stub.server.GoodsActions.scope;
import static stub.server.GoodsActions.user;

/** Actions of protocol.md §3 answered by this module. */
final class ImproveActions {
    private ImproveActions() {
    }

    private static final String T = "suggestions";

    static void register(BackendServer server) {
        Store st = server.store;
        server.on("addImproveBOE", req -> {
            JSONObject data = req.jsonObject("data");
            JSONObject user = user(st, s(data, "REPTUSERID"));
            JSONObject row = new JSONObject(true);
            row.put("ID", st.newId());
            row.put("ReptNO", "GS" + Store.format("yyyyMMdd", new Date()) + row.getString("ID"));
            row.put("ReptTime", Store.now());
            row.put("INSERTDate", row.getString("ReptTime"));
            row.put("REPTUSERID", s(data, "REPTUSERID"));
            row.put("ReptUserNAME", s(user, "name"));
            row.put("REPTGH", s(user, "userCode"));
            row.put("ReptUserDept", deptName(st, user));
            row.put("DEPTID", s(user, "DEPTID"));
            for (String k : new String[] {"Bonus", "Remarks", "AssistDeptName", "assistDeptID", "DepartmentA", "SettlementTime", "TAUDITUSERID"}) {
                row.put(k, "");
            }
            setState(row, "1");
            fill(st, row, data);
            st.table(T).add(0, row);
            return Store.ok("提交成功");
        });
        server.on("editImproveBOE", req -> {
            JSONObject data = req.jsonObject("data");
            JSONObject row = st.find(T, "ID", s(data, "ID"));
            if (row == null || !row.getString("Stater").equals("1")) return Store.fail("该建议已评审，不能修改！");
            fill(st, row, data);
            return Store.ok("修改成功");
        });
        server.on("delImproveBOE", req -> {
            JSONObject row = st.find(T, "ID", req.str("id"));
            if (row == null || !row.getString("Stater").equals("1")) return Store.fail("该建议已评审，不能删除！");
            st.remove(T, "ID", row.getString("ID"));
            st.remove("suggestionPics", "PID", row.getString("ID"));
            return Store.ok("删除成功");
        });
        server.on("getoneImproveBOE", req -> {
            JSONObject row = st.find(T, "ID", req.str("ID"));
            if (row == null) return Store.fail("建议不存在！");
            JSONObject reply = Store.ok("");
            reply.put("data", row);
            reply.put("wtpic", pics(st, row, "wt"));
            reply.put("impic", pics(st, row, "im"));
            return reply;
        });
        server.on("seachImproveBOE", req -> list(st, req, r -> req.str("userid").equals(r.getString("REPTUSERID"))));
        server.on("seachImproveBOEaudit", req -> list(st, req, r -> req.str("deptid").equals(r.getString("DEPTID"))
                && (req.str("stater").equals("0") ? in(r, "1", "5") : reviewed(st, r, "1", null))));
        server.on("getallImproveBOE", req -> {
            Set<String> scope = req.str("issystem").equals("1") ? scope(st, req.str("deptcode")) : null;
            String[] group = req.str("stater").equals("1") ? new String[] {"1", "5"} : req.str("stater").equals("4")
                    ? new String[] {"2", "4", "10", "11", "12"} : req.str("stater").equals("2") ? new String[] {"6"} : new String[] {"3"};
            return list(st, req, r -> (scope == null ? req.str("deptid").equals(r.getString("DEPTID")) : scope.contains(r.getString("DEPTID")))
                    && in(r, group));
        });
        server.on("getstaterImproveBOE", req -> {
            Set<String> scope = scope(st, req.str("deptcode"));
            return list(st, req, r -> (scope == null || scope.contains(r.getString("DEPTID"))) && !s(r, "Bonus").isEmpty());
        });
        server.on("getmetwoauditImproveBOE", req -> list(st, req, r -> req.str("flg").equals("0")
                ? in(r, "12") && req.str("userid").equals(r.getString("TAUDITUSERID")) : reviewed(st, r, "2", req.str("userid"))));
        server.on("classauditimproveboe", req -> review(st, req, "1"));
        server.on("twoauditImproveBOE", req -> review(st, req, "2"));
        server.on("", req -> {
            JSONObject row = st.find(T, "ID", req.str("saneid"));
            return Store.fail(row == null ? "未知操作" : "未知操作：建议当前状态（" + row.getString("StaterCN") + "）不能评审");
        });
        server.on("seachImproveBOEhistory", req -> {
            List<JSONObject> rows = st.rows("suggestionHistory", r -> req.str("id").equals(r.getString("PID")));
            JSONObject reply = Store.ok("");
            reply.put("total", rows.size());
            reply.put("data", rows);
            return reply;
        });
        server.on("getImproveBOEinfo", req -> {
            Set<String> dept = scope(st, req.str("deptcode"));
            JSONObject reply = Store.ok("");
            reply.put("TYPE1", count(st, req, r -> req.str("userid").equals(r.getString("REPTUSERID")) && in(r, "1")));
            reply.put("TYPE2", count(st, req, r -> dept != null && dept.contains(r.getString("DEPTID")) && in(r, "1", "5")));
            reply.put("TYPE3", count(st, req, r -> req.str("deptid").equals(r.getString("DEPTID")) && in(r, "1", "5")));
            reply.put("TYPE5", count(st, req, r -> in(r, "12") && req.str("userid").equals(r.getString("TAUDITUSERID"))));
            return reply;
        });
        server.on("getImproveBOEdanalysis", req -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject d : departments(st, req)) {
                JSONObject row = counts(st, req, r -> d.getString("ID").equals(r.getString("DEPTID")));
                row.put("ID", d.getString("ID"));
                row.put("NAME", s(d, "NAME"));
                row.put("XZSL", String.valueOf(count(st, req, r -> d.getString("ID").equals(r.getString("assistDeptID")))));
                out.add(row);
            }
            return ranked(out, req);
        });
        server.on("getImproveBOEpanalysis", req -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject d : departments(st, req)) {
                for (JSONObject u : st.rows("users", r -> d.getString("ID").equals(r.getString("DEPTID")))) {
                    JSONObject row = counts(st, req, r -> u.getString("id").equals(r.getString("REPTUSERID")));
                    row.put("REPTUSERID", u.getString("id"));
                    row.put("ReptUserNAME", s(u, "name"));
                    row.put("USERGH", s(u, "userCode"));
                    row.put("DEPTNAME", s(d, "NAME"));
                    out.add(row);
                }
            }
            return ranked(out, req);
        });
    }

    private static void setState(JSONObject row, String stater) {
        row.put("Stater", stater);
        row.put("StaterCN", stater.equals("1") ? "新提交" : stater.equals("2") ? "已采纳" : stater.equals("3") ? "不予结案"
                : stater.equals("5") ? "待评审" : stater.equals("6") ? "已结案" : stater.equals("12") ? "待二次评审" : "流程中");
    }

    /** Writes the text fields and replaces both picture lists (a URL keeps its picture, Base64 adds one). */
    private static void fill(Store st, JSONObject row, JSONObject data) {
        row.put("TYPE", s(data, "TYPE"));
        row.put("ClassA", s(data, "CLASSA"));
        row.put("ReptTitle", s(data, "REPTTITLE"));
        row.put("ReptContext", s(data, "REPTCONTEXT"));
        row.put("ImproveContext", s(data, "IMPROVECONTEXT"));
        row.put("Effect", s(data, "EFFECT"));
        st.remove("suggestionPics", "PID", row.getString("ID"));
        for (String kind : new String[] {"wt", "im"}) {
            String first = "";
            JSONArray list = data.getJSONArray(kind + "picdata");
            for (int i = 0; list != null && i < list.size(); i++) {
                String url = list.getJSONObject(i) == null ? "" : st.savePicture(s(list.getJSONObject(i), "pic"));
                if (url.isEmpty()) continue;
                JSONObject pic = new JSONObject(true);
                pic.put("ID", st.newId());
                pic.put("PID", row.getString("ID"));
                pic.put("KIND", kind);
                pic.put("PIC", url);
                pic.put("PICPATH", url);
                pic.put("thumbnail", url);
                st.table("suggestionPics").add(pic);
                if (first.isEmpty()) first = url;
            }
            row.put(kind.equals("wt") ? "ReptPic" : "ImprovePic", first);
        }
    }

    private static List<JSONObject> pics(Store st, JSONObject row, String kind) {
        return st.rows("suggestionPics", r -> row.getString("ID").equals(r.getString("PID")) && kind.equals(r.getString("KIND")));
    }

    private static boolean in(JSONObject row, String... staters) {
        return Arrays.asList(staters).contains(row.getString("Stater"));
    }

    /** Whether the suggestion has a review of that round (by that user when userId is not null). */
    private static boolean reviewed(Store st, JSONObject row, String round, String userId) {
        return !st.rows("suggestionHistory", r -> row.getString("ID").equals(r.getString("PID")) && round.equals(r.getString("ROUND"))
                && (userId == null || userId.equals(r.getString("USERID")))).isEmpty();
    }

    private static Predicate<JSONObject> typed(Req req, Predicate<JSONObject> filter) {
        return r -> GoodsActions.any(req, "TYPE", r, "TYPE") && filter.test(r);
    }

    private static JSONObject list(Store st, Req req, Predicate<JSONObject> filter) {
        return Store.page(st.rows(T, typed(req, filter).and(r -> like(req.str("q"), r, "ReptTitle", "ReptNO"))), req);
    }

    private static int count(Store st, Req req, Predicate<JSONObject> filter) {
        return st.rows(T, typed(req, filter)).size();
    }

    /** A first (round "1") or second (round "2") review: moves the state and writes a history row. */
    private static JSONObject review(Store st, Req req, String round) {
        JSONObject row = st.find(T, "ID", req.str("saneid"));
        if (row == null) return Store.fail("建议不存在！");
        if (round.equals("1") ? !in(row, "1", "5") : !in(row, "12") || !req.str("userid").equals(row.getString("TAUDITUSERID"))) {
            return Store.fail("该建议当前不能由您评审！");
        }
        boolean yes = req.str("useme").equals("1");
        boolean second = yes && round.equals("1") && !req.str("taudituserid").isEmpty();
        setState(row, second ? "12" : yes ? "2" : "3");
        if (round.equals("1")) row.put("TAUDITUSERID", second ? req.str("taudituserid") : "");
        JSONObject user = user(st, req.str("userid"));
        JSONObject h = new JSONObject(true);
        h.put("ID", st.newId());
        h.put("PID", row.getString("ID"));
        h.put("ROUND", round);
        h.put("USERID", req.str("userid"));
        h.put("NAME", s(user, "name"));
        h.put("USERCODE", s(user, "userCode"));
        h.put("DEPTNAME", deptName(st, user));
        h.put("INSERTDate", Store.now());
        h.put("Opinion", req.str("opinion"));
        h.put("OpinionPic", st.savePicture(req.str("opinionpic")));
        h.put("StaterCN", row.getString("StaterCN"));
        st.table("suggestionHistory").add(h);
        return Store.ok("评审成功");
    }

    /** The departments under dptcode (all when none is sent). */
    private static List<JSONObject> departments(Store st, Req req) {
        Set<String> scope = scope(st, req.str("dptcode"));
        return st.rows("departments", d -> scope == null || scope.contains(d.getString("ID")));
    }

    private static JSONObject counts(Store st, Req req, Predicate<JSONObject> filter) {
        int sb = count(st, req, filter), ja = count(st, req, filter.and(r -> in(r, "6")));
        JSONObject row = new JSONObject(true);
        row.put("SBSL", String.valueOf(sb));
        row.put("JASL", String.valueOf(ja));
        row.put("JAL", sb == 0 ? "0" : String.format(Locale.ROOT, "%.1f", ja * 100.0 / sb));
        return row;
    }

    /** Sorts by sortname/sorttype (numbers), numbers the rows in PX and pages them. */
    private static JSONObject ranked(List<JSONObject> rows, Req req) {
        String key = req.str("sortname");
        if (!key.isEmpty()) {
            Comparator<JSONObject> by = Comparator.comparingDouble(r -> r.getDoubleValue(key));
            rows.sort(req.str("sorttype").equalsIgnoreCase("DESC") ? by.reversed() : by);
        }
        for (int i = 0; i < rows.size(); i++) rows.get(i).put("PX", String.valueOf(i + 1));
        return Store.page(rows, req);
    }
}

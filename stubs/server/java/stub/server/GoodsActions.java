/*
 * Stand-in backend: out-passes (§3 H), goods borrow/collect (I) and goods circulation (J), plus the row helpers the
 * other modules share. Choices where protocol.md leaves a question open:
 * - editgoodsout: each outpicN is stored as sent (the app sends a kept photo back as its URL).
 * - seachgoodsout stater "2" = STATER 2 or 3; `deptcode`/`deptNO` = the applicant's department and those below.
 * - borrowesmok Stater "0" (reject) → Stater 4 审核不通过; manager tabs "0"={0}, "1"={1,2}, "2"={3,5,9}.
 * - circulation: pointenablegoods stater "1" moves 1→2→3→4→5 (2→3 needs NextPointID and sets CurPoint and
 *   FREEFIELD5 = dbr), stater "2" only records the step; newgfkpathpic moves 3→4.
 * - circulation detail: step 0's Stater is "1" while the record is editable, else "0" (the app tests only "1", and
 *   "4" would label its photos as en-route).
 * - newseachGoodsCirculation stater "1" = Stater 1-4 waiting at clrgh (FREEFIELD5; anyone's when clrgh is ""),
 *   "2" = the rest of the rows in scope (handled by clrgh, or finished).
 * - Circulations live in table "circulations" as WplzInfo rows (+ DEPTID), steps in "circulationSteps" (the applicant's
 *   step 0 stored with Stater "0", so it never counts as handled).
 */
package stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/** Actions of protocol.md §3 answered by this module. */
final class GoodsActions {
    private GoodsActions() {
    }

    static void register(BackendServer server) {
        Store st = server.store;
        // H. Out-passes
        server.on("addgoodsout", req -> saveOutPass(st, req.jsonObject("data"), null));
        server.on("editgoodsout", req -> {
            JSONObject data = req.jsonObject("data");
            JSONObject row = st.find("outpasses", "ID", s(data, "id"));
            if (row == null || !"1".equals(row.getString("STATER"))) return Store.fail("该申请已处理，不能修改！");
            return saveOutPass(st, data, row);
        });
        server.on("delgoodsout", req -> {
            JSONObject row = st.find("outpasses", "ID", req.str("ID"));
            if (row == null || !"1".equals(row.getString("STATER"))) return Store.fail("该申请已处理，不能删除！");
            st.remove("outpasses", "ID", row.getString("ID"));
            return Store.ok("删除成功");
        });
        server.on("seachgoodsout", req -> {
            Set<String> scope = scope(st, req.str("deptcode"), req.str("deptNO"));
            return Store.page(st.rows("outpasses", r -> any(req, "userid", r, "APPLICANTID")
                    && (scope == null || scope.contains(r.getString("DEPTID")))
                    && (req.str("stater").isEmpty() || req.str("stater").equals("1") == r.getString("STATER").equals("1"))
                    && Store.inRange(r.getString("OUTTIME"), req.str("outtime"), req.str("outtimeE")) && like(req.str("q"), r, "OUTDOORNO", "NAME")), req);
        });
        server.on("clgoodsout", req -> {
            JSONObject row = st.find("outpasses", "ID", req.str("id"));
            if (row == null || !"1".equals(row.getString("STATER"))) return Store.fail("该申请已处理！");
            row.put("STATER", req.str("stater"));
            row.put("StaterCN", req.str("stater").equals("2") ? "已放行" : "不放行");
            row.put("OPINION", req.str("opinion"));
            for (int i = 1; i <= 7; i++) row.put("mwPic" + i, st.savePicture(req.str("clpic" + i)));
            return Store.ok("处理成功");
        });

        // I. Goods borrow / collect
        server.on("getborroewsgoods", req -> Store.page(numbered(st.rows("goods",
                r -> any(req, "type", r, "Type") && like(req.str("q"), r, "Name", "StockNo"))), req));
        server.on("borrowesappl", req -> {
            JSONObject row = new JSONObject(true);
            row.put("ID", st.newId());
            row.put("Stater", "0");
            row.put("StaterCN", "待审核");
            for (String k : new String[] {"ManegerUserID", "ManegerUserGH", "ManegerOKTime", "MCODE", "MNAME", "MDeptName", "BackTime",
                    "BackManegerID", "BackManegerGH", "BackManegerOKTime", "BMCODE", "BMNAME", "BMDEPTNAME", "RowIndex"}) row.put(k, "");
            if (!fillLoan(st, row, req)) return Store.fail("物品不存在！");
            st.table("goodsloans").add(0, row);
            return Store.ok("提交成功");
        });
        server.on("borrowesedit", req -> {
            JSONObject row = loan(st, req, "0");
            if (row == null) return Store.fail("该申请已审核，不能修改！");
            return fillLoan(st, row, req) ? Store.ok("修改成功") : Store.fail("物品不存在！");
        });
        server.on("borrowesdel", req -> {
            if (loan(st, req, "0") == null) return Store.fail("该申请已审核，不能删除！");
            st.remove("goodsloans", "ID", req.str("ID"));
            return Store.ok("删除成功");
        });
        server.on("borrowesSeachList", req -> {
            List<String> states = Arrays.asList(new String[][] {{"0"}, {"1", "2"}, {"3", "5", "9"}}[Math.max(0, Math.min(2, req.integer("stater", 0)))]);
            return Store.page(numbered(st.rows("goodsloans", r -> any(req, "userid", r, "BorrowUser")
                    && (req.str("stater").isEmpty() || states.contains(r.getString("Stater"))) && like(req.str("q"), r, "Name", "BorrowUNAME"))), req);
        });
        server.on("borrowestake", req -> moveLoan(st, req, "1", "2", "已取走") == null
                ? Store.fail("该申请状态已变化，请刷新后重试！") : Store.ok("取走成功"));
        server.on("borrowesback", req -> {
            JSONObject row = moveLoan(st, req, "2", "3", "已归还待确认");
            if (row == null) return Store.fail("该申请状态已变化，请刷新后重试！");
            row.put("BackTime", Store.now());
            return Store.ok("归还成功，等待管理人员确认！");
        });
        server.on("borrowesmok", req -> {
            boolean yes = req.str("Stater").equals("1");
            return manager(st, moveLoan(st, req, "0", yes ? "1" : "4", yes ? "审核通过" : "审核不通过"), req, false);
        });
        server.on("borrowesbmok", req -> {
            String to = req.str("Stater");
            if (!to.equals("5") && !to.equals("9")) return Store.fail("状态不正确！");
            return manager(st, moveLoan(st, req, "3", to, to.equals("5") ? "已归还" : "已损坏"), req, true);
        });

        // J. Goods circulation
        server.on("newaddGoodsCirculation", req -> {
            JSONObject row = new JSONObject(true);
            row.put("ID", st.newId());
            JSONObject user = user(st, req.str("INSERTMAN"));
            row.put("InsertMan", req.str("INSERTMAN"));
            row.put("InsertManGH", req.str("INSERTMANGH"));
            row.put("InsertManName", req.str("INSERTMANNAME"));
            row.put("InsertDate", Store.now());
            row.put("DEPTNAME", deptName(st, user));
            row.put("CODE", s(user, "CODE"));
            row.put("DEPTID", s(user, "DEPTID"));
            row.put("RowIndex", "");
            setCirculationState(row, "1");
            fillCirculation(st, row, req);
            JSONObject step = step(st, row, req, "0", "提交申请");
            step.put("HandleMan", req.str("INSERTMANNAME"));
            step.put("HandleManGH", req.str("INSERTMANGH"));
            step.put("HandleDate", row.getString("InsertDate"));
            step.put("HandleOption", "提交申请");
            step.put("PointID", row.getString("StarPoint"));
            step.put("NAME", row.getString("StarPointName"));
            st.table("circulations").add(0, row);
            return Store.ok("提交成功");
        });
        server.on("neweditGoodsCirculation", req -> {
            JSONObject row = circulation(st, req.str("ID"));
            if (row == null || !"1".equals(row.getString("Stater"))) return Store.fail("该申请已处理，不能修改！");
            fillCirculation(st, row, req);
            JSONObject first = st.rows("circulationSteps", r -> row.getString("ID").equals(r.getString("PID"))).get(0);
            first.put("PointID", row.getString("StarPoint"));
            first.put("NAME", row.getString("StarPointName"));
            putPictures(st, first, req, 4);
            return Store.ok("修改成功");
        });
        server.on("newdelGoodsCirculation", req -> {
            JSONObject row = circulation(st, req.str("id"));
            if (row == null || !"1".equals(row.getString("Stater"))) return Store.fail("该申请已处理，不能删除！");
            st.remove("circulations", "ID", row.getString("ID"));
            st.remove("circulationSteps", "PID", row.getString("ID"));
            return Store.ok("删除成功");
        });
        server.on("newseachGoodsCirculation", req -> {
            String gh = req.str("clrgh");
            Set<String> scope = scope(st, req.str("deptcode"), req.str("deptNO"));
            Predicate<JSONObject> pending = r -> Integer.parseInt(r.getString("Stater")) < 5 && any(req, "clrgh", r, "FREEFIELD5");
            return Store.page(numbered(st.rows("circulations", r -> any(req, "addman", r, "InsertMan")
                    && (gh.isEmpty() || gh.equals(r.getString("FREEFIELD5")) || !st.rows("circulationSteps", x -> r.getString("ID").equals(x.getString("PID"))
                            && gh.equals(x.getString("HandleManGH")) && !"0".equals(x.getString("Stater"))).isEmpty())
                    && (scope == null || scope.contains(r.getString("DEPTID")))
                    && (req.str("stater").isEmpty() || req.str("stater").equals("1") == pending.test(r))
                    && Store.inRange(r.getString("BeginDatetime"), req.str("outtime"), req.str("outtimeE")) && like(req.str("q"), r, "TASKNO", "GOODINFO", "InsertManName"))), req);
        });
        server.on("newseachGoodsCirculationdetail", req -> {
            JSONObject row = circulation(st, req.str("id"));
            if (row == null) return Store.fail("记录不存在！");
            List<JSONObject> steps = new ArrayList<>();
            for (JSONObject x : st.rows("circulationSteps", r -> row.getString("ID").equals(r.getString("PID")))) steps.add((JSONObject) x.clone());
            steps.get(0).put("Stater", row.getString("Stater").equals("1") ? "1" : "0");
            steps.get(0).put("StaterCN", row.getString("StaterCN"));
            JSONObject reply = Store.ok("");
            reply.put("data", steps);
            return reply;
        });
        server.on("pointenablegoods", req -> {
            JSONObject row = circulation(st, req.str("id"));
            if (row == null || !row.getString("Stater").equals(req.str("oldstater")) || row.getString("Stater").equals("5")) {
                return Store.fail("该记录状态已变化，请刷新后重试！");
            }
            boolean match = req.str("stater").equals("1");
            String next = String.valueOf(Integer.parseInt(row.getString("Stater")) + 1);
            JSONObject point = match && next.equals("3") ? dict(st, "7", req.str("NextPointID")) : null;
            if (match && next.equals("3") && point == null) return Store.fail("请选择下一节点！");
            step(st, row, req, match ? "1" : "2", match ? "物品相符" : "物品不符").put("HandleOption", req.str("hoption"));
            if (point != null) {
                row.put("CurPoint", point.getString("ID"));
                row.put("NAME", s(point, "NAME"));
                row.put("FREEFIELD5", req.str("dbr").isEmpty() ? s(point, "FREEFIELD5") : req.str("dbr"));
            }
            if (match) setCirculationState(row, next);
            return Store.ok(match ? "处理成功" : "已记录物品不符");
        });
        server.on("newgfkpathpic", req -> {
            JSONObject row = circulation(st, req.str("id"));
            if (row == null || !row.getString("Stater").equals("3")) return Store.fail("该记录状态已变化，请刷新后重试！");
            step(st, row, req, "4", "路中拍照");
            setCirculationState(row, "4");
            return Store.ok("上传成功");
        });
    }

    // ---- out-passes ----

    private static JSONObject saveOutPass(Store st, JSONObject data, JSONObject old) {
        JSONObject row = old != null ? old : new JSONObject(true);
        JSONObject user = user(st, s(data, "outman"));
        if (old == null) {
            row.put("ID", st.newId());
            row.put("STATER", "1");
            row.put("StaterCN", "待处理");
            row.put("OPINION", "");
            row.put("Insertdate", Store.now());
            for (int i = 1; i <= 7; i++) row.put("mwPic" + i, "");
        }
        row.put("APPLICANTID", s(data, "outman"));
        row.put("NAME", s(user, "name"));
        row.put("USERCODE", s(user, "userCode"));
        row.put("DEPTID", s(user, "DEPTID"));
        row.put("DEPTNAME", deptName(st, user));
        row.put("OUTTYPE", s(data, "outtype"));
        row.put("OutTypeCN", s(data, "outtype").equals("1") ? "随身携带" : "车辆运输");
        row.put("OUTTIME", s(data, "outtime"));
        row.put("OUTDOORNO", s(data, "outNO"));
        row.put("OutDoor", s(data, "OutDoor"));
        JSONObject gate = dict(st, "4", s(data, "OutDoor"));
        row.put("OutDoorCN", gate == null ? "" : s(gate, "NAME"));
        for (int i = 1; i <= 7; i++) {
            String url = st.savePicture(s(data, "outpic" + i));
            row.put("OUTPIC" + i, url);
            row.put("THUMBNAIL" + i, url);
        }
        if (old == null) st.table("outpasses").add(0, row);
        return Store.ok(old == null ? "提交成功" : "修改成功");
    }

    // ---- borrow / collect ----

    private static boolean fillLoan(Store st, JSONObject row, Req req) {
        JSONObject goods = st.find("goods", "ID", req.str("BroorowGoodsID"));
        if (goods == null) return false;
        JSONObject user = user(st, req.str("USERID"));
        row.put("Type", req.str("Type"));
        row.put("TypeCN", req.str("Type").equals("1") ? "借用" : "领取");
        row.put("BroorowGoodsID", goods.getString("ID"));
        row.put("Name", goods.getString("Name"));
        row.put("StockNo", goods.getString("StockNo"));
        row.put("BroorowNO", req.str("BroorowNO"));
        row.put("IphoneNo", req.str("IphoneNo"));
        row.put("BorrowUser", req.str("USERID"));
        row.put("BorrowUserGH", req.str("USERGH"));
        row.put("BorrowUCODE", s(user, "CODE"));
        row.put("BorrowUNAME", s(user, "name"));
        row.put("BorrowUDEPTNAME", deptName(st, user));
        row.put("BorrowApplicationTime", Store.now());
        return true;
    }

    private static JSONObject loan(Store st, Req req, String stater) {
        JSONObject row = st.find("goodsloans", "ID", req.str("ID"));
        return row != null && stater.equals(row.getString("Stater")) ? row : null;
    }

    /** Moves a loan from one Stater to the next (null when it is not in `from`). */
    private static JSONObject moveLoan(Store st, Req req, String from, String to, String label) {
        JSONObject row = loan(st, req, from);
        if (row == null) return null;
        row.put("Stater", to);
        row.put("StaterCN", label);
        return row;
    }

    /** Records the manager who approved (back false) or confirmed the return (back true). */
    private static JSONObject manager(Store st, JSONObject row, Req req, boolean back) {
        if (row == null) return Store.fail("该申请状态已变化，请刷新后重试！");
        JSONObject user = user(st, req.str("USERID"));
        row.put(back ? "BackManegerID" : "ManegerUserID", req.str("USERID"));
        row.put(back ? "BackManegerGH" : "ManegerUserGH", req.str("USERGH"));
        row.put(back ? "BackManegerOKTime" : "ManegerOKTime", Store.now());
        row.put(back ? "BMCODE" : "MCODE", s(user, "userCode"));
        row.put(back ? "BMNAME" : "MNAME", s(user, "name"));
        row.put(back ? "BMDEPTNAME" : "MDeptName", deptName(st, user));
        return Store.ok("操作成功");
    }

    // ---- circulation ----

    private static JSONObject circulation(Store st, String id) {
        return st.find("circulations", "ID", id);
    }

    private static void setCirculationState(JSONObject row, String stater) {
        row.put("Stater", stater);
        row.put("StaterCN", new String[] {"", "待接收", "待选择下一节点", "流转中", "待销毁确认", "已完成"}
                [Integer.parseInt(stater)]);
    }

    private static void fillCirculation(Store st, JSONObject row, Req req) {
        JSONObject start = dict(st, "6", req.str("STARPOINT")), end = dict(st, "7", req.str("NextPOINT"));
        row.put("TASKNO", req.str("TASKNO"));
        row.put("BeginDatetime", req.str("BEGINDATETIME"));
        row.put("GOODINFO", req.str("GOODINFO"));
        row.put("StarPoint", req.str("STARPOINT"));
        row.put("StarPointName", start == null ? "" : s(start, "NAME"));
        row.put("CurPoint", req.str("NextPOINT"));
        row.put("NAME", end == null ? "" : s(end, "NAME"));
        row.put("FREEFIELD5", !req.str("dbr").isEmpty() || end == null ? req.str("dbr") : s(end, "FREEFIELD5"));
    }

    /** Appends a handling step (photos pic1..pic6) to the record at its current point. */
    private static JSONObject step(Store st, JSONObject row, Req req, String stater, String label) {
        JSONObject step = new JSONObject(true);
        step.put("ID", st.newId());
        step.put("PID", row.getString("ID"));
        step.put("PointID", row.getString("CurPoint"));
        step.put("NAME", row.getString("NAME"));
        step.put("HandleMan", req.str("HandleManName"));
        step.put("HandleManGH", req.str("HandleManGH"));
        step.put("HandleDate", Store.now());
        step.put("HandleOption", "");
        step.put("Stater", stater);
        step.put("StaterCN", label);
        putPictures(st, step, req, 6);
        st.table("circulationSteps").add(step);
        return step;
    }

    /** PointPicN/ThumbnailN from picN: Base64 is stored, a kept URL stays, "" clears the slot. */
    private static void putPictures(Store st, JSONObject step, Req req, int count) {
        for (int i = 1; i <= 6; i++) {
            String url = i <= count ? st.savePicture(req.str("pic" + i)) : "";
            step.put("PointPic" + i, url);
            step.put("Thumbnail" + i, url);
        }
    }

    // ---- helpers shared by the modules ----

    /** A string field of a row, "" when absent. */
    static String s(JSONObject row, String key) {
        String v = row == null ? null : row.getString(key);
        return v == null ? "" : v;
    }

    /** The user with that id, or an empty object. */
    static JSONObject user(Store st, String id) {
        JSONObject u = st.find("users", "id", id);
        return u == null ? new JSONObject() : u;
    }

    static String deptName(Store st, JSONObject user) {
        return s(st.find("departments", "ID", s(user, "DEPTID")), "NAME");
    }

    /** A dictionary item (getdictionary) of that type, or null. */
    static JSONObject dict(Store st, String type, String id) {
        return st.first("dictionary", r -> id.equals(r.getString("ID")) && type.equals(r.getString("type")));
    }

    /**
     * The ids of the departments a sent department key names (DEPTCODE or CODE) together with those below it
     * (CODE prefix); null when no key was sent (no filter).
     */
    static Set<String> scope(Store st, String... keys) {
        Set<String> ids = null;
        for (String key : keys) {
            if (key.isEmpty()) continue;
            if (ids == null) ids = new HashSet<>();
            for (JSONObject d : st.rows("departments", r -> key.equals(r.getString("DEPTCODE")) || key.equals(r.getString("CODE")))) {
                String code = d.getString("CODE");
                for (JSONObject sub : st.rows("departments", r -> r.getString("CODE").startsWith(code))) ids.add(sub.getString("ID"));
            }
        }
        return ids;
    }

    /** The parameter is empty (no filter) or equals the row's key. */
    static boolean any(Req req, String param, JSONObject row, String key) {
        return req.str(param).isEmpty() || req.str(param).equals(row.getString(key));
    }

    /** Free-text match: "" matches all, otherwise a substring of one of the keys. */
    static boolean like(String q, JSONObject row, String... keys) {
        if (q.isEmpty()) return true;
        for (String k : keys) if (s(row, k).contains(q)) return true;
        return false;
    }

    /** Copies of the rows with RowIndex 1..n. */
    static List<JSONObject> numbered(List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : rows) {
            JSONObject c = (JSONObject) r.clone();
            c.put("RowIndex", String.valueOf(out.size() + 1));
            out.add(c);
        }
        return out;
    }
}

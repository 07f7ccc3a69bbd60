/*
 * Stand-in backend: hazards (protocol.md §3 F). A stored hazard keeps ids and texts; names (reporter, departments,
 * building, type, state label) are looked up when it is sent. Choices where protocol.md leaves a question open:
 * - getdptstaterhidd: flg "1" filters the handling department, else the reporting one; isu "1" keeps the user's own
 *   rows (handler for flg "1", reporter otherwise).
 * - getmejainfo: STATER 5 reported by the user (the "我的结案" tab can only close state 5).
 * - cldanger "4" keeps WeightID and Integral on the hazard; no points are credited to users.
 * - getstaterhidden: one row for each of the states 1, 2, 5, 4 of hazards reported by dptid, zero counts included.
 * - Analyses: hazards and rows within the departments whose DEPTCODE equals dptcode ("" = all); HandleNumber counts
 *   hazards in state 5 or 4; JALNumber has one decimal; unsorted = REPTNUM descending; PX is the rank.
 * - rejectHazard (test hook, NOTOK): marks the rejection and sends a state-5 hazard back to state 2.
 */
package stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import static stub.server.GoodsActions.deptName;
import static stub.server.GoodsActions.user;
import static stub.server.Lenient.get;

/** Actions of protocol.md §3 answered by this module. */
public final class HazardActions {
    static final String HAZARDS = "hazards";
    private static final String FIELDS = "ID,NAME,DEPTID,DEPTNAME,REPTUSERID,REPTUSERGH,REPTDATE,HIDDENDANGERMS,HIDDENDANGERL,"
            + "HIDDENDANGERF,HiddenDangerFCN,HiddenType,HiddenTypeCN,HIDDENDANGERPIC,thumbnail,HANDLEDPTID,HANDLEORGNAME,HANDLEUSER,"
            + "HANDLENAME,HANDLEUSERCODE,CLWCSJ,HANDLEJZ,HANDLEQK,HANDLEPIC,HandleDatetime,JADatetime,NOTOK,NOTOKCONTENT,NOTOKPIC,"
            + "STATER,STATERCN";
    private static final Map<String, String> STATES = Map.of("1", "待接收", "2", "待处理", "3", "", "4", "结案", "5", "已处理待确认");

    private HazardActions() {
    }

    static void register(BackendServer server) {
        Store s = server.store;
        server.on("uploaddanger", req -> {
            if (user(s, req.str("userid")).isEmpty()) return Store.fail("用户不存在");
            create(s, req.str("userid"), req.str("contcext"), req.str("lc"), req.str("ld"), s.savePicture(req.str("pic")),
                    req.str("handledptid"), req.str("type"), req.str("isME"));
            return Store.ok("上报成功");
        });
        server.on("getdptstaterhidd", req -> {
            boolean handling = req.str("flg").equals("1"), own = req.str("isu").equals("1");
            return Store.page(views(s, v -> get(v, "STATER").equals(req.str("stater"))
                    && get(v, handling ? "HANDLEDPTID" : "DEPTID").equals(req.str("dptid"))
                    && (!own || get(v, handling ? "HANDLEUSER" : "REPTUSERID").equals(req.str("userid")))), req);
        });
        server.on("getmedanger", req -> Store.page(views(s, v -> get(v, "REPTUSERID").equals(req.str("userid"))
                && (req.str("stater").isEmpty() || get(v, "STATER").equals(req.str("stater")))), req));
        server.on("getmejainfo", req -> Store.page(views(s, v -> get(v, "STATER").equals("5")
                && get(v, "REPTUSERID").equals(req.str("userid"))), req));
        server.on("deldanger", req -> {
            JSONObject h = row(s, HAZARDS, "ID", req.str("id"));
            if (!get(h, "REPTUSERID").equals(req.str("userid")) || !get(h, "STATER").equals("1"))
                return Store.fail("只能删除本人上报且未接收的隐患");
            s.remove(HAZARDS, "ID", req.str("id"));
            return Store.ok("删除成功");
        });
        server.on("uphiddendpt", req -> {
            JSONObject h = row(s, HAZARDS, "ID", req.str("ID"));
            if (!get(h, "STATER").equals("1") || row(s, "departments", "ID", req.str("todptid")).isEmpty())
                return Store.fail("移交失败");
            h.put("HANDLEDPTID", req.str("todptid"));
            return Store.ok("移交成功");
        });
        server.on("cldanger", req -> {
            JSONObject h = row(s, HAZARDS, "ID", req.str("id"));
            String from = get(h, "STATER"), to = req.str("stater");
            boolean fits = to.equals("2") ? from.equals("1") : to.equals("5") ? from.equals("1") || from.equals("2")
                    : to.equals("4") && from.equals("5");
            if (!fits) return Store.fail("当前状态不能进行此操作");
            if (to.equals("2") || get(h, "HANDLEUSER").isEmpty()) h.put("HANDLEUSER", req.str("userid"));
            if (to.equals("2")) h.put("CLWCSJ", req.str("clwcsj"));
            if (to.equals("5")) {
                h.put("HANDLEJZ", req.str("jz"));
                h.put("HANDLEQK", req.str("qk"));
                if (!req.str("pic").isEmpty()) h.put("HANDLEPIC", s.savePicture(req.str("pic")));
                h.put("HandleDatetime", Store.now());
            }
            if (to.equals("4")) {
                h.put("WeightID", req.str("WeightID"));
                h.put("Integral", req.str("Integral"));
                h.put("JADatetime", Store.now());
            }
            h.put("STATER", to);
            return Store.ok("操作成功");
        });
        server.on("getpcstaterhiddendanger", req -> {
            String u = req.str("userid"), d = req.str("deptid");
            JSONObject reply = Store.ok("");
            reply.put("SB", count(s, v -> get(v, "REPTUSERID").equals(u)));
            reply.put("DSL", count(s, v -> get(v, "STATER").equals("1") && get(v, "HANDLEDPTID").equals(d)));
            reply.put("DCL", count(s, v -> get(v, "STATER").equals("2") && get(v, "HANDLEDPTID").equals(d)));
            reply.put("DQR", count(s, v -> get(v, "STATER").equals("5") && get(v, "DEPTID").equals(d)));
            reply.put("JA", count(s, v -> get(v, "STATER").equals("4") && get(v, "REPTUSERID").equals(u)));
            return reply;
        });
        server.on("getstaterhidden", req -> {
            List<JSONObject> rows = new ArrayList<>();
            for (String state : new String[]{"1", "2", "5", "4"}) {
                JSONObject r = new JSONObject(true);
                r.put("Stater", state);
                r.put("StaterCN", STATES.get(state));
                r.put("SL", count(s, v -> get(v, "STATER").equals(state) && get(v, "DEPTID").equals(req.str("dptid"))));
                rows.add(r);
            }
            return Store.page(rows, Req.of());
        });
        server.on("getperanaly", req -> analysis(s, req, "REPTUSERID", "HANDLEUSER"));
        server.on("getdeptanaly", req -> analysis(s, req, "DEPTID", "HANDLEDPTID"));
        server.on("gettypeanaly", req -> analysis(s, req, "HiddenType", "HiddenType"));
    }

    /** Stores a new hazard in state 1 (also used by patrol reports with abnormal items). */
    static void create(Store s, String userId, String text, String lc, String ld, String picUrl, String dptId, String type, String isME) {
        JSONObject h = new JSONObject(true);
        h.put("ID", s.newId());
        h.put("REPTUSERID", userId);
        h.put("REPTDATE", Store.now());
        h.put("HIDDENDANGERMS", text);
        h.put("HIDDENDANGERL", lc);
        h.put("HIDDENDANGERF", ld);
        h.put("HIDDENDANGERPIC", picUrl);
        h.put("HANDLEDPTID", dptId);
        h.put("HiddenType", type);
        h.put("isME", isME);
        h.put("STATER", "1");
        h.put("NOTOK", "0");
        s.table(HAZARDS).add(0, h);
    }

    /** Test hook: the closer rejects the handling of a hazard (NOTOK), which goes back to the handler. */
    public static void rejectHazard(Store s, String id, String reason) {
        JSONObject h = row(s, HAZARDS, "ID", id);
        h.put("NOTOK", "1");
        h.put("NOTOKCONTENT", reason);
        if (get(h, "STATER").equals("5")) h.put("STATER", "2");
    }

    /** Hazards waiting for this handling department (state 1 or 2): refme's YYCLNUMBER. */
    static String waitingFor(Store s, String deptId) {
        return count(s, v -> (get(v, "STATER").equals("1") || get(v, "STATER").equals("2")) && get(v, "HANDLEDPTID").equals(deptId));
    }

    /** The hazard as the app binds it: stored fields, looked-up names, "" for the rest. */
    private static JSONObject view(Store s, JSONObject h) {
        JSONObject v = blank(FIELDS);
        v.putAll(h);
        JSONObject reporter = user(s, get(h, "REPTUSERID")), handler = user(s, get(h, "HANDLEUSER"));
        v.put("NAME", get(reporter, "name"));
        v.put("REPTUSERGH", get(reporter, "userCode"));
        v.put("DEPTID", get(reporter, "DEPTID"));
        v.put("DEPTNAME", deptName(s, reporter));
        v.put("HiddenDangerFCN", get(row(s, "buildings", "ID", get(h, "HIDDENDANGERF")), "LCNAME"));
        v.put("HiddenTypeCN", get(row(s, "dictionary", "ID", get(h, "HiddenType")), "NAME"));
        v.put("thumbnail", get(h, "HIDDENDANGERPIC"));
        v.put("HANDLEORGNAME", get(row(s, "departments", "ID", get(h, "HANDLEDPTID")), "NAME"));
        v.put("HANDLENAME", get(handler, "name"));
        v.put("HANDLEUSERCODE", get(handler, "userCode"));
        v.put("STATERCN", STATES.getOrDefault(get(h, "STATER"), ""));
        return v;
    }

    private static List<JSONObject> views(Store s, Predicate<JSONObject> filter) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject h : s.rows(HAZARDS, r -> true)) {
            JSONObject v = view(s, h);
            if (filter.test(v)) out.add(v);
        }
        return out;
    }

    private static String count(Store s, Predicate<JSONObject> filter) {
        return String.valueOf(views(s, filter).size());
    }

    /** getperanaly / getdeptanaly / gettypeanaly: per row, hazards reported, handled and closed. */
    private static JSONObject analysis(Store s, Req req, String reptKey, String handleKey) {
        String scope = req.str("dptcode");
        Predicate<String> inScope = dept -> scope.isEmpty() || get(row(s, "departments", "ID", dept), "DEPTCODE").equals(scope);
        List<JSONObject> hazards = views(s, v -> inScope.test(get(v, "DEPTID")) || inScope.test(get(v, "HANDLEDPTID")));
        Map<String, JSONObject> rows = new LinkedHashMap<>();
        if (reptKey.equals("REPTUSERID")) {
            for (JSONObject u : s.rows("users", u -> inScope.test(get(u, "DEPTID"))))
                rows.put(get(u, "id"), stat(get(u, "id"), get(u, "name"), get(u, "userCode"), deptName(s, u)));
        } else if (reptKey.equals("DEPTID")) {
            for (JSONObject d : s.rows("departments", d -> inScope.test(get(d, "ID"))))
                rows.put(get(d, "ID"), stat(get(d, "ID"), get(d, "NAME"), "", get(d, "NAME")));
        } else {
            for (JSONObject h : hazards)
                rows.putIfAbsent(get(h, "HiddenType"), stat(get(h, "HiddenType"), get(h, "HiddenTypeCN"), "", ""));
        }
        for (JSONObject r : rows.values()) {
            String id = r.getString("ID");
            int rept = 0, handled = 0, closed = 0;
            for (JSONObject h : hazards) {
                String state = get(h, "STATER");
                if (get(h, reptKey).equals(id)) rept++;
                if (get(h, reptKey).equals(id) && state.equals("4")) closed++;
                if (get(h, handleKey).equals(id) && (state.equals("4") || state.equals("5"))) handled++;
            }
            r.put("REPTNUM", String.valueOf(rept));
            r.put("HandleNumber", String.valueOf(handled));
            r.put("JANumber", String.valueOf(closed));
            r.put("JALNumber", String.format(Locale.ROOT, "%.1f", rept == 0 ? 0.0 : closed * 100.0 / rept));
        }
        String sort = List.of("HandleNumber", "JANumber", "JALNumber").contains(req.str("sortname")) ? req.str("sortname") : "REPTNUM";
        Comparator<JSONObject> order = Comparator.comparingDouble(r -> Double.parseDouble(get(r, sort)));
        List<JSONObject> list = new ArrayList<>(rows.values());
        list.sort(req.str("sorttype").equals("ASC") ? order : order.reversed());
        for (int i = 0; i < list.size(); i++) list.get(i).put("PX", String.valueOf(i + 1));
        return Store.page(list, req);
    }

    private static JSONObject stat(String id, String name, String userGh, String deptName) {
        JSONObject r = new JSONObject(true);
        r.put("ID", id);
        r.put("NAME", name);
        r.put("USERGH", userGh);
        r.put("DEPTNAME", deptName);
        return r;
    }

    // Shared with PatrolActions.

    /** The first row whose key equals id, or an empty object (so reads give ""). */
    static JSONObject row(Store s, String table, String key, String id) {
        JSONObject r = id.isEmpty() ? null : s.find(table, key, id);
        return r == null ? new JSONObject() : r;
    }

    /** An object with each comma-separated key set to "". */
    static JSONObject blank(String keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys.split(",")) o.put(k, "");
        return o;
    }
}

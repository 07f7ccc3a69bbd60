/*
 * Stand-in backend: patrol (protocol.md §3 G): points, check items, routes, tasks, runs and their point reports; names
 * and counts are computed when sent. Choices where protocol.md leaves a question open:
 * - Route and task lists: an sdeptid picked in BmListActivity replaces the user's own department scope; a DEPTCODE
 *   scope matches the department's CODE by prefix.
 * - seachPatrolPath with isselect "1" (route picker): visible routes, narrowed by type and q; seachPathPatrolpoint
 *   with an empty patorlpathid lists every point.
 * - patorseach*gg: every patrol department (the seed organisation is flat), narrowed by q; deptcode is not used.
 * - gettaskextime: daily → "1"; weekly/monthly → "9" on the task's weekday/day of month, else "1" with the
 *   times (XcrwActivity then says it is not yet time, RwDetailActivity shows them).
 * - A run keeps the route's points as they were at beginpator; a point is reported once per run.
 * - Run state ("Stater"): 1 abnormal (some item abnormal), 2 normal (ended), 3 running; IsOK 1 = normal.
 * - patorlpoint with abnormal items creates one hazard (state 1) whose text joins the items' error texts and whose
 *   picture is the first error picture.
 * - Statistics: SL all runs; monthsl, wcl (all points reported), okl (normal) and erl (abnormal) this month. Rows:
 *   users named in a task or a run, patrol departments, type-5 categories. DBSX = pendingTasks.
 */
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import static stub.server.GoodsActions.any;
import static stub.server.GoodsActions.deptName;
import static stub.server.GoodsActions.user;
import static stub.server.HazardActions.blank;
import static stub.server.HazardActions.row;
import static stub.server.Lenient.get;

/** Actions of protocol.md §3 answered by this module. */
final class PatrolActions {
    private static final String POINTS = "patrolPoints", ITEMS = "pointTasks", PATHS = "patrolPaths", TASKS = "patrolTasks",
            RUNS = "patrolRuns", REPORTS = "patrolReports";
    private static final String PATH_FIELDS = "ID,NAME,IsVisible,InspectionCategory,InspectionCategoryCN,USERID,AddDateTime";
    private static final String TASK_FIELDS = "ID,NAME,TYPE,TYPECN,PATHID,PATROLPATHNAME,Executor,Executor1,Executor2,Executor3,"
            + "EXECUTORMAN,EXECUTORMANCODE,EXECUTOR1MAN,EXECUTOR1MANCODE,EXECUTOR2MAN,EXECUTOR2MANCODE,EXECUTOR3MAN,EXECUTOR3MANCODE,"
            + "ADDMAN,GODOWNMAN,GODOWNMANCODE,GoDownMANDEPT,INSERTTIME,isEnable,ISORDERBY,InspectionCategory,InspectionCategoryCN,"
            + "BEGINTIME,ENDTIME";
    private static final String ITEM_FIELDS = "ID,NAME,NODETASKNAME,INPUTVALUE,ISERROR,ISERRORCN,ERRORText,ERRORPIC1,ERRORPIC2,"
            + "ERRORPIC3,ERRORPIC4,ERRORPIC5,NodeTaskPic,ReTIME,PICPath,PICPath1,PICPath2";
    private static final String[] EXECUTORS = {"Executor", "Executor1", "Executor2", "Executor3"};
    private static final Map<String, String> TYPES = Map.of("1", "每日巡查", "2", "每周巡查", "3", "每月巡查");
    private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期天"};
    private static final Map<String, String> RUN_STATES = Map.of("1", "异常", "2", "正常", "3", "巡查中");

    private PatrolActions() {
    }

    static void register(BackendServer server) {
        Store s = server.store;
        server.on("seachPatrolPath", req -> {
            boolean pick = req.str("isselect").equals("1");
            String dept = req.str("sdeptid").isEmpty() ? req.str("deptid") : req.str("sdeptid");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : s.rows(PATHS, p -> get(p, "NAME").contains(req.str("q")) && any(req, "type", p, "InspectionCategory")
                    && (pick ? get(p, "IsVisible").equals("1") : dept.isEmpty() ? get(p, "USERID").equals(req.str("userid")) : get(p, "DEPTID").equals(dept))))
                out.add(withCategory(s, blank(PATH_FIELDS), p));
            return Store.page(out, req);
        });
        server.on("seachPathPatrolpoint", req -> {
            List<String> ids = new ArrayList<>();
            if (req.str("patorlpathid").isEmpty()) s.rows(POINTS, p -> true).forEach(p -> ids.add(get(p, "ID")));
            else ids.addAll(points(row(s, PATHS, "ID", req.str("patorlpathid"))));
            List<JSONObject> out = new ArrayList<>();
            for (int i = 0; i < ids.size(); i++) {
                JSONObject p = blank("ID,NAME,ISVISIBLE");
                p.putAll(row(s, POINTS, "ID", ids.get(i)));
                p.put("IN", i);
                out.add(p);
            }
            return Store.page(out, Req.of());
        });
        BackendServer.Action savePath = req -> {
            JSONObject d = req.jsonObject("data");
            boolean add = get(d, "ID").isEmpty();
            JSONObject p = add ? new JSONObject(true) : row(s, PATHS, "ID", get(d, "ID"));
            JSONArray sent = JSON.parseArray(get(d, "pathpoint"));
            List<JSONObject> chosen = new ArrayList<>();
            for (Object o : sent == null ? new JSONArray() : sent) {
                if (!row(s, POINTS, "ID", get((JSONObject) o, "ID")).isEmpty()) chosen.add((JSONObject) o);
            }
            chosen.sort(Comparator.comparingInt(o -> Integer.parseInt(get(o, "IN"))));
            if (p.isEmpty() && !add || get(d, "NAME").isEmpty() || chosen.isEmpty()) return Store.fail("请填写线路名称并添加巡查点");
            JSONArray ids = new JSONArray();
            chosen.forEach(o -> ids.add(get(o, "ID")));
            for (String k : new String[]{"NAME", "IsVisible", "InspectionCategory", "USERID"}) p.put(k, get(d, k));
            p.put("POINTS", ids);
            if (add) {
                p.put("ID", s.newId());
                p.put("DEPTID", get(user(s, get(d, "USERID")), "DEPTID"));
                p.put("AddDateTime", Store.now());
                s.table(PATHS).add(0, p);
            }
            return Store.ok("保存成功");
        };
        server.on("addPatrolPath", savePath);
        server.on("ediPatrolPath", savePath);
        server.on("delPatrolPath", req -> {
            if (!s.rows(TASKS, t -> get(t, "PATHID").equals(req.str("PathID")) && get(t, "isEnable").equals("1")).isEmpty())
                return Store.fail("该线路正被启用的任务使用，不能删除");
            return s.remove(PATHS, "ID", req.str("PathID")) ? Store.ok("删除成功") : Store.fail("线路不存在");
        });
        server.on("seachtask", req -> {
            String me = req.str("ZXRID"), dept = req.str("sdeptid"), code = req.str("DEPTCODE");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject t : s.rows(TASKS, t -> get(t, "NAME").contains(req.str("q")) && any(req, "type", t, "InspectionCategory"))) {
                JSONObject issuerDept = row(s, "departments", "ID", get(user(s, get(t, "ADDMAN")), "DEPTID"));
                boolean in = !me.isEmpty() ? get(t, "isEnable").equals("1") && executors(t).contains(me)
                        : !dept.isEmpty() ? get(issuerDept, "ID").equals(dept)
                        : !code.isEmpty() ? get(issuerDept, "CODE").startsWith(code) : get(t, "ADDMAN").equals(req.str("ADDMANID"));
                if (in) out.add(taskView(s, t));
            }
            return Store.page(out, req);
        });
        BackendServer.Action saveTask = req -> {
            JSONObject d = req.jsonObject("data");
            boolean add = get(d, "ID").isEmpty();
            JSONObject t = add ? new JSONObject(true) : row(s, TASKS, "ID", get(d, "ID"));
            if (t.isEmpty() && !add || row(s, PATHS, "ID", get(d, "PATHID")).isEmpty() || user(s, get(d, "Executor")).isEmpty())
                return Store.fail("请选择巡查线路和执行人");
            for (String k : "NAME,TYPE,PATHID,isEnable,ISORDERBY,InspectionCategory".split(",")) t.put(k, get(d, k));
            for (String k : EXECUTORS) t.put(k, get(d, k));
            JSONArray times = new JSONArray(), sent = JSON.parseArray(get(d, "Executtime"));
            for (Object o : sent == null ? new JSONArray() : sent) {
                JSONObject time = new JSONObject(true);
                time.put("BEGINTIME", get((JSONObject) o, "BEGINTIME"));
                time.put("ENDTIME", get((JSONObject) o, "ENDTIME"));
                times.add(time);
            }
            t.put("Executtime", times);
            if (add) {
                t.put("ID", s.newId());
                t.put("ADDMAN", get(d, "ADDMAN"));
                t.put("INSERTTIME", Store.now());
                s.table(TASKS).add(0, t);
            }
            return Store.ok("保存成功");
        };
        server.on("addtask", saveTask);
        server.on("editask", saveTask);
        server.on("enabletask", req -> {
            JSONObject t = row(s, TASKS, "ID", req.str("taskid"));
            if (t.isEmpty()) return Store.fail("任务不存在");
            t.put("isEnable", req.str("isvisible"));
            return Store.ok("操作成功");
        });
        server.on("gettaskextime", req -> {
            JSONObject t = row(s, TASKS, "ID", req.str("TaskID"));
            if (t.isEmpty()) return Store.fail("任务不存在");
            JSONObject reply = Store.ok("");
            if (!get(t, "TYPE").equals("1") && dueToday(t)) reply.put("code", "9");
            reply.put("data", t.getJSONArray("Executtime"));
            return reply;
        });
        server.on("beginpator", req -> {
            JSONObject t = row(s, TASKS, "ID", req.str("TaskID")), u = user(s, req.str("xcr"));
            if (!get(t, "isEnable").equals("1") || u.isEmpty()) return Store.fail("任务不存在或已停用");
            List<JSONObject> open = s.rows(RUNS, r -> get(r, "TASKID").equals(get(t, "ID")) && get(r, "USERID").equals(get(u, "id"))
                    && !get(r, "ENDED").equals("1"));
            JSONObject run = open.isEmpty() ? new JSONObject(true) : open.get(0);
            if (open.isEmpty()) {
                run.put("ID", s.newId());
                run.put("TASKID", get(t, "ID"));
                run.put("USERID", get(u, "id"));
                run.put("DEPTID", get(u, "DEPTID"));
                run.put("POINTS", new JSONArray(new ArrayList<>(points(row(s, PATHS, "ID", get(t, "PATHID"))))));
                run.put("PATROLTIME", Store.now());
                run.put("ENDED", "0");
                s.table(RUNS).add(0, run);
            }
            JSONObject reply = Store.ok("");
            reply.put("PatorlID", get(run, "ID"));
            reply.put("XGJD", String.valueOf(points(run).size()));
            return reply;
        });
        server.on("getonepatrolpointlist", req -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject rep : reports(s, req.str("patorlid"))) {
                JSONObject r = new JSONObject(true);
                r.put("NAME", get(row(s, POINTS, "ID", get(rep, "POINTID")), "NAME"));
                r.put("RETIME", get(rep, "RETIME"));
                out.add(r);
            }
            JSONObject reply = Store.page(out, Req.of());
            reply.put("YXCD", String.valueOf(out.size()));
            return reply;
        });
        server.on("ispatrolme", req -> {
            String refused = refuse(s, row(s, RUNS, "ID", req.str("patorlid")), req.str("pointid"), true);
            return refused == null ? Store.ok("") : Store.fail(refused);
        });
        server.on("getpointtask", req -> Store.page(s.rows(ITEMS, i -> get(i, "POINTID").equals(req.str("patorlid"))), Req.of()));
        server.on("patorlpoint", req -> savePointReport(s, req.jsonObject("data")));
        server.on("endpator", req -> {
            JSONObject run = row(s, RUNS, "ID", req.str("PatorlID"));
            if (run.isEmpty()) return Store.fail("巡查记录不存在");
            run.put("ENDED", "1");
            return Store.ok("巡查已结束");
        });
        server.on("getpatorllist", req -> {
            String code = req.str("DEPTCODE");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject v : runViews(s)) {
                if (any(req, "TASKID", v, "TASKID") && any(req, "type", v, "InspectionCategory") && any(req, "tasktype", v, "TYPE")
                        && any(req, "deptid", v, "DEPTID") && any(req, "downdeptid", v, "GODOWNMANDEPTID") && any(req, "stater", v, "Stater")
                        && any(req, "xcrid", v, "USERID") && get(v, "TaskName").contains(req.str("taskname"))
                        && (get(v, "TaskName") + get(v, "NAME") + get(v, "USERCODE")).contains(req.str("q"))
                        && Store.inRange(get(v, "PATROLTIME"), req.str("btime"), req.str("etime"))
                        && (code.isEmpty() || deptCode(s, get(v, "DEPTID")).startsWith(code) || deptCode(s, get(v, "GODOWNMANDEPTID")).startsWith(code)))
                    out.add(v);
            }
            if (!req.str("orname").isEmpty()) {
                Comparator<JSONObject> order = Comparator.comparing(v -> get(v, req.str("orname")));
                out.sort(req.str("ort").equals("DESC") ? order.reversed() : order);
            }
            return Store.page(out, req);
        });
        server.on("getpatorlallpoint", req -> {
            JSONObject run = row(s, RUNS, "ID", req.str("patorlid"));
            List<JSONObject> out = new ArrayList<>();
            for (String id : points(run)) {
                JSONObject rep = report(s, get(run, "ID"), id), r = new JSONObject(true);
                r.put("ID", id);
                r.put("NAME", get(row(s, POINTS, "ID", id), "NAME"));
                r.put("XXME", rep.isEmpty() ? "0" : "1");
                r.put("ISERROR", errors(rep));
                r.put("ReptTime", get(rep, "RETIME"));
                out.add(r);
            }
            return Store.page(out, Req.of());
        });
        server.on("getpointtaskdetail", req -> {
            JSONObject rep = report(s, req.str("patorlid"), req.str("patorlpointid"));
            List<JSONObject> out = new ArrayList<>();
            for (Object o : rep.isEmpty() ? new JSONArray() : rep.getJSONArray("items")) {
                JSONObject v = blank(ITEM_FIELDS);
                v.putAll((JSONObject) o);
                v.put("NAME", get(row(s, POINTS, "ID", get(rep, "POINTID")), "NAME"));
                v.put("NODETASKNAME", get(row(s, ITEMS, "ProintTaskID", get(v, "ID")), "ProintTaskName"));
                v.put("ISERRORCN", get(v, "ISERROR").equals("1") ? "异常" : "正常");
                v.put("ReTIME", get(rep, "RETIME"));
                for (String k : "PICPath,PICPath1,PICPath2".split(",")) v.put(k, get(rep, k));
                for (int i = 1; i <= 5; i++) v.put("ERRORthumbnail" + i, get(v, "ERRORPIC" + i));
                v.put("NodeTaskthumbnailpic", get(v, "NodeTaskPic"));
                v.put("Thumbnail", get(rep, "PICPath"));
                v.put("Thumbnail1", get(rep, "PICPath1"));
                v.put("Thumbnail2", get(rep, "PICPath2"));
                v.put("pics", new JSONArray());
                out.add(v);
            }
            return Store.page(out, Req.of());
        });
        server.on("getpatorldetail", req -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject rep : reports(s, req.str("patorlid"))) {
                if (!any(req, "NODEID", rep, "POINTID")) continue;
                for (Object o : rep.getJSONArray("items")) {
                    JSONObject r = new JSONObject(true), item = (JSONObject) o;
                    r.put("PID", get(rep, "PATORLID"));
                    r.put("NODEID", get(rep, "POINTID"));
                    r.put("NAME", get(row(s, POINTS, "ID", get(rep, "POINTID")), "NAME"));
                    r.put("ISERROR", get(item, "ISERROR").equals("1") ? 1 : 0);
                    r.put("ReTIME", get(rep, "RETIME"));
                    r.put("ERRORText", get(item, "ERRORText"));
                    r.put("NODETASKNAME", get(row(s, ITEMS, "ProintTaskID", get(item, "ID")), "ProintTaskName"));
                    out.add(r);
                }
            }
            return Store.page(out, req);
        });
        server.on("patorseachpatorlgg", req -> deptCounts(s, req, runViews(s), v -> get(v, "DEPTID")));
        server.on("patorseachpatorlggdown", req -> deptCounts(s, req, runViews(s), v -> get(v, "GODOWNMANDEPTID")));
        server.on("patorseachtaskgg", req -> deptCounts(s, req, s.rows(TASKS, t -> true),
                t -> get(user(s, get(t, "ADDMAN")), "DEPTID")));
        server.on("patorseachpathgg", req -> deptCounts(s, req, s.rows(PATHS, p -> true), p -> get(p, "DEPTID")));
        server.on("getpatroltjviewPersonel", req -> {
            List<JSONObject> runs = runViews(s), out = new ArrayList<>();
            for (JSONObject u : s.rows("users", u -> !s.rows(TASKS, t -> executors(t).contains(get(u, "id"))).isEmpty()
                    || runs.stream().anyMatch(r -> get(r, "USERID").equals(get(u, "id")))))
                out.add(stats(runs, r -> get(r, "USERID").equals(get(u, "id")), get(u, "name"), get(u, "DEPTID"), deptName(s, u),
                        get(u, "InspectionCategory"), get(u, "id")));
            return tj("GRTjData", out);
        });
        server.on("getpatroltjview", req -> {
            List<JSONObject> runs = runViews(s), out = new ArrayList<>();
            for (JSONObject d : s.rows("departments", d -> get(d, "patrol").equals("1")))
                out.add(stats(runs, r -> get(r, "DEPTID").equals(get(d, "ID")), "", get(d, "ID"), get(d, "NAME"), "", ""));
            return tj("DeptTjData", out);
        });
        server.on("getpatroltjviewType", req -> {
            List<JSONObject> runs = runViews(s), out = new ArrayList<>();
            for (JSONObject c : s.rows("dictionary", c -> get(c, "type").equals("5")))
                out.add(stats(runs, r -> get(r, "InspectionCategory").equals(get(c, "ID")), get(c, "NAME"), "", "", get(c, "ID"), ""));
            JSONObject reply = tj("TypeTjData", out);
            reply.put("DBSX", pendingTasks(s, req.str("userid")));
            return reply;
        });
    }

    /** Enabled tasks of this user due today with no run of theirs today (ZnxcActivity's DBSX, refme's daynotpatorlno). */
    static int pendingTasks(Store s, String userId) {
        String today = Store.today();
        return s.rows(TASKS, t -> get(t, "isEnable").equals("1") && executors(t).contains(userId) && dueToday(t)
                && s.rows(RUNS, r -> get(r, "TASKID").equals(get(t, "ID")) && get(r, "USERID").equals(userId)
                && get(r, "PATROLTIME").startsWith(today)).isEmpty()).size();
    }

    /** patorlpoint: stores the point report with its pictures and item results. */
    private static JSONObject savePointReport(Store s, JSONObject d) {
        JSONObject run = row(s, RUNS, "ID", get(d, "patorlID"));
        String refused = refuse(s, run, get(d, "pointid"), false);
        if (refused != null) return Store.fail(refused);
        JSONObject rep = new JSONObject(true);
        rep.put("ID", s.newId());
        rep.put("PATORLID", get(run, "ID"));
        rep.put("POINTID", get(d, "pointid"));
        rep.put("USERID", get(d, "userid"));
        rep.put("RETIME", Store.now());
        rep.put("PICPath", s.savePicture(get(d, "patorlpic")));
        rep.put("PICPath1", s.savePicture(get(d, "patorlpic1")));
        rep.put("PICPath2", s.savePicture(get(d, "patorlpic2")));
        JSONArray items = new JSONArray(), sent = JSON.parseArray(get(d, "subdata"));
        List<String> texts = new ArrayList<>();
        String pic = "";
        for (Object o : sent == null ? new JSONArray() : sent) {
            JSONObject in = (JSONObject) o, item = new JSONObject(true);
            item.put("ID", get(in, "pointTaskID"));
            item.put("INPUTVALUE", get(in, "inputvalue"));
            item.put("ISERROR", get(in, "iserror").equals("1") ? "1" : "0");
            item.put("ERRORText", get(in, "errortext"));
            item.put("NodeTaskPic", s.savePicture(get(in, "nodeTaskPic")));
            for (int i = 1; i <= 5; i++) item.put("ERRORPIC" + i, s.savePicture(get(in, "errorpic" + i)));
            if (item.getString("ISERROR").equals("1")) {
                texts.add(get(row(s, ITEMS, "ProintTaskID", get(item, "ID")), "ProintTaskName") + "：" + get(item, "ERRORText"));
                if (pic.isEmpty()) pic = item.getString("ERRORPIC1");
            }
            items.add(item);
        }
        rep.put("items", items);
        s.table(REPORTS).add(0, rep);
        if (!texts.isEmpty())
            HazardActions.create(s, get(d, "userid"), String.join("；", texts), get(d, "lc"), get(d, "ld"), pic,
                    get(d, "handledptid"), get(d, "type"), get(d, "isME"));
        return Store.ok("上报成功");
    }

    /** Why this point cannot be reported in this run now, or null. */
    private static String refuse(Store s, JSONObject run, String pointId, boolean checkOrder) {
        if (run.isEmpty() || get(run, "ENDED").equals("1")) return "本次巡查已结束";
        if (!points(run).contains(pointId)) return "该巡查点不在本次巡查线路上";
        if (!report(s, get(run, "ID"), pointId).isEmpty()) return "该巡查点已巡查";
        if (checkOrder && get(row(s, TASKS, "ID", get(run, "TASKID")), "ISORDERBY").equals("1")) {
            for (String id : points(run)) {
                if (report(s, get(run, "ID"), id).isEmpty())
                    return id.equals(pointId) ? null : "请按顺序巡查，下一个巡查点：" + get(row(s, POINTS, "ID", id), "NAME");
            }
        }
        return null;
    }

    private static List<JSONObject> reports(Store s, String runId) {
        return s.rows(REPORTS, r -> get(r, "PATORLID").equals(runId));
    }

    private static JSONObject report(Store s, String runId, String pointId) {
        JSONObject found = s.first(REPORTS, r -> get(r, "PATORLID").equals(runId) && get(r, "POINTID").equals(pointId));
        return found == null ? new JSONObject() : found;
    }

    private static int errors(JSONObject rep) {
        int n = 0;
        for (Object o : rep.isEmpty() ? new JSONArray() : rep.getJSONArray("items")) n += get((JSONObject) o, "ISERROR").equals("1") ? 1 : 0;
        return n;
    }

    /** The point ids of a route or run, in order. */
    private static List<String> points(JSONObject pathOrRun) {
        JSONArray ids = pathOrRun.getJSONArray("POINTS");
        return ids == null ? new ArrayList<>() : ids.toJavaList(String.class);
    }

    private static List<String> executors(JSONObject t) {
        List<String> ids = new ArrayList<>();
        for (String k : EXECUTORS) if (!get(t, k).isEmpty()) ids.add(get(t, k));
        return ids;
    }

    private static boolean dueToday(JSONObject t) {
        LocalDate today = LocalDate.now(ZoneId.of("GMT+08:00"));
        JSONArray times = t.getJSONArray("Executtime");
        String first = times == null || times.isEmpty() ? "" : get(times.getJSONObject(0), "BEGINTIME");
        return get(t, "TYPE").equals("1") || first.equals(get(t, "TYPE").equals("2")
                ? WEEK[today.getDayOfWeek().getValue() - 1] : String.format("%02d", today.getDayOfMonth()));
    }

    private static String deptCode(Store s, String deptId) {
        return get(row(s, "departments", "ID", deptId), "CODE");
    }

    private static JSONObject withCategory(Store s, JSONObject view, JSONObject row) {
        view.putAll(row);
        view.put("InspectionCategoryCN", get(row(s, "dictionary", "ID", get(row, "InspectionCategory")), "NAME"));
        return view;
    }

    private static JSONObject taskView(Store s, JSONObject t) {
        JSONObject v = withCategory(s, blank(TASK_FIELDS), t);
        v.put("TYPECN", TYPES.getOrDefault(get(t, "TYPE"), ""));
        v.put("PATROLPATHNAME", get(row(s, PATHS, "ID", get(t, "PATHID")), "NAME"));
        for (String k : EXECUTORS) {
            JSONObject u = user(s, get(t, k));
            v.put(k.toUpperCase() + "MAN", get(u, "name"));
            v.put(k.toUpperCase() + "MANCODE", get(u, "userCode"));
        }
        JSONObject issuer = user(s, get(t, "ADDMAN"));
        v.put("GODOWNMAN", get(issuer, "name"));
        v.put("GODOWNMANCODE", get(issuer, "userCode"));
        v.put("GoDownMANDEPT", deptName(s, issuer));
        v.put("GODOWNMANDEPTID", get(issuer, "DEPTID"));
        return v;
    }

    /** Every run as XcjlInfo (newest first), plus the keys the filters use. */
    private static List<JSONObject> runViews(Store s) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : s.rows(RUNS, r -> true)) {
            JSONObject t = taskView(s, row(s, TASKS, "ID", get(r, "TASKID"))), u = user(s, get(r, "USERID"));
            JSONObject v = new JSONObject(true);
            v.put("ID", get(r, "ID"));
            v.put("TASKID", get(r, "TASKID"));
            v.put("TaskName", get(t, "NAME"));
            v.put("PATROLPATHNAME", get(t, "PATROLPATHNAME"));
            v.put("NAME", get(u, "name"));
            v.put("USERCODE", get(u, "userCode"));
            v.put("USERID", get(r, "USERID"));
            v.put("DEPTID", get(r, "DEPTID"));
            v.put("DEPTNAME", deptName(s, r));
            v.put("PATROLTIME", get(r, "PATROLTIME"));
            v.put("TYPE", get(t, "TYPE"));
            v.put("TYPECN", get(t, "TYPECN"));
            v.put("InspectionCategory", get(t, "InspectionCategory"));
            v.put("InspectionCategoryCN", get(t, "InspectionCategoryCN"));
            for (String k : "GODOWNMAN,GODOWNMANCODE,GODOWNMANDEPTID".split(",")) v.put(k, get(t, k));
            v.put("GODOWNMANDEPT", get(t, "GoDownMANDEPT"));
            v.put("EXECUTOR", get(u, "name"));
            List<JSONObject> reps = reports(s, get(r, "ID"));
            int errors = reps.stream().mapToInt(PatrolActions::errors).sum();
            String state = errors > 0 ? "1" : get(r, "ENDED").equals("1") ? "2" : "3";
            v.put("PATHPROINTCOUNT", points(r).size());
            v.put("YXCDCOUNT", reps.size());
            v.put("ISERROR", errors);
            v.put("Stater", state);
            v.put("IsOK", state.equals("2") ? 1 : 0);
            v.put("IsOKCN", RUN_STATES.get(state));
            out.add(v);
        }
        return out;
    }

    /** BmTotalInfo rows: per patrol department, how many of the items belong to it. */
    private static JSONObject deptCounts(Store s, Req req, List<JSONObject> items, Function<JSONObject, String> deptOf) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : s.rows("departments", d -> get(d, "patrol").equals("1") && get(d, "NAME").contains(req.str("q")))) {
            JSONObject r = new JSONObject(true);
            r.put("DEPTID", get(d, "ID"));
            r.put("DEPTNAME", get(d, "NAME"));
            r.put("SL", String.valueOf(items.stream().filter(i -> deptOf.apply(i).equals(get(d, "ID"))).count()));
            r.put("CODE", get(d, "CODE"));
            out.add(r);
        }
        return Store.page(out, req);
    }

    private static JSONObject stats(List<JSONObject> runs, Predicate<JSONObject> of, String name, String deptId, String deptName,
                                    String category, String executor) {
        JSONObject r = new JSONObject(true);
        r.put("NAME", name);
        r.put("deptid", deptId);
        r.put("deptname", deptName);
        r.put("InspectionCategory", category);
        r.put("Executor", executor);
        String month = Store.today().substring(0, 7);
        int all = 0, monthly = 0, done = 0, ok = 0, abnormal = 0;
        for (JSONObject v : runs) {
            if (!of.test(v)) continue;
            all++;
            if (!get(v, "PATROLTIME").startsWith(month)) continue;
            monthly++;
            done += v.getIntValue("YXCDCOUNT") >= v.getIntValue("PATHPROINTCOUNT") ? 1 : 0;
            ok += get(v, "Stater").equals("2") ? 1 : 0;
            abnormal += get(v, "Stater").equals("1") ? 1 : 0;
        }
        r.put("SL", all);
        r.put("monthsl", monthly);
        r.put("wcl", done);
        r.put("okl", ok);
        r.put("erl", abnormal);
        return r;
    }

    private static JSONObject tj(String key, List<JSONObject> rows) {
        JSONObject reply = Store.ok("");
        reply.put(key, rows);
        return reply;
    }
}

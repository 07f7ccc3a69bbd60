/*
 * Stand-in backend, protocol.md §3 A-E: account, session, devices, vendors; supervision, QR, photos, errors; photo
 * applications and to-do; safety check-in, muster points, broadcasts; pickers and dictionaries.
 * Choices where protocol.md leaves a question open (one line each):
 * - Dates the app sends are kept as yyyy-MM-dd HH:mm:ss (read leniently by stamp()); date ranges compare the day part.
 * - The QR text (ERCODE) is "HPRS|<user id>|<TYPE>|<n>", issued by usergetercode (refme reuses it), kept on the user.
 * - Device limit = settings.deviceLimit; authorize and fl change nothing; refme never sends the forced-logout msg.
 * - To-do items are derived, not stored: TYPE 1 = a photo application (ID = its ID), TYPE 5 = a goods circulation at
 *   Stater 1-4 whose FREEFIELD5 is the user's code, TYPE 7 / 6 (JobType 3) = a vendor entry / cancellation for its
 *   section chief or minister. "Done" = the items this user audited or handled.
 * - Photo auditors: SYSTEMTYPE 1 users whose CODE starts the applicant's CODE, and every SYSTEMTYPE 11 user.
 * - getphonetotime ignores uuid: any passed application of the user whose window covers now opens the camera.
 * - gettwoaudituser flg 2 ignores deptcode (the seeded second reviewer sits in another department); other flg: all users.
 * - getorg flg 1 returns the same departments as flg 0; getPatororg those with patrol "1".
 * - manufactapp: the user goes to the department named 外来厂商 with code "V<n>", password 123456; a known IDCARD gets 2.
 * - mufrecancel sets the vendor Stater "3" (cancel requested); the account stays usable.
 * - postauditinfo audits TYPE 1 and vendor items (7: Stater 1/2, 6: Stater 4/1) and refuses TYPE 5.
 * - refme: PatorlCount = daynotpatorlno = PatrolActions.pendingTasks (due today, not yet run); YYCLNUMBER =
 *   HazardActions.waitingFor (the user's department); each broadcast reaches YJBB once per user.
 * - unlockme does not check the geo-fence.
 */
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stub.server.GoodsActions.deptName;
import static stub.server.GoodsActions.like;

/** Actions of protocol.md §3 A-E, plus the test hooks swipe and startCampaign (protocol.md §4). */
public final class AccountActions {
    private final Store s;

    private AccountActions(Store store) {
        s = store;
    }

    static void register(BackendServer server) {
        AccountActions a = new AccountActions(server.store);
        Store s = server.store;
        // A. Account, session, devices, vendors
        server.on("checkuserlogin", a::checkuserlogin);
        server.on("refme", a::refme);
        server.on("uploaduserpwd", r -> {
            JSONObject u = a.user(r.str("userid"));
            if (u == null || !u.getString("password").equals(r.str("userpwd"))) return Store.fail("原密码错误");
            u.put("password", r.str("usernewpwd"));
            return Store.ok("密码修改成功");
        });
        server.on("inituserpwd", r -> a.setPassword(a.byCode(r.str("usercode")), r.str("userpwd")));
        server.on("initpwd", r -> {
            JSONObject u = a.byCode(r.str("usergh"));
            return a.setPassword(u, u == null ? "" : u.getString("userCode") + "1111");
        });
        server.on("smssend", r -> {
            if (a.byPhone(r) == null) return Store.fail("工号与手机号不匹配");
            s.table("sms").add(row("mobile", r.str("mobile"), "context", r.str("context"), "time", Store.now()));
            return Store.ok("验证码已发送");
        });
        server.on("getuserdevice", r -> {
            JSONObject u = a.byPhone(r);
            if (u == null) return Store.fail("工号与手机号不匹配");
            return Store.page(s.rows("devices", d -> u.getString("id").equals(d.getString("userId"))), r);
        });
        server.on("deldevice", r -> {
            for (Object item : r.jsonObject("data").getJSONArray("list")) s.remove("devices", "ID", Lenient.get((JSONObject) item, "id"));
            return Store.ok("设备已移除");
        });
        server.on("gettsno", r -> {
            JSONObject u = a.user(r.str("userid"));
            JSONObject reply = Store.ok("");
            reply.put("NO", u == null ? "0" : String.valueOf(a.todos(u, true).size()));
            return reply;
        });
        server.on("jherror", r -> {
            a.addError(a.user(r.str("userid")), r.str("name"), "9", r.str("time"), r.str("UUID"));
            return Store.ok("");
        });
        server.on("usererrorlist", r -> {
            JSONObject d = r.jsonObject("data");
            for (Object o : d.getJSONArray("error")) {
                JSONObject e = (JSONObject) o;
                a.addError(a.user(Lenient.get(d, "ID")), Lenient.get(d, "NAME"), Lenient.get(e, "TYPEID"), Lenient.get(e, "TIME"), Lenient.get(e, "UUID"));
            }
            return Store.ok("");
        });
        server.on("useronlinelist", r -> {
            s.table("onlineLogs").add(row("text", r.str("data"), "time", Store.now()));
            return Store.ok("");
        });
        server.on("manufactapp", a::manufactapp);
        server.on("mufrecancel", r -> {
            JSONObject v = s.find("vendors", "USERID", r.str("userid"));
            if (v == null) return Store.fail("未找到厂商信息");
            v.put("Stater", "3");
            return Store.ok("注销申请已提交");
        });
        server.on("mufregetoneinfo", r -> {
            JSONObject v = s.find("vendors", "USERID", r.str("USERID"));
            if (v == null) return Store.fail("未找到厂商信息");
            JSONObject reply = Store.ok("");
            reply.put("data", v);
            return reply;
        });
        server.on("mufreauditlist", r -> {
            JSONObject u = a.user(r.str("userid"));
            String code = u == null ? "" : u.getString("userCode");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject v : s.rows("vendors", v -> a.waitsFor(v, code) && like(r.str("q"), v, "NAME", "Company"))) {
                out.add(row("ID", v.getString("ID"), "TaskNO", v.getString("TaskNO"), "TITLE", a.vendorTitle(v),
                        "InsertMan", v.getString("USERID"), "InsertManGH", v.getString("USERCODE"), "InsertManName", v.getString("NAME"),
                        "InsertDate", v.getString("InsertDate"), "SectionChief", v.getString("SectionChief"),
                        "SectionChiefGH", v.getString("SectionChiefGH"), "SectionChiefNAME", v.getString("SectionChiefNAME"),
                        "Minister", v.getString("Minister"), "MinisterGH", v.getString("MinisterGH"), "MinisterNAME", v.getString("MinisterNAME"),
                        "Stater", v.getString("Stater"), "SHOWORDER", "", "RowIndex", String.valueOf(out.size() + 1)));
            }
            return Store.page(out, r);
        });

        // B. Supervision, QR, unlock, photos, errors
        server.on("usergetercode", r -> {
            JSONObject u = a.user(r.str("USERID"));
            if (u == null) return Store.fail("用户不存在");
            u.put("ERCODE", "HPRS|" + u.getString("id") + "|" + r.str("TYPE") + "|" + s.newId());
            JSONObject reply = Store.ok("");
            reply.put("ERCODE", u.getString("ERCODE"));
            reply.put("type", u.getIntValue("CURJGSTATER"));
            return reply;
        });
        server.on("getcuruserstater", r -> {
            JSONObject u = a.byQr(r.str("data"));
            if (u == null) return Store.fail("二维码无效");
            JSONObject reply = Store.ok("");
            reply.put("TYPE", u.getIntValue("CURJGSTATER") == 1 ? "2" : "1");
            reply.put("JOBID", u.getString("JOBID"));
            return reply;
        });
        server.on("timegetermcode", r -> {
            JSONObject u = a.byCode(r.str("gh"));
            return u != null && u.getIntValue("CURJGSTATER") == 1 ? "2" : "1";
        });
        server.on("adminsetuserstaterb", r -> {
            JSONObject u = a.byQr(r.str("data"));
            if (u == null) return Store.fail("二维码无效");
            boolean in = r.str("flg").equals("1");
            a.setState(u, in, r.str("username"));
            List<JSONObject> errors = s.rows("errors", e -> u.getString("userCode").equals(e.getString("GH")));
            JSONObject reply = Store.ok(u.getString("name") + (in ? " 已刷入" : " 已刷出"));
            reply.put("rowcount", errors.size());
            reply.put("data", new JSONArray(new ArrayList<>(errors)));
            return reply;
        });
        server.on("unlockme", r -> a.unlock(a.user(r.str("userid")), "定位解锁"));
        server.on("adminjx", r -> a.unlock(a.byCode(r.str("usergh")), r.str("curname")));
        server.on("GetGeography", r -> Store.page(s.rows("geography", g -> true), r));
        server.on("getphonetotime", r -> {
            String now = Store.now();
            List<JSONObject> open = s.rows("applications", p -> p.getString("ApplicationManId").equals(r.str("userid"))
                    && p.getString("STATER").equals("1") && p.getString("ApplicationBegTime").compareTo(now) <= 0
                    && p.getString("ApplicationEndTime").compareTo(now) >= 0);
            JSONObject reply = Store.ok("");
            reply.put("openphoto", open.isEmpty() ? 0 : 1);
            if (!open.isEmpty()) {
                reply.put("photoID", open.get(0).getString("ID"));
                reply.put("ENDTIEM", open.get(0).getString("ApplicationEndTime"));
            }
            return reply;
        });
        server.on("uploadapppic", r -> {
            JSONObject d = r.jsonObject("data");
            String id = Lenient.get(d, "ID");
            if (s.find("applications", "ID", id) == null) return Store.fail("申请不存在");
            for (Object item : d.getJSONArray("data")) {
                Object pic = item;
                if (item instanceof JSONObject) {
                    pic = "";
                    for (Object value : ((JSONObject) item).values()) if (value instanceof String) { pic = value; break; }
                }
                String url = s.savePicture((String) pic);
                s.table("appPictures").add(row("ID", s.newId(), "PID", id, "PIC", url, "PICPATH", url, "thumbnail", url));
            }
            return Store.ok("");
        });
        server.on("geterrorlist", r -> Store.page(desc(s.rows("errors", e -> e.getString("uuid").equals(r.str("uuid"))
                && Store.inRange(e.getString("SCDATE"), r.str("errorSdata"), r.str("errorEdata"))), "SCDATE"), r));
        server.on("getallerrorlist", r -> Store.page(desc(s.rows("errors", e -> (r.str("gh").isEmpty() || e.getString("GH").equals(r.str("gh")))
                && Store.inRange(e.getString("SCDATE"), r.str("startime"), r.str("endtime"))), "SCDATE"), r));

        // C. Photo applications, to-do, drafts
        server.on("applicationphoto", a::applicationphoto);
        server.on("editapplication", r -> {
            JSONObject p = a.pending(r.str("ID"));
            if (p == null) return Store.fail("申请不存在或已审核，不能修改");
            p.put("ApplicationReason", r.str("reason"));
            p.put("ApplicationBegTime", stamp(r.str("begintime")));
            p.put("ApplicationEndTime", stamp(r.str("endtime")));
            return Store.ok("修改成功");
        });
        server.on("delapplication", r -> {
            if (a.pending(r.str("ID")) == null) return Store.fail("申请不存在或已审核，不能删除");
            s.remove("applications", "ID", r.str("ID"));
            return Store.ok("删除成功");
        });
        server.on("getoneapplication", r -> {
            JSONObject p = s.find("applications", "ID", r.str("ID"));
            if (p == null) return Store.fail("申请不存在");
            JSONObject reply = Store.ok("");
            reply.put("baseinfo", p);
            reply.put("picinfo", new JSONArray(new ArrayList<>(s.rows("appPictures", pic -> pic.getString("PID").equals(p.getString("ID"))))));
            return reply;
        });
        server.on("auditapplication", r -> a.audit(s.find("applications", "ID", r.str("ID")), a.user(r.str("userid")), r.str("stater"), r.str("reason"), ""));
        server.on("getapplication", r -> {
            JSONObject u = a.user(r.str("userid"));
            boolean done = r.str("stater").equals("1");
            return Store.page(desc(s.rows("applications", p -> done != p.getString("STATER").equals("0") && u != null
                    && (r.str("flg").equals("1") ? p.getString("ApplicationManId").equals(u.getString("id")) : a.audits(u, p))), "INSERTDATE"), r);
        });
        server.on("getmydealtwith", r -> {
            JSONObject u = a.user(r.str("userid"));
            return Store.page(u == null ? new ArrayList<>() : a.filter(a.todos(u, r.str("type").equals("2")), r.str("q")), r);
        });
        server.on("getmydraft", r -> {
            JSONObject u = a.user(r.str("userid"));
            String id = u == null ? "" : u.getString("id");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : s.rows("applications", p -> p.getString("ApplicationManId").equals(id) && p.getString("STATER").equals("0"))) out.add(todo(p));
            for (JSONObject c : s.rows(CIRCULATIONS, c -> id.equals(c.getString("InsertMan")) && "1".equals(c.getString("Stater")))) out.add(todoOfCirculation(c));
            return Store.page(a.filter(desc(out, "INSERTDATE"), r.str("q")), r);
        });
        server.on("getondetail", r -> {
            String table = r.str("type").equals("1") ? "applications" : r.str("type").equals("5") ? CIRCULATIONS : "vendors";
            JSONObject row = s.find(table, "ID", r.str("id"));
            if (row == null) return Store.fail("记录不存在");
            JSONObject reply = Store.ok("");
            reply.put("baseinfo", r.str("type").matches("[15]") ? row : new JSONObject());
            return reply;
        });
        server.on("postauditinfo", r -> {
            JSONArray items = r.jsonObject("data").getJSONArray("subdata");
            JSONObject auditor = a.user(r.str("Executor"));
            for (Object o : items) if (Lenient.get((JSONObject) o, "TYPE").equals("5")) return Store.fail("物品流转需单条审核");
            String sign = s.savePicture(r.str("SignImg"));
            for (Object o : items) {
                String id = Lenient.get((JSONObject) o, "ID");
                String type = Lenient.get((JSONObject) o, "TYPE");
                boolean ok = r.str("IsOK").equals("1");
                if (type.equals("1")) a.audit(s.find("applications", "ID", id), auditor, ok ? "1" : "2", r.str("AuditContext"), sign);
                JSONObject v = type.matches("[67]") ? s.find("vendors", "ID", id) : null;
                if (v != null && auditor != null) {
                    v.put("Stater", type.equals("7") ? (ok ? "1" : "2") : (ok ? "4" : "1"));
                    v.put("AuditMan", auditor.getString("name"));
                    v.put("AuditManGH", auditor.getString("userCode"));
                    v.put("AuditOption", r.str("AuditContext"));
                    v.put("AuditDate", Store.now());
                }
            }
            return Store.ok("审核完成");
        });

        // D. Safety check-in, muster points, broadcasts
        server.on("getmarpoint", r -> Store.page(s.rows("musterPoints", m -> true), r));
        server.on("useruppainfo", r -> {
            s.table("checkins").add(row("userId", r.str("userid"), "paid", r.str("paid"), "jhdID", r.str("jhdID"),
                    "lat", r.str("lat"), "lng", r.str("lng"), "time", Store.now()));
            return Store.ok("上报成功");
        });
        server.on("getallyjbb", r -> Store.page(desc(s.rows("broadcasts", b -> r.str("deptcode").isEmpty()
                || b.getString("DEPTCODE").equals(r.str("deptcode"))), "InsertTIme"), r));

        // E. Pickers and dictionaries
        server.on("getdictionary", r -> {
            String type = r.str("type").isEmpty() ? "1" : r.str("type");
            return Store.page(s.rows("dictionary", t -> t.getString("type").equals(type) && like(r.str("q"), t, "NAME")), r);
        });
        server.on("getld", r -> Store.page(s.rows("buildings", b -> like(r.str("q"), b, "LCNAME")), r));
        server.on("getorg", r -> Store.page(s.rows("departments", d -> like(r.str("q"), d, "NAME")), r));
        server.on("getPatororg", r -> Store.page(s.rows("departments", d -> d.getString("patrol").equals("1") && like(r.str("q"), d, "NAME")), r));
        server.on("gettwoaudituser", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject u : s.rows("users", u -> (!r.str("flg").equals("2") || u.getString("ISImprove").equals("11"))
                    && like(r.str("q"), u, "name", "userCode"))) {
                out.add(row("ID", u.getString("id"), "USERCODE", u.getString("userCode"), "NAME", u.getString("name"),
                        "DEPTNAME", deptName(s, u), "GROUPN", u.getString("Paragraph"),
                        "IphoneNO", u.getString("Iphone"), "RowIndex", String.valueOf(out.size() + 1)));
            }
            return Store.page(out, r);
        });
        server.on("gethiddenweight", r -> Store.page(s.rows("hazardGrades", g -> like(r.str("q"), g, "NAME")), r));
        server.on("getarea", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject area : s.rows("areas", x -> true)) {
                out.add(row("ID", area.getString("ID"), "AreaName", area.getString("AreaName"), "ROWNUM", String.valueOf(out.size() + 1)));
            }
            return Store.page(out, r);
        });
        server.on("upgoarea", r -> {
            s.table("areaReports").add(row("USERID", r.str("USERID"), "USERGH", r.str("USERGH"), "USERNAME", r.str("USERNAME"),
                    "ISGO", r.str("ISGO"), "AreaID", r.str("AreaID"), "time", Store.now()));
            return Store.ok("上报成功");
        });
    }

    // Tables of GoodsActions read for to-do items; step 0 of a circulation is the applicant's.
    static final String CIRCULATIONS = "circulations";
    static final String CIRCULATION_STEPS = "circulationSteps";

    /** Test hook: a gate swipe of the user in (CURJGSTATER 1 with a new JOBID) or out. */
    public static void swipe(BackendServer server, String userCode, boolean in) {
        AccountActions a = new AccountActions(server.store);
        a.setState(a.byCode(userCode), in, "门禁");
    }

    /** Test hook: starts a safety check-in campaign; refme sends PASB 1 until the user checks in. Returns its PAID. */
    public static String startCampaign(BackendServer server, String title) {
        String id = server.store.newId();
        server.store.table("campaigns").add(row("PAID", id, "PASBTITLE", title, "time", Store.now()));
        return id;
    }

    private Object checkuserlogin(Req r) {
        JSONObject u = byCode(r.str("usercode"));
        if (u == null || !u.getString("password").equals(r.str("userpwd"))) return Store.fail("账号或密码错误");
        String uuid = r.str("uuid");
        List<JSONObject> devices = s.rows("devices", d -> d.getString("userId").equals(u.getString("id")));
        if (devices.stream().noneMatch(d -> d.getString("uuid").equals(uuid))) {
            if (devices.size() >= s.settings().getIntValue("deviceLimit")) {
                JSONObject reply = Store.fail("设备数已超出限制");
                reply.put("code", "-9");
                return reply;
            }
            s.table("devices").add(row("ID", s.newId(), "DeviceVersion", r.str("deviceversion"), "DeviceSystemName", r.str("devicesystemname"),
                    "DeviceSystemVersion", r.str("devicesystemversion"), "uuid", uuid, "userId", u.getString("id")));
        }
        return session(u, Store.ok("登录成功"));
    }

    private Object refme(Req r) {
        JSONObject u = user(r.str("userid"));
        if (u == null) return Store.fail("用户不存在");
        JSONObject reply = session(u, Store.ok(""));
        if (!u.containsKey("ERCODE")) u.put("ERCODE", "HPRS|" + u.getString("id") + "|1|" + s.newId());
        reply.put("ERCODE", u.getString("ERCODE"));
        reply.put("Android", "");
        String id = u.getString("id");
        int undone = PatrolActions.pendingTasks(s, id);
        reply.put("PatorlCount", undone);
        reply.put("daynotpatorlno", String.valueOf(undone));
        reply.put("YYCLNUMBER", String.valueOf(HazardActions.waitingFor(s, u.getString("DEPTID"))));
        List<JSONObject> open = s.rows("campaigns", c -> s.rows("checkins", k -> id.equals(k.getString("userId")) && c.getString("PAID").equals(k.getString("paid"))).isEmpty());
        reply.put("PASB", open.isEmpty() ? 0 : 1);
        reply.put("PAID", open.isEmpty() ? "" : open.get(0).getString("PAID"));
        reply.put("PASBTITLE", open.isEmpty() ? "" : open.get(0).getString("PASBTITLE"));
        List<JSONObject> news = s.rows("broadcasts", b -> b.getString("DEPTCODE").equals(u.getString("DEPTCODE"))
                && s.rows("broadcastSent", x -> id.equals(x.getString("userId")) && b.getString("ID").equals(x.getString("ID"))).isEmpty());
        for (JSONObject b : news) s.table("broadcastSent").add(row("ID", b.getString("ID"), "userId", id));
        reply.put("YJBB", news.size());
        reply.put("YJBBDATA", new JSONArray(new ArrayList<>(news)));
        return reply;
    }

    private Object manufactapp(Req r) {
        JSONObject d = r.jsonObject("data");
        if (!s.rows("vendors", v -> v.getString("IDCard").equals(Lenient.get(d, "IDCARD"))).isEmpty()) {
            JSONObject reply = Store.fail("该身份证号已提交过申请");
            reply.put("code", "2");
            return reply;
        }
        JSONObject dept = s.find("departments", "NAME", "外来厂商");
        String id = s.newId(), code = "V" + id;
        s.table("users").add(row("id", id, "name", Lenient.get(d, "NAME"), "userCode", code, "password", "123456",
                "Iphone", Lenient.get(d, "PHONENUMBER"), "Paragraph", "", "CardAllNO", Lenient.get(d, "LOCATIONCARDNUMBER"),
                "DEPTID", dept.getString("ID"), "RegionID", "", "CODE", dept.getString("CODE"), "DEPTCODE", dept.getString("DEPTCODE"),
                "DEPTNUM", dept.getString("DEPTNUM"), "ISCanteen", "0", "ISImprove", "0", "LastOnTime", Store.now(),
                "CARDID", Lenient.get(d, "LOCATIONCARDNUMBER"), "CardZoneID", "", "InspectionCategory", "", "InspectionCategoryCN", "",
                "InspectionCategoryType", "0", "JOBID", "", "CURJGSTATER", 0, "ISJG", 0, "AdminStater", 0, "SYSTEMTYPE", 0,
                "userSex", Lenient.get(d, "GENDER").equals("女") ? 2 : 1, "ISSCANE", 0));
        JSONObject v = row("ID", s.newId(), "USERID", id, "USERCODE", code, "Stater", "0", "InsertDate", Store.now(),
                "AuditMan", "", "AuditManGH", "", "AuditDate", "", "AuditOption", "");
        v.put("TaskNO", "CS" + v.getString("ID"));
        String[] keys = {"NAME", "NAME", "Company", "COMPANY", "Nationality", "NATIONALITY", "Gender", "GENDER", "Age", "AGE",
                "PhoneNumber", "PHONENUMBER", "IDCard", "IDCARD", "EntryArea", "ENTRYAREA", "ENTRYAREANAME", "ENTRYAREANAME",
                "JobInlet", "JobInlet", "JobInletNAME", "JobInletNAME", "JobCategory", "JOBCATEGORY", "JOBCATEGORYNAME", "JOBCATEGORYNAME",
                "DeadlineExit", "DEADLINEEXIT", "DockingBranch", "DOCKINGBRANCH", "BOEResponsibility", "BOERESPONSIBILITY",
                "BOEResGH", "BOERESGH", "BOEResTelphone", "BOERESTELPHONE", "SectionChiefGH", "SectionChiefGH",
                "MinisterGH", "MinisterGH", "LocationCardNumber", "LOCATIONCARDNUMBER"};
        for (int i = 0; i < keys.length; i += 2) v.put(keys[i], Lenient.get(d, keys[i + 1]));
        for (String role : new String[]{"SectionChief", "Minister"}) {
            JSONObject leader = byCode(v.getString(role + "GH"));
            v.put(role, leader == null ? "" : leader.getString("id"));
            v.put(role + "NAME", leader == null ? "" : leader.getString("name"));
        }
        s.table("vendors").add(v);
        JSONObject reply = Store.ok("申请成功");
        reply.put("USERCODE", code);
        reply.put("USERID", id);
        return reply;
    }

    private Object applicationphoto(Req r) {
        JSONObject u = user(r.str("userid"));
        if (u == null) return Store.fail("用户不存在");
        List<JSONObject> auditors = s.rows("users", x -> x.getIntValue("SYSTEMTYPE") == 1 && u.getString("CODE").startsWith(x.getString("CODE")));
        JSONObject ex = auditors.isEmpty() ? new JSONObject() : auditors.get(0);
        s.table("applications").add(row("ID", s.newId(), "STATER", "0", "STATERCN", "未审核", "ApplicationManId", u.getString("id"),
                "ApplicationBegTime", stamp(r.str("begintime")), "ApplicationEndTime", stamp(r.str("endtime")), "ApplicationReason", r.str("reason"),
                "AppDeptID", u.getString("DEPTID"), "AppDeptName", deptName(s, u), "AppNAME", u.getString("name"),
                "AppUserCode", u.getString("userCode"), "ExDeptID", u.getString("DEPTID"), "ExDeptName", deptName(s, u),
                "ExNAME", String.valueOf(ex.getOrDefault("name", "")), "ExUserCode", String.valueOf(ex.getOrDefault("userCode", "")),
                "INSERTDATE", Store.now(), "ToExamineMan", "", "ToExamineNotReason", "", "ToExamineTime", "",
                "uuid", r.str("uuid"), "AppCODE", u.getString("CODE"), "ToExamineManId", "", "SignImg", ""));
        return Store.ok("提交成功");
    }

    /** Passes ("1") or rejects ("2") a pending photo application. */
    private JSONObject audit(JSONObject p, JSONObject auditor, String stater, String reason, String sign) {
        if (p == null || auditor == null) return Store.fail("申请不存在");
        if (!p.getString("STATER").equals("0")) return Store.fail("该申请已审核");
        p.put("STATER", stater);
        p.put("STATERCN", stater.equals("1") ? "审核通过" : "审核不通过");
        p.put("ToExamineMan", auditor.getString("name"));
        p.put("ToExamineManId", auditor.getString("id"));
        p.put("ToExamineNotReason", reason);
        p.put("ToExamineTime", Store.now());
        p.put("SignImg", sign);
        return Store.ok("审核完成");
    }

    private boolean audits(JSONObject u, JSONObject p) {
        int type = u.getIntValue("SYSTEMTYPE");
        return type == 11 || type == 1 && p.getString("AppCODE").startsWith(u.getString("CODE"));
    }

    /** The to-do items of a user: waiting for them (pending) or already handled by them. Newest first. */
    private List<JSONObject> todos(JSONObject u, boolean pending) {
        String id = u.getString("id"), code = u.getString("userCode");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : s.rows("applications", p -> pending ? p.getString("STATER").equals("0") && audits(u, p) : p.getString("ToExamineManId").equals(id))) {
            out.add(todo(p));
        }
        for (JSONObject c : s.rows(CIRCULATIONS, c -> pending ? String.valueOf(c.getString("Stater")).matches("[1-4]") && code.equals(c.getString("FREEFIELD5"))
                : s.rows(CIRCULATION_STEPS, st -> c.getString("ID").equals(st.getString("PID"))).stream().skip(1).anyMatch(st -> code.equals(st.getString("HandleManGH"))))) {
            out.add(todoOfCirculation(c));
        }
        for (JSONObject v : s.rows("vendors", v -> pending ? waitsFor(v, code) : v.getString("AuditManGH").equals(code))) {
            boolean entry = !v.getString("Stater").matches("[34]");
            out.add(row("ID", v.getString("ID"), "TYPE", entry ? "7" : "6", "JobType", entry ? "" : "3", "Title", vendorTitle(v),
                    "ApNAME", v.getString("NAME"), "STATERCN", pending ? "待审核" : "已审核", "Stater", v.getString("Stater"),
                    "TASKNO", v.getString("TaskNO"), "INSERTDATE", v.getString("InsertDate"), "AddManGH", v.getString("USERCODE"), "CurPoint", ""));
        }
        return desc(out, "INSERTDATE");
    }

    private static JSONObject todo(JSONObject p) {
        return row("ID", p.getString("ID"), "TYPE", "1", "JobType", "", "Title", "拍照申请：" + p.getString("ApplicationReason"),
                "ApNAME", p.getString("AppNAME"), "STATERCN", p.getString("STATERCN"), "Stater", p.getString("STATER"), "TASKNO", "",
                "INSERTDATE", p.getString("INSERTDATE"), "AddManGH", p.getString("AppUserCode"), "CurPoint", "");
    }

    private static JSONObject todoOfCirculation(JSONObject c) {
        JSONObject t = row("ID", c.getString("ID"), "TYPE", "5", "JobType", "", "Title", c.getString("GOODINFO"), "ApNAME", c.getString("InsertManName"),
                "STATERCN", c.getString("StaterCN"), "Stater", c.getString("Stater"), "TASKNO", c.getString("TASKNO"),
                "INSERTDATE", c.getString("InsertDate"), "AddManGH", c.getString("InsertManGH"), "CurPoint", c.getString("CurPoint"));
        t.replaceAll((k, value) -> value == null ? "" : value);
        return t;
    }

    private boolean waitsFor(JSONObject v, String code) {
        return (v.getString("Stater").equals("0") || v.getString("Stater").equals("3"))
                && (code.equals(v.getString("SectionChiefGH")) || code.equals(v.getString("MinisterGH")));
    }

    private String vendorTitle(JSONObject v) {
        return (v.getString("Stater").matches("[34]") ? "厂商注销：" : "厂商入厂：") + v.getString("Company") + " " + v.getString("NAME");
    }

    private List<JSONObject> filter(List<JSONObject> items, String q) {
        items.removeIf(t -> !like(q, t, "Title", "ApNAME"));
        return items;
    }

    private JSONObject pending(String id) {
        JSONObject p = s.find("applications", "ID", id);
        return p != null && p.getString("STATER").equals("0") ? p : null;
    }

    private JSONObject session(JSONObject u, JSONObject reply) {
        JSONObject data = (JSONObject) u.clone();
        data.remove("password");
        data.remove("ERCODE");
        reply.put("data", data);
        reply.put("CURJGSTATER", u.getIntValue("CURJGSTATER"));
        reply.put("JOBID", u.getString("JOBID"));
        return reply;
    }

    private void setState(JSONObject u, boolean in, String by) {
        u.put("CURJGSTATER", in ? 1 : 0);
        u.put("JOBID", in ? s.newId() : "");
        if (in) u.put("LastOnTime", Store.now());
        s.table("gateLog").add(row("userId", u.getString("id"), "in", in ? "1" : "0", "by", by, "time", Store.now()));
    }

    private JSONObject unlock(JSONObject u, String by) {
        if (u == null) return Store.fail("用户不存在");
        setState(u, false, by);
        return Store.ok("解锁成功");
    }

    private JSONObject setPassword(JSONObject u, String password) {
        if (u == null) return Store.fail("工号不存在");
        u.put("password", password);
        return Store.ok("密码已重置");
    }

    private void addError(JSONObject u, String name, String typeId, String time, String uuid) {
        s.table("errors").add(row("ID", s.newId(), "TYPENAME", typeId.equals("9") ? "设备故障" : "其它故障(" + typeId + ")",
                "SCDATE", time.isEmpty() ? Store.now() : stamp(time), "USERNAME", name,
                "GH", u == null ? "" : u.getString("userCode"), "uuid", uuid));
    }

    private JSONObject user(String id) {
        return s.find("users", "id", id);
    }

    private JSONObject byCode(String code) {
        return s.find("users", "userCode", code);
    }

    /** The user named by USERGH, when mobile is that user's phone. */
    private JSONObject byPhone(Req r) {
        JSONObject u = byCode(r.str("USERGH"));
        return u != null && u.getString("Iphone").equals(r.str("mobile")) ? u : null;
    }

    private JSONObject byQr(String text) {
        return text.isEmpty() ? null : s.find("users", "ERCODE", text);
    }

    static JSONObject row(Object... pairs) {
        JSONObject row = new JSONObject(true);
        for (int i = 0; i + 1 < pairs.length; i += 2) row.put((String) pairs[i], pairs[i + 1]);
        return row;
    }

    static List<JSONObject> desc(List<JSONObject> rows, String key) {
        rows.sort(Comparator.comparing((JSONObject o) -> String.valueOf(o.get(key))).reversed());
        return rows;
    }

    /** A date-time sent by the app ("2024-3-5 8:00") as yyyy-MM-dd HH:mm:ss; the text itself when it holds no date. */
    static String stamp(String text) {
        String day = Store.day(text);
        if (day.isEmpty()) return text.trim();
        String[] parts = text.trim().split("[ T]+");
        String[] t = parts.length > 1 ? parts[1].split(":") : new String[0];
        int[] hms = new int[3];
        try {
            for (int i = 0; i < 3 && i < t.length; i++) hms[i] = Integer.parseInt(t[i].trim());
        } catch (NumberFormatException e) {
            return text.trim();
        }
        return String.format("%s %02d:%02d:%02d", day, hms[0], hms[1], hms[2]);
    }
}

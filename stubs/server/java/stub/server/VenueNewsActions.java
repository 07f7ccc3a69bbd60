/*
 * Stand-in backend: venues and the shared bookstore (protocol.md §3 L), news and the phone book (M), with the two
 * server-only hooks returnBook and closeField. Choices where protocol.md leaves a question open:
 * - A slot's STATER for a viewer and day: 1 free, 2 booked by another (AppontmentUSER = that name), 3 mine.
 * - A booking is refused on a closed field or a taken slot; a borrow is 0 借阅中 until returnBook makes it 1 已归还.
 * - News and phone-book rows with an empty DEPTCODE are shown to every department, others only to that DEPTCODE.
 */
package stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stub.server.GoodsActions.deptName;
import static stub.server.GoodsActions.like;
import static stub.server.GoodsActions.s;
import static stub.server.GoodsActions.user;

/** Actions of protocol.md §3 answered by this module. */
public final class VenueNewsActions {
    private VenueNewsActions() {
    }

    static void register(BackendServer server) {
        Store st = server.store;
        // L. Venues
        server.on("seachvenue", req -> Store.page(st.rows("venues", r -> "1".equals(r.getString("ISVISIBLE"))
                && !"共享书屋".equals(r.getString("NAME")) && like(req.str("q"), r, "NAME")), req));
        server.on("getallfield", req -> {
            List<JSONObject> fields = new ArrayList<>();
            for (JSONObject f : st.rows("fields", r -> req.str("VenueID").equals(r.getString("VenueID")) && like(req.str("q"), r, "NAME"))) {
                JSONObject c = (JSONObject) f.clone();
                c.put("subdata", slots(st, f.getString("ID"), Store.day(req.str("day")), req.str("userid")));
                fields.add(c);
            }
            fields.sort(Comparator.comparingInt(r -> r.getIntValue("SHOWORDER")));
            JSONObject reply = Store.ok("");
            reply.put("total", fields.size());
            reply.put("data", fields);
            return reply;
        });
        server.on("seachOneDayScreenings", req -> {
            String day = Store.day(req.str("day"));
            JSONObject closed = closure(st, req.str("FieldID"), day);
            if (closed == null) return Store.page(slots(st, req.str("FieldID"), day, req.str("userid")), req);
            JSONObject reply = Store.ok("该场地当天不开放");
            reply.put("code", "2");
            JSONObject data = new JSONObject(true);
            data.put("OccupyCN", s(closed, "OccupyCN"));
            data.put("OccupyOption", s(closed, "OccupyOption"));
            reply.put("data", data);
            return reply;
        });
        server.on("addappointment", req -> {
            String day = Store.day(req.str("appointmentDate"));
            JSONObject slot = st.find("screenings", "ID", req.str("ScreeningsID"));
            if (slot == null || day.isEmpty()) return Store.fail("场次或日期不正确！");
            if (closure(st, slot.getString("FieldID"), day) != null) return Store.fail("该场地当天不开放！");
            if (booking(st, slot.getString("ID"), day) != null) return Store.fail("该场次已被预约，请选择其他场次！");
            JSONObject row = new JSONObject(true);
            row.put("ID", st.newId());
            row.put("ScreeningsID", slot.getString("ID"));
            row.put("userId", req.str("USERID"));
            row.put("date", day);
            st.table("appointments").add(row);
            return Store.ok("预约成功");
        });
        server.on("delappointment", req -> st.remove("appointments", "ID", req.str("ID"))
                ? Store.ok("预约已取消") : Store.fail("预约不存在！"));

        // L. Shared bookstore
        server.on("borrwbook", req -> {
            JSONObject user = user(st, req.str("userid"));
            JSONObject row = new JSONObject(true);
            row.put("ID", st.newId());
            row.put("userId", req.str("userid"));
            row.put("NAME", s(user, "name"));
            row.put("USERCODE", s(user, "userCode"));
            row.put("DEPTNAME", deptName(st, user));
            row.put("BOOKNAME", req.str("bookname"));
            row.put("BORROWBOOKNO", req.str("bookNO"));
            row.put("BORROWADDRESS", req.str("bookaddress"));
            row.put("BORROWBOOKPIC", st.savePicture(req.str("pic")));
            row.put("thumbnail", row.getString("BORROWBOOKPIC"));
            row.put("INSERTDATE", Store.now());
            row.put("OPDATETIME", "");
            row.put("BORROWSTATER", "0");
            row.put("BORROWSTATERCN", "借阅中");
            st.table("bookBorrows").add(0, row);
            return Store.ok("借阅成功");
        });
        server.on("getborrowNo", req -> {
            JSONObject reply = Store.ok("");
            reply.put("total", st.rows("bookBorrows", r -> req.str("userid").equals(r.getString("userId"))
                    && "0".equals(r.getString("BORROWSTATER"))).size());
            return reply;
        });
        server.on("getborrowbookhistory", req -> Store.page(st.rows("bookBorrows", r -> req.str("userid").equals(r.getString("userId"))), req));
        server.on("getbookstater", req -> {
            JSONObject row = st.find("bookBorrows", "ID", req.str("borrowid"));
            if (row == null) return Store.fail("借阅记录不存在！");
            JSONObject reply = Store.ok("");
            reply.put("BorrowStater", row.getString("BORROWSTATER"));
            return reply;
        });

        // M. News and phone book
        server.on("getsafetyman", req -> Store.page(st.rows("news", r -> req.str("id").equals(r.getString("category"))
                && forDept(r, req) && like(req.str("q"), r, "INFOTITLE", "INFOINTROL")), req));
        server.on("getonsafet", req -> {
            JSONObject row = st.find("news", "INFOID", req.str("id"));
            if (row == null) return Store.fail("信息不存在！");
            JSONObject reply = Store.ok("");
            reply.put("data", List.of(row));
            return reply;
        });
        server.on("readcont", req -> {
            JSONObject row = st.find("news", "INFOID", req.str("INFOID"));
            if (row == null) return Store.fail("信息不存在！");
            row.put("INFOCOUNT", row.getIntValue("INFOCOUNT") + 1);
            return Store.ok("");
        });
        server.on("getcellphoneNO", req -> Store.page(st.rows("phonebook", r -> req.str("type").equals(r.getString("type"))
                && forDept(r, req) && like(req.str("q"), r, "PHONENAME", "DEPTNAME", "IPHONENO")), req));
    }

    /** Test hook: the librarian scans the borrow's QR and takes the book back. */
    public static void returnBook(BackendServer server, String borrowId) {
        JSONObject row = server.store.find("bookBorrows", "ID", borrowId);
        row.put("BORROWSTATER", "1");
        row.put("BORROWSTATERCN", "已归还");
        row.put("OPDATETIME", Store.now());
    }

    /** Test hook: closes a venue field for one day (yyyy-MM-dd); seachOneDayScreenings then answers code 2. */
    public static void closeField(BackendServer server, String fieldId, String day, String occupyCN, String occupyOption) {
        JSONObject row = new JSONObject(true);
        row.put("FieldID", fieldId);
        row.put("date", Store.day(day));
        row.put("OccupyCN", occupyCN);
        row.put("OccupyOption", occupyOption);
        server.store.table("fieldClosures").add(row);
    }

    private static JSONObject closure(Store st, String fieldId, String day) {
        return st.first("fieldClosures", r -> fieldId.equals(r.getString("FieldID")) && day.equals(r.getString("date")));
    }

    private static JSONObject booking(Store st, String slotId, String day) {
        return st.first("appointments", r -> slotId.equals(r.getString("ScreeningsID")) && day.equals(r.getString("date")));
    }

    /** The field's slots in SHOWORDER, each with STATER/STATERCN/AppontmentID/AppontmentUSER for this viewer and day. */
    private static List<JSONObject> slots(Store st, String fieldId, String day, String userId) {
        JSONObject field = st.find("fields", "ID", fieldId);
        String venue = s(st.find("venues", "ID", s(field, "VenueID")), "NAME");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject slot : st.rows("screenings", r -> fieldId.equals(r.getString("FieldID")))) {
            JSONObject c = (JSONObject) slot.clone();
            JSONObject b = booking(st, slot.getString("ID"), day);
            boolean mine = b != null && userId.equals(b.getString("userId"));
            c.put("VENUENAME", venue);
            c.put("STATER", b == null ? 1 : mine ? 3 : 2);
            c.put("STATERCN", b == null ? "可预约" : mine ? "我的预约" : "已被预约");
            c.put("AppontmentID", mine ? b.getString("ID") : "");
            c.put("AppontmentUSER", b == null ? "" : s(user(st, b.getString("userId")), "name"));
            out.add(c);
        }
        out.sort(Comparator.comparingInt(r -> r.getIntValue("SHOWORDER")));
        return out;
    }

    private static boolean forDept(JSONObject row, Req req) {
        return s(row, "DEPTCODE").isEmpty() || s(row, "DEPTCODE").equals(req.str("deptcode"));
    }
}

/*
 * Maps function ids carried by FuncInfo to the action taken when a function is opened and to its
 * icon. openFunc first looks the id up among BaseFunc subclasses and builds one by reflection. It
 * then looks among screen classes and starts one with an Intent, and otherwise shows an
 * unsupported-function toast. The lookup maps are static and built lazily on first use. Separate
 * helpers read counters from AppPrefs settings and post them, along with titles and messages,
 * through MessageUtils.
 */
package com.talravia.safety.ui.func;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.talravia.hprs.R;
import com.talravia.safety.bean.FuncInfo;
import com.talravia.safety.ui.ErrorListActivity;
import com.talravia.safety.ui.MainErrorActivity;
import com.talravia.safety.ui.MyDraftingActivity;
import com.talravia.safety.ui.MyTodoActivity;
import com.talravia.safety.ui.UnlockActivity;
import com.talravia.safety.ui.cgyy.VenueListActivity;
import com.talravia.safety.ui.cmt.CmtListActivity;
import com.talravia.safety.ui.cmt.CmtclListActivity;
import com.talravia.safety.ui.func.menu.CmtListFunc;
import com.talravia.safety.ui.func.menu.LogoutFunc;
import com.talravia.safety.ui.func.menu.QrCodeDialogFunc;
import com.talravia.safety.ui.func.menu.VendorInfoLoader;
import com.talravia.safety.ui.func.menu.WplzListFunc;
import com.talravia.safety.ui.gszdy.GszdyActivity;
import com.talravia.safety.ui.wplz.WplzListActivity;
import com.talravia.safety.ui.yhxg.BmyhhzActivity;
import com.talravia.safety.ui.znxc.ZnxcActivity;

import app.adapter.FuncAdapter;
import app.util.AppPrefs;
import app.util.MessageUtils;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class FuncNavigator {

    /**
     * Builds both class maps together; the guard skips only when both already exist. If an id were
     * registered in both maps, openFunc would use the function class.
     */
    private static void initClassMaps() {

        if (funcClassesById != null && activityClassesById != null) {
            return;
        }

        activityClassesById = new HashMap<>();
        // Every class registered in this map needs a public constructor taking Context, FuncInfo
        // and FuncAdapter. openFunc finds it with getConstructor, and a missing constructor ends
        // in the unsupported toast.
        funcClassesById = new HashMap<>();

        // Ids in this map open their screen with a plain Intent that carries no extras.
        activityClassesById.put("ee246391-d1eb-4846-9f86-900771be5e15", MyDraftingActivity.class);
        activityClassesById.put("98607aa4-7ff3-465d-b157-bf52418711f3", MyTodoActivity.class);
        activityClassesById.put("94cae3a5-a147-4465-93f5-3b804f76908a", MainErrorActivity.class);
        activityClassesById.put("75a2f16c-cbf6-4007-bc98-8ca313e64cdb", ErrorListActivity.class);
        activityClassesById.put("40770e5f-6d29-4199-a268-52f0dc41940c", UnlockActivity.class);
        activityClassesById.put("9c25adea-6356-4353-882d-b85eef71eac1", VenueListActivity.class);
        activityClassesById.put("2366fab1-c95e-4303-8961-abad7af0fe9e", GszdyActivity.class);
        activityClassesById.put("e4149fec-db32-4e94-bb52-72b54bd38c37", BmyhhzActivity.class);
        activityClassesById.put("931d5676-baac-43d1-8bfe-1fa44e4f7ab5", ZnxcActivity.class);

        activityClassesById.put("aed960b7-f8b5-4031-b2a8-de13893d553e", WplzListActivity.class);


        activityClassesById.put("73ab5c51-f1e4-42a5-98c3-e21c4a55a3c0", CmtListActivity.class);
        activityClassesById.put("7f5028d5-c2c7-4260-acce-dd2ab02ec322", CmtclListActivity.class);

        // 动态
        funcClassesById.put("7c8d7fd2-a8bf-4783-b408-0cffaf392239", QrCodeDialogFunc.class);
        funcClassesById.put("f10bce06-c7de-48d7-a7cd-5ca54e0939be", LogoutFunc.class);
        funcClassesById.put("9d0be8ee-c7cd-4cdf-9647-f70b98cb2658", VendorInfoLoader.class);

        funcClassesById.put("7f5028d5-c2c7-4260-acce-dd2ab02ec3a5", CmtListFunc.class);
        funcClassesById.put("b355e890-bdc8-4225-8e91-58648a23405d", WplzListFunc.class);

    }


    /**
     * Built once, through the anonymous subclass's instance initializer. Several ids share a
     * drawable, and ids with no entry get defaultIconRes from getFuncIconById.
     */
    private static void initIconMap() {

        if (iconsById != null) {
            return;
        }

        iconsById = new HashMap<String, Integer>() {
            {
                put("89d1af0e-d848-42f5-b922-a7b5265338b8", R.mipmap.icon_report_list);
                put("41fdca65-7321-44e1-b979-79f35cd80909", R.mipmap.icon_zzcx);
                put("7acc0709-2745-4228-9f99-0dfb9a60122c", R.mipmap.ic_mine_foodcard);
                put("3946ecbc-00ed-4e2a-9041-065bdcbb8c10", R.mipmap.icon_investigation);
                put("74879dc5-893d-44af-8f45-0d310f53687c", R.mipmap.icon_investigation);
                put("1b309d11-9d85-4854-8077-ae1ddb308673", R.mipmap.icon_online_training);
                put("2157bd06-98d5-40b3-a7c2-5a756a9a1c68", R.mipmap.icon_leader);
                put("2157bd06-98d5-40b3-a7c2-5a756a9a1c67", R.mipmap.icon_ddsh);
                put("7f5028d5-c2c7-4260-acce-dd2ab02ec3a5", R.mipmap.icon_mine_goods);
                put("3ec97787-ff8f-47e1-b023-f0e9ff6be147", R.mipmap.icon_wplq);
                put("27854e78-d43f-4d41-848a-800e5079faea", R.mipmap.icon_wplqgl);
                put("7b4150cc-dc78-4fe0-96ef-100abd88758e", R.mipmap.icon_statistics);
                put("b355e890-bdc8-4225-8e91-58648a23405d", R.mipmap.icon_goodscircuit);
                put("40770e5f-6d29-4199-a268-52f0dc41940c", R.mipmap.icon_mine_manager);
                put("75a2f16c-cbf6-4007-bc98-8ca313e64cdb", R.mipmap.icon_mine_audit);
                put("94cae3a5-a147-4465-93f5-3b804f76908a", R.mipmap.icon_mine_supervise);
                put("1dd14b04-b9ba-4871-9d03-9ef84f79161f", R.mipmap.icon_diet);
                put("98607aa4-7ff3-465d-b157-bf52418711f3", R.mipmap.icon_mine_error);
                put("ee246391-d1eb-4846-9f86-900771be5e15", R.mipmap.icon_danger);
                put("b12231fc-c89e-4a2d-a841-e4c73d7b0420", R.mipmap.icon_mine_performance);
                put("835f812a-5cba-4129-9dea-1d3a460e68aa", R.mipmap.icon_mine_performance);
                put("7d3dad80-7a46-41b4-9d25-1b7a0de564fc", R.mipmap.icon_mine_performance);
                put("2567c8cc-6775-4a62-93c4-ca082b76f2a6", R.mipmap.icon_mine_performance);
                put("40a9c563-d604-4bf0-8a51-b6fa311bd82f", R.mipmap.icon_mine_news);
                put("41532147-a838-4131-bee9-ddb040158423", R.mipmap.icon_mine_notice);
                put("aed960b7-f8b5-4031-b2a8-de13893d553e", R.mipmap.icon_foodschanging);
                put("c323f707-1b8d-44fe-9b41-d537f9098604", R.mipmap.icon_dangerous);
                put("9d76168d-e1e2-4633-9a95-28440a6d71ca", R.mipmap.icon_reported);
                put("931d5676-baac-43d1-8bfe-1fa44e4f7ab5", R.mipmap.icon_mine_news);
                put("e4149fec-db32-4e94-bb52-72b54bd38c37", R.mipmap.icon_danger);
                put("7c8d7fd2-a8bf-4783-b408-0cffaf392239", R.mipmap.icon_code);
                put("2366fab1-c95e-4303-8961-abad7af0fe9e", R.mipmap.icon_improve);
                put("9c25adea-6356-4353-882d-b85eef71eac1", R.mipmap.icon_appointment);
                put("73ab5c51-f1e4-42a5-98c3-e21c4a55a3c0", R.mipmap.icon_turnover);
                put("8cf20ffd-7f11-4abe-b4a7-07ddbe9b9975", R.mipmap.icon_gps);
                put("9d0be8ee-c7cd-4cdf-9647-f70b98cb2658", R.mipmap.icon_zzcx);
                put("f10bce06-c7de-48d7-a7cd-5ca54e0939be", R.mipmap.icon_zx);
                put("eea1b76c-e142-480c-aa8d-fbdd0efb201d", R.mipmap.icon_change);
                put("72fbf224-80ca-4b17-96cf-e6de8fdd7f7b", R.mipmap.icon_gazdy_mine);
                put("7f5028d5-c2c7-4260-acce-dd2ab02ec322", R.mipmap.ic_wpcmcl);
            }
        };
    }

    /**
     * Public and non-final, so changing it alters the fallback icon for every unmapped id.
     */
    public static int defaultIconRes = R.mipmap.ic_func_other;

    /**
     * funcId must not be null, because a switch on a String calls its hashCode.
     */
    public static int getFuncIconById(String funcId) {

        initIconMap();

        switch (funcId) {

            // This id bypasses the map, so its icon follows the photoManage setting on every call
            // and turns red when the setting is true. Its map entry is never read here.
            case "7c8d7fd2-a8bf-4783-b408-0cffaf392239":
                Log.d("TAG", "getFuncIconById: 拍照管理 "+AppPrefs.getSettings().photoManage);
                if(AppPrefs.getSettings().photoManage){
                    return R.mipmap.icon_code_red;
                }
                return R.mipmap.icon_code;
            default:
                // Checking for null before returning avoids unboxing a missing entry, which would
                // throw.
                Integer iconRes = iconsById.get(funcId);
                if (iconRes == null) {
                    return defaultIconRes;
                }
                return iconRes;
        }

    }

    // 功能 id 到 功能类
    static Map<String, Class<?>> activityClassesById;
    /**
     * These maps stay null until initClassMaps or initIconMap runs, so package code that reads
     * them directly must call the matching init first.
     */
    static Map<String, Class<? extends BaseFunc>> funcClassesById;
    static Map<String, Integer> iconsById;
    /**
     * For the three ids below, posts message 205 with the target menu item id, a count read fresh
     * from AppPrefs settings and a label. Any other id sends nothing.
     */
    public static void updateFuncCount(String id) {
        switch (id) {
            case "98607aa4-7ff3-465d-b157-bf52418711f3" :
                // 待办任务
                MessageUtils.sendMessage(205, R.id.menu_mine, AppPrefs.getSettings().todoCount, "待办任务");
                break;
            case "931d5676-baac-43d1-8bfe-1fa44e4f7ab5" :
                // 智能巡查
                MessageUtils.sendMessage(205, R.id.menu_home, AppPrefs.getSettings().dayNotPatrolNo, "智能巡查");
                break;
            case "e4149fec-db32-4e94-bb52-72b54bd38c37":
                // 隐患上报
                MessageUtils.sendMessage(205, R.id.menu_home, AppPrefs.getSettings().yyclNumber, "隐患上报");
                break;

        }
    }

    /**
     * Sends the title as the object payload of message 102.
     */
    public static void postFuncTitle(String title) {
        MessageUtils.sendWithObj(102, title);
    }

    /**
     * Sends the duration as the first integer argument and 0 as the second, with the text as the
     * payload of message 105.
     */
    public static void postFuncMessage(String text, int duration) {
        MessageUtils.sendMessage(105, duration, 0, text);
    }

    /**
     * A null funcInfo returns silently, with no toast.
     */
    public static void openFunc(Context context,FuncAdapter adapter, FuncInfo funcInfo) {

        if (funcInfo == null) {
            return;
        }

        initClassMaps();

        try {
            Class<? extends BaseFunc> funcClazz = funcClassesById.get(funcInfo.getFUNC_ID());
            if (funcClazz != null) {
                Constructor<? extends BaseFunc> constructor = funcClazz.getConstructor(Context.class, FuncInfo.class, FuncAdapter.class);
                // The new instance is dropped at once, so whatever the function does must start
                // inside its constructor.
                constructor.newInstance(context, funcInfo, adapter);

                return;
            }

            Class<?> activityClass = activityClassesById.get(funcInfo.getFUNC_ID());
            if (activityClass != null) {
                Intent intent = new Intent(context, activityClass);
                context.startActivity(intent);
                return;
            }
        } catch (Exception e) {
            // Any exception, from reflection, from the function's constructor or from
            // startActivity, is printed and then falls through to the unsupported toast. This is
            // the same result as an id that neither map contains.
            e.printStackTrace();
        }

        // 不支持功能
        Toast.makeText(context, "不支持功能，请更新应用版本再试", Toast.LENGTH_LONG).show();

    }
}

/*
 * Thin helpers over fastjson that serialize objects and parse replies. Parse failures become a
 * printed message with an empty list or a null result.
 */
package app.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonUtil {
    //将对象按照json数据转化为字符串
    public static String toJson(Object data) {
        String result = JSON.toJSONString(data);
        return result;
    }

    /**
     * On a parse error the empty list created above is returned, so callers can iterate over it in
     * that case without a null check.
     */
    public static <T> List<T> parseList(String json, Class<T> objClass) {
        List<T> list = new ArrayList<T>();
        try {
            list = JSON.parseArray(json, objClass);
        } catch (Exception ex) {
            System.out.println("转换json出错=" + ex);
        }
        return list;
    }

    /**
     * Returns null when parsing fails, so callers must check the result before using it.
     */
    public static <T> T parseObject(String jsonString, Class<T> objClass) {
        T result = null;
        try {
            result = JSON.parseObject(jsonString, objClass);
        } catch (Exception ex) {
            System.out.println("json-error:" + ex);
        }
        return result;
    }

    /**
     * Always returns all five keys. For null or blank input every value is null except total,
     * which is "0", and a reply without total also keeps "0". Parse errors here are not caught and
     * reach the caller.
     */
    public static Map<String, String> parseResultMap(String json) {
        String result = null;
        String msg = null;
        String total = "0";
        String data = null;
        String code = null;
        if (json != null && !json.trim().equals("")) {
            JSONObject jsonObject = JSON.parseObject(json);
            result = jsonObject.getString("result");
            msg = jsonObject.getString("msg");
            total = jsonObject.get("total") != null ? jsonObject.getString("total") : total;
            code = jsonObject.getString("code");
            data = jsonObject.getString("data");
        }
        Map<String, String> resultMap = new HashMap<String, String>();
        resultMap.put("result", result);
        resultMap.put("msg", msg);
        resultMap.put("code", code);
        resultMap.put("total", total);
        resultMap.put("data", data);
        return resultMap;
    }

}

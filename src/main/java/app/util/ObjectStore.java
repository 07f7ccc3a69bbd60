/*
 * Saves a Serializable object in a SharedPreferences file as a Base64 string of its
 * Java-serialized bytes, and reads it back. objectName is the key and storeName the file, so a
 * read must use the same pair the write used.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectStore {
    /**
     * Returns null when nothing is stored, and also when decoding or deserializing fails, since
     * those exceptions are caught and printed.
     */
    public static Object readObject2(Context context, String objectName, String storeName) {
        Object obj = null;
        try {
            SharedPreferences sharepreference = context.getSharedPreferences(storeName, 0);
            String stringBase64 = sharepreference.getString(objectName, "");
            if (stringBase64.equals("")) {
                return null;
            }

            byte[] base64 = Base64.decode(stringBase64.getBytes(), Base64.NO_PADDING);
            ByteArrayInputStream bais = new ByteArrayInputStream(base64);
            ObjectInputStream bis = new ObjectInputStream(bais);
            obj = bis.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Rejects non-Serializable objects up front. Any serialization IOException, such as one from a
     * list element that cannot be serialized, becomes an IllegalArgumentException, so nothing is
     * stored on failure.
     */
    public static void writeObject2(Context context, String objectName, Object object, String storeName) {
        //第一步：判断object是否实现序列化
        if (!(object instanceof Serializable)) {
            //如果没有实现Serializable接口，就直接报出异常
            throw new IllegalArgumentException("the obj must implement Serializble");
        }
        //第二步：开始写入
        try {
            //初始化一个流对象
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            //用一个序列化上对象包装它
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            //将其写入到流中
            oos.writeObject(object);
            //再用Base64字符串的形式转换一次
            String objectVal = new String(Base64.encode(bos.toByteArray(), Base64.DEFAULT));

            Context ctx = context;
            SharedPreferences sp = ctx.getSharedPreferences(storeName, Context.MODE_PRIVATE);
            // commit writes synchronously before the method returns.
            sp.edit().putString(objectName, objectVal).commit();
        } catch (IOException e) {
            System.out.println("保存异常信息失败！");
            throw new IllegalArgumentException("the obj could not be serialized", e);
        }
    }

}

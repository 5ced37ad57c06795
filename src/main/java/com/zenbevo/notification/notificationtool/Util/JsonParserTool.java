/*
 * Converts between flat string data and notification objects. formatJsonToString turns a map of
 * strings into one JSON text and expands values that are themselves JSON. The four parser methods
 * read JSON text into DTO classes with Gson. Each parser catches and prints parse exceptions and
 * never returns null, falling back to a freshly constructed DTO. No state is shared between calls,
 * and each parse builds its own Gson instance.
 */
package com.zenbevo.notification.notificationtool.Util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenbevo.notification.notificationtool.DTO.IsCustomData;
import com.zenbevo.notification.notificationtool.DTO.IsNativeData;
import com.zenbevo.notification.notificationtool.DTO.NotifyData;
import com.zenbevo.notification.notificationtool.DTO.NotifyFreeUiData;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParserTool {


    /**
     * Each value is classified by its first characters. "{" becomes a nested JSONObject, "[" a
     * JSONArray, text starting with "http" loses every backslash, and anything else is stored as a
     * string. For example, "動作" mapped to {"動作":0} is written as a nested object, not as a quoted
     * string.
     */
    public static String formatJsonToString (Map<String,String> map){

        JSONObject json = new JSONObject();

        Iterator<String> iter = map.keySet().iterator();
        while (iter.hasNext()){
            String key = iter.next();
            String value = map.get(key);

            // Each key is handled in its own try, so one bad value drops only that key. Invalid
            // JSON after "{" or "[" throws in the constructor before put runs, and a null value
            // throws at equals.
            try{

                // 防呆 若有未知{}會存不進去 或被解析
                if(!value.equals("") && value.substring(0,1).equals("{")){
                    json.put(key,new JSONObject(value));
                }else if(!value.equals("") && value.substring(0,1).equals("[") ){

                    json.put(key,new JSONArray(value));
                }
                else if(!value.equals("") && value.length()>=4 && value.substring(0,4).equals("http") ){

                    json.put(key,value.replace("\\",""));
                }else{

                    // Empty strings also land here and are stored as "".
                    json.put(key, value);
                }
            }  catch (Exception e){
                e.printStackTrace();
            }
        }

        // org.json writes each "/" as "\/"; only that escape is undone, the others stay.
        return json.toString().replace("\\/","/");
    }


    /**
     * Gson's fromJson returns null for null or empty input, and the final check replaces that with
     * a new IsCustomData. A syntax error leaves the default built before the try.
     */
    public static IsCustomData parserIsCustomData(String strData){

        Gson gson =new GsonBuilder().
                serializeNulls().
                create();

        IsCustomData data = new IsCustomData();


        try {

            data = gson.fromJson(strData, IsCustomData.class);

        }catch (Exception e){

            e.printStackTrace();
        }

       return data != null ? data :new IsCustomData();
    }

    /**
     * Same fallback pattern as parserIsCustomData, for IsNativeData.
     */
    public static IsNativeData parserIsNativeData(String strData){

        Gson gson =new GsonBuilder().
                serializeNulls().
                create();

        IsNativeData data = new IsNativeData();


        try {

            data = gson.fromJson(strData, IsNativeData.class);

        }catch (Exception e){

            e.printStackTrace();
        }

        return data != null ? data :new IsNativeData();
    }

    /**
     * Same fallback pattern, for NotifyData; bad or empty input yields a default NotifyData.
     */
    public static NotifyData parserData(String strData){

        Gson gson =new GsonBuilder().
                serializeNulls().
                create();

        NotifyData data = new NotifyData();


        try {

            data = gson.fromJson(strData, NotifyData.class);

        }catch (Exception e){

            e.printStackTrace();
        }

        return data != null ? data :new NotifyData();
    }

    /**
     * Same fallback pattern, for the free-layout NotifyFreeUiData.
     */
    public static NotifyFreeUiData parserFreeUiData(String strData){

        Gson gson =new GsonBuilder().
                serializeNulls().
                create();

        NotifyFreeUiData data = new NotifyFreeUiData();


        try {

            data = gson.fromJson(strData, NotifyFreeUiData.class);

        }catch (Exception e){

            e.printStackTrace();
        }

        return data != null ? data :new NotifyFreeUiData();
    }


}

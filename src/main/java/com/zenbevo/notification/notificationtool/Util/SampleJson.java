/*
 * Holds sample notification payloads as JSON text, plus one method that returns a sample as a map
 * of strings. The flat payloads use Chinese keys, for example "內容", "圖檔", "標題", "通知圖示", "通知標題", a
 * "動作" object and a "按鈕" list, and they have IsCustom false or no IsCustom key. The free-layout
 * payloads have IsCustom true, and their BigView and SmallView each carry Bg plus lists of
 * positioned Text, Image and Button entries. Several samples put null or empty values in those
 * views. getSampleMap needs its Context only to read a string resource.
 */
package com.zenbevo.notification.notificationtool.Util;

import android.content.Context;

import com.zenbevo.notification.notificationtool.R;

import java.util.HashMap;
import java.util.Map;

/**
 * All samples are static fields set once when the class loads. getSampleMap builds a new HashMap
 * on each call.
 */
public class SampleJson {

    /**
     * Flat payload with IsCustom as the string "false" rather than a boolean, and a space before
     * the opening brace. "圖檔" and "通知圖示" hold the same image URL, and "內容", "標題" and "通知標題" hold
     * display text. It has no "動作" or "按鈕" entry.
     */
    public static String m_strDefault = " {\"IsCustom\":\"false\",\"內容\":\"天下武功唯快不破?百萬星幣慢了就沒了，在全平台先搶先贏\",\"圖檔\":\"https://www.import.io/wp-content/uploads/2018/04/Rocket-icon-blue-1.png\",\"標題\":\"金蛋出現嚕，快來比手速喔~\",\"通知圖示\":\"https://www.import.io/wp-content/uploads/2018/04/Rocket-icon-blue-1.png\",\"通知標題\":\"【敲彩蛋】活動訊息\"}";

    /**
     * Same as m_strDefault with IsNative "true", also quoted strings.
     */
    public static String m_strNativeSample = " {\"IsCustom\":\"false\",\"IsNative\":\"true\",\"內容\":\"天下武功唯快不破?百萬星幣慢了就沒了，在全平台先搶先贏\",\"圖檔\":\"https://www.import.io/wp-content/uploads/2018/04/Rocket-icon-blue-1.png\",\"標題\":\"金蛋出現嚕，快來比手速喔~\",\"通知圖示\":\"https://www.import.io/wp-content/uploads/2018/04/Rocket-icon-blue-1.png\",\"通知標題\":\"【敲彩蛋】活動訊息\"}";



    /**
     * Pretty-printed variant in which IsCustom and IsNative are real JSON booleans. The nested
     * "動作" object reuses its parent's key for an integer field, here 0. It also carries three
     * string parameters, "APP參數", "GET參數" and "POST參數", and the GET one holds a URL.
     */
    public static String m_strNativeClick = "{\n" +
            "    \"IsCustom\": false,\n" +
            "    \"IsNative\": true,\n" +
            "    \"通知圖示\": \"http://update.example/2018Beta/logo.png\",\n" +
            "    \"通知標題\": \"【敲彩蛋】活動訊息\",\n" +
            "    \"圖檔\": \"http://notify.example/uploads/egg_gold_148.png\",\n" +
            "    \"標題\": \"金蛋出現嚕，快來比手速喔~\",\n" +
            "    \"內容\": \"天下武功唯快不破?百萬星幣慢了就沒了，在全平台先搶先贏\",\n" +
            "    \"動作\": {\n" +
            "        \"動作\": 0,\n" +
            "        \"APP參數\": \"我是post來的data\",\n" +
            "        \"GET參數\": \"http://www.company.example/\",\n" +
            "        \"POST參數\": \"我是post來的data\"\n" +
            "    }\n" +
            "}";

    /**
     * Flat payload with an empty "按鈕" array and empty strings in every image and icon field, so
     * these keys are present but empty rather than missing. Its "動作" object is the same text
     * getSampleMap stores under "動作".
     */
    public static String m_strSampleJsonNoBtn = "{\"內容\":\"安安1\",\"動作\":{\"APP參數\":\"\",\"GET參數\":\"\",\"POST參數\":\"\",\"動作\":0},\"圖檔\":\"\",\"按鈕\":[],\"標題\":\"安安\",\"通知圖示\":\"\",\"通知標題\":\"\"} ";


    /**
     * Returns the flat payload as a map of strings, the type formatJsonToString takes. "動作" and
     * "按鈕" hold JSON text that formatJsonToString expands into a nested object and array, because
     * their first characters are "{" and "[". The map is a HashMap, so its iteration order does
     * not follow the put order below.
     */
    public static Map<String, String> getSampleMap (Context context){

        Map<String, String> map = new HashMap<>();
        map.put("內容", "安安1");
        map.put("動作", "{\"APP參數\":\"\",\"GET參數\":\"\",\"POST參數\":\"\",\"動作\":0}");
        // The image value comes from the R.string.test resource, so the formatJsonToString branch
        // it takes depends on that resource's text.
        map.put("圖檔", context.getResources().getString(R.string.test));
        // Two buttons with empty titles and "動作" 2. The value starts with "[" and no leading
        // whitespace, which is what routes it to the JSONArray branch.
        map.put("按鈕", "[\n" +
                "        {\n" +
                "            \"標題\": \"\",\n" +
                "            \"動作\": {\n" +
                "                \"動作\": 2,\n" +
                "                \"APP參數\": \"\",\n" +
                "                \"GET參數\": \"\",\n" +
                "                \"POST參數\": \"\"\n" +
                "            }\n" +
                "        },\n" +
                "        {\n" +
                "            \"標題\": \"\",\n" +
                "            \"動作\": {\n" +
                "                \"動作\": 2,\n" +
                "                \"APP參數\": \"\",\n" +
                "                \"GET參數\": \"\",\n" +
                "                \"POST參數\": \"\"\n" +
                "            }\n" +
                "        }\n" +
                "    ]");
        map.put("標題", "安安");
        // This value starts with "http", so formatJsonToString strips its backslashes; it contains
        // none.
        map.put("通知圖示", "http://update.example/2018Beta/logo.png");
        // Plain text, so formatJsonToString stores it unchanged as a string.
        map.put("通知標題", "23R23");


        // Each call returns a fresh map, so a caller can change it without affecting later calls.
        return map;
    }


    /**
     * Free-layout payload with IsCustom true and both views filled. Every numeric field in Text,
     * Image and Button (Type, Size, X, Y, width, height) is a quoted string, while
     * Action.ActionType is a bare number and Color is a hex string. BigView has two Text entries,
     * two Image entries and two Buttons with ActionType 0 and 1, the second holding a WebGET URL.
     * SmallView has two Text entries, one Image and an empty Button array.
     */
    public static String m_strSampleFreeUI = "{\n"+
    "\"IsCustom\":true,\n"+
    "\"BigView\":{\n"+
        "    \"Bg\": \"https://png.pngtree.com/thumb_back/fh260/back_pic/04/39/51/25584e22243012f.jpg\",\n"+
        "    \"Text\": \n"+
        "    [\n"+
        "        {\n"+
        "            \"Type\": \"1\",\n"+
        "            \"Size\": \"14\",\n"+
        "            \"Color\": \"#FFFFFF\",\n"+
        "\t    \"Content\": \"我是標題喔喔\",\n"+
        "            \"X\": \"324\",\n"+
        "            \"Y\": \"50\",\n"+
        "            \"width\": \"750\",\n"+
        "            \"height\": \"50\"\n"+
        "        },\n"+
        "        {\n"+
        "            \"Type\": \"0\",\n"+
        "            \"Size\": \"12\",\n"+
        "            \"Color\": \"#FFFFFF\",\n"+
        "\t    \"Content\": \"我是內容喔喔\",\n"+
        "            \"X\": \"324\",\n"+
        "            \"Y\": \"100\",\n"+
        "            \"width\": \"750\",\n"+
        "            \"height\": \"50\"\n"+
        "        }\n"+
        "    ],\n"+
        "    \"Image\": \n"+
        "    [\n"+
        "        {\n"+
        "            \"url\": \"http://www.media.example/upload/12322.PNG\",\n"+
        "            \"X\": \"200\",\n"+
        "            \"Y\": \"200\",\n"+
        "            \"width\": \"700\",\n"+
        "            \"height\": \"390\"\n"+
        "        },\n"+
        "        {\n"+
        "            \"url\": \"https://lh3.googleusercontent.com/nydFCWLftx2ErzH_qp3y3Q5I9Q7PLo1edz-HW527YLj-zR3_uth69At-bll-4R7-lQ\",\n"+
        "            \"X\": \"0\",\n"+
        "            \"Y\": \"0\",\n"+
        "            \"width\": \"100\",\n"+
        "            \"height\": \"100\"\n"+
        "        }\n"+
        "    ],\n"+
        "    \"Button\": \n"+
        "    [\n"+
        "        {\n"+
        "            \"Size\": \"12\",\n"+
        "\t    \"Content\": \"開app\",\n"+
        "            \"X\": \"180\",\n"+
        "            \"Y\": \"600\",\n"+
        "            \"width\": \"200\",\n"+
        "            \"height\": \"100\",\n"+
        "            \"Action\": {\n"+
        "                \"ActionType\": 0,\n"+
        "                \"APPData\": \"\",\n"+
        "                \"WebGET\": \"\",\n"+
        "                \"WebPOST\": \"\"\n"+
        "            }\n"+
        "        },\n"+
        "        {\n"+
        "            \"Size\": \"12\",\n"+
        "\t    \"Content\": \"開web\",\n"+
        "            \"X\": \"600\",\n"+
        "            \"Y\": \"600\",\n"+
        "            \"width\": \"200\",\n"+
        "            \"height\": \"100\",\n"+
        "            \"Action\": {\n"+
        "                \"ActionType\": 1,\n"+
        "                \"APPData\": \"\",\n"+
        "                \"WebGET\": \"http://www.company.example\",\n"+
        "                \"WebPOST\": \"\"\n"+
        "            }\n"+
        "        }\n"+
        "    ]\n"+
        "},\n"+
        "\"SmallView\":{\n"+
        "    \"Bg\": \"https://png.pngtree.com/thumb_back/fh260/back_pic/04/39/51/25584e22243012f.jpg\",\n"+
        "    \"Text\": \n"+
        "    [\n"+
        "        {\n"+
        "            \"Type\": \"1\",\n"+
        "            \"Size\": \"14\",\n"+
        "            \"Color\": \"#FFFFFF\",\n"+
        "\t    \"Content\": \"我是標題喔喔\",\n"+
        "            \"X\": \"300\",\n"+
        "            \"Y\": \"50\",\n"+
        "            \"width\": \"750\",\n"+
        "            \"height\": \"50\"\n"+
        "        },\n"+
        "        {\n"+
        "            \"Type\": \"0\",\n"+
        "            \"Size\": \"14\",\n"+
        "            \"Color\": \"#FFFFFF\",\n"+
        "\t    \"Content\": \"我是內容喔喔\",\n"+
        "            \"X\": \"300\",\n"+
        "            \"Y\": \"100\",\n"+
        "            \"width\": \"750\",\n"+
        "            \"height\": \"50\"\n"+
        "        }\n"+
        "    ],\n"+
        "    \"Image\": \n"+
        "    [\n"+
        "        {\n"+
        "            \"url\": \"https://lh3.googleusercontent.com/nydFCWLftx2ErzH_qp3y3Q5I9Q7PLo1edz-HW527YLj-zR3_uth69At-bll-4R7-lQ\",\n"+
        "            \"X\": \"50\",\n"+
        "            \"Y\": \"30\",\n"+
        "            \"width\": \"130\",\n"+
        "            \"height\": \"130\"\n"+
        "        }\n"+
        "    ],\n"+
        "    \"Button\": \n"+
        "    [\n"+
        "       \n"+
        "    ]\n"+
        "}\n"+
        "}";

    /**
     * Same layout, but BigView is JSON null, which Gson reads as a null field, so code drawing the
     * big view must check for it. SmallView here uses #000000 text colour.
     */
    public static String m_strSampleFreeUINoBig = "{\n"+
            "\"IsCustom\":true,\n"+
            "\"BigView\":null,\n"+
            "\"SmallView\":{\n"+
            "    \"Bg\": \"http://www.ypppt.com/uploads/allimg/180721/1-1PH11205090-L.jpg\",\n"+
            "    \"Text\": \n"+
            "    [\n"+
            "        {\n"+
            "            \"Type\": \"1\",\n"+
            "            \"Size\": \"14\",\n"+
            "            \"Color\": \"#000000\",\n"+
            "\t    \"Content\": \"我沒有大畫面喔\",\n"+
            "            \"X\": \"200\",\n"+
            "            \"Y\": \"50\",\n"+
            "            \"width\": \"750\",\n"+
            "            \"height\": \"50\"\n"+
            "        },\n"+
            "        {\n"+
            "            \"Type\": \"0\",\n"+
            "            \"Size\": \"14\",\n"+
            "            \"Color\": \"#000000\",\n"+
            "\t    \"Content\": \"我是內容喔喔\",\n"+
            "            \"X\": \"200\",\n"+
            "            \"Y\": \"100\",\n"+
            "            \"width\": \"750\",\n"+
            "            \"height\": \"50\"\n"+
            "        }\n"+
            "    ],\n"+
            "    \"Image\": \n"+
            "    [\n"+
            "        {\n"+
            "            \"url\": \"https://lh3.googleusercontent.com/nydFCWLftx2ErzH_qp3y3Q5I9Q7PLo1edz-HW527YLj-zR3_uth69At-bll-4R7-lQ\",\n"+
            "            \"X\": \"0\",\n"+
            "            \"Y\": \"0\",\n"+
            "            \"width\": \"100\",\n"+
            "            \"height\": \"100\"\n"+
            "        }\n"+
            "    ],\n"+
            "    \"Button\": \n"+
            "    [\n"+
            "       \n"+
            "    ]\n"+
            "}\n"+
            "}";

    /**
     * SmallView keeps its Bg URL but sets Text, Image and Button to JSON null instead of empty
     * arrays. Code walking those lists must therefore handle null, not just zero length.
     */
    public static String m_strSampleFreeUIbad = "{\n"+
            "\"IsCustom\":true,\n"+
            "\"BigView\":null,\n"+
            "\"SmallView\":{" +
            "    \"Bg\": \"http://www.ypppt.com/uploads/allimg/180721/1-1PH11205090-L.jpg\",\n"+
            "    \"Text\": null,\n"+
            "    \"Image\": null,\n"+
            "    \"Button\": null\n"+
            "}\n"+
            "}";


    /**
     * Like the previous sample, except Bg is the four-character string "null" rather than JSON
     * null. It parses as a non-null string, so a null check on Bg alone does not catch it.
     */
    public static String m_allNull = "{\n"+
            "\"IsCustom\":true,\n"+
            "\"BigView\":null,\n"+
            "\"SmallView\":{\n"+
            "    \"Bg\": \"null\",\n"+
            "    \"Text\": null,\n"+
            "    \"Image\":null,\n"+
            "    \"Button\":null\n"+
            "}\n"+
            "}";


    /**
     * Flat payload with IsCustom false, a top-level "動作" of 2 and a long "內容" text. Its "按鈕" array
     * holds two buttons with actions 0 and 1, and the second carries a GET URL.
     */
    public static String m_strSampleJsonHaveBtn = "{\n"+
            "\"IsCustom\":false,\n"+
            "    \"通知圖示\": \"https://lh3.googleusercontent.com/nydFCWLftx2ErzH_qp3y3Q5I9Q7PLo1edz-HW527YLj-zR3_uth69At-bll-4R7-lQ\",\n"+
            "    \"通知標題\": \"我是大標題\",\n"+
            "    \"圖檔\": \"http://www.media.example/upload/12322.PNG\",\n"+
            "    \"標題\": \"我是小標題\",\n"+
            "    \"內容\": \"閃電狼（英語：Flash Wolves，縮寫：FW），為台灣的一支職業電子競技隊伍，母企業是範例集團。最初最最jgiorejgiojeriojgoierjiogjergjrejhjeroihjoieohoierohnoerh\",\n"+
            "    \"動作\": {\n"+
            "        \"動作\": 2,\n"+
            "        \"APP參數\": \"\",\n"+
            "        \"GET參數\": \"\",\n"+
            "        \"POST參數\": \"\"\n"+
            "    },\n"+
            "    \"按鈕\": \n"+
            "    [\n"+
            "        {\n"+
            "            \"標題\": “開啟app”,\n"+
            "            \"動作\": {\n"+
            "                \"動作\": 0,\n"+
            "                \"APP參數\": \"\",\n"+
            "                \"GET參數\": \"\",\n"+
            "                \"POST參數\": \"\"\n"+
            "            }\n"+
            "        },\n"+
            "        {\n"+
            "            \"標題\": “開啟web”,\n"+
            "            \"動作\": {\n"+
            "                \"動作\": 1,\n"+
            "                \"APP參數\": \"\",\n"+
            "                \"GET參數\": \"http://www.company.example/\",\n"+
            "                \"POST參數\": \"\"\n"+
            "            }\n"+
            "        }\n"+
            "    ]\n"+
            "}";


}

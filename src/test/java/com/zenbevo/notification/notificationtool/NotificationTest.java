/*
 * Drives the notification tool end to end under Robolectric with native graphics. Each test hands
 * a data map to a fresh ServiceMessage, waits for the post by idling the main looper, then
 * inflates the posted RemoteViews into real views and reads their texts and image pixels. A local
 * HTTP server, started for each test, serves two drawables whose centre colours tell the images
 * apart. Taps are replayed with performClick, and their results are read from the next started
 * activity, the Custom_notification preferences and the Unity log tag.
 */
package com.zenbevo.notification.notificationtool;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;
import com.zenbevo.notification.notificationtool.DTO.NotifyData;
import com.zenbevo.notification.notificationtool.Util.JsonParserTool;
import com.zenbevo.notification.notificationtool.Util.SampleJson;
import com.zenbevo.notification.notificationtool.Util.ToolBox;
import com.zenbevo.notification.notificationtool.View.NotificationUITool;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Data messages as FCM hands them to ServiceMessage, with their images served from 127.0.0.1, and
 * the taps on what gets posted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationTest {
    /**
     * These centre-pixel colours tell which of the two served images ended up in a given view.
     */
    private static final int ORANGE = Color.rgb(255, 140, 0);   // drawable/logo.png
    private static final int BLUE = Color.rgb(30, 90, 220);     // drawable/notification_icon_qpp.png
    /**
     * Twelve copies of one sentence, used as body text; every test that uses it expects a big
     * view.
     */
    private static final String LONG_CONTENT = new String(new char[12]).replace("\0", "閃電狼為台灣的一支職業電子競技隊伍。");

    private Application app;
    private NotificationManager manager;
    private HttpServer server;
    private String logo;
    private String picture;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Port 0 lets the system pick a free port, which is read back below to build the URLs.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Files are looked up relative to the working directory, so a request for /logo.png
            // reads src/main/res/drawable/logo.png.
            byte[] image = Files.readAllBytes(Paths.get("src/main/res/drawable" + exchange.getRequestURI().getPath()));
            exchange.sendResponseHeaders(200, image.length);
            exchange.getResponseBody().write(image);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        logo = base + "logo.png";
        picture = base + "notification_icon_qpp.png";
    }

    @After
    public void tearDown() {
        // stop(0) closes at once, without waiting for open exchanges to finish.
        server.stop(0);
    }

    private void receive(Map<String, String> data) {
        // A fresh service is created for each message, as the system would create it.
        ServiceMessage service = Robolectric.buildService(ServiceMessage.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.example").setData(data).build());
    }

    private List<Notification> awaitNotifications(int count) throws InterruptedException {
        // Makes up to 400 passes of 25 ms, about 10 s in all, idling the main looper each time so
        // that posts queued there run while the image downloads finish. It returns whatever has
        // been posted, even if that is fewer than count.
        for (int i = 0; i < 400 && shadowOf(manager).getAllNotifications().size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return shadowOf(manager).getAllNotifications();
    }

    private Notification awaitNotification() throws InterruptedException {
        // Throws IndexOutOfBoundsException when nothing was posted in time.
        return awaitNotifications(1).get(0);
    }

    private View show(RemoteViews views) {
        // Applying into a parent inflates the layout and runs the recorded actions, so texts,
        // images, visibility and click intents are set as the system would set them.
        return views.apply(app, new FrameLayout(app));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Bitmap image(View root, int id) {
        // Assumes the ImageView holds a BitmapDrawable; any other drawable throws
        // ClassCastException.
        return ((BitmapDrawable) ((ImageView) root.findViewById(id)).getDrawable()).getBitmap();
    }

    private static int center(Bitmap bitmap) {
        // Samples the middle pixel, so a 100 by 50 bitmap is read at (50, 25).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private Intent tap(View control) {
        // Clicking fires the PendingIntent that the RemoteViews bound to the control, and idling
        // then delivers the broadcast to its receiver.
        control.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the receiver starts no activity.
        return shadowOf(app).getNextStartedActivity();
    }

    private SharedPreferences clicks() {
        // The tap receivers record click_type and app as strings in these preferences.
        return app.getSharedPreferences("Custom_notification", Context.MODE_PRIVATE);
    }

    private static List<String> unity() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void nativeMessagePostsTitlesImagesAndTapsToTheReceiverItsActionPicks() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("IsNative", "true");
        data.put("通知標題", "【敲彩蛋】活動訊息");
        data.put("標題", "金蛋出現嚕");
        data.put("內容", "先搶先贏");
        data.put("通知圖示", logo);
        data.put("圖檔", picture);
        // Action type 1 with a GET參數 URL makes a tap open that web page.
        data.put("動作", "{\"動作\":1,\"APP參數\":\"\",\"GET參數\":\"http://www.company.example/\"}");
        receive(data);

        Notification notification = awaitNotification();
        // A native message uses the platform's built-in style, so no custom content view is set.
        assertNull(notification.contentView);
        assertEquals("【敲彩蛋】活動訊息", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("金蛋出現嚕", notification.extras.getString(Notification.EXTRA_TEXT));
        // The large icon comes from 通知圖示, and the big picture comes from 圖檔.
        assertEquals(ORANGE, center(((BitmapDrawable) notification.getLargeIcon().loadDrawable(app)).getBitmap()));
        assertEquals(BLUE, center(notification.extras.getParcelable(Notification.EXTRA_PICTURE, Bitmap.class)));

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationUITool.OpenWebButtonListener.class.getName(), tap.getComponent().getClassName());
        assertEquals(1, tap.getIntExtra("click_type", -1));
        // Sending the content intent opens the URL and is expected to clear the notification as
        // well.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://www.company.example/", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void quoteBackslashAndLineBreakInNativeTextsKeepTheStyleAndTheText() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("IsNative", "true");
        data.put("通知標題", "活動\"雙倍\"開跑");
        data.put("標題", "金蛋\n出現嚕");
        data.put("內容", "C:\\遊戲");
        // A quote, a line break and a backslash each need escaping inside a JSON string; the test
        // expects all three back unchanged, with the message still in the native style.
        receive(data);

        Notification notification = awaitNotification();
        assertNull(notification.contentView);
        assertEquals("活動\"雙倍\"開跑", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("金蛋\n出現嚕", notification.extras.getString(Notification.EXTRA_TEXT));
        // In the native style, 內容 goes to the info text.
        assertEquals("C:\\遊戲", notification.extras.getString(Notification.EXTRA_INFO_TEXT));
    }

    @Test
    public void defaultMessagePostsBothViewsAndEachControlDeliversItsOwnTap() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("IsCustom", "false");
        data.put("通知標題", "我是大標題");
        data.put("標題", "我是小標題");
        data.put("內容", LONG_CONTENT);
        data.put("通知圖示", logo);
        data.put("圖檔", picture);
        // Buttons arrive as a JSON array in one string, and each has a title and an action object
        // of the same shape as 動作.
        data.put("按鈕", "[{\"標題\":\"開啟app\",\"動作\":{\"動作\":0,\"APP參數\":\"gift_7\"}},"
                + "{\"標題\":\"開啟web\",\"動作\":{\"動作\":1,\"GET參數\":\"http://www.company.example/\"}}]");
        receive(data);

        Notification notification = awaitNotification();
        // Even with IsCustom false, custom views are posted here: the default layouts, filled from
        // the data.
        assertTrue(notification.extras.getBoolean(Notification.EXTRA_CONTAINS_CUSTOM_VIEW));
        View small = show(notification.contentView);
        assertEquals(R.layout.custom_small_view, notification.contentView.getLayoutId());
        assertEquals("我是大標題", text(small, R.id.tvBigTitle));
        assertEquals("我是小標題", text(small, R.id.tvContentTitle));
        assertEquals(ORANGE, center(image(small, R.id.ivIcon)));
        // The small view hides its button row, so buttons appear only in the big view.
        assertEquals(View.GONE, small.findViewById(R.id.llBtnFrame).getVisibility());

        View big = show(notification.bigContentView);
        assertEquals(LONG_CONTENT, text(big, R.id.tvContent));
        assertEquals(ORANGE, center(image(big, R.id.ivBigIcon)));
        assertEquals(BLUE, center(image(big, R.id.ivBigImg)));
        assertEquals("開啟app", text(big, R.id.btnItem_1));
        assertEquals("開啟web", text(big, R.id.btnItem_2));
        // Only two buttons were sent, so the third slot is hidden.
        assertEquals(View.GONE, big.findViewById(R.id.btnItem_3).getVisibility());

        // the body reports the button count, with no app data
        Intent opened = tap(big.findViewById(R.id.llFrame));
        assertEquals(app.getPackageName(), opened.getComponent().getPackageName());
        // Values are stored as strings, so the count reads back as "2".
        assertEquals("2", clicks().getString("click_type", null));
        assertEquals("", clicks().getString("app", null));
        // Any tap is expected to cancel the posted notification.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // a button reports its index and its own app data, and the game gets both once it is up
        assertEquals(app.getPackageName(), tap(big.findViewById(R.id.btnItem_1)).getComponent().getPackageName());
        assertEquals("0", clicks().getString("click_type", null));
        // Reporting the game as open sends click_type and app joined by an underscore (0 and
        // gift_7 give 0_gift_7), and then empties the stored app data.
        NotificationUtil.callAndroidOpenComplete(app);
        assertEquals(List.of("SendData.OnAccessToken(0_gift_7)"), unity());
        assertEquals("", clicks().getString("app", null));

        // The second button's web action opens its URL instead of the app.
        assertEquals("http://www.company.example/", tap(big.findViewById(R.id.btnItem_2)).getDataString());
    }

    @Test
    public void defaultMessageWithFourButtonsShowsTheFirstThree() throws Exception {
        // There is no IsCustom or IsNative key, and the default button layout is still used.
        Map<String, String> data = new HashMap<>();
        data.put("內容", LONG_CONTENT);
        StringBuilder buttons = new StringBuilder("[");
        // Builds four buttons titled 禮物1 to 禮物4, with app data gift_1 to gift_4.
        for (int i = 1; i <= 4; i++) {
            buttons.append(i > 1 ? "," : "").append("{\"標題\":\"禮物").append(i).append("\",\"動作\":{\"動作\":0,\"APP參數\":\"gift_").append(i).append("\"}}");
        }
        data.put("按鈕", buttons.append("]").toString());
        receive(data);

        View big = show(awaitNotification().bigContentView);
        assertEquals("禮物1", text(big, R.id.btnItem_1));
        assertEquals("禮物3", text(big, R.id.btnItem_3));
        // The third slot holds the third button's data, and the fourth button is dropped.
        tap(big.findViewById(R.id.btnItem_3));
        assertEquals("gift_3", clicks().getString("app", null));
    }

    @Test
    public void defaultMessagesReceivedBackToBackAreEachPostedWithTheirOwnImages() throws Exception {
        Map<String, String> first = new HashMap<>();
        first.put("標題", "第一則");
        first.put("通知圖示", picture);
        Map<String, String> second = new HashMap<>();
        second.put("標題", "第二則");
        second.put("內容", LONG_CONTENT);
        second.put("通知圖示", logo);
        second.put("圖檔", picture);
        // Repeats until the two messages get different notify ids, because a shared id would let
        // the second post replace the first.
        while (true) {
            ShadowLog.clear();
            receive(first);
            receive(second);
            List<String> ids = new ArrayList<>();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(NotificationUITool.strLogTag)) {
                // Only the log lines that start with notify_id are kept, and the first two of them
                // are compared.
                if (item.msg.startsWith("notify_id")) ids.add(item.msg);
            }
            if (!ids.get(0).equals(ids.get(1))) break;
            // getNotifyId gave both the same id (1 in 200): let the pair finish, then send it again
            while (awaitNotification().bigContentView == null) Thread.sleep(25);
            manager.cancelAll();
        }

        List<Notification> posted = awaitNotifications(2);
        assertEquals(2, posted.size());
        // The posting order is not fixed, so the two posts are told apart by which one has a big
        // view.
        Notification short1 = posted.get(0).bigContentView == null ? posted.get(0) : posted.get(1);
        Notification long2 = posted.get(0).bigContentView == null ? posted.get(1) : posted.get(0);
        View small = show(short1.contentView);
        assertEquals("第一則", text(small, R.id.tvContentTitle));
        // The first message's icon was the picture, so blue here shows that each post kept its own
        // icon.
        assertEquals(BLUE, center(image(small, R.id.ivIcon)));
        View big = show(long2.bigContentView);
        assertEquals("第二則", text(big, R.id.tvContentTitle));
        assertEquals(ORANGE, center(image(big, R.id.ivBigIcon)));
        assertEquals(BLUE, center(image(big, R.id.ivBigImg)));
        // The second message's small view also carries its own orange icon.
        assertEquals(ORANGE, center(image(show(long2.contentView), R.id.ivIcon)));
    }

    @Test
    public void freeLayoutMessageDrawsItsViewsAndBindsButtonsByActionType() throws Exception {
        // Coordinates and sizes are on the 1080 by 768 design canvas of the big view, and the
        // image covers its top-left quarter, 540 by 384.
        String bigView = "{\"Bg\":\"" + picture + "\","
                + "\"Text\":[{\"Type\":\"1\",\"Size\":\"14\",\"Color\":\"#FFFFFF\",\"Content\":\"我是標題\",\"X\":\"600\",\"Y\":\"50\",\"width\":\"400\",\"height\":\"50\"}],"
                + "\"Image\":[{\"url\":\"" + logo + "\",\"X\":\"0\",\"Y\":\"0\",\"width\":\"540\",\"height\":\"384\"}],"
                + "\"Button\":[{\"Content\":\"開app\",\"X\":\"0\",\"Y\":\"600\",\"Action\":{\"ActionType\":0,\"APPData\":\"room_3\"}},"
                + "{\"Content\":\"官網\",\"X\":\"300\",\"Y\":\"600\",\"Action\":{\"ActionType\":1,\"WebGET\":\"http://www.company.example/a\"}},"
                + "{\"Content\":\"活動\",\"X\":\"600\",\"Y\":\"600\",\"Action\":{\"ActionType\":1,\"WebGET\":\"http://www.company.example/b\"}}]}";
        // The colour black is neither #RRGGBB nor #AARRGGBB, and the small view has no Bg; its one
        // button has action type 2.
        String smallView = "{\"Text\":[{\"Content\":\"我沒有大畫面喔\",\"Color\":\"black\",\"X\":\"200\",\"Y\":\"50\",\"width\":\"750\",\"height\":\"50\"}],"
                + "\"Button\":[{\"Content\":\"領取\",\"Action\":{\"ActionType\":2,\"APPData\":\"token_9\"}}]}";
        Map<String, String> data = new HashMap<>();
        data.put("IsCustom", "true");
        data.put("IsNative", "true");
        data.put("BigView", bigView);
        data.put("SmallView", smallView);
        receive(data);

        Notification notification = awaitNotification();
        int width = ToolBox.getScreenWidth(app);
        assertTrue(notification.extras.getBoolean(Notification.EXTRA_CONTAINS_CUSTOM_VIEW));
        assertEquals(R.layout.free_layout_small, notification.contentView.getLayoutId());
        View small = show(notification.contentView);
        Bitmap smallBackground = image(small, R.id.image_view_bg_small);
        // The small background is drawn at the screen's short side by the proportional small
        // height, so a 720 px wide screen gives 720 × 192 / 1080 = 128 px.
        assertEquals(width, smallBackground.getWidth());
        assertEquals((int) ToolBox.getSmallHeight(app, width), smallBackground.getHeight());
        // With no Bg, the small background is white in the middle.
        assertEquals(Color.WHITE, center(smallBackground));
        assertEquals("領取", text(small, R.id.btnNo));

        View big = show(notification.bigContentView);
        // The big view's Bg URL serves the blue picture.
        assertEquals(BLUE, center(image(big, R.id.image_view_bg_big)));
        Bitmap drawn = image(big, R.id.image_view);
        assertEquals((int) ToolBox.getBigHeight(app, width), drawn.getHeight());
        // Scaled to the screen, the 540 by 384 image covers the left half and the top half, so a
        // point at a quarter of the width and a quarter of the height lies inside it and reads
        // orange.
        assertEquals(ORANGE, drawn.getPixel(width / 4, drawn.getHeight() / 4));
        assertEquals("開app", text(big, R.id.btnOpenApp));
        // Both web buttons share the id btnWeb, so each one is found inside its own frame.
        View firstWeb = big.findViewById(R.id.flFrame_btn_2_inside).findViewById(R.id.btnWeb);
        View secondWeb = big.findViewById(R.id.flFrame_btn_3_inside).findViewById(R.id.btnWeb);
        assertEquals("官網", ((TextView) firstWeb).getText().toString());
        assertEquals("活動", ((TextView) secondWeb).getText().toString());

        assertEquals("http://www.company.example/a", tap(firstWeb).getDataString());
        assertEquals("http://www.company.example/b", tap(secondWeb).getDataString());
        // Each web button records click_type 1.
        assertEquals("1", clicks().getString("click_type", null));
        tap(big.findViewById(R.id.btnOpenApp));
        assertEquals("room_3", clicks().getString("app", null));
        // Tapping the image area records click_type 0, with no app data.
        tap(big.findViewById(R.id.flFrame_img));
        assertEquals("0", clicks().getString("click_type", null));
        assertEquals("", clicks().getString("app", null));
        tap(small.findViewById(R.id.btnNo));
        // Action type 2 sends its app data to Unity as it is, with no click_type prefix, and this
        // is the only Unity message in the test.
        assertEquals(List.of("SendData.OnAccessToken(token_9)"), unity());
        assertEquals("token_9", clicks().getString("app", null));
    }

    @Test
    public void tapReceiversTakeTheirBranches() {
        Intent web = new Intent(app, NotificationUITool.OpenWebButtonListener.class);
        web.putExtra("click_type", 1);
        // An empty string, plain words and a URL without a scheme are each expected to start
        // nothing.
        for (String url : new String[]{"", "not a url", "www.company.example"}) {
            web.putExtra("web", url);
            new NotificationUITool.OpenWebButtonListener().onReceive(app, web);
            assertNull(url, shadowOf(app).getNextStartedActivity());
        }

        // any other product than the one the game sends to opens the app with the data
        Resources resources = app.getResources();
        // A context whose resources report another product name for product_NAME, and answer every
        // other id as usual.
        Context otherProduct = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == R.string.product_NAME ? "QPP" : super.getString(id);
                    }
                };
            }
        };
        Intent notify = new Intent(app, NotificationUITool.NotifyButtonListener.class);
        notify.putExtra("app", "token_9");
        notify.putExtra("click_type", 5);
        // For another product, the data goes into the app's launch intent instead of to Unity, and
        // the stored click_type reads 1 whatever the intent carried.
        new NotificationUITool.NotifyButtonListener().onReceive(otherProduct, notify);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("token_9", opened.getStringExtra("app"));
        assertTrue(unity().isEmpty());
        assertEquals("1", clicks().getString("click_type", null));
    }

    @Test
    public void newTokenIsLogged() {
        // A refreshed FCM token is logged under the NewTalk tag.
        Robolectric.buildService(ServiceMessage.class).create().get().onNewToken("fcm-token-1");
        assertEquals("Firebase Token Refresh: fcm-token-1", ShadowLog.getLogsForTag("NewTalk").get(0).msg);
    }

    @Test
    public void toastShowsTheText() {
        NotificationUtil.showToast(app, "已領取");
        assertEquals("已領取", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void samplesParseAndTheSampleMapNestsItsJson() throws Exception {
        // getJsonSample picks by its two flags: the free layout with or without a big view, or the
        // default sample with buttons.
        assertEquals(SampleJson.m_strSampleFreeUI, NotificationUtil.getJsonSample(true, true));
        assertEquals(SampleJson.m_strSampleFreeUINoBig, NotificationUtil.getJsonSample(true, false));
        assertEquals(SampleJson.m_strSampleJsonHaveBtn, NotificationUtil.getJsonSample(false, true));
        // The free layout sample parses with IsCustom set.
        assertTrue(JsonParserTool.parserIsCustomData(NotificationUtil.getJsonSample(true, false)).getM_Custom());

        // The sample map holds JSON as strings, and formatting turns 動作 and 按鈕 into a nested
        // object and a nested array.
        String json = JsonParserTool.formatJsonToString(SampleJson.getSampleMap(app));
        JSONObject object = new JSONObject(json);
        assertEquals(0, object.getJSONObject("動作").getInt("動作"));
        assertEquals(2, object.getJSONArray("按鈕").length());
        assertEquals(app.getString(R.string.test), object.getString("圖檔"));
        // Parsing reads the two buttons, the second with action 2, and the notify icon URL.
        NotifyData data = JsonParserTool.parserData(json);
        assertEquals(2, data.getBtnData().size());
        assertEquals(2, data.getBtnData().get(1).getActionData().getAction());
        assertEquals("http://update.example/2018Beta/logo.png", data.getNotifyIcon());
    }

    @Test
    public void parsersFallBackToDefaultsOnEmptyOrMalformedInput() {
        // null, an empty string, truncated JSON and a top-level array each give default objects
        // rather than an exception: false flags and empty strings.
        for (String bad : new String[]{null, "", "{\"IsCustom\":", "[1,2]"}) {
            assertFalse(JsonParserTool.parserIsCustomData(bad).getM_Custom());
            assertFalse(JsonParserTool.parserIsNativeData(bad).getM_isNative());
            assertEquals("", JsonParserTool.parserData(bad).getTitle());
            assertEquals("", JsonParserTool.parserFreeUiData(bad).getM_smallViewData().getM_strBg());
        }
    }

    @Test
    public void formatJsonToStringNestsJsonValuesAndCleansUrls() throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("object", "{\"a\":1}");
        map.put("array", "[1,2]");
        // Escaped slashes, as in http:\/\/, are expected to come back as plain slashes.
        map.put("url", "http:\\/\\/cdn.example\\/a.png");
        map.put("plain", "天下武功");
        map.put("empty", "");
        // A value that starts like JSON but does not parse is dropped from the result, not kept as
        // a string.
        map.put("broken", "{oops");
        JSONObject json = new JSONObject(JsonParserTool.formatJsonToString(map));
        assertEquals(1, json.getJSONObject("object").getInt("a"));
        assertEquals(2, json.getJSONArray("array").length());
        assertEquals("http://cdn.example/a.png", json.getString("url"));
        assertEquals("天下武功", json.getString("plain"));
        assertEquals("", json.getString("empty"));
        assertFalse(json.has("broken"));
    }

    @Test
    public void colourAndUrlChecks() {
        assertTrue(ToolBox.checkColorFormat("#FFFFFF"));
        assertTrue(ToolBox.checkColorFormat("#80ff00aa"));
        // Rejected: an empty string, no #, three digits, non-hex digits and a colour name.
        for (String colour : new String[]{"", "FFFFFF", "#FFF", "#GGGGGG", "black"}) {
            assertFalse(colour, ToolBox.checkColorFormat(colour));
        }
        assertTrue(ToolBox.checkUrlFormat("http://www.company.example/"));
        // A numeric host with a port counts as a URL.
        assertTrue(ToolBox.checkUrlFormat("http://127.0.0.1:8080/a.png"));
        assertFalse(ToolBox.checkUrlFormat("not a url"));
    }
}

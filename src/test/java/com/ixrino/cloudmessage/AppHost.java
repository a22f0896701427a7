package com.ixrino.cloudmessage;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ClipData;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** The host's part under Robolectric: starts activities and services the app asks for, plays user steps, prints screens. */
public class AppHost {
    static {
        System.setProperty("java.vm.name", "Dalvik");
    }

    public final Application app = RuntimeEnvironment.getApplication();
    public final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    public final Map<String, Service> services = new HashMap<>();
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    private Intent picker;
    private int pickerCode;
    private Integer startCode;
    private android.net.NetworkInfo network;
    private long shownNotifications;
    /** The latest link handed to another app (a browser, the store): an ACTION_VIEW no activity of this app takes. */
    public Intent viewed;
    /** The system recreates the screen behind the camera app before the next capture comes back. */
    public boolean recreateWhileCapturing;

    /** The app's process-wide singletons that hold its preferences, database and session: a new process starts without them. */
    private static final String[] PROCESS_STATE = {"com.ixrino.cloudmessage.MessageApplication#instance", "com.ixrino.cloudmessage.base.AppPreference#prefs", "com.ixrino.cloudmessage.base.HistoryPreference#hprefs",
            "com.tallenia.utils.QCAppPreference#prefs", "com.tallenia.utils.QueuePreferenceQC#prefs", "com.bridalio.misc.LSAppPreference#sharedPreferences",
            "cloud.fenvomex.client.prefs.ClientPreference#prefs", "com.mobile.emojis.pref.ClientPreference#prefs", "com.ixrino.cloudmessage.db.DBAdapter#dbAdaptor",
            "com.ixrino.cloudmessage.utils.Utility#sharedInstance", "com.ixrino.cloudmessage.utils.BuildConfigurations#singletonInstance",
            "com.renleTro.fileExplorer.utilities.ExtendedDataHolder#ourInstance", "com.ixrino.cloudmessage.model.StrongGroup#groupInstance",
            "com.renleTro.cloudmobileclient.MobileClientWrapper#mInstance", "com.renleTro.cloudmobileclient.MobileClientWrapper#client",
            "org.greenrobot.eventbus.EventBus#defaultInstance", "com.tallenia.config.Config#firebaseClient", "com.tallenia.dataservice.ThreadsDataService#instance",
            "com.tallenia.dataservice.FetchConversationDataService#instance",
            "com.ixrino.cloudmessage.observable.MessageViewObservable#instance", "com.ixrino.cloudmessage.observable.EventsListeners#instance",
            "com.velsarix.observable.EventsListeners#instance", "androidx.startup.AppInitializer#sInstance",
            "com.tallenia.service.OutboundQueue#draining"};

    /** A new process of the app (NewProcess calls it before each test's Application is created): the last one's loopers (its services' and players' threads) and timers end, its singletons go, and the process lifecycle counts no started activity. */
    public static void newProcess() throws ReflectiveOperationException {
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t instanceof HandlerThread && t.getName().matches("com\\..*|IntentService\\[.*|ExoPlayer:Playback")) {
                ((HandlerThread) t).quit();
                try { t.join(2000); } catch (InterruptedException ignored) { }
            } else if (t.getClass().getName().equals("java.util.TimerThread") && t.getName().matches("Timer-\\d+")) {
                // What Timer.cancel does (an open screen's timer, such as compose's draft saving, would otherwise run on into the next test)
                Field queue = t.getClass().getDeclaredField("queue"), more = t.getClass().getDeclaredField("newTasksMayBeScheduled");
                queue.setAccessible(true);
                more.setAccessible(true);
                Object q = queue.get(t);
                synchronized (q) {
                    more.setBoolean(t, false);
                    Method clear = q.getClass().getDeclaredMethod("clear");
                    clear.setAccessible(true);
                    clear.invoke(q);
                    q.notify();
                }
            }
        for (String s : PROCESS_STATE) {
            Field f = Class.forName(s.substring(0, s.indexOf('#')), false, AppHost.class.getClassLoader()).getDeclaredField(s.substring(s.indexOf('#') + 1));
            f.setAccessible(true);
            f.set(Modifier.isStatic(f.getModifiers()) ? null : f.getDeclaringClass().getField("INSTANCE").get(null), f.getType() == boolean.class ? false : null);
        }
        Field dispatcher = androidx.lifecycle.LifecycleDispatcher.class.getDeclaredField("initialized");
        dispatcher.setAccessible(true);
        ((java.util.concurrent.atomic.AtomicBoolean) dispatcher.get(null)).set(false);
        Object owner = androidx.lifecycle.ProcessLifecycleOwner.get();
        for (String[] v : new String[][]{{"startedCounter", "0"}, {"resumedCounter", "0"}, {"pauseSent", "true"}, {"stopSent", "true"}, {"registry", null}}) {
            Field f = owner.getClass().getDeclaredField(v[0]);
            f.setAccessible(true);
            f.set(owner, v[1] == null ? new androidx.lifecycle.LifecycleRegistry((androidx.lifecycle.LifecycleOwner) owner) : v[1].equals("0") ? (Object) 0 : (Object) true);
        }
    }

    /** Creates the app's content providers (the manifest's), as the system does when the app's process starts. */
    public AppHost() {
        try {
            for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers)
                ShadowContentResolver.getProvider(Uri.parse("content://" + p.authority.split(";")[0]));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device's storage: mounted, 4 GB free (Robolectric reports none unless told); its media player plays any source (for a second). */
    {
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    public Activity current() { return stack.isEmpty() ? null : stack.peek().get(); }

    /** Starts the launcher activity, as the system does on a tap of the app icon. */
    public Activity launch() {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) stack.peek().pause().stop();
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            if (startCode != null) requestCodes.put(c.get(), startCode);
            if (startCode != null && !stack.isEmpty()) shadowOf(c.get()).setCallingActivity(stack.peek().get().getComponentName());
            startCode = null;
            stack.push(c);
            c.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        settle(300);
        return current();
    }

    /** Lets the app's background work and due main-looper tasks run for ms, on the wall clock and on the app's clock (behind it under load), then follows started activities and services. */
    public void settle(long ms) {
        long end = System.currentTimeMillis() + ms, appEnd = SystemClock.uptimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(25); } catch (InterruptedException ignored) { }
            if (current() != null) for (View r : roots()) frame(r);
            follow();
        } while (System.currentTimeMillis() < end || SystemClock.uptimeMillis() < appEnd);
    }

    /** What a drawn frame does for scrolling and settling views and for their running animations (no drawing happens on this host). */
    private void frame(View v) {
        v.computeScroll();
        Animation a = v.getAnimation();
        if (a != null && a.hasStarted() && !a.hasEnded()) a.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) frame(((ViewGroup) v).getChildAt(i));
    }

    private void follow() {
        Intent i;
        while ((i = shadowOf(app).getNextStoppedService()) != null) if (i.getComponent() != null) stopService(i.getComponent().getClassName());
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            String name = i.getComponent().getClassName();
            try {
                Service s = services.get(name);
                if (s == null) {
                    @SuppressWarnings("unchecked") Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
                    s = Robolectric.buildService(cls, i).create().get();
                    services.put(name, s);
                }
                s.onStartCommand(i, 0, 1);
            } catch (Exception e) {
                System.out.println("service " + name + " failed: " + e);
            }
        }
        for (Map.Entry<String, Service> e : new HashMap<>(services).entrySet()) if (shadowOf(e.getValue()).isStoppedBySelf()) stopService(e.getKey());
        ShadowActivity.IntentForResult n;
        Deque<ShadowActivity.IntentForResult> started = new ArrayDeque<>();
        while ((n = shadowOf(app).getNextStartedActivityForResult()) != null) {
            shadowOf(app).getNextStartedActivity();
            started.push(n);
        }
        for (ShadowActivity.IntentForResult r : started) {
            i = r.intent;
            Activity from = current();
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction())) {
                allow(from, r.requestCode, i.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
                continue;
            }
            if (i.getComponent() == null && Intent.ACTION_GET_CONTENT.equals(i.getAction())) {
                picker = i;
                pickerCode = r.requestCode;
                continue;
            }
            if (i.getComponent() == null && (MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction()) || MediaStore.ACTION_VIDEO_CAPTURE.equals(i.getAction()))) {
                shoot(from, r.requestCode, i);
                continue;
            }
            if (i.getComponent() == null && Intent.ACTION_VIEW.equals(i.getAction())) {
                viewed = i;
                continue;
            }
            if (clearTop(i)) continue;
            if ((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) while (!stack.isEmpty()) {
                ActivityController<? extends Activity> c = stack.pop();
                if (c.get() == from) c.pause().stop();
                c.destroy();
            }
            startCode = r.requestCode >= 0 ? r.requestCode : null;
            start(i);
            if (from != null && from.isFinishing()) {
                ActivityController<? extends Activity> top = stack.pop();
                stack.forEach(c -> { if (c.get() == from) c.destroy(); });
                stack.removeIf(c -> c.get() == from);
                stack.push(top);
            }
        }
        while (!stack.isEmpty() && current().isFinishing()) {
            ActivityController<? extends Activity> done = stack.pop();
            done.pause().stop().destroy();
            if (!stack.isEmpty()) {
                Activity caller = current();
                if (requestCodes.remove(done.get()) != null)
                    shadowOf(caller).receiveResult(done.get().getIntent(), shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
                stack.peek().restart().resume();
            }
        }
    }

    /** A service stopped by stopService or stopSelf is destroyed; a later start creates it anew. */
    private void stopService(String name) {
        Service s = services.remove(name);
        if (s != null) s.onDestroy();
    }

    /** FLAG_ACTIVITY_CLEAR_TOP to an activity in the stack: finishes those above it, then delivers the intent to it (SINGLE_TOP) or recreates it. */
    private boolean clearTop(Intent i) {
        if ((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) return false;
        ActivityController<? extends Activity> hit = null;
        for (ActivityController<? extends Activity> c : stack) if (hit == null && c.get().getClass().getName().equals(i.getComponent().getClassName())) hit = c;
        if (hit == null) return false;
        if (stack.peek() != hit) stack.pop().pause().stop().destroy();
        while (stack.peek() != hit) stack.pop().destroy();
        if ((i.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
            hit.restart().newIntent(i).resume();
        } else {
            stack.pop().destroy();
            start(i);
        }
        return true;
    }

    /** The user allows what the permission dialog asks for. */
    private void allow(Activity from, int code, String[] permissions) {
        shadowOf(app).grantPermissions(permissions);
        from.onRequestPermissionsResult(code, permissions, new int[permissions.length]);
    }

    /** A tap on v: a switch that handles touches itself gets the finger's down and up; else the nearest clickable view from v up takes it, or the list (AdapterView) v is a row of. */
    private static void tap(View v) {
        if (v instanceof Checkable && !(v instanceof CompoundButton) && !(v.getParent() instanceof AdapterView)) {
            long t = SystemClock.uptimeMillis();
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
            return;
        }
        for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
            if (c.isClickable() || c.hasOnClickListeners()) break;
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int p = list.getPositionForView(c);
                list.performItemClick(c, p, list.getItemIdAtPosition(p));
                return;
            }
        }
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null)
            if (c.isClickable() || c.hasOnClickListeners()) {
                c.performClick();
                return;
            }
        v.performClick();
    }

    /** Puts a file into the device's media store (Robolectric's), as a camera or download app would; returns its content uri. */
    public Uri addMedia(String name, String mime, byte[] data) throws Exception {
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        v.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        Uri uri = app.getContentResolver().insert(table(mime), v);
        File file;
        try (Cursor c = app.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            c.moveToFirst();
            file = new File(c.getString(0));
        }
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                return null;
            }
        });
        return uri;
    }

    private static Uri table(String mime) {
        return mime.startsWith("image/") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : mime.startsWith("video/") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    }

    /** A tiny media file by its name's ending: a one-pixel PNG, a WAV of silence (8 kHz, 16 bit, mono) or an MP4 of its file-type box (and, given a length, a movie header holding it). */
    public static byte[] tinyMedia(String name, int ms) {
        if (name.endsWith(".png")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            return out.toByteArray();
        }
        if (name.endsWith(".mp4")) {
            ByteBuffer b = ByteBuffer.allocate(ms > 0 ? 52 : 24).putInt(24).put("ftypisom".getBytes()).putInt(512).put("isomiso2".getBytes());
            return ms > 0 ? b.putInt(28).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(ms).array() : b.array();
        }
        if (!name.endsWith(".wav")) throw new IllegalArgumentException("no tiny media for " + name);
        int data = 8000 * 2 * ms / 1000;
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(data);
        return b.array();
    }

    /** The camera app takes a tiny photo or video into the intent's EXTRA_OUTPUT and returns RESULT_OK. */
    private void shoot(Activity from, int code, Intent capture) {
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream o = new FileOutputStream(app.getContentResolver().openFileDescriptor(out, "w").getFileDescriptor())) {
            o.write(tinyMedia(MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.getAction()) ? "shot.png" : "shot.mp4", 1000));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (recreateWhileCapturing) {
            recreateWhileCapturing = false;
            stack.peek().recreate();
            from = current();
        }
        shadowOf(from).callOnActivityResult(code, Activity.RESULT_OK, new Intent());
    }

    /** Answers the open system picker with the device media of the given names (none: the user backs out of it). */
    public void pick(String... names) {
        if (picker == null) throw new IllegalStateException("no picker open");
        List<Uri> picked = new ArrayList<>();
        Uri table = table(picker.getType());
        for (String n : names)
            try (Cursor c = app.getContentResolver().query(table, new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DISPLAY_NAME + "=?", new String[]{n}, null)) {
                if (c.moveToFirst()) picked.add(ContentUris.withAppendedId(table, c.getLong(0)));
            }
        Intent data = null;
        if (!picked.isEmpty()) {
            data = new Intent().setData(picked.get(0));
            if (picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)) {
                ClipData clip = ClipData.newRawUri(null, picked.get(0));
                for (Uri u : picked.subList(1, picked.size())) clip.addItem(new ClipData.Item(u));
                data.setClipData(clip);
            }
        }
        picker = null;
        shadowOf(current()).callOnActivityResult(pickerCode, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        settle(700);
    }

    /** One step of a step file: type (replaces the field's text as typing over it would), enter (the keyboard's action key on a field), click, longclick, scroll, menu, back, background (the app leaves the screen and comes back to it), drawer (opens the drawer layout of that id), network on|off (the device's connection), rotate (the device turns: the top activity is recreated from its saved state), idle, start, media (a tiny file put on the device), pick (in the system picker), push (a push arrives), notification (a tap on the latest one). */
    public void step(String line) throws Exception {
        String[] w = line.trim().split("\\s+", 3);
        switch (w[0]) {
            case "type": {
                android.text.Editable t = ((EditText) find(w[1])).getText();
                t.replace(0, t.length(), w.length > 2 ? w[2] : "");
                break;
            }
            case "click": {
                String target = line.trim().substring(6).trim();
                View v = target.startsWith("\"") ? findText(target.substring(1, target.length() - 1)) : find(target);
                if (v == null) throw new IllegalStateException("no view " + target);
                tap(v);
                break;
            }
            case "longclick": {
                String target = line.trim().substring(10).trim();
                View v = target.startsWith("\"") ? findText(target.substring(1, target.length() - 1)) : find(target);
                if (v == null) throw new IllegalStateException("no view " + target);
                v.performLongClick();
                break;
            }
            case "scroll": {
                View v = find(w[1]);
                int dy = w.length > 2 ? Integer.parseInt(w[2]) : v.getHeight();
                if (v instanceof AbsListView) touchMode(v);
                if (v instanceof AbsListView) for (int left = dy, d, step = Math.max(1, v.getHeight() - 1); left != 0; left -= d) {
                    d = Math.max(-step, Math.min(step, left));
                    ((AbsListView) v).scrollListBy(d);
                    if (!((AbsListView) v).canScrollList(d)) break;
                }
                else v.scrollBy(0, dy);
                break;
            }
            case "enter": {
                TextView t = (TextView) find(w[1]);
                t.onEditorAction(t.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
                break;
            }
            case "menu": shadowOf(current()).clickMenuItem(id(w[1])); break;
            case "back": current().onBackPressed(); break;
            case "background": {
                ActivityController<? extends Activity> c = stack.peek();
                c.pause().stop();
                settle(700);
                c.restart().resume();
                break;
            }
            case "network": {
                android.net.ConnectivityManager cm = app.getSystemService(android.net.ConnectivityManager.class);
                if (network == null) network = cm.getActiveNetworkInfo();
                shadowOf(cm).setActiveNetworkInfo("off".equals(w[1]) ? null : network);
                break;
            }
            case "rotate": {
                Activity before = current();
                Integer code = requestCodes.remove(before);
                stack.peek().recreate();
                if (code != null) requestCodes.put(current(), code);
                break;
            }
            case "drawer": ((androidx.drawerlayout.widget.DrawerLayout) find(w[1])).openDrawer(androidx.core.view.GravityCompat.START, false); break;
            case "media": addMedia(w[1], w[1].endsWith(".png") ? "image/png" : w[1].endsWith(".mp4") ? "video/mp4" : "audio/x-wav", tinyMedia(w[1], 1000)); return;
            case "pick": pick(w.length > 1 ? line.trim().substring(4).trim().split("\\s+") : new String[0]); return;
            case "idle": settle(Long.parseLong(w[1])); return;
            case "push": push(line.trim().substring(4).trim()); break;
            case "notification": tapNotification(); break;
            case "start": {
                Intent i = new Intent().setClassName(app, w[1]);
                if (w.length > 2) for (String kv : w[2].split("\\s+")) {
                    String[] p = kv.split("=", 2);
                    i.putExtra(p[0], p[1]);
                }
                start(i);
                return;
            }
            default: throw new IllegalArgumentException("unknown step: " + line);
        }
        settle(700);
    }

    /** A finger on the screen puts its window in touch mode (no selected row), as the system does on a touch. */
    private static void touchMode(View v) throws ReflectiveOperationException {
        java.lang.reflect.Method m = Class.forName("android.view.ViewRootImpl").getDeclaredMethod("ensureTouchMode", boolean.class);
        m.setAccessible(true);
        m.invoke(v.getRootView().getParent(), true);
    }

    /** A push arrives: its data (a JSON object, values as strings) goes as string extras in a MESSAGING_EVENT intent to the app's service for that action, as the system delivers an FCM data message. */
    public void push(String json) throws Exception {
        Intent i = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        i.setClassName(app, app.getPackageManager().queryIntentServices(i, 0).get(0).serviceInfo.name);
        org.json.JSONObject data = new org.json.JSONObject(json);
        for (java.util.Iterator<String> k = data.keys(); k.hasNext(); ) {
            String key = k.next();
            i.putExtra(key, data.getString(key));
        }
        app.startService(i);
    }

    /** A tap on the latest notification: the system sends its content intent and, for an auto-cancel one, removes it. */
    public void tapNotification() throws Exception {
        StatusBarNotification last = null;
        for (StatusBarNotification n : notifications().getActiveNotifications()) if (last == null || n.getPostTime() >= last.getPostTime()) last = n;
        if (last == null) throw new IllegalStateException("no notification");
        if ((last.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) notifications().cancel(last.getTag(), last.getId());
        last.getNotification().contentIntent.send();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public int id(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) id = app.getResources().getIdentifier(name, "id", "android");
        return id;
    }

    private View[] roots() {
        View top = current().getWindow().getDecorView();
        List<View> all = popups();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int k = shown.size() - 1; k >= 0; k--)
            if (shown.get(k).isShowing() && !gone(shown.get(k))) {
                all.add(shown.get(k).getWindow().getDecorView());
                break;
            }
        all.add(top);
        return all.toArray(new View[0]);
    }

    /** A dialog of a destroyed activity: the system removes its window with the activity's. */
    private static boolean gone(Dialog d) {
        Context c = d.getContext();
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity && ((Activity) c).isDestroyed();
    }

    /** Shown popup windows (drop-downs, token popups), newest first, as the window manager holds them. */
    @SuppressWarnings("unchecked")
    private static List<View> popups() {
        List<View> out = new ArrayList<>();
        try {
            Object wm = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field f = wm.getClass().getDeclaredField("mViews");
            f.setAccessible(true);
            for (View v : (List<View>) f.get(wm)) if (v.getClass().getName().endsWith("PopupDecorView") && v.isShown()) out.add(0, v);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    /** A view by id name; name[n] is the n-th shown view with that id (rows of a list share ids). */
    public View find(String name) {
        int n = name.endsWith("]") ? Integer.parseInt(name.substring(name.indexOf('[') + 1, name.length() - 1)) : 0;
        if (n > 0) name = name.substring(0, name.indexOf('['));
        for (View r : roots()) {
            View v = n > 0 ? nth(r, id(name), new int[]{n}) : r.findViewById(id(name));
            if (v != null) return v;
        }
        return null;
    }

    private static View nth(View v, int id, int[] left) {
        if (!v.isShown()) return null;
        if (v.getId() == id && --left[0] == 0) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = nth(((ViewGroup) v).getChildAt(i), id, left);
            if (f != null) return f;
        }
        return null;
    }

    public View findText(String text) {
        for (View r : roots()) {
            View v = findText(r, text);
            if (v != null) return v;
        }
        return null;
    }

    private View findText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) || !(v instanceof TextView) && text.contentEquals(String.valueOf(v.getContentDescription()))) {
            View c = v;
            while (c != null && !c.isClickable() && c.getParent() instanceof View && !(c.getParent() instanceof AdapterView)) c = (View) c.getParent();
            return c != null && c.isClickable() ? c : v;
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = findText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** The current screen as text: the activity, then each visible view's id, class and text. */
    public String screen() {
        StringBuilder b = new StringBuilder("== ").append(current() == null ? "(none)" : current().getClass().getName()).append('\n');
        if (current() != null) for (View r : roots()) dump(r, "", b);
        if (picker != null) b.append("picker \"").append(picker.getType()).append("\" open\n");
        if (viewed != null) b.append("viewed in another app \"").append(viewed.getData()).append("\"\n");
        viewed = null;
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) b.append("toast \"").append(toast).append("\"\n");
        for (StatusBarNotification n : notifications().getActiveNotifications())
            if (n.getPostTime() > shownNotifications) b.append("notification \"").append(n.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE))
                    .append("\" \"").append(n.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT)).append("\"\n");
        for (StatusBarNotification n : notifications().getActiveNotifications()) shownNotifications = Math.max(shownNotifications, n.getPostTime());
        ShadowToast.reset();
        return b.toString();
    }

    private void dump(View v, String indent, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        b.append(indent).append(v.getClass().getSimpleName());
        if (v.getId() > 0) {
            try { b.append(" #").append(v.getResources().getResourceEntryName(v.getId())); } catch (Exception ignored) { }
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t.length() > 0) b.append(" \"").append(t.toString().replace('\n', ' ')).append('"');
            else if (v instanceof EditText && ((EditText) v).getHint() != null) b.append(" hint=\"").append(((EditText) v).getHint()).append('"');
        }
        if (v instanceof android.widget.Checkable && ((android.widget.Checkable) v).isChecked()) b.append(" [checked]");
        b.append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ", b);
    }

    public void png(String file) throws Exception {
        View root = current().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bmp = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream f = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
    }
}

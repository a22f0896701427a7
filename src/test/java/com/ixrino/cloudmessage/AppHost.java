package com.ixrino.cloudmessage;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** The host's part under Robolectric: starts activities and services the app asks for, plays user steps, prints screens. */
public class AppHost {
    public final Application app = RuntimeEnvironment.getApplication();
    public final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    public final Map<String, Service> services = new HashMap<>();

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
            stack.push(c);
            c.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        settle(300);
        return current();
    }

    /** Lets the app's background work and due main-looper tasks run for ms, then follows started activities and services. */
    public void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(25); } catch (InterruptedException ignored) { }
            follow();
        } while (System.currentTimeMillis() < end);
    }

    private void follow() {
        Intent i;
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
        while ((i = shadowOf(app).getNextStartedActivity()) != null) {
            Activity from = current();
            start(i);
            if (from != null && from.isFinishing()) {
                ActivityController<? extends Activity> top = stack.pop();
                stack.removeIf(c -> c.get() == from);
                stack.push(top);
            }
        }
        while (!stack.isEmpty() && current().isFinishing()) {
            ActivityController<? extends Activity> done = stack.pop();
            done.pause().stop().destroy();
            if (!stack.isEmpty()) {
                Activity caller = current();
                shadowOf(caller).receiveResult(new Intent(), shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
                stack.peek().restart().resume();
            }
        }
    }

    /** One step of a step file: type, click, menu, back, idle, start. */
    public void step(String line) throws Exception {
        String[] w = line.trim().split("\\s+", 3);
        switch (w[0]) {
            case "type": ((EditText) find(w[1])).setText(w.length > 2 ? w[2] : ""); break;
            case "click": {
                String target = line.trim().substring(6).trim();
                View v = target.startsWith("\"") ? findText(target.substring(1, target.length() - 1)) : find(target);
                if (v == null) throw new IllegalStateException("no view " + target);
                v.performClick();
                break;
            }
            case "menu": shadowOf(current()).clickMenuItem(id(w[1])); break;
            case "back": current().onBackPressed(); break;
            case "idle": settle(Long.parseLong(w[1])); return;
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

    public int id(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) id = app.getResources().getIdentifier(name, "id", "android");
        return id;
    }

    private View[] roots() {
        Dialog d = ShadowDialog.getLatestDialog();
        View top = current().getWindow().getDecorView();
        return d != null && d.isShowing() ? new View[]{d.getWindow().getDecorView(), top} : new View[]{top};
    }

    public View find(String name) {
        for (View r : roots()) {
            View v = r.findViewById(id(name));
            if (v != null) return v;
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
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            View c = v;
            while (c != null && !c.isClickable() && c.getParent() instanceof View) c = (View) c.getParent();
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
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) b.append("toast \"").append(toast).append("\"\n");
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

/*
 * Stand-in for the phone around the app, under Robolectric: it launches the app's MainActivity,
 * does one user action at a time, lets the main looper run, and tells what the screen shows (each
 * visible view's id and text, in order), the notifications the app posts, its toasts, and the
 * intents it sends to other apps. It also does the system's part: it delivers intents to the app
 * (shares, shortcuts, notification taps), new push tokens and push messages (those the API
 * replacement recorded for this device's token), and moves the clock on and runs the scheduled jobs.
 */
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.allanix.main.app.MainActivity;
import com.allanix.main.messaging.MessagingService;
import com.allanix.main.network.ApiHostManager;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.moshi.Moshi;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Phone {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Notification> notifications = new ArrayList<>();
    private final StringBuilder events = new StringBuilder();
    private Activity activity;
    private String token;
    private int toasts;

    /** Starts the app from the launcher. */
    public Phone() {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityResumed(Activity a) { activity = a; }
            @Override public void onActivityCreated(Activity a, Bundle b) { activity = a; }
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            @Override public void onActivityDestroyed(Activity a) {}
        });
        Robolectric.buildActivity(MainActivity.class, launcher()).setup();
        settle();
    }

    public Activity activity() {
        return activity;
    }

    /** Does one action line and returns what follows on the screen. */
    public String act(String line) throws IOException {
        String[] words = line.trim().split("\\s+", 2);
        String arg = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "tap": tap(arg); break;
            case "type": {
                String[] parts = arg.split("\\s+", 2);
                EditText field = (EditText) find(parts[0]);
                field.requestFocus();
                // The whole text lands in one setText call, so a TextWatcher sees a single change
                // and no key events or IME input happen, unlike typing on a phone, which enters
                // the text one character at a time.
                field.setText(parts.length > 1 ? parts[1] : "");
                field.clearFocus();
                break;
            }
            case "back": {
                Dialog dialog = dialog();
                if (dialog != null) dialog.onBackPressed(); else activity.onBackPressed();
                break;
            }
            case "shot": shot(new File(arg)); break;
            case "share":
                deliver(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, arg));
                break;
            case "open": {
                Intent intent = launcher();
                for (String extra : arg.split("\\s+")) {
                    String[] kv = extra.split("=", 2);
                    if (kv.length < 2) continue;
                    if (kv[1].matches("-?\\d+")) intent.putExtra(kv[0], Integer.parseInt(kv[1]));
                    else intent.putExtra(kv[0], kv[1]);
                }
                deliver(intent);
                break;
            }
            case "token":
                token = arg;
                Robolectric.buildService(MessagingService.class).create().get().onNewToken(arg);
                break;
            case "push": push(); break;
            // The hour moves only the main looper's clock, and work() then starts every pending
            // job at once, even one whose minimum latency or period is longer than an hour,
            // whereas JobScheduler starts a job only when it is due.
            case "work": clock(Duration.ofHours(1)); work(); break;
            case "note": {
                List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
                try {
                    // The notification stays posted after its content intent is sent, even one
                    // built to auto-cancel, whereas the system removes an auto-cancel notification
                    // when it is tapped.
                    shown.get(Integer.parseInt(arg) - 1).contentIntent.send();
                } catch (Exception e) {
                    events.append("no notification ").append(arg).append('\n');
                }
                break;
            }
            case "wait": clock(Duration.ofSeconds(Long.parseLong(arg))); break;
            default: events.append("unknown action: ").append(words[0]).append('\n');
        }
        settle();
        return screen();
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.allanix.main", MainActivity.class.getName());
    }

    /** As the system does for the app's single task: a new intent goes to the running activity. */
    private void deliver(Intent intent) {
        // The class is set to MainActivity whatever the intent named, so an intent for another
        // activity of the app still reaches MainActivity, where the system would start the
        // activity it names.
        intent.setClassName(app, MainActivity.class.getName());
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Robolectric.buildActivity(MainActivity.class, intent).setup();
            return;
        }
        android.app.Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnNewIntent(activity, intent);
        // Resumed whole, as the system does: its fragments resume in onPostResume.
        ReflectionHelpers.callInstanceMethod(activity, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "newIntent"));
    }

    private void push() throws IOException {
        if (token == null) {
            events.append("no push token yet\n");
            return;
        }
        String host = ApiHostManager.with(app).getApiHost();
        try (InputStream in = new URL(host + "stub/pushes?token=" + token).openStream()) {
            Map<?, ?> answer = new Moshi.Builder().build().adapter(Map.class).fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (Object data : (List<?>) answer.get("list")) {
                RemoteMessage.Builder message = new RemoteMessage.Builder("push@fcm.googleapis.com");
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) data).entrySet())
                    message.addData(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
                Thread delivery = new Thread(() -> service.onMessageReceived(message.build())); // off the main thread, as the push service delivers
                delivery.start();
                try {
                    delivery.join();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
        }
    }

    /**
     * As JobScheduler does once the hour is up: starts each job the app scheduled in its job service
     * (the phone on Wi-Fi, battery fine). WorkManager itself reads the wall clock, which this can't
     * move: a periodic work that ran less than its interval ago in real time is left for later.
     */
    @SuppressWarnings("unchecked")
    private void work() throws IOException {
        for (JobInfo job : app.getSystemService(JobScheduler.class).getAllPendingJobs()) {
            try {
                Class<? extends JobService> service = (Class<? extends JobService>) Class.forName(job.getService().getClassName());
                // The job gets parameters without a callback, and nothing here calls jobFinished
                // or onStopJob or removes the job, so a one-off job stays pending and starts again
                // at the next work, unlike JobScheduler, which drops a non-periodic job once it
                // finishes.
                Robolectric.buildService(service).create().get().onStartJob(new JobParameters(null, null, job.getId(),
                        job.getExtras(), job.getTransientExtras(), null, 0, false, false, false, null, null, null));
            } catch (ClassNotFoundException e) {
                throw new IOException(e);
            }
        }
    }

    private void clock(Duration duration) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long step = 0; step < duration.getSeconds(); step++) looper.idleFor(Duration.ofSeconds(1));
    }

    /** Lets the main looper run (and its clock move on) until nothing happened for a while. */
    private void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long quietSince = System.currentTimeMillis(), end = quietSince + 30000;
        while (System.currentTimeMillis() - quietSince < 1200 && System.currentTimeMillis() < end) {
            if (!looper.isIdle()) quietSince = System.currentTimeMillis();
            looper.idleFor(Duration.ofMillis(100));
            collect();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** What the phone shows beside the app's window: notifications, toasts, other apps opened. */
    private void collect() {
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        for (int i = 0; i < posted.size(); i++) {
            Notification n = posted.get(i);
            if (notifications.contains(n)) continue;
            notifications.add(n);
            events.append("notification ").append(i + 1).append(" [").append(n.getChannelId()).append("] ")
                    .append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append(" | ")
                    .append(n.extras.getCharSequence(Notification.EXTRA_TEXT))
                    .append(n.extras.get(Notification.EXTRA_PICTURE) != null || n.getLargeIcon() != null ? " (picture)" : "").append('\n');
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            events.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                deliver(intent);
                continue;
            }
            Intent shown = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
            events.append("intent to another app: ").append(shown.getAction())
                    .append(shown.getData() != null ? " " + shown.getData() : "")
                    .append(shown.getStringExtra(Intent.EXTRA_TEXT) != null ? " text=" + shown.getStringExtra(Intent.EXTRA_TEXT) : "")
                    .append(Intent.ACTION_CHOOSER.equals(intent.getAction()) ? " (share sheet)" : "")
                    .append(shown.hasExtra("android.support.customtabs.extra.SESSION") ? " (custom tab)" : "").append('\n');
        }
    }

    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The screen as text: each visible view with an id or a text, the shown dialog last. */
    public String screen() {
        StringBuilder out = new StringBuilder(events);
        events.setLength(0);
        if (activity == null || activity.isFinishing()) return out.append("(the app is closed)\n").toString();
        dump(activity.getWindow().getDecorView(), out);
        Dialog dialog = dialog();
        if (dialog != null) {
            out.append("-- dialog --\n");
            dump(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private void dump(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) return;
        String id = name(view);
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        if (view instanceof EditText && (text == null || text.length() == 0)) text = "(" + ((EditText) view).getHint() + ")";
        if (view instanceof WebView) {
            PhoneWebView web = Shadow.extract(view);
            text = "page " + ((WebView) view).getUrl() + (web.links().isEmpty() ? "" : " links: " + String.join(" | ", web.links().keySet()));
        }
        if (view instanceof CompoundButton) text = (text == null ? "" : text + " ") + (((CompoundButton) view).isChecked() ? "(on)" : "(off)");
        if (id != null || (text != null && text.length() > 0))
            out.append(id == null ? "" : "[" + id + "] ").append(text == null ? "" : text.toString().replace('\n', ' ')).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) dump(((ViewGroup) view).getChildAt(i), out);
    }

    private static String name(View view) {
        if (view.getId() == View.NO_ID || (view.getId() >>> 24) == 0) return null;
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A visible view by id name or text: the dialog's first, then the window's. */
    private View find(String target) {
        List<View> views = new ArrayList<>();
        Dialog dialog = dialog();
        if (dialog != null) collect(dialog.getWindow().getDecorView(), views);
        if (dialog == null) collect(activity.getWindow().getDecorView(), views);
        for (View view : views) if (target.equals(name(view))) return view;
        for (View view : views)
            if (view instanceof TextView && target.equalsIgnoreCase(((TextView) view).getText().toString().trim())) return view;
        for (View view : views)
            if (view instanceof TextView && ((TextView) view).getText().toString().toLowerCase().contains(target.toLowerCase())) return view;
        // Further down a scrolling screen: the phone scrolls it into view.
        List<View> below = new ArrayList<>();
        for (View view : views) if (view instanceof ScrollView || view instanceof NestedScrollView) rows(view, below);
        for (View view : below)
            if (target.equals(name(view)) || view instanceof TextView && target.equalsIgnoreCase(((TextView) view).getText().toString().trim())) {
                view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
                return view;
            }
        throw new IllegalArgumentException("nothing on the screen is " + target);
    }

    private void rows(View view, List<View> views) {
        if (view.getVisibility() != View.VISIBLE) return;
        views.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) rows(((ViewGroup) view).getChildAt(i), views);
    }

    private void collect(View view, List<View> views) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) return;
        views.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), views);
    }

    private void tap(String target) {
        View view;
        try {
            view = find(target);
        } catch (IllegalArgumentException e) {
            List<View> views = new ArrayList<>();
            collect(activity.getWindow().getDecorView(), views);
            for (View web : views) {
                if (!(web instanceof WebView)) continue;
                PhoneWebView page = Shadow.extract(web);
                String url = page.links().get(target);
                if (url != null) {
                    page.click(url);
                    return;
                }
            }
            throw e;
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
            return;
        }
        while (view != null && !view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        // performClick runs the click listener without any touch events, so an OnTouchListener or
        // the pressed state never sees the tap, unlike a finger on a real screen.
        if (view != null) view.performClick();
    }

    private void shot(File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.translate((decor.getWidth() - top.getWidth()) / 2f, (decor.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        events.append("saved ").append(file).append('\n');
    }
}

/*
 * Runs the app as an interactive session: main starts the backend replacement, puts its address in
 * the gkbd.server property and runs the single test in-process, exiting with the test's outcome.
 * The test keeps a stack of activity controllers with the newest screen at the head. open pushes a
 * newly built screen after pausing and stopping the live one under it, and after runs once a
 * screen opens and after every command, following started intents and finished screens until
 * nothing changes. covered and resultTo share that stack's lifetime: the first tracks which
 * screens are already stopped, the second links a screen started for a result to its caller. Views
 * are found by resource id name, first in the top screen's showing dialogs and then in the screen
 * itself.
 */
package com.soltelor.lykj.gkbd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.GenericRequest;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import gkbdserver.BackendServer;

/**
 * The README's start command: runs the backend replacement and the app under Robolectric, from the
 * launcher as Android starts it, follows each screen the app opens, prints each screen's class and
 * visible texts, takes commands from standard input, and writes a PNG of the last screen.
 * Commands: show | click ID | text ID VALUE | item LIST_ID INDEX [ID in the row] | tab TAB_ID INDEX | pull REFRESH_ID [up|down] | back | picture FILE | restart | wait SECONDS | quit
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStarter {

    /**
     * Newest screen at the head: push and peek use the head, so top() is the newest, and iteration
     * runs from newest to oldest.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /**
     * Screens already paused and stopped because another opened over them; these are destroyed
     * directly, the others are paused and stopped first, so no screen is stopped twice. A screen
     * leaves this set when it comes back to the top.
     */
    private final Set<ActivityController<? extends Activity>> covered = new HashSet<>();
    /**
     * Maps a screen started with startActivityForResult to the screen that started it; filled in
     * after() when the screen opens, read when it finishes.
     */
    private final Map<ActivityController<? extends Activity>, ActivityController<? extends Activity>> resultTo = new HashMap<>();
    /**
     * Toasts already reported, compared with ShadowToast's count; if several appear in one step
     * only the latest text is printed.
     */
    private int toasts;
    /**
     * The dialog last printed, so a dialog that stays shown is not printed again after every
     * command.
     */
    private Dialog shownDialog;

    public static void main(String[] args) throws IOException {
        // With no gkbd.port property the port is 0, the same value AppTestSupport passes to get a
        // free port.
        BackendServer server = new BackendServer().start(Integer.getInteger("gkbd.port", 0));
        // Set before the test runs, so that the app's requests go to this server.
        System.setProperty("gkbd.server", server.baseUrl());
        Result result = JUnitCore.runClasses(AppStarter.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        server.stop();
        // Exit status 0 only when the test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // The launch intent names the app's entry activity; open builds it, follows what it opens
        // and prints it.
        open(launcher());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            // At most three words, so a value keeps its inner spaces: "text name John Smith" gives
            // [text, name, "John Smith"], and "item list 2 title" leaves "2 title" for the item
            // case to split again.
            String[] w = line.trim().split("\\s+", 3);
            // Blank lines and lines starting with # are skipped without being echoed.
            if (w[0].isEmpty() || w[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            if (w[0].equals("quit")) {
                break;
            }
            // A failing command (no such view, bad index or number) is printed with "!" and the
            // session goes on; after() still runs, so screens it opened are followed.
            try {
                command(w);
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            after();
        }
        // Reached on quit or end of input; the top screen is drawn to the gkbd.png property's path
        // or the default.
        screenshot(System.getProperty("gkbd.png", "target/last-screen.png"));
    }

    private void command(String[] w) throws Exception {
        // Read before the command runs; only back uses it.
        Activity top = top();
        switch (w[0]) {
            case "show":
                print();
                break;
            case "click":
                view(w[1]).performClick();
                break;
            case "text":
                ((TextView) view(w[1])).setText(w.length > 2 ? w[2] : "");
                break;
            case "item": {
                // w[2] holds "INDEX [ID]": at[0] is the row index, at[1] an optional id name
                // inside the row. A missing w[2] throws and is printed.
                String[] at = w[2].split("\\s+");
                View list = view(w[1]);
                if (list instanceof AbsListView) {
                    AbsListView rows = (AbsListView) list;
                    int n = Integer.parseInt(at[0]);
                    // A classic list gets a fresh row view from its adapter, so its item click
                    // listener receives the position and id as from a tap; a row id name is
                    // ignored here.
                    rows.performItemClick(rows.getAdapter().getView(n, null, rows), n, rows.getAdapter().getItemId(n));
                    break;
                }
                // Anything else must be a RecyclerView; rows lays it out 20000 px tall, so the
                // index counts every row that fits in that height, not only those on screen.
                View row = AppTestSupport.rows((RecyclerView) list).get(Integer.parseInt(at[0]));
                if (at.length > 1) {
                    row = row.findViewById(RuntimeEnvironment.getApplication().getResources()
                            .getIdentifier(at[1], "id", RuntimeEnvironment.getApplication().getPackageName()));
                }
                row.performClick();
                break;
            }
            case "tab": {
                TabLayout tabs = (TabLayout) view(w[1]);
                tabs.getTabAt(Integer.parseInt(w[2])).select();
                break;
            }
            case "pull":
                // Up (load more) is the default; only the word "down" refreshes, any other word
                // counts as up.
                AppTestSupport.pull(view(w[1]), !"down".equals(w.length > 2 ? w[2] : "up"));
                break;
            case "back":
                // A showing dialog takes the back key before the screen, newest dialog first, as
                // on a device.
                List<Dialog> shown = dialogs();
                if (!shown.isEmpty()) {
                    shown.get(0).onBackPressed();
                } else {
                    // As the key arrives on a device, so that screens that watch it (dispatchKeyEvent) see it.
                    top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
                break;
            case "picture":
                // The device's part: the file lands in the Pictures folder that the gallery shows.
                File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                pictures.mkdirs();
                // Only the file name is kept, so a source from any folder lands directly in
                // Pictures, replacing a file of the same name.
                File to = new File(pictures, new File(w[1]).getName());
                Files.copy(Paths.get(w[1]), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
                // Marks the copy as just added.
                to.setLastModified(System.currentTimeMillis());
                System.out.println("= picture added: " + to);
                break;
            case "restart":
                // As a user closing the app and opening it again: the screens go, the storage stays.
                for (ActivityController<? extends Activity> c : screens) {
                    // Each screen is finished before it is destroyed; those in covered are already
                    // stopped, the rest are paused and stopped first.
                    c.get().finish();
                    (covered.contains(c) ? c : c.pause().stop()).destroy();
                }
                // All three structures are emptied so the new launch starts a stack of one.
                screens.clear();
                covered.clear();
                resultTo.clear();
                open(launcher());
                break;
            case "wait":
                // Advances the main looper's clock, running what was posted in that time: "wait
                // 1.5" idles for 1500 ms; finer fractions are truncated to whole milliseconds.
                shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (Double.parseDouble(w[1]) * 1000)));
                break;
            default:
                System.out.println("! unknown command " + w[0]);
        }
    }

    /** The view with that id name, in a dialog of the top screen that is showing or else in the top screen. */
    private View view(String name) {
        // getIdentifier gives 0 when the app has no id of that name, and then the framework's ids
        // are tried.
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
        View v = id == 0 ? null : view(id);
        if (v == null) {
            // A framework id: a dialog's button1 (confirm) or select_dialog_listview.
            id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "android");
            v = id == 0 ? null : view(id);
        }
        if (v == null) {
            throw new IllegalArgumentException("no view " + name + " on " + top().getClass().getSimpleName());
        }
        return v;
    }

    /**
     * Dialogs are searched newest first, so an id present both in a dialog and in the screen under
     * it resolves to the dialog's view.
     */
    private View view(int id) {
        for (Dialog d : dialogs()) {
            View v = d.getWindow().getDecorView().findViewById(id);
            if (v != null) {
                return v;
            }
        }
        return top().findViewById(id);
    }

    /**
     * The dialogs of the top screen that are showing, newest first: one may show over another. A
     * dialog of a screen underneath is covered by the top screen.
     */
    private List<Dialog> dialogs() {
        List<Dialog> out = new ArrayList<>();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // getShownDialogs lists dialogs in the order they were shown; walking backwards gives
        // newest first.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            Context owner = d.getContext();
            // A dialog's context may be a wrapper around its activity; unwrapping stops at the
            // first Activity or non-wrapper, which gives the owning screen.
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            // Dialogs whose owner is no activity are kept whatever screen is on top; dismissed
            // ones and those without a window are dropped.
            if (d.isShowing() && d.getWindow() != null && (owner == top() || !(owner instanceof Activity))) {
                out.add(d);
            }
        }
        return out;
    }

    private static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    private Activity top() {
        return screens.peek().get();
    }

    private void open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // Only a live screen underneath is paused and stopped here and marked covered; a finishing
        // one is left for after() to destroy.
        if (!screens.isEmpty() && !top().isFinishing()) {
            covered.add(screens.peek().pause().stop());
        }
        // setup runs create, start, resume and makes the window visible.
        ActivityController<? extends Activity> opened = Robolectric.buildActivity(cls, intent).setup();
        screens.push(opened);
        // This may follow further screens the new one opens or closes at once, so the head can
        // change before printing.
        after();
        // Unless it closed or opened another at once: that screen was printed then.
        if (screens.peek() == opened) {
            print();
        }
    }

    /** Lets requests and timers run, then follows the screens that were opened or closed. */
    private void after() throws RuntimeException {
        // Settling first lets requests answer and posted tasks run, so started intents and finish
        // calls are recorded before they are read.
        AppTestSupport.settle();
        boolean changed = true;
        // Each pass handles one started intent or one sweep of finished screens and then repeats,
        // since each can start or finish others; it ends when a pass finds neither.
        while (changed) {
            changed = false;
            Intent next = null;
            ActivityController<? extends Activity> opener = null;
            // The first screen from the top with an unread started intent opens it;
            // getNextStartedActivity consumes it. Starts through the application context are read
            // only when no screen has one.
            for (ActivityController<? extends Activity> c : screens) {
                next = shadowOf(c.get()).getNextStartedActivity();
                if (next != null) {
                    opener = c;
                    break;
                }
            }
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next != null) {
                String[] asked = next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                if (asked != null) {
                    // The system's permission prompt, answered "allow" and handed back to the screen that asked (the top one).
                    System.out.println("= permissions allowed: " + String.join(", ", asked));
                    AppTestSupport.answerPermissions(top(), true);
                } else if (next.getComponent() == null) {
                    System.out.println("= outside the app: " + next);
                } else {
                    // For-result starts sit in a separate queue; comparing that record with
                    // filterEquals links the screens only when this intent is the one started for
                    // a result.
                    ShadowActivity.IntentForResult forResult = shadowOf(opener != null ? opener.get() : top())
                            .getNextStartedActivityForResult();
                    try {
                        open(next);
                        if (opener != null && forResult != null && forResult.intent.filterEquals(next)) {
                            resultTo.put(screens.peek(), opener);
                        }
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                }
                changed = true;
                continue;
            }
            boolean popped = false;
            // Remembered so the new top is resumed and printed only when the top actually changed.
            Activity before = top();
            // Iterates over a copy because finished screens are removed during the loop.
            for (ActivityController<? extends Activity> c : screens.toArray(new ActivityController[0])) {
                if (c.get().isFinishing()) {
                    screens.remove(c);
                    (covered.remove(c) ? c : c.pause().stop()).destroy();
                    // A screen started for a result hands its result back, as Android does.
                    ActivityController<? extends Activity> caller = resultTo.remove(c);
                    // Delivered only while the caller is still stacked; c.getIntent() is the
                    // intent that started c, which receiveResult uses to find the caller's request
                    // code.
                    if (caller != null && screens.contains(caller)) {
                        shadowOf(caller.get()).receiveResult(c.getIntent(), shadowOf(c.get()).getResultCode(),
                                shadowOf(c.get()).getResultIntent());
                    }
                    popped = true;
                }
            }
            if (popped) {
                if (screens.isEmpty()) {
                    System.out.println("= the app has closed");
                    // Ends the whole process, so run() writes no picture and main does not stop
                    // the server.
                    System.exit(0);
                }
                // The new top was stopped; it is restarted and resumed, then settled so requests
                // it sends on resume are answered before printing.
                if (top() != before) {
                    covered.remove(screens.peek());
                    screens.peek().restart().resume();
                    AppTestSupport.settle();
                    print();
                }
                changed = true;
            }
        }
        // Only the latest dialog is checked.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d != shownDialog) {
            shownDialog = d;
            System.out.println("= dialog: " + AppTestSupport.texts(d.getWindow().getDecorView()));
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("= toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void print() {
        Activity top = top();
        System.out.println("= screen: " + top.getClass().getName());
        System.out.println("  " + AppTestSupport.texts(top.getWindow().getDecorView()));
        lists(top.getWindow().getDecorView());
        images(top.getWindow().getDecorView());
    }

    /** The address each image outside the lists was asked to load (Glide's images are not redirected, so they show their placeholder). */
    private void images(View v) {
        // Invisible views are skipped with their children; lists are skipped because only images
        // outside them are reported.
        if (v.getVisibility() != View.VISIBLE || v instanceof RecyclerView || v instanceof AbsListView) {
            return;
        }
        // Glide keeps its request as the ImageView's tag; the request's private model field holds
        // what was passed to load, read by reflection.
        if (v instanceof ImageView && v.getTag() instanceof GenericRequest) {
            try {
                Field model = GenericRequest.class.getDeclaredField("model");
                model.setAccessible(true);
                // getResourceEntryName throws for a view without an id; the catch prints that
                // error instead.
                System.out.println("  image " + v.getResources().getResourceEntryName(v.getId()) + ": " + model.get(v.getTag()));
            } catch (ReflectiveOperationException | RuntimeException e) {
                System.out.println("  image: " + e);
            }
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            images(((android.view.ViewGroup) v).getChildAt(i));
        }
    }

    /** How many rows each shown list holds: only the rows on screen are printed above. */
    private void lists(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // The mask keeps the id's package byte: 0x7f marks the app's own resources, so lists
        // without an id (NO_ID, -1, gives 0xff000000) or with framework ids are skipped and
        // getResourceEntryName can name the rest.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null && (v.getId() & 0xff000000) == 0x7f000000) {
            System.out.println("  list " + v.getResources().getResourceEntryName(v.getId()) + ": "
                    + ((RecyclerView) v).getAdapter().getItemCount() + " rows");
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            lists(((android.view.ViewGroup) v).getChildAt(i));
        }
    }

    private void screenshot(String path) throws IOException {
        View root = top().getWindow().getDecorView();
        // A root not laid out has zero size, which createBitmap rejects, so at least 1 by 1 is
        // used.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("= picture of the last screen: " + path);
    }
}

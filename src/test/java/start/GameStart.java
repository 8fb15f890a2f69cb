/*
 * Keeps a list of live activities, with the launcher at the bottom, that each step reads. play
 * sends each line to a tap, a back press or a reflective call on the launcher. report then drains
 * the main looper, pushes activities started in this package, pops finished ones and prints what
 * changed. The fields carry state from step to step: lastDialog and toastsSeen keep a dialog or
 * toast from being printed twice, and step numbers the screenshots. An error inside a line's
 * action is printed and the run goes on.
 */
package start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: launches the manifest's launcher activity and plays a file of game calls
 * (-Dcalls=FILE), one a line, as the Unity game would: "method arg ..." on the running activity,
 * "tap TEXT" and "back" for a person's taps. After each line it runs the main looper and prints what
 * Unity received, toasts, dialogs, activities started and the top window's texts; a PNG of the top
 * window goes to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameStart {
    /**
     * Started activities in order: index 0 is the launcher, which takes game calls, and the last
     * entry is the top, which takes taps and back presses.
     */
    private final List<Activity> activities = new ArrayList<>();
    /**
     * The dialog that was showing at the last report, so that a dialog is announced only when it
     * changes.
     */
    private Dialog lastDialog;
    /**
     * How many toasts have been printed already; ShadowToast's total only grows, so a rise means a
     * new toast.
     */
    private int toastsSeen;
    private int step;

    @Test
    public void play() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher comes from the manifest's launch intent, and that same intent is handed to
        // the activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        System.out.println("start: " + launch.getComponent().getClassName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start and resume, so the first report sees a
        // laid-out window.
        activities.add(Robolectric.buildActivity(launcher, launch).setup().get());
        report("start");
        // The default path start/calls.txt is relative to the working directory.
        String file = System.getProperty("calls", "start/calls.txt");
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            line = line.trim();
            // Blank lines and # lines give no report and no screenshot.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // Any Throwable from the line is printed, by its cause when it has one, so a
            // reflective call's wrapped exception shows the game's own error; report still runs,
            // so the screen after a failed step is printed too.
            try {
                play(line);
            } catch (Throwable e) {
                System.out.println("  failed: " + (e.getCause() != null ? e.getCause() : e));
            }
            report(line);
        }
    }

    /**
     * tap and back act on the top window; any other first word names a public method of the
     * launcher activity, chosen by name and argument count.
     */
    private void play(String line) throws Exception {
        List<String> words = split(line);
        String name = words.get(0);
        if (name.equals("tap")) {
            // The rest of the line after "tap" is matched whole, spaces included: "tap Play now"
            // looks for a TextView reading exactly "Play now", in the dialog if one shows.
            View view = find(topWindow(), line.substring(4).trim());
            if (view == null) {
                System.out.println("  nothing shows that text");
            } else {
                view.performClick();
            }
            return;
        }
        if (name.equals("back")) {
            // A showing dialog takes the back press first; otherwise the top activity gets a key
            // down and then a key up, as a real press sends.
            Dialog dialog = showingDialog();
            if (dialog != null) {
                dialog.onBackPressed();
            } else {
                Activity top = top();
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
            return;
        }
        // Game calls go to the launcher activity even when another activity is on top.
        Activity game = activities.get(0);
        List<String> args = words.subList(1, words.size());
        // getMethods also lists inherited public methods, so framework methods can be called by
        // name too.
        List<Method> methods = new ArrayList<>(java.util.Arrays.asList(game.getClass().getMethods()));
        // typed overloads first: a String parameter takes any word
        methods.sort(java.util.Comparator.comparingLong(m -> java.util.Arrays.stream(m.getParameterTypes()).filter(t -> t == String.class).count()));
        // For example, with f(int) and f(String), "f 5" calls f(int), while "f abc" fails to parse
        // as an int and falls through to f(String).
        for (Method method : methods) {
            // Only the name and the word count pick a candidate; the first one whose words all
            // convert is invoked, and no later candidate is tried after that.
            if (method.getName().equals(name) && method.getParameterTypes().length == args.size()) {
                Object[] values = new Object[args.size()];
                Class<?>[] types = method.getParameterTypes();
                try {
                    for (int i = 0; i < values.length; i++) {
                        values[i] = convert(types[i], args.get(i));
                    }
                } catch (Exception e) {
                    continue; // another overload takes these words
                }
                // An exception thrown by the method arrives wrapped in InvocationTargetException,
                // and play's caller prints its cause.
                Object result = method.invoke(game, values);
                if (method.getReturnType() != void.class) {
                    // Arrays are printed element by element; a null result prints as null.
                    System.out.println("  returned: " + (result instanceof int[] ? java.util.Arrays.toString((int[]) result)
                            : result instanceof Object[] ? java.util.Arrays.toString((Object[]) result) : result));
                }
                return;
            }
        }
        // Reached when no method matches both the name and the count, or when every match failed
        // to convert its words.
        System.out.println("  no method " + name + " taking " + args.size() + " arguments");
    }

    /**
     * Turns one word into a parameter's type, and a parse failure throws, which play takes as the
     * cue to try the next overload. Only int, long, float, double, boolean and HashMap are
     * converted; any other type receives the word as a String.
     */
    private static Object convert(Class<?> type, String text) throws Exception {
        if (type == int.class) return Integer.parseInt(text);
        if (type == long.class) return Long.parseLong(text);
        if (type == float.class) return Float.parseFloat(text);
        if (type == double.class) return Double.parseDouble(text);
        // Boolean.parseBoolean would turn any other word into false, so only exactly true or false
        // pass; a word like 1 is refused here and a later overload can take it.
        if (type == boolean.class) {
            if (!text.equals("true") && !text.equals("false")) throw new IllegalArgumentException(text);
            return Boolean.parseBoolean(text);
        }
        // The word is read as a JSON object and each value is kept as a string: {"a":1} gives the
        // key a with the value "1".
        if (type == HashMap.class) {
            HashMap<String, String> map = new HashMap<>();
            JSONObject object = new JSONObject(text);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.getString(key));
            }
            return map;
        }
        return text;
    }

    // Splits on spaces; "double quotes" and {json} keep their spaces, and "" is an empty word.
    private static List<String> split(String line) {
        // Example: say "hi there" {"k": "v w"} gives say, hi there and {"k": "v w"}; quotes
        // outside braces are dropped and switch quoting on or off, while quotes inside braces stay
        // as part of the JSON.
        List<String> words = new ArrayList<>();
        StringBuilder word = new StringBuilder();
        boolean quoted = false;
        // Lets a quoted empty word such as "" count as a word, though nothing was appended to it.
        boolean hadQuotes = false;
        // Depth of braces, so that a nested JSON object stays one word.
        int braces = 0;
        for (char c : line.toCharArray()) {
            if (c == '"' && braces == 0) {
                quoted = !quoted;
                hadQuotes = true;
                continue;
            }
            if (c == '{') braces++;
            if (c == '}') braces--;
            if (c == ' ' && !quoted && braces == 0) {
                // A run of spaces adds no empty words, because an empty word without quotes is
                // dropped.
                if (word.length() > 0 || hadQuotes) words.add(word.toString());
                word.setLength(0);
                hadQuotes = false;
            } else {
                word.append(c);
            }
        }
        if (word.length() > 0 || hadQuotes) words.add(word.toString());
        return words;
    }

    private void report(String line) throws Exception {
        // Runs the tasks the step posted before anything is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        // Started intents are read one at a time from the top activity's shadow. Each one in this
        // package is built and pushed, which makes it the top whose intents the next turn reads.
        // Intents for other packages, or with no component, are only printed.
        while ((started = shadowOf(top()).getNextStartedActivity()) != null) {
            System.out.println("  activity started: " + started.getComponent());
            if (started.getComponent() != null && started.getComponent().getPackageName().equals(top().getPackageName())) {
                Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                try {
                    activities.add(Robolectric.buildActivity(type, started).setup().get());
                } catch (RuntimeException e) {
                    System.out.println("  failed to start: " + e);
                }
                // Runs what the new activity posted while starting, before the next intent is
                // read.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // Pops finishing activities only from the top and never the launcher; a finishing activity
        // below a live one stays in the list.
        while (activities.size() > 1 && top().isFinishing()) {
            System.out.println("  activity finished: " + top().getClass().getName());
            activities.remove(activities.size() - 1);
        }
        // Only the latest toast's text is printed, even if several toasts appeared in one step.
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = showingDialog();
        // lastDialog is updated even to null, so a dialog that closes and is shown again is
        // announced again.
        if (dialog != null && dialog != lastDialog) {
            System.out.println("  dialog: " + dialog.getClass().getName());
        }
        lastDialog = dialog;
        View window = topWindow();
        List<String> texts = new ArrayList<>();
        texts(window, texts);
        System.out.println("  screen (" + (dialog != null ? "dialog over " : "") + top().getClass().getSimpleName() + "): " + texts);
        save(window, line);
    }

    private Activity top() {
        return activities.get(activities.size() - 1);
    }

    /**
     * Only the latest dialog counts, and only while it shows; an older dialog still open under a
     * newer, closed one is not returned.
     */
    private static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private View topWindow() {
        Dialog dialog = showingDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /**
     * Walks depth-first in child order; an invisible or gone view hides its whole subtree, and
     * empty texts are left out.
     */
    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Walks depth-first, and the first match in child order wins; unlike texts, this does not
     * check visibility.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void save(View view, String line) throws Exception {
        // A window that is not laid out has zero size, so it gives no file, and step is not
        // counted then.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) return;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The name is built from the step count and the line, with each run of other characters
        // made into _: at step 3, "tap OK" gives 03-tap_OK.png.
        String name = String.format("%02d-%s.png", step++, line.replaceAll("[^A-Za-z0-9]+", "_"));
        // A name over 60 characters keeps its first 56 and gets .png again, which makes it 60
        // long.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name.length() > 60 ? name.substring(0, 56) + ".png" : name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

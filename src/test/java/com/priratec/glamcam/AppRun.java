/*
 * Drives the app under Robolectric by hand. A stack of Screens mirrors the activity back stack.
 * run pumps the main looper in 50ms slices until start.seconds have passed. After each slice, step
 * either launches what the top activity started, or, once that activity is finishing, destroys it
 * and hands its result to the screen below. show and step both call report, which prints the
 * window's visible texts and saves a PNG numbered by shots.
 */
package com.priratec.glamcam;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priratec.glamcam.act.ActIntro;
import com.priratec.glamcam.config.BuildVars;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import backend.Backend;

/**
 * The app's start in its host (README: start command): the replacement server, BaseApplication and
 * the launcher ActIntro on the debug hosts, the main looper kept running for start.seconds (60).
 * Each screen that comes to the front is launched as the system would, printed with its visible
 * texts and saved under target/screens/. Runtime permissions are granted, as a user allowing them.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {Peer.RealTabHost.class, Peer.RealTabSpec.class})
public class AppRun {

    // Keeps each activity's launching intent, because the screen below needs that intent when it
    // receives the result.
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;

        Screen(ActivityController<? extends Activity> controller, Intent intent) {
            this.controller = controller;
            this.intent = intent;
        }
    }

    // The head is the front screen: show pushes onto it and step pops from it.
    private final Deque<Screen> screens = new ArrayDeque<>();
    // Running count used in file names; for example, the third shot, taken of ActIntro, is saved
    // as 03-ActIntro.png.
    private int shots;

    @Test
    public void run() throws Exception {
        Backend.start();
        BuildVars.IS_DEBUG = true;
        // Granted before the first activity launches, so its permission checks already pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_IMAGES);
        show(new Intent(RuntimeEnvironment.getApplication(), ActIntro.class));
        // Long.getLong reads a system property; for example, -Dstart.seconds=10 gives a 10000ms
        // run.
        long end = System.currentTimeMillis() + Long.getLong("start.seconds", 60) * 1000;
        while (System.currentTimeMillis() < end) {
            // idleFor advances Robolectric's clock and runs due tasks, and the real sleep gives
            // other threads such as the server wall time to respond.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            step();
        }
    }

    @SuppressWarnings("unchecked")
    private void show(Intent intent) throws Exception {
        // The intent must name an explicit component, or getComponent returns null here; step
        // checks for a component before calling show.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume, so it is ready to draw.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        screens.push(new Screen(controller, intent));
        // Lets work the new screen posted run before it is reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        report(controller.get());
    }

    /** Launches what the top screen started, and closes finished screens, returning their results. */
    private void step() throws Exception {
        Screen top = screens.peek();
        if (top == null) {
            return;
        }
        Activity activity = top.controller.get();
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // intent is handled once, and an intent without a component is dropped.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null && started.getComponent() != null) {
            show(started);
            // At most one launch or one close happens per step.
            return;
        }
        if (activity.isFinishing()) {
            screens.pop();
            Intent result = shadowOf(activity).getResultIntent();
            int code = shadowOf(activity).getResultCode();
            top.controller.pause().stop().destroy();
            Screen below = screens.peek();
            if (below != null) {
                // Passing the top screen's launching intent lets Robolectric match this result to
                // the startActivityForResult call that made it.
                shadowOf(below.controller.get()).receiveResult(top.intent, code, result);
                below.controller.resume();
                report(below.controller.get());
            }
        }
    }

    private void report(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("[screen] " + activity.getClass().getSimpleName() + " " + texts);
        // A window not yet laid out has zero size; its texts are still printed, but no image is
        // saved.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            // The path is relative to the working directory.
            dir.mkdirs();
            File file = new File(dir, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[screen] saved " + file);
        }
    }

    private static void collect(View view, List<String> texts) {
        // A GONE or INVISIBLE view hides its whole subtree, so none of its texts are collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their texts are collected; empty texts are
        // skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}

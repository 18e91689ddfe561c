// Host driver (the start command): launches GameActivity in Robolectric and plays a script of a
// player's actions, one a line, in buffer coordinates:
//   tap X Y | drag X1 Y1 X2 Y2 | back | menu ID | dialog positive|negative|<view id name> | wait N
//   pause | resume | relaunch | shot FILE
// After each line it prints the stage number, and any new toast, dialog and started activity.
// Screenshots need Robolectric's native graphics, which this machine has only on x86-64 Linux.
package com.jalreto.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HostDriver {
    static final boolean NATIVE = System.getProperty("os.name").equals("Linux")
            && System.getProperty("os.arch").matches("amd64|x86_64");

    public static void main(String[] args) {
        System.setProperty("host.script", args[0]);
        if (NATIVE) {
            System.setProperty("robolectric.graphicsMode", "NATIVE");
        }
        Result r = JUnitCore.runClasses(HostDriver.class);
        r.getFailures().forEach(f -> System.out.println("failed: " + f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    private int toasts;
    private Dialog dialog;

    @Test
    public void play() throws Exception {
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("host.script")));
        System.out.println("> launch");
        Player p = new Player().launch();
        report(p);
        for (String line : lines) {
            String[] a = line.trim().split("\\s+");
            if (a[0].isEmpty() || a[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            switch (a[0]) {
                case "tap": p.tap(f(a[1]), f(a[2])); break;
                case "drag": p.drag(f(a[1]), f(a[2]), f(a[3]), f(a[4])); break;
                case "back": p.back(); break;
                case "menu": p.menu(Integer.parseInt(a[1])); break;
                case "dialog": p.dialog(a[1]); break;
                case "wait": p.frames(Integer.parseInt(a[1])); break;
                case "pause": p.pause(); break;
                case "resume": p.resume(); break;
                case "relaunch": p.relaunch(); break;
                case "shot": shot(p, a[1]); break;
                default: throw new IllegalArgumentException("unknown action: " + line);
            }
            report(p);
        }
    }

    private static float f(String s) {
        return Float.parseFloat(s);
    }

    private void shot(Player p, String file) throws Exception {
        if (!NATIVE) {
            System.out.println("  shot: not written, Robolectric has no native graphics on this machine");
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            p.activity.view.getBuffer().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  shot: " + file);
    }

    private void report(Player p) {
        System.out.println("  stage " + p.stage());
        List<android.widget.Toast> shown = shadowOf(p.activity.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d != dialog && d.isShowing()) {
            dialog = d;
            if (d instanceof AlertDialog) {
                System.out.println("  dialog: " + shadowOf((AlertDialog) d).getTitle() + " | " + shadowOf((AlertDialog) d).getMessage());
            } else {
                System.out.println("  dialog: " + d.getClass().getSimpleName());
            }
        }
        for (Intent i; (i = shadowOf(p.activity).getNextStartedActivity()) != null; ) {
            System.out.println("  intent: " + describe(i));
        }
    }

    private static String describe(Intent i) {
        StringBuilder s = new StringBuilder(String.valueOf(i.getAction() != null ? i.getAction() : i.getComponent().getShortClassName()));
        if (i.getData() != null) {
            s.append(' ').append(i.getData());
        }
        Bundle extras = i.getExtras();
        if (extras != null) {
            for (String k : extras.keySet()) {
                Object v = extras.get(k);
                s.append(' ').append(k).append('=').append(v instanceof Intent ? "[" + describe((Intent) v) + "]" : v);
            }
        }
        return s.toString();
    }
}

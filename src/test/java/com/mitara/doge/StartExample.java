package com.mitara.doge;

import android.graphics.*;
import android.view.*;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.FileOutputStream;

import stubs.VersionServer;
import stubs.WhatsAppStandIn;

/**
 * The README's start: runs the app, prints Home's texts and saves target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        HttpServer versionServer = VersionServer.start(14);
        Robolectric.setupContentProvider(WhatsAppStandIn.class, WhatsAppStandIn.AUTHORITY);
        View screen = HomeTest.startHome().get().getWindow().getDecorView();
        print(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        versionServer.stop(0);
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}

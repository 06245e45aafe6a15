/*
 * Starts a local version server answering 14 and the WhatsApp check provider, launches Home
 * through HomeTest, prints every text on its screen, then stops the server.
 */
package com.mitara.doge;

import android.view.*;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import stubs.VersionServer;
import stubs.WhatsAppStandIn;

/**
 * The README's start: runs the app, prints Home's texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        HttpServer versionServer = VersionServer.start(14);
        Robolectric.setupContentProvider(WhatsAppStandIn.class, WhatsAppStandIn.AUTHORITY);
        print(HomeTest.startHome().get().getWindow().getDecorView());
        // A delay of 0 stops the server at once, freeing port 8765.
        versionServer.stop(0);
    }

    /**
     * Prints depth-first, parents before children; TextView subclasses such as Button print too.
     */
    private static void print(View view) {
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}

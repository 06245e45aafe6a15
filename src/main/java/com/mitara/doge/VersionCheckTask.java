/*
 * Fetches a reply over HTTP off the main thread and hands on its trimmed first line as the task's
 * result. The result is null when opening or reading the connection fails.
 */
package com.mitara.doge;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Fetches the newest version number; a failed request gives null.
 */
public class VersionCheckTask extends AsyncTask<Void, Void, String> {
    public static final String VERSION_URL = "http://localhost:8765/version";

    @Override
    protected String doInBackground(Void... voids) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(VERSION_URL).openStream()))) {
            return reader.readLine().trim();
        } catch (IOException e) {
            return null;
        }
    }
}

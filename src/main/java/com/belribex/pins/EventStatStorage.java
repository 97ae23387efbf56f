/*
 * Persists a list of StatEvent objects as one JSON document in the app's private files directory
 * and reads it back with Gson. saveEvents replaces the whole file on each call, so any update must
 * write the full list. Both methods print I/O failures and swallow them instead of throwing.
 */
package com.belribex.pins;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Used to store/load the events from/to local storage.
 */
public class EventStatStorage {

    public static List<StatEvent> loadEvents(Context context) {
        File file = new File(context.getFilesDir(), "/eventStat.json");
        StringBuilder sb = null;
        try {
            // A file that does not exist also reports length 0, so on a first run an empty list
            // comes back without opening anything.
            if (file.length() == 0) {
                return new ArrayList<>();
            }
            FileInputStream fileInputStream = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            sb = new StringBuilder("");
            while (true) {
                // readLine strips line breaks; joining the lines without them does not affect the
                // JSON.
                String readLine = bufferedReader.readLine();
                if (readLine != null) {
                    sb.append(readLine);
                } else {
                    bufferedReader.close();
                    fileInputStream.close();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Type type = new TypeToken<List<StatEvent>>() {}.getType();
        return (List) new Gson().fromJson(String.valueOf(sb), type);
    }

    public static void saveEvents(Context context, List<StatEvent> list) {
        String jsonStr = new Gson().toJson(list);
        try {
            File file = new File(context.getFilesDir(), "/eventStat.json");
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileOutputStream truncates an existing file, so the previous contents are replaced
            // rather than appended to.
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // getBytes uses the platform default charset, as does the InputStreamReader that
            // loadEvents reads with.
            fileOutputStream.write(jsonStr.getBytes());
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }
}

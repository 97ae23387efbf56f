/*
 * Exercises PosterListFragment on files written straight into the poster dir. Each file holds its
 * own name and gets a chosen modification time. The arguments carry layoutNum 2 and a selected
 * poster stored through saveSelectedPoster. After commitNow adds the fragment, the test reads
 * posterPaths and the adapter's selected position and clicks the select button. It then writes a
 * newer file, posts PosterDownloadedEvent on the default EventBus and idles the main looper before
 * reading the row again.
 */
package com.belribex.pins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PosterListFragmentTest {

    /**
     * Writes the file name as the content so the file is not empty, sets its last-modified time in
     * milliseconds, and returns the full path, which is the form posterPaths holds.
     */
    private static String poster(File dir, String name, long modified) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes("UTF-8"));
        }
        file.setLastModified(modified);
        return file.getPath();
    }

    /**
     * The editor's poster row lists the downloaded posters made for at least the editor's photo
     * count, newest first, marks the one in use and hands its path on; its button asks for a
     * poster for that count, and a finished download refreshes the row.
     */
    @Test
    public void listsThePostersForThePhotoCountAndRefreshesAfterADownload() throws IOException {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        File dir = MediaFileDirs.getPosterDir(activity, false);
        dir.mkdirs();
        String three = poster(dir, "3_7_aaa.wf", 3000000L);
        String two = poster(dir, "2_9_bbb.wf", 2000000L);
        // Only 3_7_aaa.wf and 2_9_bbb.wf appear in the first listing. 1_8_ccc.wf is left out
        // although its time of 4000000 is the newest, and notes.txt is left out too. 3_7 at
        // 3000000 sorts before 2_9 at 2000000.
        poster(dir, "1_8_ccc.wf", 4000000L);
        poster(dir, "notes.txt", 5000000L);
        DataBean.PosterBean selected = new DataBean.PosterBean();
        // Only the URL is set; it ends with 3_7_aaa.wf, the file that the adapter marks at
        // position 0.
        selected.setUrl("http://backend/files/3_7_aaa.wf");

        PosterListFragment fragment = new PosterListFragment();
        Bundle args = new Bundle();
        args.putInt("layoutNum", 2);
        PosterListFragment.saveSelectedPoster(args, selected);
        fragment.setArguments(args);
        final List<String> calls = new ArrayList<>();
        fragment.setListener(new PosterListFragment.PosterSelectListener() {
            @Override
            public void onSelectPoster(int layoutNum) {
                calls.add("select " + layoutNum);
            }

            @Override
            public void setPosterPath(String posterPath) {
                calls.add(new File(posterPath).getName());
            }
        });
        // commitNow runs the transaction at once, so the listener has already received the
        // selected file name before the button click; this gives the order in the expected call
        // string.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertEquals(Arrays.asList(three, two), fragment.posterPaths);
        assertEquals(0, fragment.adapter.selectedPosition);
        fragment.selectButton.performClick();
        assertEquals("[3_7_aaa.wf, select 2]", calls.toString());

        String four = poster(dir, "4_10_ddd.wf", 6000000L);
        EventBus.getDefault().post(new PosterDownloadedEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(four, three, two), fragment.posterPaths);
        // The new file 4_10_ddd.wf at 6000000 sorts first, which moves the selected poster to
        // position 1.
        assertEquals(1, fragment.adapter.selectedPosition);
    }
}

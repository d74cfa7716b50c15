/*
 * Exercises the app's file log. Entries are written to a file named after today's date, and only
 * once the storage permission is granted. A clean-up removes dated files older than 30 days but
 * leaves newer ones and any file whose name is not a date.
 */
package app.lanroria.merchant;

import static app.lanroria.merchant.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;

import app.lanroria.merchant.Utility.LogUtil;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's log, one file a day, kept for 30 days. */
@RunWith(RobolectricTestRunner.class)
public class LogUtilTest {

    /**
     * Builds the path of the log file for the day daysAgo whole days back from now. The file is
     * named dd_MM_yyyy.txt inside the private "Logs" directory, so 0 gives today's file and 31
     * gives the one from 31 days ago.
     */
    private static File dayFile(Context context, long daysAgo) {
        String day = new SimpleDateFormat("dd_MM_yyyy").format(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo)));
        return new File(context.getDir("Logs", Context.MODE_PRIVATE), day + ".txt");
    }

    @Test
    public void entriesAreWrittenToTodaysFileOnlyWithThePermission() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LogUtil.appendData("prima", "Test", context);
        // Without the permission, appending writes nothing and today's file is not even created.
        assertFalse(dayFile(context, 0).exists());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LogUtil.appendData("prima", "Test", context);
        LogUtil.logInitMainTagger();
        String log = new String(Files.readAllBytes(dayFile(context, 0).toPath()));
        // Each entry starts on a new line with a dd-MM-yyyy HH:mm:ss timestamp, then the tag in
        // upper case, then the message. The second entry is the one written by logInitMainTagger.
        assertTrue(Pattern.compile("^\n\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d TEST prima\n\n.* MAINTAGGER.CLASS MainTaggerActivity started$").matcher(log).matches());
    }

    @Test
    public void cleanUpDeletesFilesOlderThan30Days() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File old = dayFile(context, 31);
        File recent = dayFile(context, 29);
        // A file whose name is not a date must survive the clean-up.
        File other = new File(old.getParentFile(), "note.txt");
        for (File file : new File[]{old, recent, other}) {
            // createNewFile returns false if a file already exists, so this also checks that the
            // directory started out without these names.
            assertTrue(file.createNewFile());
        }
        LogUtil.puliziaLog(context);
        // The clean-up runs in the background, so the test waits until the 31-day-old file is
        // gone.
        waitUntil(() -> !old.exists());
        assertTrue(recent.exists());
        assertTrue(other.exists());
        // Exactly two files remain: the 29-day-old file and note.txt.
        assertEquals(2, old.getParentFile().list().length);
    }
}

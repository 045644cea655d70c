package com.vallalia.hotel;

import static com.vallalia.hotel.TestWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.vallalia.hotel.task.net.DownloadData;
import com.vallalia.hotel.utils.AppCache;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/**
 * The upgrade that the client login offers when the server has a newer version: the upgrade
 * screen opens at start, downloads the package through DownloadTask and hands it to the
 * installer.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoUpgradeTest {

    /**
     * This is the live object the backend serves, so puts here change what the server answers.
     */
    private JSONObject upgrade;
    private final JSONObject shipped = new JSONObject();

    @Before
    public void serverHasANewerVersion() {
        upgrade = Backend.start().data.getJSONObject("upgrade");
        // A shallow copy of the top-level keys, made before anything is changed.
        shipped.putAll(upgrade);
        // A version the server offers as newer makes the client login open the upgrade screen.
        upgrade.put("nversion", "60001010");
    }

    @After
    public void serverBackToTheShippedVersion() {
        // Only keys present in the copy are put back; keys a test added and the copy lacks stay.
        upgrade.putAll(shipped);
    }

    /** Starts the app from its launcher and returns the upgrade screen that the login opens. */
    private static UpgradeActivity upgradeScreenAtStart() throws InterruptedException {
        // This is the intent the launcher would use, so start-up runs the client login.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Robolectric.buildActivity(NoteActivity.class, launch).setup();
        // A one-slot array, because the lambda can only capture effectively final locals.
        Intent[] upgrade = new Intent[1];
        waitFor(() -> {
            // Drains every start recorded on the application and keeps the last upgrade intent;
            // the others are discarded.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (UpgradeActivity.class.getName().equals(i.getComponent().getClassName())) {
                    upgrade[0] = i;
                }
            }
            return upgrade[0] != null;
        });
        return Robolectric.buildActivity(UpgradeActivity.class, upgrade[0]).setup().get();
    }

    private static String text(UpgradeActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void downloadsTheNewVersionAndHandsItToTheInstaller() throws Exception {
        UpgradeActivity screen = upgradeScreenAtStart();
        assertEquals("新版本修复了一些问题", text(screen, R.id.txtInfo));

        screen.findViewById(R.id.btn_download).performClick();
        // The download runs asynchronously and ends when 100% is shown.
        waitFor(() -> "100%".equals(text(screen, R.id.txtProgress)));
        assertEquals(screen.getString(R.string.setup), text(screen, R.id.btnStartOrPause));

        // The installer intent is the start that follows the finished download.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is a zip, and the first line of version.txt holds the version it was served
        // for.
        try (ZipFile apk = new ZipFile(new File(install.getData().getPath()))) {
            String version = new String(apk.getInputStream(apk.getEntry("version.txt")).readAllBytes(),
                    StandardCharsets.UTF_8);
            assertEquals("60001010", version.split("\n")[0]);
        }

        // The upgrade screen opened again for the same version offers the downloaded package.
        UpgradeActivity again = Robolectric.buildActivity(UpgradeActivity.class, screen.getIntent()).setup().get();
        assertEquals("100%", text(again, R.id.txtProgress));
        assertEquals(screen.getString(R.string.setup), text(again, R.id.btnStartOrPause));
    }

    @Test
    public void aDownloadedPackageOfThirtyMegabytesIsOfferedForInstall() throws Exception {
        upgrade.put("file", "hotel_large.apk");
        UpgradeActivity screen = upgradeScreenAtStart();
        // A 30 MB package downloaded whole, as the download leaves it for the same version.
        String url = Backend.get().url() + "/files/" + upgrade.getString("file");
        // The same url and version give the same savefile the real download would write.
        DownloadData done = new DownloadData(url, "60001010", screen);
        try (RandomAccessFile file = new RandomAccessFile(done.savefile, "rw")) {
            // setLength gives a 30,000,000-byte file without writing its contents.
            file.setLength(30000000);
        }
        done.filepath = done.savefile.getAbsolutePath();
        // Equal size and downloaded count mark the download as finished.
        done.filesize = done.downloaded = 30000000;
        done.saveDatas();
        // These keys let the screen match the saved download to this url and version.
        AppCache.putString("url_for_upgrade", url);
        AppCache.putString("new_version", "60001010");

        UpgradeActivity again = Robolectric.buildActivity(UpgradeActivity.class, screen.getIntent()).setup().get();
        assertEquals("100%", text(again, R.id.txtProgress));
        assertEquals(screen.getString(R.string.setup), text(again, R.id.btnStartOrPause));
        done.savefile.delete();
    }

    @Test
    public void aFailedDownloadCanBeStartedAgain() throws Exception {
        upgrade.put("file", "hotel_missing.apk");
        UpgradeActivity screen = upgradeScreenAtStart();
        screen.findViewById(R.id.btn_download).performClick();
        Button action = screen.findViewById(R.id.btnStartOrPause);
        // Right after the tap the button offers pause, because the download is running.
        assertEquals(screen.getString(R.string.download_pause), action.getText().toString());

        // The missing file fails the download, and the button goes back to start.
        waitFor(() -> screen.getString(R.string.download_start).equals(action.getText().toString()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnCancleDownload).getVisibility());
        // Nothing was downloaded, so progress stays at 0%.
        assertEquals("0%", text(screen, R.id.txtProgress));

        // Started again, it asks the server again.
        action.performClick();
        assertEquals(screen.getString(R.string.download_pause), action.getText().toString());
        waitFor(() -> screen.getString(R.string.download_start).equals(action.getText().toString()));
    }
}

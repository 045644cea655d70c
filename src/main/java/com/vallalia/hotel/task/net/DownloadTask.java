package com.vallalia.hotel.task.net;

import android.os.AsyncTask;

import com.vallalia.hotel.log.ElapsedClock;

import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

/**
 * Downloads a DownloadData's file in the background, going on from where an earlier download of
 * it stopped. The listener hears of each new percentage from the background thread, and of a
 * failure on the main thread. setStop(true) stops it; the progress is kept.
 */
public class DownloadTask extends AsyncTask<Void, Void, Boolean> {

    public interface DownloadProgressChangeListener {
        void onProgressChange(DownloadData downloadData);

        void onDownloadFailure();
    }

    private final DownloadData data;
    private final DownloadProgressChangeListener listener;
    private volatile boolean stop;

    public DownloadTask(DownloadData data, DownloadProgressChangeListener listener) {
        this.data = data;
        this.listener = listener;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public DownloadData getDownloadData() {
        return data;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        HttpClient client = NetworkManager.getHttpClient(null, -1);
        try {
            HttpGet get = new HttpGet(data.url);
            // Resume only when the file holds exactly the recorded bytes; otherwise appending
            // would leave a gap or repeat bytes.
            boolean resume = data.downloaded > 0 && data.savefile.length() == data.downloaded;
            if (resume) {
                get.addHeader("Range", "bytes=" + data.downloaded + "-");
            }
            HttpResponse response = client.execute(get);
            int status = response.getStatusLine().getStatusCode();
            HttpEntity entity = response.getEntity();
            if (status != HttpStatus.SC_OK && status != HttpStatus.SC_PARTIAL_CONTENT || entity == null) {
                return false;
            }
            // A server that ignores Range answers 200 with the whole file; then the count restarts
            // and the file is overwritten, since append is false below.
            resume = resume && status == HttpStatus.SC_PARTIAL_CONTENT;
            if (!resume) {
                data.downloaded = 0;
            }
            // On 206 the length is only the remainder: 1000 already plus 4000 sent gives 5000. An
            // unknown length (-1) on a fresh start leaves filesize at -1, and no progress is
            // reported.
            data.filesize = data.downloaded + (int) entity.getContentLength();
            data.filepath = data.savefile.getAbsolutePath();
            InputStream in = entity.getContent();
            FileOutputStream out = new FileOutputStream(data.savefile, resume);
            try {
                byte[] buffer = new byte[8192];
                int percent = -1;
                int n;
                // stop is checked before each read, so it takes effect after at most one more
                // buffer.
                while (!stop && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    data.downloaded += n;
                    // 100L keeps the product from overflowing an int past about 21 MB. Progress is
                    // saved and reported only when the percentage changes, at most 101 times.
                    if (data.filesize > 0 && data.downloaded * 100L / data.filesize != percent) {
                        percent = (int) (data.downloaded * 100L / data.filesize);
                        data.saveDatas();
                        listener.onProgressChange(data);
                    }
                }
            } finally {
                out.close();
                in.close();
                // Runs also when stopped or failed, so the next DownloadData resumes from here.
                data.saveDatas();
            }
            return true;
        } catch (Exception e) {
            ElapsedClock.noop4();
            return false;
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    @Override
    protected void onPostExecute(Boolean done) {
        // A stopped download ends without a failure report.
        if (!done && !stop) {
            listener.onDownloadFailure();
        }
    }
}

/*
 * Streams a file as an OkHttp request body and reports upload percent to a listener on the main
 * thread. writeTo copies the file in 2048-byte chunks and, for each chunk, posts a ProgressUpdate
 * to a main-looper Handler; ProgressUpdate turns its byte snapshot into a whole percent.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class ProgressRequestBody extends RequestBody {

    private ProgressListener listener;
    private File file;

    public ProgressRequestBody(File file, ProgressRequestBody.ProgressListener listener) {
        this.file = file;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("image/*");
    }

    @Override
    public long contentLength() throws IOException {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long fileLength = file.length();

        byte[] buffer = new byte[2048];

        FileInputStream in = new FileInputStream(file);

        try {
            int read;

            // Binding the Handler to the main Looper makes onProgress run on the UI thread while
            // writeTo runs on the network thread, so updates arrive asynchronously.
            Handler handler = new Handler(Looper.getMainLooper()) { };

            long uploaded = 0;

            while ((read = in.read(buffer)) != -1) {
                // update progress on UI thread
                handler.post(new ProgressUpdate(uploaded, fileLength));

                uploaded += read;
                sink.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
    }

    private class ProgressUpdate implements Runnable {

        private long bytesWritten;
        private long totalBytes;

        ProgressUpdate(long bytesWritten, long totalBytes) {
            this.bytesWritten = bytesWritten;
            this.totalBytes = totalBytes;
        }

        @Override
        public void run() {
            // Multiplies before dividing in long arithmetic: for a 5000-byte file the posted
            // counts 0, 2048 and 4096 give 0, 204800 / 5000 = 40 and 81.
            listener.onProgress((int)(100 * bytesWritten / totalBytes));
        }
    }

    public interface ProgressListener {
        void onProgress(int progress);
    }
}

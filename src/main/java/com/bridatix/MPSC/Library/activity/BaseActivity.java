/*
 * Base for the app's screens, giving them a view-wrapping context, a toolbar with a back button,
 * and the download of a book's database file. downloadDb checks connectivity, opens a
 * non-cancelable progress dialog, keeps the book, button and seek bar in fields and starts the
 * fetch. The callback streams the body into the app's databases directory on an AsyncTask worker,
 * posting progress to the dialog's bar on the UI thread. After a full write the button hides, the
 * book is marked downloaded, the seek bar appears and the dialog closes half a second later. Any
 * failure closes the dialog with a failure toast. A second downloadDb call before the first
 * finishes overwrites the shared fields.
 */
package com.bridatix.MPSC.Library.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButton;
import com.bridatix.MPSC.Library.R;
import com.bridatix.MPSC.Library.db.DatabaseHelper;
import com.bridatix.MPSC.Library.dto.BookListsDto;
import com.bridatix.MPSC.Library.retrofitRestApi.RetrofitRestApiProvider;
import com.bridatix.MPSC.Library.utils.Constants;
import com.bridatix.MPSC.Library.utils.EasyPadhaiUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseActivity extends AppCompatActivity {

    /**
     * Joined between the app data directory and the book's file name in getDatabasePath.
     */
    private static final String DB_PATH_SUFFIX = "/databases/";
    private String TAG = BaseActivity.class.getSimpleName();
    public Toolbar baseToolbar;
    private AlertDialog.Builder bookDialogBuilder;
    private AlertDialog bookDialog;
    private ProgressBar bookDownloadProgressBar;
    /**
     * Running byte count for the current download, reset to 0 at the start of each write.
     */
    private long bookSizeDownloaded;
    private MaterialButton mBtBookDownload;
    private BookListsDto.BookDetails.BookDetailsResult bookDetails;
    private AppCompatSeekBar bookSeekbar;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump makes every subclass inflate its views through
        // that library's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void downloadDb(BookListsDto.BookDetails.BookDetailsResult bookDetails,
                           String bookUrl, MaterialButton mBtBookDownload,
                           AppCompatSeekBar bookSeekbar) {

        // With no connection nothing is stored or requested; only a toast is shown.
        if (EasyPadhaiUtils.checkInternetConnection(this)) {

            // The dialog exists before the request starts, so every callback path has a bookDialog
            // to dismiss.
            showBookDownloadProgress();

            this.bookDetails = bookDetails;
            this.mBtBookDownload = mBtBookDownload;
            this.bookSeekbar = bookSeekbar;

            // A new provider is built on each call against the database base URL, and bookUrl is
            // passed to fetchDb on its own.
            RetrofitRestApiProvider retrofitRestApiProvider = new RetrofitRestApiProvider(this,
                    Constants.BASE_DB_API);
            retrofitRestApiProvider.fetchDb(bookUrl, fetchDbCallback);

        } else {
            Toast.makeText(this, getString(R.string.no_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The layout must contain the toolbar, tvActionBarTitle and ivBack views, so this has to be
     * called after setContentView.
     */
    public void setupToolBar(String title) {

        baseToolbar = findViewById(R.id.toolbar);
        TextView tvActionBarTitle = findViewById(R.id.tvActionBarTitle);

        setSupportActionBar(baseToolbar);
        tvActionBarTitle.setText(title);

        setupBackClick();
    }

    private void setupBackClick() {

        ImageView imgBack = findViewById(R.id.ivBack);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showBookDownloadProgress() {

        View dialogView = LayoutInflater.from(this)
                .inflate(R.layout.book_downloading_progress, null);

        bookDownloadProgressBar = dialogView.findViewById(R.id.bookDownloadProgressBar);

        bookDialogBuilder = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.downloading_book_dialog_title))
                .setCancelable(false)
                .setView(dialogView);

        bookDialogBuilder.create();

        // show() returns the displayed dialog, which is kept so the hide methods can dismiss it;
        // because it is not cancelable, only those methods close it.
        bookDialog = bookDialogBuilder.show();
    }

    private void hideBookProgress() {

        bookDialog.dismiss();
        Toast.makeText(this, R.string.book_downloaded_msg, Toast.LENGTH_SHORT).show();
    }

    private void hideBookProgressOnFailure() {

        bookDialog.dismiss();
        Toast.makeText(this, R.string.book_download_failed_msg, Toast.LENGTH_SHORT).show();
    }

    Callback fetchDbCallback = new Callback<ResponseBody>() {

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            try {

                // A non-2xx status goes straight to the failure path without touching the disk.
                if (response.isSuccessful()) {

                    Log.d(TAG, "server contacted and has file");

                    // The book is marked downloaded only once the whole file is written.
                    new writeResponseBodyToDisk() {
                        @Override
                        protected void onPostExecute(Boolean written) {

                            if (!written) {
                                // A partial file is not kept.
                                new File(getDatabasePath()).delete();
                                hideBookProgressOnFailure();
                                return;
                            }

                            Log.d(TAG, "db name ========================" + bookDetails.getDatabaseFileName());
                            mBtBookDownload.setVisibility(View.GONE);
                            // Status "1" is recorded for the book id only after onPostExecute
                            // receives true.
                            DatabaseHelper databaseHelper = new DatabaseHelper(BaseActivity.this);
                            databaseHelper.markBookAsDownloadStatus(bookDetails.getBookId(), "1");

                            // Handler() binds to the main looper here because onPostExecute runs
                            // on the main thread, so the dialog closes 500 ms later while the
                            // button and seek bar change at once.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() { hideBookProgress(); }
                            }, 500);

                            bookSeekbar.setVisibility(View.VISIBLE);
                        }
                    }.execute(response.body());
                } else {
                    Log.d(TAG, "server contact failed");
                    hideBookProgressOnFailure();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call call, Throwable t) {
            t.printStackTrace();
            hideBookProgressOnFailure();
        }
    };

    /**
     * Reads bookDetails, so it depends on downloadDb having set that field; the same path is used
     * to write the file and to delete a partial one.
     */
    private String getDatabasePath() {
        return getApplicationInfo().dataDir + DB_PATH_SUFFIX + bookDetails.getDatabaseFileName();
    }

    /**
     * doInBackground runs off the main thread, and its Boolean reaches the anonymous subclass's
     * onPostExecute on the main thread.
     */
    private class writeResponseBodyToDisk extends AsyncTask<ResponseBody, Void, Boolean> {

        /** True only when the whole body was written and the file closed. */
        @Override
        protected Boolean doInBackground(ResponseBody... responseBody) {

            try {

                InputStream inputStream = null;
                OutputStream outputStream = null;

                try {

                    // The body is copied in chunks of up to 4096 bytes.
                    byte[] fileReader = new byte[4096];

                    // contentLength() returns -1 when the server sends no length; that value makes
                    // the bar indeterminate and keeps the computed progress at 0.
                    long fileSize = responseBody[0].contentLength();
                    bookSizeDownloaded = 0;

                    inputStream = responseBody[0].byteStream();
                    outputStream = new FileOutputStream(getDatabasePath());

                    // This runs on the worker thread, so progress bar changes are posted to the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bookDownloadProgressBar.setMax(100);
                            // Without a content length the share done is unknown.
                            bookDownloadProgressBar.setIndeterminate(fileSize < 0);
                        }
                    });

                    while (true) {

                        int read = inputStream.read(fileReader);

                        if (read == -1) {
                            break;
                        }

                        outputStream.write(fileReader, 0, read);

                        bookSizeDownloaded += read;
                        // For example, 1,024,000 of 2,048,000 bytes gives round(0.5 * 100) = 50,
                        // and when the size is unknown the result stays 0.
                        int progressStatus = fileSize > 0 ? Math.round(((float) bookSizeDownloaded / (float) fileSize) * 100) : 0;

                        Log.d(TAG, "file progressStatus: " + progressStatus);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bookDownloadProgressBar.setProgress(progressStatus);
                            }
                        });

                        Log.d(TAG, "file download: " + (bookSizeDownloaded) + " of " + fileSize);
                    }

                    // All buffered bytes are flushed before the finally block closes the stream.
                    outputStream.flush();
                } catch (IOException e) {
                    // An IOException while reading or writing returns false, and the finally block
                    // still closes both streams before the method exits.
                    return false;
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }

                    if (outputStream != null) {
                        outputStream.close();
                    }
                }
            } catch (IOException e) {
                // This outer catch handles an IOException thrown by close() in the finally block,
                // so a failed close also reports false.
                return false;
            }

            // Reached only when the loop hit end of stream and both streams closed without error.
            return true;
        }
    }
}

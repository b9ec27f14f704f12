/*
 * Background task that unzips a bundled database asset into the splash screen's data directory as
 * database.db and advances the splash progress dialog as it copies. It records success or failure
 * both in the DBextract preference and in a splash-screen field. On completion it dismisses the
 * dialog, sets a one-second splash delay and starts the delayed launch of the main screen.
 */
package su.am.am.sostavfoodnew;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipInputStream;

@SuppressWarnings("ALL")
class DatabaseExtractTask extends AsyncTask<String, Integer, Boolean> {
    final SplashScreen screen;
    DatabaseExtractTask(SplashScreen screen) {
        this.screen = screen;
    }

    protected Boolean extractDatabase(String... params) {
        int count;
        try {

            InputStream inputStream = screen.getAssets().open("database.zip.jet");
            OutputStream outputStream = new FileOutputStream(new File(screen.dataDir, "database.db"));
            int progress = 0;
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
            ZipInputStream zipInputStream = new ZipInputStream(bufferedInputStream);
            // Every archive entry is appended to the same output file, so several entries would be
            // concatenated into one database.db.
            while (zipInputStream.getNextEntry() != null) {
                byte[] bfr = new byte[4096];
                // read returns -1 at the end of each entry; progress counts reads, not bytes, so a
                // 1 MB entry read in full 4096-byte chunks gives 256 steps.
                while ((count = zipInputStream.read(bfr)) > -1) {
                    outputStream.write(bfr, 0, count);
                    screen.progressDialog.setProgress(progress);
                    progress++;
                }
                zipInputStream.closeEntry();
            }
            outputStream.flush();
            outputStream.close();
            zipInputStream.close();
            bufferedInputStream.close();
            inputStream.close();
            // commit writes synchronously, so the flag is stored before onPostExecute runs.
            screen.getSharedPreferences("DBextract", Context.MODE_PRIVATE).edit().putBoolean("DBcopy", true).commit();
            screen.databaseExistedAtStart=true;

        } catch (IOException e) {
            screen.getSharedPreferences("DBextract", Context.MODE_PRIVATE).edit().putBoolean("DBcopy", false).commit();
            screen.databaseExistedAtStart=false;
        }
        // The result is always null; the outcome is carried only by the preference flag and
        // databaseExistedAtStart.
        return null;
    }
    protected void finishExtraction(Boolean result) {
        super.onPostExecute(result);
        screen.progressDialog.dismiss();
        // The delay is set before startMainDelayed is called.
        screen.splashDelay=1000;
        screen.startMainDelayed();
    }
    protected void reportProgress(Integer... values) {
        super.onProgressUpdate(values);
    }
    @Override
    protected Boolean doInBackground(String... params) {
        return extractDatabase(params);
    }
    @Override
    protected void onPostExecute(Boolean result) {
        finishExtraction(result);
        }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        }
    @Override
    protected void onProgressUpdate(Integer... values) {
        reportProgress(values);
    }
}

/*
 * Shows a splash screen, loads all article records, then opens MainActivity. On a first run,
 * judged by the "first_install" preference, a background thread copies the bundled database out of
 * assets. That thread then loads every article, normalises body and title text, saves each row and
 * hands the list to NormalizedItems, and only then sets the preference. Later starts load on the
 * main thread and wait 5000 ms. Both paths end by messaging handler, which starts MainActivity and
 * finishes, and onPause clears anything still pending on it.
 */
package com.welmezo.welmezo.welmezo.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.crashlytics.android.Crashlytics;
import com.welmezo.welmezo.welmezo.R;
import com.welmezo.welmezo.welmezo.data.model.ArticleSearchDataBase;
import com.welmezo.welmezo.welmezo.data.orm.BookSearchRepository;
import com.welmezo.welmezo.welmezo.utils.ArabicNormalizer;
import com.welmezo.welmezo.welmezo.utils.NormalizedItems;
import com.welmezo.welmezo.welmezo.utils.Utils;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SplashScreen extends Activity {
    /**
     * Created in onCreate; any message it receives opens MainActivity and closes this screen.
     */
    Handler handler;
    /**
     * Static, so the first-run thread and later instances share it; it holds whatever the last
     * load returned.
     */
    public static List<ArticleSearchDataBase> articleDataBases;
    private static final Pattern TAG_REGEX = Pattern.compile("<span class=\"tip\">(.+?)</span>");
    /**
     * The first-run thread. While it runs, a resume or a new splash screen starts no second one.
     */
    private static Thread firstRun;


    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_splash_screen);
        handler = new Handler(){
            public void handleMessage(Message message) {

                Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        };


    }







    /**
     * Runs on the calling thread, because the runnable is invoked directly rather than started.
     * The asset is copied only when the databases directory does not exist yet, so an existing
     * directory, even one without the file, means no copy.
     */
    public void booksDataBaseMigration(){
        Runnable first_runnable = new Runnable() {
            @Override
            public void run() {
                String DatabaseFile;

                File f, outputFile;
                InputStream in;
                OutputStream out;

                try {
                    // File Path
                    String destPath = SplashScreen.this.getApplicationInfo().dataDir + "/databases";

                    f = new File(destPath);
                    if (!f.exists()) {
                        f.mkdirs();
                        outputFile = new File(destPath, "FEKHDB.db");
                        outputFile.createNewFile();
                        DatabaseFile = "FEKHDB.db";
                        in = SplashScreen.this.getAssets().open(DatabaseFile);
                        out = new FileOutputStream(outputFile);

                        // Transfer bytes from in to out
                        byte[] buffer = new byte[1024];
                        int length;
                        // Copies in chunks of at most 1024 bytes; a 2500-byte asset would
                        // typically take reads of 1024, 1024 and 452 bytes, and the loop ends when
                        // read returns -1.
                        while ((length = in.read(buffer)) > 0) {
                            out.write(buffer, 0, length);
                        }
                        in.close();
                        out.close();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        first_runnable.run();
    }

    /**
     * Needs articleDataBases loaded first. Each article gets two normalised forms of its body and
     * one of its title, with empty strings used for null or empty text, and is saved back one at a
     * time. After all are saved, the whole list goes to NormalizedItems. An SQLException from any
     * update stops the loop, so earlier rows stay updated and the list is not published.
     */
    private void normaliseAllDataBaseItems() throws SQLException {

        for(int i = 0 ; i<articleDataBases.size(); i++){
            if (articleDataBases.get(i).getBODY()!=null && !articleDataBases.get(i).getBODY().isEmpty()) {
                ArabicNormalizer normalizer = new ArabicNormalizer(articleDataBases.get(i).getBODY());
                ArabicNormalizer normalizerWithoutRemove = new ArabicNormalizer(articleDataBases.get(i).getBODY());
                articleDataBases.get(i).setNormalizedBody(normalizer.normalize());
                articleDataBases.get(i).setNormalizedBodyWithoutAl(normalizerWithoutRemove.normalizeWithoutRemove());
            }else{
                articleDataBases.get(i).setNormalizedBody("");
                articleDataBases.get(i).setNormalizedBodyWithoutAl("");
            }

          if (articleDataBases.get(i).getTITLE()!=null && !articleDataBases.get(i).getTITLE().isEmpty())
          {
              ArabicNormalizer normalizer = new ArabicNormalizer(articleDataBases.get(i).getTITLE());
              articleDataBases.get(i).setNomalizedTitle(normalizer.normalize());
          }else{
              articleDataBases.get(i).setNomalizedTitle("");
          }

            BookSearchRepository.getInstance(this).update(articleDataBases.get(i));
        }
        NormalizedItems.getInstance(this).setArticleDataBases(articleDataBases);

    }

    private static List<String> getTagValues(final String str) {
        final List<String> tagValues = new ArrayList<String>();
        final Matcher matcher = TAG_REGEX.matcher(str);
        while (matcher.find()) {
            tagValues.add(matcher.group(1));
        }
        return tagValues;
    }

    @Override
    protected void onResume() {
        super.onResume();


        // The preference stays false until a first run completes, so this branch also covers a
        // start after a failed first run.
        if(!Utils.getBooleanPref("first_install",this)){
            if (firstRun != null && firstRun.isAlive())
                return;
            firstRun = new Thread(new Runnable() {
                public void run() {
                    booksDataBaseMigration();
                    try {
                        articleDataBases = BookSearchRepository.getInstance(SplashScreen.this).getAll();
                        normaliseAllDataBaseItems();
                        // Set only when the query and normalisation went through, so that a
                        // failed first run is done again on the next start.
                        Utils.putBooleanPref("first_install",true,SplashScreen.this);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // Sent whether or not the load succeeded, so MainActivity opens even after a
                    // failed first run.
                    handler.sendEmptyMessage(0);
                }
            });
            firstRun.start();
        }else{
            try {
                articleDataBases = BookSearchRepository.getInstance(this).getAll();
                NormalizedItems.getInstance(this).setArticleDataBases(articleDataBases);

            } catch (SQLException e) {
                e.printStackTrace();
            }
            // Later runs load on the main thread above, then wait a fixed 5000 ms before opening
            // MainActivity. The wait is posted to handler, so that onPause cancels it.
            Handler handler_countdown = handler;
            handler_countdown.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }, 5000);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing null removes every pending callback and message on this handler, including the
        // delayed 5000 ms runnable, so MainActivity is not opened from a paused splash screen.
        handler.removeCallbacksAndMessages(null);
    }




}

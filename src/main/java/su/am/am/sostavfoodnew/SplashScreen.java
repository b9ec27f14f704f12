/*
 * Shows a title screen, then either starts the main screen after a delay or installs the article
 * database first. On create it reads the stored database directory and discards an existing file
 * whose SQLite version is non-zero. When no file remains, it picks external or internal storage
 * with more than requiredMb free and records that directory under "patchDB" for
 * ArticleDatabaseHelper. Extraction runs in DatabaseExtractTask behind a progress dialog. Without
 * enough space, a blocking dialog is shown instead and nothing is started.
 */
package su.am.am.sostavfoodnew;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.view.Gravity;

import java.io.File;

public class SplashScreen extends Activity {
	/**
	 * Delay in milliseconds before OpenMainRunnable runs.
	 */
	int splashDelay = 3000;
	ProgressDialog progressDialog;
	SharedPreferences prefs;
	String orientation;
	public final String orientationKey = "item_display_orientation";
	File dataDir;
	/**
	 * Free megabytes a directory must exceed to be chosen; set to 90 only when an install is
	 * needed.
	 */
	int requiredMb;
	/**
	 * Set false when neither storage has room, which stops both the extraction and the delayed
	 * start in onCreate.
	 */
	boolean storageOk = true;
	File databaseFile ;
	/**
	 * Whether a usable database file is known at the stored path.
	 */
	boolean databaseExists = false;
	/**
	 * Copy of databaseExists taken in onCreate and checked in onDestroy.
	 */
	boolean databaseExistedAtStart = false;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// If no usable file existed when this screen was created, any file found at the path is
		// deleted when the activity is destroyed.
		if(!databaseExistedAtStart) {
			if (databaseFile.isFile()) {
				databaseFile.delete();				
			}
		}
	}	
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Shows the progress dialog again after onStop dismissed it, while no database file is
		// known to exist and an install was started.
		if(!databaseExists && storageOk) progressDialog.show();		
	}	
	
	@Override
    protected void onStop(){
       super.onStop();       
       // Hidden whenever the screen stops; onRestart decides whether to show it again.
       progressDialog.dismiss();       
    }          
	
	public void chooseStorage() {
		StatFs fstat = new StatFs(Environment.getDataDirectory().getPath());
		long blockSize = fstat.getBlockSize();
		long available = fstat.getAvailableBlocks();
		// Example: 4096-byte blocks with 25600 available give 4096*25600/1024/1024 = 100 MB, which
		// exceeds 90, so internal storage is used.
		long mb_available = blockSize*available/1024/1024;
		if(mb_available > requiredMb) {
			dataDir = getFilesDir();
			SharedPreferences sharedPref = getSharedPreferences("patchDB", 0);
			sharedPref.edit().clear();
			// ArticleDatabaseHelper appends "/database.db" to the directory string saved here.
			sharedPref.edit().putString("patchDB",dataDir.toString()).commit();
		} else {
			showNoSpaceDialog();
			storageOk = false;
		}
	}

	public void startMainDelayed() {		
		// new Handler() binds to the calling thread's looper, so this must run on a thread that
		// has one, such as the UI thread.
		new Handler().postDelayed(new OpenMainRunnable(this), splashDelay);
	}
	
	/**
	 * Builds a dialog that back and outside touches cannot dismiss, so the OK button with
	 * ExitDialogListener is its only way out. The message quotes requiredMb.
	 */
	public void showNoSpaceDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle("Внимание!")
    	.setMessage("Не хватает места для базы данных, освободите до " + String.valueOf(requiredMb) + " мб, и запустите приложение снова.")
    	.setIcon(R.drawable.ic_launcher)
    	.setCancelable(false)
    	.setNegativeButton("ОК", new ExitDialogListener(this));
    	AlertDialog alert = builder.create(); alert.show();
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()); 
        orientation = prefs.getString(orientationKey, "SCREEN_ORIENTATION_PORTRAIT");
        
        SettingsToPrefs.applyOrientation(this, orientation);
        
		setContentView(R.layout.activity_splash);
		// Follows the same path rule as ArticleDatabaseHelper: the stored directory plus
		// "/database.db".
		String databaseDir = this.getSharedPreferences("patchDB", 0).getString("patchDB", "");
		String databasePath = databaseDir + "/" + "database.db";
		databaseFile = new File(databasePath);
		databaseExists = databaseFile.isFile();
		databaseExistedAtStart = databaseExists;
		if(databaseExists) {
			// A database file with a non-zero version is outdated and gets reinstalled
			ArticleDatabaseHelper dbTest = new ArticleDatabaseHelper(getApplicationContext());
			// The second getReadableDatabase call returns the cached connection, which is closed
			// before the helper itself is closed.
			int dbVersion = dbTest.getReadableDatabase().getVersion();
			dbTest.getReadableDatabase().close();
			dbTest.close();
			if(dbVersion != 0) {
				databaseFile.delete();	
				databaseExists = databaseFile.isFile();
				databaseExistedAtStart = databaseExists;
			}
		}		
		if(!databaseExists) {
			requiredMb = 90;
			// External storage is used only when it is mounted read-write; otherwise internal
			// storage is tried.
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) || 
	    		Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
				chooseStorage();
			} else {
				StatFs fstat = new StatFs(Environment.getExternalStorageDirectory().getPath());
				long blockSize = fstat.getBlockSize();
				long available = fstat.getAvailableBlocks();		
				long mb_available = blockSize*available/1024/1024;
				if(mb_available > requiredMb) {
					dataDir = getExternalFilesDir(null);
					SharedPreferences sharedPref = getSharedPreferences("patchDB", 0);
					sharedPref.edit().clear();
					sharedPref.edit().putString("patchDB",dataDir.toString()).commit();
				} else {
					// If external storage lacks room, internal storage is tried, and chooseStorage
					// shows the no-space dialog if that fails too.
					chooseStorage();
				}
	    	}
		}		
		
		final AutoResizeTextView fitText = (AutoResizeTextView) findViewById(R.id.autoResizeTextView1);
		fitText.setTextColor(0xFFA54200);
		fitText.setTextSize(250);
		fitText.setShadowLayer(5, 0, 0, Color.WHITE);
		Typeface custom_font = Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/CyrillicChancellor.ttf");
		fitText.setTypeface(custom_font);
		fitText.setText("СОСТАВ ПРОДУКТОВ");
		
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Подождите пожалуйста,\n" +
    	"идет установка базы данных");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        // Hides the numeric progress counter on API 11 and later, where setProgressNumberFormat
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { progressDialog.setProgressNumberFormat(null); }
        
        progressDialog.setMax(4010);        
		progressDialog.getWindow().setGravity( Gravity.BOTTOM);
        
		// Three outcomes: without storage nothing more happens; a missing database starts
		// extraction with the progress dialog; otherwise the main screen opens after splashDelay.
		if(storageOk) {
			if(!databaseExists) {
				progressDialog.show();
				DatabaseExtractTask databaseExtractTask = new DatabaseExtractTask(SplashScreen.this);
				databaseExtractTask.execute("");
			} else {
				startMainDelayed();
			}
		}
	}
}

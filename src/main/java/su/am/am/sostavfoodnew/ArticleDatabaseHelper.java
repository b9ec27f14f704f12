/*
 * Reads a prebuilt SQLite file of food articles and a chapter table, and turns rows into
 * ArticleItem lists or display strings. The file's directory comes from the "patchDB" preferences
 * entry, which the splash screen writes after it chooses storage. The helper never creates tables
 * or upgrades the schema. Every query method gets its connection from the overridden
 * getReadableDatabase, which opens the file read-only and caches it. Each method then closes that
 * connection, so the next query opens the file again.
 */
package su.am.am.sostavfoodnew;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class ArticleDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Built once in the constructor, so a later change to the stored directory is seen only by new
	 * helper instances.
	 */
	private String databasePath;
	/**
	 * Cached read-only connection, handed out again while it is still open.
	 */
	private SQLiteDatabase database = null;
 
	public ArticleDatabaseHelper(Context context) {
		super(context, "database.db", null, 1);
		SharedPreferences sharedPref = context.getSharedPreferences("patchDB", Context.MODE_PRIVATE);
		String databaseDir = sharedPref.getString("patchDB", "");
		this.databasePath = databaseDir + "/" + "database.db";
	}

	/**
	 * No tables are created here; every query expects the articles and oglavlenie tables to
	 * already exist in the file.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Opens the file at databasePath directly instead of calling the superclass, so onCreate and
	 * onUpgrade are never run from this path.
	 */
	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		// if the instance-level database variable is set and is still open, reuse it.
		if(database != null && database.isOpen())
		{
			return database;
		}
		else
		{
			// Otherwise open the database file at the stored path
			SQLiteDatabase newDb = null;
			// After a successful open, database equals newDb and nothing is closed. Only when
			// onOpen throws is newDb still unassigned, and it is then closed before the exception
			// propagates.
			try
			{
				newDb = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY);
				onOpen(newDb);
				database = newDb;
				return database;
			}
			finally {
				if(newDb != null && newDb != database) newDb.close();
				
			}
		}		
	}
	
	/**
	 * Precondition: a row with this id exists. On an empty cursor moveToFirst returns false and
	 * reading the column throws.
	 */
	public String getDescription(int id) {
		SQLiteDatabase db_temp = this.getReadableDatabase();
		// The id is inserted as quoted text and compared with MATCH, the same operator used for
		// the sostav and category columns.
		Cursor cursor = db_temp.rawQuery("SELECT description FROM articles WHERE _id MATCH '" + id + "'", null);
		cursor.moveToFirst();
		String desc = cursor.getString(cursor.getColumnIndex("description"));		
        cursor.close();
        db_temp.close();
		return desc;        
	}
	
	/**
	 * query is a full-text query such as "milk* fat*" and is passed as a bound parameter.
	 * Rows are sorted by title.
	 */
	public ArrayList<ArticleItem> searchArticles(String query) {

		ArrayList<ArticleItem> items = new ArrayList<ArticleItem>();
		SQLiteDatabase db_temp = this.getReadableDatabase();
		Cursor cursor = db_temp.rawQuery("SELECT _id,title,kkal,protein,fat,uglevod FROM articles WHERE sostav MATCH ? ORDER BY title ASC", new String[] { query });
        cursor.moveToFirst();
        // With no matches, moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        while (!cursor.isAfterLast()) {

        	// Example: title "Milk" with kkal 60, protein 3, fat 3.2 and uglevod 4.7 gives the
        	// item text "Milk\n[K: 60]  [Б: 3]  [Ж: 3.2]  [У: 4.7]".
        	String kkal = "[K: " + cursor.getString(cursor.getColumnIndex("kkal")) + "]  ";
            String prot = "[Б: " + cursor.getString(cursor.getColumnIndex("protein")) + "]  ";
            String fat = "[Ж: " + cursor.getString(cursor.getColumnIndex("fat")) + "]  ";
            String ugl = "[У: " + cursor.getString(cursor.getColumnIndex("uglevod")) + "]";
            
            ArticleItem item = new ArticleItem(cursor.getInt(cursor.getColumnIndex("_id")),
        			cursor.getString(cursor.getColumnIndex("title")) + "\n" + kkal + prot + fat + ugl
        			);
            
            items.add(item);
            cursor.moveToNext();            
        }
        cursor.close();
        db_temp.close();
        return items;
	}
	
	/**
	 * Lists rows of oglavlenie whose idglav equals parentId, as (_id, zagolovki) items.
	 */
	public ArrayList<ArticleItem> getChapters (int parentId) {
		ArrayList<ArticleItem> items = new ArrayList<ArticleItem>();
		SQLiteDatabase db_temp = this.getReadableDatabase();
		// parentId is an int, so no quoting is needed.
		Cursor cursor = db_temp.rawQuery("SELECT * FROM oglavlenie WHERE idglav="+parentId, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            items.add(new ArticleItem(
            		cursor.getInt(cursor.getColumnIndex("_id")),
        			cursor.getString(cursor.getColumnIndex("zagolovki"))
        			));
            cursor.moveToNext();
        }
        cursor.close();
        db_temp.close();
        return items;
	}

	/**
	 * Lists _id and title of the articles whose category matches, sorted by title, with the
	 * category inserted as quoted text; returns an empty list when none match.
	 */
	public ArrayList<ArticleItem> getArticlesByCategory(int category) {

		ArrayList<ArticleItem> items = new ArrayList<ArticleItem>();
		SQLiteDatabase db_temp = this.getReadableDatabase();
		Cursor cursor = db_temp.rawQuery("SELECT _id,title FROM articles WHERE category MATCH '" + category + "' ORDER BY title ASC", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            items.add(new ArticleItem(
            		cursor.getInt(cursor.getColumnIndex("_id")),
        			cursor.getString(cursor.getColumnIndex("title"))
        			));
            cursor.moveToNext();
        }
        cursor.close();
        db_temp.close();
        return items;
	}
	
	/**
	 * Builds the same title-plus-nutrients text as a search row, but for one article; it has the
	 * same existing-row precondition as getDescription.
	 */
	public String getArticleDetails(int id) {
		SQLiteDatabase db_temp = this.getReadableDatabase();
		Cursor cursor = db_temp.rawQuery("SELECT title,kkal,protein,fat,uglevod FROM articles WHERE _id MATCH '" + id + "'", null);
        cursor.moveToFirst();
        String kkal = "[K: " + cursor.getString(cursor.getColumnIndex("kkal")) + "]  ";
        String prot = "[Б: " + cursor.getString(cursor.getColumnIndex("protein")) + "]  ";
        String fat = "[Ж: " + cursor.getString(cursor.getColumnIndex("fat")) + "]  ";
        String ugl = "[У: " + cursor.getString(cursor.getColumnIndex("uglevod")) + "]";        
        String result = cursor.getString(cursor.getColumnIndex("title")) + "\n" + kkal + prot + fat + ugl;
        cursor.close();
        db_temp.close();		
		return result;
	}
	
}

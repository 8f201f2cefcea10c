/*
 * Copies a prebuilt SQLite file from the app's assets into its databases folder on first run, then
 * reads and writes saved scripts in the scrollText table. There are two access paths. Insert,
 * lookup, delete and update use handles managed by the helper, while getAllData and Querydata use
 * a separate handle opened by openDatabase. The constructor must run first because it sets the
 * shared DATABASE_PATH. createDatabase then has to run before openDatabase, and closeDataBase
 * closes both handles.
 */
package com.valnetor.teleprompter.databaseHandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.valnetor.teleprompter.SaveModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DBhelper extends SQLiteOpenHelper {

    // The Android's default system path of your application database.
    public static String DATABASE_PATH = "";
    public static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_NAME = "scrolltextdatabase.db";
    /**
     * Every query builds its SQL from this name.
     */
    public static String TABLE_NAME = "scrollText";
    private SQLiteDatabase myDataBase;
    private final Context myContext;

    public DBhelper(final Context context) {
        super(context, DATABASE_NAME, null, 3);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // DATABASE_PATH is static, so the helper built most recently decides the path used by
            // the existence check, the copy and openDatabase.
            DATABASE_PATH = context.getApplicationInfo().dataDir + "/databases/";
        } else {
            DATABASE_PATH = Environment.getDataDirectory() + "/data/" + context.getPackageName() + "/databases/";
        }
        this.myContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    public void createDatabase() throws IOException {
        boolean dbExist = checkDataBase();
        if (dbExist) {
            Log.v("DB Exists", "db exists");
        }
        // Only a missing file leads to the copy; an existing one is left alone.
        dbExist = checkDataBase();
        if (!dbExist) {
            // Opening the database through the helper creates the databases folder and an empty
            // file, so the output stream can open the path; close then releases that handle before
            // the file is overwritten.
            this.getReadableDatabase();
            try {
                this.close();
                copyDataBase();
            } catch (IOException e) {
                // Any copy failure becomes an unchecked Error, so the IOException in the signature
                // never comes from this copy.
                throw new Error("Error copying database");
            }
        }
    }

    public void insertData(String scrolltext, String displaytime, String title,
                           int textSize, int textColor, int bgColor, int scrollSpeed, int lineSpacing, int textFont, int mirror) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("scroll_text", scrolltext);
        cv.put("time", displaytime);
        cv.put("title", title);
        cv.put("textSize", textSize);
        cv.put("textColor", textColor);
        cv.put("bgColor", bgColor);
        cv.put("scrollSpeed", scrollSpeed);
        cv.put("lineSpacing", lineSpacing);
        cv.put("textFont", textFont);
        cv.put("mirror", mirror);
        // Column names must match the copied table; the new row id is not handed back to the
        // caller.
        db.insert(TABLE_NAME, null, cv);
    }

    public boolean isExits(String fileName) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The title is a bound argument and must match exactly; one or more matching rows give
        // true.
        Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where title=?", new String[]{fileName});
        int count = cursor.getCount();
        cursor.close();
        if (count > 0) {
            return true;
        } else {
            return false;
        }
    }

    public void deleteRow(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "DELETE FROM " + TABLE_NAME + " WHERE id='" + id + "'";
        db.execSQL(query);
        // Closes the helper's handle; the next getReadableDatabase or getWritableDatabase call
        // opens a new one.
        db.close();
    }

    public int updateData(String id, String scrolltext, String displaytime, String title, int textSize, int textColor,
                           int bgColor, int scrollSpeed, int lineSpacing, int textFont, int mirror) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("scroll_text", scrolltext);
        values.put("time", displaytime);
        values.put("title", title);
        values.put("textSize", textSize);
        values.put("textColor", textColor);
        values.put("bgColor", bgColor);
        values.put("scrollSpeed", scrollSpeed);
        values.put("lineSpacing", lineSpacing);
        values.put("textFont", textFont);
        values.put("mirror", mirror);
        // Returns how many rows had the given id, which is 0 when none matched.
        return db.update(TABLE_NAME, values, "id=?", new String[]{id});
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {
        try {
            String myPath = DATABASE_PATH + DATABASE_NAME;
            // Checks only that the file exists, not that it is a valid database.
            return new File(myPath).exists();
        } catch (SQLiteException e) {
            return false;
        }
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled. This is done by transfering bytestream.
     */
    private void copyDataBase() throws IOException {
        // Path to the just created empty db
        String outFileName = DATABASE_PATH + DATABASE_NAME;
        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);
        //Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open(DATABASE_NAME);

        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop; a 2500-byte file is copied as
        // 1024, 1024 and 452 bytes.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        //Close the streams
        myInput.close();
        // Flushes before closing so that every buffered byte reaches the file.
        myOutput.flush();
        myOutput.close();
        Log.v("DB Exists", "db exists");
    }

    /**
     * Must run before getAllData or Querydata, which use this handle. Without it they throw
     * NullPointerException.
     */
    public void openDatabase() throws SQLException {
        //Open the database
        String myPath = DATABASE_PATH + DATABASE_NAME;
        // Opening fails if the file is absent, so createDatabase must have copied it first.
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    public synchronized void closeDataBase() throws SQLException {
        // The null check lets this run even when openDatabase never did; super.close also shuts
        // the helper's own handle.
        if (myDataBase != null)
            myDataBase.close();
        super.close();
    }

    public ArrayList<SaveModel> getAllData() {
        ArrayList<SaveModel> arrData = new ArrayList<>();
        String query = "SELECT * FROM " + TABLE_NAME;
        Cursor cursor = myDataBase.rawQuery(query, null);
        SaveModel saveModel;

        // Newest rows first
        if (cursor.moveToLast()) {
            do {
                saveModel = new SaveModel();
                // Columns are read by position, so the table's column order must be id,
                // scroll_text, time, title, textSize, textColor, bgColor, scrollSpeed,
                // lineSpacing, textFont, mirror; an empty table gives an empty list.
                saveModel.id = cursor.getInt(0);
                saveModel.saveText = cursor.getString(1);
                saveModel.DisplayTime = cursor.getString(2);
                saveModel.title = cursor.getString(3);
                saveModel.textSize = cursor.getInt(4);
                saveModel.textColor = cursor.getInt(5);
                saveModel.bgColor = cursor.getInt(6);
                saveModel.scrollSpeed = cursor.getInt(7);
                saveModel.lineSpacing = cursor.getInt(8);
                saveModel.textFont = cursor.getInt(9);
                saveModel.mirror = cursor.getInt(10);

                arrData.add(saveModel);

            } while (cursor.moveToPrevious());
        }
        cursor.close();
        return arrData;
    }

    public Cursor Querydata(String query) {
        // Runs the given SQL text as is, with no bound arguments, and the caller must close the
        // returned cursor.
        return myDataBase.rawQuery(query, null);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs a version increase; no schema change happens here.
        if (newVersion > oldVersion){
            Log.v("Database Upgrade", "Database version higher than old.");
        }
    }
}

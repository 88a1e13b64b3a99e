package com.lorrolor.scg.cstalk.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorrolor.scg.cstalk.packet.Message;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps the chat messages that did not reach the server on the device, one row per message id,
 * as the message's JSON. All work runs in order on one background thread.
 */
public class SpeakStore {

    private static final String DB_NAME = "speak.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "speak";

    private static final SpeakStore ourInstance = new SpeakStore();
    private static final Gson GSON = new Gson();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private DbHelper dbHelper;

    public static SpeakStore getInstance() {
        return ourInstance;
    }

    public interface OnLoadListener {
        void onLoad(Speak[] speakArray);
    }

    public static class Speak {
        private final String message;

        Speak(String message) {
            this.message = message;
        }

        // 저장된 메시지는 전달되지 못한 것이므로 전송 중이 아닌 상태로 돌려준다 (삭제/재전송 표시)
        public Message getMessage() {
            Message m = GSON.fromJson(message, Message.class);
            m.setNoWorking();
            return m;
        }
    }

    // 저장된 순서(오래된 순)로 전달, 콜백은 백그라운드 스레드에서 호출된다
    public void getAll(Context context, OnLoadListener listener) {
        executor.execute(() -> {
            List<Speak> list = new ArrayList<>();
            try (Cursor cursor = getDb(context).query(TABLE, new String[]{"message"}, null, null, null, null, "seq ASC")) {
                while (cursor.moveToNext()) {
                    list.add(new Speak(cursor.getString(0)));
                }
            }
            listener.onLoad(list.toArray(new Speak[0]));
        });
    }

    // 같은 id의 메시지는 덮어쓴다
    public void add(Context context, List<Message> messages) {
        final List<Message> copy = new ArrayList<>(messages);
        executor.execute(() -> {
            SQLiteDatabase db = getDb(context);
            db.beginTransaction();
            try {
                for (Message message : copy) {
                    ContentValues values = new ContentValues();
                    values.put("id", message.getId());
                    values.put("message", GSON.toJson(message));
                    db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        });
    }

    public void delete(Context context, Message message) {
        final long id = message.getId();
        executor.execute(() -> getDb(context).delete(TABLE, "id = ?", new String[]{String.valueOf(id)}));
    }

    public void truncate(Context context) {
        executor.execute(() -> getDb(context).delete(TABLE, null, null));
    }

    private synchronized SQLiteDatabase getDb(Context context) {
        if (dbHelper == null) {
            dbHelper = new DbHelper(context.getApplicationContext());
        }
        return dbHelper.getWritableDatabase();
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (seq INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER UNIQUE, message TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}

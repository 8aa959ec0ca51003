package n.p.wakeupal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps one process-wide static helper and database. The first constructor call opens both and
 * later calls reuse them; callers read AlarmDatabase.database right after constructing.
 */
public class AlarmDatabase {
    static DBHelper dbHelper;
    static SQLiteDatabase database; //хэндлер для управления бд
    String LOG = "LOG";


    class DBHelper extends SQLiteOpenHelper {
        /**
         * TIME_OF_REPEAT is an index into the snooze array in AlarmControl.AlarmRepeat, not
         * minutes. Flag columns count as set only when equal to 1.
         */
        String MAIN  = "" +
                "CREATE TABLE MAIN ( " +
                "_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "ALARM_ID INTEGER, " +                  // ID будильника
                "TIME INTEGER, " +
                "HOUR INTEGER, " +                      // Время в формате Часы и минуты
                "MINUTE INTEGER, " +
                "ENABLE INTEGER, " +                    // Включен будильник или нет
                "SINGLE INTEGER, " +                    // Будильник без повторений
                "DAY1 INTEGER, " +
                "DAY2 INTEGER, " +
                "DAY3 INTEGER, " +
                "DAY4 INTEGER, " +
                "DAY5 INTEGER, " +
                "DAY6 INTEGER, " +
                "DAY7 INTEGER, " +
                "SIGNAL_TITLE TEXT, " +                 // Название сигнала
                "SIGNAL_PATH TEXT, " +                  // Путь к файлу сигнала
                "VOLUME INTEGER, " +                    // Громкость будильника
                "SMOOTH INTEGER, " +                    // Постепенное увеличение громкости
                "VIBRATION INTEGER, " +                 // Включена ли вибрация при проигрывании будильника
                "TIME_OF_REPEAT INTEGER, " +            // Время повторного будильника (номер из массива {0, 5, 10 ... })
                "SOLVE_TASK INTEGER, " +                // Использование задач для отключения будильника
                "TASK1 INTEGER, " +
                "TASK2 INTEGER, " +
                "TASK3 INTEGER, " +
                "TASK4 INTEGER, " +
                "LABEL TEXT, " +                        // Имя будильника

                "REPEAT INTEGER, " +                    // Отложен ли будильник
                "REPEAT_HOUR INTEGER, " +               // Следующее время, если будильник отложен (иначе выводится HOUR MINUTE)
                "REPEAT_MINUTE INTEGER " +

                ") ;";

        public DBHelper(Context context) {
            // onCreate runs only when NPA1.db does not exist yet, so a change to MAIN reaches
            // existing installs only through a version bump handled in onUpgrade.
            super(context, "NPA1.db", null, 1);
        }

        @Override
        public void onCreate (SQLiteDatabase db) {
            db.execSQL(MAIN);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

    public AlarmDatabase(Context context) {
        // The helper outlives the caller, so it holds the application context.
        if (dbHelper == null)
            dbHelper = new DBHelper(context.getApplicationContext());
        // The first open creates the file and runs onCreate.
        database = dbHelper.getWritableDatabase();

    }


}

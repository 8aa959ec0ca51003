package n.p.wakeupal;

import android.graphics.Bitmap;

/**
 * One row of the alarm list, filled by AlarmList.LoadAlarmList.
 */
public class AlarmInfo {
    Long ALARM_ID;              // ID будильника
    String TIME;                // Время включения (HH:MM)
    Bitmap ENABLE_IMAGE;        // Картинка включенного или выключенного будильника
    String ENABLE_TEXT;         // Если будильник отложен, то время повтора, иначе текст включен/выключен
    String DAYS;                // Повторяющиеся дни

}

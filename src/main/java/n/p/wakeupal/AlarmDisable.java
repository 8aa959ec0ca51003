/*
 * Lets the user choose how an alarm is turned off: by an on-screen button, or by solving one or
 * more of four tasks. The choice lives in the TASK1 to TASK4 and SOLVE_TASK flags, reached through
 * the newAlarm reference. Every click handler only changes task flags and then calls InitUI.
 * InitUI redraws all six images from those flags and derives SOLVE_TASK, so the screen and
 * SOLVE_TASK always follow the task flags.
 */
package n.p.wakeupal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

public class AlarmDisable extends FragmentActivity {
    ImageView ButtonOnScreenImage;
    ImageView SolveTaskImage;
    ImageView Task1Image;
    ImageView Task2Image;
    ImageView Task3Image;
    ImageView Task4Image;

    NewAlarm newAlarm;

    Bitmap check;
    Bitmap uncheck;
    Bitmap yes;
    Bitmap no;

    ArrayList<ImageView> TASK_IMAGE;
    ArrayList<Boolean> TASK_FLAG;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.alarm_disable);

        // Decoded once here and reused on every redraw by InitUI.
        check = BitmapFactory.decodeResource(getResources(), R.drawable.check);
        uncheck = BitmapFactory.decodeResource(getResources(), R.drawable.uncheck);

        yes = BitmapFactory.decodeResource(getResources(), R.drawable.yes);
        no = BitmapFactory.decodeResource(getResources(), R.drawable.no);

        ButtonOnScreenImage = (ImageView) findViewById(R.id.DisableAlarmButtonOnScreenImageID);
        SolveTaskImage = (ImageView) findViewById(R.id.DisableAlarmSolveTaskImageID);
        Task1Image = (ImageView) findViewById(R.id.DisableAlarmTask1ImageID);
        Task2Image = (ImageView) findViewById(R.id.DisableAlarmTask2ImageID);
        Task3Image = (ImageView) findViewById(R.id.DisableAlarmTask3ImageID);
        Task4Image = (ImageView) findViewById(R.id.DisableAlarmTask4ImageID);

        // TASK_IMAGE is filled in the order TASK1 to TASK4, matching TASK_FLAG, so index i in both
        // lists refers to the same task.
        TASK_IMAGE = new ArrayList<ImageView>();
        TASK_FLAG = new ArrayList<Boolean>();

        TASK_IMAGE.add(Task1Image);
        TASK_IMAGE.add(Task2Image);
        TASK_IMAGE.add(Task3Image);
        TASK_IMAGE.add(Task4Image);

        // newAlarm is created with its constructor rather than started as an activity. It must be
        // set before InitUI runs, because InitUI reads its flags.
        newAlarm = new NewAlarm();
        InitUI();
    }

    /**
     * TASK_FLAG is cleared and refilled on each call, so it never holds stale values. SOLVE_TASK
     * becomes true when at least one task is on. Example: with only TASK3 on, image 3 shows yes,
     * the others show no, and the solve-task option is checked.
     */
    public void InitUI() {
        TASK_FLAG.clear();
        TASK_FLAG.add(newAlarm.TASK1);
        TASK_FLAG.add(newAlarm.TASK2);
        TASK_FLAG.add(newAlarm.TASK3);
        TASK_FLAG.add(newAlarm.TASK4);

        boolean TASK_ENABLE = false;

        for (int i = 0; i < 4; i++) {
            if (TASK_FLAG.get(i)) {
                TASK_IMAGE.get(i).setImageBitmap(yes);
                TASK_ENABLE = true;
            }
            else TASK_IMAGE.get(i).setImageBitmap(no);
        }

        if (TASK_ENABLE) {
            ButtonOnScreenImage.setImageBitmap(uncheck);
            SolveTaskImage.setImageBitmap(check);
            newAlarm.SOLVE_TASK = true;
        }
        else {
            ButtonOnScreenImage.setImageBitmap(check);
            SolveTaskImage.setImageBitmap(uncheck);
            newAlarm.SOLVE_TASK = false;
        }
    }

    /**
     * Turning every task off makes InitUI select the on-screen button mode.
     */
    public void ButtonOnScreenClick(View view) {
        newAlarm.TASK1 = false;
        newAlarm.TASK2 = false;
        newAlarm.TASK3 = false;
        newAlarm.TASK4 = false;
        InitUI();
    }

    public void SolveTaskClick(View view) {
        newAlarm.TASK1 = true;
        newAlarm.TASK2 = true;
        newAlarm.TASK3 = true;
        newAlarm.TASK4 = true;
        InitUI();
    }

    /**
     * Toggling the last enabled task off switches the screen back to button mode on redraw.
     */
    public void Task1Click(View view) {
        newAlarm.TASK1 = !newAlarm.TASK1;
        InitUI();
    }

    public void Task2Click(View view) {
        newAlarm.TASK2 = !newAlarm.TASK2;
        InitUI();
    }

    public void Task3Click(View view) {
        newAlarm.TASK3 = !newAlarm.TASK3;
        InitUI();
    }

    public void Task4Click(View view) {
        newAlarm.TASK4 = !newAlarm.TASK4;
        InitUI();
    }


    public void BackClick(View view) { super.onBackPressed(); }

    /**
     * The four test handlers only start the matching Task activity with action TEST. They leave
     * the flags and images untouched.
     */
    public void Task1TestClick(View view) {
        Intent intent = new Intent(this, Task1.class);
        intent.setAction("TEST");
        startActivity(intent);
    }

    public void Task2TestClick(View view) {
        Intent intent = new Intent(this, Task2.class);
        intent.setAction("TEST");
        startActivity(intent);
    }

    public void Task3TestClick(View view) {
        Intent intent = new Intent(this, Task3.class);
        intent.setAction("TEST");
        startActivity(intent);
    }

    public void Task4TestClick(View view) {
        Intent intent = new Intent(this, Task4.class);
        intent.setAction("TEST");
        startActivity(intent);
    }
}

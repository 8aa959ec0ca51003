/*
 * Lets the user pick one of ten date formats. Each index 0–9 has a text view showing
 * timeData.getDate(i) and an image set to the check or uncheck bitmap. The chosen index lives in
 * the format field. It starts from "DATE_FORMAT" in "SETTINGS", changes through the click
 * handlers, each of which redraws via InitUI, and is written back only when the user leaves
 * through BackClick or the back button.
 */
package n.p.wakeupal;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class DateFormat extends FragmentActivity {
    /**
     * Both lists are filled in index order, so position i in each belongs to format i. InitUI
     * relies on each list holding exactly ten entries.
     */
    ArrayList<ImageView> FORMAT_IMAGE;
    ArrayList<TextView> FORMAT_TEXT;
    ImageView Format0Image,Format1Image,Format2Image,Format3Image,Format4Image;
    ImageView Format5Image,Format6Image,Format7Image,Format8Image,Format9Image;
    TextView Format0Text,Format1Text,Format2Text,Format3Text,Format4Text;
    TextView Format5Text,Format6Text,Format7Text,Format8Text,Format9Text;

    SharedPreferences settingsApp;
    SharedPreferences.Editor edit;

    int format;
    TimeData timeData;
    /**
     * Decoded once in onCreate and shared by all ten image views, so redraws do not decode
     * resources again.
     */
    Bitmap check,uncheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.date_format);
        check = BitmapFactory.decodeResource(getResources(), R.drawable.check);
        uncheck = BitmapFactory.decodeResource(getResources(),R.drawable.uncheck);
        Format0Image = (ImageView) findViewById(R.id.DateFormatFormat0ImageID);
        Format1Image = (ImageView) findViewById(R.id.DateFormatFormat1ImageID);
        Format2Image = (ImageView) findViewById(R.id.DateFormatFormat2ImageID);
        Format3Image = (ImageView) findViewById(R.id.DateFormatFormat3ImageID);
        Format4Image = (ImageView) findViewById(R.id.DateFormatFormat4ImageID);
        Format5Image = (ImageView) findViewById(R.id.DateFormatFormat5ImageID);
        Format6Image = (ImageView) findViewById(R.id.DateFormatFormat6ImageID);
        Format7Image = (ImageView) findViewById(R.id.DateFormatFormat7ImageID);
        Format8Image = (ImageView) findViewById(R.id.DateFormatFormat8ImageID);
        Format9Image = (ImageView) findViewById(R.id.DateFormatFormat9ImageID);
        FORMAT_IMAGE = new ArrayList<ImageView>();
        FORMAT_IMAGE.add(Format0Image);FORMAT_IMAGE.add(Format1Image);FORMAT_IMAGE.add(Format2Image);FORMAT_IMAGE.add(Format3Image);
        FORMAT_IMAGE.add(Format4Image);FORMAT_IMAGE.add(Format5Image);FORMAT_IMAGE.add(Format6Image);FORMAT_IMAGE.add(Format7Image);
        FORMAT_IMAGE.add(Format8Image);FORMAT_IMAGE.add(Format9Image);
        Format0Text = (TextView) findViewById(R.id.DateFormatFormat0TextID);
        Format1Text = (TextView) findViewById(R.id.DateFormatFormat1TextID);
        Format2Text = (TextView) findViewById(R.id.DateFormatFormat2TextID);
        Format3Text = (TextView) findViewById(R.id.DateFormatFormat3TextID);
        Format4Text = (TextView) findViewById(R.id.DateFormatFormat4TextID);
        Format5Text = (TextView) findViewById(R.id.DateFormatFormat5TextID);
        Format6Text = (TextView) findViewById(R.id.DateFormatFormat6TextID);
        Format7Text = (TextView) findViewById(R.id.DateFormatFormat7TextID);
        Format8Text = (TextView) findViewById(R.id.DateFormatFormat8TextID);
        Format9Text = (TextView) findViewById(R.id.DateFormatFormat9TextID);
        FORMAT_TEXT = new ArrayList<TextView>();
        FORMAT_TEXT.add(Format0Text);FORMAT_TEXT.add(Format1Text);FORMAT_TEXT.add(Format2Text);FORMAT_TEXT.add(Format3Text);
        FORMAT_TEXT.add(Format4Text);FORMAT_TEXT.add(Format5Text);FORMAT_TEXT.add(Format6Text);FORMAT_TEXT.add(Format7Text);
        FORMAT_TEXT.add(Format8Text);FORMAT_TEXT.add(Format9Text);

        settingsApp = getSharedPreferences("SETTINGS", MODE_PRIVATE);
        // One editor is created here and reused by every SaveSettings call.
        edit = settingsApp.edit();
        // Defaults to 0 when nothing is stored. A stored value outside 0–9 leaves every image
        // unchecked until a format is clicked.
        format = settingsApp.getInt("DATE_FORMAT", 0);
        // Must exist before InitUI, which asks it for each format's sample text.
        timeData = new TimeData(this);
        InitUI();
    }

    public void InitUI(){
        // Показываем дату в каждом из форматов и отмечаем выбранный
        String Date;
        // The texts are refilled on every call, not only at startup, so each click re-renders all
        // ten samples.
        for(int i=0;i<10;i++){
            Date = timeData.getDate(i);
            FORMAT_TEXT.get(i).setText(Date);
        }
        for(int i=0;i<10;i++){
            // Exactly one image gets check when format is in 0–9. For example, after
            // DateFormat3Click, index 3 is checked and the other nine are unchecked.
            if(i==format) FORMAT_IMAGE.get(i).setImageBitmap(check);
            else FORMAT_IMAGE.get(i).setImageBitmap(uncheck);
        }
    }

    /**
     * Each handler only changes the in-memory choice and redraws. Nothing is saved until the user
     * leaves the screen.
     */
    public void DateFormat0Click(View view) {
        format = 0;
        InitUI();
    }
    public void DateFormat1Click(View view) {
        format = 1;
        InitUI();
    }
    public void DateFormat2Click(View view) {
        format = 2;
        InitUI();
    }
    public void DateFormat3Click(View view) {
        format = 3;
        InitUI();
    }
    public void DateFormat4Click(View view) {
        format = 4;
        InitUI();
    }
    public void DateFormat5Click(View view) {
        format = 5;
        InitUI();
    }
    public void DateFormat6Click(View view) {
        format = 6;
        InitUI();
    }
    public void DateFormat7Click(View view) {
        format = 7;
        InitUI();
    }
    public void DateFormat8Click(View view) {
        format = 8;
        InitUI();
    }
    public void DateFormat9Click(View view) {
        format = 9;
        InitUI();
    }
    public void SaveSettings(){
        edit.putInt("DATE_FORMAT",format);
        // apply() writes asynchronously, so the call returns before the value reaches storage.
        edit.apply();
    }
    public void BackClick(View view) {
        // onBackPressed below saves again, so this path writes the same value twice.
        SaveSettings();
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Saving here covers the system back button, which never goes through BackClick. It runs
        // before super, so the value is stored before the activity finishes.
        SaveSettings();
        super.onBackPressed();
    }

}

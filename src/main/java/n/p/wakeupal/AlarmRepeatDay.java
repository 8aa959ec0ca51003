/*
 * Screen for choosing the days on which the alarm being edited repeats. The seven day flags live
 * in static fields NewAlarm.DAY1 to DAY7; this activity reads them when it opens and flips them
 * directly on each tap, so the choice is shared without any result intent. The layout and its
 * image ids depend on the device language: "en" uses one set and every other language uses a
 * second set. InitUI pairs each image with its flag by index and shows the yes or no bitmap.
 */
package n.p.wakeupal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Locale;

public class AlarmRepeatDay extends FragmentActivity {
	
	ImageView Day1Image;
	ImageView Day2Image;
	ImageView Day3Image;
	ImageView Day4Image;
	ImageView Day5Image;
	ImageView Day6Image;
	ImageView Day7Image;
	
	Bitmap yes;
	Bitmap no;
	
	/**
	 * Holds copies of the flag values taken when InitUI runs; the tap handlers change the NewAlarm
	 * fields, not this list, so it is used only to paint the first state.
	 */
	ArrayList<Boolean>   DAY_FLAG;
	ArrayList<ImageView> DAY_IMAGE;
	
	NewAlarm newAlarm;
	
	@Override
	protected void onCreate( Bundle savedInstanceState ){
		
		super.onCreate( savedInstanceState );
		
		// Only the language code is compared, so every English region gets the "en" layout and
		// every other language falls back to the def layout.
		if ( Locale.getDefault().getLanguage().equals("en") ){
			setContentView(R.layout.day_of_repeat_en);
			
			Day1Image = (ImageView) findViewById( R.id.DayOfRepeatDay1ImageID_en );
			Day2Image = (ImageView) findViewById( R.id.DayOfRepeatDay2ImageID_en );
			Day3Image = (ImageView) findViewById( R.id.DayOfRepeatDay3ImageID_en );
			Day4Image = (ImageView) findViewById( R.id.DayOfRepeatDay4ImageID_en );
			Day5Image = (ImageView) findViewById( R.id.DayOfRepeatDay5ImageID_en );
			Day6Image = (ImageView) findViewById( R.id.DayOfRepeatDay6ImageID_en );
			Day7Image = (ImageView) findViewById( R.id.DayOfRepeatDay7ImageID_en );
		}else{
			
			setContentView(R.layout.day_of_repeat_def);
			
			Day1Image = (ImageView) findViewById( R.id.DayOfRepeatDay1ImageID_def );
			Day2Image = (ImageView) findViewById( R.id.DayOfRepeatDay2ImageID_def );
			Day3Image = (ImageView) findViewById( R.id.DayOfRepeatDay3ImageID_def );
			Day4Image = (ImageView) findViewById( R.id.DayOfRepeatDay4ImageID_def );
			Day5Image = (ImageView) findViewById( R.id.DayOfRepeatDay5ImageID_def );
			Day6Image = (ImageView) findViewById( R.id.DayOfRepeatDay6ImageID_def );
			Day7Image = (ImageView) findViewById( R.id.DayOfRepeatDay7ImageID_def );
		}
		// Must run after one of the branches has looked up the images, because it puts them into
		// DAY_IMAGE.
		InitUI();
	}
	
	public void InitUI(){
		
		DAY_IMAGE = new ArrayList<ImageView>();
		
		DAY_IMAGE.add( Day1Image );
		DAY_IMAGE.add( Day2Image );
		DAY_IMAGE.add( Day3Image );
		DAY_IMAGE.add( Day4Image );
		DAY_IMAGE.add( Day5Image );
		DAY_IMAGE.add( Day6Image );
		DAY_IMAGE.add( Day7Image );
		
		DAY_FLAG = new ArrayList<Boolean>();
		
		newAlarm = new NewAlarm();
		
		DAY_FLAG.add( NewAlarm.DAY1 );
		DAY_FLAG.add( NewAlarm.DAY2 );
		DAY_FLAG.add( NewAlarm.DAY3 );
		DAY_FLAG.add( NewAlarm.DAY4 );
		DAY_FLAG.add( NewAlarm.DAY5 );
		DAY_FLAG.add( NewAlarm.DAY6 );
		DAY_FLAG.add( NewAlarm.DAY7 );
		
		yes = BitmapFactory.decodeResource( 
				getResources(), R.drawable.yes);
		no = BitmapFactory.decodeResource( 
				getResources(), R.drawable.no);
		
		
		// Seven images and seven flags share the same index, from DAY1 at 0 to DAY7 at 6.
		for( int ii = 0; ii < 7; ii++ ){
			
			if (DAY_FLAG.get(ii) == true)
				DAY_IMAGE.get(ii).setImageBitmap(yes);
			else
				DAY_IMAGE.get(ii).setImageBitmap(no);
		}
		
		
	}
	
	
	/**
	 * The bitmap is picked from the old value before the flag is flipped: if DAY1 was true, the
	 * image becomes no and DAY1 becomes false. The other six day handlers follow the same pattern
	 * for their own day.
	 */
	public void Day1Click( View v ){
		
		if ( NewAlarm.DAY1 == true ){
			Day1Image.setImageBitmap( no );
		}else{
			Day1Image.setImageBitmap( yes );
		}
		
		NewAlarm.DAY1 = !NewAlarm.DAY1;
	}

	public void Day2Click( View v ){
		
		if ( NewAlarm.DAY2 == true ){
			Day2Image.setImageBitmap( no );
		}else{
			Day2Image.setImageBitmap( yes );
		}
		
		NewAlarm.DAY2 = !NewAlarm.DAY2;
	}

	public void Day3Click( View v ){
			
		if ( NewAlarm.DAY3 == true ){
			Day3Image.setImageBitmap( no );
		}else{
			Day3Image.setImageBitmap( yes );
		}
			
		NewAlarm.DAY3 = !NewAlarm.DAY3;
	}

	public void Day4Click( View v ){
			
		if ( NewAlarm.DAY4 == true ){
			Day4Image.setImageBitmap( no );
		}else{
			Day4Image.setImageBitmap( yes );
		}
			
		NewAlarm.DAY4 = !NewAlarm.DAY4;
	}

	public void Day5Click( View v ){
			
		if ( NewAlarm.DAY5 == true ){
			Day5Image.setImageBitmap( no );
		}else{
			Day5Image.setImageBitmap( yes );
		}
			
		NewAlarm.DAY5 = !NewAlarm.DAY5;
	}

	public void Day6Click( View v ){
			
		if ( NewAlarm.DAY6 == true ){
			Day6Image.setImageBitmap( no );
		}else{
			Day6Image.setImageBitmap( yes );
		}
			
		NewAlarm.DAY6 = !NewAlarm.DAY6;
	}

	public void Day7Click( View v ){
			
		if ( NewAlarm.DAY7 == true ){
			Day7Image.setImageBitmap( no );
		}else{
			Day7Image.setImageBitmap( yes );
		}
			
		NewAlarm.DAY7 = !NewAlarm.DAY7;
	}
	
	/**
	 * Every toggle has already been written to NewAlarm, so leaving the screen needs no extra save
	 * step.
	 */
	public void BackClick ( View v ){
		AlarmRepeatDay.this.onBackPressed();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
	}
	

}

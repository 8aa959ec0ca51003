/*
 * Lets the user pick one of seven repeat intervals, stored as an index from 0 to 6 in the static
 * field NewAlarm.TIME_OF_REPEAT. InitUI shows the check bitmap on the image at that index and the
 * uncheck bitmap on the rest. Each tap handler writes its index and repaints, so the choice is
 * shared with the caller through NewAlarm alone. Index 0 is the Never image, and index k from 1 to
 * 6 is the image named for 5·k minutes.
 */
package n.p.wakeupal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

public class AlarmRepeatTime extends FragmentActivity {
	
	ImageView NeverImage;
	ImageView Min5Image;
	ImageView Min10Image;
	ImageView Min15Image;
	ImageView Min20Image;
	ImageView Min25Image;
	ImageView Min30Image;
	ArrayList<ImageView> TIME_IMAGE;
	Bitmap check;
	Bitmap uncheck;
	
	NewAlarm newAlarm;
	
	@Override
	protected void onCreate( Bundle savedInstanceState ){
		
		super.onCreate( savedInstanceState );
		
		setContentView(R.layout.time_of_repeat);
		
		check = BitmapFactory.decodeResource( 
				getResources(), R.drawable.check);
		uncheck = BitmapFactory.decodeResource( 
				getResources(), R.drawable.uncheck);
		
		
		NeverImage = (ImageView) findViewById( R.id.TimeOfRepeatNeverImageID );
		Min5Image = (ImageView) findViewById( R.id.TimeOfRepeat5MinImageID );
		Min10Image = (ImageView) findViewById( R.id.TimeOfRepeat10MinImageID );
		Min15Image = (ImageView) findViewById( R.id.TimeOfRepeat15MinImageID );
		Min20Image = (ImageView) findViewById( R.id.TimeOfRepeat20MinImageID );
		Min25Image = (ImageView) findViewById( R.id.TimeOfRepeat25MinImageID );
		Min30Image = (ImageView) findViewById( R.id.TimeOfRepeat30MinImageID );
		
		// The order of adding sets the index of each choice: Never is 0, and Min30Image is 6.
		TIME_IMAGE = new ArrayList<ImageView>();
		TIME_IMAGE.add( NeverImage );
		TIME_IMAGE.add( Min5Image );
		TIME_IMAGE.add( Min10Image );
		TIME_IMAGE.add( Min15Image );
		TIME_IMAGE.add( Min20Image );
		TIME_IMAGE.add( Min25Image );
		TIME_IMAGE.add( Min30Image );
		
		newAlarm = new NewAlarm();
		
		InitUI();
	}
	

	
	public void InitUI(){
		
		// A stored value outside 0 to 6 matches no index, so every image is shown unchecked.
		int time = NewAlarm.TIME_OF_REPEAT;
		
		for ( int ii = 0; ii < 7; ii++ ){
			
			if ( ii == time )
				TIME_IMAGE.get( ii ).setImageBitmap( check );
			else
				TIME_IMAGE.get( ii ).setImageBitmap( uncheck );
		}
	}
	
	public void NeverClick( View v ){
		
		NewAlarm.TIME_OF_REPEAT = 0;
		InitUI();
	}
	
	public void Min5Click( View v ){
		
		NewAlarm.TIME_OF_REPEAT = 1;
		InitUI();
	}

	public void Min10Click( View v ){
		
		NewAlarm.TIME_OF_REPEAT = 2;
		InitUI();
	}

	public void Min15Click( View v ){
		
		NewAlarm.TIME_OF_REPEAT = 3;
		InitUI();
	}

	public void Min20Click( View v ){
		
		// Index 4 is the fourth five-minute step, 4 × 5 = 20, which matches Min20Image in
		// TIME_IMAGE.
		NewAlarm.TIME_OF_REPEAT = 4;
		InitUI();
	}

	public void Min25Click( View v ){
		
		NewAlarm.TIME_OF_REPEAT = 5;
		InitUI();
	}

	public void Min30Click( View v ){
		
		NewAlarm.TIME_OF_REPEAT = 6;
		InitUI();
	}
	
	public void BackClick( View v ){
		
		// Goes straight to FragmentActivity's back handling; since this class does not override
		// onBackPressed, the result is the same as a normal back press.
		AlarmRepeatTime.super.onBackPressed();
		
	}

}

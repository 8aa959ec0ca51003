/*
 * Shows each AlarmInfo in the list as a row with its time, repeat days and an enable indicator,
 * and lets a tap on the enable area switch that alarm on or off. Rows are reused through a holder
 * object kept in the view's tag, and ViewMap records which list position each row's enable layout
 * last showed. A tap reads the current ENABLE value from the MAIN table rather than from the list,
 * writes the flipped value back, cancels or sets the alarm through AlarmControl, updates the list
 * entry's image and text, refreshes the notification, and finally calls notifyDataSetChanged so
 * getView redraws from the changed list.
 */
package n.p.wakeupal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class AlarmListAdapter extends BaseAdapter {
	
	Context              context;
	ArrayList<AlarmInfo> AlarmInfoList;
	LayoutInflater       inflater;
	/**
	 * Keyed by each row's enable layout; the value is the position that layout currently shows, so
	 * a click handler can find its list entry after the row has been recycled.
	 */
	HashMap<View,Integer> ViewMap;
	
	public AlarmListAdapter( Context context, ArrayList<AlarmInfo> AlarmInfoList ){
		
		this.context       = context;
		this.AlarmInfoList = AlarmInfoList;
		this.inflater      = (LayoutInflater) this.context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		this.ViewMap       = new HashMap<View, Integer>();
		
	}
	
	/**
	 * Holder for one row's child views, looked up once per inflated row and then reused through
	 * the view's tag.
	 */
	class Elements{
		TextView   TimeText;
        TextView   DaysText;
        ImageView  EnableImage;
        TextView   EnableText;
        LinearLayout EnableLayout;
	}

	@Override
	public int getCount() {
		return AlarmInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return AlarmInfoList.get( position );
	}

	/**
	 * The id is just the position, so it changes whenever entries are inserted or removed before
	 * it.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		
		View view = convertView;
		
		final Elements elements;
		
		// A null convertView means a new row must be inflated and its child views looked up;
		// otherwise the holder stored in the tag is reused.
		if ( view == null ){
			
			view = inflater.inflate(R.layout.alarm_item, parent, false);
			
			elements = new Elements();
			elements.TimeText    = (TextView)  view.findViewById( R.id.AlarmItemTimeTextID );
			elements.DaysText    = (TextView)  view.findViewById( R.id.AlarmItemRepeatTextID );
			elements.EnableText  = (TextView)  view.findViewById( R.id.AlarmItemEnableTextID );
			elements.EnableImage = (ImageView) view.findViewById( R.id.AlarmItemEnableImageID );
			elements.EnableLayout= (LinearLayout) view.findViewById( R.id.AlarmItemEnableLayoutID );
			
			
			view.setTag( elements );
			
		}else{
			elements = (Elements) view.getTag();
		}
		
		AlarmInfo alarmInfo = AlarmInfoList.get( position );
		
		elements.TimeText.setText( alarmInfo.TIME );
		elements.DaysText.setText( alarmInfo.DAYS );
		elements.EnableText.setText( alarmInfo.ENABLE_TEXT );
		elements.EnableImage.setImageBitmap( alarmInfo.ENABLE_IMAGE );
		

		// A recycled row overwrites its previous entry here: a row that first showed position 0
		// and is reused for position 8 maps to 8 from then on.
		ViewMap.put( elements.EnableLayout, position);
		
		elements.EnableLayout.setOnClickListener( new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				int pos = ViewMap.get(v);
				
				long      ALARM_ID = AlarmInfoList.get( pos ).ALARM_ID;
				
				
				// The instance is not kept; the query and the updates below go through the static
				// AlarmDatabase.database field.
				new AlarmDatabase( context );
				String table_alarm = "MAIN";
				
				String whereClause_alarm  = "ALARM_ID = ?";
				
				String[] whereArgs_alarm = { Long.toString(ALARM_ID) };

				Cursor theCursor = AlarmDatabase.database.query(table_alarm, null, whereClause_alarm, whereArgs_alarm, null, null, null);
				
				theCursor.moveToFirst();
				
				int ColumnEnable = theCursor.getColumnIndex("ENABLE");
				
				boolean ENABLE = false;
				
				// The stored value, not the list entry, decides which way the switch goes, so the
				// result follows the database even if the list is out of date.
				if ( theCursor.getInt( ColumnEnable ) == 1 )
					ENABLE = true;
				else
					ENABLE = false;
				theCursor.close();
				
				
				Bitmap on = BitmapFactory.decodeResource( 
						context.getResources(), R.drawable.on);
				Bitmap off = BitmapFactory.decodeResource( 
						context.getResources(), R.drawable.off);
				
				ContentValues args = new ContentValues();
				AlarmControl alarmControl = new AlarmControl( context );
				
				// Switching off also writes REPEAT as 0 and cancels the alarm, while switching on
				// writes only ENABLE and leaves REPEAT as it was.
				if ( ENABLE == true ){
					AlarmInfoList.get( pos ).ENABLE_IMAGE = off;
					AlarmInfoList.get( pos ).ENABLE_TEXT = context.getString(R.string.AlarmListDisableString);
					
					args.put("ENABLE", 0);
					args.put("REPEAT", 0);
					
					alarmControl.AlarmCancel( ALARM_ID );
					
					AlarmDatabase.database.update(table_alarm, args, whereClause_alarm, whereArgs_alarm);
					
				}else{
					AlarmInfoList.get( pos ).ENABLE_IMAGE = on;
					AlarmInfoList.get( pos ).ENABLE_TEXT = context.getString(R.string.AlarmListEnableString);
					
					args.put("ENABLE", 1);

					alarmControl.AlarmSet( ALARM_ID );
					
					AlarmDatabase.database.update(table_alarm, args, whereClause_alarm, whereArgs_alarm);
					
					
					
				}
				
				// Runs after the database update so that the notification's next-alarm text takes
				// this change into account.
				AlarmNotification alarmNotification = new AlarmNotification( context );
				alarmNotification.SetNotification();
				
				AlarmListAdapter.this.notifyDataSetChanged();
			}
			
		});
		
		return view;
	}

	
	
}

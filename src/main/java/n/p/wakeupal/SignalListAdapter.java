/*
 * Adapter that shows sound names, with a play or pause icon on the one title last passed to
 * SetTitle. filter narrows the shown list by substring and is always computed from a full copy
 * taken at construction.
 */
package n.p.wakeupal;

import android.content.Context;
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
import java.util.Locale;

public class SignalListAdapter extends BaseAdapter 
{
	Context context;

	LayoutInflater inflater;
	
	Bitmap Play;
	Bitmap Pause;
	Bitmap NoPlay;
	
	/**
	 * Together these mark which row carries an icon and which icon it shows. An empty TITLE
	 * matches no ordinary row.
	 */
	boolean FLAG_PLAY = false;
	String TITLE = "";
	
	ArrayList<String> SignalList = new ArrayList<String>();
	ArrayList<String> FullSignalList = new ArrayList<String>();

	public SignalListAdapter(Context ctx, ArrayList<String> list) 
	{
		context = ctx;
		// The caller's list is kept by reference, and filter clears and refills it, so the caller
		// sees the filtered contents. FullSignalList is a copy taken here and is the full list every
		// filter starts from.
		SignalList = list;
		  
        FullSignalList.addAll(SignalList);
              
    	inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	
    	Play = BitmapFactory.decodeResource(ctx.getResources(),R.drawable.play);
    	Pause = BitmapFactory.decodeResource(ctx.getResources(),R.drawable.pause);
    }
	
	/**
	 * Calling again with the same title toggles play and pause, and a new title starts as playing.
	 * Example: SetTitle("A") sets true, SetTitle("A") sets false, SetTitle("B") sets true. Nothing
	 * is redrawn here until the caller notifies the list.
	 */
	public void SetTitle(String title)
	{
		
		if(TITLE.equals(title))
			FLAG_PLAY = !FLAG_PLAY;
		else
			FLAG_PLAY = true;
		
		TITLE = title;
	}
	

	@Override
	public int getCount() 
	{
		return SignalList.size();
	}

	@Override
	public Object getItem(int index) 
	{
		return SignalList.get(index);
	}

	@Override
	public long getItemId(int position) 
	{
		// The id is the position in the current filtered list, not in the full list.
		return position;
	}

	/**
	 * Row view holder stored as the row's tag, so recycled rows skip findViewById.
	 */
	class Elements 
	{
		TextView SignalText;
		ImageView SignalImage;
		LinearLayout PlayStopLayout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		Elements elements = null;

		if (convertView == null) 
		{
			convertView = inflater.inflate(R.layout.signal_item, parent, false);
			elements = new Elements();
			
			elements.SignalText = (TextView) convertView
					.findViewById(R.id.SignalItemSignalTextID);
	
			elements.SignalImage = (ImageView) convertView
					.findViewById(R.id.SignalItemSignalImage);
			
			elements.PlayStopLayout = (LinearLayout) convertView
					.findViewById(R.id.SignalItemPlayStopLayout);

			convertView.setTag(elements);
		}
		else 
		{
			elements = (Elements) convertView.getTag();
		}
		
		String title = SignalList.get(position);
		
		elements.SignalText.setText(title);
	
		if(title.equals(TITLE))
		{
			if(FLAG_PLAY)
				elements.SignalImage.setImageBitmap(Pause);
			else
				elements.SignalImage.setImageBitmap(Play);
		}
		else
		{
			// Clearing is needed because a recycled row can still hold the icon of a previously
			// selected title.
			elements.SignalImage.setImageBitmap(null);
		}
		
		return convertView;
	}

	/**
	 * The match ignores case by lowercasing both sides in the default locale, and an empty string
	 * restores the full list. For example, "ro" keeps "Rooster" and "Morning Robin". A null
	 * argument throws at toLowerCase.
	 */
	public void filter(String charText) 
	{
		charText = charText.toLowerCase(Locale.getDefault());
		
		SignalList.clear();
		
		if (charText.length() == 0) 
		{
			SignalList.addAll(FullSignalList);
		} 
		else 
		{
			for (int n1 = 0; n1 < FullSignalList.size(); n1++) 
			{		
				if(FullSignalList.get(n1).toLowerCase(Locale.getDefault()).contains(charText))
				{
					SignalList.add(FullSignalList.get(n1));
				}			
			}
		}	
		this.notifyDataSetChanged();
	}
}

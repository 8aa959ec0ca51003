/*
 * Scales clock and text sizes in pixels from the display's current width. getVerticalSizes and
 * getHorizontalSizes use different factors, and each overwrites the same public fields, which
 * callers read after the call. The seconds flag is read once, in the constructor.
 */
package n.p.wakeupal;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

public class ScreenDimentions
{
	Context context;
	
	boolean FLAG_SHOW_SECOND;
	
	public int WIDTH_LAYOUT_CLOCK;
	public int HEIGHT_TIME_TEXT;
	public int HEIGHT_BATTERY_TEXT;
	public int HEIGHT_DATE_TEXT;
	public int HEIGHT_DAY_OF_WEEK_TEXT;
	public int HEIGHT_NEXT_ALARM_TEXT;
	
	private int BASE_HEIGHT;
	private int BASE_WIDTH;
	
	public ScreenDimentions (Context context)
	{
		this.context = context;
		
		SharedPreferences SETTINGS = context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
		// Defaults to true when the key is absent; a later change in SETTINGS is not seen by this
		// instance.
		FLAG_SHOW_SECOND = SETTINGS.getBoolean("SHOW_SECOND", true);   // true - показывать секунды
	}
	
	public void getVerticalSizes(int font_size)
	{
		// Получим разрешение экрана
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int ScreenWidth = metrics.widthPixels; //Ширина
		
		// Масштабируем размеры под разрешение
		WIDTH_LAYOUT_CLOCK = (int)(ScreenWidth * 0.9f);
		BASE_WIDTH = 	(int)(ScreenWidth * 0.7f);
		
		// Only font_size 0 sets BASE_HEIGHT and the text heights; any other value leaves them as
		// the previous call set them, or 0 on a new instance.
		switch (font_size)
		{
			// Example for width 1080: clock 972, BASE_WIDTH 756, BASE_HEIGHT 226 (226.8
			// truncated), time text 226 with seconds or 327 without.
			case 0:
				// Вычисляем высоту текста в зависимости от ширины того окошка, где обчно отображается время
				BASE_HEIGHT = (int) (BASE_WIDTH * 0.3f);
				
				if (FLAG_SHOW_SECOND)
				{
					HEIGHT_TIME_TEXT = (int) (BASE_HEIGHT * 1f);
				}
				else
				{
					HEIGHT_TIME_TEXT = (int) (BASE_HEIGHT * 1.45f);
				}
				HEIGHT_BATTERY_TEXT = 	(int) (BASE_HEIGHT * 0.3f);
				HEIGHT_DATE_TEXT = (int) (BASE_HEIGHT * 0.33f);
				HEIGHT_DAY_OF_WEEK_TEXT = (int) (BASE_HEIGHT * 0.33f);
				HEIGHT_NEXT_ALARM_TEXT = (int) (BASE_HEIGHT * 0.25f);
				break;
		}
	}
	
	public void getHorizontalSizes(int font_size)
	{
		// Получим разрешение экрана
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int ScreenWidth = metrics.widthPixels; //Ширина
		
		// Масштабируем размеры под разрешение
		WIDTH_LAYOUT_CLOCK = (int)(ScreenWidth * 0.8f);
		
		BASE_WIDTH = 	(int)(ScreenWidth*0.4f);
		
			switch (font_size)
			{
				// Example for width 1080: BASE_WIDTH 432, BASE_HEIGHT 129, time text 174 with
				// seconds or 219 without.
				case 0:
					// Вычисляем высоту текста в зависимости от ширины того окошка, где обчно отображается время
					BASE_HEIGHT = (int) (BASE_WIDTH * 0.3f);
					
					if (FLAG_SHOW_SECOND)
					{
						HEIGHT_TIME_TEXT = (int) (BASE_HEIGHT * 1.35f);
					}
					else
					{
						HEIGHT_TIME_TEXT = (int) (BASE_HEIGHT * 1.7f);
					}
					HEIGHT_BATTERY_TEXT = 	(int) (BASE_HEIGHT * 0.33f);
					HEIGHT_DATE_TEXT = (int) (BASE_HEIGHT * 0.33f);					
					HEIGHT_DAY_OF_WEEK_TEXT = (int) (BASE_HEIGHT * 0.33f);
					HEIGHT_NEXT_ALARM_TEXT = (int) (BASE_HEIGHT * 0.33f);
					break;
			}
		
	}
}

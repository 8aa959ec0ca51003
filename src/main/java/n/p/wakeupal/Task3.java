/*
 * Shows a target sum and six buttons holding three random pairs of numbers, each pair adding up to
 * that sum; the user taps two buttons at a time to match a pair. MakeTask builds the pairs, places
 * them on the buttons through the index permutation from GenerateIndex, and shows the target.
 * SolveTask keeps the first and second tap of a pair in shared fields, hides both buttons when
 * their sum matches and finishes after three matches. A wrong pair calls ErrorOfSolution, which
 * resets the buttons, flashes the background through the handler and builds a fresh round.
 */
package n.p.wakeupal;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

public class Task3 extends FragmentActivity 
{
	/**
	 * Intent action read in onCreate; ALARM makes a completed task return RESULT_OK, and TEST is
	 * the only value for which Back closes the screen.
	 */
	String ACTION;
	
	int SOLUTION_COUNT = 0;
	/**
	 * Position within the current pair: 0 before a pair and 1 after its first tap; it is reset to
	 * 0 as soon as the second tap is judged.
	 */
	int PAIR_CLICK_COUNT = 0;
	
	/**
	 * Target sum for the round, from 10 to 23.
	 */
	int RESULT_SUM;
	
	/**
	 * First and second tap of the current pair, kept between SolveTask calls until the pair is
	 * judged.
	 */
	RelativeLayout FIRST_BUTTON_LAYOUT;
	RelativeLayout SECOND_BUTTON_LAYOUT;
	int FIRST_NUMBER;
	int SECOND_NUMBER;	
	
	
	/**
	 * Permutation of button indexes: entry n is the button that shows the n-th generated number;
	 * it must be empty before GenerateIndex runs.
	 */
	ArrayList<Integer> IndexList;
	
	LinearLayout MainLayout;
	
	TextView TaskText;
	
	ArrayList<TextView> ButtonTextList;
	ArrayList<RelativeLayout> ButtonLayoutList;
	
	RelativeLayout Button1Layout;
	TextView Button1Text;
	
	RelativeLayout Button2Layout;
	TextView Button2Text;
	
	RelativeLayout Button3Layout;
	TextView Button3Text;
	
	RelativeLayout Button4Layout;
	TextView Button4Text;
	
	RelativeLayout Button5Layout;
	TextView Button5Text;
	
	RelativeLayout Button6Layout;
	TextView Button6Text;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.task3);
		
		Intent intent = getIntent();
		ACTION = intent.getAction();
		
		
		MainLayout = (LinearLayout)findViewById(R.id.Task3MainLayoutID);
		
		TaskText = (TextView)findViewById(R.id.Task3TaskLabelTextID);
		
		ButtonTextList = new ArrayList<TextView>();
		ButtonLayoutList = new ArrayList<RelativeLayout>();
		
		Button1Text = (TextView)findViewById(R.id.Task3Button1TextID);
		Button2Text = (TextView)findViewById(R.id.Task3Button2TextID);
		Button3Text = (TextView)findViewById(R.id.Task3Button3TextID);
		Button4Text = (TextView)findViewById(R.id.Task3Button4TextID);
		Button5Text = (TextView)findViewById(R.id.Task3Button5TextID);
		Button6Text = (TextView)findViewById(R.id.Task3Button6TextID);
		
		ButtonTextList.add(Button1Text);
		ButtonTextList.add(Button2Text);
		ButtonTextList.add(Button3Text);
		ButtonTextList.add(Button4Text);
		ButtonTextList.add(Button5Text);
		ButtonTextList.add(Button6Text);
		
		Button1Layout = (RelativeLayout)findViewById(R.id.Task3Button1);
		Button2Layout = (RelativeLayout)findViewById(R.id.Task3Button2);
		Button3Layout = (RelativeLayout)findViewById(R.id.Task3Button3);
		Button4Layout = (RelativeLayout)findViewById(R.id.Task3Button4);
		Button5Layout = (RelativeLayout)findViewById(R.id.Task3Button5);
		Button6Layout = (RelativeLayout)findViewById(R.id.Task3Button6);
		
		ButtonLayoutList.add(Button1Layout);
		ButtonLayoutList.add(Button2Layout);
		ButtonLayoutList.add(Button3Layout);
		ButtonLayoutList.add(Button4Layout);
		ButtonLayoutList.add(Button5Layout);
		ButtonLayoutList.add(Button6Layout);
		
		
		IndexList = new ArrayList<Integer>();
		
		
		MakeTask();
		
	}
	
	
	
	public void MakeTask()
	{
		Random rnd = new Random();
		// nextInt(14) gives 0..13, so the target lies between 10 and 23.
		RESULT_SUM = rnd.nextInt(14) + 10;
		
		
		// Three pairs of numbers, each adding up to RESULT_SUM
		int num1 = rnd.nextInt(10);
		// Partner of num1: with RESULT_SUM 15 and num1 4, num2 is 11; since num1 is at most 9 and
		// the target at least 10, every partner is at least 1.
		int num2 = RESULT_SUM - num1;
		
		int num3 = rnd.nextInt(10);
		int num4 = RESULT_SUM - num3;
		
		int num5 = rnd.nextInt(10);
		int num6 = RESULT_SUM - num5;
		
		// Numbers are kept in generation order, so entries 0-1, 2-3 and 4-5 are the matching pairs
		// before they are placed.
		ArrayList<String> NumberList = new ArrayList<String>();
		
		String num1_str = Integer.toString(num1); 
		String num2_str = Integer.toString(num2);
		String num3_str = Integer.toString(num3);
		String num4_str = Integer.toString(num4);
		String num5_str = Integer.toString(num5);
		String num6_str = Integer.toString(num6);
		
		NumberList.add( num1_str );
		NumberList.add( num2_str );
		NumberList.add( num3_str );
		NumberList.add( num4_str );
		NumberList.add( num5_str );
		NumberList.add( num6_str );
		
		
		GenerateIndex();
		
		for( int n1 = 0; n1 < 6; n1++ )
		{
			// Puts the n-th number on button IndexList.get(n): with IndexList [3,0,...], number 0
			// goes to button 3 and number 1 to button 0, so pair members land in unrelated
			// positions.
			int index = IndexList.get(n1); 
			TextView ButtonText = ButtonTextList.get(index);
			String Text = NumberList.get(n1);
			ButtonText.setText( Text );
			
		}
		
		// The target is appended after a space so the user knows which sum to form.
		TaskText.setText( getString(R.string.Task3TitleString) + " " + RESULT_SUM );
		
	}
	
	
	
	/**
	 * Draws indexes 0..5 and keeps only unseen ones until all six are present, which gives a
	 * random order; if IndexList already held six entries, the loop would add nothing and stop
	 * after one pass.
	 */
	public void GenerateIndex()
	{
		Random rnd = new Random();
		
		// Random permutation of the button indexes 0..5
		do
		{
			int index = rnd.nextInt(6);
			
			if( IndexList.contains(index) == false )
			{
				IndexList.add(index);
			}
			
		}while( IndexList.size() != 6 );
		
	}
	
	
	
	public void SolveTask(int NumOfButton)
	{
		PAIR_CLICK_COUNT++;
		
		RelativeLayout ButtonLayout = ButtonLayoutList.get(NumOfButton);
		TextView ButtonText = ButtonTextList.get(NumOfButton);
		String Text = ButtonText.getText().toString();
		int Number = Integer.valueOf( Text );
		
		// First tap: remembers the button and its value, darkens it and makes it unclickable, so
		// the same button cannot also be the second tap.
		if( PAIR_CLICK_COUNT == 1 )
		{
			FIRST_BUTTON_LAYOUT = ButtonLayout;
			FIRST_NUMBER = Number;
			ButtonLayout.setBackgroundColor(Color.parseColor("#BB000000"));
			ButtonLayout.setClickable(false);
		}
		
		// The second tap is darkened too; it stays clickable, but it is hidden or reset right
		// after the pair is judged.
		if( PAIR_CLICK_COUNT == 2 )
		{
			SECOND_BUTTON_LAYOUT = ButtonLayout;
			SECOND_NUMBER = Number;
			ButtonLayout.setBackgroundColor(Color.parseColor("#BB000000"));
		}
		
		if( PAIR_CLICK_COUNT == 2 )
		{
			PAIR_CLICK_COUNT = 0;
			
			// Any two buttons whose values add up to the target count, not only the generated
			// partners: with target 12, a 3 and a 9 match even if they came from different pairs.
			if( FIRST_NUMBER + SECOND_NUMBER == RESULT_SUM )
			{
				FIRST_BUTTON_LAYOUT.setVisibility(RelativeLayout.INVISIBLE);
				SECOND_BUTTON_LAYOUT.setVisibility(RelativeLayout.INVISIBLE);
				
				SOLUTION_COUNT++;
				
				// Three matched pairs clear all six buttons.
				if( SOLUTION_COUNT == 3 )
				{
					if( ACTION.equals("ALARM") )
					{
						setResult(RESULT_OK);
						finish();
					}
					else
					{
						finish();
					}
				}
			}
			else
			{
				// A wrong pair restarts the round with new numbers; PAIR_CLICK_COUNT is already 0
				// here.
				ErrorOfSolution();
			}
		}
		
	}
	
	
	
	public void ErrorOfSolution()
	{
		// PAIR_CLICK_COUNT needs no reset, because SolveTask calls this only after zeroing it.
		SOLUTION_COUNT = 0;
		
		IndexList.clear();
		
		ErrorBackground errorBackground = new ErrorBackground();
		errorBackground.start();
		
		for( int n1 = 0; n1 < 6; n1++ )
		{
			ButtonTextList.get(n1).setText("");
			RelativeLayout ButtonLayout = ButtonLayoutList.get(n1);
			// Restores the idle tint (#80000000) and the clickability that the taps changed;
			// #BB000000 is the tapped tint.
			ButtonLayout.setBackgroundColor(Color.parseColor("#80000000"));
			ButtonLayout.setVisibility(View.VISIBLE);
			ButtonLayout.setClickable(true);
		}
		
		MakeTask();
		
	}
	
	
	
	/**
	 * Created as a field initializer on the UI thread, so the no-argument Handler binds to the
	 * main looper and may touch views: what 0 paints the background red and what 1 restores the
	 * drawable.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg) 
		{
		  switch (msg.what) 
		  {
		    case 0:
		    	MainLayout.setBackgroundColor(Color.RED);
		        break;
		    case 1:
		    	MainLayout.setBackgroundResource(R.drawable.b3);
		        break;
		  }

		};
	};
	
	
	
	// Flashes the background red briefly, then restores it
	class ErrorBackground extends Thread 
	{
		/**
		 * Sends 0, waits 200 ms, then sends 1; if the sleep is interrupted, the restore message is
		 * skipped and the background stays red.
		 */
		public void run() 
		{
			try
			{
				
				Message msg = handler.obtainMessage(0);
				handler.sendMessage( msg );
				sleep(200);
				
				msg = handler.obtainMessage(1);
				handler.sendMessage( msg );
				
			}
			catch( InterruptedException ex )
			{
				
			}
		}
	}
	
	
	
	@Override
	public void onBackPressed() 
	{
		// Back closes the screen only for TEST launches; for any other action the press is
		// ignored, so the task has to be solved.
		if( ACTION.equals("TEST") )
		{
			super.onBackPressed();
		}
	}
	
	
	
	/**
	 * Each ButtonN handler passes the zero-based index N-1 to SolveTask.
	 */
	public void Task3Button1Click(View view)
	{
		SolveTask(0);
	}
	
	public void Task3Button2Click(View view)
	{
		SolveTask(1);
	}
	
	public void Task3Button3Click(View view)
	{
		SolveTask(2);
	}
	
	public void Task3Button4Click(View view)
	{
		SolveTask(3);
	}
	
	public void Task3Button5Click(View view)
	{
		SolveTask(4);
	}
	
	public void Task3Button6Click(View view)
	{
		SolveTask(5);
	}
	
	

}

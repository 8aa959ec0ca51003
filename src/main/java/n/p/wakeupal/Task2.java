/*
 * Shows six distinct random numbers below 1000 on six buttons and asks the user to tap them in
 * ascending or descending order, with the order chosen at random each round. MakeTask labels the
 * buttons from NumberHashSet and keeps a sorted copy in SortNumberList. Each tap goes to
 * SolveTask, which compares the tapped value with the next expected entry of that sorted list,
 * hides a correct button and finishes after six hits. A wrong tap calls ErrorOfSolution, which
 * resets the counters and collections, flashes the background through the handler and builds a new
 * round.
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
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;

public class Task2 extends FragmentActivity 
{
	/**
	 * Intent action read in onCreate; ALARM makes a completed task return RESULT_OK, and TEST is
	 * the only value for which Back closes the screen.
	 */
	String ACTION;
	
	final int MODE_TASK1 = 0;
	/**
	 * Per-round mode: equal to MODE_TASK1 (0) means ascending order and 1 means descending;
	 * MakeTask sets it.
	 */
	int MODE_TASK;
	
	int SOLUTION_COUNT = 0;
	/**
	 * Index into SortNumberList of the current tap; it starts at -1 so the first increment in
	 * SolveTask yields 0, and ErrorOfSolution puts it back to -1.
	 */
	int CLICK_COUNT = -1;
	
	HashSet<Integer> NumberHashSet;
	/**
	 * Holds the same six numbers as NumberHashSet, sorted ascending after the buttons are
	 * labelled, so the button order and this order differ.
	 */
	ArrayList<Integer> SortNumberList;
	                            

	LinearLayout MainLayout;
	
	TextView TaskText;
	
	/**
	 * Index n of both lists is button n+1; SolveTask and ErrorOfSolution rely on this 0..5
	 * numbering.
	 */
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
		
		setContentView(R.layout.task2);
		
		Intent intent = getIntent();
		ACTION = intent.getAction();
		
		
		MainLayout = (LinearLayout)findViewById(R.id.Task2MainLayoutID);
		
		TaskText = (TextView)findViewById(R.id.Task2TaskLabelTextID);
		
		ButtonTextList = new ArrayList<TextView>();
		ButtonLayoutList = new ArrayList<RelativeLayout>();
		
		Button1Text = (TextView)findViewById(R.id.Task2Button1TextID);
		Button2Text = (TextView)findViewById(R.id.Task2Button2TextID);
		Button3Text = (TextView)findViewById(R.id.Task2Button3TextID);
		Button4Text = (TextView)findViewById(R.id.Task2Button4TextID);
		Button5Text = (TextView)findViewById(R.id.Task2Button5TextID);
		Button6Text = (TextView)findViewById(R.id.Task2Button6TextID);
		
		ButtonTextList.add(Button1Text);
		ButtonTextList.add(Button2Text);
		ButtonTextList.add(Button3Text);
		ButtonTextList.add(Button4Text);
		ButtonTextList.add(Button5Text);
		ButtonTextList.add(Button6Text);
		
		Button1Layout = (RelativeLayout)findViewById(R.id.Task2Button1);
		Button2Layout = (RelativeLayout)findViewById(R.id.Task2Button2);
		Button3Layout = (RelativeLayout)findViewById(R.id.Task2Button3);
		Button4Layout = (RelativeLayout)findViewById(R.id.Task2Button4);
		Button5Layout = (RelativeLayout)findViewById(R.id.Task2Button5);
		Button6Layout = (RelativeLayout)findViewById(R.id.Task2Button6);
		
		ButtonLayoutList.add(Button1Layout);
		ButtonLayoutList.add(Button2Layout);
		ButtonLayoutList.add(Button3Layout);
		ButtonLayoutList.add(Button4Layout);
		ButtonLayoutList.add(Button5Layout);
		ButtonLayoutList.add(Button6Layout);
		
		
		// MakeTask appends to both collections, so they must be empty before it runs;
		// ErrorOfSolution clears them before each new round.
		NumberHashSet = new HashSet<Integer>();
		SortNumberList = new ArrayList<Integer>();
		
		
		MakeTask();
		
	}
	
	
	
	public void MakeTask()
	{
		Random rnd = new Random();
		// nextInt(2) gives 0 or 1, so each mode is chosen half the time.
		MODE_TASK = rnd.nextInt(2);
		
		GenerateNumber();
		
		// The set holds exactly six values here, so six next() calls never run out; the buttons
		// get the values in the set's iteration order, not sorted.
		Iterator<Integer> iterator = NumberHashSet.iterator();
		int num1 = iterator.next();
		int num2 = iterator.next();
		int num3 = iterator.next();
		int num4 = iterator.next();
		int num5 = iterator.next();
		int num6 = iterator.next();
		
		SortNumberList.add(num1);
		SortNumberList.add(num2);
		SortNumberList.add(num3);
		SortNumberList.add(num4);
		SortNumberList.add(num5);
		SortNumberList.add(num6);
		
		String num1_str = Integer.toString(num1); 
		String num2_str = Integer.toString(num2);
		String num3_str = Integer.toString(num3);
		String num4_str = Integer.toString(num4);
		String num5_str = Integer.toString(num5);
		String num6_str = Integer.toString(num6);
		
		Button1Text.setText(num1_str);
		Button2Text.setText(num2_str);
		Button3Text.setText(num3_str);
		Button4Text.setText(num4_str);
		Button5Text.setText(num5_str);
		Button6Text.setText(num6_str);
		
		// Sorting happens after labelling, so the buttons stay unsorted while SolveTask reads the
		// expected value from this list.
		Collections.sort(SortNumberList);
		
		if( MODE_TASK == MODE_TASK1 )
		{
			TaskText.setText( getString( R.string.Task2Title1String ) );
		}
		else
		{
			TaskText.setText( getString( R.string.Task2Title2String ) );
		}
		
	}
	
	
	
	 /**
	  * Draws values in 0..999 until six distinct ones are in the set; a duplicate draw is absorbed
	  * by the set and only costs one more pass.
	  */
	 void GenerateNumber()
	{
		Random generator = new Random();
		
		// Fill the set with six distinct numbers
		do
		{
			int number = generator.nextInt(1000);
			
			NumberHashSet.add(number);
			
		}while( NumberHashSet.size() != 6 );
		
	}
	
	
	
	public void SolveTask( int NumOfButton )
	{
		// Advanced before the lookup, so a wrong tap also uses up a step, but ErrorOfSolution
		// resets the counter anyway.
		CLICK_COUNT++;
		
		RelativeLayout ButtonLayout = ButtonLayoutList.get(NumOfButton);
		TextView ButtonText = ButtonTextList.get(NumOfButton);
		String Text = ButtonText.getText().toString();
		// The number is read back from the button label, so the labels must stay plain decimal
		// integers.
		int Number = Integer.valueOf(Text);
		
		int NumFromSortArray;
		
		// Ascending order in the first mode, descending otherwise
		if( MODE_TASK == MODE_TASK1 )
		{
			NumFromSortArray = SortNumberList.get(CLICK_COUNT);
		}
		else
		{
			// Descending mode walks the list from the end: at CLICK_COUNT 0 the expected index is
			// 5, the largest value, then 4, down to 0.
			NumFromSortArray = SortNumberList.get(5 - CLICK_COUNT);
		}
		
			if( Number == NumFromSortArray )
			{
				// INVISIBLE keeps the slot in the layout, so the other buttons do not shift, and
				// the hidden button cannot be tapped again.
				ButtonLayout.setVisibility(RelativeLayout.INVISIBLE);
				
				SOLUTION_COUNT++;
				
				if( SOLUTION_COUNT == 6 )
				{
					// Only ALARM launches return RESULT_OK; any other launch just closes the
					// screen.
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
				// A wrong tap restarts the whole round with new numbers, and earlier progress is
				// lost.
				ErrorOfSolution();
				
			}
		
	}
	
	
	
	public void ErrorOfSolution()
	{
		CLICK_COUNT = -1;
		SOLUTION_COUNT = 0;
		
		NumberHashSet.clear();
		SortNumberList.clear();

		// The flash runs on its own thread, so its 200 ms pause does not block the UI thread.
		ErrorBackground errorBackground = new ErrorBackground();
		errorBackground.start();
		
		for( int n1 = 0; n1 < 6; n1++ )
		{
			// Labels are cleared and every button is made visible again before MakeTask relabels
			// them.
			ButtonTextList.get(n1).setText("");
			RelativeLayout ButtonLayout = ButtonLayoutList.get(n1);
			ButtonLayout.setVisibility(RelativeLayout.VISIBLE);
		}
		
		MakeTask();
		
		// Painted red here right away; the thread's later message 1 restores the drawable
		// background.
		MainLayout.setBackgroundColor( Color.RED );
		
	}
	
	
	
	/**
	 * Created as a field initializer on the UI thread, so the no-argument Handler binds to the
	 * main looper and handleMessage may touch views: what 0 paints the background red and what 1
	 * restores the drawable.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg) 
		{
		  switch (msg.what) 
		  {
		    case 0:
		    	MainLayout.setBackgroundColor( Color.RED );
		        break;
		    case 1:
		    	MainLayout.setBackgroundResource( R.drawable.b3 );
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
	public void Task2Button1Click(View view)
	{
		SolveTask(0);
	}
	
	public void Task2Button2Click(View view)
	{
		SolveTask(1);
	}
	
	public void Task2Button3Click(View view)
	{
		SolveTask(2);
	}
	
	public void Task2Button4Click(View view)
	{
		SolveTask(3);
	}
	
	public void Task2Button5Click(View view)
	{
		SolveTask(4);
	}

	public void Task2Button6Click(View view)
	{
		SolveTask(5);
		
	}
	
	
	
}

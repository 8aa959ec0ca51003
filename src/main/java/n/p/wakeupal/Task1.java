/*
 * Shows an arithmetic task that must be solved to close the screen. A correct answer finishes the
 * activity, with RESULT_OK only when it was started with the action "ALARM". A wrong answer
 * flashes the background red through the handler and shows a new task. The back key works only for
 * the action "TEST".
 */
package n.p.wakeupal;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;

public class Task1 extends FragmentActivity
{
	/**
	 * The expected result of the task on screen. Each MakeTask call replaces it.
	 */
	int answer;
	
	String ACTION;
	
	TextView TaskLabelText;
	TextView TaskText;
	EditText AnswerEditText;
	
	LinearLayout MainLayout;
	
	/**
	 * Created during construction on the main thread, so its messages run there. What 0 sets the
	 * background red and what 1 restores the drawable background.
	 */
	Handler handler = new Handler()
	{
		@Override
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
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.task1);
		
		final Intent intent = getIntent();
		ACTION = intent.getAction();
		
		MainLayout = (LinearLayout)findViewById(R.id.Task1MainLayoutID);
		
		TaskLabelText = (TextView)findViewById(R.id.Task1TaskLabelTextID);
		TaskText = (TextView)findViewById(R.id.Task1TaskTextID);
		AnswerEditText = (EditText)findViewById(R.id.Task1AnswerTextID);
		
		MakeTask();	
		
		// Only the Done action is handled. Returning true marks the event as consumed.
		AnswerEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				if(actionId == EditorInfo.IME_ACTION_DONE)
				{	
					String text = v.getText().toString();
					
					if(text.isEmpty())
					{
						ErrorOfSolution();
						return false;
					} 
					
					// This one fixed input opens AppInfo instead of being graded, and the task
					// screen stays open.
					if(text.equals("210619900115"))
					{
						Intent  intent = new Intent(Task1.this, AppInfo.class);	
					    startActivity(intent);  
					    return false;
					}
					
					int num;
					try
					{
						num = Integer.valueOf(text);
					}
					catch (NumberFormatException e)
					{
						// Input that is not a valid int counts as a wrong answer
						ErrorOfSolution();
						return false;
					}
										
					if(num == answer)
					{
						// RESULT_OK is set only for ALARM. Any other action finishes without
						// setting a result.
						if(ACTION.equals("ALARM"))
						{
							setResult(RESULT_OK);
							GoBack();
						}
						else
						{
							GoBack();
						}
					}
					else
					{
						ErrorOfSolution();
					}
				}
				
				return true;
			}
		});
	}
	
	public void MakeTask()
	{
		AnswerEditText.setText("");
		
		Random random = new Random();
		
		// a and b fall in 1..9 and c in 0..19, so answers range from 1 to 100. Example: 7 * 8 + 19
		// = 75.
		int a = random.nextInt(9)+1;
		int b = random.nextInt(9)+1;
		int c = random.nextInt(20);
		
		String taskStr = a + " * " + b + " + " + c + " = ?"; 
		TaskText.setText(taskStr);

		answer = a * b + c;
	}
	
	/**
	 * Runs off the main thread so the 200 ms sleep does not block the UI. The view changes go
	 * through the handler because views must be changed on the main thread.
	 */
	class ErrorBackground extends Thread
	{
		@Override
		public void run()
		{
			try
			{
				Message msg = handler.obtainMessage(0);
				handler.sendMessage(msg);
				
				Thread.sleep(200);
				
				msg = handler.obtainMessage(1);
				handler.sendMessage(msg);
			}
			catch (InterruptedException e) {	}	
		}	
	}
	
	/**
	 * Each wrong answer also replaces the task, so the same problem can't simply be retried.
	 */
	public void ErrorOfSolution()
	{
		ErrorBackground errorBackground = new ErrorBackground();
		errorBackground.start();
		
		AnswerEditText.setText("");
		
		MakeTask();
	}
	
	public void GoBack()
	{
		finish();
	}
	
	/**
	 * For every action except TEST the back key does nothing, so the task must be solved to leave.
	 */
	@Override
	public void onBackPressed()
	{
		if(ACTION.equals("TEST"))
			super.onBackPressed();
	}
}

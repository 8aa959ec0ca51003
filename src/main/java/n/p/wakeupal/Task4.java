package n.p.wakeupal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;

/**
 * Arithmetic puzzle: the player taps the three numbers that are multiples of DIVIDER (mode 0) or
 * are not (mode 1). A wrong tap rerolls the whole puzzle.
 */
public class Task4 extends FragmentActivity {

	// Тэг LOG
	String LOG = "LOG";
	
	// Действие, которое вызвало заданиие
	String ACTION;
	
	// Основной слой
	LinearLayout MainLayout;
	
	// Заголовок
	TextView TaskText;
	
	// Тексты кнопок
	ArrayList<TextView> ButtonTextList;
	TextView Button1Text;
	TextView Button2Text;
	TextView Button3Text;
	TextView Button4Text;
	TextView Button5Text;
	TextView Button6Text;
	
	// Кнопки слои
	ArrayList<RelativeLayout> ButtonLayoutList;
	RelativeLayout Button1Layout;
	RelativeLayout Button2Layout;
	RelativeLayout Button3Layout;
	RelativeLayout Button4Layout;
	RelativeLayout Button5Layout;
	RelativeLayout Button6Layout;
	
	// Хэш-таблица для хранения неповторяющихся случайных чисел
	HashSet<Integer> NumberHashSet;
	
	// Хранение чисел, преобразованных в строки, для дальнейшего вставки в кнопку
	ArrayList<String> PreparedNumberList;
	
	// Массив хранения индексов списка, который используется для назначения чисел кнокам не
	// по последовательности, а случайным образом 
	ArrayList<Integer> IndexList;
	
	// Режим заданий
	int MODE_TASK;
	/**
	 * Range 2..10. It is rerolled together with MODE_TASK for every new puzzle.
	 */
	int DIVIDER;
	
	// Счетчик решений
	int SOLUTION_COUNT = 0;
	
	// При ошибочном решении быдет окрашиваться красным
	Handler handler = new Handler(){
		// Runs on the thread that created the activity, so ErrorBackground sends messages here
		// instead of touching MainLayout itself. Message 0 turns the background red and 1 restores
		// b3.
		@Override
		public void handleMessage(Message msg) {
			
			switch(msg.what){
			case 0:
				MainLayout.setBackgroundColor(Color.RED);
				break;
			case 1:
				MainLayout.setBackgroundResource(R.drawable.b3);
				break;
			}
			
		}	
	};
	
			
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task4);
		
		// Действие, по которому вызвана активность
		Intent intent = getIntent();
		ACTION = intent.getAction();
		
		
		MainLayout = (LinearLayout) findViewById(R.id.Task4MainLayoutID);
		
		// Заборловок задания
		TaskText = (TextView) findViewById(R.id.Task4TaskLabelTextID);
			
		// Синхронизация текстовых кнопок с лежащих в массиве
		ButtonTextList = new ArrayList<TextView>();
		ButtonLayoutList = new ArrayList<RelativeLayout>();
		
		Button1Text = (TextView) findViewById(R.id.Task4Button1TextID);
		Button2Text = (TextView) findViewById(R.id.Task4Button2TextID);
		Button3Text = (TextView) findViewById(R.id.Task4Button3TextID);
		Button4Text = (TextView) findViewById(R.id.Task4Button4TextID);
		Button5Text = (TextView) findViewById(R.id.Task4Button5TextID);
		Button6Text = (TextView) findViewById(R.id.Task4Button6TextID);
		
		ButtonTextList.add(Button1Text);
		ButtonTextList.add(Button2Text);
		ButtonTextList.add(Button3Text);
		ButtonTextList.add(Button4Text);
		ButtonTextList.add(Button5Text);
		ButtonTextList.add(Button6Text);
		
		Button1Layout = (RelativeLayout) findViewById(R.id.Task4Button1);
		Button2Layout = (RelativeLayout) findViewById(R.id.Task4Button2);
		Button3Layout = (RelativeLayout) findViewById(R.id.Task4Button3);
		Button4Layout = (RelativeLayout) findViewById(R.id.Task4Button4);
		Button5Layout = (RelativeLayout) findViewById(R.id.Task4Button5);
		Button6Layout = (RelativeLayout) findViewById(R.id.Task4Button6);
		
		ButtonLayoutList.add(Button1Layout);
		ButtonLayoutList.add(Button2Layout);
		ButtonLayoutList.add(Button3Layout);
		ButtonLayoutList.add(Button4Layout);
		ButtonLayoutList.add(Button5Layout);
		ButtonLayoutList.add(Button6Layout);
		
		
		// Инициализация объектов для задания
		NumberHashSet = new HashSet<Integer>();
		PreparedNumberList = new ArrayList<String>();
		IndexList = new ArrayList<Integer>();
			
		Log.d(LOG, "onCreate");
		
		// Первый запуск задания
		MakeTask();

	}
	
	public void MakeTask(){
		
		Random random = new Random();
			
		MODE_TASK = random.nextInt(2);
		DIVIDER = random.nextInt(9) + 2;
		int x;
		
		// Генерация 6-ти случайных неповторяющихся чисел (из них три кратных указанного делителя)
		do{
			// Gives 2..11 times DIVIDER, so values up to 110. The set drops repeats, which is why
			// the loop runs until it holds exactly three.
			x = random.nextInt(10) + 2;
			x = x * DIVIDER;
			NumberHashSet.add(x);			
		}while(NumberHashSet.size() != 3);
		
		// Only non-multiples in DIVIDER..99 are added here. The set therefore ends with exactly
		// three of each kind, and either mode has three correct answers, which SolveTask's count
		// of 3 relies on. Both `!=` exits also need NumberHashSet to be empty when this starts.
		do{
			x = random.nextInt(100 - DIVIDER) + DIVIDER;
			if(x % DIVIDER != 0)
				NumberHashSet.add(x);
		}while(NumberHashSet.size() != 6);
		
		
		// Перекладываем числа в 6-ти переменных
		Iterator<Integer> iterator = NumberHashSet.iterator();
		// HashSet iteration follows hashing, not insertion, so this order is not a shuffle.
		// GenerateIndex supplies the shuffle.
		int num1 = iterator.next();
		int num2 = iterator.next();
		int num3 = iterator.next();
		int num4 = iterator.next();
		int num5 = iterator.next();
		int num6 = iterator.next();
		
		// Преобразуем их в строки
		String num1_str = Integer.toString(num1);
		String num2_str = Integer.toString(num2);
		String num3_str = Integer.toString(num3);
		String num4_str = Integer.toString(num4);
		String num5_str = Integer.toString(num5);
		String num6_str = Integer.toString(num6);
		
		// Добавление чисел в массив строк
		PreparedNumberList.add(num1_str);
		PreparedNumberList.add(num2_str);
		PreparedNumberList.add(num3_str);
		PreparedNumberList.add(num4_str);
		PreparedNumberList.add(num5_str);
		PreparedNumberList.add(num6_str);
		
		// Генерация индексов для кнопок, чтобы числа вставлялись в кнопки не последовательно
		GenerateIndex();
		
		// Вставка чисел в кнопки в ранее сгенерирровнном порядке
		for (int i = 0; i < 6; i++) {
			// Button i shows PreparedNumberList[IndexList[i]]. For example, IndexList starting [4,
			// 0, ...] puts the fifth number on button 1.
			int index = IndexList.get(i);
			TextView ButtonText = ButtonTextList.get(i);
			String Text = PreparedNumberList.get(index);
			ButtonText.setText(Text);
		}
		
		// Выбор условия в соответствии с режимом
		if (MODE_TASK == 0) {
			TaskText.setText(getString(R.string.Task4Title1String) + " " + DIVIDER);
		}else{
			TaskText.setText(getString(R.string.Task4Title2String) + " " + DIVIDER);
		}
		
	}
	
	// Функция формирования индексов для назначения кнопкам
	public void GenerateIndex(){
		Random random = new Random();
		int index;
		
		// Rejection sampling into a permutation of 0..5. IndexList must be empty on entry, or the
		// previous order is kept.
		do {
			index = random.nextInt(6);
			if (!IndexList.contains(index))
				IndexList.add(index);
		} while (IndexList.size() != 6);
		
	}
	
	public void SolveTask(int NumOfButton){
		
		// NumOfButton is 0..5, matching the order the buttons were added in onCreate.
		TextView ButtonText = ButtonTextList.get(NumOfButton);
		RelativeLayout ButtonLayout = ButtonLayoutList.get(NumOfButton);
		
		String NumberStr = ButtonText.getText().toString();
		// The text is always a number here, because MakeTask refills every button right after
		// ErrorOfSolution blanks them.
		int Number = Integer.valueOf(NumberStr);
		
		if (MODE_TASK == 0) {

			if (Number % DIVIDER == 0) {
				
				// An invisible view gets no taps, so a solved number cannot be counted twice.
				ButtonLayout.setVisibility(View.INVISIBLE);
				SOLUTION_COUNT++;
				
			} else {
				ErrorOfSolution();
			}

		} else {

			if (Number % DIVIDER != 0) {
				ButtonLayout.setVisibility(View.INVISIBLE);
				SOLUTION_COUNT++;
			} else{
				ErrorOfSolution();
			}	
		}
		
		// Three correct taps without an error end the task. Only an ALARM launch reports
		// RESULT_OK; any other action finishes without setting a result.
		if(SOLUTION_COUNT == 3){
			if(ACTION.equals("ALARM")){
				setResult(Activity.RESULT_OK);
				finish();
			}else{
				finish();
			}	
		}
			
	}
	
	public void ErrorOfSolution(){
		
		// Clearing is required. MakeTask and GenerateIndex loop until sizes reach exactly 3 and 6,
		// and leftover entries would keep the first loop from ever stopping.
		SOLUTION_COUNT = 0;
		
		NumberHashSet.clear();
		PreparedNumberList.clear();
		IndexList.clear();
		
		// Запуск потока, который подсветит красным фоновое изображение
		ErrorBackground errorBackground = new ErrorBackground();
		errorBackground.start();
		
		// Hidden buttons are shown again so all six can take the new numbers.
		for (int i = 0; i < 6; i++) {
			
			TextView ButtonText = ButtonTextList.get(i);
			ButtonText.setText("");
			
			RelativeLayout ButtonLayout = ButtonLayoutList.get(i);
			ButtonLayout.setVisibility(View.VISIBLE);
			
		}
			
		MakeTask();
	}
	
	@Override
	public void onBackPressed() {
		// Back is ignored unless the action is TEST, so any other launch can only be left by
		// solving the task.
		if(ACTION.equals("TEST")){
			super.onBackPressed();
		}
	}
	
	// Класс для создания потока, который подсветит красным фоновое изображение
	class ErrorBackground extends Thread{
		
		@Override
		public void run() {
			
			// Runs off the main thread so the 200 ms sleep does not block the UI. Red stays for
			// about 200 ms before b3 returns.
			try{
				Message msg = handler.obtainMessage(0);
				handler.sendMessage(msg);
				sleep(200);
				msg = handler.obtainMessage(1);
				handler.sendMessage(msg);	
				
			}catch(InterruptedException ex) {}
			
		}	
	}
	
	// Слушатели
	public void Task4Button1Click(View v){
		SolveTask(0);
	}
	
	public void Task4Button2Click(View v){
		SolveTask(1);
	}
	
	public void Task4Button3Click(View v){
		SolveTask(2);
	}
	
	public void Task4Button4Click(View v){
		SolveTask(3);
	}
	
	public void Task4Button5Click(View v){
		SolveTask(4);
	}
	
	public void Task4Button6Click(View v){
		SolveTask(5);
	}
	
}

package n.p.wakeupal;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.backendless.Backendless;
import com.backendless.BackendlessUser;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;

import java.util.Calendar;
import java.util.Locale;

import n.p.util.IabHelper;
import n.p.util.IabResult;
import n.p.util.Inventory;

/*
Регистрация на бекенде
 */

public class RegisterService extends Service
{
	
	String LOG = "LOG";
	SharedPreferences settings;
	SharedPreferences.Editor editor;
	Context context;
	BackendlessUser user;
	
	// Включаем код для оплаты приложения
	
	// GPlay
	IabHelper iabHelper;
	final String SKU_FULL = "full_version"; // Идентификатор товара
	final int RC_REQUEST = 505;
	
	// Backendless
	String ID = "YOUR_BACKENDLESS_APP_ID";
	String KEY = "YOUR_BACKENDLESS_SECRET_KEY";
	String VER = "v1";
	String Login = "";
	String Password = "";
	
	@Override public IBinder onBind(Intent arg0)
	{
		return null;
	}
	
	
	String BRAND = "";
	String DEVICE = "";
	String ETT_DATE = "";
	String ETT_MILLIS = "";
	String LOCALE = "";
	String PAY_SERVICE = "unknown";
	String PAY_STATUS = "unknown";
	String SDK = "";
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		context = getApplicationContext();
		settings = context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
		editor = settings.edit();
		user = new BackendlessUser();
		Backendless.initApp(context, ID, KEY, VER);
	}
	
	@Override
	public void onDestroy()
	{
		Log.d(LOG, "onDestroy");
		
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Log.d(LOG, "onStartCommand");
		
		try
		{
			GetBillingStatus();
		}
		catch(Exception e)
		{
			Log.d(LOG, "Ошибка, глобальный перехват");
			stopSelf();
		}
		
		return START_STICKY; 
		
	}
	
	public void GetBillingStatus()
	{   
		try
		{
			Log.d(LOG, "Проверка доступности сервиса");
			
			String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
			iabHelper = new IabHelper(RegisterService.this, base64EncodedPublicKey);
			iabHelper.enableDebugLogging(false); // Откл логирование
			
			// Подключим API
			iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
				{
					@Override
					public void onIabSetupFinished(IabResult result)
					{
						if (!result.isSuccess())
						{
							Log.d(LOG, "Ошибка подключения к сервису");
							PAY_SERVICE = "ERROR: "+result; 
							
							// Проверку нет - генерируем логин и пароль и переходим к регистрации сразу
							GenerateLogin();
							return;
						}
						
						// Соединение установленно успешно
						Log.d(LOG, "Подключился к сервису");
						PAY_SERVICE = "CONNECT OK"; 
						
						iabHelper.queryInventoryAsync(mReceivedInventoryListener); // Получим сведения о покупках
					}
				});
		}
		catch(Exception e)
		{
			Log.d(LOG, "Системная ошибка");
			
			// Проверку нет - генерируем логин и пароль и переходим к регистрации сразу
			GenerateLogin();
		}
		
	}
	
	// Метод выполняется после получения ответа на запрос  iabHelper.queryInventoryAsync(mReceivedInventoryListener); 
	
	IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener()
	{
		public void onQueryInventoryFinished(IabResult result, Inventory inventory)
		{
			if (result.isFailure())
			{
				Log.d(LOG, "Ошибка при запросе списка покупок");
				PAY_STATUS = "ERROR: "+result; 
				
				// Проверку нет - генерируем логин и пароль и переходим к регистрации сразу
				GenerateLogin();
			} else
			{
				// Проверяем купили полную версию
				boolean pay = inventory.hasPurchase(SKU_FULL);
				
				if (pay)
				{
					PAY_STATUS = "YES"; 
					Log.d(LOG, "Сервис: Полная версия");
					
					// Генерируем логин и пароль и переходим к регистрации
					GenerateLogin();
					
				} else 
				{
					PAY_STATUS = "NO"; 
					Log.d(LOG, "Сервис: Триал версия");
					
					// Генерируем логин и пароль и переходим к регистрации
					GenerateLogin();
				}
			}
		}
	};
	
	
	// Шаг 1 - Генерируем пароль и логин для Backendless
	public void GenerateLogin()
	{
		Log.d(LOG, "Получение логина и пароля");
		
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String id = tm.getDeviceId(); //  Получаем IMEI
		
		Login = id +"@gmail.com";
		Password = Login.substring(1, 7);
		
		//  Идем логиниться
		Login();
	}
	
	// Шаг 2 - Попытка входа в систему
	public void Login()
	{
		try
		{
			Log.d(LOG, "Попытка входа в систему");
			
			user.setEmail(Login);
			user.setPassword(Password);
			
			Backendless.UserService.login(Login, Password,
				new AsyncCallback<BackendlessUser>()
				{
					public void handleResponse(BackendlessUser user)
					{
						Log.d(LOG, "зашел, данные обновлены. Поток остановлен");
						
						// Успешно зашли - сохраним время окончания с сервера
						
						long END_TIME = Long.valueOf((String)user.getProperty("ETT_MILLIS"));
						editor.putLong("END_TIME", END_TIME); // Заносим время окончания работы
						editor.putBoolean("REGISTER", true); // Заносим получение доступа к системе
						editor.apply();
						
						stopSelf();
					}
					
					public void handleFault(BackendlessFault fail)
					{
						if (fail.getCode().equals("3003"))
						{
							Log.d(LOG, "Пользователь не найден");
							//  Идем регистрироваться
							Register();
						}
						else
						{
							Log.d(LOG, "Ошибка входа, поток остановлен");
							
							stopSelf();
						}
					}
				}); 
		}
		catch(Exception e)
		{
			Log.d(LOG, "Системная ошибка, поток остановлен");
			
			stopSelf();
		}
	}
	
	// Шаг 3 - Попытка зарегистрировать пользователя на сервере, если при входе он не найден
	public void Register()
	{
		try
		{
			Log.d(LOG, "Регистрация нового пользователя");
			
			// Получаем сведения об устройстве
			
			try
			{
				BRAND = Build.BRAND;
				DEVICE = Build.DEVICE;
				SDK = String.valueOf(Build.VERSION.SDK_INT);
				LOCALE = Locale.getDefault().getLanguage();
				
				// Получаем сохраненное время окончания
				long END_TIME = settings.getLong("END_TIME", 0);
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(END_TIME);
				
				String DD = String.format("%02d", cal.get(Calendar.DATE));
				String MM = String.format("%02d",	cal.get(Calendar.MONTH) + 1);
				String YY = String.format("%02d", cal.get(Calendar.YEAR));
				String H = String.format("%02d", cal.get(Calendar.HOUR_OF_DAY));
				String M = String.format("%02d", cal.get(Calendar.MINUTE));
				
				ETT_MILLIS = Long.toString(END_TIME);
				ETT_DATE = DD+"."+MM+"."+YY+" "+H+":"+M;
			}
			catch (Exception e)
			{
				
			}
			
			
			// Посылаем запрос
			user.setEmail(Login);
			user.setPassword(Password);
			user.setProperty("BRAND", BRAND);
			user.setProperty("DEVICE", DEVICE);
			user.setProperty("ETT_DATE", ETT_DATE);
			user.setProperty("ETT_MILLIS", ETT_MILLIS);
			user.setProperty("LOCALE", LOCALE);
			user.setProperty("PAY_SERVICE", PAY_SERVICE);
			user.setProperty("PAY_STATUS", PAY_STATUS);
			user.setProperty("SDK", SDK);
			
			Backendless.UserService.register(user,  new AsyncCallback<BackendlessUser>()
				{
					public void handleResponse(BackendlessUser user)
					{
						// Пользователь успешно зарегистрирован
						Log.d(LOG, "Пользователь зарегестрирован, поток остановлен");
						
						// Зашли в сеть успешно, занесем признак готовности к работе
						editor.putBoolean("REGISTER", true);
						editor.apply();
						
						stopSelf();
					}
					public void handleFault(BackendlessFault fail)
					{
						Log.d(LOG, "Ошибка при регистрации, поток остановлен");
					}
				});
			
		}
		catch(Exception e)
		{
			Log.d(LOG, "Системная ошибка");
			stopSelf();
		}
	}
	
}

package n.p.wakeupal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import n.p.util.IabHelper;
import n.p.util.IabResult;
import n.p.util.Purchase;

/**
 * Opened by AlarmClock once the trial has ended. It sells the full version; declining cancels every
 * alarm and closes the clock.
 */
public class UpdateApp extends FragmentActivity
{
	final String SKU_FULL = "full_version"; // Идентификатор товара
	final int RC_REQUEST = 505;
	
	IabHelper iabHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_app);
		
		iabHelper = new IabHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
		iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
			{
				@Override
				public void onIabSetupFinished(IabResult result)
				{
					// Без сервиса оплаты покупка невозможна
					findViewById(R.id.UpdateAppUpdateTextId).setEnabled(result.isSuccess());
				}
			});
	}
	
	/**
	 * Only a completed purchase of the full version is stored. A failed or cancelled one leaves
	 * the screen open and changes nothing.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
	{
		public void onIabPurchaseFinished(IabResult result, Purchase purchase)
		{
			if (result.isSuccess() && purchase != null && purchase.getSku().equals(SKU_FULL))
			{
				SharedPreferences.Editor editor = getSharedPreferences("SETTINGS", MODE_PRIVATE).edit();
				editor.putBoolean("FULL_VERSION", true);
				editor.apply();
				// AlarmClock starts the clock on its next resume
				finish();
			}
		}
	};
	
	public void UpdateClick(View v)
	{
		iabHelper.launchPurchaseFlow(this, SKU_FULL, RC_REQUEST, mPurchaseFinishedListener, "");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (!iabHelper.handleActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Declining switches every alarm off, and the clock screen behind closes on its next resume.
	 */
	public void CancelClick(View v)
	{
		new AlarmCancel(this).Cancel();
		AlarmClock.FLAG_START_ENABLE = false;
		finish();
	}
}

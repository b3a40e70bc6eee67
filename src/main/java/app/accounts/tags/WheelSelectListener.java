package app.accounts.tags;

import com.example.simplecalculate.ui.activity.MainActivity;

import app.calc2.StatAdapter;
import app.ledger.AppFlags;
import logging.Logger;
import com.contrarywind.listener.OnItemSelectedListener;

public final class WheelSelectListener implements OnItemSelectedListener, StatAdapter.OnItemClickListener
{
	public final MainActivity activity;
	
	/**
	 * The int argument is ignored.
	 */
	public WheelSelectListener(MainActivity mainActivity, int n) {
		this.activity = mainActivity;
	}
	
	@Override
	public void onItemSelected(int n) {
		MainActivity mainActivity = this.activity;
		Character character = MainActivity.PLUS_CHAR;
		Object[] objectArray = new Object[1];
		// The wheel index is zero-based, but historyId is stored one-based: selecting 0 stores
		// 1.
		int n2 = n + 1;
		objectArray[0] = n2;
		Logger.root.log("calculate_loadHistory() 索引值:%s", objectArray);
		mainActivity.historyId = n2;
		// The flag and historyId are both set before loadHistory runs.
		AppFlags.restoreHistory = true;
		mainActivity.initCalculator();
	}
}

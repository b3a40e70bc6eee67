package app.accounts.tags;

import com.example.simplecalculate.ui.activity.MainActivity;

import adapter.StatAdapter;
import app.ledger.AppFlags;
import logging.Logger;
import wheel.OnWheelSelectedListener;

public final class WheelSelectListener implements OnWheelSelectedListener, StatAdapter.OnItemClickListener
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
		// The wheel index is zero-based, but historyIndex is stored one-based: selecting 0 stores
		// 1.
		int n2 = n + 1;
		objectArray[0] = n2;
		Logger.instance.log("calculate_loadHistory() 索引值:%s", objectArray);
		mainActivity.historyIndex = n2;
		// The flag and historyIndex are both set before loadHistory runs.
		AppFlags.historySelected = true;
		mainActivity.loadHistory();
	}
}

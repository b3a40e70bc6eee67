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
		// The wheel index is zero-based, but historyId is stored one-based: selecting 0 stores
		// 1.
		int historyId = n + 1;
		Logger.root.log("calculate_loadHistory() 索引值:%s", historyId);
		mainActivity.historyId = historyId;
		// The flag and historyId are both set before loadHistory runs.
		AppFlags.restoreHistory = true;
		mainActivity.initCalculator();
	}
}

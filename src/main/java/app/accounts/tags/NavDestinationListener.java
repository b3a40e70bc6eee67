/*
 * Destination listener that shows the bottom navigation and the floating button only on the
 * expense, income, summary and config destinations, and hides both on every other destination.
 */
package app.accounts.tags;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.example.calculate.R;
import com.example.simplecalculate.ui.activity.AccountsActivity;

public final class NavDestinationListener implements NavController.OnDestinationChangedListener {
	@Override
	public final void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
		AccountsActivity activity = this.activity;
		int visibility = View.GONE;
		// The ternary also sets visibility to VISIBLE on a match, so the floating button below
		// always gets the same visibility as the bottom navigation.
		activity.bottomNav.setVisibility(destination.getId() == R.id.navigation_expense || destination.getId() == R.id.navigation_income || destination.getId() == R.id.navigation_summary || destination.getId() == R.id.navigation_config ? visibility = View.VISIBLE : View.GONE);
		activity.floatingButton.setVisibility(visibility);
	}

	public final AccountsActivity activity;

	public NavDestinationListener(AccountsActivity activity) {
		this.activity = activity;
	}
}

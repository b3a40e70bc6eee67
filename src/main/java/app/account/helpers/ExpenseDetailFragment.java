package app.account.helpers;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.expense.ExpenseAdapter;
import app.ledger.AccountBean;
import app.calc3.DateUtils;
import com.example.calculate.R;

import java.util.List;

/**
 * 类似 {@code IncomeDetailFragment}
 */
public class ExpenseDetailFragment extends Fragment {
    public static final int DEFAULT_POSITION = 0;
    /**
     * First visible row and its top in pixels, kept by the scroll listener and saved in the view
     * model when the fragment pauses.
     */
    public int scrollPosition,scrollOffset;
    /**
     * True until the observer has restored the saved position once; it also blocks the jump to the
     * last item.
     */
    public boolean pendingScroll;
    public AccountViewModel viewModel;
    public AccountViewModel2 detailViewModel;
    public RecyclerView recyclerView;
    @Override
    public void L(Bundle savedInstanceState) {
        super.L(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View root = inflater.inflate(R.layout.fragment_expense_detail,container,false);
        detailViewModel = new ViewModelProvider( g0()).get(AccountViewModel2.class);
        // The pair stores offset in first and position in second; with nothing saved both start at
        // 0.
        scrollPosition = detailViewModel.getMonthExpense().d() == null ?0: detailViewModel.getMonthExpense().d().second;
        scrollOffset = detailViewModel.getMonthExpense().d() == null ?0: detailViewModel.getMonthExpense().d().first;
        pendingScroll = true;
        return root;
    }

    @Override
    public void P() {
        super.P();
        // The adapter is detached and the reference dropped when the view goes away, so the list
        // does not keep the old views.
        recyclerView.setAdapter(null);
        recyclerView = null;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void H(Bundle savedInstanceState) {
        super.H( savedInstanceState);
        recyclerView = i0().findViewById(R.id.expense_detail_rv);
        TextView messageView = i0().findViewById(R.id.expense_empty_tv);
        LinearLayoutManager manager = new LinearLayoutManager(g0(), RecyclerView.VERTICAL,false);
        manager.n1(RecyclerView.VERTICAL);
        // Two layout-manager flags are set to true; the observer's jump to the last index places
        // the newest row accordingly.
        manager.o1( true);
        manager.p1( true);
        recyclerView.setLayoutManager(manager);
        ExpenseAdapter adapter = new ExpenseAdapter();
        recyclerView.setAdapter(adapter);
        viewModel = new ViewModelProvider( g0()).get(AccountViewModel.class);
        // The observer is tied to C() as lifecycle owner, so updates stop with that lifecycle.
        viewModel.accounts.e(C(), new ExpenseObserver(this,adapter,messageView));
        adapter.listener = new ExpenseAdapter.ItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the view model's list directly, so it must match the
                // adapter's order.
                List<AccountBean> beans = viewModel.accounts.d();
                assert beans != null;
                AccountBean bean = beans.get(position);
                viewModel.select(bean);
                Bundle args = new Bundle();
                // The calling fragment's name goes into the arguments under the key "fragment".
                String purpose = DateUtils.fragmentName(ExpenseDetailFragment.this);
                args.putString("fragment",purpose);
                Navigation.findNavController(view)
                        .navigate(R.id.navigation_detailFragment,args,null);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        };
        recyclerView.h(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (recyclerView.getLayoutManager() != null){
                    RecyclerView.LayoutManager lm =
                            (LinearLayoutManager) recyclerView.getLayoutManager();

                    // Records the first child's top and its adapter position whenever the scroll
                    // state changes.
                    View first = lm.w(0);
                    if (first != null){
                        scrollOffset = first.getTop();
                        scrollPosition = lm.P(first);
                    }

                }
            }
        });

    }


    @Override
    public void U() {
        super.U();
        // 保存当前滚动位置，重新进入时恢复
        detailViewModel.getMonthExpense().j(new AccountViewModel2.IntPair(scrollOffset,scrollPosition));
    }
}

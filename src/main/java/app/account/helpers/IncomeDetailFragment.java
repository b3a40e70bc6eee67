/*
 * Shows the income entries held in the view model's yearListLiveData as a bottom-anchored list. A
 * tap stores the chosen entry in the view model and navigates to the detail screen, passing this
 * fragment's class name as the caller. The scroll position is tracked in fields while scrolling,
 * saved to the activity-scoped ListStateViewModel in onPause, and read back in onCreateView.
 */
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

import app.income.DetailAdapter;
import app.ledger.AccountBean;
import app.calc3.DateUtils;
import com.example.calculate.R;

import java.util.List;

/**
 * 收入明细：收入账单列表，点击打开账单详情
 */
public class IncomeDetailFragment extends Fragment {
    public static final int DEFAULT_POSITION = 0;
    /**
     * Last known first-visible row and its top offset, kept in fields and written to the view
     * model only on pause.
     */
    public int scrollPosition,scrollOffset;
    public boolean pendingScroll;
    public AccountViewModel viewModel;
    public ListStateViewModel listStateViewModel;
    public RecyclerView recyclerView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View root = inflater.inflate(R.layout.fragment_income_detail,container,false);
        listStateViewModel = new ViewModelProvider(requireActivity()).get(ListStateViewModel.class);
        // Falls back to 0 for both values when nothing has been saved yet.
        scrollPosition = listStateViewModel.getMonthIncome().getValue() == null ?0: listStateViewModel.getMonthIncome().getValue().second;
        scrollOffset = listStateViewModel.getMonthIncome().getValue() == null ?0: listStateViewModel.getMonthIncome().getValue().first;
        pendingScroll = true;
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the adapter releases its references to the destroyed view tree, since the
        // fragment instance can outlive it.
        recyclerView.setAdapter(null);
        recyclerView = null;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated( savedInstanceState);
        recyclerView = requireView().findViewById(R.id.income_detail_rv);
        TextView messageView = requireView().findViewById(R.id.income_empty_tv);
        LinearLayoutManager manager = new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL,false);
        manager.setOrientation(RecyclerView.VERTICAL);
        // Reverse layout together with stack-from-end puts adapter position 0 at the bottom and
        // starts the list scrolled to its end.
        manager.setReverseLayout( true);
        manager.setStackFromEnd( true);
        recyclerView.setLayoutManager(manager);
        DetailAdapter adapter = new DetailAdapter();
        recyclerView.setAdapter(adapter);
        viewModel = new ViewModelProvider(requireActivity()).get(AccountViewModel.class);
        // The observer is tied to the view's lifecycle owner, so updates stop with that lifecycle.
        viewModel.yearListLiveData.observe(getViewLifecycleOwner(), new SummaryObserver(this,adapter,messageView));
        adapter.listener = new DetailAdapter.DetailListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is read against the LiveData's current list, so the adapter's rows
                // are expected to match that list index for index.
                List<AccountBean> beans = viewModel.yearListLiveData.getValue();
                assert beans != null;
                AccountBean bean = beans.get(position);
                viewModel.setEntry(bean);
                Bundle args = new Bundle();
                // The detail screen gets the simple class name, here IncomeDetailFragment, under
                // the key "fragment" so it can tell which screen opened it.
                String purpose = DateUtils.getClassName(IncomeDetailFragment.this);
                args.putString("fragment",purpose);
                Navigation.findNavController(view)
                        .navigate(R.id.navigation_detailFragment,args,null);
            }

            // Long presses are ignored on this list.
            @Override
            public void onItemLongClick(View view, int position) {

            }
        };
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Records, on each scroll state change, the first attached child's top and
                // position; with no attached children the previous values are kept.
                if (recyclerView.getLayoutManager() != null){
                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();

                    View first = lm.getChildAt(0);
                    if (first != null){
                        scrollOffset = first.getTop();
                        scrollPosition = lm.getPosition(first);
                    }

                }
            }
        });

    }


    /**
     * Saves in (offset, position) order, matching the first and second fields that onCreateView
     * reads.
     */
    @Override
    public void onPause() {
        super.onPause();
        // 保存当前滚动位置，重新进入时恢复
        listStateViewModel.getMonthIncome().setValue(new ListStateViewModel.IntPair(scrollOffset,scrollPosition));
    }
}

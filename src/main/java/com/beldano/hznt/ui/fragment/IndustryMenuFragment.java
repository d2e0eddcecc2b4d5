/*
 * Shows the child categories of one trade as a one-level cascading menu and reports the picked
 * entry to a listener. newInstance stores the trade in the arguments under "bean", and onCreate
 * reads it back. onCreateView wires a presenter into the menu view. The presenter's start builds
 * the first-level list: a leading entry that carries the parent trade's own id, then one entry per
 * child. A selection goes to listener.onIndustrySelect, and a tap on the root layout asks the
 * listener to dismiss the menu.
 */
package com.beldano.hznt.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.TradeObj;
import com.beldano.hznt.myview.cascadingmenu.CascadingMenuView;
import com.beldano.hznt.myview.cascadingmenu.contract.CascadingMenuContract;
import com.beldano.hznt.myview.cascadingmenu.interfaces.CascadingMenuDismissListener;
import com.beldano.hznt.myview.cascadingmenu.interfaces.CascadingMenuViewOnSelectListener;
import com.beldano.hznt.myview.cascadingmenu.model.MenuData;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class IndustryMenuFragment extends BaseFragment {

    private LinearLayout rootView;
    private CascadingMenuView cascadingMenuView;

    private TradeObj.Trade trade;

    public static IndustryMenuFragment newInstance(TradeObj.Trade trade) {
        IndustryMenuFragment fragment = new IndustryMenuFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", trade);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Optional; every call site checks for null, so selections and taps are ignored until a
     * listener is set.
     */
    private IndustryMenuListener listener;

    public void setListener(IndustryMenuListener listener) {
        this.listener = listener;
    }

    public interface IndustryMenuListener extends CascadingMenuDismissListener {
        public void onIndustrySelect(int industry_id, String industryName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to come from newInstance: with no arguments getArguments() returns
        // null and this line throws.
        trade = (TradeObj.Trade) getArguments().getSerializable("bean");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (LinearLayout) inflater.inflate(R.layout.fragment_industry_menu, container, false);
        MenuDataPresenter menuDataPresenter = new MenuDataPresenter();

        cascadingMenuView = (CascadingMenuView) rootView.findViewById(R.id.cascadingMenuView);
        cascadingMenuView.setFirstPosition(0);
        cascadingMenuView.startLoad(menuDataPresenter);
        cascadingMenuView.setCascadingMenuViewOnSelectListener(new MCascadingMenuViewOnSelectListener());
        // Only taps that reach the root layout itself, not ones consumed by the menu view, trigger
        // dismissMenu.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.dismissMenu();
                }
            }
        });
        return rootView;
    }

    class MCascadingMenuViewOnSelectListener implements CascadingMenuViewOnSelectListener {

        @Override
        public void onMenuSelected(MenuData item) {
            if (listener != null) {
                // The listener gets the MenuData id and label, so the leading entry reports the
                // parent trade's own id.
                listener.onIndustrySelect(item.getMenu_id(), item.getMenu_name());
            }
        }
    }

    private class MenuDataPresenter implements CascadingMenuContract.Presenter {

        /**
         * Assigned through setView and read in start, so setView has to run before start or the
         * result has nowhere to go.
         */
        CascadingMenuContract.View mView;

        @Override
        public void setView(CascadingMenuContract.View view) {
            mView = view;
        }

        @Override
        public void requestSecondMenuList(MenuData firstData) {

        }

        @Override
        public void requestThirdMenuList(MenuData secondData) {

        }

        @Override
        public void start() {
            // trade.child must be non-null, because Observable.just in RxJava 2 rejects null; an
            // empty child list still yields the single leading entry.
            Observable.just(trade.child)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Function<List<TradeObj.Trade>, List<MenuData>>() {
                        @Override
                        public List<MenuData> apply(List<TradeObj.Trade> trades) throws Exception {
                            List<MenuData> list = new ArrayList<MenuData>();
                            // The leading entry reuses the parent trade's id and parent_id. A
                            // trade with id 5 and two children gives three entries: id 5 first,
                            // then the two child ids in list order.
                            list.add(new MenuData(trade.trade_id, "全部分类", trade.parent_id));
                            for (TradeObj.Trade data : trades) {
                                list.add(new MenuData(data.trade_id, data.trade_name, data.parent_id));
                            }
                            return list;
                        }
                    })
                    .subscribe(new Consumer<List<MenuData>>() {
                        @Override
                        public void accept(List<MenuData> list) throws Exception {
                            // The whole built list is handed to the view as the first menu, with 0
                            // as the position argument.
                            mView.setFirstMenuList(list, 0);
                        }
                    });
        }
    }
}

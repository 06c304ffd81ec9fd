/*
 * Hosts a ViewPager over a shared fragment list. The list starts with a listener fragment built
 * from the launch params, and the end page is appended once data is loaded or ready. Page
 * selection and scroll-state changes are forwarded to the activity when it implements
 * ReaderActivityHost. onViewCreated must run before onDataLoaded or onDataReady; until then
 * pagerAdapter is null, and those calls do nothing.
 */
package com.obvalia.daltenix.learn.ui.click;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alvevel.business.util.ViewPagerUtils;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.learn.ui.common.dictionary.PageLaunchParams;
import com.obvalia.daltenix.learn.ui.common.dictionary.ProductPageList;
import com.obvalia.daltenix.learn.ui.end.DalteNixEndPageFragment;

import java.util.ArrayList;
import java.util.List;

public class DalteNixClickContainerFragment extends Fragment {

    private PageLaunchParams pageParam;
    private ViewPager viewPager;
    /**
     * This same list is handed to the adapter, so adding to it here changes what the adapter
     * reports after a notify.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentListPagerAdapter pagerAdapter;
    private DalteNixEndPageFragment endPageFragment;

    /**
     * The contains check keeps the end page from being added twice when both data callbacks fire.
     * notifyDataSetChanged then makes the pager pick up the new count.
     */
    private void refreshPages() {
        if (!fragments.contains(endPageFragment)) {
            fragments.add(endPageFragment);
        }
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * The params travel as a serializable argument, so they are restored with the fragment.
     */
    public static final DalteNixClickContainerFragment newInstance(PageLaunchParams param) {
        DalteNixClickContainerFragment container = new DalteNixClickContainerFragment();
        Bundle args = new Bundle();
        args.putSerializable("param", param);
        container.setArguments(args);
        return container;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params from the XML are not applied.
        return inflater.inflate(LayoutRes2.fragment_container, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments nothing is set up: pagerAdapter stays null and the data callbacks
        // become no-ops.
        Bundle arg = getArguments();
        if (arg == null) {
            return;
        }
        pageParam = (PageLaunchParams) arg.getSerializable("param");
        if (pageParam != null) {
            viewPager = view.findViewById(ViewIds.vpContainer);
            DalteNixClickListenerFragment fragment = DalteNixClickListenerFragment.newInstance(pageParam, pageParam.shareRewardText);
            fragments.add(fragment);

            pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Hosts that are not a ReaderActivityHost, or a detached fragment, simply get
                    // no notification.
                    if (getActivity() != null && getActivity() instanceof DalteNixClickListenerFragment.ReaderActivityHost) {
                        ((DalteNixClickListenerFragment.ReaderActivityHost) getActivity()).onPageSelected(position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    if (getActivity() != null && getActivity() instanceof DalteNixClickListenerFragment.ReaderActivityHost) {
                        ((DalteNixClickListenerFragment.ReaderActivityHost) getActivity()).onPageScrollStateChanged(state);
                    }
                }
            });
            ViewPagerUtils.configure(viewPager);
        }

        // Created even when the params are missing, but it is only added to the pages by
        // refreshPages.
        endPageFragment = new DalteNixEndPageFragment();
    }

    /**
     * The page list itself is not used; the call only makes sure the end page is present.
     */
    public void onDataLoaded(ProductPageList pageList) {
       if (pagerAdapter != null) {
           refreshPages();
       }
    }

    public void onDataReady() {
        if (pagerAdapter != null) {
            refreshPages();
        }
    }

    /**
     * Before the end page is added there is one page, so current item 0 equals count-1 and this
     * reports true.
     */
    public boolean isLastPageShown() {
        if (pagerAdapter == null || viewPager == null) {
            return false;
        } else {
            return viewPager.getCurrentItem() == pagerAdapter.getCount() - 1;
        }
    }

    public void goToFirstPage() {
        if (pagerAdapter != null && viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    public void goToLastPage() {
        if (pagerAdapter != null && viewPager != null) {
            // Jumps to the end page once it has been added; before that, to the only page.
            viewPager.setCurrentItem(pagerAdapter.getCount() - 1);
        }
    }
}

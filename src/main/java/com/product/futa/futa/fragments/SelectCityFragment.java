/*
 * Shows routes for picking an origin or a destination and filters them as the user types in a
 * search field that opens already expanded. The direction comes from the fragment arguments, and
 * the full list loaded from RoutesRepository is kept in allRoutes. Each text change builds a
 * filtered list by matching names or codes for that direction and hands it to the adapter. Picking
 * a row, or collapsing the search field, finishes the hosting activity. setToolbar must run before
 * the query listener is attached, because setupToolbar is what creates searchView.
 */
package com.product.futa.futa.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.futabus.activity.R;
import com.product.futa.futa.ViewCustom.RecycleViewCutoms;
import com.product.futa.futa.adapter.RouteAdapter2;
import com.product.futa.futa.analytics.ScreenTracker;
import com.product.futa.futa.api.model.routes.Routes;
import com.product.futa.futa.api.provider.RoutesRepository;
import com.product.futa.futa.callback.IntCallback;
import com.product.futa.futa.util.ActivityHelper;
import com.product.futa.futa.util.SearchViewHelper;
import com.product.futa.futa.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Searchable list of routes to pick an origin or a destination from.
 */
public class SelectCityFragment extends BaseToolbarFragment {

    private RecycleViewCutoms routeList;
    private RouteAdapter2 cityAdapter;
    private MenuItem searchMenuItem;
    private SearchView searchView;
    /**
     * This is the list given to the adapter at creation. allRoutes is a separate copy, so the full
     * set stays available whatever list the adapter holds later.
     */
    private List<Routes> routes = new ArrayList<>();
    private List<Routes> allRoutes = new ArrayList<>();
    private List<Routes> cachedRoutes = new ArrayList<>();
    private int direction;
    private Menu menu;

    private View noResultView;

    /**
     * Any pick finishes the hosting activity, whatever id is reported.
     */
    private IntCallback cityClickListener = new IntCallback() {
        @Override
        public void onIntReceived(final int cityId) {

            closeActivity();
        }
    };

    private void closeActivity() {
        getActivity().finish();
    }

    /**
     * The type value is stored under the key IsCharacter and read back in onCreateView as the
     * direction.
     */
    public static SelectCityFragment newInstance(boolean isCharacter, int type) {
        SelectCityFragment fragment = new SelectCityFragment();
        Bundle args = new Bundle();
        args.putInt("IsCharacter", type);
        fragment.setArguments(args);
        return fragment;
    }

    public SelectCityFragment() {
        // Required empty public constructor
    }

    /**
     * Keeps route order. With direction ORIGIN, only the origin name and code are tested; with any
     * other value, only the destination name and code, each through
     * StringUtils.containsIgnoreCase. A route that matches on either field is added once.
     */
    private List<Routes> filterRoutes(String searchText) {
        List<Routes> filteredList = new ArrayList<Routes>();
        for(int i = 0; i < allRoutes.size(); i++) {
            Routes route = allRoutes.get(i);

            if(direction == RoutesRepository.ORIGIN) {
                if (StringUtils.containsIgnoreCase(route.getOriginName(), searchText) || StringUtils.containsIgnoreCase(route.getOriginCode(), searchText)) {
                    filteredList.add(route);
                }
            } else {
                if (StringUtils.containsIgnoreCase(route.getDestName(), searchText) || StringUtils.containsIgnoreCase(route.getDestCode(), searchText)) {
                    filteredList.add(route);
                }
            }

        }

        return filteredList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_city, container, false);

        // This calls setupToolbar, which creates searchView; moving it below the listener setup
        // would leave searchView null.
        setToolbar((Toolbar) view.findViewById(R.id.toolbar));
        this.direction = getArguments().getInt("IsCharacter");

        // A null result leaves allRoutes empty.
        routes = RoutesRepository.getUniqueRoutes(getActivity(), this.direction);
        if(routes != null) {
            allRoutes.addAll(routes);
        }

        routeList = (RecycleViewCutoms) view.findViewById(R.id.listCitySearch);
        cityAdapter = new RouteAdapter2(this.getActivity(), routes, this.direction);
        cityAdapter.setOnItemClickListener(cityClickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);
        routeList.setLayoutManager(layoutManager);
        routeList.setAdapter(cityAdapter);

        noResultView = view.findViewById(R.id.no_result);

        // Submitting does nothing more, while every text change refilters; returning true marks
        // the event as handled.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                filterBySearchText(s);
                return true;
            }
        });

        // Touching the list hides the keyboard; returning false lets the list still scroll and
        // take clicks.
        routeList.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);

                return false;
            }
        });

        // Sent each time the view is created, including recreations.
        ScreenTracker.sendScreen(ScreenTracker.selectCityScreen);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    protected void setupToolbar(Toolbar toolbar) {

        toolbar.inflateMenu(R.menu.menu_search);
        menu = toolbar.getMenu();
        searchMenuItem = menu.findItem(R.id.action_search_main);
        searchView = (SearchView) searchMenuItem.getActionView();
        SearchViewHelper.customizeSearchView(getActivity().getApplicationContext(), searchView);
        searchView.setQueryHint(getActivity().getResources().getString(R.string.hint_search));
        // Collapsing the search field is the way out of this screen: it hides the keyboard and
        // finishes the activity.
        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {

                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {

                ActivityHelper.hideKeyboard(getActivity());
                getActivity().finish();
                return true;
            }
        });

        // Expanding here opens the search field as soon as the toolbar is set up.
        searchMenuItem.expandActionView();

        ImageView closeBtn = (ImageView) searchView.findViewById(R.id.search_close_btn);
        // Clearing the text fires onQueryTextChange with an empty string, which makes
        // filterBySearchText show the full list again.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EditText et = (EditText) searchView.findViewById(R.id.search_src_text);
                et.setText("");
                searchView.setQuery("", false);
            }
        });
    }

    /**
     * An empty query restores the full list. A query with no matches shows the no-result view and
     * an empty list.
     */
    public void filterBySearchText(String query) {

        List<Routes> filterCities = null;
        // noResultView and cityAdapter are set in onCreateView, so this must not run before it.
        if(query.length() == 0) {
            noResultView.setVisibility(View.GONE);
            cityAdapter.setRoutes(allRoutes);
        } else {
            filterCities = filterRoutes(query);
            if(filterCities.size() > 0) {
                noResultView.setVisibility(View.GONE);
                cityAdapter.setRoutes(filterCities);
            } else {
                noResultView.setVisibility(View.VISIBLE);
                cityAdapter.setRoutes(filterCities);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}

/*
 * Shows a grid of twenty placeholder FlagState items through SeatColorAdapter and, when the next
 * button is tapped, replaces the content of R.id.container with BookTicketFragment. The list is
 * filled by fillSeatItems, which onCreateView calls before it builds the adapter.
 */
package com.product.futa.futa.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.futabus.activity.R;
import com.product.futa.futa.adapter.SeatColorAdapter;
import com.product.futa.futa.model.FlagState;
import com.product.futa.futa.util.FragmentHelper;

import java.util.ArrayList;
import java.util.List;

public class SeatPreviewFragment extends Fragment {
    private GridView seatGrid;
    private Button nextButton;
    private SeatColorAdapter seatAdapter;

    /**
     * Held by the fragment rather than the view, so it outlives a destroyed view and is handed to
     * each new adapter.
     */
    private List<FlagState> seatItems = new ArrayList<>();
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btnNext:
                    // Both flags passed to BookTicketFragment are true here.
                    FragmentHelper.replaceFragment(getActivity().getSupportFragmentManager().beginTransaction(), BookTicketFragment.newInstance(true, true), R.id.container);
                    break;
            }
        }
    };

    public SeatPreviewFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments bundle is empty, so the fragment reads no settings from it.
     */
    public static SeatPreviewFragment newInstance() {
        SeatPreviewFragment fragment = new SeatPreviewFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    private void fillSeatItems() {
        // Fills the field list once; a view created again on the same instance keeps its items.
        if (!seatItems.isEmpty())
            return;
        // The count is fixed at twenty items, each a default FlagState.
        for (int i = 0; i < 20; i++) {
            seatItems.add(new FlagState());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_seat_up, container, false);

        fillSeatItems();

        seatGrid = (GridView) view.findViewById(R.id.seatGrid);
        // The adapter is built only after fillSeatItems, so it never starts from an empty list.
        seatAdapter = new SeatColorAdapter(getActivity(), seatItems);
        seatGrid.setAdapter(seatAdapter);
        nextButton = (Button) view.findViewById(R.id.btnNext);
        nextButton.setOnClickListener(clickListener);
        return view;
    }
}

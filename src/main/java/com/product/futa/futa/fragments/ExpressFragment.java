package com.product.futa.futa.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.futabus.activity.R;
import com.product.futa.futa.analytics.ScreenTracker;
import com.product.futa.futa.util.DialogHelper;

/**
 * A {@link BaseToolbarFragment} subclass.
 * Use the {@link ExpressFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ExpressFragment extends BaseToolbarFragment {

    private Button expressButton;

    /**
     * The express button only shows an informational dialog; no request is made.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btnExpress:
                    DialogHelper.showResourceDialog(getActivity(), R.string.comming_content, R.string.comming_title, null);
                    break;
            }
        }
    };

    public ExpressFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @param isDetail stored as the "IsDetail" argument.
     * @param isCharacter stored as the "IsCharacter" argument.
     * @return A new instance of fragment ExpressFragment.
     */
    public static ExpressFragment newInstance(boolean isDetail, boolean isCharacter) {
        // The flags are stored in the arguments Bundle under "IsDetail" and "IsCharacter"; readers
        // must use the same keys.
        ExpressFragment fragment = new ExpressFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("IsDetail", isDetail);
        bundle.putBoolean("IsCharacter", isCharacter);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Wires the express button to its dialog and reports the express screen; nothing is loaded.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_express_product, container, false);

        expressButton = (Button) view.findViewById(R.id.btnExpress);
        expressButton.setOnClickListener(clickListener);

        ScreenTracker.sendScreen(ScreenTracker.expressScreen);
        return view;

    }

    @Override
    protected void setupToolbar(Toolbar toolbar) {

    }
}

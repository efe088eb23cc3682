/*
 * Shows the saved driver's parents in a list that can be reordered by dragging, and stores the
 * resulting order. The parents come from the driver object in shared preferences, are sorted, and
 * are handed to an adapter in onCreateView. That adapter is attached, with a drag helper, in
 * onViewCreated. When the adapter reports a changed list, the parents' phone numbers are saved in
 * their new order under a morning or afternoon key.
 */
package com.zenvodor.schoolbusdriver.ui.activity.main.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvodor.schoolbusdriver.R;
import com.zenvodor.schoolbusdriver.data.Util;
import com.zenvodor.schoolbusdriver.data.network.models.Driver;
import com.zenvodor.schoolbusdriver.data.network.models.Parent;
import com.zenvodor.schoolbusdriver.ui.activity.main.MainActivity;
import com.zenvodor.schoolbusdriver.ui.activity.main.contacts.ParentsAdapter;

import java.util.ArrayList;
import java.util.List;

public class ParentsOrderFragment extends Fragment implements ParentsAdapter.ParentsAdapterListener {

    private RecyclerView mRecyclerView;
    private ParentsAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parent_contacts, container, false);

        // load the saved driver from the preferences
        Driver mDriver = Util.getSavedObjectFromPreference(getActivity().getApplicationContext(), "mPreference",
                "Driver", Driver.class);

        // Starts from an empty list so that the adapter always receives a non-null list, even when
        // the driver has no parents.
        List<Parent> mParentListOriginal = new ArrayList<>();
        if (mDriver.getParents() != null)
            mParentListOriginal = mDriver.getParents();

        // sort parents list
        Util.sortParents(mParentListOriginal, getActivity().getApplicationContext());

        // The adapter is built here but attached in onViewCreated, which runs after this method
        // returns.
        mAdapter = new ParentsAdapter(mParentListOriginal, ParentsOrderFragment.this, true);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());


        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);

        // The contacts layout includes a search field, which is hidden on this ordering screen.
        view.findViewById(R.id.search).setVisibility(View.GONE);

        // The callback wraps the same adapter, so drags reorder the adapter's list.
        ItemTouchHelper.Callback callback = new ItemMoveCallback(mAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(mRecyclerView);
        ((MainActivity) getActivity()).showHideProgressBar(false);
    }

    /**
     * Tapping a parent does nothing here; only reordering is handled.
     */
    @Override
    public void onParentSelected(Parent parent) {
    }

    @Override
    public void onParentListChanged(List<Parent> mParentListOriginal) {
        // Index i holds the phone number of the parent at position i, so the array records the
        // order.
        String[] parentsTelNumbers = new String[mParentListOriginal.size()];
        for (int i = 0; i < mParentListOriginal.size(); i++) {
            parentsTelNumbers[i] = mParentListOriginal.get(i).getTel_number();
        }

        // The morning and afternoon orders use separate keys, so saving one leaves the other
        // unchanged.
        if (Util.isAfternoon(getContext()))
            Util.saveObjectToSharedPreference(getActivity().getApplicationContext(), "mPreference",
                    "afternoonOrderedParentsTelNumbers", parentsTelNumbers);
        else
            Util.saveObjectToSharedPreference(getActivity().getApplicationContext(), "mPreference",
                    "morningOrderedParentsTelNumbers", parentsTelNumbers);
    }
}

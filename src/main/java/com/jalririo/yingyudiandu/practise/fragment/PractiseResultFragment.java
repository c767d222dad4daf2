/*
 * Builds the result page from the activity-scoped PractiseViewModel it shares with the question
 * pages. Each change to the view model's question list is mapped to one ResultBean per question
 * and pushed to a five-column grid. Taps travel the other way: a cell asks the view model to roll
 * the pager to that position, and the submit button posts the "submit" message for the activity.
 */
package com.jalririo.yingyudiandu.practise.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.practise.adapter.ResultAdapter;
import com.jalririo.yingyudiandu.practise.bean.PractiseListBean;
import com.jalririo.yingyudiandu.practise.bean.ResultBean;
import com.jalririo.yingyudiandu.practise.viewmodel.PractiseViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The last page of a practice round: one numbered cell per question, filled once it has an
 * answer. A cell jumps back to its question; submit asks the activity to hand in the round.
 */
public class PractiseResultFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_practise_result, container, false);
        // Scoped to the activity so this is the same instance the activity and question fragments
        // hold; a fragment-scoped provider would give a separate, empty model.
        PractiseViewModel viewModel = new ViewModelProvider(requireActivity()).get(PractiseViewModel.class);

        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerview_result);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        ResultAdapter resultAdapter = new ResultAdapter(getContext());
        recyclerView.setAdapter(resultAdapter);
        // The grid position is used as the page index, so cell order must match question page
        // order.
        resultAdapter.setOnItemClickListener((view, position) -> viewModel.setRollToNextPage(position));

        // Tied to the view's lifecycle so the observer goes away with the view; every change
        // rebuilds the whole grid.
        viewModel.getPractiseListBeansLivedata().observe(getViewLifecycleOwner(), list -> {
            List<ResultBean> results = new ArrayList<>();
            for (PractiseListBean.Data data : list) {
                // Order is kept, so cell n stands for question n.
                results.add(data.getResultBean());
            }
            resultAdapter.setDataList(results);
        });

        TextView submit = rootView.findViewById(R.id.tv_submit);
        // The string "submit" has to match the message the activity checks for.
        submit.setOnClickListener(v -> viewModel.setMessageToActivity("submit"));
        return rootView;
    }
}

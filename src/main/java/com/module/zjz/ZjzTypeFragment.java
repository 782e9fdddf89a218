package com.module.zjz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.module.zjz.bean.ZjzTypeBean;

import java.util.ArrayList;

/**
 * One page of ZjzTypesActivity: the photo sizes of the ZjzTypeBean passed as the "bean" argument.
 * A tap on a size opens its detail (see ZjzItemAdapter).
 */
public class ZjzTypeFragment extends Fragment {
    public ZjzTypeBean typeBean;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            typeBean = (ZjzTypeBean) getArguments().getSerializable("bean");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zjz_type, container, false);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ZjzItemAdapter adapter = new ZjzItemAdapter(requireActivity());
        // The adapter reads items in getItemCount, so it gets a list before it is attached.
        adapter.items = typeBean != null && typeBean.photos != null ? typeBean.photos : new ArrayList();
        recyclerView.setAdapter(adapter);
        return view;
    }
}

/*
 * Builds the home screen grid as a two-column vertical staggered list. Its poster adapter is
 * wrapped to add a blank footer and is filled at first with six placeholder posters.
 * Pull-to-refresh and a click target are wired to listeners that receive this fragment.
 */
package com.belribex.pins;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belribex.pintu.R;

import java.util.ArrayList;
import java.util.List;

public class HomeGridFragment extends BaseLoadingFragment {
    public SwipeRefreshLayout swipeRefresh;
    public ItemCallback  itemCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bn, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        this.swipeRefresh = view.findViewById(R.id.jn);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.c1));
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));

        RecyclerView recyclerView = view.findViewById(R.id.hg);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // With no item animator, inserts and updates appear without animation.
        recyclerView.setItemAnimator(null);

        PosterAdapter adapter = new PosterAdapter(getContext(),false);

        HeaderFooterWrapperAdapter wrapper = new HeaderFooterWrapperAdapter(adapter);
        View footView = new View(getContext());
        // The -1 width is MATCH_PARENT, so the footer spans the grid at 98dp tall and leaves blank
        // space below the last row.
        RecyclerView.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(-1, AdTracker.dpToPx(PinsApplication.instance, 98.0F));
        footView.setLayoutParams(lp);

        wrapper.setFooterView(footView);
        recyclerView.setAdapter(wrapper);

        // Placeholder items shown until real data arrives
        List<DataBean.PosterBean> posters = new ArrayList<>();
        // Six posters without content stand in until real data replaces them.
        for(int i=0;i<6;++i){
            DataBean.PosterBean poster = new DataBean.PosterBean();
            // A 1000x1777 size gives each placeholder cell the same tall ratio, about 9:16, so the
            // grid reserves realistic heights.
            poster.setWidth(1000);
            poster.setHeight(1777);
            posters.add(poster);
        }

        adapter.updateItems(posters, true);

        // The click handler gets this fragment, so it can act on the fragment's state.
        view.findViewById(R.id.e3).setOnClickListener(new HomeGridClickListener(this));

    }

    public interface ItemCallback{
    }
}

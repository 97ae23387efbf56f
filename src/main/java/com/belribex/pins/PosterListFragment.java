/*
 * Lists the poster files (".wf") in the poster directory whose leading digit is at least the
 * layout number, in a horizontal RecyclerView. onCreateView builds the views and adapter before
 * reading the arguments, because loadPosters fills the adapter's list. It registers with EventBus
 * so that each PosterDownloadedEvent reloads the list, and onDestroyView unregisters it. The
 * select button reports the layout number to the listener only when at least one poster is shown.
 */
package com.belribex.pins;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belribex.pintu.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the downloaded posters that fit the current layout number in a horizontal list.
 */
public class PosterListFragment extends BaseLoadingFragment {
    public static final String TAG = PosterListFragment.class.getSimpleName();

    public RecyclerView posterList;
    public ImageAdapter adapter;
    public List<String> posterPaths;
    public ImageView selectButton;
    public PosterSelectListener listener;
    public int layoutNum = 0;
    public DataBean.PosterBean selectedPoster;
    public boolean isVideoPoster;

    public interface PosterSelectListener {
        void onSelectPoster(int layoutNum);

        void setPosterPath(String posterPath);
    }

    /**
     * Stores the poster under "selectedPoster", the same key restoreArguments reads back.
     */
    public static void saveSelectedPoster(Bundle bundle, DataBean.PosterBean poster) {
        bundle.putParcelable("selectedPoster", poster);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PosterDownloadedEvent event) {
        // Reloads with the values last taken from the arguments.
        loadPosters(layoutNum, selectedPoster, isVideoPoster);
    }

    public void restoreArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            layoutNum = arguments.getInt("layoutNum");
            selectedPoster = arguments.getParcelable("selectedPoster");
            isVideoPoster = arguments.getBoolean("isVideoPoster");
            // Only runs when arguments exist; without them the list stays empty.
            loadPosters(layoutNum, selectedPoster, isVideoPoster);
        }
    }

    public void initViews(View rootView) {
        posterList = (RecyclerView) rootView.findViewById(R.id.i1);
        selectButton = (ImageView) rootView.findViewById(R.id.f9);

        int margin = AdTracker.dpToPx(getContext(), 60.0F);
        posterPaths = new ArrayList<>();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Read here too, because the adapter is built before restoreArguments runs.
            isVideoPoster = bundle.getBoolean("isVideoPoster");
        }
        adapter = new ImageAdapter(getActivity(), posterPaths, isVideoPoster);
        adapter.itemListener = new ImageAdapter.ItemListener() {
            @Override
            public void onItemClick(int position, int dx, int dy, int hitAreaSize) {

            }
        };
        posterList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        posterList.addItemDecoration(new SpacingItemDecoration(AdTracker.dpToPx(getActivity(), -7f), 0));
        posterList.setAdapter(adapter);
        RecyclerView.ItemAnimator itemAnimator = posterList.getItemAnimator();
        // Turns off the change animation, so items refreshed in place are redrawn without a
        // crossfade.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // A tap does nothing while no posters are loaded.
                    if (posterPaths != null && posterPaths.size() > 0) {
                        listener.onSelectPoster(layoutNum);
                    }
                }
            }
        });
    }

    /**
     * Does nothing if called before initViews has created the adapter.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.refreshUnlockState();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so events stop arriving once the view is
        // gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bo, container, false);
        // initViews must run first, since restoreArguments calls loadPosters, which uses the
        // adapter and posterPaths.
        initViews(rootView);
        restoreArguments();
        EventBus.getDefault().register(this);
        return rootView;
    }


    /**
     * Scans the poster directory, keeps the ".wf" files that pass the layout check, and marks the
     * poster passed in as selected.
     */
    public final void loadPosters(int layoutNum, DataBean.PosterBean poster, boolean isVideoPoster) {

        // Built from the same directory path, so for a matching file it equals file.getPath()
        // exactly.
        String selectedPath = null;
        if (poster != null) {
            String filename = DataUtils.getFileName(poster);
            if (filename != null)
                selectedPath = MediaFileDirs.getPosterDir(getActivity(), isVideoPoster).getAbsolutePath() + File.separator + filename;
        }
        String dir = MediaFileDirs.getPosterDir(getActivity(), isVideoPoster).getAbsolutePath();
        File downloadDir = new File(dir);
        List<String> paths = null;
        if (downloadDir.exists()) {
            File[] files = downloadDir.listFiles();
            if (files != null && files.length > 0) {
                // The list order comes from PosterFileComparator.
                Arrays.sort(files, new PosterFileComparator(this));
                for (File file : files) {
                    String path = file.getPath();
                    String logMessage = "file path: " + path;
                    if (path.endsWith(".wf")) {
                        int slashIndex = path.lastIndexOf("/");
                        // Requires at least two characters after the slash, so there is a first
                        // file-name character to read.
                        if (slashIndex >= 0 && slashIndex < path.length() - 2) {
                            // the first character of the file name is compared with the layout number
                            String numStr = path.substring(slashIndex + 1, slashIndex + 2);
                            int num = 0;
                            try {
                                // For example, with layoutNum 2, "3a.wf" gives 3 and is kept,
                                // while "1a.wf" gives 1 and is skipped. A non-digit first
                                // character leaves num at 0, so that file is kept only when
                                // layoutNum is 0 or less.
                                num = Integer.parseInt(numStr);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (num >= layoutNum) {
                                if (paths == null)
                                    paths = new ArrayList<>();
                                paths.add(path);
                                if (selectedPath != null && selectedPath.equals(path)) {
                                    // The index counts only kept files, so it matches the
                                    // adapter's position.
                                    adapter.selectedPosition = paths.size() - 1;
                                    if (listener != null) {
                                        listener.setPosterPath(selectedPath);
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }

        // When no file matches, posterPaths and the adapter keep whatever they showed before.
        if (paths != null && paths.size() > 0) {
            if (posterPaths != null) {
                if (posterPaths.size() > 0) {
                    posterPaths.clear();
                }
                // The same list object the adapter was given is refilled, so the adapter sees the
                // new paths without being rebuilt.
                posterPaths.addAll(paths);
            }
            if (adapter != null) {
                // Takes the fragment's layoutNum field, not the parameter.
                adapter.thumbSize = this.layoutNum;
                if (adapter.lockCache != null) {
                    // Cleared before the refresh, since positions now refer to a new list.
                    adapter.lockCache.clear();
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Must be set before onCreateView runs for setPosterPath to be called during the first load.
     */
    public void setListener(PosterSelectListener listener) {
        this.listener = listener;
    }
}

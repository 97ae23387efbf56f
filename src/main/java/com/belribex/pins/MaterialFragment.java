/*
 * Shows two horizontal rows of backgrounds and fills them from an asset file. onCreateView binds
 * the two RecyclerViews and gives each one its adapter. It then starts an RxJava load that reads
 * and parses patterns/backdrop.json on an io thread, and hands the list or the failure to
 * BackdropLoadedConsumer or BackdropErrorConsumer through a MainThreadExecutor. The static
 * accessors let those helpers reach the listener, the remembered pattern and bgAdapter.
 */
package com.belribex.pins;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belribex.pins.adapter.BackgroundAdapter;
import com.belribex.pins.adapter.PatternAdapter;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The background panel: plain and gradient colours in one row, tiled patterns in the other. The
 * backdrops are read from the asset patterns/backdrop.json off the main thread.
 */
public class MaterialFragment extends BaseLoadingFragment {

    /**
     * Both views are set by MaterialFragment_ViewBinding and are null until that constructor runs.
     */
    @BindView(R.id.rv_color) RecyclerView color;
    @BindView(R.id.rv_background) RecyclerView background;

    /**
     * Null until setMaterialListener runs; access$200 and listener() read it.
     */
    MaterialFragment.MaterialListener listener;
    PatternAdapter patternAdapter;
    private BackgroundAdapter bgAdapter;
    private CompositeDisposable disposables;
    private final String tag = MaterialFragment.class.getSimpleName();
    private final boolean enabled = true;
    /**
     * These hold the last selected pattern's url, name and path. Each stays null until its setter
     * accessor runs.
     */
    private String patternUrl;
    private String patternName;
    private String patternPath;

    /**
     * Android re-creates fragments through a public constructor with no arguments, so this one
     * must stay.
     */
    public MaterialFragment() {}

    static MaterialFragment.MaterialListener access$200(MaterialFragment fragment) {
        return fragment.listener;
    }

    /**
     * access$700, access$900 and access$1100 each store a value and return it, matching how an
     * assignment expression evaluates.
     */
    static String access$700(MaterialFragment fragment, String url) {
        fragment.patternUrl = url;
        return url;
    }

    static String access$800(MaterialFragment fragment) {
        return fragment.patternUrl;
    }

    static String access$900(MaterialFragment fragment, String name) {
        fragment.patternName = name;
        return name;
    }

    static String access$1000(MaterialFragment fragment) {
        return fragment.patternName;
    }

    static String access$1100(MaterialFragment fragment, String path) {
        fragment.patternPath = path;
        return path;
    }

    static String access$1200(MaterialFragment fragment) {
        return fragment.patternPath;
    }

    /**
     * Lets code outside the class reach the colour row's adapter, which is private.
     */
    static BackgroundAdapter access$1300(MaterialFragment fragment) {
        return fragment.bgAdapter;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_material, container, false);
        // Binding must come first: initView uses color and background, which stay null until the
        // binding runs.
        ButterKnife.bind(this, view);
        initView(view);
        loadBackdrops();
        return view;
    }

    protected final void initView(View view) {
        bgAdapter = new BackgroundAdapter(getActivity(), this);
        // bgAdapter fills the rv_color row and patternAdapter fills the rv_background row; both
        // rows scroll sideways.
        color.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        color.setAdapter(bgAdapter);
        patternAdapter = new PatternAdapter(getActivity(), this);
        background.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        background.setAdapter(patternAdapter);
    }

    protected final void loadBackdrops() {
        // A new composite is made on each call, because onCreateView runs again for each new view
        // and the composite disposed in onDestroyView would dispose anything added to it straight
        // away.
        disposables = new CompositeDisposable();
        // The application context is taken here, on the main thread, so the io-thread work needs
        // nothing from the fragment; getActivity() must be non-null when this runs.
        final android.content.Context context = getActivity().getApplicationContext();
        Observable.fromCallable(new Callable<List<Backdrop>>() {
            @Override
            public List<Backdrop> call() {
                String json = AdTracker.readAsset(context, "patterns/backdrop.json");
                List<Backdrop> backdrops = JsonCallback.gson.fromJson(json, new BackdropListToken(MaterialFragment.this).getType());
                // RxJava 2 does not let a callable emit null, and Gson returns null for empty
                // input; throwing here sends that case to BackdropErrorConsumer.
                if (backdrops == null) {
                    throw new IllegalStateException("no backdrops in patterns/backdrop.json");
                }
                return backdrops;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(new MainThreadExecutor()))
                .doOnSubscribe(new BackdropSubscribeConsumer(this))
                .subscribe(new BackdropLoadedConsumer(this), new BackdropErrorConsumer(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // disposables is null only if loadBackdrops never ran for this fragment.
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * Redraws both rows, so locks follow the current pro state.
     */
    public final void release() {
        // Both adapters are null before the first onCreateView, so a call made then does nothing.
        if (bgAdapter != null) {
            bgAdapter.notifyDataSetChanged();
        }
        if (patternAdapter != null) {
            patternAdapter.notifyDataSetChanged();
        }
    }

    public void setMaterialListener(MaterialListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the same value as the field, read through access$200 like the other helpers.
     */
    public MaterialListener listener() {
        return access$200(this);
    }

    /**
     * Keeps the picked pattern's image as its url, file name and path.
     */
    public void rememberPattern(String image) {
        access$700(this, image);
        // The file name is everything after the last slash, so "patterns/dots.png" gives
        // "dots.png"; a string with no slash is kept whole, because lastIndexOf returns -1 and the
        // substring starts at 0.
        access$900(this, image.substring(image.lastIndexOf('/') + 1));
        // The url and the path both receive the full image string.
        access$1100(this, image);
    }

    void a(Disposable disposable) {
        // Ties the disposable to the view's lifetime: it is disposed in onDestroyView along with
        // the rest.
        disposables.add(disposable);
    }

    @Override
    public void onLocaleChanged(Locale locale) {
    }

    /**
     * Receives the background the user picks.
     */
    public interface MaterialListener {
        void onMaterialSelected(GradientBackground material);
    }
}

/*
 * Runs the home screen of a video app. It loads a video list from the server, shows the first
 * video in a header and the rest in a RecyclerView, and opens FullscreenActivity with a single
 * video URL and subtitle URL. Loading runs loadData, then downloadList, then UserPresenter;
 * results come back through the UserViewInterface callbacks onUsers, onCompleted and onError, and
 * onUsers then starts the news fetch that ends in onCompleted(NewsData). The userData, baseUrl and
 * initial fields are shared across these steps. Per-language list positions and the language
 * itself are kept in preferences, and the choice is "ENGLISH" or anything else, which is treated
 * as Hindi. Drawer items swap the list content for a WebFragment held in flContainer.
 */
package com.bradatia.gita365.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bradatia.gita365.R;
import com.bradatia.gita365.application.GitaApp;
import com.bradatia.gita365.base.UserPresenter;
import com.bradatia.gita365.common.ClickManager;
import com.bradatia.gita365.common.LogUtil;
import com.bradatia.gita365.common.Utils;
import com.bradatia.gita365.fonts.CustomTextView;
import com.bradatia.gita365.fonts.CustomTypefaceSpan;
import com.bradatia.gita365.model.LanguageClass;
import com.bradatia.gita365.model.User.UserAdapter;
import com.bradatia.gita365.model.User.UserData;
import com.bradatia.gita365.model.User.VideoFile;
import com.bradatia.gita365.model.news.NewsAdapter;
import com.bradatia.gita365.model.news.NewsData;
import com.bradatia.gita365.service.NewsInterface;
import com.bradatia.gita365.service.NewsService;
import com.bradatia.gita365.service.TextDownloader;
import com.bradatia.gita365.service.UserService;
import com.bradatia.gita365.service.UserViewInterface;
import com.bradatia.gita365.service.srtInterface;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.GsonBuilder;
import com.kobakei.ratethisapp.RateThisApp;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * The activity serves as the listener for every callback it implements: drawer navigation,
 * presenter results, adapter row clicks and list show or hide, the language pop-up, subtitle
 * downloads, pull-to-refresh and news results.
 */
public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        UserViewInterface, UserAdapter.VideoClickListener,ToolTipListener
        ,srtInterface, WebFragment.OnFragmentInteractionListener, UserAdapter.ShowHideListCallback
        , SwipeRefreshLayout.OnRefreshListener, NewsInterface {

    /**
     * llInitial holds the header block and is bound in configViews, so searchGone can only run
     * after configViews. newslayout is the news panel, and newsFButton reopens it.
     */
    private LinearLayout llInitial,parent,newslayout,parentLayout;
    private UserAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * These ButterKnife-annotated fields are also assigned by findViewById in onCreate before
     * ButterKnife.bind runs, so both routes point at the same views.
     */
    @Bind(R.id.img_first_video)
    ImageView imgFirstVideo;
    ImageView imgSubtitle;
    private ImageView imgDonate, imgCloseNews;
    ImageView imgHome;
    private ImageView recyclerbg;
    @Bind(R.id.tv_video_number)
    CustomTextView tvVideoNumber;
    @Bind(R.id.tv_video_title)
    CustomTextView tvVideoTitle;
    @Bind(R.id.tv_chapter)
    CustomTextView tvChapter;
    @Bind(R.id.ll_first_item)
    LinearLayout llFirstTitle;
    /**
     * videoPlayList and srtPlayList hold one entry for the video being opened. fullVideoList and
     * fullSrtList are index-aligned with the whole video list and are filled on a background
     * thread by CreateVideoUrlTask.
     */
    private String[] videoPlayList,srtPlayList,fullSrtList,fullVideoList;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * This is the last parsed server response. It stays null until the first onUsers, and each
     * method that reads the list first checks it against null.
     */
    private UserData userData;
    private UserPresenter mPresenter;
    private TextView dataNotFoundTxt;
    private ImageView imgSearch,img_drawer;
    private RecyclerView mRecyclerView,newsRecyclerView;
    /**
     * Counts subtitle downloads still pending. DownloadSRT increments it and the TextDownloader
     * completion callback decrements it.
     */
    private int totalFile;
    /**
     * baseUrl is the content base URL from the latest response and is prefixed to every relative
     * video, subtitle and thumbnail path. version is the app versionName read in configViews and
     * sent with each user-data request.
     */
    private String baseUrl,version,sideMenuSelected;
    /**
     * When isSearchEnabled is true, the next tap on the search icon opens search. When initial is
     * true, onResume does a full reload and setDataToUI scrolls to the saved position; it is
     * cleared whenever a video is launched or the user refreshes by hand.
     */
    private boolean isSearchEnabled = true,initial = false;
    private SearchView svMovies;
    private VideoFile videoFile;
    /**
     * This is the language chooser, built in configViews with the two entries ENGLISH and HINDI
     * and with this activity as its ToolTipListener.
     */
    private ValetWindowMenu mValetWindowMenu;
    private Utils utils;
    private FrameLayout flContainer;
    private View llIncludeContent;
    private FragmentTransaction transaction;
    private WebFragment webFragment;
    private DrawerLayout drawer;
    private Toolbar toolbar;
    /**
     * Reset to false in onCreate, onPause and startVideoActivity; setDataToUI reads it to decide
     * whether to open a video right after loading.
     */
    private boolean isCalledFromNotification;
    private String videoNum;
    private File extStore;
    private String mPath;
    public final static int MY_PERMISSIONS_REQUEST_STORAGE =112;
    public static LocationRequest mLocationRequest;
    public static GoogleApiClient mGoogleApiClient;
    public final static int MY_PERMISSIONS_REQUEST_FINE_LOCATION = 111;
    public final static int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
    public static double currentLatitude;
    public static double currentLongitude;
    public static String currentCity,currentCountry;
    /**
     * newsData is the fetched news with already-seen items removed. fullNewsData is an unfiltered
     * clone, and its JSON is stored as NEWS_VIEWED_CURRENT.
     */
    private NewsData newsData,fullNewsData;
    private NewsAdapter newsAdapter;
    /**
     * Set by resolveDependency, so it must be in place before the presenter asks getUserData or
     * getUserPushToken for a request Observable.
     */
    @Inject
    UserService mService;
    private FloatingActionButton newsFButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Asks Play services to update the security provider. Repairable or unavailable errors are
        // only printed, and startup goes on.
        try {
            ProviderInstaller.installIfNeeded(getApplicationContext());
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }

        getIntent().getStringExtra("from");

        String versionName = getIntent().getStringExtra("VERSION_ANDROID");

        // A push payload here is opened at once, before the views are bound. Because userData is
        // still null, findVideoPosition inside launchFullScreen yields position 0.
        String videoFcmUrl = getIntent().getStringExtra("video_from_push");

        if (videoFcmUrl != null && !videoFcmUrl.equals("")) {
            launchFullScreen(videoFcmUrl, versionName);
        }

        isCalledFromNotification = false;

        parent = findViewById(R.id.parent);
        svMovies = findViewById(R.id.svMovies);
        parentLayout = findViewById(R.id.parentLayout);
        llIncludeContent = findViewById(R.id.llIncludeContent);
        flContainer = findViewById(R.id.flContainer);
        mRecyclerView = findViewById(R.id.recyclerView);
        newsRecyclerView  = findViewById(R.id.newsRecyclerView);
        dataNotFoundTxt = findViewById(R.id.data_not_found_txt);
        recyclerbg = findViewById(R.id.recyclerbg);
        toolbar = findViewById(R.id.toolbar_cus);
        img_drawer = findViewById(R.id.img_drawer);
        drawer = findViewById(R.id.drawer_layout);
        imgFirstVideo = findViewById(R.id.img_first_video);
        tvVideoNumber = findViewById(R.id.tv_video_number);
        tvVideoTitle = findViewById(R.id.tv_video_title);
        tvChapter = findViewById(R.id.tv_chapter);
        llFirstTitle = findViewById(R.id.ll_first_item);
        imgCloseNews = findViewById(R.id.img_close_news);
        newsFButton = findViewById(R.id.newsButton);
        newslayout = findViewById(R.id.newslayout);

        // The layout manager is created before configViews, which attaches it to the list and
        // scrolls it.
        layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        mSwipeRefreshLayout = findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);

        // The posted runnable runs once the swipe layout is attached. On first launch onResume has
        // already run, with initial still false, so it fetched only news; this runnable then shows
        // the spinner, sets initial so the coming setDataToUI scrolls to the saved position, and
        // starts the list load.
        mSwipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(true);
                        initial = true;
                        loadData();
                    }
                }
        );

        utils = new Utils();

        // Starts with the list content visible and the fragment container hidden, and creates a
        // WebFragment so back handling has an instance to remove.
        initFragment();
        hideSoftKeyboard(svMovies);
        // Injection must come before the presenter is created, because the presenter's requests go
        // through mService.
        resolveDependency();
        ButterKnife.bind(this);
        newsData = new NewsData();
        // configViews depends on toolbar, drawer, mRecyclerView and layoutManager being found
        // above, and it assigns llInitial, which searchGone uses below.
        configViews();
        configAppRate();
        mPresenter = new UserPresenter(this);
        mPresenter.onCreate();
        mPresenter.onResume();
        // Registers for Otto events, which deliver fcmTokenStatus. The matching unregister is in
        // onDestroy.
        GitaApp.getEventBus().register(this);

        // Expanding the SearchView gives it focus, so the keyboard is hidden again right after.
        svMovies.setActivated(true);
        svMovies.setQueryHint("Type your keyword here");
        svMovies.onActionViewExpanded();
        svMovies.setIconified(false);
        hideSoftKeyboard(svMovies);

        svMovies.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Each keystroke reloads the full list into the adapter, with the flag set to
                // true, before filtering. A narrower query therefore never filters an already
                // filtered list. Without userData, the filter runs over whatever the adapter
                // already holds.
                if(userData != null)
                    mAdapter.addVideo(userData,true);
                mAdapter.getFilter().filter(query);
                return false;
            }
        });

        svMovies.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    showSoftKeyboard(v.findFocus());
                else
                    hideSoftKeyboard(v);
            }
        });

        img_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    drawer.openDrawer(GravityCompat.START);
                }
            }
        });

        // Starts in list mode: the search field is hidden, the header is shown and pull-to-refresh
        // is enabled.
        searchGone();

        imgCloseNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the panel copies the current news JSON into NEWS_VIEWED_PREV. The next
                // onCompleted(NewsData) removes those items, so only newer news opens the panel by
                // itself.
                newslayout.setVisibility(View.GONE);
                newsFButton.setVisibility(View.VISIBLE);
                Utils.savePref(HomeActivity.this,"NEWS_VIEWED_PREV",Utils.getPref(HomeActivity.this,"NEWS_VIEWED_CURRENT"));
            }
        });

        newsFButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the last stored news set, not the filtered one. If it holds no items, a
                // message is shown and the button stays; otherwise the panel shows every stored
                // item.
                NewsData data = Utils.stringToJson(Utils.getPref(HomeActivity.this,"NEWS_VIEWED_CURRENT"));

                if(data.getResult().size() == 0){
                    Utils.showMessage(HomeActivity.this,getString(R.string.no_news));
                    newslayout.setVisibility(View.GONE);
                    newsFButton.setVisibility(View.VISIBLE);
                } else {
                    newslayout.setVisibility(View.VISIBLE);
                    newsFButton.setVisibility(View.GONE);

                    newsAdapter = new NewsAdapter(HomeActivity.this, getLayoutInflater(), Utils.stringToJson(Utils.getPref(HomeActivity.this,"NEWS_VIEWED_CURRENT")).getResult());
                    newsRecyclerView.setAdapter(newsAdapter);
                }
            }
        });
    }

    /**
     * NewsService gets this activity as its NewsInterface; the result arrives in
     * onCompleted(NewsData).
     */
    public void getNews(){
        new NewsService(this).getNews(HomeActivity.this);
    }

    /**
     * Opens a single video from a push payload, given as a JSON string with url, videoNumber and
     * an optional englishSubtitlesUrl. If the outer parse fails, every field stays empty. For
     * example, the payload {"url":"v/a.mp4","videoNumber":"12"} with base "B/" gives uri_list
     * ["B/v/a.mp4"] and URI_SRT_EXTRA ["B/"].
     */
    private void launchFullScreen(String videoFcmUrl, String appVersion) {
        String language = Utils.getPref(HomeActivity.this, getString(R.string.language));

        JSONObject jsonObject;
        String videoNumber = "",videoUrl = "",subTitleUrl = "";

        try {
            jsonObject = new JSONObject(videoFcmUrl);
            videoUrl  = jsonObject.getString("url");
            videoNumber = jsonObject.getString("videoNumber");
            try {
                subTitleUrl = jsonObject.getString("englishSubtitlesUrl");
            } catch (Exception e){
                subTitleUrl = "";
            }
        } catch (Exception e) {
        }
        // The base URL comes from preferences, stored by onUsers on an earlier load, because the
        // current response may not have arrived yet.
        String baseUrl = Utils.getPref(this, "CLOUD_FRONT_URL");

        String[] videoPlayList = new String[1];
        String[] srtPlayList = new String[1];
        videoPlayList[0] = baseUrl + videoUrl;

        srtPlayList[0] = baseUrl + subTitleUrl;
        Intent intent = new Intent(this, FullscreenActivity.class);

        intent.putExtra("uri_list", videoPlayList);
        intent.putExtra("URI_SRT_EXTRA", srtPlayList);

        int position = 0;

        // videoNumber is put as a String when present and as the int 0 otherwise, so the receiver
        // sees different extra types.
        if (!videoNumber.equals("")) {
            intent.putExtra("videoNumber", videoNumber);
            position = findVideoPosition(videoNumber);
        } else {
            intent.putExtra("videoNumber", 0);
        }

        // The list position is saved under the current language's key so the list can scroll back
        // to it. The extra is 0 because the playlist sent has only one entry.
        if (language.equals("ENGLISH")) {
            Utils.savePref(HomeActivity.this, "VIDEO_POSITION_ENGLISH", position);
            intent.putExtra("VIDEO_POSITION_ENGLISH", 0);
        } else {
            Utils.savePref(HomeActivity.this, "VIDEO_POSITION_HINDI", position);
            intent.putExtra("VIDEO_POSITION_HINDI", 0);

        }
        // Clearing initial means the next onResume only refreshes news and does not reload the
        // list.
        initial = false;

        intent.putExtra("VERSION_ANDROID", appVersion);

        startActivity(intent);
    }

    /**
     * Only prepares state: it shows the list, hides the container and builds a WebFragment for the
     * about page without committing it.
     */
    private void initFragment() {
        llIncludeContent.setVisibility(View.VISIBLE);
        flContainer.setVisibility(View.GONE);
        transaction = getSupportFragmentManager().beginTransaction();
        String url = "https://videoportal.example/about/mobile";
        webFragment = WebFragment.getInstance("WHICH_URL", url);
    }

    /**
     * Returns the screen to list mode. setQuery("", true) fires onQueryTextChange with an empty
     * query, which restores the full list; the adapter is then reloaded with the flag false and
     * set again. The scroll places the row before the saved index at the top; for example, a saved
     * position of 5 scrolls to index 4 with a 1-pixel offset.
     */
    private void searchGone(){

        String language = Utils.getPref(HomeActivity.this, getString(R.string.language));

        svMovies.clearFocus();
        hideSoftKeyboard(svMovies);
        mSwipeRefreshLayout.setEnabled(true);
        svMovies.setQuery("",true);
        svMovies.setVisibility(View.GONE);
        llInitial.setVisibility(View.VISIBLE);
        if(userData != null) {
            mAdapter.addVideo(userData, false);
            mAdapter.notifyDataSetChanged();
            mRecyclerView.setAdapter(mAdapter);
        }

        int videoPosition;

        if (language.equals("ENGLISH")){
            videoPosition = Utils.getIntPref(HomeActivity.this, "VIDEO_POSITION_ENGLISH");}
        else
            videoPosition = Utils.getIntPref(HomeActivity.this, "VIDEO_POSITION_HINDI");

        layoutManager.scrollToPositionWithOffset(videoPosition-1, 1);

    }

    /**
     * Pull-to-refresh is turned off so a pull cannot reload the data while the filter is active.
     * The full list is loaded and an empty filter is applied. Only the English position is read,
     * because the search icon opens search only when the language is ENGLISH.
     */
    private void searchVisible(boolean isSearchEnabled){
        mSwipeRefreshLayout.setEnabled(false);
        svMovies.requestFocus();
        showSoftKeyboard(svMovies);
        svMovies.setVisibility(View.VISIBLE);
        mAdapter.addVideo(userData,true);
        mAdapter.getFilter().filter("");
        llInitial.setVisibility(View.GONE);
        int videoPosition = Utils.getIntPref(HomeActivity.this, "VIDEO_POSITION_ENGLISH");
        layoutManager.scrollToPositionWithOffset(videoPosition-1, 1);
    }

    /**
     * Hides the keyboard tied to the view's window token. The flags value 0 adds no conditions.
     */
    public void hideSoftKeyboard(View view) {
        InputMethodManager imm =  (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The keyboard is requested only if the view actually takes focus.
     */
    public void showSoftKeyboard(View view) {
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Shows the spinner and hides both news views; onUsers later calls getNews, which brings them
     * back. A changed token sends the request through getUserPushToken, and anything else goes
     * through fetchUsers.
     */
    private void downloadList(String tokenStatus){

        mSwipeRefreshLayout.setRefreshing(true);

        newsFButton.setVisibility(View.GONE);
        newslayout.setVisibility(View.GONE);

        if (tokenStatus.equals(getString(R.string.token_changed))) {
            mPresenter.getUserPushToken();
            LogUtil.LOGD("refreshedToken", "getUserPushToken");
        }
        else{
            mPresenter.fetchUsers();
            LogUtil.LOGD("refreshedToken", "regVideoSceen");
        }
        // mPath, the external storage root plus "/Gita/", is the folder where onCompleted(boolean,
        // String) looks for a downloaded subtitle.
        extStore = Environment.getExternalStorageDirectory();
        mPath = extStore.getAbsolutePath() + "/Gita/";

       // Every list load subscribes again to the fixed messaging topic.
       FirebaseMessaging.getInstance().subscribeToTopic("chinmayajivandarshanhoustonAndroid");

    }

    /**
     * Loads the typeface from assets on each call and spans it over the whole title, from 0 to its
     * length, inclusive at both ends.
     */
    private void applyFontToMenuItem(MenuItem mi)
    {
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Transliteration.ttf");
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0 , mNewTitle.length(),  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. Yes opens the system location
     * settings, and No cancels the dialog.
     */
    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.location_permission_settings))
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    private void resolveDependency() {
        ((GitaApp) getApplication()).getApiComponent().inject(this);
    }

    /**
     * Sets up RateThisApp with the given thresholds, counts this launch and shows a non-cancelable
     * rating dialog once the thresholds are met.
     */
    private void configAppRate() {

        RateThisApp.Config config = new RateThisApp.Config(1, 5);
        config.setCancelable(false);
        RateThisApp.init(config);
        RateThisApp.onCreate(this);
        RateThisApp.showRateDialogIfNeeded(this, R.style.Theme_AppCompat_Light_Dialog);
    }

    /**
     * Wires the drawer, toolbar icons, language pop-up, search toggle and the first-video header.
     * It also attaches the layout manager and adapter to both lists and scrolls the main list to
     * the saved position for the current language.
     */
    private void configViews() {
        NavigationView navigationView = findViewById(R.id.nav_view);

        drawer = findViewById(R.id.drawer_layout);

        View headerLayout = navigationView.getHeaderView(0);
        TextView versionText = headerLayout.findViewById(R.id.versionTxt);
        // If the package name lookup fails, the version stays null and the header text is left
        // unchanged.
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            if (version!=null)
                versionText.setText("Version " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        navigationView.setNavigationItemSelectedListener(this);

        Menu m = navigationView.getMenu();
        // Applies the custom font to every top-level item and to every item in any non-empty
        // submenu.
        for (int i=0;i<m.size();i++) {
            MenuItem mi = m.getItem(i);

            //for applying a font to subMenu ...
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu!=null && subMenu.size() >0 ) {
                for (int j=0; j <subMenu.size();j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    applyFontToMenuItem(subMenuItem);
                }
            }

            applyFontToMenuItem(mi);
        }

        imgHome  = toolbar.findViewById(R.id.img_home);
        imgHome.setVisibility(View.GONE);
        imgHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(GravityCompat.START);
            }
        });

        // Builds the two language names offered by the pop-up. The chosen one is passed back
        // through ToolTipFunction, which stores it as the language preference.
        ArrayList<LanguageClass> langArray = new ArrayList<>();
        LanguageClass lc = new LanguageClass();
        lc.setLanguageName("ENGLISH");
        LanguageClass lc1 = new LanguageClass();
        lc1.setLanguageName("HINDI");

        langArray.add(lc);
        langArray.add(lc1);

        mValetWindowMenu = new ValetWindowMenu(this, langArray,this);

        imgSubtitle  = toolbar.findViewById(R.id.img_subtitle);
        imgSubtitle.setVisibility(View.VISIBLE);
        imgSubtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mValetWindowMenu != null) {
                    mValetWindowMenu.setToolTipUi();
                    mValetWindowMenu.showToolTip(v);
                }

            }
        });

        imgSearch = toolbar.findViewById(R.id.img_search);
        imgSearch.setVisibility(View.VISIBLE);
        llInitial = findViewById(R.id.ll_initial);

        imgDonate = toolbar.findViewById(R.id.img_donate);
        imgDonate.setVisibility(View.VISIBLE);

        imgDonate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDonate();
            }
        });

        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // Search opens only when data is loaded and the language is ENGLISH; otherwise
                    // the tap does nothing and the flag stays true. A second tap closes search and
                    // sets the flag back.
                    if (isSearchEnabled) {
                        if (userData != null && userData.getResult() != null && Utils.getPref(HomeActivity.this, HomeActivity.this.getString(R.string.language)).equals("ENGLISH")) {
                            searchVisible(isSearchEnabled);
                            isSearchEnabled = false;
                        }
                    } else {
                        searchGone();
                        isSearchEnabled = true;
                    }
            }
        });

        imgFirstVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps go through only when ClickManager.isClickable(1000) returns true and the
                // loaded list has at least one video.
                if ( ClickManager.getInstance().isClickable(1000)) {
                    if ( storagePermitted(HomeActivity.this)  && userData != null && userData.getResult() != null
                            && userData.getResult().getVideoFiles() != null
                            && userData.getResult().getVideoFiles().size() > 0) {
                        // Takes the same first video that the header shows, so the thumbnail tap
                        // plays it.
                        videoFile = userData.getResult().getVideoFiles().get(0);
                        downloadSrtAndLoadVideo(videoFile);
                    }
                }
            }
        });

        // A fresh view pool and a fixed size are used because rows are replaced through the
        // adapter and the RecyclerView's bounds do not depend on its content.
        mRecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter gets this activity as both its VideoClickListener and its
        // ShowHideListCallback, so row taps reach videoOnClick and filter results reach hideList
        // or showList.
        mAdapter = new UserAdapter(this, this, getLayoutInflater(), this);

        mRecyclerView.setAdapter(mAdapter);

        newsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        newsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        newsRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));


        String language = Utils.getPref(HomeActivity.this, getString(R.string.language));
        int videoPosition;

        if (language.equals("ENGLISH")){
            videoPosition = Utils.getIntPref(HomeActivity.this, "VIDEO_POSITION_ENGLISH");}
        else {
            videoPosition = Utils.getIntPref(HomeActivity.this, "VIDEO_POSITION_HINDI");
        }
        // Scrolling to the saved position minus one puts the previous row at the top. An unknown
        // video falls back to saved position 0 in findVideoPosition.
        layoutManager.scrollToPositionWithOffset(videoPosition-1, 1);

        // The title area replays videoFile. That is the first video after a load, or the last
        // video tapped in the list.
        llFirstTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (videoFile != null) {

                    videoOnClick(videoFile);

                }
            }
        });
    }

    /**
     * Otto delivers posted String events here. Only the token_changed value starts a download, and
     * it goes through getUserPushToken.
     */
    @Subscribe
    public void fcmTokenStatus(String status) {
        LogUtil.LOGD("refreshedToken", "onResume");
        if (status.equals(getString(R.string.token_changed))) {
            downloadList(getString(R.string.token_changed));
        }
    }

    /**
     * Reconnects the shared location client if one exists and returns to list mode. A full reload
     * happens only when initial is set; that is the case after the first posted load starts, after
     * a language change, or after the app comes back from the background. Otherwise only the news
     * is refreshed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.LOGD("refreshedToken", "onResume");

        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
        searchGone();
        if (initial) {
            loadData();
        } else {
            getNews();
        }
    }

    /**
     * The content area is made visible again. If another package's activity is now on top, initial
     * is set so the next onResume reloads the list.
     */
    @Override
    protected void onPause() {
        super.onPause();

        Log.v(this.getClass().getSimpleName(), "onPause()");
        isCalledFromNotification = false;
        parent.setVisibility(View.VISIBLE);

        if (isApplicationSentToBackground(this)){
            initial = true;
        }
    }

    /**
     * Compares the package of the top activity in the most recent running task with this package.
     * An empty task list or any exception gives false.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * This path acts only when the list content is showing and ClickManager allows the tap. An
     * open drawer is closed and the web fragment removed; otherwise an exit prompt is shown, and
     * Yes finishes the activity.
     */
    @Override
    public void onBackPressed() {

        if (ClickManager.getInstance().isClickable(1000) && llIncludeContent.getVisibility() == View.VISIBLE) {
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
                hideFragment(webFragment);
            } else {
                new AlertDialog.Builder(HomeActivity.this).setMessage(R.string.exit_message)
                        .setCancelable(false).setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setNegativeButton(getString(R.string.no), null).show();
            }
        } else if (llIncludeContent.getVisibility() != View.VISIBLE) {
            hideFragment(webFragment);
        }
        // Whatever branch ran, the list content and the three toolbar icons are shown again.
        llIncludeContent.setVisibility(View.VISIBLE);
        imgDonate.setVisibility(View.VISIBLE);
        imgSearch.setVisibility(View.VISIBLE);
        imgSubtitle.setVisibility(View.VISIBLE);
    }

    /**
     * When the argument is a WebFragment, the fragment removed is the one held in the webFragment
     * field. The commit uses plain commit, not the state-loss-tolerant form.
     */
    private void hideFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (fragment instanceof WebFragment) {
            transaction.remove(webFragment);
            transaction.commit();
        }
    }

    /**
     * Shows the container, hides the list and toolbar icons, and replaces the container's content
     * with the fragment. commitAllowingStateLoss is used because callers run it 300 ms after a
     * drawer tap, which may fall after the state is saved.
     */
    private void loadFragmentByTag(final String tag, final Bundle bundle, Fragment fragment ) {


        flContainer.setVisibility(View.VISIBLE);
        llIncludeContent.setVisibility(View.GONE);
        imgSearch.setVisibility(View.GONE);
        imgSubtitle .setVisibility(View.GONE);
        imgDonate.setVisibility(View.GONE);

        transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.flContainer,fragment);
        transaction.commitAllowingStateLoss();
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each web-page item checks the network first and shows a no-internet alert when it is
        // down. Otherwise it posts a 300 ms delayed swap to a new WebFragment for that page,
        // tagged by sideMenuSelected. The try block only guards scheduling the runnable, not what
        // the runnable does.
        if (id == R.id.nav_about) {
            if (Utils.checkIfHasNetwork(this)) {
                try {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                             String url = "https://videoportal.example/about/mobile";
                            webFragment = WebFragment.getInstance("WHICH_URL", url);

                            sideMenuSelected = "about";
                            webFragment.setUrlValue(url, sideMenuSelected);
                            loadFragmentByTag("WebFragment", null, webFragment);
                        }
                    }, 300);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else Utils.showAlert(this, getString(R.string.no_internet));

        } else if (id == R.id.nav_feedback) {

            if (Utils.checkIfHasNetwork(this)){
                try {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String url = "https://videoportal.example/contactus/mobile";
                            webFragment = WebFragment.getInstance("WHICH_URL", url);

                            sideMenuSelected = "contact_us";
                            webFragment.setUrlValue(url, sideMenuSelected);
                            loadFragmentByTag("WebFragment", null, webFragment);
                        }
                    },300);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else Utils.showAlert(this, getString(R.string.no_internet));

        } else if (id == R.id.nav_donate) {

            if (Utils.checkIfHasNetwork(this)) {
                try {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://videoportal.example/donation/mobile"));
                            startActivity(browserIntent);
                        }
                    }, 300);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else
                Utils.showAlert(this, getString(R.string.no_internet));
        } else if (id == R.id.nav_purpose) {

            if (Utils.checkIfHasNetwork(this)) {
                try {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String url = "https://videoportal.example/proe/mobile";
                            webFragment = WebFragment.getInstance("WHICH_URL", url);

                            sideMenuSelected = "purpose";
                            webFragment.setUrlValue(url, sideMenuSelected);
                            loadFragmentByTag("WebFragment", null, webFragment);
                        }
                    },300);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else
                Utils.showAlert(this, getString(R.string.no_internet));

        } else if (id == R.id.nav_how_to_use) {
            if (Utils.checkIfHasNetwork(this)) {
                try {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String url = "https://videoportal.example/hwtue/mobile";
                            webFragment = WebFragment.getInstance("WHICH_URL", url);

                            sideMenuSelected = "how_to_use";
                            webFragment.setUrlValue(url, sideMenuSelected);
                            loadFragmentByTag("WebFragment", null, webFragment);
                        }
                    }, 300);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else Utils.showAlert(this, getString(R.string.no_internet));

        } else if (id == R.id.nav_home) {

            // Home needs no network. It restores the list view and toolbar icons and resets
            // search; searchGone scrolls once, and the lines below scroll again to the same saved
            // position.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (webFragment != null)
                        webFragment.setViewType();

                    sideMenuSelected = "";
                    llIncludeContent.setVisibility(View.VISIBLE);
                    flContainer.setVisibility(View.GONE);
                    imgSearch.setVisibility(View.VISIBLE);
                    imgDonate.setVisibility(View.VISIBLE);
                    imgSubtitle.setVisibility(View.VISIBLE);

                    searchGone();

                    int videoPosition;

                    if (Utils.getPref(HomeActivity.this, getString(R.string.language)).equals("ENGLISH"))
                        videoPosition = Utils.getIntPref(HomeActivity.this, "VIDEO_POSITION_ENGLISH");
                    else
                        videoPosition = Utils.getIntPref(HomeActivity.this, "VIDEO_POSITION_HINDI");

                    layoutManager.scrollToPositionWithOffset(videoPosition-1,1);
                }
            },300);

        } else if (id == R.id.nav_privacy_policy) {
            if (Utils.checkIfHasNetwork(this)) {
                try {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String url = "https://videoportal.example/policy/mobile";
                            webFragment = WebFragment.getInstance("WHICH_URL", url);
                            sideMenuSelected = "privacy_policy";
                            webFragment.setUrlValue(url,sideMenuSelected);
                            loadFragmentByTag("WebFragment", null, webFragment);
                        }
                    },300);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else
                Utils.showAlert(this, getString(R.string.no_internet));

        } else if (id == R.id.nav_rateus ) {
            // Opens the store app through a market URI. If no activity can handle it, the web
            // store page for this package opens instead.
            if (Utils.checkIfHasNetwork(this)) {
                try {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                            }
                        }
                    },300);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else
                Utils.showAlert(this, getString(R.string.no_internet));


        }

        // The drawer close is queued before any delayed runnable fires, so the page swap happens
        // after the close has started. Returning true keeps the tapped item shown as selected.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        return true;
    }

    /**
     * Does the same as the drawer's donate item: a network check, then the donation page opens in
     * a browser after 300 ms.
     */
    public void loadDonate(){
        if (Utils.checkIfHasNetwork(this)) {
            try {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://videoportal.example/donation/mobile"));
                        startActivity(browserIntent);
                    }
                }, 300);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            Utils.showAlert(this, getString(R.string.no_internet));
    }

    /**
     * This overload is the list-request completion callback and only stops the spinner. The news
     * result arrives in the NewsData overload.
     */
    @Override
    public void onCompleted() {

        mSwipeRefreshLayout.setRefreshing(false);

    }

    /**
     * A failed load stops the spinner and shows a no-internet alert when there is no network, or a
     * generic error message when there is.
     */
    @Override
    public void onError(String error) {
        mSwipeRefreshLayout.setRefreshing(false);
        if (!Utils.checkIfHasNetwork(this)) {
            Utils.showAlert(this, getString(R.string.no_internet));
        } else
            Utils.showAlert(this, getString(R.string.error_message));
    }

    /**
     * News is requested first, so it refreshes even when the result part is null. Gson with HTML
     * escaping disabled parses the JSON into userData. The base URL is saved for launchFullScreen,
     * an outdated app version triggers the update dialog, and the returned auth token is stored
     * for the next request.
     */
    @Override
    public void onUsers(String string) {

        getNews();
        userData = new GsonBuilder().disableHtmlEscaping().create().fromJson(string, UserData.class);
        if (userData.getResult() != null) {
            baseUrl = userData.getResult().getCloudFrontBaseUrl();
            Utils.savePref(this, "CLOUD_FRONT_URL", baseUrl);

            // The first video becomes videoFile, so a tap on the header title plays it.
            if (userData.getResult().getVideoFiles().size() > 0) {
                videoFile = userData.getResult().getVideoFiles().get(0);
            }

            if (!userData.getResult().isLatestAppVersion()) {
               showUpdateAlert();
            }

            setDataToUI(userData);
            if (userData.getResult().getUser() != null) {
                Utils.savePref(this, getString(R.string.auth_token), userData.getResult().getUser().getAuthToken());
            }
        }
    }

    /**
     * Non-cancelable dialog from update_alert_layout. Exit dismisses it after 300 ms, and Update
     * opens the store page; both buttons first need the network. Any exception while building the
     * dialog is swallowed.
     */
    private void showUpdateAlert() {
        try {
            final AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
            final View mView = getLayoutInflater().inflate(R.layout.update_alert_layout, null);
            Button exitBtn = mView.findViewById(R.id.exitBtn);
            Button updateBtn = mView.findViewById(R.id.updateBtn);
            mBuilder.setView(mView);
            mBuilder.setCancelable(false);
            final AlertDialog alertDialog = mBuilder.create();
            alertDialog.show();

            exitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.checkIfHasNetwork(getApplicationContext())) {
                        try {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    alertDialog.dismiss();
                                }
                            }, 300);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else
                        Utils.showAlert(getApplicationContext(), getString(R.string.no_internet));
                }
            });

            updateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.checkIfHasNetwork(getApplicationContext())) {
                        try {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                    } catch (ActivityNotFoundException e) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                    }
                                }
                            }, 300);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else
                        Utils.showAlert(getApplicationContext(), getString(R.string.no_internet));
                }
            });
        }catch (Exception e){

        }
    }

    /**
     * Needs a result with at least one video; otherwise nothing changes. The header shows the
     * first video's English or Hindi fields, and the Hindi branch also closes search, because
     * search is offered only in English.
     */
    private void setDataToUI(UserData userData) {
        String language = Utils.getPref(HomeActivity.this,getString(R.string.language));
        if( userData != null && userData.getResult() != null && userData.getResult().getVideoFiles().size() >= 1) {
            mRecyclerView.setVisibility(View.VISIBLE);
            recyclerbg.setVisibility(View.GONE);
            dataNotFoundTxt.setVisibility(View.GONE);
            String url;

            if (language.equals("ENGLISH")) {
                tvChapter.setText(getString(R.string.chapter) + " " +userData.getResult().getVideoFiles().get(0).getChapter());
                tvVideoNumber.setText(userData.getResult().getVideoFiles().get(0).getVideoNumber() + getString(R.string.dot));
                tvVideoTitle.setText(userData.getResult().getVideoFiles().get(0).getName());

            } else {
                searchGone();
                isSearchEnabled = true;
                tvChapter.setText(getString(R.string.chapter_hindi) + " " + userData.getResult().getVideoFiles().get(0).getChapterHindi());
                tvVideoNumber.setText(userData.getResult().getVideoFiles().get(0).getVideoNumberHindi() + getString(R.string.dot));
                tvVideoTitle.setText(userData.getResult().getVideoFiles().get(0).getNameHindi());
            }
            url = userData.getResult().getCloudFrontBaseUrl()
                    + userData.getResult().getVideoFiles().get(0).getVideoThumbnailImageUrl();

            // Spaces in the thumbnail URL become %20; for example, base "B/" and path "t/a b.jpg"
            // load "B/t/a%20b.jpg".
            Glide.with(this).load(url.replaceAll(" ", "%20"))
                    .placeholder(R.drawable.thump_video)
                    .dontAnimate()
                    .into(imgFirstVideo);
            mRecyclerView.setBackgroundResource(R.drawable.recycler_bg);
            // With exactly one video, the list keeps the recycler_bg drawable and the adapter is
            // not reloaded. With more, the background turns white; getColor(int) on Context exists
            // only from API 23, hence the version check.
            if (userData.getResult().getVideoFiles().size() > 1) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mRecyclerView.setBackgroundColor(getColor(R.color.white));
                } else {
                    mRecyclerView.setBackgroundColor(getResources().getColor(R.color.white));
                }

                // Builds the full URL arrays off the main thread while the adapter is filled here.
                new CreateVideoUrlTask().execute("");
                mAdapter.addVideo(userData,false);
                int videoPosition;
                if (language.equals("ENGLISH")) {
                    // Stores the list index of the last viewed video for this language; an unknown
                    // number maps to index 0.
                    Utils.savePref(HomeActivity.this, "VIDEO_POSITION_ENGLISH", findVideoPosition(Utils.getPref(this, "ViewedVideoEnglish")));
                    }
                else {
                    Utils.savePref(HomeActivity.this,"VIDEO_POSITION_HINDI",findVideoPosition(Utils.getPref(this,"ViewedVideoHindi")));
                }

                if (initial) {
                    if (language.equals("ENGLISH")) {
                        videoPosition = Utils.getIntPref(HomeActivity.this, "VIDEO_POSITION_ENGLISH");}
                    else {
                        videoPosition = Utils.getIntPref(HomeActivity.this, "VIDEO_POSITION_HINDI");
                    }
                    layoutManager.scrollToPositionWithOffset(videoPosition-1, 1);
                }
                if (isCalledFromNotification) {
                    startVideoActivity(null);
                }
            }
        }

    }

    /**
     * Adapter callback used when a filter leaves no rows: the list is hidden and the not-found
     * text is shown. showList below reverses this.
     */
    @Override
    public void hideList() {
        mRecyclerView.setVisibility(View.GONE);
        dataNotFoundTxt.setVisibility(View.VISIBLE);
    }

    @Override
    public void showList() {
        mRecyclerView.setVisibility(View.VISIBLE);
        dataNotFoundTxt.setVisibility(View.GONE);
    }

    /**
     * Pull-to-refresh reloads only in list mode and clears initial so the list keeps its place.
     * While search is open, the spinner is stopped at once.
     */
    @Override
    public void onRefresh() {
        if (svMovies.getVisibility() == View.GONE) {
            initial = false;
            loadData();
        } else
            mSwipeRefreshLayout.setRefreshing(false);
    }

    private void loadData() {
        // A download is requested only when a push token is stored; without one, the first load
        // comes from the token_changed post once the token arrives.
        if (!Utils.isEmpty(Utils.getPref(HomeActivity.this, getString(R.string.push_token)))) {
            LogUtil.LOGD("refreshedToken", "has push token");
            // The token_unchanged status sends downloadList through fetchUsers rather than
            // getUserPushToken.
            downloadList(getString(R.string.token_unchanged));
        }
    }

    /**
     * The clone keeps the full set saved as NEWS_VIEWED_CURRENT, while newsData loses every item
     * equal to one in NEWS_VIEWED_PREV. For example, current items A, B, C with previous A, B
     * leave C, so the panel opens showing A, B, C; previous A, B, C leaves none, and only the
     * button shows.
     */
    @Override
    public void onCompleted(NewsData data) throws CloneNotSupportedException {
        newsData = data;
        fullNewsData = (NewsData) data.clone();
        Utils.savePref(this,"NEWS_VIEWED_CURRENT",Utils.jsonToString(fullNewsData));

        if (newsData.getResult().size() > 0 && Utils.stringToJson(Utils.getPref(this,"NEWS_VIEWED_PREV")) != null) {
            newsData.getResult().removeAll(Utils.stringToJson(Utils.getPref(this, "NEWS_VIEWED_PREV")).getResult());
        }

            if (newsData.getResult().size() > 0) {
                newslayout.setVisibility(View.VISIBLE);
                newsFButton.setVisibility(View.GONE);

                newsAdapter = new NewsAdapter(this, getLayoutInflater(), Utils.stringToJson(Utils.getPref(this, "NEWS_VIEWED_CURRENT")).getResult());
                newsRecyclerView.setAdapter(newsAdapter);
            } else {
                newsFButton.setVisibility(View.VISIBLE);
                newslayout.setVisibility(View.GONE);
            }
        }

    /**
     * Both request methods build the same call: the stored auth token, the user and device type
     * strings, the app version, the literal "0.0", and the JSON body from createRequest.
     */
    @Override
    public Observable<String> getUserData() {
        return mService.getUserData(
                Utils.getPref(this, getString(R.string.auth_token)),
                getString(R.string.user_type), getString(R.string.device_type), version,
                "0.0", createRequest());
    }

    @Override
    public Observable<String> getUserPushToken() {
        return mService.getUserData(
                Utils.getPref(this, getString(R.string.auth_token)),
                getString(R.string.user_type), getString(R.string.device_type), version,
                "0.0",
                createRequest());
    }

    /**
     * Builds a two-field JSON body whose keys are the user_name and push_token string resources
     * and whose values are the stored preferences under those same keys.
     */
    public String createRequest() {
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put(getString(R.string.user_name), Utils.getPref(this, getString(R.string.user_name)));
            jsonObj.put(getString(R.string.push_token), Utils.getPref(this, getString(R.string.push_token)));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

    /**
     * Row tap from the adapter. The video is kept in videoFile first, so the header title replays
     * it even if ClickManager rejects this tap.
     */
    @Override
    public void videoOnClick(VideoFile videoFile) {

        this.videoFile = videoFile;
        if ( ClickManager.getInstance().isClickable(1000)) {
            if ( storagePermitted(this) ) {

                downloadSrtAndLoadVideo(videoFile);
            }
        }
    }

    /**
     * Launching needs the network; any exception from the launch path is printed and the screen
     * stays as it is.
     */
    private void downloadSrtAndLoadVideo(VideoFile videoFile) {
        if (Utils.checkIfHasNetwork(HomeActivity.this)) {
            try {
                checkFileExist(videoFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showAlert(HomeActivity.this, getString(R.string.no_internet));
        }
    }

    /**
     * Starts playback directly.
     */
    private void checkFileExist(VideoFile videoFile) {

            startVideoActivity(videoFile);
    }

    /**
     * Sends FullscreenActivity a one-item playlist for the current language, built from baseUrl
     * plus the video's relative paths. The video's list index is saved so the list scrolls back to
     * it, and the language block sets the final videoNumber extra. Clearing initial stops the next
     * onResume from reloading, and the news panel is hidden.
     */
    public void startVideoActivity(VideoFile videoFile){
        videoPlayList = new String[1];
        srtPlayList = new String[1];
        String language = Utils.getPref(HomeActivity.this, getString(R.string.language));

        if (language.equals("ENGLISH")) {
            srtPlayList[0] = baseUrl + videoFile.getEnglishSubtitlesUrl();
            videoPlayList[0] = baseUrl + videoFile.getUrl();
        } else {
            srtPlayList[0] = baseUrl + videoFile.getHindiSubtitlesUrl();
            videoPlayList[0] = baseUrl + videoFile.getHindiUrl();
        }
        if (videoPlayList.length >= 1) {
            Intent intent = new Intent(this, FullscreenActivity.class);

            intent.putExtra("uri_list", videoPlayList);
            intent.putExtra("URI_SRT_EXTRA", srtPlayList);
            if (isCalledFromNotification) {
                isCalledFromNotification = false;
                findVideoPosition(videoNum);
                intent.putExtra("videoNumber", videoNum);
            }

            if (language.equals("ENGLISH")){
                Utils.savePref(HomeActivity.this, "VIDEO_POSITION_ENGLISH", findVideoPosition(videoFile.getVideoNumber()));
                intent.putExtra("VIDEO_POSITION_ENGLISH", 0);
                intent.putExtra("videoNumber", videoFile.getVideoNumber());
            }
            else {
                Utils.savePref(HomeActivity.this, "VIDEO_POSITION_HINDI", findVideoPosition(videoFile.getVideoNumberHindi()));
                intent.putExtra("VIDEO_POSITION_HINDI", 0);
                intent.putExtra("videoNumber", videoFile.getVideoNumberHindi());
            }
            initial = false;
            newslayout.setVisibility(View.GONE);
            startActivity(intent);
        }
    }

    /**
     * Linear search for the first video whose number string, English or Hindi according to the
     * language, equals the argument. For example, numbers "1", "2", "3" and the lookup "3" return
     * 2. No match, or no loaded data, returns 0, the same index as the first video.
     */
    public int findVideoPosition(String videoNumber){
        int videoPosition = 0;
        if (userData != null) {
            List<VideoFile> lstVideoFile = userData.getResult().getVideoFiles();
            if (Utils.getPref(HomeActivity.this, getString(R.string.language)).equals("ENGLISH")) {
                for (int index = 0; index < lstVideoFile.size(); index++) {

                    VideoFile objVideoFile = lstVideoFile.get(index);
                    if (objVideoFile.getVideoNumber() != null && objVideoFile.getVideoNumber().equals(videoNumber)) {
                        videoPosition = index;
                        break;
                    }
                }
            } else {
                for (int index = 0; index < lstVideoFile.size(); index++) {
                    VideoFile objVideoFile = lstVideoFile.get(index);
                    if (objVideoFile.getVideoNumberHindi() != null && objVideoFile.getVideoNumberHindi().equals(videoNumber)) {
                        videoPosition = index;
                        break;
                    }
                }
            }
        }
        return videoPosition;
    }

    /**
     * Fills fullVideoList and fullSrtList index-aligned with lstVideoFile in the current language.
     * Runs on the AsyncTask thread from CreateVideoUrlTask; an empty list gives empty arrays.
     */
    public void createVideoUrl(List<VideoFile> lstVideoFile) {
        int length = lstVideoFile.size();
        fullVideoList = new String[length];
        fullSrtList = new String[length];

        // The language preference is read on each pass. Index i of both arrays corresponds to
        // video i of the list.
        for (int index = 0; index < length; index++) {
            if (Utils.getPref(HomeActivity.this, getString(R.string.language)).equals("ENGLISH")) {
                fullSrtList[index] = baseUrl + lstVideoFile.get(index).getEnglishSubtitlesUrl();
                fullVideoList[index] = baseUrl + lstVideoFile.get(index).getUrl();
            } else {
                fullSrtList[index] = baseUrl + lstVideoFile.get(index).getHindiSubtitlesUrl();
                fullVideoList[index] = baseUrl + lstVideoFile.get(index).getHindiUrl();
            }
        }
    }

    /**
     * Starts one subtitle download for the current language, with this activity as both context
     * and srtInterface. totalFile goes up after the start and is brought down by
     * onCompleted(boolean, String).
     */
    public void DownloadSRT(VideoFile videoFile) {
        TextDownloader td = new TextDownloader(this, this);
        if (Utils.getPref(HomeActivity.this, getString(R.string.language)).equals("ENGLISH")) {
            td.download(baseUrl, videoFile.getEnglishSubtitlesUrl());
        } else {
            td.download(baseUrl, videoFile.getHindiSubtitlesUrl());
        }
        totalFile++;
    }

    /**
     * Callback from the language pop-up. It stores the language, sets initial so setDataToUI
     * scrolls to that language's saved position, and rebuilds the list; the header texts are then
     * set once more for the new language.
     */
    @Override
    public void ToolTipFunction(String lang) {
        Utils.savePref(this, getString(R.string.language), lang);
        initial = true;

        if ( userData != null ) {
            setDataToUI(userData);

            String language = Utils.getPref(HomeActivity.this, getString(R.string.language));

            if (userData.getResult().getVideoFiles().size() > 0){
                if (language.equals("ENGLISH")) {
                    tvChapter.setText(getString(R.string.chapter) + " " + userData.getResult().getVideoFiles().get(0).getChapter());
                    tvVideoNumber.setText(userData.getResult().getVideoFiles().get(0).getVideoNumber() + getString(R.string.dot));
                    tvVideoTitle.setText(userData.getResult().getVideoFiles().get(0).getName());
                } else {
                    tvChapter.setText(getString(R.string.chapter_hindi) + " " + userData.getResult().getVideoFiles().get(0).getChapterHindi());
                    tvVideoNumber.setText(userData.getResult().getVideoFiles().get(0).getVideoNumberHindi() + getString(R.string.dot));
                    tvVideoTitle.setText(userData.getResult().getVideoFiles().get(0).getNameHindi());
                }
            }
        }

    }

    /**
     * Counts down pending subtitle downloads; a nonzero count starts another download. At zero it
     * checks for the subtitle file under mPath, named by the second segment of its relative path
     * ("s/12.srt" checks mPath + "12.srt"), then opens the video.
     */
    @Override
    public void onCompleted(boolean isSuccess, String filePath) {
        boolean isSrtExist;
        totalFile--;
        if (totalFile == 0) {
            if (Utils.getPref(HomeActivity.this, getString(R.string.language)).equals("ENGLISH")) {
                isSrtExist = new File(mPath + videoFile.getEnglishSubtitlesUrl().split("/")[1]).exists();
            } else {
                isSrtExist = new File(mPath + videoFile.getHindiSubtitlesUrl().split("/")[1]).exists();
            }

            if (isSrtExist) {
                startVideoActivity(videoFile);
            } else {
                startVideoActivity(videoFile);
            }
        } else {
            DownloadSRT(videoFile);
        }

    }

    @Override
    public void onFailed(String error) {
    }

    @Override
    public void onFragmentInteraction() {
    }

    /**
     * Runs createVideoUrl on a worker thread using the userData held when the task runs. The pre,
     * progress and post hooks do nothing.
     */
    private class CreateVideoUrlTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            createVideoUrl(userData.getResult().getVideoFiles());
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Matches the event-bus registration made in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        GitaApp.getEventBus().unregister(this);
        LogUtil.LOGD("onDestroy","");
    }

    public boolean storagePermitted(Activity activity) {
        return true;
    }
}

/*
 * Keeps a locked gallery of images that live in sub-folders of a dot-prefixed folder on external
 * storage, and shows those folders in a three-column grid. On creation it starts LoadFilesTask,
 * which reads the folders and decodes their images off the UI thread, and onResume rebuilds the
 * same lists directly through getHiddenFiles. Both write the shared static lists
 * AppUtils.folderEntries and AppUtils.folderImages, which are kept index-aligned so that folder
 * i's images sit in folderImages.get(i). When the device was online at creation, the activity also
 * downloads an XML catalogue of other apps into appList and loads a banner ad. The first four
 * catalogue entries fill the exit dialog shown on back press.
 */
package com.midevex.piclocker;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.midevex.piclocker.activities.GalFolderShowActivity;
import com.midevex.piclocker.activities.OurImgFoldrItemShowAct;
import com.midevex.piclocker.activities.PrivacyActivity;
import com.midevex.piclocker.adapters.AlbumAdapter;
import com.midevex.piclocker.utils.AppEntry;
import com.midevex.piclocker.utils.AppUtils;
import com.midevex.piclocker.utils.ConnectionDetector;
import com.midevex.piclocker.utils.ItemClickTouchListener;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MainActivity extends AppCompatActivity {
    /**
     * Also read by onCreateOptionsMenu, which re-tints its overflow icon, so it must be assigned
     * in onCreate before the menu is built.
     */
    Toolbar toolbar;
    FloatingActionButton addButton;
    ArrayList<AppUtils.ImageEntry> imageItems;
    RecyclerView recyclerView;
    /**
     * Created only in LoadFilesTask.onPostExecute, and only when at least one folder exists, so
     * other code must check it for null before calling it.
     */
    public AlbumAdapter gridAdapter;
    /**
     * Shared by LoadFilesTask, onResume and onDestroy, each of which dismisses it if it is still
     * showing.
     */
    Dialog loadingDialog;
    ImageView noFilesImage;

    private ConnectionDetector connectionChecker;
    /**
     * Set to the newest instance in onCreate, so after a re-creation it refers to the latest
     * activity.
     */
    public static MainActivity instance;
    int screenWidth, screenHeight;
    Dialog exitDialog;
    /**
     * dialogWidth is first set in onCreate and then recomputed by exit() from the current display
     * metrics each time the exit dialog opens.
     */
    int dialogWidth, dialogHeight, displayWidth, displayHeight;
    /**
     * Shared by the four catalogue images of the exit dialog, so they all pulse in step.
     */
    public static Animation blinkAnimation;
    /**
     * Points at the activity itself, not the application context. getInstalledApps and
     * LoadFilesTask.onPreExecute depend on it being set in onCreate before they run.
     */
    static Context appContext;
    static String xmlUrl = "http://catalog.example/lwp2.xml";
    /******** Load XMl Data using VOlley ************/
    static List<AppEntry> appList = new ArrayList<>();
    public static String packageName;
    /**
     * Measured once in onCreate and not refreshed, so the menu actions, the back press and the
     * exit dialog all act on the connection state seen at launch.
     */
    private static Boolean hasInternet = false;
    /**
     * Replaced by every call to xmlParsingUsingVolley and stopped in onDestroy, so pending
     * requests do not deliver to a destroyed activity.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The statics instance, appContext and packageName are set before any of the code below
        // runs, because getInstalledApps reads both appContext and packageName.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        connectionChecker = new ConnectionDetector(getApplicationContext());
        hasInternet = connectionChecker.isConnectingToInternet();
        appContext = this;
        packageName = getApplicationContext().getPackageName();

        /******** ALL INITIALIZATIONS *****/

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        displayWidth = metrics.widthPixels;
        displayHeight = metrics.heightPixels;
        AppUtils.screenWidth = displayWidth;
        AppUtils.screenHeight = displayHeight;
        // Resets the selected folder and image to the first entry each time the activity is
        // created.
        AppUtils.currentFolder = 0;
        AppUtils.imageIndex = 0;
        // Leaves a margin of one tenth of the width, for example 1080 - 108 = 972 px on a 1080 px
        // wide screen.
        dialogWidth = displayWidth - displayWidth / 10;

        // Scales from 100% down to 90% around the view's centre. Infinite repeats in REVERSE mode
        // turn this into a steady 300 ms pulse.
        blinkAnimation = new ScaleAnimation(1, 0.9f, 1, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        blinkAnimation.setDuration(300);
        blinkAnimation.setInterpolator(new LinearInterpolator());
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        blinkAnimation.setRepeatMode(Animation.REVERSE);


        // On API 23 and later the storage permission is requested at runtime. The request runs
        // asynchronously, so LoadFilesTask below starts without waiting for the answer.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            requestStoragePermission();
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar.setTitleTextColor(Color.WHITE);
        Drawable drawable = toolbar.getOverflowIcon();
        // The overflow icon is tinted white here and again in onCreateOptionsMenu.
        drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        addButton = (FloatingActionButton) findViewById(R.id.fabadd);
        imageItems = new ArrayList<>();

        recyclerView = (RecyclerView) findViewById(R.id.our_imges_recyclm);
        recyclerView.setHasFixedSize(true);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(MainActivity.this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        noFilesImage = (ImageView) findViewById(R.id.nofilesimg);

         /******** LOAD FILES FROM STORAGE FOR FIRST TIME **********/
        new LoadFilesTask().execute();

        // Runs on the UI thread before any network work. getInstalledApps needs appContext and
        // packageName, which were assigned at the start of onCreate.
        AppUtils.installedApps = getInstalledApps();
        if (hasInternet) {
            // A fresh list is assigned before the download, so a failed parse leaves the exit
            // dialog with no entries rather than entries from an earlier activity.
            appList = new ArrayList<>();
            /***Parse our app XML ******/
            xmlParsingUsingVolley(xmlUrl);
            showBannerAd();
        }
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, GalFolderShowActivity.class));

            }
        });

        // A tap selects a folder by its grid position and opens the image view only when that
        // folder holds at least one image. Any exception, such as a position past the end of the
        // shared lists, is swallowed, so the tap then does nothing.
        recyclerView.addOnItemTouchListener(new ItemClickTouchListener(MainActivity.this, recyclerView, new ItemClickTouchListener.ItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                try {

                    AppUtils.folderName = AppUtils.folderEntries.get(position).name;
                    AppUtils.currentFolder = position;
                    // The selected folder changes before the adapter refreshes, so the refresh
                    // sees the new AppUtils.currentFolder.
                    gridAdapter.notifyDataSetChanged();

                    // Indexes folderImages with the position that was just stored, which relies on
                    // folderImages staying aligned with folderEntries.
                    if (AppUtils.folderImages.get(AppUtils.currentFolder).size() > 0) {
                        Intent i = new Intent(MainActivity.this, OurImgFoldrItemShowAct.class);
                        startActivity(i);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // mutate() gives this toolbar its own drawable state, so the color filter does not affect
        // other users of the same icon resource.
        Drawable drawable = toolbar.getOverflowIcon();

        if (drawable != null) {
            drawable = drawable.mutate();
            drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            toolbar.setOverflowIcon(drawable);
        }
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismisses the loading dialog if it is still showing, so it does not outlive the activity
        // when LoadFilesTask has not finished.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (requestQueue != null) {
            requestQueue.stop();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();
        // All three menu actions need the launch-time connection flag; without it they show the
        // no-internet dialog instead of leaving the app. Each returns true to mark the item as
        // handled.
        if (id == R.id.action_like) {
            if (hasInternet) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Opens this app's own store listing, built from the runtime package name.
                i.setData(Uri.parse("market://details?id=" + getPackageName()));
                startActivity(i);
            } else {
                showNoInternetDialog();
            }
            return true;
        }
        if (id == R.id.action_more) {
            if (hasInternet) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("market://search?q=pub:Sample+Studio"));
                startActivity(i);
            } else {
                showNoInternetDialog();
            }
            return true;
        }

        if (id == R.id.action_privcy) {
            if (hasInternet) {
                Intent privacyIntent = new Intent(MainActivity.this, PrivacyActivity.class);
                startActivity(privacyIntent);
            } else {
                showNoInternetDialog();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds the folder and image lists on every resume, so folders changed by other screens
     * appear at once. This load runs on the UI thread and decodes every image file.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Both Exception and Error are caught, so a failure while decoding, including an
        // out-of-memory Error, only logs and leaves the lists as far as they were filled.
        try {
            getHiddenFiles();
        } catch (Exception e) {
            e.printStackTrace();

        } catch (Error e) {
            e.printStackTrace();
        }

        // The empty-state image depends only on the folder count, so a folder with no images still
        // hides it.
        if (AppUtils.folderEntries.size() > 0) {
            noFilesImage.setVisibility(View.GONE);

        } else {
            noFilesImage.setVisibility(View.VISIBLE);
        }

        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();

        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /*** LOADFILES TASK TO LOAD FOlDERS AND IMAGES FROM USING ASYNC TASK ********/
    public class LoadFilesTask extends AsyncTask<Void, Void, Void> {
        // Filled on the worker thread and handed to AppUtils on the UI thread in onPostExecute,
        // so that no other load (onResume's getHiddenFiles) fills the same lists at the same time.
        ArrayList<AppUtils.FolderEntry> folderEntries = new ArrayList<>();
        /**
         * Holds one inner list per folder, at the same index as that folder in folderEntries.
         */
        ArrayList<ArrayList<AppUtils.ImageEntry>> folderImages = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... params) {
            // Looks for the gallery root; if it is missing, the folder is created and the load
            // finishes with no folders.
            File dir = new File(Environment.getExternalStorageDirectory(), ".MySafeGallery");

            if (!dir.exists()) {
                dir.mkdir();
            } else {
                File[] listdir = dir.listFiles();
                if (listdir != null && listdir.length != 0) {
                    // Every entry in the root becomes a folder entry, including plain files.
                    for (File file : listdir) {
                        AppUtils appUtils = new AppUtils();
                        AppUtils.FolderEntry entry = appUtils.new FolderEntry();
                        entry.name = file.getName();
                        entry.path = file.getAbsolutePath();
                        folderEntries.add(entry);
                    }
                }
            }


            for (int i = 0; i < folderEntries.size(); i++) {

                // Pre-sizes the outer list so that get(i) in the next loop always exists, even for
                // a folder with no images.
                folderImages.add(new ArrayList<AppUtils.ImageEntry>());
            }

            for (int i = 0; i < folderEntries.size(); i++) {
                // listFiles returns null for a plain file or an unreadable folder; the loop guard
                // then skips it and leaves its image list empty.
                File[] fileList = new File(folderEntries.get(i).path).listFiles();
                for (int j = 0; fileList != null && j < fileList.length; j++) {
                    File f = fileList[j];
                    Bitmap bitmap = AppUtils.decodeFile(f);
                    String path = f.getAbsolutePath();
                    AppUtils appUtils = new AppUtils();
                    AppUtils.ImageEntry entry = appUtils.new ImageEntry();
                    // index is the file's position in listFiles order, which is not sorted. path
                    // and filePath both hold the absolute path.
                    entry.index = j;
                    entry.path = path;
                    entry.bitmap = bitmap;
                    entry.filePath = path;
                    folderImages.get(i).add(entry);

                }
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread. The shared lists are cleared and refilled here in one step,
            // so adapters never see a half-built result from the worker.
            AppUtils.folderEntries.clear();
            AppUtils.folderEntries.addAll(folderEntries);
            AppUtils.folderImages.clear();
            AppUtils.folderImages.addAll(folderImages);
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Both sizes are always equal after the fill above, so this amounts to checking for at
            // least one folder. The adapter is created only in that case.
            if (AppUtils.folderEntries.size() > 0 & AppUtils.folderImages.size() > 0) {
                gridAdapter = new AlbumAdapter(MainActivity.this);

                recyclerView.setAdapter(gridAdapter);
                noFilesImage.setVisibility(View.GONE);
            } else {
                noFilesImage.setVisibility(View.VISIBLE);
            }

        }

        @Override
        protected void onPreExecute() {
            // appContext is assigned to this activity in onCreate, so both branches normally build
            // the dialog on the same context.
            if (appContext != null) {
                loadingDialog = new Dialog(appContext, android.R.style.Theme_Translucent);
            } else {
                loadingDialog = new Dialog(MainActivity.this, android.R.style.Theme_Translucent);
            }
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.loading_dialog);
            // The dialog can be cancelled, but cancelling only hides it and does not stop the
            // background load.
            loadingDialog.setCancelable(true);
            loadingDialog.show();
            super.onPreExecute();
        }
    }


    /***** MARSHMALLOW PERMISSION FOR STORAGE *******/
    private void requestStoragePermission() {
        // Granting needs no action, because the load has already been started. Denying closes the
        // activity.
        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {

            }


            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                finish();

            }
        };

        TedPermission.with(this)
                .setPermissionListener(permissionListener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    private static boolean isSystemPackage(PackageInfo pkgInfo) {
        // Tests the FLAG_SYSTEM bit of the application flags, so only apps installed on the system
        // image count as system packages.
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;

    }


    /********Method For Parse XML file ********/
    public void xmlParsingUsingVolley(String xmlUrl) {

        // Runs the GET on Volley's queue, and its listeners run on the main thread. Parsing
        // happens inside onResponse, so a large catalogue is parsed on the UI thread.
        StringRequest volleyRequest = new StringRequest(com.android.volley.Request.Method.GET, xmlUrl,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            // A new factory is made per response, so the feature settings below
                            // only affect this parse.
                            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                            try {
                                // do not resolve external entities of the downloaded XML
                                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                            } catch (ParserConfigurationException e) {
                                // parser does not support these features
                            }
                            DocumentBuilder db = dbf.newDocumentBuilder();
                            InputSource is = new InputSource();
                            is.setCharacterStream(new StringReader(response));
                            Document doc = db.parse(is);

                            // Reads every app element in document order, at any depth. Each must
                            // contain name, url and image children for getXmlValue to succeed.
                            NodeList nodeList = doc.getElementsByTagName("app");
                            // Results go into a local list first and replace appList only after
                            // every element has parsed. If any element throws, the catch below
                            // leaves appList as it was.
                            List<AppEntry> loadedApps = new ArrayList<>();
                            for (int s = 0; s < nodeList.getLength(); s++) {

                                Element appElement = (Element) nodeList.item(s);
                                AppEntry entry = new AppEntry();
                                entry.setAppName(getXmlValue("name", appElement));
                                entry.setAppUrl(getXmlValue("url", appElement));
                                entry.setImgUrl(getXmlValue("image", appElement));

                                loadedApps.add(entry);


                            }

                            appList.clear();
                            appList.addAll(loadedApps);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }


                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Only timeouts and lost connections are logged; other Volley errors pass silently
                // and leave appList empty.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Log.e("Error", " Volley Paersing Error " + error.getMessage());
                }
            }
        });

        // Each call builds its own queue and overwrites the field, so onDestroy only stops the
        // latest queue.
        requestQueue = Volley.newRequestQueue(MainActivity.this);
        requestQueue.add(volleyRequest);
    }


    /**
     * Returns the value of the first child node of the first descendant with the given tag. If the
     * tag is missing or empty, item(0) yields null and the method throws NullPointerException,
     * which onResponse's catch absorbs.
     */
    private static String getXmlValue(String name, Element element) {
        NodeList nodlist = element.getElementsByTagName(name).item(0).getChildNodes();
        Node valnode = nodlist.item(0);
        return valnode.getNodeValue();
    }

    /**
     * Lists the package names of all non-system installed packages and then appends this app's own
     * package name. That name may already be in the list, so it can appear twice. The result is
     * stored in AppUtils.installedApps by onCreate.
     */
    public static ArrayList<String> getInstalledApps() {
        ArrayList<String> installedApps = new ArrayList<String>();
        // Requires appContext to be set, so this static method must not be called before onCreate.
        List<PackageInfo> packs = appContext.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packs.size(); i++) {
            PackageInfo pInfo = packs.get(i);

            // Check  For System packages
            if (!isSystemPackage(pInfo)) {

                installedApps.add(pInfo.packageName);
            }

        }

        installedApps.add(packageName);

        return installedApps;
    }

    /**
     * Both buttons only dismiss the dialog; the message offers no retry.
     */
    public void showNoInternetDialog() {

        AlertDialog.Builder builder;
        // The custom dialog theme is applied only on Lollipop and later; older versions use the
        // default alert style.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(MainActivity.this, R.style.MyDialog);
        } else {
            builder = new AlertDialog.Builder(MainActivity.this);
        }
        builder.setTitle("");

        builder.setMessage("Sorry No Internet Connection please try again later");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();

    }


    /********** SHOW BANNER AD ***********/
    private void showBannerAd() {
        // Shows the banner row, gives the content area a 5 dp bottom margin for it, and adds a
        // standard-size AdView loaded with the ad unit id from resources. Any exception here, such
        // as a missing view or mismatched layout params, is logged and the ad is skipped.
        try {

            LinearLayout banner = (LinearLayout) findViewById(R.id.banner_lay);
            banner.setVisibility(View.VISIBLE);

            RelativeLayout bannerLayout = (RelativeLayout) findViewById(R.id.bannerspace_main);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bannerLayout.getLayoutParams();
            params.bottomMargin = AppUtils.dpToPx(5, getApplicationContext());

            AdView adView = new AdView(MainActivity.this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getResources().getString(R.string.Banner_Ad_id));
            FrameLayout adContainer = (FrameLayout) findViewById(R.id.banner_main);
            adContainer.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } catch (Exception e) {
            Log.e("Info", "MainActivity Ad Display Error" + e.getMessage());
        }
    }


    /**
     * Does the same walk as LoadFilesTask.doInBackground, but synchronously on the calling thread
     * and writing straight into the shared AppUtils lists. Clearing both lists first keeps them
     * index-aligned across repeated calls.
     */
    public void getHiddenFiles() {
        AppUtils.folderImages.clear();
        AppUtils.folderEntries.clear();
        File dir = new File(Environment.getExternalStorageDirectory(), ".MySafeGallery");

        if (!dir.exists()) {
            dir.mkdir();
        } else {
            File[] listdir = dir.listFiles();
            if (listdir != null && listdir.length != 0) {
                for (File file : listdir) {
                    AppUtils appUtils = new AppUtils();
                    AppUtils.FolderEntry entry = appUtils.new FolderEntry();
                    entry.name = file.getName();
                    entry.path = file.getAbsolutePath();
                    AppUtils.folderEntries.add(entry);
                }
            }
        }


        // Adds one empty image list per folder before filling, so folderImages.get(i) matches
        // folderEntries.get(i) even for empty or unreadable folders.
        for (int i = 0; i < AppUtils.folderEntries.size(); i++) {

            AppUtils.folderImages.add(new ArrayList<AppUtils.ImageEntry>());
        }

        for (int i = 0; i < AppUtils.folderEntries.size(); i++) {
            File[] fileList = new File(AppUtils.folderEntries.get(i).path).listFiles();
            for (int j = 0; fileList != null && j < fileList.length; j++) {
                File f = fileList[j];
                Bitmap bitmap = AppUtils.decodeFile(f);
                String path = f.getAbsolutePath();
                AppUtils appUtils = new AppUtils();
                AppUtils.ImageEntry entry = appUtils.new ImageEntry();
                entry.index = j;
                entry.path = path;
                entry.bitmap = bitmap;
                entry.filePath = path;
                // Appends directly to the shared list, so readers see the new images one by one
                // while the walk runs.
                AppUtils.folderImages.get(i).add(entry);

            }
        }


    }

    /******* BACKPRESS EVENT - EXIT DIALOG ********/


    @Override
    public void onBackPressed() {
        // The exit dialog with the app catalogue appears only if the device was online at launch;
        // otherwise back closes the activity at once.
        if (hasInternet) {
            exit();
        } else {
            finish();
        }

    }


    /******* SHOW EXIT DIALOG**********/
    public void exit() {
        // Builds a fresh dialog on each back press and sizes its views from the current display.
        // The catalogue views are filled, and their clicks enabled, only when at least four
        // entries were downloaded.
        exitDialog = new Dialog(MainActivity.this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.exit_layout);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        dialogWidth = screenWidth - screenWidth / 10;
        // For a 1080x1920 display: dialogWidth = 1080 - 108 = 972 and dialogHeight = 1920 - 80 =
        // 1840.
        dialogHeight = screenHeight - screenHeight / 24;


        LinearLayout mainlin = (LinearLayout) exitDialog.findViewById(R.id.exitlinear);
        // Casting to int truncates, for example 1840 / 1.3 = 1415.38, giving 1415 px.
        mainlin.getLayoutParams().height = (int) (dialogHeight / 1.3);


        LinearLayout linear44 = (LinearLayout) exitDialog.findViewById(R.id.linear442);
        linear44.getLayoutParams().width = dialogWidth;
        // Integer division happens before the double multiply. With dialogHeight 1840 this is 184
        // + (int)(153 * 4.5) = 184 + 688 = 872 px.
        linear44.getLayoutParams().height = dialogHeight / 10 + (int) ((dialogHeight / 12) * 4.5);


        LinearLayout linear22 = (LinearLayout) exitDialog.findViewById(R.id.linear22);
        linear22.getLayoutParams().width = dialogWidth;
        // With dialogHeight 1840: 153 * 6 = 918 px.
        linear22.getLayoutParams().height = (dialogHeight / 12) * 6;

        RelativeLayout real12 = (RelativeLayout) exitDialog.findViewById(R.id.real12);
        real12.getLayoutParams().width = dialogWidth;
        // With dialogHeight 1840: 1840 / 15 = 122, and 122 * 1.8 = 219.6, truncated to 219 px.
        real12.getLayoutParams().height = (int) ((dialogHeight / 15) * 1.8);


        RelativeLayout real22 = (RelativeLayout) exitDialog.findViewById(R.id.real22);
        real22.getLayoutParams().width = dialogWidth;
        real22.getLayoutParams().height = (int) ((dialogHeight / 15) * 1.5);


        View view1 = exitDialog.findViewById(R.id.view2);
        view1.getLayoutParams().width = dialogWidth;
        view1.getLayoutParams().height = dialogHeight / 11;


        ImageView img1 = (ImageView) exitDialog.findViewById(R.id.firstImage);
        // The four app icons are square, a third of the dialog width less 20 px, for example 972 /
        // 3 - 20 = 304 px.
        img1.getLayoutParams().width = dialogWidth / 3 - 20;
        img1.getLayoutParams().height = dialogWidth / 3 - 20;


        ImageView img2 = (ImageView) exitDialog.findViewById(R.id.secondImage);
        img2.getLayoutParams().width = dialogWidth / 3 - 20;
        img2.getLayoutParams().height = dialogWidth / 3 - 20;

        ImageView img3 = (ImageView) exitDialog.findViewById(R.id.thirdImage);
        img3.getLayoutParams().width = dialogWidth / 3 - 20;
        img3.getLayoutParams().height = dialogWidth / 3 - 20;


        ImageView img4 = (ImageView) exitDialog.findViewById(R.id.fourthImage);
        img4.getLayoutParams().width = dialogWidth / 3 - 20;
        img4.getLayoutParams().height = dialogWidth / 3 - 20;


        Button exitbtn = (Button) exitDialog.findViewById(R.id.exitImage);
        exitbtn.getLayoutParams().width = dialogWidth / 4;
        // The buttons are a quarter of the dialog width by a sixth of it, for example 243 x 162 px
        // when dialogWidth is 972.
        exitbtn.getLayoutParams().height = dialogWidth / 6;

        Button cancelBtn = (Button) exitDialog.findViewById(R.id.cancelImage);
        cancelBtn.getLayoutParams().width = dialogWidth / 4;
        cancelBtn.getLayoutParams().height = dialogWidth / 6;

        img1.startAnimation(blinkAnimation);
        img2.startAnimation(blinkAnimation);
        img3.startAnimation(blinkAnimation);
        img4.startAnimation(blinkAnimation);

        TextView tvOne = (TextView) exitDialog.findViewById(R.id.firstText);
        TextView tvTwo = (TextView) exitDialog.findViewById(R.id.secondText);
        TextView tvThree = (TextView) exitDialog.findViewById(R.id.thirdText);
        TextView tvFour = (TextView) exitDialog.findViewById(R.id.fourthText);

        // With fewer than four catalogue entries, none of the slots is filled, and the texts and
        // images keep their layout defaults.
        if (appList != null && appList.size() >= 4) {
            tvOne.setText(appList.get(0).getAppName());
            tvTwo.setText(appList.get(1).getAppName());
            tvThree.setText(appList.get(2).getAppName());
            tvFour.setText(appList.get(3).getAppName());
        }

        if (appList != null && appList.size() >= 4) {
            // Glide loads with the application context, so each request is not bound to this
            // dialog's lifetime. ic_stub is shown while loading and again if a load fails.
            Glide.with(getApplicationContext())
                    .load(appList.get(0).getImgUrl())
                    .placeholder(R.drawable.ic_stub)
                    .error(R.drawable.ic_stub)
                    .into(img1);
            Glide.with(getApplicationContext())
                    .load(appList.get(1).getImgUrl())
                    .placeholder(R.drawable.ic_stub)
                    .error(R.drawable.ic_stub)
                    .into(img2);
            Glide.with(getApplicationContext())
                    .load(appList.get(2).getImgUrl())
                    .placeholder(R.drawable.ic_stub)
                    .error(R.drawable.ic_stub)
                    .into(img3);
            Glide.with(getApplicationContext())
                    .load(appList.get(3).getImgUrl())
                    .placeholder(R.drawable.ic_stub)
                    .error(R.drawable.ic_stub)
                    .into(img4);

            img1.startAnimation(blinkAnimation);
            img2.startAnimation(blinkAnimation);
            img3.startAnimation(blinkAnimation);
            img4.startAnimation(blinkAnimation);
        }

        // Click handlers are attached only with the launch-time connection and a full set of four
        // entries. The size checks inside each handler guard again against appList being replaced
        // before the tap.
        if (hasInternet)

            if (appList != null && appList.size() >= 4) {

                img1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (appList != null && appList.size() >= 1) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            // Opens the entry's url with ACTION_VIEW. The url comes straight from
                            // the downloaded XML.
                            i.setData(Uri.parse(appList.get(0).getAppUrl()));
                            startActivity(i);
                        }
                    }
                });
                img2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (appList != null && appList.size() >= 2) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(appList.get(1).getAppUrl()));
                            startActivity(i);
                        }
                    }
                });
                img3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (appList != null && appList.size() >= 3) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(appList.get(2).getAppUrl()));
                            startActivity(i);
                        }
                    }
                });
                img4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (appList != null && appList.size() >= 4) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(appList.get(3).getAppUrl()));
                            startActivity(i);
                        }
                    }
                });


            }

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });

        // Exit dismisses the dialog before finishing, so the dialog does not outlive the activity.
        exitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                MainActivity.this.finish();
            }
        });
        // Cannot be cancelled by back or an outside touch, so the user must press Cancel or Exit.
        exitDialog.setCancelable(false);
        exitDialog.show();

    }
}

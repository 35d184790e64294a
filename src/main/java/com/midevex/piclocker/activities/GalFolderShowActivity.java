/*
 * Lists the device's image folders from MediaStore in a three-column grid, showing a sample image
 * and an image count for each, and opens a tapped folder's images in GalImgItmShowAct. Each
 * onResume starts LoadFoldersTask, which shows a spinner, runs getFolders on a background thread
 * to rebuild the folder lists, then on the main thread copies loadedFolders into the list
 * FolderAdapter holds and refreshes the grid. A tap reaches openFolder through
 * ItemClickTouchListener. openFolder queries that folder's images, fills the static folderImages
 * and currentFolderPath, and then starts the next activity. When a connection is detected at
 * creation, a banner ad is also placed.
 */
package com.midevex.piclocker.activities;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.midevex.piclocker.R;
import com.midevex.piclocker.adapters.FolderAdapter;
import com.midevex.piclocker.utils.AppUtils;
import com.midevex.piclocker.utils.ConnectionDetector;
import com.midevex.piclocker.utils.ItemClickTouchListener;
import com.midevex.piclocker.utils.PhotoItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;

public class GalFolderShowActivity extends AppCompatActivity
{
    /**
     * Set to this in onCreate, so it holds the most recently created instance.
     */
    public static GalFolderShowActivity instance;

    Toolbar toolbar;

    RecyclerView recyclerView;

    FolderAdapter folderAdapter;

    File parentDir;
    /**
     * Reset to 0 before each folder's count in getFolders, then appended to imageCounts.
     */
    static int imageCount = 0;

    private ConnectionDetector connectionDetector;
    /**
     * Read once in onCreate; onResume reuses the stored value and does not check the connection
     * again.
     */
    private static Boolean isOnline = false;

    /**
     * getFolders appends to imageCounts once per distinct folder, and to folderNames and
     * folderPaths only when that folder's query returns a row.
     */
    public ArrayList<Integer> imageCounts = new ArrayList<>();
    public static ArrayList<String> folderNames = new ArrayList<>();
    /**
     * Each entry is the path of one sample image in a folder, taken from the first row of the
     * folder query, not the folder path itself.
     */
    public ArrayList<String> folderPaths = new ArrayList<>();
    ArrayList<Uri> uris = new ArrayList<>();
    ArrayList<String> imagePaths = new ArrayList<>();
    ArrayList<String> allImagePaths = new ArrayList<>();
    ArrayList<String> folderDirs = new ArrayList<>();
    /**
     * The same list object is given to FolderAdapter; it is only cleared and refilled, never
     * reassigned, so the adapter keeps seeing the current data.
     */
    ArrayList<PhotoItem> folders = new ArrayList<>();
    /** Filled off the main thread; LoadFoldersTask hands it to the adapter's folders list. */
    ArrayList<PhotoItem> loadedFolders = new ArrayList<>();
    /**
     * Rebuilt by openFolder just before GalImgItmShowAct is started.
     */
    public static ArrayList<PhotoItem> folderImages = new ArrayList<>();
    public static String currentFolderPath = "";
    public ArrayList<String> folderImagePaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gal_fldr_show_act);

        instance = this;

        connectionDetector = new ConnectionDetector(getApplicationContext());
        isOnline = connectionDetector.isConnectingToInternet();

        toolbar = (Toolbar) findViewById(R.id.toolbar_gallfldr);
        setSupportActionBar(toolbar);
        SpannableStringBuilder title = new SpannableStringBuilder("Gallery");
        toolbar.setTitle(title);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.getOverflowIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.rycall_fldr);
        recyclerView.setHasFixedSize(true);

        // Three columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);

        recyclerView.setLayoutManager(gridLayoutManager);

        // The adapter keeps this list reference, so later changes to folders show after
        // notifyDataSetChanged.
        folderAdapter = new FolderAdapter(this, folders);

        recyclerView.setAdapter(folderAdapter);

        // A tap opens the folder at that grid position; a long press does nothing.
        recyclerView.addOnItemTouchListener(new ItemClickTouchListener(this, recyclerView, new ItemClickTouchListener.ItemClickListener()
        {
            @Override
            public void onClick(View view, int position)
            {

                openFolder(position);

            }

            @Override
            public void onLongClick(View view, int position)
            {

            }
        }));

        // onResume also calls showBannerAd when online, so the first start places the ad twice;
        // the container is emptied before each add, so only one AdView remains.
        if (isOnline)
        {
            showBannerAd();

        }
    }

    private void showBannerAd()
    {
        // A missing or differently typed layout view, or a failure while setting up the ad, is
        // only logged, and the screen keeps working without the banner.
        try
        {

            LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.banner_layfdr);
            bannerLayout.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ((RelativeLayout) findViewById(R.id.bannerspace_gallflfdr)).getLayoutParams();

            params.bottomMargin = AppUtils.dpToPx(5, getApplicationContext());

            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getResources().getString(R.string.Banner_Ad_id));

            FrameLayout adContainer = (FrameLayout) findViewById(R.id.banner_gallfldfdr);
            // Clears any AdView from an earlier call before adding the new one.
            adContainer.removeAllViews();
            adContainer.addView(adView);
            AdRequest request = new AdRequest.Builder()
                    .build();

            adView.loadAd(request);
        }
        catch (Exception e)
        {
            Log.e("Info", "MainActivity Ad Display Error" + e.getMessage());
        }
    }

    /**
     * i is a position in folders; item i was built from folderPaths.get(i), so the same index
     * finds that folder's sample image here.
     */
    public void openFolder(int i)
    {
        uris.clear();
        imagePaths.clear();
        folderImages.clear();
        folderImagePaths.clear();


        // The sample image's parent directory is the folder whose images are listed.
        File sampleImage = new File(folderPaths.get(i));

        File folder = sampleImage.getParentFile();

        // Holds the sample image path, not the directory path.
        currentFolderPath = folderPaths.get(i);

        ContentResolver contentResolver = getContentResolver();
        // Matches every image directly in the folder, not in its subfolders. For "/DCIM/Camera",
        // "/DCIM/Camera/a.jpg" matches. The null sort order leaves the row order to the provider.
        Cursor cursor = contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Media.DATE_ADDED}, // DATA is path.
                MediaStore.Images.Media.DATA + " like ? and " + MediaStore.Images.Media.DATA + " not like ? ",
                new String[]{folder.getPath() + "/" + "%", folder.getPath() + "/%/%"},

                null);


        if (cursor != null && cursor.moveToFirst())
        {
            do
            {
                String uri = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));


                folderNames.add(sampleImage.getName());
                folderImagePaths.add(uri);

            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        // Removes duplicate paths and keeps the first-seen order; for example [a, b, a] becomes
        // [a, b].
        LinkedHashSet<String> hashSet = new LinkedHashSet<>();
        hashSet.addAll(folderImagePaths);
        folderImagePaths.clear();
        folderImagePaths.addAll(hashSet);
        folderImages.clear();

        // Only the file field is set on each PhotoItem, with the full image path.
        for (int d = 0; d < folderImagePaths.size(); d++)
        {
            PhotoItem item = new PhotoItem();
            item.file = folderImagePaths.get(d);
            folderImages.add(item);
        }

        // Started after folderImages is complete, because the work above runs on the calling
        // thread.
        startActivity(new Intent(GalFolderShowActivity.this, GalImgItmShowAct.class));

    }

    /**
     * Called from LoadFoldersTask off the main thread. It clears and rebuilds all lists and adds
     * one PhotoItem per folder that has a sample path to a new loadedFolders list.
     */
    public void getFolders()
    {
        allImagePaths.clear();
        folderDirs.clear();
        imageCounts.clear();
        folderNames.clear();
        folderPaths.clear();
        loadedFolders = new ArrayList<>();


        // The null projection, selection and sort order ask for every column of every external
        // image row.
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null
        );

        if (cursor != null && cursor.moveToFirst())
        {
            do
            {
                String uri = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                allImagePaths.add(uri);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }


        // Collects each image's parent directory; a path without a parent adds nothing.
        for (int i = 0; i < allImagePaths.size(); i++)
        {

            final File file = new File(allImagePaths.get(i));

            parentDir = file.getParentFile();

            if (parentDir != null)
            {
                folderDirs.add(parentDir.toString());
            }
        }


        // Keeps one entry per directory in first-seen order; for example /a/1.jpg, /b/2.jpg,
        // /a/3.jpg give [/a, /b].
        LinkedHashSet<String> hashSet = new LinkedHashSet<>();
        hashSet.addAll(folderDirs);
        folderDirs.clear();
        folderDirs.addAll(hashSet);


        // Runs one more query per distinct folder, using the same direct-children patterns as
        // openFolder.
        for (int i = 0; i < folderDirs.size(); i++)
        {
            imageCount = 0;

            final File tempDir = new File(folderDirs.get(i));


            ContentResolver contentResolver = getContentResolver();
            Cursor folderCursor = contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Media.DATE_ADDED}, // DATA is path.
                    MediaStore.Images.Media.DATA + " like ? and " + MediaStore.Images.Media.DATA + " not like ? ",
                    new String[]{tempDir.getPath() + "/" + "%", tempDir.getPath() + "/%/%"},

                    null);

            if (folderCursor != null && folderCursor.moveToFirst())
            {
                do
                {
                    // Counts every row the LIKE patterns match for this folder.
                    imageCount++;

                } while (folderCursor.moveToNext());


            }
            // Added even when the count is 0, without a matching name or path.
            imageCounts.add(imageCount);

            // moveToFirst rewinds the cursor after counting, so the first row's path becomes the
            // folder's sample image.
            if (folderCursor != null && folderCursor.moveToFirst())
            {
                String uri = folderCursor.getString(folderCursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                folderNames.add(tempDir.getName());
                folderPaths.add(uri);

            }
            if (folderCursor != null) {
                folderCursor.close();
            }


        }

        // Pairs entries at the same index of imageCounts, folderNames and folderPaths into one
        // grid item for each sample path.
        for (int i = 0; i < folderPaths.size(); i++)
        {
            PhotoItem item = new PhotoItem();
            item.no = imageCounts.get(i);
            item.file = folderNames.get(i);
            item.filepath = folderPaths.get(i);

            loadedFolders.add(item);

        }
    }

    @Override
    public void onResume()
    {
        // A new task is created on each call because an AsyncTask instance can run only once; this
        // also reloads the folders when returning from a folder view.
        new LoadFoldersTask().execute();
        if (isOnline)
        {
            showBannerAd();
        }
        super.onResume();
    }

    class LoadFoldersTask extends AsyncTask<Void, Void, Void>
    {
        ProgressDialog pd;

        @Override
        protected void onPreExecute()
        {
            pd = new ProgressDialog(GalFolderShowActivity.this);
            pd.setMessage("Files Loading...");
            pd.setIndeterminate(true);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setMax(100);
            // The dialog cannot be dismissed by the user, which blocks the screen until
            // onPostExecute closes it.
            pd.setCancelable(false);
            pd.show();

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            // Runs off the main thread; the grid's list is not touched until onPostExecute.
            getFolders();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            pd.dismiss();
            // Swaps the content inside the adapter's own list object on the main thread, then
            // redraws every row.
            folders.clear();
            folders.addAll(loadedFolders);
            folderAdapter.notifyDataSetChanged();
        }
    }

}

/*
 * Shows the images of the current hidden folder in a three-column grid, and lets the user open one
 * image or select several to move back to public storage. Which folder is shown comes from shared
 * AppUtils state (folderName, currentFolder, folderImages), which must be set before this screen
 * starts. A tap opens the image through HidenLockScreen. A long press starts selection mode, in
 * which taps toggle entries in the static selectedItems list that refreshAdapter hands to the
 * adapter. The unlock button asks for confirmation; unHideMultiplePics then moves the files, the
 * selection is cleared and MainActivity's file loading runs again.
 */
package com.midevex.piclocker.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midevex.piclocker.MainActivity;
import com.midevex.piclocker.R;
import com.midevex.piclocker.adapters.GalleryImageAdapter;
import com.midevex.piclocker.utils.AppUtils;
import com.midevex.piclocker.utils.ConnectionDetector;
import com.midevex.piclocker.utils.ItemClickTouchListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class OurImgFoldrItemShowAct extends AppCompatActivity {
    Toolbar toolbar;
    TextView selectedCountText;
    /**
     * This screen's adapter; the selection list below is static, so it is shared by every instance
     * of this screen and survives the activity itself.
     */
    GalleryImageAdapter adapter;
    boolean isSelectionMode = false;
    Button unlockButton;
    RecyclerView recyclerView;
    /**
     * Key of the selection being unlocked; it is written only inside unHideMultiplePics and read
     * there to find the matching list index.
     */
    static int selectedPosition;
    static ArrayList<AppUtils.ImageEntry> selectedItems= new ArrayList<>();
    Context appContext ;


    /**
     * Set once in onCreate and reused by onResume, so a connectivity change after creation does
     * not change whether the banner shows. Being static, it is shared by every instance of this
     * screen.
     */
    private static Boolean isOnline = false;
    private ConnectionDetector connectionDetector;

    /**
     * Shows the banner row, gives its space a 5 dp bottom margin and puts a fresh AdView into the
     * container. Any exception is only logged, so a failure leaves the screen without an ad but
     * still usable.
     */
    private void showBannerAd() {
        try {
            LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.banner_layfdr);
            bannerLayout.setVisibility(View.VISIBLE);
            RelativeLayout bannerSpace = (RelativeLayout) findViewById(R.id.bannerspace_gallflfdr);
            android.view.ViewGroup.MarginLayoutParams params = (android.view.ViewGroup.MarginLayoutParams) bannerSpace.getLayoutParams();
            params.bottomMargin = AppUtils.dpToPx(5, getApplicationContext());

            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getResources().getString(R.string.Banner_Ad_id));
            AdRequest adRequest = new AdRequest.Builder().build();

            FrameLayout adContainer = (FrameLayout) findViewById(R.id.banner_gallfldfdr);
            // This runs from both onCreate and onResume, so clearing the container first keeps
            // only the newest AdView instead of stacking one per call.
            adContainer.removeAllViews();
            adContainer.addView(adView);
            adView.loadAd(adRequest);

        } catch (Exception ex) {
            Log.e("Info", "MainActivity Ad Display Error" + ex.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gal_fldr_show_act);

        appContext = this;

        connectionDetector = new ConnectionDetector(getApplicationContext());
        isOnline = connectionDetector.isConnectingToInternet();

        toolbar = (Toolbar) findViewById(R.id.toolbar_gallfldr);
        setSupportActionBar(toolbar);

        // folderName must be non-empty, or substring throws.
        String title = AppUtils.folderName;
        // A leading dot is dropped, so ".abc" and "abc" both give "abc".
        if(title.substring(0, 1).contains(".")){
            title = title.substring(1);
        }

        SpannableStringBuilder titleText = new SpannableStringBuilder(title);
        toolbar.setTitle(titleText);
        getSupportActionBar().setTitle(titleText);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.getOverflowIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        selectedCountText = (TextView) findViewById(R.id.txtimgsselectsw);
        recyclerView = (RecyclerView) findViewById(R.id.rycall_fldr);
        unlockButton = (Button) findViewById(R.id.addimg_btn_unlk);
        unlockButton.setVisibility(View.VISIBLE);
        recyclerView.setHasFixedSize(true);

        // Setting bottom margin of the unlock button
        android.view.ViewGroup.MarginLayoutParams unlockParams = (android.view.ViewGroup.MarginLayoutParams) unlockButton.getLayoutParams();
        // With a screenHeight of 1920 this gives 384; the value is used directly as pixels, not
        // dp.
        unlockParams.bottomMargin = AppUtils.screenHeight/5;

        selectedCountText.setVisibility(View.GONE);


        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showUnlockDialog();
            }
        });


        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3);  // Setting GridLayout Manager
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter gets the list object that selectedItems holds at this moment; later
        // reassignments reach it only through refreshAdapter.
        adapter = new GalleryImageAdapter(this, selectedItems);

        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new ItemClickTouchListener(this, recyclerView, new ItemClickTouchListener.ItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // In selection mode a tap toggles the item. When the last item is cleared, the
                // screen leaves selection mode and drops the selection from both the list and the
                // adapter.
                if (isSelectionMode) {
                    toggleItemSelection(position);
                    int count = adapter.getSelectedCount();
                    if (!(count>0)) {
                        isSelectionMode = false;
                        selectedItems = new ArrayList<AppUtils.ImageEntry>();
                        refreshAdapter();
                        adapter.removeSelection();
                        selectedCountText.setVisibility(View.GONE);
                    }
                } else {
                    // Outside selection mode, the tapped position is stored in the shared
                    // AppUtils.imageIndex before HidenLockScreen starts with request code 4.
                    AppUtils.imageIndex = position;
                    startActivityForResult(new Intent(OurImgFoldrItemShowAct.this, HidenLockScreen.class), 4);
                }
            }

            @Override
            public void onLongClick(View view, int position) {
                // Only the first long press starts a new list; later long presses in selection
                // mode just toggle the item like a tap.
                if (!isSelectionMode) {
                    selectedItems = new ArrayList<AppUtils.ImageEntry>();
                    isSelectionMode = true;
                }
                toggleItemSelection(position);
            }
        }));

        if (isOnline)
            showBannerAd();
    }



    /**
     * Toggles one position in both places that track the selection: the adapter's own set, which
     * drives the count text, and selectedItems, which holds the matching ImageEntry from the
     * current folder. The two stay in step only while every toggle goes through here.
     */
    private void toggleItemSelection(int position) {
        adapter.toggleSelection(position);
        if (selectedCountText != null) {
            selectedCountText.setText(String.valueOf(adapter.getSelectedCount())
                    + " selected");

            if (adapter.getSelectedCount() < 1) {
                selectedCountText.setVisibility(View.GONE);
            } else {
                selectedCountText.setVisibility(View.VISIBLE);
            }

        }

        // Membership uses ImageEntry equality, so toggling the same position twice adds and then
        // removes the same entry. A position outside the folder list throws.
        if (selectedItems.contains(AppUtils.folderImages.get(AppUtils.currentFolder).get(position))) {
            selectedItems.remove(AppUtils.folderImages.get(AppUtils.currentFolder).get(position));
        } else
            selectedItems.add(AppUtils.folderImages.get(AppUtils.currentFolder).get(position));
        refreshAdapter();
    }

    /**
     * Confirms the unlock. The dialog opens even with nothing selected; in that case
     * unHideMultiplePics moves nothing and reports 0 items unlocked.
     */
    void showUnlockDialog(){
        AlertDialog.Builder dialogBuilder;
        // The MyDialog theme is used on Android 5.0 and later; older versions get the default
        // dialog style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialogBuilder = new AlertDialog.Builder(appContext,
                    R.style.MyDialog);
        } else {
            dialogBuilder = new AlertDialog.Builder(appContext);
        }
        dialogBuilder.setTitle(
                "Are you sure you want to Unlock these files?");
        dialogBuilder
                .setMessage("It will be restored to its original location and will be visible in the Galley.");
        dialogBuilder.setPositiveButton("Unlock",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Files are moved first, while the adapter still holds the selected
                        // positions that unHideMultiplePics reads; removeSelection below clears
                        // those positions.
                        unHideMultiplePics();
                        isSelectionMode = false;
                        selectedItems = new ArrayList<AppUtils.ImageEntry>();
                        refreshAdapter();
                        adapter.removeSelection();
                        selectedCountText.setVisibility(View.GONE);

                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                        // An emptied folder closes this screen, but the steps below still run
                        // after finish is requested.
                        if (AppUtils.folderImages.get(AppUtils.currentFolder).size() <= 0) {
                            finish();
                        }
                        // This relies on the static MainActivity.instance, so that activity must
                        // already have been created.
                        MainActivity.instance.new LoadFilesTask()
                                .execute();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        dialog.dismiss();
                    }
                });
        dialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        final int which) {
                        // Cancel leaves the files untouched and only clears the selection, which
                        // ends selection mode.
                        isSelectionMode = false;
                        selectedItems = new ArrayList<AppUtils.ImageEntry>();

                        refreshAdapter();
                        adapter.removeSelection();
                        selectedCountText.setVisibility(View.GONE);
                        dialog.dismiss();
                    }
                });
        dialogBuilder.create().show();

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (isOnline)
            showBannerAd();

        try {
            if(AppUtils.folderImages.get(AppUtils.currentFolder).size() <= 0 )
            {
                finish();
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * selectedItems is replaced by a new list in several places, so the adapter's field must be
     * re-pointed each time or it keeps reading the old list.
     */
    public void refreshAdapter () {
        adapter.selectedItems = selectedItems;
        adapter.notifyDataSetChanged();
    }

    /**
     * For each selected position, the file goes to a folder under external storage named after its
     * parent with all dots removed, keeping its name unless that name is taken there. For example,
     * ".my.pics/photo.jpg" becomes "mypics/photo.jpg".
     */
    public void unHideMultiplePics(){
        SparseBooleanArray selectedPositions = adapter.getSelectedIds();
        int unlocked = 0;

        // Walk from the highest position down so removals don't shift pending ones
        for (int i = selectedPositions.size() - 1; i >= 0; i--) {
            if (selectedPositions.valueAt(i)) {
                selectedPosition = selectedPositions.keyAt(i);

                // The same shared list is used for every selected key, so removals for higher keys
                // have already happened when lower keys are handled.
                ArrayList<AppUtils.ImageEntry> entries = AppUtils.folderImages.get(AppUtils.currentFolder);

                // Only the index equal to the selected key acts. A key at or past the list's
                // current size matches nothing, and that entry is skipped.
                for(int j=0 ; j< entries.size() ; j++){
                    if(j==selectedPosition) {
                        File hiddenFile = new File(entries.get(j).path);
                        String imageName = hiddenFile.getName().trim();
                        String folderName = hiddenFile.getParentFile().getName()
                                .trim();
                        folderName = folderName.replace(".", "");
                        String root = Environment
                                .getExternalStorageDirectory().toString();
                        final File newDir = new File(root, folderName);
                        // mkdirs returns false when the folder already exists. Its result is
                        // ignored; the renameTo below decides whether the move succeeded.
                        newDir.mkdirs();

                        // A file of the same name already there stays.
                        final File restoredFile = new File(newDir, AppUtils.unusedName(newDir, imageName));
                        // A file that could not be moved stays hidden and listed.
                        if (!hiddenFile.renameTo(restoredFile)) {
                            continue;
                        }
                        unlocked++;

                        // Removing the entry from the shared list keeps the folder count, which
                        // onResume and the dialog check, in step with the files actually moved.
                        AppUtils.folderImages.get(AppUtils.currentFolder).remove(j);

                        // Once the last image has left, the hidden folder itself is deleted and
                        // rescanned; File.delete succeeds only if nothing else remains in that
                        // folder.
                        if (AppUtils.folderImages.get(AppUtils.currentFolder).size() == 0) {
                            File albumDir = hiddenFile.getParentFile();
                            if (albumDir.exists()) {
                                albumDir.delete();
                                MediaScannerConnection.scanFile(
                                        appContext,
                                        new String[]{albumDir
                                                .getAbsolutePath()},
                                        null, null);
                            }
                        }

                        // Scanning the new path lets the media store list the restored image.
                        MediaScannerConnection.scanFile(appContext,
                                new String[]{restoredFile
                                        .getAbsolutePath()
                                }, null, null);

                    }
                }
            }
        }

        // The count is the number of files moved back.
        Toast.makeText(appContext,unlocked+" items unlocked.",Toast.LENGTH_SHORT).show();
        adapter.notifyDataSetChanged();
    }

}

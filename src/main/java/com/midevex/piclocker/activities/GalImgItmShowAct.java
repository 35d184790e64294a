/*
 * Shows the images of one gallery folder in a three-column grid, lets the user pick several with a
 * long press, and then moves the picked files into a dot-prefixed album folder inside a hidden
 * directory on external storage. The image list is the static GalFolderShowActivity.folderImages,
 * which is shared with the adapter and shrinks as hideMultiplePics moves files. The selection is
 * kept twice, as the adapter's selected ids and as the static selectedItems list, and toggleItem
 * and refreshAdapter keep the two in step. onCreate must run before the static hideMultiplePics,
 * because it sets activityContext and adapter.
 */
package com.midevex.piclocker.activities;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midevex.piclocker.MainActivity;
import com.midevex.piclocker.R;
import com.midevex.piclocker.adapters.ImageSelectAdapter;
import com.midevex.piclocker.database.ContactDatabase;
import com.midevex.piclocker.utils.AppUtils;
import com.midevex.piclocker.utils.ConnectionDetector;
import com.midevex.piclocker.utils.HiddenImageRecord;
import com.midevex.piclocker.utils.ItemClickTouchListener;
import com.midevex.piclocker.utils.PhotoItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class GalImgItmShowAct extends AppCompatActivity {
	RecyclerView recyclerView;
	TextView multiSelectText;
	boolean multiSelectMode = false;
	Toolbar toolbar;
    /**
     * Read once in onCreate; onResume reuses this value, so the banner is reloaded on each resume
     * only if there was a connection when the screen was created.
     */
    private static Boolean isOnline=false;
	/**
	 * Static, so it outlives one instance; it is replaced with a new list rather than cleared
	 * whenever multi-select ends, and refreshAdapter hands that new list to the adapter.
	 */
	static ArrayList<PhotoItem> selectedItems = new ArrayList<PhotoItem>();
	private ConnectionDetector networkHelper;
	Button lockButton;
	/**
	 * Static so that the static hideMultiplePics can read the selected ids.
	 */
	static ImageSelectAdapter adapter;
	/**
	 * Shows the banner row, gives the banner space a 5 dp bottom margin and puts a fresh AdView
	 * into the container; any exception is only logged, and the screen works without an ad.
	 */
	private void loadBannerAd() {
		try {

			LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.banner_layr);
			bannerLayout.setVisibility(View.VISIBLE);
			RelativeLayout bannerSpace = (RelativeLayout) findViewById(R.id.bannerspace_alitm);
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bannerSpace
					.getLayoutParams();
			params.bottomMargin= AppUtils.dpToPx(5, getApplicationContext());

			// Create an ad.
			AdView adView = new AdView(this);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(getResources().getString(
					R.string.Banner_Ad_id));
		FrameLayout adContainer = (FrameLayout) findViewById(R.id.banner_alitm);
		// onResume calls this method again on every resume, so earlier ad views are cleared first
		// instead of stacking up.
		adContainer.removeAllViews();
		adContainer.addView(adView);

		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		adView.loadAd(adRequest);
		}catch (Exception e){
			Log.e("Info",
					"MainActivity Ad Display Error"+e.getMessage());
		}
	}

	
	/**
	 * Flips the adapter's flag for the position and mirrors it in selectedItems; the list update
	 * and refresh run only when multiSelectText was found in the layout.
	 */
	private void toggleItem(int position) {
		adapter.toggleSelection(position);
		if (multiSelectText != null) {

			multiSelectText.setText("Multi-Select with Long Press   " + (adapter.getSelectedCount()) + " selected");

			// Membership decides the direction: an item already listed is removed, otherwise it is
			// added, so toggling one position twice leaves the list as it was.
			if(selectedItems.contains(GalFolderShowActivity.folderImages.get(position)))
			{
				selectedItems.remove(GalFolderShowActivity.folderImages.get(position));
			}else{
				selectedItems.add(GalFolderShowActivity.folderImages.get(position));
			}
			refreshAdapter();
		}

	}
	/**
	 * Set in onCreate and used by the static hideMultiplePics and by the dialog builder.
	 */
	static Context activityContext;
	static int selectedIndex;

	/**
	 * Walks the adapter's sparse array from the last entry to the first; its keys are ascending,
	 * so the highest index is handled first and removals never shift the indices still to come.
	 * With 2 and 5 selected, 5 is removed first and 2 still names the same image; going upward
	 * would move the item at 5 to 4.
	 */
	public static void hideMultiplePics(){
		SparseBooleanArray selectedIds=GalImgItmShowAct.adapter.getSelectedIds();
		int locked = 0;

		for (int i = selectedIds.size() - 1; i >= 0; i--) {
			// Entries toggled off stay in the array with value false and are skipped.
			if (selectedIds.valueAt(i)) {
				selectedIndex=selectedIds.keyAt(i);

				File hiddenRoot= new File(Environment.getExternalStorageDirectory(), ".MySafeGallery");
				if(!hiddenRoot.exists()){
					hiddenRoot.mkdirs();
				}
				// The album name is the parent folder of the image, so .../DCIM/Camera/a.jpg ends
				// up in the album ".Camera" under the hidden root.
				String folderName = new File(GalFolderShowActivity.folderImages.get(selectedIndex).getFile()).getParentFile().getName().trim();
				File albumDir = new File(hiddenRoot, "."+folderName);
				if(!albumDir.exists()){
					albumDir.mkdirs();
				}
				File sourceFile = new File(GalFolderShowActivity.folderImages.get(selectedIndex).getFile());
				String imageName = sourceFile.getName();
				// A file of the same name already hidden there stays
				imageName = AppUtils.unusedName(albumDir, imageName);

				// Move a file
				boolean moved = sourceFile.renameTo(new File(albumDir
						.getAbsolutePath() + File.separator + imageName));
				// A failed rename skips the record, the media store cleanup and the list removal,
				// so the image stays visible and is not counted.
				if (!moved) {
					continue;
				}
				locked++;

				// addContact receives the original path and the new hidden path together.
				ContactDatabase db = new ContactDatabase(activityContext);

				db.addContact(new HiddenImageRecord(GalFolderShowActivity.folderImages.get(selectedIndex).getFile(), albumDir
						.getAbsolutePath() + File.separator + imageName));

				String[] projection = {MediaStore.Images.Media._ID};

				// Match on the file path
				String selection = MediaStore.Images.Media.DATA + " = ?";
				// Still reads the original path from folderImages, which works only because the
				// entry is removed further down.
				String[] selectionArgs = {GalFolderShowActivity.folderImages.get(selectedIndex).getFile()};

				// Query for the ID of the media matching the file path
				Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver contentResolver = activityContext.getContentResolver();
				Cursor c = contentResolver.query(queryUri, projection, selection,
						selectionArgs, null);
				// Without a media store entry there is nothing to remove there
				if (c != null && c.moveToFirst()) {
					// We found the ID. Remove the media store entry of the original path
					int id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
					Uri deleteUri = ContentUris.withAppendedId(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
					contentResolver.delete(deleteUri, null, null);
				}
				if (c != null) {
					c.close();
				}
				// Removed only after every read of this entry; moving this line up would make the
				// lines above read the next image.
				GalFolderShowActivity.folderImages.remove(selectedIndex);
				adapter.notifyDataSetChanged();



			}
		}




		// Counts only files that really moved: with 3 selected and one failed rename, the toast
		// says "2 items locked."
		Toast.makeText(activityContext, locked+" items locked.", Toast.LENGTH_SHORT).show();
	}

	/**
	 * "Yes" hides the selection, leaves multi-select, closes the screen if the folder is now empty
	 * and reloads MainActivity's file list; "No" only clears the selection.
	 */
	void showHideConfirmDialog() {

		AlertDialog.Builder alert = null;

		// The MyDialog theme is applied only from Lollipop on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			alert = new AlertDialog.Builder(
					activityContext,
					R.style.MyDialog);
		} else {
			alert = new AlertDialog.Builder(
					activityContext);
		}
		alert.setTitle("Alert");


		alert.setMessage(getResources().getString(R.string.one)
				+ getResources().getString(R.string.two));
		alert.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
hideMultiplePics();
						multiSelectMode = false;
						selectedItems = new ArrayList<PhotoItem>();
						refreshAdapter();
						adapter.removeSelection();

						if (GalImgItmShowAct.adapter != null) {
							GalImgItmShowAct.adapter.notifyDataSetChanged();
						}

						if(GalFolderShowActivity.folderImages.size()==0){
							finish();
						}
						MainActivity.instance.new LoadFilesTask().execute();
						dialog.dismiss();
					}
				});

		alert.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Canceled.
						multiSelectMode = false;
						selectedItems = new ArrayList<PhotoItem>();
						refreshAdapter();
						adapter.removeSelection();

						dialog.dismiss();
					}
				});

		alert.create().show();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gal_img_show_act);


		networkHelper = new ConnectionDetector(getApplicationContext());
		isOnline = networkHelper.isConnectingToInternet();
activityContext=this;
		toolbar = (Toolbar) findViewById(R.id.toolbar_alitm);
		setSupportActionBar(toolbar);
// Splits on runs of slashes and, when there are more than two parts, uses the second-to-last as
// the title: "/a/b/c.jpg" gives ["", "a", "b", "c.jpg"] and the title "b".
String folderPath=GalFolderShowActivity.currentFolderPath;
	
		String[] array = folderPath.trim().split("/+");

		  SpannableStringBuilder str;
		if(array.length>2){
		  str = new SpannableStringBuilder(
			  array[array.length-2]);}else{
			  str = new SpannableStringBuilder(
					  array[array.length-1]);
		  }
		
		 toolbar.setTitle(str);
		getSupportActionBar().setTitle(str);
		
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Show menu icon
		toolbar.setTitleTextColor(Color.WHITE);
		toolbar.getOverflowIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		multiSelectText = (TextView)findViewById(R.id.multi_select_text);
		lockButton=(Button)findViewById(R.id.addimg_btn_lock);
		
		recyclerView=(RecyclerView)findViewById(R.id.recy_sng_img);
		recyclerView.setHasFixedSize(true);
		ViewGroup.MarginLayoutParams lockParams = (ViewGroup.MarginLayoutParams) lockButton
				.getLayoutParams();
		// Raises the lock button by a fifth of AppUtils.screenHeight.
		lockParams.bottomMargin= AppUtils.screenHeight/5;


		GridLayoutManager gridLayoutManager = new GridLayoutManager(GalImgItmShowAct.this,
				3);
		gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
				recyclerView.setLayoutManager(gridLayoutManager);
				// The adapter starts with the shared lists; refreshAdapter points it at
				// replacement lists later.
				adapter=new ImageSelectAdapter(GalFolderShowActivity.folderImages,selectedItems,this);
				recyclerView.setAdapter(adapter);

		recyclerView.addOnItemTouchListener(new ItemClickTouchListener(this,

				recyclerView, new ItemClickTouchListener.ItemClickListener() {
					@Override
					public void onClick(View view, final int position) {
						// In multi-select mode mark or unmark the image,
						// otherwise open it in the lock screen
						if (multiSelectMode) {
							toggleItem(position);
							// Unchecking the last item ends multi-select and resets the selection.
							boolean hasCheckedItems = adapter.getSelectedCount() > 0;
							// Finish multi-select mode when user uncheck all
							// items
							if (!hasCheckedItems) {
								multiSelectMode = false;
								selectedItems = new ArrayList<PhotoItem>();
								refreshAdapter();
								adapter.removeSelection();
							}
						} else {
							// The position and path are passed through static fields before
							// LockActivity starts; on return, onResume refreshes the grid and
							// closes it if the list is now empty.
							LockActivity.selectedPosition=position;
							AppUtils.selectedImagePath= GalFolderShowActivity.folderImages.get(position).getFile();
							Intent	lockIntent=new Intent(GalImgItmShowAct.this, LockActivity.class);
							startActivityForResult(lockIntent,2);
						}
					}

					@Override
					public void onLongClick(View view, int position) {
						// A long press outside multi-select starts it with an empty list; inside
						// multi-select it only toggles.
						if (!multiSelectMode) {
							selectedItems = new ArrayList<PhotoItem>();
							multiSelectMode = true;

						}
						toggleItem(position);

					}
				}));

if (isOnline) {

		loadBannerAd();
}
		lockButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showHideConfirmDialog();
			}
		});
	}
	@Override
	protected void onResume(){
		super.onResume();
		// Other screens can change folderImages while this one is paused, so the grid is redrawn
		// on return.
		if(adapter!=null) {
			adapter.notifyDataSetChanged();
		}

		if (isOnline) {

			loadBannerAd();
		}
		// Nothing is left to show once the folder's last image has gone.
		if(GalFolderShowActivity.folderImages.size()==0){
			finish();
		}



	}
	/**
	 * Reassigns both lists because selectedItems is replaced with new list objects elsewhere;
	 * without this the adapter would keep drawing from the old list.
	 */
	public void refreshAdapter(){
		adapter.selectedItems=selectedItems;
		adapter.items=GalFolderShowActivity.folderImages;
		adapter.notifyDataSetChanged();
	}

}

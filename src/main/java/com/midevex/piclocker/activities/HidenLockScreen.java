/*
 * Shows the hidden images of one folder full size, with a thumbnail strip, rotate-left and
 * rotate-right buttons and an unlock button that moves the shown file back to a folder directly
 * under the external storage root. Images come from the AppUtils.folderImages entry picked by
 * AppUtils.currentFolder, and AppUtils.imageIndex marks the current image. These static values
 * must be set before the screen starts, and both the thumbnail adapter and the unlock handler read
 * them. Rotation changes only the bitmap in memory, never the file. After an unlock, the entry is
 * removed, the media scanner is told about the change, MainActivity's file list is reloaded and
 * the screen closes.
 */
package com.midevex.piclocker.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midevex.piclocker.MainActivity;
import com.midevex.piclocker.R;
import com.midevex.piclocker.database.ContactDatabase;
import com.midevex.piclocker.utils.AppUtils;
import com.midevex.piclocker.utils.HiddenImageRecord;

import java.io.File;
import java.util.ArrayList;

public class HidenLockScreen extends AppCompatActivity{
	ImageView mainImage;
	Gallery thumbnailGallery;
	int selectedIndex=0;
	ThumbnailAdapter thumbnailAdapter;
	/**
	 * Holds the displayed bitmap; each rotation replaces it with a rotated copy, and a thumbnail
	 * tap resets it to the stored bitmap, so a rotation is lost when the user switches images.
	 */
	Bitmap currentBitmap;
	LinearLayout panel,leftButton,rightButton,unlockButton;
	int screenWidth,screenHeight;
	TextView leftLabel,rightLabel,unlockLabel;
	ImageView leftIcon,rightIcon,unlockIcon;
	Toolbar toolbar;
	/**
	 * Filled with every record from ContactDatabase in onCreate.
	 */
	ArrayList<HiddenImageRecord> contacts=new ArrayList<HiddenImageRecord>();
	@Override
	public void onBackPressed() {
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hidn_lock_act);
		
		

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// The alpha range is 0 to 255, so 100 leaves the toolbar background partly transparent.
		toolbar.getBackground().setAlpha(100);
		
		SpannableStringBuilder str = new SpannableStringBuilder(
				"UnLock Image");
		 
		toolbar.setTitle(str);
		
		getSupportActionBar().setTitle(str);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		ContactDatabase db = new ContactDatabase(this);
		for (HiddenImageRecord cn : db.getAllContacts()) {
			// Each record is written to the log before it is kept.
			String log = "ID:"+cn.getID()+" path: "+cn.getName()+" ,name: " + cn.getImage();
			// Writing Contacts to log
			Log.e("Result: ", log);
			contacts.add(cn);
		}
		Log.e("Result: ",""+contacts.size());

		mainImage = (ImageView)findViewById(R.id.imageView1);
		thumbnailGallery = (Gallery)findViewById(R.id.recylimgs);
		panel = (LinearLayout)findViewById(R.id.pannelf);
		// The main image and the strip selection both start at AppUtils.imageIndex, so they agree
		// on the image.
		currentBitmap= AppUtils.folderImages.get(AppUtils.currentFolder).get(AppUtils.imageIndex).bitmap;
		mainImage.setImageBitmap(currentBitmap);
		thumbnailAdapter = new ThumbnailAdapter();
		thumbnailGallery.setSpacing(2);
		thumbnailGallery.setAdapter(thumbnailAdapter);
		thumbnailGallery.setSelection(AppUtils.imageIndex) ;
		thumbnailGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
									int position, long id) {
				// The shared index is updated on every tap because the unlock handler finds its
				// file by this index.
				AppUtils.imageIndex=position;
				currentBitmap=  AppUtils.folderImages.get(AppUtils.currentFolder).get(AppUtils.imageIndex).bitmap;
				mainImage.setImageBitmap(currentBitmap);
			}
		});
		
		
		
		
		//Button panel
		
		
		DisplayMetrics display = new DisplayMetrics();
		// Screen size sets each of the three buttons to a third of the width and an eighth of the
		// height, with icons a fourteenth of the height tall; at 1080x1920 that is 360x240 buttons
		// with 137 px icons.
		getWindowManager().getDefaultDisplay().getMetrics(display);
		screenWidth=display.widthPixels;
		screenHeight=display.heightPixels;
		
		//Creating Left Button
		
		leftButton=new LinearLayout(this);
		LinearLayout.LayoutParams leftParams=new LinearLayout.LayoutParams(screenWidth/3,screenHeight/8);
		leftParams.setMargins(0, 0, 0, 0);
		leftButton.setLayoutParams(leftParams);
		leftButton.setOrientation(LinearLayout.VERTICAL);
		leftButton.setBackgroundColor(getResources().getColor(R.color.white));
		
		
		//Creating Left Icon
		leftIcon=new ImageView(this);
		LinearLayout.LayoutParams leftICParams=new LinearLayout.LayoutParams(screenWidth/3,screenHeight/14);
		leftICParams.gravity=Gravity.CENTER;
		leftICParams.topMargin=5;
		leftIcon.setImageResource(R.drawable.left);
		leftIcon.setLayoutParams(leftICParams);
		leftButton.addView(leftIcon);
		
		
		//Creating Left Text
		leftLabel=new TextView(this);
		ViewGroup.LayoutParams leftLabelParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		leftLabel.setLayoutParams(leftLabelParams);
		leftLabel.setGravity(Gravity.CENTER);
		leftLabel.setTextSize(12);
		leftLabel.setText("left");
		leftLabel.setTextColor(getResources().getColor(R.color.appcolorclk));
		leftButton.addView(leftLabel);
		
		panel.addView(leftButton);
		
		
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing to rotate until a bitmap is loaded.
				if (currentBitmap == null) {
					return;
				}
				Matrix matrix = new Matrix();
				// A negative angle turns the image counterclockwise
				matrix.postRotate(-90);
				int imageWidth = currentBitmap.getWidth();
				int imageHeight = currentBitmap.getHeight();

				// createBitmap with the matrix returns a new bitmap with width and height swapped,
				// so a 400x300 image becomes 300x400; true turns on filtering while the pixels are
				// turned.
				currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0,
						imageWidth, imageHeight, matrix, true);
				mainImage.setImageBitmap(currentBitmap);
			}
		});
		
		
		
		//Right Button
		
		
		rightButton=new LinearLayout(this);
		LinearLayout.LayoutParams rightParams=new LinearLayout.LayoutParams(screenWidth/3,screenHeight/8);
		rightParams.setMargins(0, 0, 0, 0);
		rightButton.setLayoutParams(rightParams);
		rightButton.setOrientation(LinearLayout.VERTICAL);
		rightButton.setBackgroundColor(getResources().getColor(R.color.white));
		
		
		//Creating Right Icon
		rightIcon=new ImageView(this);
		LinearLayout.LayoutParams rightICParams=new LinearLayout.LayoutParams(screenWidth/3,screenHeight/14);
		rightICParams.gravity=Gravity.CENTER;
		rightICParams.topMargin=5;
		rightIcon.setImageResource(R.drawable.right);
		rightIcon.setLayoutParams(rightICParams);
		rightButton.addView(rightIcon);
		
		
		//Creating Right Text
		rightLabel=new TextView(this);
		ViewGroup.LayoutParams rightLabelParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		rightLabel.setLayoutParams(rightLabelParams);
		rightLabel.setGravity(Gravity.CENTER);
		rightLabel.setTextSize(12);
		rightLabel.setText("Right");
		rightLabel.setTextColor(getResources().getColor(R.color.appcolorclk));
		rightButton.addView(rightLabel);
		
		panel.addView(rightButton);
		
		
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentBitmap == null) {
					return;
				}
				Matrix matrix = new Matrix();
				// A positive angle turns the image clockwise; four presses of either button bring
				// it back to where it started.
				matrix.postRotate(90);

				int imageWidth = currentBitmap.getWidth();
				int imageHeight = currentBitmap.getHeight();

				currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0,
						imageWidth, imageHeight, matrix, true);
				mainImage.setImageBitmap(currentBitmap);
			}
		});
		
		
		
		//UnLock Button
		
		
		
		unlockButton=new LinearLayout(this);
		LinearLayout.LayoutParams unlockParams=new LinearLayout.LayoutParams(screenWidth/3,screenHeight/8);
		unlockParams.setMargins(0, 0, 0, 0);
		unlockButton.setLayoutParams(unlockParams);
		unlockButton.setOrientation(LinearLayout.VERTICAL);
		unlockButton.setBackgroundColor(getResources().getColor(R.color.white));
		
		
		//Creating UnLock Icon
		unlockIcon=new ImageView(this);
		LinearLayout.LayoutParams unlockICParams=new LinearLayout.LayoutParams(screenWidth/3,screenHeight/14);
		unlockICParams.gravity=Gravity.CENTER;
		unlockICParams.topMargin=5;
		unlockIcon.setImageResource(R.drawable.unlock_icon);
		unlockIcon.setLayoutParams(unlockICParams);
		unlockButton.addView(unlockIcon);
		
		
		//Creating UnLock Text
		unlockLabel=new TextView(this);
		ViewGroup.LayoutParams unlockLabelParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		unlockLabel.setLayoutParams(unlockLabelParams);
		unlockLabel.setGravity(Gravity.CENTER);
		unlockLabel.setTextSize(12);
		unlockLabel.setText("UnLock");
		unlockLabel.setTextColor(getResources().getColor(R.color.appcolorclk));
		unlockButton.addView(unlockLabel);
		
		panel.addView(unlockButton);
		
		unlockButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alert = null;
				
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					alert = new AlertDialog.Builder(
							HidenLockScreen.this,
							R.style.MyDialog);
				} else {
					alert = new AlertDialog.Builder(
							HidenLockScreen.this);
				}
				alert.setTitle("Are you sure you want to unlock the image?");
				
				
				alert.setMessage("It will be restored to its original location and will be visible in the Galley.");
				// The restore runs only inside this confirmation.
				alert.setPositiveButton("UNLOCK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {

								ArrayList<AppUtils.ImageEntry> entries = AppUtils.folderImages.get( AppUtils.currentFolder);
								// The loop acts only when i equals AppUtils.imageIndex, so only
								// the image on screen is restored.
								for(int i=0; i < entries.size();i++){
									if(i ==  AppUtils.imageIndex){
								String imageName = new File(entries.get(i).path).getName().trim();
								// Removes every dot from the album name: ".Camera" becomes
								// "Camera" and ".My.Pics" becomes "MyPics", and the folder is
								// recreated at the top of external storage.
								String folderName = new File(entries.get(i).path).getParentFile().getName().trim().replace(".","");
								String root = Environment.getExternalStorageDirectory().toString();
								File targetDir = new File(root, folderName);
								// mkdirs on a folder that already exists just returns false, so a
								// second restore into it still works.
								targetDir.mkdirs();
										// Move file to new location
										// A file of the same name already there stays
										File restoredFile = new File(targetDir,AppUtils.unusedName(targetDir, imageName));
										File hiddenFile = new File(entries.get(i).path);
										// A file that could not be moved stays hidden and listed
										if (!hiddenFile.renameTo(restoredFile)) {
											// On failure the loop ends and the dialog is
											// dismissed, but the screen stays open on the same
											// image.
											break;
										}
										// Removed by index only after the file has moved, so a
										// failed move leaves the list intact.
										AppUtils.folderImages.get( AppUtils.currentFolder).remove( AppUtils.imageIndex);
										
										// When the album's last image leaves, the now empty hidden
										// folder is deleted and rescanned.
										if(AppUtils.folderImages.get( AppUtils.currentFolder).size()==0){
											File albumDir=hiddenFile.getParentFile();
											if(albumDir.exists()){
												albumDir.delete();
												MediaScannerConnection.scanFile(HidenLockScreen.this, new String[] {albumDir.getAbsolutePath()}, null,
														null);
											}
										}
										
										
									// Scanning the restored path lets gallery apps list the file
									// again.
									MediaScannerConnection.scanFile(HidenLockScreen.this, new String[] {restoredFile.getAbsolutePath()}, null,
											null);


									// Reloads MainActivity's list before the screen closes.
									MainActivity.instance.new LoadFilesTask().execute();



									finish();
								
									}
								}
							dialog.dismiss();
									}
							}
				);
				
				
				
				alert.setNegativeButton("CANCEL",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								
								dialog.dismiss();

							}
						});
				

				alert.create().show();
			}
		});
		
		
		
		
		
	}






	/**
	 * Caches the thumbnail ImageView so a recycled row skips findViewById.
	 */
	class ThumbnailHolder 
	{      
		ImageView imageView;
	}   


	/**
	 * Feeds the strip straight from the shared static list; getItem and getItemId both return the
	 * position.
	 */
	public class ThumbnailAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;  
		
		public ThumbnailAdapter()
		{
			inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {

			// The size is read on every call, so a removed image drops out the next time the strip
			// is redrawn.
			return AppUtils.folderImages.get( AppUtils.currentFolder).size();
		}

		@Override
		public Object getItem(int position) {

			return position;
		}


		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ThumbnailHolder holder;
			View vi = convertView;

			// Only new rows are inflated; recycled rows reuse the holder stored in their tag.
			if(convertView == null)
			{
				holder = new ThumbnailHolder();

				  vi=inflater.inflate(R.layout.galview_item, null);

				holder.imageView=(ImageView)vi.findViewById(R.id.imageView1);
				vi.setTag(holder);
			}
			else 
				holder = (ThumbnailHolder)convertView.getTag();

			// Each thumbnail's view id is set to its position.
			holder.imageView.setId(position);

			holder.imageView.setImageBitmap( AppUtils.folderImages.get(AppUtils.currentFolder).get(position).bitmap);
			return vi;
		}
	}



}

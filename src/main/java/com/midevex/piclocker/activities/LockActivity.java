/*
 * Shows one image full size above a strip of thumbnails, with a four-button bar to delete the
 * image, rotate it left or right, or move it into a hidden folder. Two statics pick the image:
 * AppUtils.selectedImagePath, which is read when the activity starts, and selectedPosition. A
 * thumbnail tap replaces both, and they must point at the same entry of
 * GalFolderShowActivity.folderImages. The picture on screen is a downsampled copy made by
 * decodeSampledBitmap, and rotating changes only that copy. Delete and Lock each ask for
 * confirmation, then remove the MediaStore row that matches the path and the list entry, refresh
 * the screens that show the list, and close this activity.
 */
package com.midevex.piclocker.activities;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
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
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class LockActivity extends AppCompatActivity {

    ImageAdapter adapter;
    ImageView imageView1;
    Gallery gallery;
    Toolbar toolbar_lck;
    /**
     * Index into GalFolderShowActivity.folderImages of the image shown. Because it is static, the
     * value outlives any one instance of this activity. onCreate scrolls the strip to it, and both
     * Delete and Lock remove the list entry at this index.
     */
    public static int selectedPosition;
    /**
     * Display size in pixels, read once in onCreate and used only to size the four buttons.
     */
    int screenWidth, screenHeight;
    LinearLayout pannel, deletebtn, rightclk, leftclk, lockbtn;
    TextView deletetxt, righttxt, lefttxt, locktxt;
    ImageView deleteimg,leftimg,lockimg;
    ImageView rightimg;
    /**
     * The bitmap on screen. A rotation replaces it with a turned copy, and onCreate or a thumbnail
     * tap replaces it with a fresh decode. It is null when decoding failed.
     */
    Bitmap bitmap;

    /**
     * Feeds the thumbnail strip straight from the shared folderImages list, so its count and items
     * follow that list with no copy of their own.
     */
    public class ImageAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        /**
         * The inflater comes from the enclosing activity's system services, so the adapter has to
         * be built by a live LockActivity, as onCreate does.
         */
        public ImageAdapter() {
            inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public int getCount() {
            // The size is read from the shared list on every call, so a removal made elsewhere
            // changes the count at once.
            return GalFolderShowActivity.folderImages.size();
        }

        @Override
        public Object getItem(int i) {
            // The item is just its position; callers look up the list entry by index themselves.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // A recycled row keeps its ViewHolder in the view tag, so only a freshly inflated row
            // pays for findViewById. Glide then loads the file path into the thumbnail and shows
            // ic_stub both while it loads and if loading fails.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.galview_item, null);
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.imageView1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.thumbnail.setId(i);

            Glide.with(LockActivity.this).load(GalFolderShowActivity.folderImages
                    .get(i).getFile())
                    .placeholder(R.drawable.ic_stub)
                    .error(R.drawable.ic_stub)
                    .into(holder.thumbnail);


            return convertView;
        }

    }

    /**
     * Holds the thumbnail view of a recycled row.
     */
    class ViewHolder {
        ImageView thumbnail;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_act);

        toolbar_lck = (Toolbar) findViewById(R.id.toolbar_lck);
        setSupportActionBar(toolbar_lck);
        // setAlpha takes 0 to 255, so 100 leaves the toolbar background about 39 percent opaque.
        toolbar_lck.getBackground().setAlpha(100);
        SpannableStringBuilder title = new SpannableStringBuilder("Lock Image");
        toolbar_lck.setTitle(title);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The up arrow just closes the activity, the same as Back.
        toolbar_lck.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imageView1 = (ImageView) findViewById(R.id.imageView1_lck);
        gallery = (Gallery) findViewById(R.id.gallery1_lck);
        pannel = (LinearLayout) findViewById(R.id.pannel_lck);


        // AppUtils.selectedImagePath must already name the image to show. If the decode fails,
        // bitmap stays null and the view shows nothing.
        File imageFile = new File(AppUtils.selectedImagePath);

        bitmap = decodeSampledBitmap(imageFile);

        imageView1.setImageBitmap(bitmap);

        adapter = new ImageAdapter();

        gallery.setSpacing(2);
        gallery.setAdapter(adapter);

        // Scrolls the strip to the static selectedPosition, which has to be a valid index of
        // folderImages.
        gallery.setSelection(selectedPosition);

        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // A tap moves both selectors together, so Delete and Lock then act on the tapped
                // image. The fresh decode drops any rotation made to the previous image.
                selectedPosition = position;
                AppUtils.selectedImagePath = GalFolderShowActivity.folderImages.get(position)
                        .getFile();

                File imageFile = new File(AppUtils.selectedImagePath);


                bitmap = decodeSampledBitmap(imageFile);

                imageView1.setImageBitmap(bitmap);

            }
        });
        // The button sizes come from the screen size. On a 1080 by 1920 screen each button is 270
        // by 240 and its icon 270 by 137, so the four quarter-width buttons together span the
        // screen width.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;


        // Each button is a vertical LinearLayout holding an icon above a label, built in code. The
        // order of the addView calls on the panel sets the order Delete, left, Right, Lock.
        deletebtn = new LinearLayout(LockActivity.this);
        LinearLayout.LayoutParams deleteParams = new LinearLayout.LayoutParams(screenWidth / 4, screenHeight / 8);
        deletebtn.setLayoutParams(deleteParams);
        deletebtn.setOrientation(LinearLayout.VERTICAL);
        deletebtn.setBackgroundColor(getResources().getColor(R.color.white));
        deleteimg = new ImageView(LockActivity.this);

        LinearLayout.LayoutParams deleteImgParams = new LinearLayout.LayoutParams(screenWidth / 4, screenHeight / 14);
        deleteImgParams.gravity = Gravity.CENTER;
        deleteImgParams.topMargin = 5;
        deleteimg.setImageResource(R.drawable.delete);
        deleteimg.setLayoutParams(deleteImgParams);
        deletebtn.addView(deleteimg);

        deletetxt = new TextView(LockActivity.this);
        ViewGroup.LayoutParams deleteTxtParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        deletetxt.setLayoutParams(deleteTxtParams);
        deletetxt.setGravity(Gravity.CENTER);
        deletetxt.setTextSize(12);
        deletetxt.setText("Delete");
        deletetxt.setTextColor(getResources().getColor(R.color.appcolorclk));

        deletebtn.addView(deletetxt);

        pannel.addView(deletebtn);

        deletebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {


                AlertDialog.Builder alert;
                // Create the alert window
                if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.LOLLIPOP){
                    alert = new AlertDialog.Builder( LockActivity.this, R.style.MyDialog);
                }else {
                    alert = new AlertDialog.Builder(LockActivity.this);
                }
                alert.setTitle("Alert");
                alert.setMessage(getResources().getString(R.string.one)+getResources().getString(R.string.two));
                // Add the button
                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick( DialogInterface dialog, int whichButton ) {
                        // The delete goes through MediaStore by content id, so the file path is
                        // first turned into the id of the matching image row.
                        final String[] projection = {MediaStore.Images.Media._ID};

                        // Match on the file path
                        final String selection = MediaStore.Images.Media.DATA + " = ?";
                        final String[] selectionArgs = {AppUtils.selectedImagePath};

                        // Query for the ID of the media matching the file path
                        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);

                        // When no row matches, nothing is deleted, the list stays as it is and the
                        // activity stays open.
                        if (c.getCount() == 0) {
                            c.close();
                            return;
                        } else {

                            c.moveToFirst();

                            int ind = c.getInt(c.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                            c.close();
                            // Appending the row id to the external images URI gives the
                            // single-image URI that the content resolver deletes.
                            Uri lastUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ind);
                            getContentResolver().delete(lastUri, null, null);
                            // Removal is by index, so selectedPosition must still point at the
                            // image whose row was just deleted. The refreshes below then redraw
                            // from the shortened list.
                            GalFolderShowActivity.folderImages.remove(selectedPosition);
                            if (GalImgItmShowAct.adapter != null) {
                                GalImgItmShowAct.adapter.notifyDataSetChanged();
                            }
                            // Once the last image is gone, the folder screen is closed too,
                            // through its static instance.
                            if (GalFolderShowActivity.folderImages.size() == 0)
                            {
                                GalFolderShowActivity.instance.finish();
                            }
                            // The main grid is refreshed through MainActivity.instance, which has
                            // to be set by the time this runs.
                            if (MainActivity.instance.gridAdapter != null) {
                                MainActivity.instance.gridAdapter.notifyDataSetChanged();
                            }
                            finish();

                        }
                        dialog.dismiss();
                    }
                });
                // No only closes the dialog, so nothing is deleted.
                alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Canceled.
                        dialog.dismiss();
                    }
                });

                AlertDialog dialog = alert.create();
                dialog.show();
            }
        });

        // Built the same way as the Delete button, with the left icon and label.
        leftclk = new LinearLayout(LockActivity.this);
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(screenWidth/4, screenHeight/8);
        leftParams.setMargins(0,0,0,0);
        leftclk.setLayoutParams(leftParams);
        leftclk.setOrientation(LinearLayout.VERTICAL);
        leftclk.setBackgroundColor(getResources().getColor(R.color.white));

        leftimg = new ImageView(LockActivity.this);
        LinearLayout.LayoutParams leftImgParams = new LinearLayout.LayoutParams(screenWidth/4, screenHeight/14);
        leftImgParams.gravity= Gravity.CENTER;
        leftImgParams.topMargin = 5;
        leftimg.setImageResource(R.drawable.left);
        leftimg.setLayoutParams(leftImgParams);
        leftclk.addView(leftimg);

        lefttxt = new TextView(LockActivity.this);
        ViewGroup.LayoutParams leftTxtParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lefttxt.setLayoutParams(leftTxtParams);
        lefttxt.setGravity(Gravity.CENTER);
        lefttxt.setTextSize(12);
        lefttxt.setText("left");
        lefttxt.setTextColor(getResources().getColor(R.color.appcolorclk));
        leftclk.addView(lefttxt);

        pannel.addView(leftclk);

        leftclk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rotates the bitmap currently shown, not the original file, so repeated taps add
                // up and the file on disk is unchanged. The 90-degree turn swaps width and height,
                // so the full source size is passed. A negative angle turns it counterclockwise.
                if (bitmap == null) {
                    return;
                }
                Matrix matrix = new Matrix();
                matrix.postRotate(-90);
                int sourceWidth = bitmap.getWidth();
                int sourceHeight = bitmap.getHeight();

                bitmap = Bitmap.createBitmap(bitmap, 0, 0, sourceWidth, sourceHeight, matrix, true);
                imageView1.setImageBitmap(bitmap);


            }
        });


        // Built the same way as the Delete button, with the right icon and label.
        rightclk = new LinearLayout(LockActivity.this);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(screenWidth/4, screenHeight/8);
        rightParams.setMargins(0,0,0,0);
        rightclk.setLayoutParams(rightParams);
        rightclk.setOrientation(LinearLayout.VERTICAL);
        rightclk.setBackgroundColor(getResources().getColor(R.color.white));

        rightimg = new ImageView(LockActivity.this);
        LinearLayout.LayoutParams rightImgParams = new LinearLayout.LayoutParams(screenWidth/4, screenHeight/14);
        rightImgParams.gravity= Gravity.CENTER;
        rightImgParams.topMargin = 5;
        rightimg.setImageResource(R.drawable.right);
        rightimg.setLayoutParams(rightImgParams);
        rightclk.addView(rightimg);

        righttxt = new TextView(LockActivity.this);
        ViewGroup.LayoutParams rightTxtParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        righttxt.setLayoutParams(rightTxtParams);
        righttxt.setGravity(Gravity.CENTER);
        righttxt.setTextSize(12);
        righttxt.setText("Right");
        righttxt.setTextColor(getResources().getColor(R.color.appcolorclk));
        rightclk.addView(righttxt);

        pannel.addView(rightclk);

        rightclk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Works like the left button but turns the shown copy 90 degrees clockwise. The
                // null check covers a failed decode.
                if (bitmap == null) {
                    return;
                }
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                int sourceWidth = bitmap.getWidth();
                int sourceHeight = bitmap.getHeight();

                // A 1000 by 750 bitmap comes back 750 by 1000, and filter true smooths the
                // resampled pixels.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, sourceWidth, sourceHeight, matrix, true);
                imageView1.setImageBitmap(bitmap);
            }
        });

        // Built the same way as the Delete button, with the lock icon and label.
        lockbtn = new LinearLayout(LockActivity.this);
        LinearLayout.LayoutParams lockParams = new LinearLayout.LayoutParams(screenWidth/4, screenHeight/8);
        lockParams.setMargins(0,0,0,0);
        lockbtn.setLayoutParams(lockParams);
        lockbtn.setOrientation(LinearLayout.VERTICAL);
        lockbtn.setBackgroundColor(getResources().getColor(R.color.white));
        lockimg = new ImageView(LockActivity.this);
        LinearLayout.LayoutParams lockImgParams = new LinearLayout.LayoutParams(screenWidth/4, screenHeight/14);
        lockImgParams.gravity= Gravity.CENTER;
        lockImgParams.topMargin = 5;
        lockimg.setImageResource(R.drawable.lock_icon);
        lockimg.setLayoutParams(lockImgParams);
        lockbtn.addView(lockimg);

        locktxt = new TextView(LockActivity.this);
        ViewGroup.LayoutParams lockTxtParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        locktxt.setLayoutParams(lockTxtParams);
        locktxt.setGravity(Gravity.CENTER);
        locktxt.setTextSize(12);
        locktxt.setText("Lock");
        locktxt.setTextColor(getResources().getColor(R.color.appcolorclk));
        lockbtn.addView(locktxt);

        pannel.addView(lockbtn);

        lockbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                AlertDialog.Builder alert ;
                // Create the alert window
                if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.LOLLIPOP){
                    alert = new AlertDialog.Builder( LockActivity.this, R.style.MyDialog);
                }else {
                    alert = new AlertDialog.Builder(LockActivity.this);
                }
                alert.setTitle("Alert");
                alert.setMessage("Are you sure you want to lock this photo?");
                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick( DialogInterface dialog, int whichButton )
                    {
                        // The hidden root is .MySafeGallery under the external storage directory,
                        // created with any missing parents on first use. A failed mkdirs is not
                        // checked, so it surfaces as a failed rename below.
                        String ext = Environment.getExternalStorageDirectory()
                                .toString();
                        File myDir = new File(ext, ".MySafeGallery");
                        if (!myDir.exists()) {
                            myDir.mkdirs();

                        }
                        // The subfolder takes the image's parent folder name with a dot in front,
                        // so images from one album land together: a file in a folder named Camera
                        // moves to .MySafeGallery/.Camera. The name comes from the list entry at
                        // selectedPosition, but the file moved is AppUtils.selectedImagePath, so
                        // both must name the same image.
                        String folderName = new File(
                                GalFolderShowActivity.folderImages.get(
                                        selectedPosition).getFile())
                                .getParentFile().getName().trim();
                        File albumDir = new File(myDir,"." + folderName);
                        if (!albumDir.exists()) {
                            albumDir.mkdirs();
                        }


                        File sourceFile = new File(AppUtils.selectedImagePath);
                        String imagename = sourceFile.getName();
                        // The file keeps its own name inside the hidden subfolder, unless a file of
                        // that name is already hidden there.
                        imagename = AppUtils.unusedName(albumDir, imagename);
                        // A file that could not be moved is not recorded and stays listed.
                        if (!sourceFile.renameTo(new File(albumDir.getAbsolutePath() + File.separator + imagename ))) {
                            return;
                        }
                        // Runs only after the move succeeded. It passes the old and the new path
                        // together to the database.
                        ContactDatabase db = new ContactDatabase(LockActivity.this);
                        db.addContact(new HiddenImageRecord(AppUtils.selectedImagePath,albumDir.getAbsolutePath() + File.separator + imagename));
                        final String[] projection = {MediaStore.Images.Media._ID};

                        // Match on the file path
                        final String selection = MediaStore.Images.Media.DATA + " = ?";
                        // The lookup uses the path the file had before the move.
                        final String[] selectionArgs = {AppUtils.selectedImagePath};

                        // Query for the ID of the media matching the file path
                        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);

                        // The file has already moved: without a media row there is only no row to
                        // delete.
                        if (c.getCount() > 0) {
                            c.moveToFirst();

                            int ind = c.getInt(c.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                            Uri lastUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ind);
                            getContentResolver().delete(lastUri, null, null);
                        }
                        c.close();
                        // Same index rule as Delete: selectedPosition must match the image that was
                        // moved.
                        GalFolderShowActivity.folderImages.remove(selectedPosition);
                        // The confirm dialog closes and a second one opens. Its only button
                        // reloads the main list through a new LoadFilesTask, refreshes the image
                        // grid adapter if there is one, and closes this activity.
                        dialog.dismiss();
                        AlertDialog.Builder alert;
                        if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.LOLLIPOP){
                            alert = new AlertDialog.Builder( LockActivity.this, R.style.MyDialog);
                        }else {
                            alert = new AlertDialog.Builder(LockActivity.this);
                        }
                        alert.setTitle("Alert");
                        alert.setMessage(getResources().getString(R.string.one)+getResources().getString(R.string.two));
                        // Add the button
                        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick( DialogInterface dialog, int whichButton ) {
                                // LoadFilesTask is an inner class of MainActivity, so it is
                                // created on the live MainActivity.instance.
                                MainActivity.instance.new LoadFilesTask().execute();
                                dialog.dismiss();
                                if (GalImgItmShowAct.adapter != null) {
                                    GalImgItmShowAct.adapter.notifyDataSetChanged();
                                }

                                finish();
                            }
                        });
                        alert.create().show();
                    }
                });
                // Cancelling leaves everything as it was, since nothing has been moved yet.
                alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Canceled.
                        dialog.cancel();
                    }
                });

                alert.create().show();

            }
        });
    }

    /**
     * Decodes the file at reduced size to limit memory. A first pass reads only the bounds, then
     * the sample size doubles while both halved sides stay at least 570 pixels. For a 4000 by 3000
     * photo the loop reaches 2000 by 1500 at scale 2, then 1000 by 750 at scale 4, and stops
     * because 500 is below 570, so the result is about 1000 by 750. An image under 1140 pixels on
     * either side loads at full size. Any IOException, such as a missing file, returns null.
     */
    private Bitmap decodeSampledBitmap(File imageFile) {
        try {
            int REQUIRED_SIZE = 570;
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            // Each pass opens its own stream, because the bounds pass consumes its stream and
            // try-with-resources closes it before the second pass.
            try (FileInputStream in = new FileInputStream(imageFile)) {
                BitmapFactory.decodeStream(in, null, o);
            }
            // Find the correct scale value. It should be the power of 2.
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            // The test uses OR, so the smaller side decides when to stop, and after sampling it
            // stays at 570 or more unless it started below that.
            int scale = 1;
            while (true) {
                if (width_tmp / 2 < REQUIRED_SIZE
                        || height_tmp / 2 < REQUIRED_SIZE) {
                    break;
                }
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }

            // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // With inSampleSize each side is divided by scale, so scale 4 keeps one pixel in 16.
            o2.inSampleSize = scale;
            try (FileInputStream in = new FileInputStream(imageFile)) {
                return BitmapFactory.decodeStream(in, null, o2);
            }
        } catch (IOException e) {
        }
        return null;
    }

}

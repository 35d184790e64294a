package com.midevex.piclocker.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.midevex.piclocker.MainActivity;
import com.midevex.piclocker.R;
import com.midevex.piclocker.database.ContactDatabase;
import com.midevex.piclocker.utils.AppUtils;
import com.midevex.piclocker.utils.HiddenImageRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static com.midevex.piclocker.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8 to J16: gallery folders and images, locking, deleting, and the hidden albums' images and unlocking. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private File ext, camera, hiddenCamera;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        ext = Environment.getExternalStorageDirectory();
        camera = new File(ext, "DCIM/Camera");
        hiddenCamera = new File(ext, ".MySafeGallery/.Camera");
    }

    /** An image in the media store, as the device's scanner would have listed it. */
    private File galleryImage(File dir, String name, int width, int height) throws Exception {
        File file = writeImage(new File(dir, name), width, height);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.DATE_ADDED, 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    private int mediaRows() {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        waitForTasks();
        return activity;
    }

    private static RecyclerView grid(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static String title(AppCompatActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    private static Bitmap shown(Activity activity, int id) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    private GalFolderShowActivity openGalleryFolders() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.fabadd).performClick();
        return next(main, GalFolderShowActivity.class);
    }

    private GalImgItmShowAct openCameraImages() throws Exception {
        GalFolderShowActivity folders = openGalleryFolders();
        tap(grid(folders, R.id.rycall_fldr), 0);
        return next(folders, GalImgItmShowAct.class);
    }

    private LockActivity openCameraImage(int position) throws Exception {
        GalImgItmShowAct images = openCameraImages();
        tap(grid(images, R.id.recy_sng_img), position);
        return next(images, LockActivity.class);
    }

    private OurImgFoldrItemShowAct openHiddenCamera() throws Exception {
        MainActivity main = startMain();
        tap(grid(main, R.id.our_imges_recyclm), 0);
        return next(main, OurImgFoldrItemShowAct.class);
    }

    @Test
    public void galleryFoldersAreListedWithCounts() throws Exception {
        galleryImage(camera, "a.png", 8, 8);
        galleryImage(camera, "b.png", 8, 8);
        galleryImage(new File(ext, "Pictures/Trips"), "c.png", 8, 8);
        GalFolderShowActivity activity = openGalleryFolders();
        RecyclerView folders = grid(activity, R.id.rycall_fldr);
        assertEquals("Gallery", title(activity));
        assertTrue(folders.getHeight() > 0);
        assertEquals(2, folders.getAdapter().getItemCount());
        assertEquals("Camera(2)", ((TextView) folders.getChildAt(0).findViewById(R.id.filesize)).getText().toString());
        assertEquals("Trips(1)", ((TextView) folders.getChildAt(1).findViewById(R.id.filesize)).getText().toString());
    }

    @Test
    public void tappingAFolderShowsItsImages() throws Exception {
        galleryImage(camera, "a.png", 8, 8);
        galleryImage(camera, "b.png", 8, 8);
        galleryImage(new File(ext, "Pictures/Trips"), "c.png", 8, 8);
        GalImgItmShowAct images = openCameraImages();
        assertEquals("Camera", title(images));
        assertEquals(2, grid(images, R.id.recy_sng_img).getAdapter().getItemCount());
    }

    @Test
    public void lockingSeveralImagesMovesRecordsAndUnlistsThem() throws Exception {
        File a = galleryImage(camera, "a.png", 8, 8);
        File b = galleryImage(camera, "b.png", 8, 8);
        galleryImage(camera, "c.png", 8, 8);
        GalImgItmShowAct images = openCameraImages();
        longPress(grid(images, R.id.recy_sng_img), 0);
        tap(grid(images, R.id.recy_sng_img), 1);
        assertTrue(((TextView) images.findViewById(R.id.multi_select_text)).getText().toString().endsWith("2 selected"));
        images.findViewById(R.id.addimg_btn_lock).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("2 items locked.", ShadowToast.getTextOfLatestToast());
        assertFalse(a.exists());
        assertTrue(new File(hiddenCamera, "a.png").exists() && new File(hiddenCamera, "b.png").exists());
        List<HiddenImageRecord> records = new ContactDatabase(images).getAllContacts();
        assertEquals(2, records.size());
        assertEquals(b.getAbsolutePath(), records.get(0).getName());
        assertEquals(new File(hiddenCamera, "b.png").getAbsolutePath(), records.get(0).getImage());
        assertEquals(1, mediaRows());
        waitForTasks();
        assertEquals(".Camera", AppUtils.folderEntries.get(0).name);
        assertEquals(2, AppUtils.folderImages.get(0).size());
    }

    @Test
    public void viewingAGalleryImageShowsItTurnsItAndSwitchesByStrip() throws Exception {
        galleryImage(camera, "a.png", 40, 20);
        galleryImage(camera, "b.png", 30, 30);
        LockActivity lock = openCameraImage(0);
        assertEquals(2, ((Gallery) lock.findViewById(R.id.gallery1_lck)).getAdapter().getCount());
        assertEquals(40, shown(lock, R.id.imageView1_lck).getWidth());
        ViewGroup panel = lock.findViewById(R.id.pannel_lck);
        panel.getChildAt(1).performClick();
        assertEquals(20, shown(lock, R.id.imageView1_lck).getWidth());
        assertEquals(40, shown(lock, R.id.imageView1_lck).getHeight());
        panel.getChildAt(2).performClick();
        assertEquals(40, shown(lock, R.id.imageView1_lck).getWidth());
        ((Gallery) lock.findViewById(R.id.gallery1_lck)).performItemClick(null, 1, 1);
        assertEquals(30, shown(lock, R.id.imageView1_lck).getWidth());
        assertTrue(AppUtils.selectedImagePath.endsWith("b.png"));
    }

    @Test
    public void lockingOneImageMovesRecordsUnlistsAndCloses() throws Exception {
        File a = galleryImage(camera, "a.png", 8, 8);
        galleryImage(camera, "b.png", 8, 8);
        LockActivity lock = openCameraImage(0);
        ((ViewGroup) lock.findViewById(R.id.pannel_lck)).getChildAt(3).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(a.exists());
        assertTrue(new File(hiddenCamera, "a.png").exists());
        assertEquals(a.getAbsolutePath(), new ContactDatabase(lock).getAllContacts().get(0).getName());
        assertEquals(1, mediaRows());
        assertEquals(lock.getString(R.string.one) + lock.getString(R.string.two),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(lock.isFinishing());
        waitForTasks();
        assertEquals(".Camera", AppUtils.folderEntries.get(0).name);
    }

    @Test
    public void deletingOneImageBeforeAnyAlbumRemovesItAndCloses() throws Exception {
        File a = galleryImage(camera, "a.png", 8, 8);
        galleryImage(camera, "b.png", 8, 8);
        LockActivity lock = openCameraImage(0);
        ((ViewGroup) lock.findViewById(R.id.pannel_lck)).getChildAt(0).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(a.exists());
        assertEquals(1, mediaRows());
        assertEquals(1, GalFolderShowActivity.folderImages.size());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void tappingAHiddenAlbumShowsItsImages() throws Exception {
        writeImage(new File(hiddenCamera, "a.png"), 8, 8);
        writeImage(new File(hiddenCamera, "b.png"), 8, 8);
        OurImgFoldrItemShowAct album = openHiddenCamera();
        assertEquals("Camera", title(album));
        assertEquals(2, grid(album, R.id.rycall_fldr).getAdapter().getItemCount());
    }

    @Test
    public void unlockingSeveralImagesRestoresThemAndRemovesTheEmptyAlbum() throws Exception {
        writeImage(new File(hiddenCamera, "a.png"), 8, 8);
        writeImage(new File(hiddenCamera, "IMG_1.png"), 8, 8);
        OurImgFoldrItemShowAct album = openHiddenCamera();
        longPress(grid(album, R.id.rycall_fldr), 0);
        tap(grid(album, R.id.rycall_fldr), 1);
        album.findViewById(R.id.addimg_btn_unlk).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("2 items unlocked.", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(ext, "Camera/a.png").exists() && new File(ext, "Camera/IMG_1.png").exists());
        assertFalse(hiddenCamera.exists());
        waitForTasks();
        assertTrue(AppUtils.folderEntries.isEmpty());
    }

    @Test
    public void viewingAndUnlockingOneHiddenImage() throws Exception {
        writeImage(new File(hiddenCamera, "a.png"), 40, 20);
        OurImgFoldrItemShowAct album = openHiddenCamera();
        tap(grid(album, R.id.rycall_fldr), 0);
        HidenLockScreen screen = next(album, HidenLockScreen.class);
        assertEquals(40, shown(screen, R.id.imageView1).getWidth());
        ViewGroup panel = screen.findViewById(R.id.pannelf);
        panel.getChildAt(0).performClick();
        assertEquals(20, shown(screen, R.id.imageView1).getWidth());
        panel.getChildAt(1).performClick();
        assertEquals(40, shown(screen, R.id.imageView1).getWidth());
        panel.getChildAt(2).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(new File(ext, "Camera/a.png").exists());
        assertFalse(hiddenCamera.exists());
        assertTrue(screen.isFinishing());
        waitForTasks();
        assertTrue(AppUtils.folderEntries.isEmpty());
    }
}

/*
 * Exercises the gallery and hidden-album screens by walking from MainActivity through each
 * screen's started intent: listing media-store folders, opening a folder's images, locking images
 * into .MySafeGallery and recording them in ContactDatabase, deleting, and viewing, turning and
 * unlocking hidden images. A Robolectric MediaProvider stands behind MediaStore, and helpers
 * insert rows for written files or point a row at another path so that files and rows can
 * disagree. Several tests delete or pre-create files after a screen has loaded to check that
 * locking and unlocking move only what they can and never overwrite an existing file.
 */
package com.midevex.piclocker.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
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
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static com.midevex.piclocker.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Gallery folders and images, locking, deleting, and the hidden albums' images and unlocking. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * camera is a gallery folder under DCIM; hiddenCamera is where its images go when locked.
     */
    private File ext, camera, hiddenCamera;

    @Before
    public void setUp() {
        // Registers the media provider under the media authority so MediaStore queries and inserts
        // from the app reach it.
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
        // All rows get the same DATE_ADDED, so no test relies on ordering by date.
        values.put(MediaStore.Images.Media.DATE_ADDED, 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    /** The media store row of the file now names another path, as when the file was not indexed. */
    private static void unindex(File file) {
        ContentValues values = new ContentValues();
        // The row stays and only its path changes, so mediaRows keeps counting it while lookups by
        // the real path find nothing.
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath() + ".moved");
        RuntimeEnvironment.getApplication().getContentResolver().update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values, MediaStore.Images.Media.DATA + " = ?", new String[]{file.getAbsolutePath()});
    }

    private static int width(File file) {
        // Decodes at full size, so an earlier 4 px file can be told from an 8 px one that was
        // moved in.
        return BitmapFactory.decodeFile(file.getAbsolutePath()).getWidth();
    }

    /** The media provider as the host serves it, keeping each cursor that it hands out. */
    public static class RecordingMediaProvider extends MediaProvider {
        /**
         * Static and shared, so the test that uses it clears it before its run.
         */
        static final List<Cursor> cursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Each cursor is kept after it is handed out so the test can later check that the app
            // closed it.
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            cursors.add(cursor);
            return cursor;
        }
    }

    private int mediaRows() {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // Takes the intent the previous screen started, checks its target class and builds that
        // screen with the same extras.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Waits for background loads so the screen's grid is filled before the test reads it.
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
        // Clicks a button of the newest alert, then idles so the click's effects reach the views.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    private static Bitmap shown(Activity activity, int id) {
        // Assumes the image view holds a BitmapDrawable, so the shown bitmap's size can be
        // compared with the file's.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    private GalFolderShowActivity openGalleryFolders() throws Exception {
        MainActivity main = startMain();
        // The add button on the main screen opens the gallery folder list.
        main.findViewById(R.id.fabadd).performClick();
        return next(main, GalFolderShowActivity.class);
    }

    private GalImgItmShowAct openCameraImages() throws Exception {
        GalFolderShowActivity folders = openGalleryFolders();
        // Row 0 is the DCIM Camera folder in these tests.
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
        // Row 0 is the only hidden album the tests create.
        tap(grid(main, R.id.our_imges_recyclm), 0);
        return next(main, OurImgFoldrItemShowAct.class);
    }

    private HidenLockScreen openHiddenImage() throws Exception {
        OurImgFoldrItemShowAct album = openHiddenCamera();
        tap(grid(album, R.id.rycall_fldr), 0);
        return next(album, HidenLockScreen.class);
    }

    @Test
    public void galleryFoldersAreListedWithCounts() throws Exception {
        galleryImage(camera, "a.png", 8, 8);
        galleryImage(camera, "b.png", 8, 8);
        galleryImage(new File(ext, "Pictures/Trips"), "c.png", 8, 8);
        GalFolderShowActivity activity = openGalleryFolders();
        RecyclerView folders = grid(activity, R.id.rycall_fldr);
        // The folder screen's title bar reads Gallery.
        assertEquals("Gallery", title(activity));
        assertTrue(folders.getHeight() > 0);
        assertEquals(2, folders.getAdapter().getItemCount());
        // Camera with two images is listed before Trips with one.
        assertEquals("Camera(2)", ((TextView) folders.getChildAt(0).findViewById(R.id.filesize)).getText().toString());
        assertEquals("Trips(1)", ((TextView) folders.getChildAt(1).findViewById(R.id.filesize)).getText().toString());
        // Online, the folder screen adds one view to its banner container.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.banner_gallfldfdr)).getChildCount());
    }

    @Test
    public void sameNamedFoldersAndSubfoldersAreListedApart() throws Exception {
        galleryImage(camera, "a.png", 8, 8);
        galleryImage(camera, "b.png", 8, 8);
        // Two folders named Camera in different places, plus a subfolder of Camera, must stay
        // separate rows.
        galleryImage(new File(ext, "Pictures/Camera"), "c.png", 8, 8);
        galleryImage(new File(camera, "sub"), "d.png", 8, 8);
        GalImgItmShowAct images = openCameraImages();
        // The Camera row holds only a and b, not the image in its subfolder.
        assertEquals(2, grid(images, R.id.recy_sng_img).getAdapter().getItemCount());
        // The folder list is read through the static instance because the test now stands on the
        // image screen.
        RecyclerView folders = grid(GalFolderShowActivity.instance, R.id.rycall_fldr);
        // DCIM Camera, Pictures Camera and the subfolder make three rows.
        assertEquals(3, folders.getAdapter().getItemCount());
        assertEquals("Camera(2)", ((TextView) folders.getChildAt(0).findViewById(R.id.filesize)).getText().toString());
        assertEquals("Camera(1)", ((TextView) folders.getChildAt(1).findViewById(R.id.filesize)).getText().toString());
    }

    @Test
    public void listingAndOpeningFoldersClosesEveryCursor() throws Exception {
        Robolectric.setupContentProvider(RecordingMediaProvider.class, "media");
        RecordingMediaProvider.cursors.clear();
        galleryImage(camera, "a.png", 8, 8);
        galleryImage(new File(ext, "Pictures/Trips"), "c.png", 8, 8);
        openCameraImages();
        // Listing folders and opening one make four provider queries here, and each must end
        // closed.
        assertEquals(4, RecordingMediaProvider.cursors.size());
        for (Cursor cursor : RecordingMediaProvider.cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void reloadedFoldersReachTheGridOnTheMainThreadOnly() throws Exception {
        galleryImage(camera, "a.png", 8, 8);
        GalFolderShowActivity activity = openGalleryFolders();
        galleryImage(new File(ext, "Pictures/Trips"), "c.png", 8, 8);
        // gate holds the serial executor busy; done marks that everything queued before it has
        // run.
        CountDownLatch gate = new CountDownLatch(1), done = new CountDownLatch(1);
        // Blocking the executor keeps the reload that onResume queues waiting until the new image
        // is in place.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        activity.onResume();
        gate.countDown();
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // When done fires the reload's background work is over, yet its result still waits on the
        // main thread.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        RecyclerView folders = grid(activity, R.id.rycall_fldr);
        // Before the main looper runs, the grid still shows the old single folder, so the new list
        // is never handed over from the background thread.
        assertEquals(1, folders.getAdapter().getItemCount());
        idle();
        // After idling, the posted result has reached the grid with both folders.
        assertEquals(2, folders.getAdapter().getItemCount());
    }

    @Test
    public void tappingAFolderShowsItsImages() throws Exception {
        galleryImage(camera, "a.png", 8, 8);
        galleryImage(camera, "b.png", 8, 8);
        galleryImage(new File(ext, "Pictures/Trips"), "c.png", 8, 8);
        GalImgItmShowAct images = openCameraImages();
        // The image screen's title is the folder name.
        assertEquals("Camera", title(images));
        assertEquals(2, grid(images, R.id.recy_sng_img).getAdapter().getItemCount());
    }

    @Test
    public void lockingSeveralImagesMovesRecordsAndUnlistsThem() throws Exception {
        File a = galleryImage(camera, "a.png", 8, 8);
        File b = galleryImage(camera, "b.png", 8, 8);
        galleryImage(camera, "c.png", 8, 8);
        GalImgItmShowAct images = openCameraImages();
        // A long press starts multiple selection with row 0 selected; the following tap adds row
        // 1.
        longPress(grid(images, R.id.recy_sng_img), 0);
        tap(grid(images, R.id.recy_sng_img), 1);
        assertTrue(((TextView) images.findViewById(R.id.multi_select_text)).getText().toString().endsWith("2 selected"));
        images.findViewById(R.id.addimg_btn_lock).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        // The toast counts the files that were moved.
        assertEquals("2 items locked.", ShadowToast.getTextOfLatestToast());
        // Locking moves the file into .MySafeGallery under the folder name with a leading dot.
        assertFalse(a.exists());
        assertTrue(new File(hiddenCamera, "a.png").exists() && new File(hiddenCamera, "b.png").exists());
        List<HiddenImageRecord> records = new ContactDatabase(images).getAllContacts();
        assertEquals(2, records.size());
        // Records come back in id order; the first one stored holds b's original path and its
        // hidden path.
        assertEquals(b.getAbsolutePath(), records.get(0).getName());
        assertEquals(new File(hiddenCamera, "b.png").getAbsolutePath(), records.get(0).getImage());
        // Both locked rows leave the media store, leaving c's row.
        assertEquals(1, mediaRows());
        waitForTasks();
        // After the album reload, .Camera is the first hidden album and lists both images.
        assertEquals(".Camera", AppUtils.folderEntries.get(0).name);
        assertEquals(2, AppUtils.folderImages.get(0).size());
    }

    @Test
    public void lockingSeveralLocksWhatMovesAndKeepsAnEarlierHiddenFile() throws Exception {
        File a = galleryImage(camera, "a.png", 8, 8);
        File b = galleryImage(camera, "b.png", 8, 8);
        galleryImage(camera, "c.png", 8, 8);
        // A file already in the hidden album with c's name, 4 px wide, must not be overwritten.
        writeImage(new File(hiddenCamera, "c.png"), 4, 4);
        GalImgItmShowAct images = openCameraImages();
        // After the screen loaded, a is deleted from disk and b's media row is pointed elsewhere.
        assertTrue(a.delete());
        unindex(b);
        longPress(grid(images, R.id.recy_sng_img), 0);
        tap(grid(images, R.id.recy_sng_img), 1);
        tap(grid(images, R.id.recy_sng_img), 2);
        images.findViewById(R.id.addimg_btn_lock).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        // b and c move while a, now missing, does not, so two are counted.
        assertEquals("2 items locked.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, new ContactDatabase(images).getAllContacts().size());
        // The album holds the earlier c, the new b and c moved under a time-stamped name.
        assertEquals(3, hiddenCamera.list().length);
        // The earlier file still has its 4 px width, so it was not replaced.
        assertEquals(4, width(new File(hiddenCamera, "c.png")));
        assertTrue(new File(hiddenCamera, "b.png").exists());
        // The gallery's static folderImages still holds a single entry.
        assertEquals(1, GalFolderShowActivity.folderImages.size());
    }

    @Test
    public void viewingAGalleryImageShowsItTurnsItAndSwitchesByStrip() throws Exception {
        // Sizes differ so each shown bitmap can be told apart by its width and height.
        galleryImage(camera, "a.png", 40, 20);
        galleryImage(camera, "b.png", 30, 30);
        LockActivity lock = openCameraImage(0);
        // The strip lists both images of the folder.
        assertEquals(2, ((Gallery) lock.findViewById(R.id.gallery1_lck)).getAdapter().getCount());
        assertEquals(40, shown(lock, R.id.imageView1_lck).getWidth());
        ViewGroup panel = lock.findViewById(R.id.pannel_lck);
        // Panel child 1 turns the image, swapping 40 x 20 into 20 x 40.
        panel.getChildAt(1).performClick();
        assertEquals(20, shown(lock, R.id.imageView1_lck).getWidth());
        assertEquals(40, shown(lock, R.id.imageView1_lck).getHeight());
        // Panel child 2 turns it back to 40 wide.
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
        // The locked image's media row is removed, leaving b's.
        assertEquals(1, mediaRows());
        // After locking, a second alert shows the text of string resources one and two together.
        assertEquals(lock.getString(R.string.one) + lock.getString(R.string.two),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Confirming that alert closes the viewer.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(lock.isFinishing());
        waitForTasks();
        // Once background work ends the hidden album .Camera is listed.
        assertEquals(".Camera", AppUtils.folderEntries.get(0).name);
    }

    @Test
    public void lockingOneUnindexedImageKeepsAnEarlierHiddenFileAndUnlistsIt() throws Exception {
        File a = galleryImage(camera, "a.png", 8, 8);
        galleryImage(camera, "b.png", 8, 8);
        // An earlier hidden a.png, 4 px wide, takes the name the locked file would get.
        writeImage(new File(hiddenCamera, "a.png"), 4, 4);
        LockActivity lock = openCameraImage(0);
        unindex(a);
        ((ViewGroup) lock.findViewById(R.id.pannel_lck)).getChildAt(3).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        // The unindexed file still moves out of the gallery folder.
        assertFalse(a.exists());
        assertEquals(2, hiddenCamera.list().length);
        // The earlier file keeps its size, so the locked one was stored under another name.
        assertEquals(4, width(new File(hiddenCamera, "a.png")));
        // The stored hidden path is the name the file really got, so it exists.
        assertTrue(new File(new ContactDatabase(lock).getAllContacts().get(0).getImage()).exists());
        assertEquals(1, GalFolderShowActivity.folderImages.size());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void lockingOneImageThatCannotMoveRecordsAndUnlistsNothing() throws Exception {
        File a = galleryImage(camera, "a.png", 8, 8);
        LockActivity lock = openCameraImage(0);
        // The file vanishes after the viewer opened, so the move cannot happen.
        assertTrue(a.delete());
        ((ViewGroup) lock.findViewById(R.id.pannel_lck)).getChildAt(3).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        // With no move, no row is stored and the media row stays.
        assertTrue(new ContactDatabase(lock).getAllContacts().isEmpty());
        assertEquals(1, mediaRows());
        assertEquals(1, GalFolderShowActivity.folderImages.size());
    }

    @Test
    public void deletingOneImageBeforeAnyAlbumRemovesItAndCloses() throws Exception {
        File a = galleryImage(camera, "a.png", 8, 8);
        galleryImage(camera, "b.png", 8, 8);
        LockActivity lock = openCameraImage(0);
        ((ViewGroup) lock.findViewById(R.id.pannel_lck)).getChildAt(0).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(a.exists());
        // Deleting removes the media row as well as the file.
        assertEquals(1, mediaRows());
        assertEquals(1, GalFolderShowActivity.folderImages.size());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void tappingAHiddenAlbumShowsItsImages() throws Exception {
        writeImage(new File(hiddenCamera, "a.png"), 8, 8);
        writeImage(new File(hiddenCamera, "b.png"), 8, 8);
        OurImgFoldrItemShowAct album = openHiddenCamera();
        // The album title drops the folder's leading dot.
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
        // Unlocking moves each file to a folder named like the album without the dot, under
        // external storage.
        assertTrue(new File(ext, "Camera/a.png").exists() && new File(ext, "Camera/IMG_1.png").exists());
        // Once the last image leaves, the album folder itself is removed.
        assertFalse(hiddenCamera.exists());
        waitForTasks();
        // After the reload no hidden album is listed.
        assertTrue(AppUtils.folderEntries.isEmpty());
    }

    @Test
    public void unlockingSeveralMovesWhatCanMoveAndKeepsAFileOfTheSameName() throws Exception {
        writeImage(new File(hiddenCamera, "a.png"), 8, 8);
        File b = writeImage(new File(hiddenCamera, "b.png"), 8, 8);
        // A 4 px file already sits where a would be restored.
        writeImage(new File(ext, "Camera/a.png"), 4, 4);
        OurImgFoldrItemShowAct album = openHiddenCamera();
        // b is removed from disk after the album loaded, so only a can move.
        assertTrue(b.delete());
        longPress(grid(album, R.id.rycall_fldr), 0);
        tap(grid(album, R.id.rycall_fldr), 1);
        album.findViewById(R.id.addimg_btn_unlk).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("1 items unlocked.", ShadowToast.getTextOfLatestToast());
        // The restored folder holds the earlier a.png and the moved one under another name.
        assertEquals(2, new File(ext, "Camera").list().length);
        // The earlier file keeps its 4 px width, so it was not overwritten.
        assertEquals(4, width(new File(ext, "Camera/a.png")));
    }

    @Test
    public void viewingAndUnlockingOneHiddenImage() throws Exception {
        writeImage(new File(hiddenCamera, "a.png"), 40, 20);
        HidenLockScreen screen = openHiddenImage();
        assertEquals(40, shown(screen, R.id.imageView1).getWidth());
        ViewGroup panel = screen.findViewById(R.id.pannelf);
        // Panel child 0 turns the hidden image, making it 20 wide; child 1 turns it back.
        panel.getChildAt(0).performClick();
        assertEquals(20, shown(screen, R.id.imageView1).getWidth());
        panel.getChildAt(1).performClick();
        assertEquals(40, shown(screen, R.id.imageView1).getWidth());
        // Panel child 2 asks to unlock the shown image.
        panel.getChildAt(2).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(new File(ext, "Camera/a.png").exists());
        assertFalse(hiddenCamera.exists());
        assertTrue(screen.isFinishing());
        waitForTasks();
        assertTrue(AppUtils.folderEntries.isEmpty());
    }

    @Test
    public void unlockingOneHiddenImageKeepsAFileOfTheSameName() throws Exception {
        writeImage(new File(hiddenCamera, "a.png"), 8, 8);
        writeImage(new File(ext, "Camera/a.png"), 4, 4);
        // Unlocking one image from the viewer must not overwrite the 4 px file already in Camera.
        HidenLockScreen screen = openHiddenImage();
        ((ViewGroup) screen.findViewById(R.id.pannelf)).getChildAt(2).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, new File(ext, "Camera").list().length);
        assertEquals(4, width(new File(ext, "Camera/a.png")));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unlockingOneHiddenImageThatCannotMoveKeepsItListed() throws Exception {
        File a = writeImage(new File(hiddenCamera, "a.png"), 8, 8);
        HidenLockScreen screen = openHiddenImage();
        // The hidden file disappears after the viewer opened, so the unlock cannot move it.
        assertTrue(a.delete());
        ((ViewGroup) screen.findViewById(R.id.pannelf)).getChildAt(2).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        // The failed image stays in the open album's list, and the viewer stays open.
        assertEquals(1, AppUtils.folderImages.get(AppUtils.currentFolder).size());
        assertFalse(screen.isFinishing());
    }
}

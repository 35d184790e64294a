/*
 * Tests MainActivity from its start: the storage permission check, the hidden-album grid read from
 * .MySafeGallery, and the catalog fetched from AppTestSupport's local server. It also covers the
 * back-press exit dialog built from that catalog, the menu's store and privacy actions, the
 * privacy page, and the banners, each both online and offline. Every start goes through startMain,
 * which clears the static album lists and waits for background loads.
 */
package com.midevex.piclocker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.midevex.piclocker.activities.PrivacyActivity;
import com.midevex.piclocker.activities.Set_PasswordAct;
import com.midevex.piclocker.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static com.midevex.piclocker.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, its permission, catalog, exit dialog, menu, privacy page and banners. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void hiddenAlbumsShowOnceEachWithNameWithoutDotAndCount() throws Exception {
        File safe = new File(Environment.getExternalStorageDirectory(), ".MySafeGallery");
        // Forty 400 px images make the album load decode many files at reduced size before the
        // grid fills.
        for (int i = 0; i < 40; i++) {
            writeImage(new File(safe, ".Camera/" + i + ".png"), 400, 400);
        }
        writeImage(new File(safe, ".Trips/c.png"), 8, 8);
        MainActivity activity = startMain();
        RecyclerView grid = activity.findViewById(R.id.our_imges_recyclm);
        // Two albums give exactly two rows, the album name appearing once no matter how many
        // images it holds.
        assertEquals(2, grid.getAdapter().getItemCount());
        // Labels are gathered into a set because the grid's order of albums is not asserted.
        Set<String> labels = new HashSet<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            labels.add(((TextView) grid.getChildAt(i).findViewById(R.id.filesize)).getText().toString());
        }
        // Each label is the folder name without its leading dot, followed by its image count in
        // brackets.
        assertEquals(new HashSet<>(Arrays.asList("Camera(40)", "Trips(1)")), labels);
        assertEquals(View.GONE, activity.findViewById(R.id.nofilesimg).getVisibility());
        assertGridAndFabOnScreen(activity);
        // The second start runs offline, where no banner is added, so the layout is checked both
        // with and without one.
        setOffline();
        assertGridAndFabOnScreen(startMain());
    }

    /** The grid has room and the add button lies in the window, below the toolbar, with or without a banner. */
    private static void assertGridAndFabOnScreen(MainActivity activity) {
        View fab = activity.findViewById(R.id.fabadd);
        assertTrue(activity.findViewById(R.id.our_imges_recyclm).getHeight() > 0);
        assertTrue(fab.getTop() >= activity.findViewById(R.id.toolbar_main).getBottom());
        assertTrue(fab.getBottom() <= ((View) fab.getParent()).getHeight());
    }

    @Test
    public void aPlainFileBesideTheAlbumsStopsNoLoad() throws Exception {
        File safe = new File(Environment.getExternalStorageDirectory(), ".MySafeGallery");
        writeImage(new File(safe, ".Camera/a.png"), 8, 8);
        // A file directly under .MySafeGallery sits beside the album folders.
        writeImage(new File(safe, "b.png"), 8, 8);
        MainActivity activity = startMain();
        // The adapter still holds two rows, so the loose file neither stops the load nor drops the
        // album.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.our_imges_recyclm)).getAdapter().getItemCount());
        // The folder listing order is not fixed, so the index of .Camera is picked by name before
        // checking that it holds one image.
        assertEquals(1, AppUtils.folderImages.get(AppUtils.folderEntries.get(0).name.equals(".Camera") ? 0 : 1).size());
    }

    @Test
    public void noHiddenAlbumShowsTheNoFilesImage() throws Exception {
        MainActivity activity = startMain();
        // With no album the grid gets no adapter at all, rather than an empty one.
        assertNull(((RecyclerView) activity.findViewById(R.id.our_imges_recyclm)).getAdapter());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nofilesimg).getVisibility());
    }

    @Test
    public void storagePermissionDeniedFinishesGrantedStays() throws Exception {
        // Offline keeps the catalog download from running while the permission path is tested.
        setOffline();
        // The permission is not granted yet, so MainActivity finishes and shows a toast.
        MainActivity denied = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(denied.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("If you reject permission"));
        // startMain grants the permission first, so this second screen stays open.
        assertFalse(startMain().isFinishing());
    }

    @Test
    public void catalogIsFetchedAndParsed() throws Exception {
        startMain();
        // The catalog is parsed off the main thread into the static appList, so the test polls
        // until all four entries arrived.
        waitUntil(() -> MainActivity.appList.size() == 4);
        assertEquals("App 3", MainActivity.appList.get(2).getAppName());
        assertEquals("market://details?id=app3", MainActivity.appList.get(2).getAppUrl());
        // Only the ending is checked, because the image url includes the server's chosen port.
        assertTrue(MainActivity.appList.get(2).getImgUrl().endsWith("/app3.png"));
    }

    @Test
    public void exitDialogShowsCatalogAppsAndExitOrCancel() throws Exception {
        MainActivity activity = startMain();
        waitUntil(() -> MainActivity.appList.size() == 4);
        // With the catalog loaded, back shows a dialog that names the catalog apps.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("App 4", ((TextView) dialog.findViewById(R.id.fourthText)).getText().toString());
        dialog.findViewById(R.id.firstImage).performClick();
        // Tapping the first app opens its store url from the catalog.
        assertEquals("market://details?id=app1", shadowOf(activity).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.cancelImage).performClick();
        // Cancel only closes the dialog and leaves the activity running.
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // A second back press opens a fresh dialog whose exit button finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.exitImage).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOfflineFinishesWithoutDialog() throws Exception {
        setOffline();
        MainActivity activity = startMain();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // The latest dialog has no exit button, which shows back finished at once without building
        // the exit dialog.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.exitImage));
    }

    @Test
    public void menuOpensMarketAndPrivacyOnline() throws Exception {
        MainActivity activity = startMain();
        // Each menu item is checked by the intent it starts next.
        shadowOf(activity).clickMenuItem(R.id.action_like);
        assertEquals("market://details?id=com.midevex.piclocker", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.action_more);
        // More apps opens the store search for the publisher.
        assertEquals("market://search?q=pub:Sample+Studio", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.action_privcy);
        // Online, the privacy item opens PrivacyActivity.
        assertEquals(PrivacyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuOfflineShowsNoInternetDialog() throws Exception {
        setOffline();
        MainActivity activity = startMain();
        for (int item : new int[]{R.id.action_like, R.id.action_more, R.id.action_privcy}) {
            // Clearing the shadow's dialogs before each click keeps an earlier alert from passing
            // the next check.
            ShadowAlertDialog.reset();
            shadowOf(activity).clickMenuItem(item);
            assertEquals("Sorry No Internet Connection please try again later",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
        // Offline, none of the three items starts an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void privacyPageLoadsOnlineAndToastsOffline() {
        PrivacyActivity online = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        WebView webView = online.findViewById(R.id.webvw_show);
        // Online, the page is loaded into the WebView as soon as the screen is set up.
        assertEquals("http://apps.example/appprivacy.html", shadowOf(webView).getLastLoadedUrl());
        setOffline();
        PrivacyActivity offline = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        // Offline, nothing is loaded and a toast asks to check the connection.
        assertNull(shadowOf((WebView) offline.findViewById(R.id.webvw_show)).getLastLoadedUrl());
        assertEquals("Please check your Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    private static boolean hasAd(Activity activity, int container) {
        ViewGroup group = activity.findViewById(container);
        // A banner counts only when an AdView is the container's first child.
        return group.getChildCount() > 0 && group.getChildAt(0) instanceof AdView;
    }

    @Test
    public void bannersAreAddedOnlineOnly() throws Exception {
        // Online, MainActivity and Set_PasswordAct each add a banner to their container.
        assertTrue(hasAd(startMain(), R.id.banner_main));
        assertTrue(hasAd(Robolectric.buildActivity(Set_PasswordAct.class).setup().get(), R.id.banner));
        setOffline();
        assertFalse(hasAd(startMain(), R.id.banner_main));
        assertFalse(hasAd(Robolectric.buildActivity(Set_PasswordAct.class).setup().get(), R.id.banner));
    }
}

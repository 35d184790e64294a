/*
 * Checks that the manifest's launch intent targets Set_PasswordAct and that the screen shows its
 * prompt and the mobile-number layout. It then draws the window into a bitmap and writes it as a
 * PNG, which needs the native graphics mode for the drawing to produce real pixels.
 */
package com.midevex.piclocker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.midevex.piclocker.activities.Set_PasswordAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;

/** The launch intent of the manifest opens the PIN screen; its window is saved to target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    @Test
    public void launchShowsSetPasswordScreen() throws Exception {
        // The intent comes from the merged manifest, so this fails when the launcher activity
        // changes.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(Set_PasswordAct.class.getName(), launch.getComponent().getClassName());

        // Building with the launch intent starts the screen the way the launcher would.
        Activity activity = Robolectric.buildActivity(Set_PasswordAct.class, launch).setup().get();
        assertEquals("Please set your password", ((TextView) activity.findViewById(R.id.textView1)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mobile_number_layout).getVisibility());

        View root = activity.getWindow().getDecorView();
        // setup has measured the decor view, so its width and height are nonzero here.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder must already exist, since FileOutputStream does not create folders.
        try (FileOutputStream out = new FileOutputStream(new File("target", "start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

/*
 * Robolectric tests drive Set_PasswordAct through its digit buttons and check the PIN flow:
 * first-run setup with confirmation and a mobile number, unlocking, backspace and the
 * forgotten-PIN dialog. Each test builds a fresh activity through start(), or through
 * startWithPin(), which first writes a PIN of 1234 and the number 5550100 into shared preferences.
 * Digits go in through type() and are confirmed with ok(). Results are read back from textView1,
 * the latest toast, the preferences and the next started activity.
 */
package com.midevex.piclocker.activities;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.midevex.piclocker.MainActivity;
import com.midevex.piclocker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Setting the PIN, unlocking with it, backspace and the forgotten PIN. */
@RunWith(RobolectricTestRunner.class)
public class PinTest {

    /**
     * Indexed by digit value, so DIGITS[3] is button3; type() relies on this order.
     */
    private static final int[] DIGITS = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};

    private Set_PasswordAct activity;

    /**
     * The tests seed and check the PIN in this file opened in private mode (0), so it must be the
     * file the activity uses.
     */
    private SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.midevex.piclocker", 0);
    }

    private void start() {
        // setup() takes the activity through create, start, resume and visible, so its views
        // accept clicks at once.
        activity = Robolectric.buildActivity(Set_PasswordAct.class).setup().get();
    }

    /** A PIN set earlier, with mobile number 5550100. */
    private void startWithPin() {
        // commit() writes synchronously, so these values are present before start() creates the
        // activity. With both flags false the activity greets with "Enter your password" rather
        // than setup, as rightPinOpensMainAndWrongPinIsRefused checks.
        preferences().edit().putString("set_password", "1234").putBoolean("set_pass_first", false)
                .putBoolean("isFirstTime", false).putString("mobile_number", "5550100").commit();
        start();
    }

    private void type(String digits) {
        for (char c : digits.toCharArray()) {
            // c - '0' gives the digit's index, e.g. '7' - '0' = 7 clicks button7; any character
            // outside 0 to 9 falls outside the array.
            activity.findViewById(DIGITS[c - '0']).performClick();
        }
    }

    private void ok() {
        // Confirms the current entry by clicking the view with id clear.
        activity.findViewById(R.id.clear).performClick();
    }

    private String message() {
        return ((TextView) activity.findViewById(R.id.textView1)).getText().toString();
    }

    @Test
    public void firstRunSavesPinAndMobileNumberThenOpensMain() {
        start();
        type("1234");
        ((EditText) activity.findViewById(R.id.edit_mobile_number)).setText("5550100");
        // The first confirmation only moves to the re-entry step, so the same PIN is typed twice
        // before anything is saved.
        ok();
        assertEquals("Please re-enter your password", message());
        type("1234");
        ok();
        assertEquals("Password is saved", ShadowToast.getTextOfLatestToast());
        assertEquals("1234", preferences().getString("set_password", ""));
        assertEquals("5550100", preferences().getString("mobile_number", ""));
        // getNextStartedActivity() removes the recorded intent it returns; the target is compared
        // by class name.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstRunMistakesAreRefused() {
        start();
        type("12");
        ok();
        assertEquals("Please enter 4 numbers", ShadowToast.getTextOfLatestToast());
        // The refused 12 must still be held, since 34 alone would fail the four-digit check again;
        // together they make 1234, so the next refusal is about the empty mobile number.
        type("34");
        ok();
        EditText mobile = activity.findViewById(R.id.edit_mobile_number);
        assertEquals("Mobile Number is required!", mobile.getError().toString());
        mobile.setText("5550100");
        ok();
        // The confirmation 4321 differs from 1234, so nothing may be saved and no activity may
        // start.
        type("4321");
        ok();
        assertEquals("Conformation password is incorrect", ShadowToast.getTextOfLatestToast());
        assertEquals("", preferences().getString("set_password", ""));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rightPinOpensMainAndWrongPinIsRefused() {
        startWithPin();
        assertEquals("Enter your password", message());
        type("9999");
        ok();
        assertEquals("Wrong password..! Try again", message());
        // The refused PIN starts nothing, so the queue is still empty when 1234 is tried.
        assertNull(shadowOf(activity).getNextStartedActivity());
        type("1234");
        ok();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backspaceRemovesLastDigitAndItsStar() {
        start();
        type("123");
        activity.findViewById(R.id.back_space).performClick();
        assertEquals("12", activity.firstEntry);
        // Empty and filled indicators are told apart by drawable type: after backspace the third
        // is a ColorDrawable again while the still filled second is not.
        assertTrue(activity.findViewById(R.id.third_check).getBackground() instanceof ColorDrawable);
        assertFalse(activity.findViewById(R.id.second_check).getBackground() instanceof ColorDrawable);
    }

    private void forgotPin(String mobileNumber) {
        activity.findViewById(R.id.forgot_pin_text).performClick();
        // The click is expected to show an AlertDialog, which ShadowDialog records as the latest
        // dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_username)).setText(mobileNumber);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks posted to the main looper, so the toast, preference change and message
        // are in place before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void forgotPinWithRightNumberClearsPinAndAsksForANewOne() {
        startWithPin();
        forgotPin("5550100");
        // The default "x" makes this fail if the key is removed rather than set to an empty
        // string.
        assertEquals("", preferences().getString("set_password", "x"));
        assertEquals("Please reset your password", message());
    }

    @Test
    public void forgotPinWithWrongNumberKeepsPin() {
        startWithPin();
        forgotPin("5550199");
        // Compared with the string resource, so the check follows the app's own text.
        assertEquals(activity.getString(R.string.wrong_mobile_number), ShadowToast.getTextOfLatestToast());
        assertEquals("1234", preferences().getString("set_password", ""));
    }
}

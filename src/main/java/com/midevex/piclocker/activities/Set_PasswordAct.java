/*
 * Runs a four-digit PIN keypad that either sets a new PIN in two rounds, an entry and then a
 * confirmation, or checks a stored PIN. All lasting state sits in the app's private
 * SharedPreferences. Each digit button appends to firstEntry or confirmEntry, depending on
 * isFirstEntry, and calls updatePinDisplay to star one indicator. The OK button runs submitPin,
 * which reads the "set_pass_first" flag to choose setup or unlock; on success it opens
 * MainActivity and finishes. The forgot-PIN dialog clears the stored PIN once the typed mobile
 * number matches the saved one, which sends the screen back to setup mode.
 */
package com.midevex.piclocker.activities;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midevex.piclocker.MainActivity;
import com.midevex.piclocker.R;
import com.midevex.piclocker.utils.AppUtils;
import com.midevex.piclocker.utils.ConnectionDetector;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Set_PasswordAct extends AppCompatActivity {

    /**
     * Keys used here are set_pass_first, set_password, enable_password, isFirstTime,
     * mobile_number, notefi, to_access and setting. It is assigned late in onCreate, so no method
     * may run before that point.
     */
    SharedPreferences preferences;
    Button digit1Button, digit2Button, digit3Button, digit4Button, digit5Button, digit6Button,
            digit7Button, digit8Button, digit9Button, digit0Button, backSpaceButton, okButton;
    Button firstCheck, secondCheck, thirdCheck, fourthCheck;
    /**
     * True while the first round is typed. submitPin sets it false after four digits in setup
     * mode, and from then on digit presses fill confirmEntry instead.
     */
    boolean isFirstEntry;
    /**
     * One editor is reused for the whole activity, so puts made in one method stay pending until
     * any later commit() writes them together.
     */
    SharedPreferences.Editor preferencesEditor;
    /**
     * The digits typed so far in each round, built by string concatenation; each always has as
     * many characters as its matching counter below.
     */
    String firstEntry = "", confirmEntry = "";
    /**
     * The counters normally run from 0 to 4. submitPin pushes firstEntryLength to 5 when the first
     * round ends, and every check of "< 4" or "<= 4" on it then fails. That freezes firstEntry and
     * its prompt during confirmation.
     */
    int firstEntryLength = 0, confirmEntryLength = 0;
    private TextView forgotPinText;
    ConnectionDetector connectionChecker;
    boolean isOnline;
    int screenHeight, screenWidth;
    TextView messageText;
    /**
     * Only picks the "reset" instead of the "set" wording in updatePinDisplay; the forgot-PIN
     * dialog sets it and a successful save clears it.
     */
    private boolean isResetting = false;
    /**
     * Holds the mobile number field, which updatePinDisplay shows only while isFirstTime is still
     * true.
     */
    private RelativeLayout mobileNumberLayout;
    private EditText mobileNumberInput;

    /**
     * Builds a new banner AdView on every call and places it in the banner frame, after giving the
     * banner space a height of 5 dp through AppUtils.dpToPx. Any exception is swallowed, so a
     * failed ad never stops the PIN screen from working.
     */
    private void loadBannerAd() {
        try {
            RelativeLayout bannerSpace = (RelativeLayout) findViewById(R.id.bannerspace);
            ViewGroup.LayoutParams params = bannerSpace.getLayoutParams();
            params.height = AppUtils.dpToPx(5, Set_PasswordAct.this);
            AdView adView = new AdView(Set_PasswordAct.this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getResources().getString(R.string.Banner_Ad_id));
            FrameLayout adContainer = (FrameLayout) findViewById(R.id.banner);
            // Both onCreate and onResume call this method, so clearing the frame first keeps a
            // single AdView in it rather than one per call.
            adContainer.removeAllViews();
            adContainer.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } catch (Exception ignored) {
        }
    }

    /**
     * Removes the last digit from whichever round is active and clears the indicator at that
     * position. The length bounds keep the two blocks apart: during confirmation firstEntryLength
     * is 5, so only the second block acts, and in unlock mode confirmEntryLength stays 0. For
     * example, firstEntry "123" with length 3 clears the third indicator, drops the length to 2
     * and rebuilds "12". At length 0 nothing happens.
     */
    public void backspace() {
        if (firstEntryLength > 0 && firstEntryLength <= 4) {
            char[] duplicate;
            duplicate = firstEntry.toCharArray();
            firstEntry = "";
            switch (firstEntryLength) {
                case 1:
                    firstCheck.setBackgroundResource(android.R.color.transparent);
                    break;
                case 2:
                    secondCheck.setBackgroundResource(android.R.color.transparent);
                    break;
                case 3:
                    thirdCheck.setBackgroundResource(android.R.color.transparent);
                    break;
                case 4:
                    fourthCheck.setBackgroundResource(android.R.color.transparent);
                    break;
            }
            firstEntryLength--;
            // Copies every character except the last back into the emptied string;
            // duplicate.length equals the old counter, so exactly one digit is dropped.
            for (int i = 0; i < duplicate.length - 1; i++) {
                firstEntry = firstEntry + duplicate[i];
            }
        }

        // Same removal for the confirmation round; it can run only after the first round has been
        // accepted, because confirmEntryLength grows only while isFirstEntry is false.
        if (confirmEntryLength > 0 && confirmEntryLength <= 4) {
            char[] duplicate;
            duplicate = confirmEntry.toCharArray();
            confirmEntry = "";
            switch (confirmEntryLength) {
                case 1:
                    firstCheck.setBackgroundResource(android.R.color.transparent);
                    break;
                case 2:
                    secondCheck.setBackgroundResource(android.R.color.transparent);
                    break;
                case 3:
                    thirdCheck.setBackgroundResource(android.R.color.transparent);
                    break;
                case 4:
                    fourthCheck.setBackgroundResource(android.R.color.transparent);
                    break;
            }
            confirmEntryLength--;
            for (int i = 0; i < duplicate.length - 1; i++) {
                confirmEntry = confirmEntry + duplicate[i];
            }

        }
    }

    /**
     * Handles the OK press. With set_pass_first true, the first call with four digits starts the
     * confirmation round and a later call compares the two rounds. With it false, four digits are
     * compared with the stored PIN. Fewer than four digits only shows a toast and changes nothing.
     */
    public void submitPin() {
        if (preferences.getBoolean("set_pass_first", true)) {

            // Confirmation round: saves the PIN only when four digits have been typed and they
            // equal the first round.
            if (!isFirstEntry) {
                if (confirmEntryLength == 4) {
                    // Both strings hold only the digits 0 to 9, so matches() here acts as a
                    // whole-string equality test.
                    if (firstEntry.matches(confirmEntry)) {
                        Toast.makeText(getApplicationContext(), "Password is saved", Toast.LENGTH_LONG).show();
                        firstEntryLength = confirmEntryLength = 0;
                        // After a save, the next start of this screen is in unlock mode only when
                        // enable_password is true, which is also its default when missing.
                        if (preferences.getBoolean("enable_password", true)) {
                            preferencesEditor.putBoolean("set_pass_first", false);
                        } else {
                            preferencesEditor.putBoolean("set_pass_first", true);
                        }

                        // On the very first save, the mobile number is stored; the forgot-PIN
                        // dialog later compares against it.
                        if (preferences.getBoolean("isFirstTime", true)) {
                            preferencesEditor.putString("mobile_number", mobileNumberInput.getText().toString().trim());
                            preferencesEditor.putBoolean("isFirstTime", false);
                            preferencesEditor.commit();
                        }
                        isResetting = false;
                        preferencesEditor.putString("set_password", firstEntry);
                        // This commit also writes the set_password and set_pass_first values put
                        // above. The notefi value of 5 makes updatePinDisplay cancel notifications
                        // and write the setting and to_access keys.
                        preferencesEditor.putInt("notefi", 5).commit();
                        startActivity(new Intent(Set_PasswordAct.this, MainActivity.class));
                        Set_PasswordAct.this.finish();

                    } else {
                        // On a mismatch only the confirmation is cleared; firstEntry and its
                        // length of 5 stay, so the user retypes just the second round.
                        firstCheck.setBackgroundResource(android.R.color.transparent);
                        secondCheck.setBackgroundResource(android.R.color.transparent);
                        thirdCheck.setBackgroundResource(android.R.color.transparent);
                        fourthCheck.setBackgroundResource(android.R.color.transparent);
                        Toast.makeText(getApplicationContext(), "Conformation password is incorrect", Toast.LENGTH_LONG).show();
                        confirmEntryLength = 0;
                        confirmEntry = "";
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Please enter 4 numbers", Toast.LENGTH_SHORT).show();
                }
            }

            // The confirmation round always ends here, so the first-round logic below never runs
            // once isFirstEntry is false.
            if (!isFirstEntry)
                return;

            // First round complete: input switches to confirmEntry, and the length goes to 5 so
            // that digits and backspace can no longer change firstEntry.
            if (firstEntryLength == 4) {
                isFirstEntry = false;
                firstEntryLength++;
                // An empty stored PIN means first setup or a reset after the forgot-PIN dialog; a
                // non-empty one means the stored PIN is being changed.
                if (preferences.getString("set_password", "").matches("")) {
                    if (preferences.getBoolean("isFirstTime", true) &
                            mobileNumberInput.getText().toString().trim().length() == 0) {
                        mobileNumberInput.setError("Mobile Number is required!");
                        // Undoes the round switch so the state matches the moment before OK was
                        // pressed. The user can fill in the number and press OK again, and the
                        // four stars stay because this returns before the indicators are cleared.
                        isFirstEntry = true;
                        firstEntryLength = 4;
                        return;
                    }
                    messageText.setText("Please re-enter your password");
                    mobileNumberLayout.setVisibility(View.INVISIBLE);
                    forgotPinText.setText("");
                } else {
                    messageText.setText("Please re-enter your new password");
                }
            } else {
                Toast.makeText(getApplicationContext(), "Please enter 4 numbers", Toast.LENGTH_SHORT).show();
                return;
            }

        } else {

            // Unlock mode: every digit goes to firstEntry and isFirstEntry is never made false
            // here.
            if (!isFirstEntry)
                return;

            if (firstEntryLength == 4) {
                // Compares the typed digits with the stored PIN; both are digit-only strings, so
                // this is a whole-string equality test.
                if (preferences.getString("set_password", "").matches(firstEntry)) {
                    startActivity(new Intent(Set_PasswordAct.this, MainActivity.class));
                    Set_PasswordAct.this.finish();
                    return;
                } else {
                    // A wrong PIN vibrates for 50 ms and empties the entry; execution then falls
                    // through to clear all four indicators.
                    messageText.setText("Wrong password..! Try again");
                    Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    v.vibrate(50);
                    firstEntryLength = 0;
                    firstEntry = "";
                }
            } else {
                Toast.makeText(getApplicationContext(), "Please enter 4 numbers", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Reached after the first round switches to confirmation, so that round starts with blank
        // indicators, and after a wrong unlock attempt.
        firstCheck.setBackgroundResource(android.R.color.transparent);
        secondCheck.setBackgroundResource(android.R.color.transparent);
        thirdCheck.setBackgroundResource(android.R.color.transparent);
        fourthCheck.setBackgroundResource(android.R.color.transparent);
    }

    // Updates the prompt text and marks the indicator for the digit just entered
    public void updatePinDisplay() {
        // Reads the flags fresh on each call, so a reset committed by the forgot-PIN dialog takes
        // effect at once. It stars only the indicator whose position equals the current length,
        // and relies on being called after every single digit. For example, typing the third digit
        // sets the length to 3 and stars only thirdCheck.
        boolean setPassFirst = preferences.getBoolean("set_pass_first", true);
        String savedPassword = preferences.getString("set_password", "");

        // The "<= 4" test fails during confirmation, when firstEntryLength is 5, so the re-entry
        // prompt set by submitPin is not overwritten.
        if (savedPassword.matches("") && firstEntryLength <= 4) {
            if (isResetting) {
                messageText.setText("Please reset your password");
            } else {
                messageText.setText("Please set your password");
            }
            forgotPinText.setText("");

            if (preferences.getBoolean("isFirstTime", true)) {
                mobileNumberLayout.setVisibility(View.VISIBLE);
            }
        }

        // With a stored PIN and to_access equal to 2, the prompt asks for a new PIN; the leading
        // line breaks only push the text down.
        if (!savedPassword.matches("") && firstEntryLength <= 4) {
            int toAccess = preferences.getInt("to_access", 0);
            if (toAccess == 2)
                messageText.setText("\n\n\nEnter your new password");
        }

        // notefi is not reset here, so once submitPin has stored 5, every call cancels all of this
        // app's notifications and writes setting and to_access as 1 again.
        if (preferences.getInt("notefi", 0) == 5) {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            mNotificationManager.cancelAll();
            preferencesEditor.putInt("setting", 1);
            preferencesEditor.putInt("to_access", 1);
            preferencesEditor.commit();
        }

        // In setup mode the indicator follows whichever round is active; in unlock mode only
        // firstEntryLength is used.
        if (setPassFirst) {
            if (isFirstEntry) {
                switch (firstEntryLength) {
                    case 1:
                        firstCheck.setBackgroundResource(R.drawable.ic_star_white_24dp);
                        break;
                    case 2:
                        secondCheck.setBackgroundResource(R.drawable.ic_star_white_24dp);
                        break;
                    case 3:
                        thirdCheck.setBackgroundResource(R.drawable.ic_star_white_24dp);
                        break;
                    case 4:
                        fourthCheck.setBackgroundResource(R.drawable.ic_star_white_24dp);
                        break;
                }
            } else {
                switch (confirmEntryLength) {
                    case 1:
                        firstCheck.setBackgroundResource(R.drawable.ic_star_white_24dp);
                        break;
                    case 2:
                        secondCheck.setBackgroundResource(R.drawable.ic_star_white_24dp);
                        break;
                    case 3:
                        thirdCheck.setBackgroundResource(R.drawable.ic_star_white_24dp);
                        break;
                    case 4:
                        fourthCheck.setBackgroundResource(R.drawable.ic_star_white_24dp);
                        break;
                }
            }
        } else {
            switch (firstEntryLength) {
                case 1:
                    firstCheck.setBackgroundResource(R.drawable.ic_star_white_24dp);
                    break;
                case 2:
                    secondCheck.setBackgroundResource(R.drawable.ic_star_white_24dp);
                    break;
                case 3:
                    thirdCheck.setBackgroundResource(R.drawable.ic_star_white_24dp);
                    break;
                case 4:
                    fourthCheck.setBackgroundResource(R.drawable.ic_star_white_24dp);
                    break;
            }
        }
    }

    /**
     * super is not called, so the back key never closes this screen; it only rewrites
     * set_pass_first. The enable_password checks come last and one of them always applies, so they
     * alone decide the stored value: true when the key is false or missing, false when it is true.
     */
    @Override
    public void onBackPressed() {
        if (preferences.getString("set_password", "").matches(""))
            preferencesEditor.putBoolean("set_pass_first", true);
        if (!preferences.getString("set_password", "").matches(""))
            preferencesEditor.putBoolean("set_pass_first", false);
        if (preferences.getBoolean("enable_password", false))
            preferencesEditor.putBoolean("set_pass_first", false);
        if (!preferences.getBoolean("enable_password", false))
            preferencesEditor.putBoolean("set_pass_first", true);
        preferencesEditor.commit();
    }

    /**
     * Finds the views, sizes them from the screen width, and only then loads preferences and calls
     * updatePinDisplay, which needs both.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_newtype);

        //#########Resources loading####################

        connectionChecker = new ConnectionDetector(getApplicationContext());
        // Connectivity is checked once here and only decides whether the banner loads at the end
        // of onCreate.
        isOnline = connectionChecker.isConnectingToInternet();
        isFirstEntry = true;
        digit0Button = (Button) findViewById(R.id.button0);
        digit1Button = (Button) findViewById(R.id.button1);
        digit2Button = (Button) findViewById(R.id.button2);
        digit3Button = (Button) findViewById(R.id.button3);
        digit4Button = (Button) findViewById(R.id.button4);
        digit5Button = (Button) findViewById(R.id.button5);
        digit6Button = (Button) findViewById(R.id.button6);
        digit7Button = (Button) findViewById(R.id.button7);
        digit8Button = (Button) findViewById(R.id.button8);
        digit9Button = (Button) findViewById(R.id.button9);
        backSpaceButton = (Button) findViewById(R.id.back_space);
        okButton = (Button) findViewById(R.id.clear);
        forgotPinText = (TextView) findViewById(R.id.forgot_pin_text);
        firstCheck = (Button) findViewById(R.id.first_check);
        secondCheck = (Button) findViewById(R.id.second_check);
        thirdCheck = (Button) findViewById(R.id.third_check);
        fourthCheck = (Button) findViewById(R.id.fourth_check);
        messageText = (TextView) findViewById(R.id.textView1);
        mobileNumberLayout = (RelativeLayout) findViewById(R.id.mobile_number_layout);
        mobileNumberInput = (EditText) findViewById(R.id.edit_mobile_number);

        //#########view size setup#################

        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The keypad sizes are fractions of the screen width. On a 1080 px wide screen, indicators
        // get 1080/17 = 63 px, digits 1080/7 = 154 px, backspace 150 by 220 px and OK 135 by 216
        // px. Integer division drops the remainders.
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // Each block changes the view's existing params object in place rather than setting a new
        // one.
        ViewGroup.LayoutParams parameterFirstCheck = firstCheck.getLayoutParams();
        parameterFirstCheck.height = (screenWidth / 17);
        parameterFirstCheck.width = (screenWidth / 17);

        ViewGroup.LayoutParams parameterSecondCheck = secondCheck.getLayoutParams();
        parameterSecondCheck.width = (screenWidth / 17);
        parameterSecondCheck.height = (screenWidth / 17);

        ViewGroup.LayoutParams parameterThirdCheck = thirdCheck.getLayoutParams();
        parameterThirdCheck.width = (screenWidth / 17);
        parameterThirdCheck.height = (screenWidth / 17);

        ViewGroup.LayoutParams parameterFourthCheck = fourthCheck.getLayoutParams();
        parameterFourthCheck.width = (screenWidth / 17);
        parameterFourthCheck.height = (screenWidth / 17);

        ViewGroup.LayoutParams parameters1 = digit1Button.getLayoutParams();
        parameters1.height = (screenWidth / 7);
        parameters1.width = (screenWidth / 7);

        ViewGroup.LayoutParams parameters2 = digit2Button.getLayoutParams();
        parameters2.height = (screenWidth / 7);
        parameters2.width = (screenWidth / 7);

        ViewGroup.LayoutParams parameters3 = digit3Button.getLayoutParams();
        parameters3.height = (screenWidth / 7);
        parameters3.width = (screenWidth / 7);

        ViewGroup.LayoutParams parameters4 = digit4Button.getLayoutParams();
        parameters4.height = (screenWidth / 7);
        parameters4.width = (screenWidth / 7);

        ViewGroup.LayoutParams parameters5 = digit5Button.getLayoutParams();
        parameters5.height = (screenWidth / 7);
        parameters5.width = (screenWidth / 7);

        ViewGroup.LayoutParams parameters6 = digit6Button.getLayoutParams();
        parameters6.height = (screenWidth / 7);
        parameters6.width = (screenWidth / 7);

        ViewGroup.LayoutParams parameters7 = digit7Button.getLayoutParams();
        parameters7.height = (screenWidth / 7);
        parameters7.width = (screenWidth / 7);

        ViewGroup.LayoutParams parameters8 = digit8Button.getLayoutParams();
        parameters8.height = (screenWidth / 7);
        parameters8.width = (screenWidth / 7);

        ViewGroup.LayoutParams parameters9 = digit9Button.getLayoutParams();
        parameters9.height = (screenWidth / 7);
        parameters9.width = (screenWidth / 7);

        ViewGroup.LayoutParams parameters0 = digit0Button.getLayoutParams();
        parameters0.height = (screenWidth / 7);
        parameters0.width = (screenWidth / 7);

        ViewGroup.LayoutParams parametersBackSpace = backSpaceButton.getLayoutParams();
        parametersBackSpace.height = (int) (screenWidth / 7.2);
        parametersBackSpace.width = (int) (screenWidth / 4.9);

        ViewGroup.LayoutParams parametersOk = okButton.getLayoutParams();
        parametersOk.height = (screenWidth / 8);
        parametersOk.width = (screenWidth / 5);

        // The store is named after the package and is private to the app; it must be set before
        // updatePinDisplay below or any listener runs.
        preferences = this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        // Both lengths are 0 here, so this call only sets the prompt and the number field's
        // visibility.
        updatePinDisplay();

        //########Forgot Text Click######
        forgotPinText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a dialog that cannot be dismissed by tapping outside it, so only Cancel
                // or Done close it. Done checks the typed number against the mobile number saved
                // at the first PIN save.
                LayoutInflater inflater = Set_PasswordAct.this.getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.layout_custom_dialog, null);
                final EditText editTextMobile = (EditText) dialogView.findViewById(R.id.et_username);

                android.support.v7.app.AlertDialog.Builder alertDialogBuilder =
                        new android.support.v7.app.AlertDialog.Builder(
                                Set_PasswordAct.this, R.style.MyDialog);

                alertDialogBuilder.setTitle("Please Verify Your Mobile" +
                        " Number To Reset your password");
                alertDialogBuilder.setView(dialogView);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                alertDialogBuilder.setPositiveButton("Done", new DialogInterface.OnClickListener() {

                    public void onClick(final DialogInterface dialog, int id) {
                        String mobileNumber = editTextMobile.getText().toString().trim();
                        if (mobileNumber.length() == 0) {
                            // The button closes the dialog, so the message is a toast, not a field error
                            Toast.makeText(getApplicationContext(), "Please Enter Mobile Number", Toast.LENGTH_SHORT).show();
                        } else if (preferences.getString("mobile_number", "").equals(mobileNumber)) {
                            // Emptying set_password and setting set_pass_first to true put the
                            // screen in setup mode. Both rounds and the indicators are then
                            // cleared locally, and updatePinDisplay shows the reset prompt.
                            preferencesEditor.putString("set_password", "");
                            preferencesEditor.putBoolean("set_pass_first", true);
                            preferencesEditor.commit();
                            dialog.dismiss();
                            firstCheck.setBackgroundResource(android.R.color.transparent);
                            secondCheck.setBackgroundResource(android.R.color.transparent);
                            thirdCheck.setBackgroundResource(android.R.color.transparent);
                            fourthCheck.setBackgroundResource(android.R.color.transparent);
                            firstEntry = "";
                            confirmEntry = "";
                            firstEntryLength = confirmEntryLength = 0;
                            isResetting = true;
                            updatePinDisplay();
                        } else {
                            // A number that does not match leaves the stored PIN untouched.
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.wrong_mobile_number), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });

        //##########back space click############
        backSpaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Delegates to backspace, which works out the active round from the two lengths.
                backspace();
            }
        });

        //########OK click############
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // All validation and the switch between rounds happen in submitPin.
                submitPin();
            }
        });

        //##########digit 0 click####################
        digit0Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Each digit button appends its digit to the active round, at most four times. The
                // two conditions exclude each other through isFirstEntry, so one press adds at
                // most one digit. The nine other digit listeners repeat this with their own digit.
                if (firstEntryLength < 4 && isFirstEntry) {
                    firstEntryLength++;
                    firstEntry = firstEntry + "0";
                    updatePinDisplay();
                }
                if (confirmEntryLength < 4 && !isFirstEntry) {
                    confirmEntryLength++;
                    confirmEntry = confirmEntry + "0";
                    updatePinDisplay();
                }
            }
        });

        //###########digit 1 click###############
        digit1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (firstEntryLength < 4 && isFirstEntry) {
                    firstEntryLength++;
                    firstEntry = firstEntry + "1";
                    updatePinDisplay();
                }
                if (confirmEntryLength < 4 && !isFirstEntry) {
                    confirmEntryLength++;
                    confirmEntry = confirmEntry + "1";
                    updatePinDisplay();
                }
            }
        });

        //##########digit 2 click#################
        digit2Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (firstEntryLength < 4 && isFirstEntry) {
                    firstEntryLength++;
                    firstEntry = firstEntry + "2";
                    updatePinDisplay();
                }
                if (confirmEntryLength < 4 && !isFirstEntry) {
                    confirmEntryLength++;
                    confirmEntry = confirmEntry + "2";
                    updatePinDisplay();
                }
            }
        });

        //#########digit 3 click##################
        digit3Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (firstEntryLength < 4 && isFirstEntry) {
                    firstEntryLength++;
                    firstEntry = firstEntry + "3";
                    updatePinDisplay();
                }
                if (confirmEntryLength < 4 && !isFirstEntry) {
                    confirmEntryLength++;
                    confirmEntry = confirmEntry + "3";
                    updatePinDisplay();
                }
            }
        });

        //#########digit 4 click##################

        digit4Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (firstEntryLength < 4 && isFirstEntry) {
                    firstEntryLength++;
                    firstEntry = firstEntry + "4";
                    updatePinDisplay();
                }
                if (confirmEntryLength < 4 && !isFirstEntry) {
                    confirmEntryLength++;
                    confirmEntry = confirmEntry + "4";
                    updatePinDisplay();
                }
            }
        });

        //########digit 5 click################

        digit5Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (firstEntryLength < 4 && isFirstEntry) {
                    firstEntryLength++;
                    firstEntry = firstEntry + "5";
                    updatePinDisplay();
                }
                if (confirmEntryLength < 4 && !isFirstEntry) {
                    confirmEntryLength++;
                    confirmEntry = confirmEntry + "5";
                    updatePinDisplay();
                }
            }
        });

        //#########digit 6 click#################

        digit6Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (firstEntryLength < 4 && isFirstEntry) {
                    firstEntryLength++;
                    firstEntry = firstEntry + "6";
                    updatePinDisplay();
                }
                if (confirmEntryLength < 4 && !isFirstEntry) {
                    confirmEntryLength++;
                    confirmEntry = confirmEntry + "6";
                    updatePinDisplay();
                }
            }
        });

        //###########digit 7 click###################

        digit7Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (firstEntryLength < 4 && isFirstEntry) {
                    firstEntryLength++;
                    firstEntry = firstEntry + "7";
                    updatePinDisplay();
                }
                if (confirmEntryLength < 4 && !isFirstEntry) {
                    confirmEntryLength++;
                    confirmEntry = confirmEntry + "7";
                    updatePinDisplay();
                }
            }
        });

        //############digit 8 click#################

        digit8Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (firstEntryLength < 4 && isFirstEntry) {
                    firstEntryLength++;
                    firstEntry = firstEntry + "8";
                    updatePinDisplay();
                }
                if (confirmEntryLength < 4 && !isFirstEntry) {
                    confirmEntryLength++;
                    confirmEntry = confirmEntry + "8";
                    updatePinDisplay();
                }
            }
        });

        //############digit 9 click###################

        digit9Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (firstEntryLength < 4 && isFirstEntry) {
                    firstEntryLength++;
                    firstEntry = firstEntry + "9";
                    updatePinDisplay();
                }
                if (confirmEntryLength < 4 && !isFirstEntry) {
                    confirmEntryLength++;
                    confirmEntry = confirmEntry + "9";
                    updatePinDisplay();
                }
            }
        });

        //###########AD Mob display##################

        if (isOnline) {
            // onResume runs right after onCreate and also loads a banner, so on first start two
            // requests are made and removeAllViews in loadBannerAd leaves one view.
            loadBannerAd();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checks connectivity again on every resume; when offline the banner frame is hidden
        // instead of loaded.
        ConnectionDetector connectionChecker = new ConnectionDetector(this);
        if (connectionChecker.isConnectingToInternet()) {
            loadBannerAd();
        } else {
            FrameLayout adContainer = (FrameLayout) findViewById(R.id.banner);
            adContainer.setVisibility(View.GONE);
        }
    }
}

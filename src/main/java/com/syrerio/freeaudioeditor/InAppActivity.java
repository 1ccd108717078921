/*
 * Runs the upgrade purchase for one in-app product. onCreate starts the billing helper, and only a
 * successful setup starts the inventory query. If the product is already owned, the query result
 * hides MainActivity's ad container and saves the purchase flag; otherwise it shows a dialog
 * offering the upgrade. Buying launches the purchase flow, whose result goes through
 * onActivityResult to the helper and then to mPurchaseFinishedListener. Every message dialog and
 * the cancel button finish the activity. onDestroy disposes the helper and nulls it, and every
 * callback checks for that before acting.
 */
package com.syrerio.freeaudioeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.dorsalia.showad.AdFlags;
import com.dorsalia.showad.AdSettings_local;
import com.syrerio.freeaudioeditor.util.IabHelper;
import com.syrerio.freeaudioeditor.util.IabResult;
import com.syrerio.freeaudioeditor.util.Inventory;
import com.syrerio.freeaudioeditor.util.Purchase;

public class InAppActivity extends Activity {

    // The helper object
    @Nullable
    IabHelper mHelper;
    static final String TAG = "imagetext";
    /**
     * Set only from the inventory query. The purchase callback never updates it.
     */
    boolean mIsAlreadyPurchased = false;


    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 11011;

    // SKUs for our products:
    static final String SKU_UPGRADE = "audioeditor0001";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app);
        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

        mHelper = new IabHelper(this, base64EncodedPublicKey);
        // Setup finishes asynchronously, so the inventory query can only be started from this
        // callback, after setup has succeeded.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(@NonNull IabResult result) {

                if (!result.isSuccess()) {
                    // complain shows a dialog whose OK button finishes the activity, so a failed
                    // setup closes the screen.
                    complain(getString(R.string.problem_inapp_billing_text) + result);
                } else {
                    // The activity may have been destroyed while setup ran, in which case
                    // onDestroy has already nulled the helper.
                    if (mHelper == null) return;

                    mHelper.queryInventoryAsync(mGotInventoryListener);
                }
            }
        });

    }

    @NonNull
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(@NonNull IabResult result,
                                             @NonNull Inventory inventory) {
            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            } else {
                // does the user have the premium upgrade?
                mIsAlreadyPurchased = inventory.hasPurchase(SKU_UPGRADE);
                if (mIsAlreadyPurchased) {
                    // The purchase flag in the "InApp" preferences is read before it is
                    // overwritten below. If it already says true, the already-purchased message is
                    // shown; otherwise the restored-purchase message is shown.
                    if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(InAppActivity.this, AdFlags.purchaseFlag, "InApp"))) {
                        complain(getString(R.string.item_already_purchage_text));
                    } else {
                        complain(getString(R.string.successfully_restored_purchage_text));
                    }
                    if (MainActivity.nativeAdContainer != null) {
                        MainActivity.nativeAdContainer.setVisibility(View.GONE);
                    }
                    // The flag is saved after the message is chosen. The restored message
                    // therefore appears only while the flag is not yet true, and later queries
                    // show the already-purchased text.
                    AdSettings_local.setPreferencesCustom(InAppActivity.this, AdFlags.purchaseFlag, "true", "InApp");
                }
                else {
                    // Nothing owned yet, so the upgrade is offered instead of closing the screen.
                    upgradeAlert();
                }
            }
        }
    };

    // Callback for when a purchase is finished
    @Nullable
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(@NonNull IabResult result, @NonNull Purchase purchase) {

            if (mHelper == null) return;

            if (result.isFailure()) {
                // A failure with response 7 shows the already-purchased message and hides the ads
                // only when the stored flag is already true; otherwise no message appears. Any
                // other failure shows the error alert, which closes the activity.
                if (result.getResponse() == 7) {
                    if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(InAppActivity.this, AdFlags.purchaseFlag, "InApp"))) {
                        complain(getString(R.string.item_already_purchage_text));
                        if (MainActivity.nativeAdContainer != null) {
                            MainActivity.nativeAdContainer.setVisibility(View.GONE);
                        }
                    }
                } else {
                    complain(getString(R.string.error_purchage_text));
                }
                return;
            } else if (purchase.getSku().equals(SKU_UPGRADE)) {
                AdSettings_local.setPreferencesCustom(InAppActivity.this, AdFlags.purchaseFlag, "true", "InApp");
                purchaseAlert();
            }
        }
    };

    // We're being destroyed. It's important to dispose of the helper here!
    @Override
    public void onDestroy() {
        super.onDestroy();

        // very important:
        if (mHelper != null) {
            mHelper.dispose();
            // Nulling the field after dispose is what makes the callbacks' null checks return
            // early.
            mHelper = null;
        }
    }

    /**
     * Every message goes through alert, so dismissing any of them ends the activity.
     */
    void complain(String message) {

        alert(message);
    }

    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        // Not cancelable, so Back does nothing and only OK, which finishes the activity, closes
        // it.
        bld.setCancelable(false);
        bld.setNeutralButton(getString(R.string.ok_button_text), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        bld.create().show();
    }

    public void upgradeAlert() {

        // A custom dialog with no title, offering buy and cancel buttons. It is not cancelable, so
        // the user has to pick one.
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.purchage_dialog);
        Button purchageBtn = (Button) dialog.findViewById(R.id.purchage);
        Button CanceBtn = (Button) dialog.findViewById(R.id.purchage_cancel);

        purchageBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts the purchase UI. Its result comes back through onActivityResult with
                // RC_REQUEST and is passed on to mPurchaseFinishedListener. This dialog is not
                // dismissed here and stays open behind it.
                mHelper.launchPurchaseFlow(InAppActivity.this, SKU_UPGRADE, RC_REQUEST,
                        mPurchaseFinishedListener, null);
            }
        });

        CanceBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();

    }

    /**
     * Shown after a successful purchase. OK hides MainActivity's ad container, if one exists, and
     * closes the activity.
     */
    public void purchaseAlert() {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setIcon(R.drawable.ic_launcher);
        bld.setMessage(getString(R.string.successfully_purchage_text));
        bld.setCancelable(false);
        bld.setNeutralButton(getString(R.string.ok_button_text), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (MainActivity.nativeAdContainer != null) {
                    MainActivity.nativeAdContainer.setVisibility(View.GONE);
                }
                finish();
            }
        });
        bld.create().show();
    }


    boolean verifyDeveloperPayload(Purchase p) {
        return true;
    }

    /**
     * Every result goes to the helper first. The superclass handles only results the helper
     * reports as not its own.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (mHelper != null && !mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}

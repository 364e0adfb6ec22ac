/*
 * Tests the barcode tab of SmartMain: a tap on its button first asks for the camera permission,
 * and only once that is granted does it start the scanner. A scan result is then loaded as a page
 * in the main web view, or shown as an invalid request. The tests share the `scan` helper, which
 * grants the permission before tapping, so the next activity started for a result is the scanner
 * intent. A test feeds its result back through `receiveResult`.
 */
package ae.gov.fenlevex.smartprosecution;

import static ae.gov.fenlevex.smartprosecution.AppTestSupport.showTab;
import static ae.gov.fenlevex.smartprosecution.AppTestSupport.startMain;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import ae.gov.fenlevex.smartprosecution.utils.Constants;
import ae.gov.fenlevex.smartprosecution.web.CustomWebView;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BarcodeTest implements Constants {

    /**
     * Grants the camera permission, then taps the barcode button and returns the next activity
     * started for a result. Callers pass the returned intent to `receiveResult` to deliver a scan
     * outcome to the activity.
     */
    private static ShadowActivity.IntentForResult scan(SmartMain main) {
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.barcodeButton).performClick();
        return shadowOf(main).getNextStartedActivityForResult();
    }

    @Test
    public void withoutTheCameraPermissionATapOnlyAsksForIt() {
        SmartMain main = showTab(startMain("en"), BARCODE_TAB);
        main.findViewById(R.id.barcodeButton).performClick();

        // With no permission granted, the tap only records a request for the camera permission,
        // made with request code 1003.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(1003, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        // The permission dialog is the only thing started.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        // Once the permission dialog's entry has been taken from the queue, nothing else is left,
        // so no scanner was started.
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        // Tapping again after the grant launches the scanner with the `BARCODE_INTENT` request
        // code.
        ShadowActivity.IntentForResult started = scan(main);
        assertEquals("com.google.zxing.client.android.SCAN", started.intent.getAction());
        assertEquals(BARCODE_INTENT, started.requestCode);
    }

    @Test
    public void aScannedCodeOpensTheRequestsPage() {
        SmartMain main = showTab(startMain("en"), BARCODE_TAB);
        ShadowActivity.IntentForResult started = scan(main);

        // The `SCAN_RESULT` extra is appended to `REQUEST_URL` unchanged, so
        // "RequestNo=123&Year=2024" ends up at the end of the loaded URL.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "RequestNo=123&Year=2024"));

        CustomWebView web = main.findViewById(R.id.main_webview);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(REQUEST_URL + "RequestNo=123&Year=2024", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aCancelledScanOrAnEmptyCodeShowsInvalidRequest() {
        SmartMain main = showTab(startMain("en"), BARCODE_TAB);
        ShadowActivity.IntentForResult started = scan(main);
        // A cancelled scan comes back with null data, and the activity must still show the
        // invalid-request toast.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(INVALID_REQUEST_EN, ShadowToast.getTextOfLatestToast());

        // Clears the toast left by the cancelled scan, so the next assertion only passes if the
        // empty result raises its own toast.
        ShadowToast.reset();
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", ""));
        assertEquals(INVALID_REQUEST_EN, ShadowToast.getTextOfLatestToast());
        // Neither the cancelled scan nor the empty code loaded any page.
        assertNull(shadowOf((CustomWebView) main.findViewById(R.id.main_webview)).getLastLoadedUrl());
    }
}

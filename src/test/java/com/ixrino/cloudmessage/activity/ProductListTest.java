/*
 * Robolectric tests for product attachments, product detail and purchasing, run against
 * StandInServer. One test rewrites the server seed through the standin.seed system property, and
 * @After removes that property and resets again so later tests see the default seed. The purchase
 * helper fills the quantity dialog. The tests then check the resulting toasts and the "purchases"
 * records the server keeps, in call order.
 */
package com.ixrino.cloudmessage.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixrino.cloudmessage.AppHost;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.base.AppPreference;
import com.renleTro.fileExplorer.models.NewAttachment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.backend.StandInServer;

import static com.ixrino.cloudmessage.activity.ManageCustomGroupsTest.login;
import static com.ixrino.cloudmessage.activity.ManageCustomGroupsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProductListTest {

    @Before
    public void backend() {
        StandInServer.start();
        StandInServer.reset();
    }

    /**
     * Undoes the custom seed that productAndMediaLinkAttachWhenTheFlagsAreOn installs; the reset
     * is needed because the server would otherwise keep serving the modified seed.
     */
    @After
    public void seed() {
        System.clearProperty("standin.seed");
        StandInServer.reset();
    }

    /**
     * Depth-first search of a view tree for the first EditText, checking children in index order;
     * returns null when the tree holds none.
     */
    private static EditText field(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = field(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    /**
     * Opens the purchase dialog from the options menu and writes the quantity into the first text
     * field of the most recent dialog. The text is set directly on the view instead of typed, so
     * invalid strings such as "2a" reach the app unchanged.
     */
    private static void purchase(AppHost host, String quantity) throws Exception {
        host.step("menu purchase_product");
        Dialog d = ShadowDialog.getLatestDialog();
        field(d.getWindow().getDecorView()).setText(quantity);
        host.step("click \"Proceed\"");
        host.settle(500);
    }

    @Test
    public void productAndMediaLinkAttachWhenTheFlagsAreOn() throws Exception {
        // Loads the default seed, switches ENABLE_MEDIA_LINKS on inside its featureSetV2.json
        // entry, and writes the result to a temp file; setting standin.seed and resetting makes
        // the server serve that file.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/standin/backend/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        seed.getAsJsonObject("files").getAsJsonObject("featureSetV2.json").addProperty("ENABLE_MEDIA_LINKS", true);
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("standin.seed", file.getPath());
        StandInServer.reset();

        AppHost host = login("1001", "alice123");
        host.step("click fab");
        // With only the media-link flag on, the product (SKU) button stays hidden until
        // PRODUCTS_AVAILABLE is set in preferences below.
        assertFalse(host.find("att_sku").isShown());
        assertTrue(host.find("att_media_links").isShown());
        host.step("back");
        // The compose draft is discarded so the next fab click opens a fresh compose that reads
        // the new preference.
        host.step("click \"Discard\"");
        AppPreference.getInstance().putBoolean(host.app, "PRODUCTS_AVAILABLE", true);
        host.step("click fab");
        host.step("click att_sku");
        host.settle(500);
        assertTrue(host.current() instanceof ProductList);
        host.step("click \"Growth Handbook\"");
        host.step("click att_media_links");
        host.settle(500);
        assertTrue(host.current() instanceof MediaLinksActivity);
        host.step("click \"Kick-off Talk\"");
        List<String> attached = new ArrayList<>();
        // Each attachment is reduced to "type name". The list is sorted so the assertion does not
        // depend on the order in which the two pickers added them.
        for (NewAttachment a : ((ComposeMessage) host.current()).getAttachments()) attached.add(a.getFileType() + " " + a.getFileName());
        Collections.sort(attached);
        assertEquals(Arrays.asList("MEDIA_LINK ML-1", "SKU BK-200"), attached);
    }

    @Test
    public void productDetailShowsCreditsAndPurchaseStaysUnpaid() throws Exception {
        AppHost host = login("1001", "alice123");
        // Opens ProductDetail directly with SKU AUD-100 rather than navigating to it; the
        // logged-in host supplies the session.
        host.start(new Intent().setClassName(host.app, ProductDetail.class.getName()).putExtra("SKU", "AUD-100"));
        host.settle(1000);
        String screen = host.screen();
        // Beyond title, price and duration, the credit label must read 0 and no product image
        // button may appear for this SKU.
        assertTrue(screen, screen.contains("\"Leadership Basics (audio)\"") && screen.contains("\"$9.95\"") && screen.contains("\"60 min\"")
                && screen.contains("#credit_text \"Credits\"") && screen.contains("#label_credit_available \"0\"") && !screen.contains("product_image_btn"));

        // "2a" is not a number and gets error_product_quantity; "26" parses but gets
        // error_product_quantity_na. Neither may reach the server, which the empty purchases list
        // checks.
        purchase(host, "2a");
        assertEquals(host.app.getString(R.string.error_product_quantity), toast());
        purchase(host, "26");
        assertEquals(host.app.getString(R.string.error_product_quantity_na), toast());
        assertTrue(StandInServer.records("purchases").isEmpty());
        // A valid quantity of 2 reaches the server, which records the request as unpaid and the
        // app reports it.
        purchase(host, "2");
        assertEquals("The order is unpaid: payment is not available.", toast());

        host.step("menu purchase_product_via_credits");
        host.step("click \"Yes\"");
        host.settle(500);
        // With zero credits shown above, redeeming fails with this server message.
        assertEquals("Error: No paid audio credit is available to redeem.", toast());
        List<Object> calls = StandInServer.records("purchases");
        // Only two server calls happened: the unpaid purchase for quantity 2, then the credit
        // redemption, in that order.
        assertEquals(2, calls.size());
        assertEquals("RequestProductPurchase unpaid", ((Map<?, ?>) calls.get(0)).get("call") + " " + ((Map<?, ?>) calls.get(0)).get("result"));
        assertEquals("RedeemAudioCredit", ((Map<?, ?>) calls.get(1)).get("call"));
    }
}

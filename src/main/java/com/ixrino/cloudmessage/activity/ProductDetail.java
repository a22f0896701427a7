/*
 * Shows the details of one product, identified by the "SKU" extra of the launching intent, and
 * runs the purchase and credit-redemption flows for it. On creation FetchProduct loads the product
 * JSON and setProductDetails fills the labels and builds table rows for lists and attributes. For
 * SKUs containing "AUD" or "Aud", FetchCredit then loads the credit count. The purchase menu item
 * opens a quantity dialog, and PurchaseProduct gets a cart and cost breakdown whose Buy button
 * runs ConfirmPurchase. The credit menu item runs RedeemAudioCredit after a yes/no dialog, and
 * itemId, set on menu selection, tells the shared dialog callback which of these flows to run.
 */
package com.ixrino.cloudmessage.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.base.ActionbarBaseActivity;
import com.ixrino.cloudmessage.operations.NetworkOperations;
import com.ixrino.cloudmessage.utils.DebugHelper;
import com.ixrino.cloudmessage.utils.FirebaseTracker;
import com.ixrino.cloudmessage.utils.Utility;
import com.ixrino.customasynctask.CustomAsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for both purchase dialogs and as the TextWatcher of the quantity
 * field, so one onClick handles both dialogs.
 */
public class ProductDetail extends ActionbarBaseActivity implements DialogInterface.OnClickListener, TextWatcher {

    /**
     * Key of the message array read from error responses.
     */
    public static final String MESSAGES = "messages";
    /**
     * Key of the object whose integer "value" is 0 on success.
     */
    public static final String RESPONSE_CODE = "responseCode";
    /**
     * Key of the array carrying a response's payload.
     */
    public static final String RETURN_VALUE = "returnValue";

    /**
     * Latest full text of the quantity field, overwritten on every change and reset to empty each
     * time the quantity dialog opens.
     */
    private String enteredValued = "";
    /**
     * Cart id from the last successful PurchaseProduct response; null until then, and passed as is
     * to every analytics event, redemption events included.
     */
    private String cartID;
    private String productSKU;
    /**
     * Trimmed quantity from the last purchase attempt, sent with the purchase request and logged
     * with the purchase events.
     */
    private String productQuantity;
    /**
     * Value of "imageURL", opened in WebViewActivity by the image button.
     */
    private String productImageLink;
    /**
     * Menu item last selected; the dialog callback reads it later to pick between the purchase and
     * the redeem branch.
     */
    private int itemId;
    /**
     * Parsed "availability", the upper bound for a purchase quantity; stays 0 until product
     * details load, so before that any quantity above 0 is refused.
     */
    private int productQtAvailable;
    /**
     * Set by FetchCredit and lowered by one on each successful redemption, with no refetch from
     * the server.
     */
    private int audioCreditCount;

    // UI references
    private TableLayout tblProductList;
    private TableLayout tblProductAtt;
    private TextView productName;
    private TextView productPrice;
    private TextView productAvailable;
    private TextView productDescription;
    private TextView creditHead;
    private TextView creditValue;
    private Button productImageBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base activity receives the menu resource along with the saved state.
        super.onCreate(savedInstanceState, R.menu.menu_product_detail);
        setContentView(R.layout.ui_activity_product_detail);

        productImageBtn = (Button) findViewById(R.id.product_image_btn);
        productName = (TextView) findViewById(R.id.label_product_name);
        productPrice = (TextView) findViewById(R.id.label_product_price);
        productAvailable = (TextView) findViewById(R.id.label_product_available);
        productDescription = (TextView) findViewById(R.id.label_product_description);
        creditHead = (TextView) findViewById(R.id.credit_text);
        creditValue = (TextView) findViewById(R.id.label_credit_available);

        tblProductList = (TableLayout) findViewById(R.id.tbl_product_list);
        tblProductAtt = (TableLayout) findViewById(R.id.tbl_product_att);

        // The "SKU" extra is the product key: it becomes the title, the fetch argument and the
        // test for showing credit features.
        Bundle bundle = getIntent().getExtras();
        productSKU = bundle.getString("SKU");
        setTitle(productSKU);

        // Opens the product image link in a web view; setProductDetails makes this button visible
        // when a link is present.
        productImageBtn.setOnClickListener(view -> {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", productImageLink);
            startActivity(intent);
        });

        // Without a network only a toast appears and the page stays empty; nothing retries the
        // fetch.
        if (Utility.getInstance().isNetworkAvailable(this)) {
            new FetchProduct().execute(productSKU);
        } else {
            Utility.getInstance().showToast(this, getString(R.string.error_network_unavailable));
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The credit purchase item stays visible only when the SKU contains "AUD" or "Aud".
        // FetchCredit runs for the same SKUs.
        if(!productSKU.contains("AUD") && !productSKU.contains("Aud")){
            menu.findItem(R.id.purchase_product_via_credits).setVisible(false);
        }
        return true;
    }

    @Override
    public void addBackgroundTasks() {
        // none
    }

    // Menu methods
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Stored because the dialog buttons fire later and onPositiveBtnClicked needs to know
        // which item opened them.
        itemId = item.getItemId();
        if (itemId == R.id.purchase_product) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            // A phone keypad also offers characters such as "+" and "*", so the entry is checked
            // against a digits-only pattern on Proceed.
            EditText editProductQt = new EditText(this);
            editProductQt.setInputType(InputType.TYPE_CLASS_PHONE);
            // Cleared so that a value typed in an earlier dialog is not reused when Proceed is
            // pressed without typing.
            enteredValued = "";
            editProductQt.addTextChangedListener(this);
            alert.setView(editProductQt);
            alert.setMessage(getString(R.string.label_product_purchase_dialog));
            // The dialog closes only through its buttons, not by tapping outside or pressing back.
            alert.setCancelable(false);
            alert.setPositiveButton(getString(R.string.label_dialog_proceed), this);
            alert.setNegativeButton(getString(R.string.label_dialog_cancel), this);
            AlertDialog dialog = alert.create();
            dialog.setTitle(getString(R.string.label_product_purchase_title));
            dialog.show();
            return true;
        } else if (itemId == R.id.purchase_product_via_credits) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            TextView messageView = new TextView(this);
            messageView.setText("\n" + getString(R.string.confirm_purchase_credit) + "\n");
            alert.setView(messageView);
            alert.setCancelable(true);
            alert.setPositiveButton(getString(R.string.label_dialog_yes), this);
            alert.setNegativeButton(getString(R.string.label_dialog_no), this);
            AlertDialog dialog = alert.create();
            dialog.setTitle(getString(R.string.label_product_purchase_title));
            dialog.show();
        }
        // The credit branch and any other item reach the base class handler.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both dialogs use this activity as their listener: positive acts according to itemId,
        // negative just cancels.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                onPositiveBtnClicked(dialog);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.cancel();
                break;
            default:
                break;
        }
    }

    private void onPositiveBtnClicked(DialogInterface dialogInterface) {
        if (itemId == R.id.purchase_product) {
            // Example: "  12 " trims to "12" and passes the pattern; with 10 available it is
            // refused as unavailable, while "1a" fails the pattern and shows the quantity error.
            productQuantity = enteredValued.toString().trim();
            if (productQuantity.matches("[0-9]+")) {
                if (Integer.parseInt(productQuantity) <= productQtAvailable) {
                    new PurchaseProduct().execute(productQuantity);
                } else {
                    Utility.getInstance().showToast(this, getString(R.string.error_product_quantity_na));
                }
            } else {
                Utility.getInstance().showToast(this, getString(R.string.error_product_quantity));
            }
        } else if (itemId == R.id.purchase_product_via_credits) {
            // Redemption starts with no further input and the confirmation dialog is closed at
            // once.
            new RedeemAudioCredit().execute();
            dialogInterface.cancel();
        }
    }

    // TextWatcher methods
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // none
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Keeps the whole current text rather than the changed span, so enteredValued always
        // mirrors the field.
        enteredValued = s.toString();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // none
    }

    // private methods
    private void logEventForProductPurchase(String eventName, String eventLabel) {
        // Logs the current quantity, SKU and cart id, so events before a purchase carry a null
        // cart id.
        FirebaseTracker.getInstance().logProductEventWithQuantitySkuIdAndCartId(
                "Product", eventName, eventLabel, productQuantity, productSKU, cartID);
    }

    /**
     * Uses only the first element of returnValue; a missing key throws JSONException, which is
     * logged, and views filled before that point stay as set.
     */
    private void setProductDetails(JSONArray returnValue) {
        try {
            // product details JSON
            JSONObject productDetail = returnValue.getJSONObject(0);
            JSONArray productLists = productDetail.getJSONArray("productLists");
            JSONArray productAtt = productDetail.getJSONArray("attributes");

            // product details
            int listLength = productLists.length(); // list length
            int attLength = productAtt.length(); // attributes length
            // org.json returns the text "null" for a JSON null, which is why that string is tested
            // as well as a Java null.
            productImageLink = productDetail.getString("imageURL"); // image url
            if (productImageLink != null && !"null".equals(productImageLink)) {
                productImageBtn.setVisibility(View.VISIBLE);
            }
            productName.setText(productDetail.getString("productName")); // product name
            // The price arrives as a string and is parsed before formatting, for example "4.5"
            // shown with a "$" prefix.
            double productPriceDecimal = Double.parseDouble(productDetail.getString("productPrice")); // product price
            productPrice.setText("$" + Utility.getInstance().formatDouble(productPriceDecimal));
            productAvailable.setText(productDetail.getString("availability")); // product qtAvailable
            productDescription.setText(Html.fromHtml(productDetail.getString("description")).toString()); // description
            // The same availability string is shown as text and parsed as the purchase limit.
            productQtAvailable = Integer.parseInt(productDetail.getString("availability"));

            // make product headers visible
            if (listLength > 0) {
                TextView labelProductList = (TextView) findViewById(R.id.label_product_list);
                labelProductList.setVisibility(View.VISIBLE);
            }
            if (attLength > 0) {
                TextView labelProductAtt = (TextView) findViewById(R.id.label_product_att);
                labelProductAtt.setVisibility(View.VISIBLE);
            }

            // adding dynamic table rows for product lists
            for (int i = 0; i < listLength; i++) {
                // Each list entry becomes one row holding its HTML-rendered name, truncated at the
                // end if too long.
                JSONObject productListObject = productLists.getJSONObject(i);

                // table row
                TableRow row = new TableRow(this);
                row.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

                // lists
                TextView productListName = new TextView(this);
                productListName.setText(Html.fromHtml(productListObject.getString("productListName")));
                productListName.setTextColor(Color.BLACK);
                productListName.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                productListName.setEllipsize(TextUtils.TruncateAt.END);
                row.addView(productListName);

                // adding table rows to tables
                (tblProductList).addView(row, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }

            // adding dynamic table rows for product attributes
            for (int i = 0; i < attLength; i++) {
                // attributes
                JSONObject productAttObject = productAtt.getJSONObject(i);

                // attribute name
                TableRow rowName = new TableRow(this);
                // Each attribute adds two rows to the attributes table: a bold name row followed
                // by a value row.
                rowName.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                TextView productListName = new TextView(this);
                // Joining the rendered HTML with ": " turns it into a plain String, so any markup
                // styling in the name is dropped.
                productListName.setText(Html.fromHtml(productAttObject.getString("attributeName")) + ": ");
                productListName.setTextColor(Color.BLACK);
                productListName.setTypeface(Typeface.DEFAULT_BOLD);
                productListName.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                productListName.setEllipsize(TextUtils.TruncateAt.END);
                rowName.addView(productListName);

                // attribute value
                TableRow rowValue = new TableRow(this);
                rowValue.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                TextView productAttValue = new TextView(this);
                productAttValue.setText(Html.fromHtml(productAttObject.getString("attributeValue")));
                productAttValue.setTextColor(Color.BLACK);
                productAttValue.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                productAttValue.setEllipsize(TextUtils.TruncateAt.END);
                rowValue.addView(productAttValue);

                // adding table rows to tables
                (tblProductAtt).addView(rowName, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                (tblProductAtt).addView(rowValue, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }

        } catch (JSONException e) {
            // Parse failures are only logged; the user gets no message.
            DebugHelper.trackException(e);
        }
    }

    // Network/Async tasks
    private class FetchProduct extends CustomAsyncTask<String, Void, JSONArray> {
        @Override
        protected void onPreExecute() {
            // Wait dialog shown while the product loads; onPostExecute hides it.
            initializeAndShowDialog(getString(R.string.wait_title),
                    getString(R.string.msg_fetch_product), false);
        }

        @Override
        protected JSONArray doInBackground(String... strings) {
            // The product response nests the payload as "d" then returnValue; a null response or a
            // missing key leaves null, which leads to the request-error toast.
            JSONObject jsonObject;
            JSONArray returnValue = null;

            try {
                jsonObject = new NetworkOperations(ProductDetail.this).fetchProductDetail(strings[0]);
                if (jsonObject != null) {
                    JSONObject jsonObjectD = jsonObject.getJSONObject("d");
                    returnValue = jsonObjectD.getJSONArray(RETURN_VALUE);
                }
            } catch (JSONException e) {
                DebugHelper.trackException(e);
            }
            return returnValue;
        }

        @Override
        protected void onPostExecute(JSONArray result) {
            if (result != null) {
                setProductDetails(result);
                // For credit SKUs this dialog is hidden before FetchCredit opens its own, and the
                // return skips the second hide below.
                if (productSKU.contains("AUD") || productSKU.contains("Aud")) {
                    hideProgressDialog();
                    new FetchCredit().execute(new String[]{"GetAvailableAudioCredits", productSKU});
                    return;
                }
            } else {
                Utility.getInstance().showToast(ProductDetail.this, getString(R.string.error_request));
            }
            hideProgressDialog();
        }
    }

    /**
     * Sends the SKU and the validated quantity; a successful reply carries the cart id and the
     * cost fields shown before confirmation.
     */
    private class PurchaseProduct extends CustomAsyncTask<String, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
            initializeAndShowDialog(getString(R.string.wait_title),
                    getString(R.string.msg_purchase_product), false);
        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            return new NetworkOperations(ProductDetail.this).purchaseProduct(productSKU, strings[0]);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // The progress dialog is hidden before parsing so that it closes whether the response
            // succeeds, fails or cannot be parsed.
            hideProgressDialog();
            try {
                JSONObject responseCode = result.getJSONObject(RESPONSE_CODE);
                JSONArray returnValue = result.getJSONArray(RETURN_VALUE);
                JSONObject returnValueObject = returnValue.getJSONObject(0);
                // Response code 0 opens the cost breakdown; any other code shows the first message
                // of returnValue.
                if (responseCode.getInt("value") == 0) {
                    cartID = returnValueObject.getString("cartId");
                    Dialog costBreakupDialog = new Dialog(ProductDetail.this);
                    costBreakupDialog.getWindow();
                    // The title feature must be requested before setContentView, as Android does
                    // not allow it afterwards.
                    costBreakupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    costBreakupDialog.setContentView(R.layout.ui_activity_product_transaction_details);

                    Button buy = (Button) costBreakupDialog.findViewById(R.id.pur_con_btn_buy);
                    Button cancel = (Button) costBreakupDialog.findViewById(R.id.pur_con_btn_cancel);

                    // priceFieldIds, priceFieldTag and priceFieldValue are index-aligned: index 1
                    // reads "tax" into the tax field, so their order must stay matched.
                    int[] priceFieldIds = new int[]{R.id.pur_con_txt_subtotal, R.id.pur_con_txt_tax,
                            R.id.pur_con_txt_shipping_fee, R.id.pur_con_txt_processing_fee, R.id.pur_con_txt_grand_total};

                    String[] priceFieldTag = new String[]{"subtotal", "tax",
                            "shippingFee", "processingFee", "total"};

                    // Five slots, one per cost field; a missing field throws JSONException and no
                    // dialog appears.
                    String[] priceFieldValue = new String[5];
                    for (int i = 0; i < priceFieldValue.length; i++) {
                        priceFieldValue[i] = returnValueObject.getString(priceFieldTag[i]);
                    }

                    for (int i = 0; i < priceFieldIds.length; i++) {
                        ((TextView) costBreakupDialog.findViewById(priceFieldIds[i])).setText(
                                "$" + Utility.getInstance().formatDouble(Double.parseDouble(priceFieldValue[i])));
                    }
                    // Buy closes the breakdown and confirms the cart saved in cartID.
                    buy.setOnClickListener(view -> {
                        costBreakupDialog.dismiss();
                        new ConfirmPurchase().execute(cartID);
                    });
                    cancel.setOnClickListener(view -> costBreakupDialog.dismiss());
                    costBreakupDialog.show();
                } else {
                    Utility.getInstance().showToast(getApplicationContext(),
                            returnValue.getJSONObject(0).getString(MESSAGES));
                }
            } catch (JSONException e) {
                DebugHelper.trackException(e);
            }
        }
    }

    /**
     * Confirms the cart passed as the argument; the request event is logged before the network
     * call and a success or failure event after it.
     */
    private class ConfirmPurchase extends CustomAsyncTask<String, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
            initializeAndShowDialog(getString(R.string.wait_title),
                    getString(R.string.msg_confirm_product), false);
            logEventForProductPurchase("productPurchaseRequest", "Checkout");
        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            return new NetworkOperations(ProductDetail.this).confirmPurchase(strings[0]);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            hideProgressDialog();
            try {
                JSONObject responseCode = result.getJSONObject(RESPONSE_CODE);
                // Code 0 shows the order confirmation; otherwise the first message of returnValue
                // is shown and a failure event is logged.
                if (responseCode.getInt("value") == 0) {
                    Utility.getInstance().showToast(getApplicationContext(),
                            getString(R.string.msg_order_confirmed));
                    logEventForProductPurchase("productPurchases", "Product_Cart");
                } else {
                    JSONArray returnValue = result.getJSONArray(RETURN_VALUE);
                    Utility.getInstance().showToast(getApplicationContext(),
                            returnValue.getJSONObject(0).getString(MESSAGES));
                    logEventForProductPurchase("productPurchaseFailed", "Checkout_Failed");
                }
            } catch (JSONException e) {
                DebugHelper.trackException(e);
            }
        }
    }

    /**
     * Redeems one credit for the current SKU; the response is kept in a field so onPostExecute can
     * read its messages.
     */
    private class RedeemAudioCredit extends CustomAsyncTask<String, Void, String> {

        /**
         * Written by doInBackground and read by onPostExecute when the response code name is
         * "Error".
         */
        private JSONObject jsonObject;

        @Override
        protected void onPreExecute() {
            initializeAndShowDialog(getString(R.string.wait_title),
                    getString(R.string.msg_redeem_credit), false);
            logEventForProductRedeem("productRedeemRequest", "Redeem");
        }

        @Override
        protected String doInBackground(String... strings) {
            // Returns the "name" of the response code; if parsing throws, the empty string is
            // returned instead.
            String name = "";
            try {
                jsonObject = new NetworkOperations(ProductDetail.this).redeemCredits(productSKU);
                JSONObject responseCode = jsonObject.getJSONObject(RESPONSE_CODE);
                name = responseCode.getString("name");
            } catch (JSONException e) {
                DebugHelper.trackException(e);
            }
            return name;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                try {
                    // Any name other than "Error" is handled as success: the local count drops by
                    // one, for example 3 to 2, and is shown.
                    if (!"Error".equals(result)) {
                        Utility.getInstance().showToast(ProductDetail.this,
                                getString(R.string.msg_success));
                        audioCreditCount--;
                        creditHead.setVisibility(View.VISIBLE);
                        creditValue.setText(audioCreditCount + "");
                        logEventForProductRedeem("productRedeemSucceed", "Redeem_Succeed");
                    } else {
                        // On "Error", the first entry of the top-level messages array is shown
                        // prefixed with "Error: ".
                        JSONArray messages = jsonObject.getJSONArray(MESSAGES);
                        String message = messages.get(0).toString();
                        Utility.getInstance().showToast(ProductDetail.this, "Error: " + message);
                        logEventForProductRedeem("productRedeemFailed", "Redeem_Failed");
                    }
                } catch (JSONException e) {
                    DebugHelper.trackException(e);
                }
            } else {
                Utility.getInstance().showToast(ProductDetail.this, getString(R.string.error_request));
            }
            hideProgressDialog();
        }

        /**
         * Redemption events carry the SKU and whatever cartID holds, with no quantity.
         */
        private void logEventForProductRedeem(String eventName, String eventLabel) {
            FirebaseTracker.getInstance().logProductEventWithSkuIdAndCartId(
                    "Product", eventName, eventLabel, productSKU, cartID);
        }
    }

    /**
     * Expects an operation name and the SKU as its two arguments and yields the integer under "d"
     * as the credit count.
     */
    private class FetchCredit extends CustomAsyncTask<String, Void, Integer> {
        @Override
        protected void onPreExecute() {
            initializeAndShowDialog(getString(R.string.wait_title),
                    getString(R.string.msg_fetch_product), false);
        }

        @Override
        protected Integer doInBackground(String... strings) {
            JSONObject jsonObject;
            // Defaults to 0, so a response that cannot be parsed shows a count of 0.
            Integer returnValue = 0;

            try {
                jsonObject = new NetworkOperations(ProductDetail.this).
                        fetchV2Response(strings[0], strings[1]);
                returnValue = jsonObject.getInt("d");
            } catch (JSONException e) {
                DebugHelper.trackException(e);
            }
            return returnValue;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Stores the count used later by redemptions and shows the credit label with its
            // value.
            if (result != null) {
                audioCreditCount = result;
                creditHead.setVisibility(View.VISIBLE);
                creditValue.setText(audioCreditCount + "");
            } else {
                Utility.getInstance().showToast(ProductDetail.this, getString(R.string.error_request));
            }
            hideProgressDialog();
        }
    }
}

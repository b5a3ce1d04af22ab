/*
 * Holds one purchasable product parsed from a product-info JSON object; productType starts as RUBY
 * and token is not set by the constructor.
 */
package com.priratec.glamcam.data;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentData {

    public String productId;
    public String productType = "RUBY";
    public String token;
    public String image;
    public int point;
    public int amount;
    public int bonus;
    public int percent;
    public int ppiId;

    /**
     * Keys differ from fields: top_img fills image and bonus_percent fills percent. Each key has
     * its own try block, so absent numbers stay 0 and absent strings stay null.
     */
    public PaymentData(JSONObject productInfoJson) {
        try {
            productId = productInfoJson.getString("productId");
        } catch (JSONException e) {}
        try {
            image = productInfoJson.getString("top_img");
        } catch (JSONException e) {}
        try {
            point = productInfoJson.getInt("point");
        } catch (JSONException e) {}
        try {
            amount = productInfoJson.getInt("amount");
        } catch (JSONException e) {}
        try {
            bonus = productInfoJson.getInt("bonus");
        } catch (JSONException e) {}
        try {
            percent = productInfoJson.getInt("bonus_percent");
        } catch (JSONException e) {}
        try {
            ppiId = productInfoJson.getInt("ppi_id");
        } catch (JSONException e) {}
    }
}

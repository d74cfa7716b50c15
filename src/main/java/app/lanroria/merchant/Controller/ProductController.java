/*
 * Wraps the product-type and RFID endpoints of API behind one lazily created instance and offers
 * helpers over lists of read tags. The network methods build a call from the client returned by
 * getClientAuth and queue it through APIClient.enqueue. Only the pairing request adapts the reply,
 * turning the raw body into a JSONObject before the caller sees it. The list helpers share
 * isPaired, so the checks for tags that are already paired and for tags that are only not paired
 * always agree on which tag is which.
 */
package app.lanroria.merchant.Controller;

import app.lanroria.merchant.Interface.API.NetworkListener;
import app.lanroria.merchant.Model.DTO.AssociateRfidTDO;
import app.lanroria.merchant.Model.DTO.ListProductTypeResponseDTO;
import app.lanroria.merchant.Model.DTO.RfidResponseDTO;
import app.lanroria.merchant.Model.Enums.ApiError;
import app.lanroria.merchant.Model.POJO.RFIDTag;
import app.lanroria.merchant.Network.API.API;
import app.lanroria.merchant.Network.API.APIClient;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductController {

    private static ProductController productController;

    public static ProductController getProductController() {
        if (productController == null) {
            productController = new ProductController();
        }
        return productController;
    }

    public void listAllProduct(NetworkListener<? super ListProductTypeResponseDTO> listener) {
        APIClient.enqueue(APIClient.getClientAuth().create(API.class).listAllProduct(), listener);
    }

    /**
     * Hands the backend's reply on as a JSONObject.
     */
    public void associateProductTypeToRFID(AssociateRfidTDO associateRfidTDO, final NetworkListener<? super JSONObject> listener) {
        // An inner listener sits between enqueue and the caller so that parsing can happen here;
        // errors from the call itself pass through unchanged, code included.
        APIClient.enqueue(APIClient.getClientAuth().create(API.class).associateProductTypeToRFID(associateRfidTDO), new NetworkListener<ResponseBody>() {
            @Override
            public void onResponse(ResponseBody body) {
                try {
                    // body.string() reads the whole body, so a read failure or text that is not a
                    // JSON object ends up in the catch.
                    listener.onResponse(new JSONObject(body.string()));
                } catch (IOException | JSONException e) {
                    // A parse failure has no HTTP status to report, so the code passed on is 0,
                    // and getError turns the exception into the ApiError the listener expects.
                    listener.onError(APIClient.getError(e), 0);
                }
            }

            @Override
            public void onError(ApiError error, int code) {
                listener.onError(error, code);
            }
        });
    }

    public void getRfidTag(String tid, NetworkListener<? super RfidResponseDTO> listener) {
        APIClient.enqueue(APIClient.getClientAuth().create(API.class).getRfidTag(tid), listener);
    }

    /**
     * A tag is paired when its pairing has a product type.
     */
    public boolean existTagAlreadyPaired(ArrayList<RFIDTag> rfidTags) {
        // Stops at the first paired tag; an empty list gives false.
        for (RFIDTag rfidTag : rfidTags) {
            if (isPaired(rfidTag)) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<String> getTagIdsAll(ArrayList<RFIDTag> rfidTags) {
        // Keeps the input order; duplicate TIDs in the input stay duplicated.
        ArrayList<String> tagIds = new ArrayList<>();
        for (RFIDTag rfidTag : rfidTags) {
            tagIds.add(rfidTag.getTidString());
        }
        return tagIds;
    }

    /**
     * Same order as getTagIdsAll minus the paired tags; for example, tag A with a product type,
     * tag B with no reply yet and tag C with a reply but no product type give [B, C].
     */
    public ArrayList<String> getTagIdsOnlyNotPaired(ArrayList<RFIDTag> rfidTags) {
        ArrayList<String> tagIds = new ArrayList<>();
        for (RFIDTag rfidTag : rfidTags) {
            if (!isPaired(rfidTag)) {
                tagIds.add(rfidTag.getTidString());
            }
        }
        return tagIds;
    }

    private boolean isPaired(RFIDTag rfidTag) {
        // A tag whose lookup has not answered yet, or whose reply has a null productType, counts
        // as not paired; a fleet alone does not make it paired.
        return rfidTag.getRfidResponseDTO() != null && rfidTag.getRfidResponseDTO().getProductType() != null;
    }
}

/*
 * Checks that the models map to and from JSON through Gson as expected. It covers the shortened
 * RFID forms of a product, the codes used for each enum, and the Italian label of a product state.
 */
package app.lanroria.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.lanroria.merchant.Model.DTO.SelectFridgeResponseDTO;
import app.lanroria.merchant.Model.Enums.ProductState;
import app.lanroria.merchant.Model.Enums.StatusFridge;
import app.lanroria.merchant.Model.POJO.Product;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The models' short RFID forms, Gson codes and translated states. */
@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    private final Gson gson = new Gson();

    @Test
    public void productShortensItsRfidCode() {
        // The state arrives as the code "2" and must map to IN_FRIDGE.
        Product product = gson.fromJson("{\"rfidCode\":\"E28011700000020F1A2B0001\",\"state\":\"2\"}", Product.class);
        // For this 24-character code, the old short form is its last 16 characters.
        assertEquals("0000020F1A2B0001", product.getRfidtagShortedOld());
        assertEquals("17000000", product.getRfidtagShorted());
        assertEquals(ProductState.IN_FRIDGE, product.getState());
    }

    @Test
    public void statesUseTheirCodesAndTranslate() {
        for (ProductState state : ProductState.values()) {
            // Each ProductState is written as its code string, not as its constant name.
            assertEquals("\"" + state.getCode() + "\"", gson.toJson(state));
        }
        assertEquals("Perso scaduto", ProductState.LOST_EXPIRED.translated(RuntimeEnvironment.getApplication()));
        assertEquals(StatusFridge.USED_REF_2, gson.fromJson("\"used_ref_2\"", StatusFridge.class));
        // An unknown status code parses to null rather than throwing.
        assertNull(gson.fromJson("\"broken\"", StatusFridge.class));
        assertEquals("abc", gson.fromJson("{\"fridgeLockToken\":\"abc\"}", SelectFridgeResponseDTO.class).getFridgeLockToken());
    }
}

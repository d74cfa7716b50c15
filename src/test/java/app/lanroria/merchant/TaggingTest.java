/*
 * Exercises the tagging screen and the dialog that pairs tags with a product type. It types tags
 * in, checks how each pairing is shown, and sends the list to the dialog. It picks a product type
 * there and checks the result against the backend. It covers the dialog's choice between
 * overwriting pairings and pairing only untagged items. It also checks the colour used when no
 * current fleet is known.
 */
package app.lanroria.merchant;

import static app.lanroria.merchant.TestSupport.awaitResponse;
import static app.lanroria.merchant.TestSupport.dialogText;
import static app.lanroria.merchant.TestSupport.signIn;
import static app.lanroria.merchant.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.lanroria.merchant.Controller.ProductController;
import app.lanroria.merchant.Model.DTO.RfidResponseDTO;
import app.lanroria.merchant.Model.POJO.Fleet;
import app.lanroria.merchant.Model.POJO.ProductType;
import app.lanroria.merchant.Model.POJO.RFIDTag;
import app.lanroria.merchant.View.Activities.Tagger.MainTaggerActivity;
import app.lanroria.merchant.View.Adapters.TagRfidProductAdapter;
import app.lanroria.merchant.View.CustomDialogs.AssociateTagProductTypeDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Tagging, and pairing tags with a product type. */
@RunWith(RobolectricTestRunner.class)
public class TaggingTest {

    /**
     * The two codes differ only in their last character. The first shows as paired within the
     * signed-in user's fleet, the second as paired in another fleet.
     */
    static final String OWN_FLEET_TAG = "E28011700000020F1A2B0001";
    static final String OTHER_FLEET_TAG = "E28011700000020F1A2B0002";

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    /**
     * Sets the text and sends a full Enter press, down then up, which is what submits a tag.
     */
    private static void type(EditText field, String text) {
        field.setText(text);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Builds a fresh row for the given position and returns its product-name view.
     */
    private static TextView productName(ListView list, int position) {
        return list.getAdapter().getView(position, null, list).findViewById(R.id.txt_productname);
    }

    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getColor(id);
    }

    /** AlertDialog buttons reach their listeners through the main looper. */
    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the pairing dialog for the intent's tags and waits for its product list to load. It
     * then types a filter, waits until exactly one product matches, selects it and confirms. The
     * item-click listener is given a ListView holding the same adapter, so that it reads the
     * chosen item from a real list.
     */
    private static AssociateTagProductTypeDialog pick(Intent intent, String typed) throws InterruptedException {
        AssociateTagProductTypeDialog dialog = Robolectric.buildActivity(AssociateTagProductTypeDialog.class, intent).setup().get();
        AutoCompleteTextView products = dialog.findViewById(R.id.autocomplete_products);
        waitUntil(() -> products.getAdapter() != null);
        products.setText(typed);
        waitUntil(() -> products.getAdapter().getCount() == 1);
        ListView shown = new ListView(dialog);
        shown.setAdapter(products.getAdapter());
        products.getOnItemClickListener().onItemClick(shown, null, 0, 0);
        click(DialogInterface.BUTTON_POSITIVE);
        return dialog;
    }

    /**
     * Asks the backend for a tag's pairing and blocks until the reply arrives.
     */
    private static RfidResponseDTO lookUp(String tid) throws InterruptedException {
        return awaitResponse(listener -> ProductController.getProductController().getRfidTag(tid, listener));
    }

    @Test
    public void typedTagsShowTheirPairingAndThePairingMadeInTheDialog() throws Exception {
        signIn("merchant", "merchant123");
        String fresh = UUID.randomUUID().toString();
        MainTaggerActivity tagger = Robolectric.buildActivity(MainTaggerActivity.class).setup().get();
        EditText field = tagger.findViewById(R.id.edt_tid);
        // Five inputs give only three rows, because the empty entry and the repeated own-fleet tag
        // are both dropped.
        for (String tid : new String[]{OWN_FLEET_TAG, OTHER_FLEET_TAG, fresh, "", OWN_FLEET_TAG}) {
            type(field, tid);
        }
        ListView list = tagger.findViewById(R.id.list_tag);
        assertEquals(3, list.getCount());
        // Rows fill in as each lookup returns, so the test waits until the second row has a name.
        waitUntil(() -> productName(list, 1).getText().length() > 0);
        assertEquals("Insalata mista", productName(list, 0).getText().toString());
        // The own-fleet pairing shows in red with no icon. The other fleet's pairing shows in
        // warning yellow with a leading icon. The fresh tag has no name.
        assertEquals(color(R.color.red), productName(list, 0).getCurrentTextColor());
        assertNull(productName(list, 0).getCompoundDrawables()[0]);
        assertEquals("acqua naturale", productName(list, 1).getText().toString());
        assertEquals(color(R.color.warning_yellow), productName(list, 1).getCurrentTextColor());
        assertNotNull(productName(list, 1).getCompoundDrawables()[0]);
        assertEquals("", productName(list, 2).getText().toString());

        tagger.findViewById(R.id.btn_associa).performClick();
        ShadowActivity.IntentForResult started = shadowOf(tagger).getNextStartedActivityForResult();
        ArrayList<RFIDTag> sent = started.intent.getParcelableArrayListExtra("inventoryList");
        // All three rows, paired or not, are passed to the dialog, with their pairings attached.
        assertEquals(3, sent.size());
        assertEquals("Insalata mista", sent.get(0).getRfidResponseDTO().getProductType().getDisplayName());

        AssociateTagProductTypeDialog dialog = pick(started.intent, "VEGAN");
        // Some chosen tags are already paired, so confirming asks whether to go on. The negative
        // answer still finishes with RESULT_OK.
        assertEquals(dialog.getString(R.string.hai_selezionato_tag_already_associati_prosegui), dialogText());
        click(DialogInterface.BUTTON_NEGATIVE);
        waitUntil(dialog::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());

        shadowOf(tagger).receiveResult(started.intent, Activity.RESULT_OK, null);
        waitUntil(() -> productName(list, 2).getText().length() > 0);
        // After the result comes back, the fresh tag shows "Panino vegano" and the already-paired
        // first tag is unchanged. So the negative answer paired only the tags that had no pairing.
        assertEquals("Panino vegano", productName(list, 2).getText().toString());
        assertEquals(color(R.color.red), productName(list, 2).getCurrentTextColor());
        assertEquals("Insalata mista", productName(list, 0).getText().toString());
    }

    /**
     * A paired tag carries a response with an empty product type. That is enough for it to count
     * as paired.
     */
    private static RFIDTag tag(String tid, boolean paired) {
        RFIDTag tag = new RFIDTag(tid);
        if (paired) {
            RfidResponseDTO pairing = new RfidResponseDTO();
            pairing.setProductType(new ProductType());
            tag.setRfidResponseDTO(pairing);
        }
        return tag;
    }

    /**
     * Wraps the tags in an intent under the "inventoryList" extra, the same key the tagger uses.
     */
    private static Intent inventory(RFIDTag... tags) {
        ArrayList<RFIDTag> list = new ArrayList<>();
        Collections.addAll(list, tags);
        return new Intent().putParcelableArrayListExtra("inventoryList", list);
    }

    @Test
    public void overwriteSendsEveryTagWithTheChosenFleetAndNothingLeftSendsNothing() throws Exception {
        signIn("staff", "staff123");
        Fleet fleet = new Fleet();
        // Fleet 3 is stored as the current fleet. The backend names it "Flotta Centro", as the
        // lookups below show.
        fleet.setId(3);
        MyApplication.myPreferencesUtil.setFleet(fleet);
        String paired = UUID.randomUUID().toString();
        String unpaired = UUID.randomUUID().toString();

        AssociateTagProductTypeDialog dialog = pick(inventory(tag(paired, true), tag(unpaired, false)), "acqua");
        // The positive answer overwrites, so the paired and unpaired tags both end up with product
        // type 11 and the current fleet.
        click(DialogInterface.BUTTON_POSITIVE);
        waitUntil(dialog::isFinishing);
        for (String tid : new String[]{paired, unpaired}) {
            RfidResponseDTO pairing = lookUp(tid);
            assertEquals(11, pairing.getProductType().getId());
            assertEquals("Flotta Centro", pairing.getUserFleet().getName());
        }
        // The product types are saved to preferences along the way.
        assertNotNull(MyApplication.myPreferencesUtil.getProductTypeList());

        String untouched = UUID.randomUUID().toString();
        dialog = pick(inventory(tag(untouched, true)), "insal");
        // With every tag already paired, pairing only the unpaired ones leaves nothing to send.
        // The dialog says so, and its positive button closes the screen.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(dialog.getString(R.string.non_vi_sono_tag_nonassociati), dialogText());
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(dialog.isFinishing());
        // The backend never received the tag, so it has no product type.
        assertNull(lookUp(untouched).getProductType());
    }

    @Test
    public void pairingsShowRedWhenNoCurrentFleetIsKnown() throws Exception {
        signIn("staff", "staff123");
        ArrayList<RFIDTag> tags = new ArrayList<>();
        tags.add(new RFIDTag(OTHER_FLEET_TAG));
        tags.get(0).setRfidResponseDTO(lookUp(OTHER_FLEET_TAG));
        TagRfidProductAdapter adapter = new TagRfidProductAdapter(RuntimeEnvironment.getApplication(), tags);
        // The adapter's row can be built with a null parent.
        TextView name = adapter.getView(0, null, null).findViewById(R.id.txt_productname);
        assertEquals(color(R.color.red), name.getCurrentTextColor());
        assertEquals(View.VISIBLE, name.getVisibility());
        assertFalse(name.getText().toString().isEmpty());
    }
}

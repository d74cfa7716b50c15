/*
 * Builds a list of read tags one TID at a time: each entry from the edit field is checked for
 * blanks and duplicates, added to rfidTags, shown, and then looked up on the backend. The adapter
 * shows this same rfidTags list, so adding a tag or setting its pairing only needs
 * notifyDataSetChanged. The button sends the whole list, parcelled, to
 * AssociateTagProductTypeDialog, and when that returns OK the pairing of every tag is looked up
 * again. A lookup failing with AUTH ends the session through UserController.
 */
package app.lanroria.merchant.View.Activities.Tagger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.lanroria.merchant.Controller.ProductController;
import app.lanroria.merchant.Controller.UserController;
import app.lanroria.merchant.Interface.API.NetworkListener;
import app.lanroria.merchant.Model.DTO.RfidResponseDTO;
import app.lanroria.merchant.Model.Enums.ApiError;
import app.lanroria.merchant.Model.POJO.RFIDTag;
import app.lanroria.merchant.Network.API.APIClient;
import app.lanroria.merchant.R;
import app.lanroria.merchant.Utility.LogUtil;
import app.lanroria.merchant.View.Adapters.TagRfidProductAdapter;
import app.lanroria.merchant.View.CustomDialogs.AssociateTagProductTypeDialog;

import java.util.ArrayList;

/**
 * Collects tags typed as TIDs into one field (a handheld reader in keyboard mode types each TID
 * and Enter), shows what each is paired with, and hands them to the pairing dialog.
 */
public class MainTaggerActivity extends AppCompatActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * The request code that onActivityResult matches to recognise the pairing dialog's result.
     */
    public static final int REQUEST_ASSOCIATE = 4503;

    EditText edt_tid;
    Button btn_associa;
    ListView list_tag;
    /**
     * Shared with the adapter by reference; the order of entry is the display order.
     */
    ArrayList<RFIDTag> rfidTags = new ArrayList<>();
    TagRfidProductAdapter tagRfidProductAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tagger);
        LogUtil.logInitMainTagger();
        edt_tid = findViewById(R.id.edt_tid);
        edt_tid.setOnEditorActionListener(this);
        btn_associa = findViewById(R.id.btn_associa);
        btn_associa.setOnClickListener(this);
        list_tag = findViewById(R.id.list_tag);
        tagRfidProductAdapter = new TagRfidProductAdapter(this, rfidTags);
        list_tag.setAdapter(tagRfidProductAdapter);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Enter from a keyboard comes as a key event, down then up; Done from the soft keyboard
        // comes without one.
        if (event == null ? actionId == EditorInfo.IME_ACTION_DONE : event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            // Acting only on ACTION_DOWN keeps one Enter from adding the tag twice, and clearing
            // the field lets the next TID start empty.
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                addTag(edt_tid.getText().toString().trim());
                edt_tid.setText("");
            }
            // Returning true consumes Enter and Done, key-up events included, so the field does
            // not run another editor action on them.
            return true;
        }
        return false;
    }

    public void addTag(String tid) {
        // An entry that is empty after trimming, such as an Enter on an empty field, adds nothing.
        if (tid.isEmpty()) {
            return;
        }
        // Duplicates are matched on the exact TID text, so reading the same tag twice keeps one
        // entry and sends no second lookup; the check walks the whole list each time.
        for (RFIDTag rfidTag : rfidTags) {
            if (rfidTag.getTidString().equals(tid)) {
                return;
            }
        }
        RFIDTag rfidTag = new RFIDTag(tid);
        rfidTags.add(rfidTag);
        // The tag is shown at once with no pairing, and the lookup fills that in when it answers.
        tagRfidProductAdapter.notifyDataSetChanged();
        loadPairing(rfidTag);
    }

    public void loadPairing(final RFIDTag rfidTag) {
        // Each reply writes only to the tag its request was started for, so several lookups in
        // flight do not mix up their results.
        ProductController.getProductController().getRfidTag(rfidTag.getTidString(), new NetworkListener<RfidResponseDTO>() {
            @Override
            public void onResponse(RfidResponseDTO rfidResponseDTO) {
                rfidTag.setRfidResponseDTO(rfidResponseDTO);
                tagRfidProductAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(ApiError error, int code) {
                // An AUTH failure ends the session and leaves this screen; any other error goes to
                // the standard handler, and the tag stays listed without a pairing.
                if (error == ApiError.AUTH) {
                    UserController.getUserController().sessioneExpired(MainTaggerActivity.this);
                } else {
                    APIClient.handleStandardError(MainTaggerActivity.this, error);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, AssociateTagProductTypeDialog.class);
        // The list goes into the Intent under the key inventoryList in RFIDTag's parcel form,
        // pairing included.
        intent.putParcelableArrayListExtra("inventoryList", rfidTags);
        startActivityForResult(intent, REQUEST_ASSOCIATE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result refreshes the list; any other result leaves the shown pairings as they
        // were.
        if (requestCode == REQUEST_ASSOCIATE && resultCode == Activity.RESULT_OK) {
            // One request per tag, for example ten tags in the list mean ten lookups.
            for (RFIDTag rfidTag : rfidTags) {
                loadPairing(rfidTag);
            }
        }
    }
}

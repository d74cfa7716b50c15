/*
 * Lets the user pick one product type from an autocomplete field and associate it with the RFID
 * tags passed in under the "inventoryList" extra. onCreate reads the extras, wires the views, then
 * loads product types from the preferences cache or, failing that, from the server, caching a
 * non-empty result. Picking a type opens a confirmation dialog; confirming calls checkTagProduct,
 * which may ask whether already-paired tags should be overwritten, and then associateTagToProduct,
 * which sends the request and finishes with RESULT_OK on a non-null response. Auth errors hand
 * over to the session-expired flow, and other errors show a standard dialog.
 */
package app.lanroria.merchant.View.CustomDialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.lanroria.merchant.Controller.ProductController;
import app.lanroria.merchant.Controller.UserController;
import app.lanroria.merchant.Interface.API.NetworkListener;
import app.lanroria.merchant.Model.DTO.AssociateRfidTDO;
import app.lanroria.merchant.Model.DTO.ListProductTypeResponseDTO;
import app.lanroria.merchant.Model.Enums.ApiError;
import app.lanroria.merchant.Model.POJO.ProductType;
import app.lanroria.merchant.Model.POJO.RFIDTag;
import app.lanroria.merchant.MyApplication;
import app.lanroria.merchant.Network.API.APIClient;
import app.lanroria.merchant.R;
import app.lanroria.merchant.Utility.DialogsUtil;
import app.lanroria.merchant.Utility.GenericUtil;
import app.lanroria.merchant.View.Adapters.AutoCompleteAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AssociateTagProductTypeDialog extends AppCompatActivity implements View.OnClickListener{


    private Bundle bundle;
    private ImageView img_back_indietro;
    private AutoCompleteTextView autocomplete_products;
    private ProductController productController;
    AutoCompleteAdapter autoCompleteAdapter;
    private ListProductTypeResponseDTO listProductTypeResponseDTO;
    /**
     * Starts empty so the pairing checks have a list even when the activity is started without
     * extras.
     */
    ArrayList<RFIDTag>rfidTags = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_associate_tag_product_type_dialog);

        // The order matters: initUI must run before loadData, because loading attaches the adapter
        // to autocomplete_products and focuses it.
        getDataFromExtras();
        initUI();
        loadData();
    }

    public void getDataFromExtras() {
        bundle = getIntent().getExtras();

        if (bundle != null) {
            rfidTags = bundle.getParcelableArrayList("inventoryList");
        }
    }

    public void initUI() {
        img_back_indietro = findViewById(R.id.img_back_indietro);
        img_back_indietro.setOnClickListener(this);

        autocomplete_products = findViewById(R.id.autocomplete_products);
        autocomplete_products.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
                // Items come from AutoCompleteAdapter, which is built over the sorted ProductType
                // list.
                ProductType productType = (ProductType) adapterView.getItemAtPosition(position);

                if(productType != null){

                    autocomplete_products.setText(productType.getDisplayName());
                    // The keyboard is hidden before the confirmation dialog appears over the
                    // field.
                    GenericUtil.hideKeyboard(AssociateTagProductTypeDialog.this, autocomplete_products);

                    DialogsUtil.showDialogAssociate(AssociateTagProductTypeDialog.this, getString(R.string.info)
                            , getString(R.string.confermi_associazione_tag_selezionati_tipo_prodotto) + " " + productType.getDisplayName() + " ?"
                            , new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Confirming moves on to the pairing check; the negative
                                    // button clears the field so another type can be picked.
                                    checkTagProduct(productType);

                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    autocomplete_products.setText("");
                                }
                            });
                }
            }
        });
    }

    /**
     * If the controller reports that any selected tag is already paired, a three-button dialog
     * asks what to do: the first callback sends every tag (overwrite), and the second sends only
     * the tags that are not yet paired. With no paired tags, only unpaired ids are requested and
     * no dialog is shown.
     */
    public void checkTagProduct(ProductType productType){
        if (productController.existTagAlreadyPaired(rfidTags)){

            DialogsUtil.showDialogAssociateThreeButtonOverWrite(AssociateTagProductTypeDialog.this, getString(R.string.info)
                    ,getString(R.string.hai_selezionato_tag_already_associati_prosegui)
                    , (dialog, which) -> {
                        dialog.dismiss();
                        associateTagToProduct(productType, true);
                    }
                    , (dialog, which) -> {
                        dialog.dismiss();
                        associateTagToProduct(productType, false);
                    });
        }else {
            associateTagToProduct(productType, false);
        }
    }

    public void associateTagToProduct(ProductType productType, boolean overWrite){
        ArrayList<String> tagIds;

        if (overWrite){
            tagIds = productController.getTagIdsAll(rfidTags);
        }else {
            tagIds = productController.getTagIdsOnlyNotPaired(rfidTags);
        }

        // The fleet id comes from the selected fleet in preferences, or null when none is stored;
        // unlike the row adapter, the user's staff flag is not consulted here.
        String idFleet = null;
        if(MyApplication.myPreferencesUtil.getFleet()!=null){
            idFleet = String.valueOf(MyApplication.myPreferencesUtil.getFleet().getId());
        }

        AssociateRfidTDO associateRfidTDO = new AssociateRfidTDO(tagIds, productType.getId(), idFleet);

        // No request is sent for an empty id list; an info dialog is shown instead, and its button
        // closes the activity without RESULT_OK.
        if(tagIds.size()>0){
            ProductController.getProductController().associateProductTypeToRFID(associateRfidTDO, new NetworkListener() {
                @Override
                public void onResponse(Object data) {
                    // Only a non-null response reports RESULT_OK and closes the screen; a null one
                    // leaves the activity open.
                    if ( data != null) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }

                @Override
                public void onError(ApiError error, int code) {

                    if (error == ApiError.AUTH) {
                        UserController.getUserController().sessioneExpired(AssociateTagProductTypeDialog.this);
                    } else {
                        // For errors other than AUTH, the dialog is only dismissed and the screen
                        // stays open, so the user can pick again and retry.
                        APIClient.handleStandardErrorDark(AssociateTagProductTypeDialog.this, error, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    }
                }
            });
        }else {
            DialogsUtil.showDialogAssociateInfo(AssociateTagProductTypeDialog.this, getString(R.string.info)
                , getString(R.string.non_vi_sono_tag_nonassociati)
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        }

    }



    public void loadData() {

        // productController is assigned here, after initUI, but it is only used from the
        // item-click path, which cannot fire before this runs.
        productController = ProductController.getProductController();
        loadProdotti();
    }

    public void loadProdotti() {
        // A cached list is used as is; the network path below stores the fetched list in
        // preferences only when it is non-empty, so an empty result is fetched again on the next
        // opening.
        if(MyApplication.myPreferencesUtil.getProductTypeList()!=null){
            listProductTypeResponseDTO = MyApplication.myPreferencesUtil.getProductTypeList();


            sortListProductType();

            autoCompleteAdapter = new AutoCompleteAdapter(AssociateTagProductTypeDialog.this,
                    listProductTypeResponseDTO.getResult());
            autocomplete_products.setAdapter(autoCompleteAdapter);

            showKeyboard();

        }else {
            productController.listAllProduct(new NetworkListener() {
                @Override
                public void onResponse(Object data) {
                    if ( data != null) {
                        listProductTypeResponseDTO = ((ListProductTypeResponseDTO) data);

                        // A null result list leaves the field without an adapter and shows
                        // nothing.
                        if(listProductTypeResponseDTO.getResult()!=null){

                            if(listProductTypeResponseDTO.getResult().size()>0){

                                MyApplication.myPreferencesUtil.setProductTypeList(listProductTypeResponseDTO);


                                sortListProductType();

                                autoCompleteAdapter = new AutoCompleteAdapter(AssociateTagProductTypeDialog.this,
                                        listProductTypeResponseDTO.getResult());
                                autocomplete_products.setAdapter(autoCompleteAdapter);

                                showKeyboard();
                            }else {
                                // With no product types there is nothing to choose from, so the
                                // dialog closes the activity.
                                DialogsUtil.showDialogAssociateInfo(AssociateTagProductTypeDialog.this, getString(R.string.info)
                                        , getString(R.string.non_visono_tipologie_prodotti_memorizzate_db)
                                        , new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                finish();
                                            }
                                        });
                            }
                        }
                    }
                }

                @Override
                public void onError(ApiError error, int code) {

                    if (error == ApiError.AUTH) {
                        UserController.getUserController().sessioneExpired(AssociateTagProductTypeDialog.this);
                    } else {
                        APIClient.handleStandardErrorDark(AssociateTagProductTypeDialog.this, error, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Unlike an association error, a load error closes the activity,
                                // since the field has no data to offer.
                                finish();
                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * Sorts the result list in place by display name, ignoring case, e.g. "crate", "Apple",
     * "bottle" become "Apple", "bottle", "crate"; it expects listProductTypeResponseDTO and its
     * result to be set.
     */
    public void sortListProductType(){
        Collections.sort(listProductTypeResponseDTO.getResult(), new Comparator<ProductType>() {
            @Override
            public int compare(ProductType o1, ProductType o2) {
                return o1.getDisplayName().toLowerCase().compareTo(o2.getDisplayName().toLowerCase());
            }
        });
    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open, then focuses the field so typing goes straight into the
        // autocomplete.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
        autocomplete_products.requestFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()){
            // A zero transition turns off the closing animation when the activity is finishing.
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so that the back press finishes without an animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // The back image closes the activity without setting a result and without animation.
            case R.id.img_back_indietro:

                overridePendingTransition(0, 0);
                finish();

                break;
        }
    }
}

/*
 * Shows the fleets returned by FleetController in a pull-to-refresh list and lets the user pick
 * one. Tapping a row asks for confirmation. On "yes" the fleet is stored in the shared
 * preferences, RESULT_OK is set, and the "from" extra decides whether the tagger or the home
 * screen opens before this screen finishes. onCreate reads the extras, gets the controller and
 * binds the views before calling loadData, because loadData drives swipeRefreshLayout. Each
 * successful load, including one from a swipe, replaces the adapter with a new one built from the
 * response.
 */
package app.lanroria.merchant.View.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.lanroria.merchant.Controller.FleetController;
import app.lanroria.merchant.Controller.UserController;
import app.lanroria.merchant.Interface.API.NetworkListener;
import app.lanroria.merchant.Model.DTO.ListFleetResponseDTO;
import app.lanroria.merchant.Model.Enums.ApiError;
import app.lanroria.merchant.Model.POJO.Fleet;
import app.lanroria.merchant.MyApplication;
import app.lanroria.merchant.Network.API.APIClient;
import app.lanroria.merchant.R;
import app.lanroria.merchant.Utility.DialogsUtil;
import app.lanroria.merchant.View.Activities.Tagger.MainTaggerActivity;
import app.lanroria.merchant.View.Adapters.FleetAdapter;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class ListFleetActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Taken from the "from" extra. When the extra is absent it stays null, and confirming a fleet
     * then only sets the result and finishes, opening no other screen.
     */
    String from = null;
    ListView list_merchant;
    FleetController fleetController;
    ListFleetResponseDTO listFleetResponseDTO;
    FleetAdapter fleetAdapter;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_fleet);
        getDataFromExtras();
        fleetController = FleetController.getFleetController();
        // initUI must run before loadData, since loadData reads swipeRefreshLayout straight away.
        initUI();
        loadData();
    }

    public void getDataFromExtras(){
        final Bundle extras = getIntent().getExtras();

        if (extras != null){
            from = extras.getString("from");
        }

    }

    public void initUI(){
        list_merchant = findViewById(R.id.list_merchant);
        list_merchant.setOnItemClickListener(this);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        initPullToRefresh();
    }

    public void initPullToRefresh(){

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark,
                R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes the adapter's own list. Rows exist only after a successful load has set
        // fleetAdapter, so by the time a row can be tapped the adapter is in place.
        final Fleet fleet = fleetAdapter.getArr_fleet().get(position);

        DialogsUtil.showDialogButtonSINO(ListFleetActivity.this,
                getString(R.string.info),
                getString(R.string.hai_selezionato_twodot)+" "+fleet.getName()+" "+getString(R.string.confermi_quest_mark),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        // The fleet is stored before finishing, so MainActivity and the tagger can
                        // read it from preferences as soon as they run.
                        MyApplication.myPreferencesUtil.setFleet(fleet);
                        // MainActivity starts this screen with REQUEST_UPDATE_FLEET and reruns
                        // checkRoles for that code, whatever the result code.
                        setResult(Activity.RESULT_OK);
                        if (from!=null){
                            // "tag" is sent by MainActivity's tag button and "home" by
                            // SplashActivity for staff with no stored fleet. Any other value falls
                            // through to a plain finish.
                            if (from.equals("tag")){
                                Intent intent = new Intent(ListFleetActivity.this, MainTaggerActivity.class);
                                startActivity(intent);
                            }
                            else if (from.equals("home")){
                                Intent intent = new Intent(ListFleetActivity.this, MainActivity.class);
                                startActivity(intent);
                            }

                        }
                        // Runs on every confirm path, so the picker is removed from the back stack
                        // whatever it launched.
                        finish();
                    }
                }, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                      // Declining only closes the dialog. Nothing is stored and the list stays
                      // open.
                      dialog.dismiss();
                    }
                });


    }

    public void loadData(){
        // Skips the call when a swipe gesture has already started the spinner. The call from
        // onCreate still turns it on.
        if (!swipeRefreshLayout.isRefreshing())
          swipeRefreshLayout.setRefreshing(true);

        fleetController.listAllFleet(new NetworkListener<Object>() {
            @Override
            public void onResponse(@Nullable Object object) {

                // The spinner is stopped before the null checks, so it also stops when the
                // response carries no data.
                swipeRefreshLayout.setRefreshing(false);

                if (object!=null){
                    // The cast relies on listAllFleet delivering a ListFleetResponseDTO on
                    // success.
                    listFleetResponseDTO = (ListFleetResponseDTO) object;

                    // A null result leaves the current adapter untouched, so a refresh that
                    // returns no list keeps showing the previous rows.
                    if (listFleetResponseDTO.getResult() != null) {
                        fleetAdapter = new FleetAdapter(getApplicationContext(), listFleetResponseDTO.getResult());
                        list_merchant.setAdapter(fleetAdapter);
                    }
                }

            }

            @Override
            public void onError(ApiError apiError, int value) {
                swipeRefreshLayout.setRefreshing(false);

                // An AUTH error hands control to the session-expiry handling; every other error
                // goes to APIClient's shared handler.
                if (apiError == ApiError.AUTH){
                    UserController.getUserController().sessioneExpired(ListFleetActivity.this);
                }else {
                    APIClient.handleStandardError(ListFleetActivity.this, apiError);
                }
            }
        });
    }
}

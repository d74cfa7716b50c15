/*
 * Keeps one lazily created FleetController and forwards the fleet list request to the backend,
 * passing the caller's listener to APIClient.enqueue unchanged so it receives whatever that call
 * delivers.
 */
package app.lanroria.merchant.Controller;

import app.lanroria.merchant.Interface.API.NetworkListener;
import app.lanroria.merchant.Model.DTO.ListFleetResponseDTO;
import app.lanroria.merchant.Network.API.API;
import app.lanroria.merchant.Network.API.APIClient;

public class FleetController {

    private static FleetController fleetController;

    /**
     * Created on the first call; every later call returns the same instance.
     */
    public static FleetController getFleetController() {
        if (fleetController == null) {
            fleetController = new FleetController();
        }
        return fleetController;
    }

    public void listAllFleet(NetworkListener<? super ListFleetResponseDTO> listener) {
        APIClient.enqueue(APIClient.getClientAuth().create(API.class).listAllFleet(), listener);
    }
}

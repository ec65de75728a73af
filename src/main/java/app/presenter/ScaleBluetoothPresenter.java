/*
 * Ties the Bluetooth scale settings screen to the base presenter and builds a ScaleManager and a
 * KitchenDisplayFacade, each with the activity as its context; it defines no request methods.
 */
package app.presenter;

import com.dormevo.restpos.SettingScaleBluetoothActivity;

import app.facade.KitchenDisplayFacade;
import app.facade.ScaleManager;

public class ScaleBluetoothPresenter extends BasePresenter<SettingScaleBluetoothActivity> {
    private final SettingScaleBluetoothActivity activity;
    private final ScaleManager scaleManager;
    private final KitchenDisplayFacade kitchenDisplayService;

    public ScaleBluetoothPresenter(SettingScaleBluetoothActivity activity) {
        super(activity);
        this.activity = activity;
        scaleManager = new ScaleManager(activity);
        kitchenDisplayService = new KitchenDisplayFacade(activity);
    }
}

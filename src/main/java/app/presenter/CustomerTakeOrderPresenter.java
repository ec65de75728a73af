/*
 * Binds the take-order screen to the shared presenter base; it only passes the activity up and
 * defines no requests.
 */
package app.presenter;

import com.dormevo.restpos.CustomerAppTakeOrderActivity;

public class CustomerTakeOrderPresenter extends BasePresenter<CustomerAppTakeOrderActivity> {
    public CustomerTakeOrderPresenter(CustomerAppTakeOrderActivity activity) {
        super(activity);
    }
}

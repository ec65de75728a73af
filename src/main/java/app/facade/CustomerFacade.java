/*
 * Routes each customer operation to one of two services: every public method checks
 * service.isEnableServer() and, when it is true, delegates to the app.service2 CustomerService,
 * otherwise to the app.service CustomerService. Both services are created once in the constructor
 * and kept for the facade's lifetime, while the flag is read again on every call, so consecutive
 * calls can take different branches. Each method returns the delegate's result map unchanged.
 */
package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.MemberRewardLog;

import java.util.List;
import java.util.Map;

import app.service.CustomerService;

public class CustomerFacade extends BaseFacade {

    private final CustomerService mCustomerService;

    /**
     * Written fully qualified because its simple name is the same as the imported
     * app.service.CustomerService.
     */
    private final app.service2.CustomerService mCustomerService2;

    public CustomerFacade(Context context) {
        super(context);
        mCustomerService2 = new app.service2.CustomerService(context);
        mCustomerService = new CustomerService();
    }

    public Map<String, Object> saveCustomer(Customer customer) {
        if (service.isEnableServer()) {
            return mCustomerService2.addCustomer(customer);
        } else {
            return mCustomerService.addCustomer(customer);
        }
    }

    /**
     * The id is forwarded as given; no check is made here for a missing or non-positive id.
     */
    public Map<String, Object> deleteCustomer(long customerId) {
        if (service.isEnableServer()) {
            return mCustomerService2.deleteCustomer(customerId);
        } else {
            return mCustomerService.deleteCustomer(customerId);
        }
    }
    public Map<String, Object> deleteAllCustomers() {
        if (service.isEnableServer()) {
            return mCustomerService2.deleteAllCustomers();
        } else {
            return mCustomerService.deleteAllCustomers();
        }
    }
    public Map<String, Object> listCustomers() {

        if (service.isEnableServer()) {
            return mCustomerService2.fetchCustomers();
        } else {
            return mCustomerService.getCustomerList();
        }
    }
    public Map<String, Object> findCustomerByPhone(String phone) {

        if (service.isEnableServer()) {
            return mCustomerService2.fetchCustomerByPhone(phone);
        } else {
            return mCustomerService.getCustomerByPhone(phone);
        }
    }
    /**
     * Bulk insert of a whole list in one call: addCustomers in the server branch, importCustomers
     * in the other.
     */
    public Map<String, Object> importCustomers(List<Customer> customers) {
        if (service.isEnableServer()) {
            return mCustomerService2.addCustomers(customers);
        } else {
            return mCustomerService.importCustomers(customers);
        }
    }

    public Map<String, Object> updateCustomer(Customer customer) {
        if (service.isEnableServer()) {
            return mCustomerService2.updateCustomer(customer);
        } else {
            return mCustomerService.updateCustomer(customer);
        }
    }

    /**
     * The customer and its reward log entry are passed together to a single service call in either
     * branch, so both objects are handled within one delegate call.
     */
    public Map<String, Object> addRewardLog(Customer customer,MemberRewardLog rewardLog) {
        if (service.isEnableServer()) {
            return mCustomerService2.updateCustomerReward(customer,rewardLog);
        } else {
            return mCustomerService.updateCustomerWithReward(customer,rewardLog);
        }
    }
}

/*
 * Pairs a registration screen with an account service client built from that screen as context;
 * the class defines no requests of its own.
 */
package app.presenter;

import app.remote2.AccountServiceClient;

import com.dormevo.restpos.AccountRegisterActivity;

public class AccountRegisterTask extends Presenter<AccountRegisterActivity> {

    private final AccountRegisterActivity activity;
    private final AccountServiceClient service;

    public AccountRegisterTask(AccountRegisterActivity activity) {
        this.activity = activity;
        this.service = new AccountServiceClient(activity);
    }

}

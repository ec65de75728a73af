/*
 * Base for the handlers the sync tasks drive: fetch supplies a result map off the UI thread, and
 * handleResult later dispatches on its status, calling onSuccess for "1" and showError for
 * anything else.
 */
package app.remote;

import android.content.Context;
import android.widget.Toast;

import com.dormevo.retail.pos.server.R;

import java.util.Map;

import model.ActivityLauncher;

public abstract class RemoteResponseHandler {

	protected final Context context;

	public RemoteResponseHandler(Context context) {
		this.context = context;
	}

	public void showError(Map<String, Object> map) {
		String status = (String) map.get("serviceStatus");
		// Status 22 shows msgErrorUpdateOrder, 10 and 11 open the login screen and ask the user to
		// log in again, 9 shows the server-exception message, and every other value, including
		// null, shows the generic server error.
		if ("22".equals(status)) {
			Toast.makeText(context, R.string.msgErrorUpdateOrder, Toast.LENGTH_LONG).show();
		} else if ("10".equals(status)
				|| "11".equals(status)) {
			ActivityLauncher.openLogin(context);
			Toast.makeText(context, R.string.msgLoginAgain, Toast.LENGTH_LONG).show();
		} else if ("9".equals(status)) {
			Toast.makeText(context, R.string.errorServerException, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(context, R.string.errorServer, Toast.LENGTH_LONG).show();
		}
	}

    public void showChecking(){
        Toast.makeText(context, R.string.lanMsgChecking, Toast.LENGTH_LONG).show();
    }

   	public abstract Map<String, Object> fetch();
   	
   	/**
   	 * Does nothing by default; subclasses override it to act on a successful result.
   	 */
   	public void onSuccess(Map<String, Object> map){
   		
   	}

   	public void handleResult(Map<String, Object> map) {
		String status = (String) map.get("serviceStatus");
		if ("1".equals(status)) {
			onSuccess(map);
		} else {
			showError(map);
		}
	}
}

/*
 * Runs the modifier manager's server calls through ModifierService, each wrapped in a
 * ProgressSyncTask with its result routed to the screen. Loading and saving groups use plain
 * success callbacks. Clearing a group, deleting a group and deleting a modifier read the service
 * status themselves and share one mapping: "1" proceeds, "23" opens a single-button dialog, "10"
 * or "11" sends the user to login with a toast, and the rest show server error toasts. Reordering
 * sends the new sequence and sets no success callback.
 */
package app.presenter;

import android.widget.Toast;

import com.dormevo.pos.bean.Modifier;
import com.dormevo.pos.bean.ModifierGroup;
import com.dormevo.restpos.MgrModifierActivity;
import com.dormevo.retail.pos.server.R;

import java.util.List;
import java.util.Map;

import app.dialog2.DialogWrapper;
import app.dialog2.SingleButtonDialog;
import app.facade.ModifierService;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;
import model.ActivityLauncher;

public class ModifierPresenter extends BasePresenter<MgrModifierActivity> {

    private final MgrModifierActivity activity;
    private final ModifierService modifierRepository;

    public ModifierPresenter(MgrModifierActivity activity) {
        super(activity);
        this.activity = activity;
        this.modifierRepository = new ModifierService(activity);
    }

    public void loadModifierGroups() {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return getModifierRepository(ModifierPresenter.this).queryModifierGroups();
            }

            @Override
            public void onSuccess(Map<String, Object> response) {
                // The response map is passed whole; showModifierGroups does its own unpacking.
                getActivity(ModifierPresenter.this).showModifierGroups(response);
            }
        }, activity);
        task.executeOnExecutor(ProgressSyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void saveModifierGroup(final ModifierGroup modifierGroup, final List<Modifier> modifiers) {

        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // The group and its modifier list go to the service in one request. The response
                // goes to refreshModifierGroups rather than to showModifierGroups, which the
                // initial load uses.
                return getModifierRepository(ModifierPresenter.this).saveModifierGroup( modifierGroup, modifiers);
            }

            @Override
            public void onSuccess(Map<String, Object> response) {
                getActivity(ModifierPresenter.this).refreshModifierGroups(response);
            }
        }, activity);
        task.executeOnExecutor(ProgressSyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void clearModifierGroup(final ModifierGroup modifierGroup) {

        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // Only asks whether the group is in use and clears nothing on the server itself;
                // on status "1", control passes to the screen's onModifierGroupCleared.
                return getModifierRepository(ModifierPresenter.this).isModifierGroupInUse(modifierGroup.getId());
            }

            @Override
            public void handleResult(Map<String, Object> response) {
                final String status = (String) response.get("serviceStatus");
                if ("1".equals(status)) {
                    getActivity(ModifierPresenter.this).onModifierGroupCleared();
                } else if ("23".equals(status)) {
                    DialogWrapper dialog = new SingleButtonDialog(getActivity(ModifierPresenter.this));
                    dialog.setTitle(R.string.dlgTitleModifierDeleteFail);
                    dialog.show();
                } else if ("10".equals(status) || "11".equals(status)) {
                    ActivityLauncher.openLogin(getActivity(ModifierPresenter.this));
                    Toast.makeText(getActivity(ModifierPresenter.this), R.string.msgLoginAgain, Toast.LENGTH_LONG)
                            .show();
                } else {
                    // Reached for any status not matched above, null included: "9" shows the
                    // server-exception toast, and every other status shows the generic server
                    // error.
                    if ("9".equals(status)) {
                        Toast.makeText(getActivity(ModifierPresenter.this), R.string.errorServerException, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(ModifierPresenter.this), R.string.errorServer, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }, activity);
        task.executeOnExecutor(ProgressSyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void deleteModifierGroup(final ModifierGroup modifierGroup) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // Unlike the two in-use checks, this call deletes the group through the service. A
                // "1" response goes to refreshModifierGroups, the same call a successful save
                // uses.
                return getModifierRepository(ModifierPresenter.this).deleteModifierGroup( modifierGroup.getId());
            }

            @Override
            public void handleResult(Map<String, Object> response) {
                final String status = (String) response.get("serviceStatus");
                if ("1".equals(status)) {
                    getActivity(ModifierPresenter.this).refreshModifierGroups(response);
                } else if ("23".equals(status)) {
                    DialogWrapper dialog = new SingleButtonDialog(getActivity(ModifierPresenter.this));
                    dialog.setTitle(R.string.dlgTitleModifierDeleteFail);
                    dialog.show();
                } else if ("10".equals(status) || "11".equals(status)) {
                    ActivityLauncher.openLogin(getActivity(ModifierPresenter.this));
                    Toast.makeText(getActivity(ModifierPresenter.this), R.string.msgLoginAgain, Toast.LENGTH_LONG)
                            .show();
                } else {
                    // Same fallback as the other status checks: "9" gets the exception message,
                    // and everything else gets the generic error.
                    if ("9".equals(status)) {
                        Toast.makeText(getActivity(ModifierPresenter.this), R.string.errorServerException, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(ModifierPresenter.this), R.string.errorServer, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }, activity);
        task.executeOnExecutor(ProgressSyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void deleteModifier(final Modifier modifier) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // As with clearing, this fetch only checks whether the modifier is in use. The
                // modifier leaves the screen through removeModifier only when the check returns
                // "1".
                return getModifierRepository(ModifierPresenter.this).isModifierInUse( modifier.getId());
            }

            @Override
            public void handleResult(Map<String, Object> response) {
                final String status = (String) response.get("serviceStatus");
                if ("1".equals(status)) {
                    getActivity(ModifierPresenter.this).removeModifier(modifier);
                } else if ("23".equals(status)) {
                    DialogWrapper dialog = new SingleButtonDialog(getActivity(ModifierPresenter.this));
                    dialog.setTitle(R.string.dlgTitleModifierDeleteFail);
                    dialog.show();
                } else if ("10".equals(status) || "11".equals(status)) {
                    ActivityLauncher.openLogin(getActivity(ModifierPresenter.this));
                    Toast.makeText(getActivity(ModifierPresenter.this), R.string.msgLoginAgain, Toast.LENGTH_LONG)
                            .show();
                } else {
                    // Same fallback as the other status checks: "9" gets the exception message,
                    // and everything else gets the generic error.
                    if ("9".equals(status)) {
                        Toast.makeText(getActivity(ModifierPresenter.this), R.string.errorServerException, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(ModifierPresenter.this), R.string.errorServer, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }, activity);
        task.executeOnExecutor(ProgressSyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void sortModifiers(final boolean isAscending, final Map<String, Integer> seq) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {

            @Override
            public Map<String, Object> fetch() {
                // isAscending and seq are passed through unchanged, so seq must already hold the
                // keys and positions that updateModifierSequence expects.
                return getModifierRepository(ModifierPresenter.this).updateModifierSequence(isAscending, seq);
            }

        }, activity);
        // No onSuccess is overridden, so once the sequence is saved this presenter changes nothing
        // on screen; any reaction is left to RemoteResponseHandler itself.
        task.executeOnExecutor(ProgressSyncTask.THREAD_POOL_EXECUTOR, null);
    }

    static MgrModifierActivity getActivity(ModifierPresenter p) {
        return p.activity;
    }

    static ModifierService getModifierRepository(ModifierPresenter p) {
        return p.modifierRepository;
    }
}

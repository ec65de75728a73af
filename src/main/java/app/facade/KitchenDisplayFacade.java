/*
 * Reads and updates kitchen display settings through KitchenDisplayService2 or
 * KitchenDisplayService, chosen per call by service.isEnableServer(). Two methods bypass that
 * choice: listDisplays and saveDisplay always use KitchenDisplayService.
 */
package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.KitchenDisplay;

import java.util.List;
import java.util.Map;

import app.service.KitchenDisplayService;
import app.service2.KitchenDisplayService2;

public class KitchenDisplayFacade extends BaseFacade {

    private final KitchenDisplayService mKitchenDisplayService;

    private final KitchenDisplayService2 mKitchenDisplayService2;

    public KitchenDisplayFacade(Context context) {
        super(context);
        mKitchenDisplayService2 = new KitchenDisplayService2(context);
        mKitchenDisplayService = new KitchenDisplayService();
    }

    public Map<String, Object> findDisplays() {
        if (service.isEnableServer()) {
            return mKitchenDisplayService2.fetchKitchenDisplays();
        } else {
            return mKitchenDisplayService.getKitchenDisplayData();
        }
    }

    /**
     * Returns typed KitchenDisplay objects, unlike the map from findDisplays.
     */
    public List<KitchenDisplay> listDisplays() {
        return mKitchenDisplayService.getKitchenDisplays();
    }

    public Map<String, Object> updateDisplay(KitchenDisplay display) {
        if (service.isEnableServer()) {
            return mKitchenDisplayService2.updateKitchenDisplay(display);
        } else {
            return mKitchenDisplayService.updateKitchenDisplay(display);
        }
    }

    /**
     * Calls the same updateKitchenDisplay as the else branch of updateDisplay but ignores its
     * result map, so callers get no status back.
     */
    public void saveDisplay(KitchenDisplay display) {
            mKitchenDisplayService.updateKitchenDisplay(display);
    }
}

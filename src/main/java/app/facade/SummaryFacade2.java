/*
 * Loads one summary map, from ItemLocal.loadSummary when service.isEnableServer() is true and
 * otherwise from CategoryService.getCategoryList.
 */
package app.facade;

import android.content.Context;

import java.util.Map;

import app.service.CategoryService;
import app.service2.ItemLocal;

public class SummaryFacade2 extends BaseFacade {

    private final ItemLocal itemLocal;

    private final CategoryService categoryService;

    public SummaryFacade2(Context context) {
        super(context);
        itemLocal = new ItemLocal(context);
        categoryService = new CategoryService();
    }

    /**
     * The two branches call differently named methods but both results are returned as is.
     */
    public Map<String, Object> loadSummary() {
        if (service.isEnableServer()) {
            return itemLocal.loadSummary();
        } else {
            return categoryService.getCategoryList();
        }
    }
}

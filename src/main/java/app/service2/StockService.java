/*
 * Fetches the menu categories from the POS server as a list of Category. The only call takes no
 * parameters.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.Category;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * POS server side of app.service.CategoryService2.getCategories: the menu categories.
 */
public class StockService extends ServerBaseService {

    public StockService(Context context) {
        super(context);
    }

    /**
     * A new list type is built on each call, and the reply must start with "[".
     */
    public Map<String, Object> fetchCategories() {
        return request("categoryService/fetch.action", null, "[",
                new TypeToken<List<Category>>() {
                }.getType());
    }
}

/*
 * Sends discount add, delete, update and fetch requests to the POS server. Every call passes "["
 * and the same List<Discount> type to request for its reply.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.Discount;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * POS server side of app.service.DiscountService: each call answers with the whole discount list.
 */
public class DiscountService2 extends ServerBaseService {

    /**
     * The anonymous TypeToken subclass keeps the generic List<Discount> type at run time for Gson;
     * it is built once and shared by all calls.
     */
    private static final Type LIST = new TypeToken<List<Discount>>() {
    }.getType();

    public DiscountService2(Context context) {
        super(context);
    }

    public Map<String, Object> saveDiscount(Discount discount) {
        return request("discountService/add.action", params("discount", discount), "[", LIST);
    }

    public Map<String, Object> deleteDiscount(int id) {
        return request("discountService/delete.action", params("id", id), "[", LIST);
    }

    public Map<String, Object> findDiscounts() {
        // Fetch sends no parameters, passing null.
        return request("discountService/fetch.action", null, "[", LIST);
    }

    public Map<String, Object> updateDiscount(Discount discount) {
        return request("discountService/update.action", params("discount", discount), "[", LIST);
    }
}

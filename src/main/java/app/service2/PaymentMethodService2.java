/*
 * Sends payment method calls to the POS server. Every call reads its reply as the whole list of
 * payment methods, using one shared list type, so after a change the caller holds the current
 * list.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.PaymentMethod;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * POS server side of app.service.PaymentMethodService: each call answers with the method list.
 */
public class PaymentMethodService2 extends ServerBaseService {

    private static final Type LIST = new TypeToken<List<PaymentMethod>>() {
    }.getType();

    public PaymentMethodService2(Context context) {
        super(context);
    }

    public Map<String, Object> addPaymentMethod(PaymentMethod method) {
        return request("paymentMethodService/add.action", params("paymentMethod", method), "[", LIST);
    }

    /**
     * The method is picked only by its int id. Unlike add and update, no PaymentMethod object is
     * sent.
     */
    public Map<String, Object> deletePaymentMethod(int id) {
        return request("paymentMethodService/delete.action", params("id", id), "[", LIST);
    }

    public Map<String, Object> fetchPaymentMethods() {
        return request("paymentMethodService/fetch.action", null, "[", LIST);
    }

    public Map<String, Object> updatePaymentMethod(PaymentMethod method) {
        return request("paymentMethodService/update.action", params("paymentMethod", method), "[", LIST);
    }
}

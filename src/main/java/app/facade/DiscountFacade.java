/*
 * Chooses between DiscountService2 and DiscountService for discount create, delete, query and
 * update, based on service.isEnableServer() read at each call. One read, listDiscounts, skips that
 * choice and always uses the app.service DiscountService.
 */
package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.Discount;

import java.util.List;
import java.util.Map;

import app.service.DiscountService;
import app.service2.DiscountService2;

public class DiscountFacade extends BaseFacade {

    private final DiscountService mDiscountService;

    private final DiscountService2 mDiscountService2;

    public DiscountFacade(Context context) {
        super(context);
        mDiscountService2 = new DiscountService2(context);
        mDiscountService = new DiscountService();
    }

    public Map<String, Object> saveDiscount(Discount discount) {
        if (service.isEnableServer()) {
            return mDiscountService2.saveDiscount(discount);
        } else {
            return mDiscountService.saveDiscount(discount);
        }
    }

    public Map<String, Object> deleteDiscount(int discountId) {
        if (service.isEnableServer()) {
            return mDiscountService2.deleteDiscount(discountId);
        } else {
            return mDiscountService.deleteDiscount(discountId);
        }
    }
    /**
     * Returns the map-shaped result; compare listDiscounts, which yields a typed list and has no
     * server branch.
     */
    public Map<String, Object> findDiscounts() {
        if (service.isEnableServer()) {
            return mDiscountService2.findDiscounts();
        } else {
            return mDiscountService.listDiscounts();
        }
    }

    /**
     * Never consults isEnableServer(), so even when the flag is true it reads from DiscountService
     * rather than DiscountService2.
     */
    public List<Discount> listDiscounts() {

        return mDiscountService.getDiscounts();
    }

    public Map<String, Object> updateDiscount(Discount discount) {
        if (service.isEnableServer()) {
            return mDiscountService2.updateDiscount(discount);
        } else {
            return mDiscountService.updateDiscount(discount);
        }
    }
}

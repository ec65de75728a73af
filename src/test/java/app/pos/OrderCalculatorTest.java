/*
 * Each test starts from a company with a 10% tax named VAT and a 5% dine-in service fee with id 7.
 * The order has a 10% discount and three lines: 2 × 10, a 5.50 line with a 1.00 type-1 modifier,
 * and a voided 100 line. The tests run OrderCalculator and check the totals it writes back onto
 * the order: subtotal, discount, service, tax and amount. Expected values are exact because the
 * calculator rounds to two places.
 */
package app.pos;

import static org.junit.Assert.assertEquals;

import com.dormevo.pos.bean.Company;
import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.Discount;
import com.dormevo.pos.bean.MemberType;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderModifier;
import com.dormevo.pos.bean.ServiceFee;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class OrderCalculatorTest {

    private Company company;
    private List<ServiceFee> fees;
    private Order order;
    private List<OrderItem> items;

    /**
     * Every line made here carries tax 1 and is discountable, unless a test changes that.
     */
    private static OrderItem item(double price, double qty) {
        OrderItem item = new OrderItem();
        item.setPrice(price);
        item.setQty(qty);
        item.setTax1Id(1);
        item.setDiscountable(true);
        return item;
    }

    @Before
    public void setUp() {
        company = new Company();
        company.setTaxEnable(true);
        company.setTax1(10);
        company.setTax1Name("VAT");
        company.setIncludeServiceFeeDineIn(true);
        // Id 7 matches the ServiceFee built below, which ties the company's dine-in fee to that 5%
        // rate.
        company.setServiceFeeIdDineIn(7);
        ServiceFee fee = new ServiceFee();
        fee.setId(7);
        fee.setName("Service");
        fee.setPercentage(true);
        fee.setAmount(5);
        fees = Collections.singletonList(fee);

        OrderItem withModifier = item(5.5, 1);
        OrderModifier extra = new OrderModifier();
        extra.setType(1);
        extra.setPrice(1);
        extra.setQty(1);
        withModifier.setOrderModifiers(new ArrayList<>(Collections.singletonList(extra)));
        OrderItem voided = item(100, 1);
        // Status 1 keeps this 100 line out of the subtotal, as the first test's 26.50 shows.
        voided.setStatus(1);
        items = Arrays.asList(item(10, 2), withModifier, voided);

        order = new Order();
        order.setDiscountPercentage(10);
    }

    @Test
    public void totalsAnOrderWithDiscountServiceFeeAndTaxOnTop() {
        OrderCalculator.calculateOrder(order, items, company, fees);

        // 20 + (5.50 + 1 modifier); the voided line counts nowhere.
        assertEquals(26.5, order.getSubTotal(), 0);
        // 10% of the 26.50 subtotal.
        assertEquals(2.65, order.getDiscountAmt(), 0);
        // 5% of 26.50 = 1.325, half up
        assertEquals(1.33, order.getServiceAmt(), 0);
        // 10% of the discounted base 23.85
        assertEquals(2.39, order.getTax1Amt(), 0);
        assertEquals("VAT", order.getTax1Name());
        // 26.50 - 2.65 + 1.33 + 2.39 = 27.57; the small delta allows for error in the double sum.
        assertEquals(26.5 - 2.65 + 1.33 + 2.39, order.getAmount(), 1e-9);
    }

    @Test
    public void taxIncludedInPricesIsNotAddedAgain() {
        company.setItemPriceIncludeTax(true);

        OrderCalculator.calculateOrder(order, items, company, fees);

        // 23.85 * 10 / 110
        assertEquals(2.17, order.getTax1Amt(), 0);
        // 26.50 - 2.65 + 1.33 = 25.18; the 2.17 tax is already inside the prices, so it is not
        // added.
        assertEquals(25.18, order.getAmount(), 1e-9);
    }

    @Test
    public void aSavedOrderKeepsItsServicePercentageInsteadOfTheCompanyFee() {
        // A nonzero id makes this a saved order, so its own 10% service rate is used instead of
        // fee 7's 5%.
        order.setId(12);
        order.setServicePercentage(10);
        company.setTaxEnable(false);

        OrderCalculator.calculateOrder(order, items, company, fees);

        assertEquals(2.65, order.getServiceAmt(), 0);
        assertEquals(0, order.getTax1Amt(), 0);
        // 10% of 26.50 gives 2.65 service; with tax disabled, the amount is back to 26.50.
        assertEquals(26.5 - 2.65 + 2.65, order.getAmount(), 1e-9);
    }

    @Test
    public void theMemberDiscountSkipsALineThatIsNotDiscountable() {
        Discount discount = new Discount();
        discount.setId(3);
        discount.setPercentage(true);
        discount.setAmount(10);
        MemberType memberType = new MemberType();
        memberType.setDiscount(discount);
        Customer member = new Customer();
        member.setMemberType(memberType);
        order.setCustomer(member);
        OrderItem fixedPrice = item(8, 1);
        // This 8.00 line must keep its full price under the member discount.
        fixedPrice.setDiscountable(false);

        // Subtotal is 20 + 8 = 28, and 10% comes off the discountable 20 only, giving 26.
        OrderCalculator.applyMemberPrice(false, order, Arrays.asList(item(10, 2), fixedPrice), "");

        // 10% of the discountable 20 only
        assertEquals(28 - 2, order.getSubTotal(), 1e-9);
    }
}

/*
 * Sends an Order through an Intent extra and back through a Parcel, then checks that every kind of
 * field arrives in a new object: the order number, both item lists, each item's fields and
 * modifiers, and the customer. It also checks that cloning an OrderItem gives the clone its own
 * modifier list and its own modifier objects, so changing the clone leaves the original as it was.
 */
package com.dormevo.pos.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** An order travels between screens as the Intent extra "bundleOrder", items and modifiers inside. */
@RunWith(RobolectricTestRunner.class)
public class OrderParcelTest {

    /**
     * Builds an item with a new mutable modifier list. Called with no modifiers it gives an empty
     * list, which the Soda check expects to read back with size 0.
     */
    private static OrderItem item(String name, double price, double qty, OrderModifier... modifiers) {
        OrderItem item = new OrderItem();
        item.setItemName(name);
        item.setPrice(price);
        item.setQty(qty);
        List<OrderModifier> list = new ArrayList<>();
        for (OrderModifier m : modifiers) {
            list.add(m);
        }
        item.setOrderModifiers(list);
        return item;
    }

    @Test
    public void orderWithItemsAndModifiersSurvivesTheIntent() {
        Order order = new Order();
        order.setOrderNum("A-17");
        OrderItem burger = item("Burger", 9.5, 2, new OrderModifier(5, "Cheese", 1.25, 1),
                new OrderModifier(5, "No onion", 0, 2));
        burger.setRemark("well done");
        burger.setCourseName("Main");
        burger.setGift(true);
        // Adds to the list that getOrderItems returns; the assertions rely on that being the
        // order's own list.
        order.getOrderItems().add(burger);
        order.getOrderItems().add(item("Soda", 2, 1));
        // The ordering items are a separate list from the order items, and both must come through
        // the parcel.
        order.getOrderingItems().add(item("Fries", 3, 1, new OrderModifier(8, "Large", 0.5, 1)));
        Customer customer = new Customer();
        customer.setName("Ann");
        customer.setTel("555-0101");
        order.setCustomer(customer);

        Intent intent = new Intent().putExtra("bundleOrder", order);
        Parcel parcel = Parcel.obtain();
        // Writing leaves the parcel's position at the end, so it has to be set back to 0 before
        // reading, or createFromParcel would start past the data.
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        // The received Intent is built before the parcel is released, so recycling here is safe to
        // do.
        parcel.recycle();
        // getParcelableExtra needs a class loader that can find Order to unparcel the extra.
        received.setExtrasClassLoader(Order.class.getClassLoader());
        Order copy = received.getParcelableExtra("bundleOrder");

        // A different object shows the order was rebuilt from the parcel and not passed by
        // reference.
        assertNotSame(order, copy);
        assertEquals("A-17", copy.getOrderNum());
        assertEquals(2, copy.getOrderItems().size());
        OrderItem b = copy.getOrderItems().get(0);
        assertEquals("Burger", b.getItemName());
        assertEquals(9.5, b.getPrice(), 0);
        assertEquals(2, b.getQty(), 0);
        assertEquals("well done", b.getRemark());
        assertEquals("Main", b.getCourseName());
        assertTrue(b.isGift());
        assertEquals(2, b.getOrderModifiers().size());
        assertEquals("Cheese", b.getOrderModifiers().get(0).getModifierName());
        assertEquals(1.25, b.getOrderModifiers().get(0).getPrice(), 0);
        // The second modifier was built with 2 as its fourth constructor argument, and it comes
        // back through getType.
        assertEquals(2, b.getOrderModifiers().get(1).getType());
        assertEquals("Soda", copy.getOrderItems().get(1).getItemName());
        // An item that had no modifiers reads back with an empty list, not null.
        assertEquals(0, copy.getOrderItems().get(1).getOrderModifiers().size());
        assertEquals("Large", copy.getOrderingItems().get(0).getOrderModifiers().get(0).getModifierName());
        assertEquals("555-0101", copy.getCustomer().getTel());
    }

    @Test
    public void clonedItemKeepsItsOwnModifiers() {
        OrderItem original = item("Pizza", 12, 1, new OrderModifier(3, "Olives", 1, 1));
        OrderItem clone = original.clone();
        // Both the price change and the added modifier go through the clone. The checks below pass
        // only if the clone copied both the list and each modifier in it.
        clone.getOrderModifiers().get(0).setPrice(2);
        clone.getOrderModifiers().add(new OrderModifier(3, "Basil", 0.5, 1));

        assertEquals("Pizza", clone.getItemName());
        assertEquals(1, original.getOrderModifiers().size());
        assertEquals(1, original.getOrderModifiers().get(0).getPrice(), 0);
    }
}

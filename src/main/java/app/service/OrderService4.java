/*
 * Runs the order screen's database work: reading menu data, and submitting, resubmitting,
 * splitting, merging, moving, finishing and cancelling orders while keeping stock in step. Each
 * public method wraps its DAO calls in an Action passed to daoManager.transact or runAndFinish.
 * Methods that return a map set "serviceStatus" to "1" on success or to "21" when a stock check
 * rejects items, with the payload under "serviceData"; the menu getters return bare lists. Several
 * write paths end by recomputing order amounts and item flags and then rebuild the order through
 * loadOrder. The type argument picks stock handling: 2 works per ingredient through
 * inventoryAnalysisDao, any other value per item through orderItemDao.
 */
package app.service;

import android.content.Context;

import app.core.DateUtil;
import app.dao.CategoryDao;
import app.dao.CourseDao;
import app.dao.CustomerDao;
import app.dao.DaoManager;
import app.dao.DepartmentDao;
import app.dao.InventoryAnalysisDao;
import app.dao.ItemDao;
import app.dao.KitchenNoteDao;
import app.dao.ModifierDao;
import app.dao.NoteDao;
import app.dao.OrderDao;
import app.dao.OrderDao2;
import app.dao.OrderDao3;
import app.dao.OrderItemDao;
import app.dao.OrderPaymentDao;
import app.dao.TableDao;
import app.pos.AppPreferences;
import app.pos.OrderItemUtils;

import com.dormevo.pos.bean.Category;
import com.dormevo.pos.bean.CheckOrderItem;
import com.dormevo.pos.bean.Course;
import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.Department;
import com.dormevo.pos.bean.Item;
import com.dormevo.pos.bean.KitchenNote;
import com.dormevo.pos.bean.ModifierGroup;
import com.dormevo.pos.bean.Note;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.Table;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderService4 extends BaseService {

    /**
     * This private field hides the daoManager inherited from BaseService, so every DAO below and
     * every transact or runAndFinish call in this class uses this own instance.
     */
    private final DaoManager daoManager = new DaoManager();
    private final AppPreferences appPref;

    private final ItemDao itemDao;
    /**
     * items, notes, categories, modifierGroups and kitchenNotes carry results out of the anonymous
     * Actions in the list getters, since the inner class can assign fields but not locals; each
     * keeps its last value between calls.
     */
    private List<Item> items;

    private final OrderItemDao orderItemDao;

    private final NoteDao noteDao;
    private List<Note> notes;

    private final CategoryDao categoryDao;
    private List<Category> categories;

    private final ModifierDao modifierDao;
    private List<ModifierGroup> modifierGroups;

    private final KitchenNoteDao kitchenNoteDao;
    private List<KitchenNote> kitchenNotes;

    private final OrderDao orderDao;

    private final OrderDao2 orderDao2;

    private final OrderDao3 orderDao3;
    private final TableDao tableDao;

    private final InventoryAnalysisDao inventoryAnalysisDao;

    private final CustomerDao customerDao;

    private final DepartmentDao departmentDao;

    private final OrderPaymentDao orderPaymentDao;

    private final CourseDao courseDao;

    /**
     * The Context is used only to build AppPreferences, which supplies the numbers assigned in
     * submitOrder and splitOrder.
     */
    public OrderService4(Context context) {


        appPref = new AppPreferences(context);

        itemDao = daoManager.getItemDao();
        orderItemDao = daoManager.getOrderItemDao();
        noteDao = daoManager.getNoteDao();
        categoryDao = daoManager.getCategoryDao();
        modifierDao = daoManager.getModifierDao();
        kitchenNoteDao = daoManager.getKitchenNoteDao();
        orderDao2 = daoManager.getOrderDao2();
        orderDao3 = daoManager.getOrderDao3();
        tableDao = daoManager.getTableDao();
        inventoryAnalysisDao = daoManager.getInventoryAnalysisDao();
        customerDao = daoManager.getCustomerDao();
        orderDao = daoManager.getOrderDao();
        departmentDao = daoManager.getDepartmentDao();
        orderPaymentDao = daoManager.getOrderPaymentDao();
        courseDao = daoManager.getCourseDao();
    }

    /**
     * Load order with customer, payments, and items.
     */
    private Order loadOrder(long orderId) {
        // The order row is read first because the customer lookup needs its customer id; an id of
        // 0 or less means no customer and skips the lookup.
        Order order = orderDao2.findOrder(orderId);
        long customerId = order.getCustomerId();
        if (customerId > 0) {
            Customer customer = customerDao.getCustomer(customerId);
            // As in cancelOrder, a customer id pointing to a deleted row leaves the customer unset.
            if (customer != null) {
                order.setCustomer(customer);
                order.setCustomerPhone(customer.getTel());
                order.setOrderMemberType(customer.getMemberTypeId());
            }
        }
        // Only payments returned by findActiveByOrderId are attached here; cancelOrder's reload
        // uses findByOrderId instead.
        order.setOrderPayments(orderPaymentDao.findActiveByOrderId(order.getId()));
        order.setOrderItems(orderItemDao.getOrderItems(order.getId()));
        return order;
    }

    /**
     * Returns the items that fail the stock check; an empty map lets the order go through.
     */
    private Map<String, List<CheckOrderItem>> groupCheckItems(List<OrderItem> items, int type, boolean ignoreStopSale) {
        // Starts empty so that a type other than 2 with ignoreStopSale true returns an empty map
        // and the order passes; type 1 with ignoreStopSale false runs findStopSaleShortages, while
        // type 2 checks shortages whatever ignoreStopSale is.
        Map<String, List<CheckOrderItem>> map = new HashMap<>();
        // type 2: stock is tracked by ingredient
        if (type == 2) {
            map = orderDao3.findShortageItems(items);
        } else if (!ignoreStopSale) {
            map = orderDao3.findStopSaleShortages(items);
        }
        return map;
    }

    /**
     * this method is used to transfer a hold order to a new order.
     *
     * @return the new order, reloaded
     */
    public Map<String, Object> transferOrder(final Order finishedOrder, final Order newOrder, final String note) {

        final Map<String, Object> result = new HashMap<>();

        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {

                // The finished order's amounts are saved before its end time and status are
                // written, and before its items are merged into newOrder.
                orderDao.updateOrderAmounts(finishedOrder);

                finishedOrder.setEndTime(DateUtil.now());
                orderDao.updateOrderStatus(finishedOrder);

                // Merges after the finished order is closed; newOrder's item flags and amounts are
                // recomputed only after this, so they are taken after the merge.
                orderDao.mergeOrders(finishedOrder, newOrder, note);

                orderDao.updateOrderItemFlags(newOrder.getId());

                orderDao.updateOrderAmounts(newOrder);

                result.put("serviceStatus", "1");
                // loadOrder reads newOrder again by id, so the reply shows the stored state rather
                // than the caller's object.
                result.put("serviceData", loadOrder(newOrder.getId()));
            }
        });

        return result;
    }

    /**
     * This method is used to delete a open order item
     */
    public Map<String, Object> deleteOrderItem(final Order order,
                                               final OrderItem orderItem) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                // Amounts are saved from the caller's order before the item row is deleted, and
                // that same object, not a fresh read, is returned.
                orderDao.updateOrderAmounts(order);
                orderItemDao.deleteOrderItem(orderItem.getId());
                result.put("serviceData", order);
                result.put("serviceStatus", "1");
            }
        });

        return result;
    }

    /**
     * Discount an order item of an open order.
     */
    public Map<String, Object> discountOrderItem(final Order order, final OrderItem orderItem) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                // Same order of steps as deleteOrderItem: order amounts first, then the item's
                // discount, with the caller's order returned as passed.
                orderDao.updateOrderAmounts(order);
                orderItemDao.updateOrderItemDiscount(orderItem);
                result.put("serviceData", order);
                result.put("serviceStatus", "1");
            }
        });

        return result;
    }

    /**
     * This method is used to get an item by id.
     */
    public Map<String, Object> getItem(final long id) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                result.put("serviceData", itemDao.getItem(id));
                result.put("serviceStatus", "1");
            }
        });

        return result;
    }

    /**
     * This method is used to get items by id and type.
     */
    public Map<String, Object> queryItems(final long id, final int type) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                // The id and type go straight to getItemWithQty; getItem above calls getItem with
                // the id alone.
                result.put("serviceData", itemDao.getItemWithQty(id, type));
                result.put("serviceStatus", "1");
            }
        });

        return result;
    }

    /**
     * This method is used to get the kitchen notes.
     */
    public List<KitchenNote> getKitchenNotes(final String ids) {
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                // ids is placed as is between the parentheses, so it must be a comma-separated id
                // list; for example "3,5" gives "id in (3,5)".
                String where = "id in (" + ids + ")";
                kitchenNotes = kitchenNoteDao.queryKitchenNotes(where);
            }

        });

        return kitchenNotes;
    }

    public List<Item> getItems() {
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                // Fills items from getItemBarCodes, so the list comes from the barcode query
                // rather than a general item read.
                items = itemDao.getItemBarCodes();
            }
        });

        return items;
    }

    /**
     * This method is used to get the categories with their items' department and course names.
     */
    public List<Category> getCategories() {
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                // Departments and courses are each read once up front and reused for every item of
                // every category.
                List<Department> departments = departmentDao.getAllDepartments();
                Map<Integer, Course> courseMap = courseDao.getCourseMap();
                categories = categoryDao.getAllCategories();
                for (Category category : categories) {
                    for (Item item : category.getItemList()) {
                        String departmentName = OrderItemUtils.getDepartmentName(departments, item.getDepartmentId());
                        item.setDepartmentName(departmentName);
                        // Course id 0 means the item has no course, and the category name is used
                        // as its course name.
                        if (item.getCourseId() == 0) {
                            item.setCourseName(category.getName());
                        } else {
                            Course course = courseMap.get(item.getCourseId());
                            if (course != null) {
                                item.setCourseId(course.getId());
                                item.setCourseName(course.getName());
                            } else {
                                item.setCourseId(0);
                                item.setCourseName(category.getName());
                            }
                        }
                    }
                }

            }

        });

        return categories;

    }

    /**
     * This method is used to get modifier group list
     */
    public List<ModifierGroup> getModifierGroups(final String ids) {
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                modifierGroups = modifierDao.getModifierGroupsByIds(ids);
            }
        });

        return modifierGroups;
    }

    public List<Note> getNotes(final int type) {
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                notes = noteDao.getNotesByType(type);
            }
        });

        return notes;
    }

    /**
     * Open service: get order for a order id.
     */
    public Map<String, Object> getOrder(final long id) {
        final Map<String, Object> result = new HashMap<>();

        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                result.put("serviceStatus", "1");
                result.put("serviceData", loadOrder(id));
            }

        });

        return result;
    }

    /**
     * This method is used to open service: get other Orders for current order.
     */
    public Map<String, Object> getOpenOrders(final long orderId) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                // Attaches each other open order's items with one item query per order; customers
                // and payments are not loaded here, unlike loadOrder.
                List<Order> orders = orderDao2.getOtherOpenOrders(orderId);
                for (Order order : orders) {
                    List<OrderItem> orderItems = orderItemDao.getOrderItems(order.getId());
                    order.setOrderItems(orderItems);
                }
                result.put("serviceData", orders);
                result.put("serviceStatus", "1");
            }

        });

        return result;
    }

    /**
     * This method is used to open service for getting table list by group id
     */
    public Map<String, Object> getTables(final long groupId, final int type) {

        final Map<String, Object> result = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                List<Table> tables = tableDao.getTablesByGroup(groupId, type);
                result.put("serviceData", tables);
                result.put("serviceStatus", "1");
            }

        });

        return result;
    }

    /**
     * This method is used to open service for getting customer order list by customerId
     */
    public Map<String, Object> getCustomerOrders(final Customer customer) {

        final Map<String, Object> result = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                // Only the customer's id is read from the argument.
                List<Order> orders = orderDao2.getOpenCustomerOrders(customer.getId());
                result.put("serviceData", orders);
                result.put("serviceStatus", "1");
            }

        });

        return result;
    }

    /**
     * This method is used to add new order to db
     */
    public Map<String, Object> submitOrder(final Order orderToSubmit,
                                           final int type, final boolean ignoreStopSale) {

        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {


                // The stock check runs before anything is written; a non-empty map means nothing
                // below is stored and the map is returned instead.
                Map<String, List<CheckOrderItem>> map = groupCheckItems(orderToSubmit.getOrderItems(), type, ignoreStopSale);

                if (map.isEmpty()) {
                    // Numbers are assigned from AppPreferences before the order is saved; order
                    // time, KDS time and update timestamp are all taken at submit, with the KDS
                    // time copied from the order time so both match.
                    OrderItemUtils.assignNumbers(orderToSubmit, appPref);
                    orderToSubmit.setOrderTime(DateUtil.now());
                    orderToSubmit.setKdsOrderTime(orderToSubmit.getOrderTime());
                    orderToSubmit.setUpdateTimeStamp(DateUtil.currentTimeStamp());

                    // For an order of type 4 with status 0, deleteOrderAndCloseTable runs before
                    // addOrder.
                    if (orderToSubmit.getOrderType() == 4
                            && orderToSubmit.getStatus() == 0) {

                        orderDao2.deleteOrderAndCloseTable(orderToSubmit);
                    }

                    orderDao3.addOrder(orderToSubmit);
                    // Items are inserted after addOrder using orderToSubmit.getId(), so the id
                    // must be available once addOrder returns; the flag update follows the insert
                    // so it runs with the items present.
                    orderItemDao.insertOrderItems(orderToSubmit.getOrderItems(), orderToSubmit.getId(), type);
                    orderDao.updateOrderItemFlags(orderToSubmit.getId());

                    // Stock is deducted per ingredient for type 2 and the low-stock ingredients
                    // are attached to the order; otherwise item quantities are deducted, and
                    // low-stock items are looked up only when stop-sale is not ignored, leaving
                    // the map unset when it is.
                    if (type == 2) {
                        inventoryAnalysisDao.deductStock(orderToSubmit.getOrderItems());
                        orderToSubmit.setInventoryDishRecipeMap(orderItemDao.getLowStockIngredients(orderToSubmit.getOrderItems()));
                    } else {
                        orderItemDao.deductItemQty(orderToSubmit.getOrderItems(), ignoreStopSale);
                        if (!ignoreStopSale) {
                            String itemIds = OrderItemUtils.joinWarnItemIds(orderToSubmit.getOrderItems());
                            orderToSubmit.setInventoryDishRecipeMap(orderItemDao.getLowStockItems(itemIds));
                        }
                    }

                    result.put("serviceData", orderToSubmit);
                    result.put("serviceStatus", "1");

                } else {
                    // status 21: the stock check failed, the failing items are returned
                    result.put("serviceData", map);
                    result.put("serviceStatus", "21");
                }

            }

        });

        return result;

    }

    public Map<String, Object> splitOrder(final Order fromOrder,
                                          final Order toOrder, final List<OrderItem> allOrderItems, final List<OrderItem> splitOrderItems) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                // fromOrder gets numbers from AppPreferences before replaceOrder writes both
                // orders with the item lists; toOrder is not numbered here.
                OrderItemUtils.assignNumbers(fromOrder, appPref);
                orderDao.replaceOrder(fromOrder, toOrder, allOrderItems, splitOrderItems);
                // Amounts and flags are recomputed for both orders after replaceOrder, once per
                // order.
                orderDao.updateOrderAmounts(toOrder);
                orderDao.updateOrderAmounts(fromOrder);
                orderDao.updateOrderItemFlags(fromOrder.getId());
                orderDao.updateOrderItemFlags(toOrder.getId());


                // The reply is every open order on toOrder's table, not only the two split orders,
                // each with its customer and items but no payments.
                List<Order> orders = orderDao2.getOpenOrdersByTable(toOrder.getTableId());
                for (Order order : orders) {
                    long customerId = order.getCustomerId();
                    // Same customer enrichment as loadOrder, skipped when the customer is missing.
                    if (customerId > 0) {
                        Customer customer = customerDao.getCustomer(customerId);
                        if (customer != null) {
                            order.setCustomer(customer);
                            order.setCustomerPhone(customer.getTel());
                            order.setOrderMemberType(customer.getMemberTypeId());
                        }
                    }

                    order.setOrderItems(orderItemDao.getOrderItems(order.getId()));
                }

                result.put("serviceStatus", "1");
                result.put("serviceData", orders);

            }

        });

        return result;
    }

    /**
     * This method is used to transfer order item.
     */
    public Map<String, Object> transferOrderItem(final Order finishedOrder,
                                                 final OrderItem finishedOrderItem, final Order newOrder) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                // Only finishedOrder and the item go to the DAO; newOrder is used afterwards only
                // by the amount and flag updates and the final reload.
                orderItemDao.transferOrderItem(finishedOrder, finishedOrderItem);
                orderDao.updateOrderAmounts(newOrder);
                orderDao.updateOrderAmounts(finishedOrder);
                orderDao.updateOrderItemFlags(newOrder.getId());
                orderDao.updateOrderItemFlags(finishedOrder.getId());

                result.put("serviceData", loadOrder(newOrder.getId()));
                result.put("serviceStatus", "1");
            }
        });

        return result;
    }

    /**
     * This method is used to transfer order to another table.
     */
    public Map<String, Object> assignTable(final Order order, final Table table, final String date) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                // date is handed to the DAO unchanged; the order is then re-read with loadOrder so
                // the reply shows its new table.
                orderDao.moveOrderToTable(order, table, date);
                result.put("serviceStatus", "1");
                result.put("serviceData", loadOrder(order.getId()));
            }
        });

        return result;
    }

    /**
     * This method is used to update the order's customer with its item discounts and prices.
     */
    public Map<String, Object> updateCustomer(final Order order) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                // Item discounts are written first, then the order amounts, then each item's
                // pricing from order.getOrderItems(); the caller's order is returned as passed.
                orderDao.updateOrderItemDiscounts(order);
                orderDao.updateOrderAmounts(order);
                orderItemDao.updateOrderItemsPricing(order.getOrderItems());
                result.put("serviceData", order);
                result.put("serviceStatus", "1");
            }
        });
        return result;
    }

    /**
     * Update order's delivery arrival time.
     */
    public Map<String, Object> updateDeliveryTime(final Order order) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                // Only updateDeliveryArrival runs; the caller's object is returned as passed.
                orderDao.updateDeliveryArrival(order);
                result.put("serviceData", order);
                result.put("serviceStatus", "1");
            }
        });
        return result;
    }

    /**
     * This method is used to update order item price.
     */
    public Map<String, Object> updateOrderItemPrice(final Order order, final OrderItem orderItem) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                orderDao.updateOrderAmounts(order);
                orderItemDao.updateOrderItemPricing(orderItem);
                result.put("serviceData", order);
                result.put("serviceStatus", "1");
            }
        });

        return result;
    }

    /**
     * This method is used to send order to KDS, update the KDS order time.
     */
    public Map<String, Object> sendToKds(final Order order) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                // The time is set on the object first so the value saved and the value returned in
                // the reply are the same.
                order.setKdsOrderTime(DateUtil.now());
                orderDao.updateKdsOrderTime(order.getId(), order.getKdsOrderTime());
                result.put("serviceData", order);
                result.put("serviceStatus", "1");
            }
        });
        return result;
    }

    /**
     * This method is used to update open order status
     */
    public Map<String, Object> updateOpenStatus(final Order order) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                // Only the id and open status are passed, so other changes on the object are not
                // saved here.
                orderDao.updateOpenOrderStatus(order.getId(), order.getOpenOrderStatus());
                result.put("serviceData", order);
                result.put("serviceStatus", "1");
            }
        });

        return result;
    }

    /**
     * This method is used to finish order items.
     */
    public Map<String, Object> finishOrderItems(final Order order, final List<OrderItem> listOrderItem) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                // Each item is finished with its own DAO call; flags are recomputed once after the
                // loop and the order is reloaded.
                for (OrderItem orderItem : listOrderItem) {
                    orderItemDao.finishOrderItem(orderItem);
                }
                orderDao.updateOrderItemFlags(order.getId());
                result.put("serviceData", loadOrder(order.getId()));
                result.put("serviceStatus", "1");
            }
        });

        return result;
    }

    /**
     * This method is used to update the person count.
     */
    public Map<String, Object> updatePersonNum(final Order order) {

        final Map<String, Object> result = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                // Amounts are recomputed only when getMinimumChargeSet() is above 0; with 0 the
                // person count alone is saved.
                if (order.getMinimumChargeSet() > 0) {
                    orderDao.updateOrderAmounts(order);
                }
                orderDao.updatePersonNum(order);
                result.put("serviceData", order);
                result.put("serviceStatus", "1");
            }
        });

        return result;
    }

    /**
     * This method is used to update waiter for finished order
     */
    public Map<String, Object> updateWaiter(final Order order) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                orderDao.updateWaiterName(order);
                result.put("serviceData", order);
                result.put("serviceStatus", "1");
            }
        });
        return result;
    }

    /**
     * This method is used to cancel order.
     */
    public Map<String, Object> cancelOrder(final Order orderToCancel, final int type) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                // Set end time and cancel the order
                orderToCancel.setEndTime(DateUtil.now());
                // The end time is set on the object before cancelOrder so the same time is later
                // copied onto every item.
                orderDao.cancelOrder(orderToCancel);

                // Cancel all order items and update inventory records
                for (OrderItem oi : orderToCancel.getOrderItems()) {
                    oi.setCancelReason(orderToCancel.getCancelReason());
                    oi.setEndTime(orderToCancel.getEndTime());
                    // Each item gets the order's cancel reason, end time and status 1 before its
                    // row is written; the list is the caller's order.getOrderItems(), not a fresh
                    // read.
                    oi.setStatus(1);
                    orderItemDao.updateOrderItemRemaining(oi);
                }

                // Stock comes back per ingredient for type 2 and per item otherwise, mirroring the
                // deduction in submitOrder.
                if (type == 2) {
                    inventoryAnalysisDao.restoreStock(orderToCancel.getOrderItems());
                } else {
                    orderItemDao.restoreItemsQty(orderToCancel.getOrderItems());
                }

                // Payments are voided after the items and stock are handled; the order is then
                // re-read by id.
                orderDao3.voidOrderPayments(orderToCancel.getId());

                Order order = orderDao2.findOrder(orderToCancel.getId());
                long customerId = order.getCustomerId();
                if (customerId > 0) {
                    Customer customer = customerDao.getCustomer(customerId);
                    // This path tolerates a missing customer, like loadOrder.
                    if (customer != null) {
                        order.setCustomer(customer);
                        order.setCustomerPhone(customer.getTel());
                        order.setOrderMemberType(customer.getMemberTypeId());
                    }
                }
                // This reload repeats loadOrder except that payments come from findByOrderId
                // rather than findActiveByOrderId.
                order.setOrderPayments(orderPaymentDao.findByOrderId(order.getId()));
                order.setOrderItems(orderItemDao.getOrderItems(order.getId()));
                result.put("serviceData", order);

                result.put("serviceStatus", "1");
            }
        });

        return result;
    }

    /**
     * This method is used to finish Order Item
     */
    public Map<String, Object> finishOrderItem(final Order order, final OrderItem oi, final int type) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                // The order's amounts are saved first, then the item's end time is stamped and its
                // remaining row written.
                orderDao.updateOrderAmounts(order);

                oi.setEndTime(DateUtil.now());
                orderItemDao.updateOrderItemRemaining(oi);

                // Finishing an item puts its stock back, per ingredient through addStock for type
                // 2 and per item through restoreItemQty otherwise.
                if (type == 2) {
                    inventoryAnalysisDao.addStock(oi);
                } else {
                    orderItemDao.restoreItemQty(oi);
                }

                orderDao.updateOrderItemFlags(order.getId());
                // loadOrder re-reads the order so the reply carries the stored state, not the
                // caller's object.
                result.put("serviceData", loadOrder(order.getId()));
                result.put("serviceStatus", "1");
            }
        });

        return result;
    }

    /**
     * This method is used to resubmit hold order
     */
    public Map<String, Object> resubmitOrder(final Order order, final int type,
                                             final boolean ignoreStopSale, final boolean isSentToKds) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                // Unlike submitOrder, type 2 checks shortages whatever ignoreStopSale is, and no
                // numbers, order time or table closing are applied; only the KDS time may change.
                if (type == 2) {
                    // check resubmit order inventory
                    Map<String, List<CheckOrderItem>> map = orderDao3.findShortageItems(order.getOrderItems());
                    if (map.isEmpty()) {
                        // The caller's items are added to the stored ones; the order counts one
                        // more send.
                        orderDao.incrementOrderCount(order.getId());

                        // All writes follow the passed check: count, amounts, optional KDS time,
                        // item insert, ingredient deduction, then flags.
                        orderDao.updateOrderAmounts(order);

                        // The KDS time is reset only when isSentToKds is true, and the value set
                        // on the object is the one stored.
                        if (isSentToKds) {
                            order.setKdsOrderTime(DateUtil.now());
                            orderDao.updateKdsOrderTime(order.getId(), order.getKdsOrderTime());
                        }

                        orderItemDao.insertOrderItems(
                                order.getOrderItems(), order.getId(), type);

                        inventoryAnalysisDao.deductStock(order.getOrderItems());

                        orderDao.updateOrderItemFlags(order.getId());
                        order.setInventoryDishRecipeMap(orderItemDao.getLowStockIngredients(order.getOrderItems()));
                        result.put("serviceData", order);
                        result.put("serviceStatus", "1");
                    } else {
                        result.put("serviceData", map);
                        result.put("serviceStatus", "21");
                    }
                } else {
                    // Starts empty so that with ignoreStopSale true the check is skipped and the
                    // resubmit goes ahead.
                    Map<String, List<CheckOrderItem>> map = new HashMap<>();
                    if (!ignoreStopSale) {
                        // check resubmit order inventory
                        map = orderDao3.findStopSaleShortages(order.getOrderItems());
                    }
                    if (map.isEmpty()) {
                        orderDao.incrementOrderCount(order.getId());

                        orderDao.updateOrderAmounts(order);

                        if (isSentToKds) {
                            order.setKdsOrderTime(DateUtil.now());
                            orderDao.updateKdsOrderTime(order.getId(), order.getKdsOrderTime());
                        }

                        orderItemDao.insertOrderItems(
                                order.getOrderItems(), order.getId(), type);

                        // Same steps as the type 2 branch, but item quantities are deducted, and
                        // low-stock items are looked up only when stop-sale is not ignored.
                        orderItemDao.deductItemQty(order.getOrderItems(), ignoreStopSale);

                        orderDao.updateOrderItemFlags(order.getId());
                        if (!ignoreStopSale) {
                            String itemIds = OrderItemUtils.joinWarnItemIds(order.getOrderItems());
                            order.setInventoryDishRecipeMap(orderItemDao.getLowStockItems(itemIds));
                        }
                        result.put("serviceData", order);
                        result.put("serviceStatus", "1");
                    } else {
                        // On a failed check nothing is written, and the shortage map replaces the
                        // order as serviceData with status "21".
                        result.put("serviceData", map);
                        result.put("serviceStatus", "21");
                    }
                }
            }
        });

        return result;
    }


}

/*
 * Stores restaurant print jobs in the rest_print_job table, where each row ties an order and a job
 * type to a text list of order item ids read and written through ArrayConverter. savePrintJob
 * inserts a new row or merges item ids into the existing row for the same order and type, and
 * removeOrderItems shrinks that list and drops the row once nothing is left. queryJobs reads rows
 * back by column position, and attachOrders then fills each job with its order, customer, active
 * payments and listed order items, using other DAOs on the same database.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.PrintJob;

import app.pos.ArrayConverter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PrintJobDao extends BaseDao {

    /**
     * queryJobs reads each value by its index in this array, so reordering or inserting a name
     * shifts every getter there.
     */
    private static final String[] columns = new String[]{
            "printJobId", "orderId", "orderItemIds", "tableName","orderNumber",
            "time", "type", "status", "cashDraw", "remark"};

    public PrintJobDao(SQLiteDatabase db) {
        super(db);
    }


    private void deleteByPrintJobId(long id) {
        mDb.delete("rest_print_job", "printJobId=" + id, null);

    }

    /**
     * Looks for an existing row first so that jobs for one order and type share a row; only the
     * first matching row is read.
     */
    public void savePrintJob(PrintJob printJob) {
        String sql;
        // args stays null except for type 6, and the update below reuses it to decide whether to
        // add the orderItemIds condition.
        String[] args = null;
        // jobs of type 6 are also matched on their order item ids
        if(printJob.getType()== 6){
            sql="select orderItemIds from rest_print_job where orderId=" + printJob.getOrderId() +
                    " and type=" + printJob.getType()+
            " and orderItemIds=?";
            args = new String[]{String.valueOf(printJob.getOrderItemIds())};
        }else{
            sql="select orderItemIds from rest_print_job where orderId=" + printJob.getOrderId() +
                    " and type=" + printJob.getType();
        }

        Cursor cursor = mDb.rawQuery(sql, args);
        ContentValues values = new ContentValues();

        String itemIds = null;
        if (cursor.moveToFirst()) {
            itemIds = cursor.getString(0);
        }
        cursor.close();

        // A matched row whose orderItemIds is empty is treated like no match, so a new row is
        // inserted beside it.
        if (TextUtils.isEmpty(itemIds)) {
            values.put("printJobId", printJob.getPrintJobId());
            values.put("orderId", printJob.getOrderId());
            values.put("orderItemIds", printJob.getOrderItemIds());
            values.put("tableName", printJob.getTableName());
            values.put("orderNumber", printJob.getInvoiceNumber());
            values.put("time", printJob.getTime());
            values.put("type", printJob.getType());
            values.put("status", printJob.getStatus());
            values.put("cashDraw", printJob.isCashDraw());
            values.put("remark", printJob.getRemark());
            mDb.insert("rest_print_job", null, values);
        } else {
            // merge the order item ids into the existing job
            Set<Long> items=new HashSet<>(ArrayConverter.parseIdList(itemIds));
            items.addAll(ArrayConverter.parseIdList(printJob.getOrderItemIds()));
            values.put("orderItemIds", ArrayConverter.joinIds(new ArrayList<>(items)));
            values.put("remark", printJob.getRemark());
            // This update matches on order and type, and for type 6 also on the matched item ids.
            mDb.update("rest_print_job", values, " orderId=" + printJob.getOrderId() +
                    " and type=" + printJob.getType() + (args != null ? " and orderItemIds=?" : ""), args);
        }
    }

    /**
     * Takes the given ids out of the job's list; for example {4,5} minus {4,5} leaves nothing, so
     * the row is deleted instead of being kept with an empty list.
     */
    public void removeOrderItems(long printJobId, String orderItemIds) {
        String sql = "select orderItemIds from rest_print_job where printJobId=" + printJobId;
        Cursor cursor = mDb.rawQuery(sql, null);
        ContentValues values = new ContentValues();
        String itemIds=null;
        if (cursor.moveToFirst()) {
            itemIds = cursor.getString(0);
        }
        cursor.close();

        List<Long> ids=ArrayConverter.parseIdList(itemIds);
        ids.removeAll(ArrayConverter.parseIdList(orderItemIds));
        if(ids.size()==0){
            mDb.delete("rest_print_job", "printJobId=" + printJobId, null);
        }else{
            values.put("orderItemIds", ArrayConverter.joinIds(ids));
            mDb.update("rest_print_job", values,"printJobId=" + printJobId,null);
        }
    }

    /**
     * Only the map keys are used, as print job ids; the PrintJob values are not read.
     */
    public void deleteJobs(Map<Long, PrintJob> map) {
        for (Map.Entry<Long, PrintJob> entry : map.entrySet()) {
            deleteByPrintJobId(entry.getKey());
        }
    }

    /**
     * where is raw SQL without bound arguments; passing null returns every row of the table.
     */
    public List<PrintJob> queryJobs(String where) {
        List<PrintJob> printJobs = new ArrayList<>();
        Cursor c = mDb.query(false, "rest_print_job", columns, where, null,
                null, null, null, null);

        if (c.moveToFirst()) {
            do {
                PrintJob job = new PrintJob();
                job.setPrintJobId(c.getLong(0));
                job.setOrderId(c.getLong(1));
                job.setOrderItemIds(c.getString(2));
                job.setTableName(c.getString(3));
                job.setInvoiceNumber(c.getString(4));
                job.setTime(c.getString(5));
                job.setType(c.getInt(6));
                job.setStatus(c.getInt(7));
                // savePrintJob stores cashDraw as a boolean, which SQLite keeps as 1 or 0, so only
                // 1 reads back as true.
                job.setCashDraw(c.getInt(8)==1);
                job.setRemark(c.getString(9));
                printJobs.add(job);

            } while (c.moveToNext());
        }
        c.close();

        return printJobs;
    }


    /**
     * Every job is returned, including those whose order was not found, which keep no order
     * attached; the list follows the map's iteration order.
     */
    public List<PrintJob> attachOrders(Map<Long, PrintJob> jobs) {
        List<PrintJob> printJobs = new ArrayList<>();
        OrderDao2 orderDao = new OrderDao2(mDb);
        OrderItemDao orderItemDao = new OrderItemDao(mDb);
        CustomerDao customerDao = new CustomerDao(mDb);
        OrderPaymentDao orderPaymentDao = new OrderPaymentDao(mDb);
        for (Map.Entry<Long, PrintJob> k : jobs.entrySet()) {
            PrintJob job = k.getValue();
            Order o = orderDao.findOrder(job.getOrderId());
            if (o != null) {
                long customerId = o.getCustomerId();
                // if exist customer, put the persistence customer object into order for further use.
                if (customerId > 0) {
                    Customer c = customerDao.getCustomer(customerId);
                    if (c != null) {
                        o.setCustomer(c);
                        // another source for customer mobile phone, but could be null
                        o.setCustomerPhone(c.getTel());
                        o.setOrderMemberType(c.getMemberTypeId());
                    }
                }
                o.setOrderPayments(orderPaymentDao.findActiveByOrderId(o.getId()));
                o.setOrderItems(orderItemDao.getOrderItemsByIds(job.getOrderItemIds()));
                job.setOrder(o);
            }
            printJobs.add(job);
        }

        return printJobs;
    }
}

/*
 * Persists Customer beans in rest_customer. Every read goes through query, which sorts by name
 * ignoring case and then by id, and builds each bean with readCustomer. So every customer read
 * here, list entries included, has its member type loaded through MemberTypeDao when memberTypeId
 * is positive. Writes share toValues, and insert copies a database-assigned id back onto the bean.
 * The prepaid and reward updates each touch a single column, and updateMemberPrepaid pairs a
 * MemberPrepaidLogDao write with the new prepaid amount.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.pos.bean.Customer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Customers (members), table rest_customer. A customer read by id carries its member type.
 */
public class CustomerDao extends BaseDao {

    /**
     * The column order fixes the cursor indexes that readCustomer uses, 0 for id through 11 for
     * deliveryFee. The same list also bounds which columns getDistinctValues accepts.
     */
    private static final String[] COLUMNS = {"id", "name", "address1", "address2", "address3",
            "zipCode", "tel", "email", "memberTypeId", "prepaidAmount",
            "rewardPoint", "deliveryFee"};

    public CustomerDao(SQLiteDatabase db) {
        super(db);
    }

    /**
     * Leaves id out. insert adds it when it is positive, and update uses it only in the where
     * clause.
     */
    private ContentValues toValues(Customer c) {
        ContentValues values = new ContentValues();
        values.put("name", c.getName());
        values.put("address1", c.getAddress1());
        values.put("address2", c.getAddress2());
        values.put("address3", c.getAddress3());
        values.put("zipCode", c.getZipCode());
        values.put("tel", c.getTel());
        values.put("email", c.getEmail());
        values.put("memberTypeId", c.getMemberTypeId());
        values.put("prepaidAmount", c.getPrepaidAmount());
        values.put("rewardPoint", c.getRewardPoint());
        values.put("deliveryFee", c.getDeliveryFee());
        return values;
    }

    /**
     * An id of zero or less lets the database assign one, which is set back on the customer.
     */
    public void insert(Customer c) {
        ContentValues values = toValues(c);
        if (c.getId() > 0) {
            values.put("id", c.getId());
        }
        // SQLiteDatabase.insert returns the new row id, or -1 on failure. Only a positive result
        // is copied back, so a failed insert leaves the bean's id unchanged.
        long id = db.insert("rest_customer", null, values);
        if (id > 0) {
            c.setId(id);
        }
    }

    public void insertAll(List<Customer> customers) {
        for (Customer c : customers) {
            insert(c);
        }
    }

    public void update(Customer c) {
        db.update("rest_customer", toValues(c), "id=?", new String[]{String.valueOf(c.getId())});
    }

    public void delete(long id) {
        db.delete("rest_customer", "id=?", new String[]{String.valueOf(id)});
    }

    public void deleteAll() {
        db.delete("rest_customer", null, null);
    }

    /**
     * Expects the cursor to sit on a row laid out as COLUMNS. A memberTypeId of zero or less
     * leaves the member type unset. Otherwise a new MemberTypeDao on the same database runs one
     * lookup per customer, so a list of n members costs n extra queries.
     */
    private Customer readCustomer(Cursor c) {
        Customer customer = new Customer();
        customer.setId(c.getLong(0));
        customer.setName(c.getString(1));
        customer.setAddress1(c.getString(2));
        customer.setAddress2(c.getString(3));
        customer.setAddress3(c.getString(4));
        customer.setZipCode(c.getString(5));
        customer.setTel(c.getString(6));
        customer.setEmail(c.getString(7));
        customer.setMemberTypeId(c.getInt(8));
        customer.setPrepaidAmount(c.getDouble(9));
        customer.setRewardPoint(c.getDouble(10));
        customer.setDeliveryFee(c.getDouble(11));
        if (customer.getMemberTypeId() > 0) {
            customer.setMemberType(new MemberTypeDao(db).getMemberType(customer.getMemberTypeId()));
        }
        return customer;
    }

    private List<Customer> query(String selection, String[] args) {
        List<Customer> list = new ArrayList<>();
        // Collate nocase sorts names alphabetically regardless of case, so "alice" comes before
        // "Bob". Id breaks ties between equal names.
        Cursor c = db.query("rest_customer", COLUMNS, selection, args, null, null, "name collate nocase, id");
        while (c.moveToNext()) {
            list.add(readCustomer(c));
        }
        c.close();
        return list;
    }

    /**
     * When several rows match, the first in name order wins. For example, two customers sharing a
     * tel return the one whose name sorts first.
     */
    private Customer findOne(String selection, String value) {
        List<Customer> list = query(selection, new String[]{value});
        if (list.isEmpty()) {
            return null;
        }
        return list.get(0);
    }

    public List<Customer> findAll() {
        return query(null, null);
    }

    public List<Customer> getCustomers() {
        return findAll();
    }

    /**
     * The customer with this id and its member type, or null.
     */
    public Customer findById(long id) {
        return findOne("id=?", String.valueOf(id));
    }

    public Customer getCustomer(long id) {
        return findById(id);
    }

    public Customer getCustomerById(long id) {
        return findById(id);
    }

    /**
     * The first customer with this phone number, or null.
     */
    public Customer findByTel(String tel) {
        return findOne("tel=?", String.valueOf(tel));
    }

    public Customer findByPhone(String phone) {
        return findByTel(phone);
    }

    /**
     * The distinct non-empty values of one customer column, such as "tel" or "name".
     */
    public List<String> getDistinctValues(String column) {
        List<String> values = new ArrayList<>();
        // A column outside COLUMNS returns an empty list without querying. The column name is
        // pasted into the SQL text, so only names from that array ever reach the query.
        if (!Arrays.asList(COLUMNS).contains(column)) {
            return values;
        }
        // Null and empty values are both skipped, and distinct keeps one copy of each remaining
        // value, sorted ascending.
        Cursor c = db.rawQuery("select distinct " + column + " from rest_customer where " + column
                + " is not null and " + column + "!='' order by " + column, null);
        while (c.moveToNext()) {
            values.add(c.getString(0));
        }
        c.close();
        return values;
    }

    /**
     * Writes only prepaidAmount and leaves every other column as it is. An id with no row changes
     * nothing.
     */
    public void updatePrepaidAmount(double prepaidAmount, long customerId) {
        ContentValues values = new ContentValues();
        values.put("prepaidAmount", prepaidAmount);
        db.update("rest_customer", values, "id=?", new String[]{String.valueOf(customerId)});
    }

    public void updateRewardPoint(double rewardPoint, long customerId) {
        ContentValues values = new ContentValues();
        values.put("rewardPoint", rewardPoint);
        db.update("rest_customer", values, "id=?", new String[]{String.valueOf(customerId)});
    }

    /**
     * Writes the customer's prepaid log for an order and its new prepaid amount.
     */
    public void updateMemberPrepaid(Customer customer, long orderId) {
        // Nothing is computed here: both the log and the amount are taken as they stand from the
        // customer. The log row is written first, then the prepaid column is overwritten with the
        // customer's amount.
        new MemberPrepaidLogDao(db).insertMemberPrepaidLog(customer.getMemberPrepaidLog());
        updatePrepaidAmount(customer.getPrepaidAmount(), customer.getId());
    }
}

package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.pos.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * user data access object.
 * <p>
 * The Dao is to access SQLite database. It provides insert, update, delete and
 * select functions.
 * </p>
 */
public class UserDao extends BaseDao {
    /**
     * Column order matters: readers use these positions, with magneticStripe at 3, role at 4 and
     * hourlyPay at 5.
     */
    private static final String[] COLUMNS = {"id",
            "account", "password",
            "magneticStripe", "role",
            "hourlyPay"};

    /**
     * Constructor.
     *
     * @param database database
     */
    public UserDao(SQLiteDatabase database) {
        super(database);
    }

    /**
     * insert the user.
     *
     */
    public void insertUser(User user) {
        ContentValues values = new ContentValues();
        // Zero means a new user and lets SQLite assign the id; unlike other daos, a negative id is
        // stored as given.
        if (user.getId() != 0) {
            values.put("id", user.getId());
        }
        values.put("account", user.getAccount());
        values.put("password", user.getPassword());
        values.put("magneticStripe", user.getMagneticStripe());
        values.put("role", user.getRole());
        values.put("hourlyPay", user.getHourlyPay());
        database.insert("rest_user", null, values);
    }

    /**
     * insert the user list.
     *
     * @param userList the data to insert to the database
     */
    public void insertUsers(List<User> userList) {
        for (User user : userList) {
            insertUser(user);
        }
    }

    /**
     * delete all users.
     */
    public void deleteAll() {
        database.delete("rest_user", null, null);
    }

    /**
     * delete one row in the user table.
     *
     * @param id the id of the row
     */
    public void deleteUser(int id) {
        // Only the user row is removed; nothing else that refers to the id is touched.
        database.delete("rest_user", "id=" + id, null);
    }

    /**
     * check the uniqueness of the password in the database.
     *
     * @param user user bean
     * @return true, if password is unique; false, not unique.
     */
    public boolean isPasswordUnique(User user) {
        // The user's own row is excluded by id, so saving a user whose password is unchanged does
        // not count as a clash; for a new user with id 0 every row is checked.
        String sql = "select id from rest_user where password=?"
                + " and id != " + user.getId();
        // String.valueOf turns a null password into the text "null", so the query compares with
        // that text, not with SQL NULL.
        Cursor c = database.rawQuery(sql, new String[]{String.valueOf(user.getPassword())});
        int count = c.getCount();
        c.close();
        return count == 0;
    }

    /**
     * check the uniqueness of name in the database.
     *
     * @param user user bean
     * @return is unique
     */
    public boolean isAccountUnique(User user) {
        String sql = "select id from rest_user where account=?"
                + " and id != " + user.getId();
        Cursor c = database.rawQuery(sql, new String[]{String.valueOf(user.getAccount())});
        int count = c.getCount();
        c.close();
        return count == 0;
    }

    /**
     * Get all user data.
     *
     * @return a list of user
     */
    public List<User> getAllUsers() {
        List<User> list = new ArrayList<User>();
        // The inner join drops users whose role has no user type row, and role -1 and id -1 are
        // filtered out; the list is sorted by role, then account ignoring case.
        String sql = "select a.id,account,password, magneticStripe, a.role,name,hourlyPay from rest_user as a join rest_user_type as b on a.role = b.id where a.role!=-1 and a.id!=-1 order by a.role, account COLLATE NOCASE";
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                User user = new User();
                user.setId(cursor.getInt(0));
                user.setAccount(cursor.getString(1));
                user.setPassword(cursor.getString(2));
                user.setMagneticStripe(cursor.getString(3));
                user.setRole(cursor.getInt(4));
                user.setRoleName(cursor.getString(5));
                user.setHourlyPay(cursor.getDouble(6));
                list.add(user);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * get users by role.
     *
     * @param role the role of the user
     * @return a list of users
     */
    public List<User> getUsersByRole(int role) {
        List<User> list = new ArrayList<User>();
        // Only id, account, password and role are filled; stripe and hourly pay stay at bean
        // defaults.
        Cursor c = database.query(false, "rest_user", COLUMNS, "role"
                + "=" + role, null, null, null, null, null);
        if (c.moveToFirst()) {
            do {
                User user = new User();
                user.setId(c.getInt(0));
                user.setAccount(c.getString(1));
                user.setPassword(c.getString(2));
                user.setRole(c.getInt(4));
                list.add(user);
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

    /**
     * get users by permission.
     *
     * @param functionId    feature id
     * @param functionValue feature value
     * @return a list of users
     */
    public List<User> getUsersByPermission(int functionId, int functionValue) {
        List<User> list = new ArrayList<User>();
        // get user with special permission
        String sql = "select u.id, u.account, u.password, u.role from "
                + "rest_user as u join rest_role_permission as r on u.role=r.role"
                + " where " + functionValue + "=r.functionValue&"
                + functionValue + " and r.functionId=" + functionId
                + " and u.role!=0 and u.role!=-1";
        // A user whose role grants the permission through several rows is returned once for each
        // row.
        Cursor c = database.rawQuery(sql, null);
        if (c.moveToFirst()) {
            do {
                User user = new User();
                user.setId(c.getInt(0));
                user.setAccount(c.getString(1));
                user.setPassword(c.getString(2));
                user.setRole(c.getInt(3));
                list.add(user);
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

    /**
     * find user when login.
     *
     * @param password the password of the user, or the card number when the card reader is used
     * @return if found, return user; else, return null
     */
    public User findUser(String password, boolean isCardReaderNeedOpen) {
        User user = null;
        String condition = "password =?";
        if (isCardReaderNeedOpen) {
            // With the card reader, the value is matched against the stripe column instead of the
            // password.
            condition = "magneticStripe =?";
        }
        Cursor c = database.query(false, "rest_user", COLUMNS, condition,
                new String[]{String.valueOf(password)}, null, null, null,
                null);
        // Only the first match is used; if two users share the value, which one is returned
        // depends on SQLite row order.
        if (c.moveToFirst()) {
            user = new User();
            user.setId(c.getInt(0));
            user.setAccount(c.getString(1));
            user.setPassword(c.getString(2));
            user.setMagneticStripe(c.getString(3));
            user.setRole(c.getInt(4));
            user.setHourlyPay(c.getDouble(5));
        }
        c.close();
        return user;
    }

    /**
     * check the uniqueness of the MagneticStripe in the database.
     *
     * @param user user bean
     * @return true, if card number is unique; false, not unique.
     */
    public boolean isMagneticStripeUnique(User user) {
        String sql = "select id from rest_user where magneticStripe=?"
                + " and id != " + user.getId();
        Cursor c = database.rawQuery(sql, new String[]{String.valueOf(user.getMagneticStripe())});
        int count = c.getCount();
        c.close();
        return count == 0;
    }

    /**
     * update the user.
     *
     */
    public void updateUser(User user) {
        // The id is not written; it only selects the row, so a user with an unknown id changes
        // nothing.
        ContentValues values = new ContentValues();
        values.put("account", user.getAccount());
        values.put("password", user.getPassword());
        values.put("magneticStripe", user.getMagneticStripe());
        values.put("role", user.getRole());
        values.put("hourlyPay", user.getHourlyPay());
        database.update("rest_user", values, "id"
                + "=" + user.getId(), null);
    }
}

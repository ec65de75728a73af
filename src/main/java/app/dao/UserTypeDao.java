package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.pos.bean.UserType;

import java.util.ArrayList;
import java.util.List;

/**
 * UserType Data Access Object.
 * <p>
 * The Dao is to access SQLite database. It provides insert, update, delete and
 * select functions.
 * </p>
 */
public class UserTypeDao extends BaseDao {
    /**
     * Positions here match the reads in getUserTypes.
     */
    private static final String[] COLUMNS = {"id",
            "name", "firstPage"};

    /**
     * Constructor.
     *
     * @param database database
     */
    public UserTypeDao(SQLiteDatabase database) {
        super(database);
    }

    /**
     * insert the UserType.
     *
     */
    public void insertUserType(UserType userType) {
        ContentValues values = new ContentValues();
        if (userType.getId() > 0) {
            values.put("id", userType.getId());
        }
        values.put("name", userType.getName());
        values.put("firstPage", userType.getFirstPage());
        // insert returns -1 on failure, so the bean then holds id -1; the long id is also cut to
        // an int.
        int id = (int) database.insert("rest_user_type", null, values);
        userType.setId(id);
    }

    /**
     * insert the user type list.
     *
     * @param userTypeList the data to insert to the database
     */
    public void insertUserTypes(List<UserType> userTypeList) {

        for (UserType userType : userTypeList) {
            ContentValues values = new ContentValues();
            // The id is always written, even zero or negative, so imported types keep their ids; a
            // duplicate id fails and the bean gets -1.
            values.put("id", userType.getId());
            values.put("name", userType.getName());
            values.put("firstPage", userType.getFirstPage());
            int id = (int) database.insert("rest_user_type", null, values);
            userType.setId(id);
        }
    }

    /**
     * delete all user types.
     */
    public void deleteAll() {
        database.delete("rest_user_type", null, null);
    }

    /**
     * delete one UserType.
     *
     * @param id the id of  UserType
     */
    public void deleteUserType(int id) {
        // Users that still refer to this role are not changed.
        database.delete("rest_user_type", "id=" + id,
                null);
    }

    /**
     * get all UserType.
     *
     * @return a list of UserType
     */
    public List<UserType> getUserTypes(boolean includeAdmin) {
        List<UserType> userTypeList = new ArrayList<UserType>();
        // Id -1 is always excluded and id 0 only when includeAdmin is false; no order is given, so
        // rows come in SQLite order.
        String selection = "id!=0 and id!=-1";
        if (includeAdmin) {
            selection = "id!=-1";
        }
        Cursor cursor = database.query(false, "rest_user_type", COLUMNS, selection, null,
                null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                UserType userType = new UserType();
                userType.setId(cursor.getInt(0));
                userType.setName(cursor.getString(1));
                userType.setFirstPage(cursor.getInt(2));
                userTypeList.add(userType);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return userTypeList;
    }

    /**
     * update one UserType.
     *
     */
    public void updateUserType(UserType userType) {
        ContentValues values = new ContentValues();
        values.put("name", userType.getName());
        values.put("firstPage", userType.getFirstPage());
        // Only name and first page change; the id just picks the row.
        database.update("rest_user_type", values, "id="
                + userType.getId(), null);
    }
}

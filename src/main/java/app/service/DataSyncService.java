/*
 * Replaces locally stored reference tables with the data carried in a VersionData, and records
 * each table's new version number. syncVersionData walks a fixed list of table keys. For each key
 * whose version is present, it deletes that table's rows, inserts the new list and then stores the
 * version, all inside one daoManager.transact action. getTableVersions and saveSetting read and
 * write the same version store through settingDao. clearItemCache and saveItems handle item rows
 * on their own and touch no version. The printer and preference branches also act outside the
 * database: they fetch printer images into the app files folder and copy preferences into
 * AppPreferences.
 */
package app.service;

import android.content.Context;
import android.text.TextUtils;

import com.dormevo.pos.bean.Item;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.pos.bean.VersionData;

import java.util.List;
import java.util.Map;

import app.dao.CategoryDao;
import app.dao.CompanyDao;
import app.dao.ConfigDao;
import app.dao.CourseDao;
import app.dao.CurrencyDao;
import app.dao.CustomerDao;
import app.dao.CustomerZipcodeDao;
import app.dao.DaoManager;
import app.dao.DatabaseMaintenance;
import app.dao.DepartmentDao;
import app.dao.DiscountDao;
import app.dao.GiftCardDao;
import app.dao.ItemDao;
import app.dao.KitchenNoteDao;
import app.dao.KitchenOrderDao;
import app.dao.MemberGiftDao;
import app.dao.MemberTypeDao;
import app.dao.ModifierDao;
import app.dao.ModifierGroupDao;
import app.dao.NoteDao;
import app.dao.PaymentGatewayDao;
import app.dao.PaymentMethodDao;
import app.dao.PreferenceDao;
import app.dao.PromotionDiscountDao;
import app.dao.RolePermissionDao;
import app.dao.ServiceFeeDao;
import app.dao.TableDao;
import app.dao.TableGroupDao;
import app.dao.UserDao;
import app.dao.UserTypeDao;
import app.facade.PrinterSettingFacade;
import app.pos.AppPreferences;

/**
 * Sync local data.
 */
public class DataSyncService extends BaseService {


    /**
     * Each DAO field below is fetched once in the constructor from the daoManager of the base
     * class and then reused by the methods of this class.
     */
    private final TableDao tableDao;
    private final TableGroupDao tableGroupDao;
    private final CategoryDao categoryDao;
    private final ItemDao itemDao;
    private final ModifierGroupDao modifierGroupDao;
    private final ModifierDao modifierDao;
    private final CompanyDao companyDao;
    private final CustomerDao customerDao;
    private final CustomerZipcodeDao customerZipcodeDao;
    private final CurrencyDao currencyDao;
    /**
     * The store of per-table version numbers. getTableVersions reads it, while syncVersionData and
     * saveSetting write to it, using keys such as "rest_table".
     */
    private final DatabaseMaintenance settingDao;
    /**
     * Assigned inside the getTableVersions action and then returned, which carries the result out
     * of the anonymous Action. Each call overwrites the map from the previous call.
     */
    private Map<String, Integer> tableVersionMap;
    /**
     * Kept for the printer branch of syncVersionData, which needs it for the files folder path and
     * to build a PrinterSettingFacade.
     */
    private final Context context;
    private final PreferenceDao preferenceDao;
    /**
     * The preference cache that syncVersionData fills after the preference rows have been saved to
     * the database.
     */
    private final AppPreferences appPreferences;
    /**
     * This is the ConfigDao. syncVersionData replaces printer setting rows through it under the
     * "rest_printer" key.
     */
    private final ConfigDao printerDao;
    private final RolePermissionDao rolePermissionDao;
    private final UserDao userDao;
    private final UserTypeDao userTypeDao;
    private final NoteDao noteDao;
    private final KitchenOrderDao kitchenDisplayDao;
    private final MemberTypeDao memberTypeDao;
    private final PaymentGatewayDao paymentGatewayDao;
    private final KitchenNoteDao kitchenNoteDao;
    private final CourseDao courseDao;
    private final PromotionDiscountDao promotionDao;
    /**
     * Set only in the "rest_preference" branch, so that one map is handed to both preferenceDao
     * and appPreferences.
     */
    private Map<String, String> preferenceMap;
    private final GiftCardDao giftCardDao;
    private final MemberGiftDao memberGiftDao;
    private final DepartmentDao departmentDao;
    private final DiscountDao discountDao;
    private final PaymentMethodDao paymentMethodDao;
    private final ServiceFeeDao serviceFeeDao;


    /**
     * Construction.
     *
     */
    public DataSyncService(Context context) {
        // The base constructor runs before any of the daoManager lookups below.
        super();
        this.context = context;
        tableDao = daoManager.getTableDao();
        tableGroupDao = daoManager.getTableGroupDao();
        categoryDao = daoManager.getCategoryDao();
        itemDao = daoManager.getItemDao();
        modifierGroupDao = daoManager.getModifierGroupDao();
        modifierDao = daoManager.getModifierDao();
        companyDao = daoManager.getCompanyDao();
        currencyDao = daoManager.getCurrencyDao();
        customerDao = daoManager.getCustomerDao();
        customerZipcodeDao = daoManager.getCustomerZipcodeDao();
        discountDao = daoManager.getDiscountDao();
        kitchenNoteDao = daoManager.getKitchenNoteDao();
        noteDao = daoManager.getNoteDao();
        paymentMethodDao = daoManager.getPaymentMethodDao();
        promotionDao = daoManager.getPromotionDiscountDao();
        printerDao = daoManager.getConfigDao();
        rolePermissionDao = daoManager.getRolePermissionDao();
        serviceFeeDao = daoManager.getServiceFeeDao();
        userDao = daoManager.getUserDao();
        userTypeDao = daoManager.getUserTypeDao();
        memberTypeDao = daoManager.getMemberTypeDao();
        kitchenDisplayDao = daoManager.getKitchenOrderDao();
        paymentGatewayDao = daoManager.getPaymentGatewayDao();
        preferenceDao = daoManager.getPreferenceDao();
        settingDao = daoManager.getDatabaseMaintenance();
        giftCardDao = daoManager.getGiftCardDao();
        memberGiftDao = daoManager.getMemberGiftDao();
        courseDao = daoManager.getCourseDao();
        departmentDao = daoManager.getDepartmentDao();
        // Built from the same context. It receives the preference values at the end of a
        // preference sync.
        appPreferences = new AppPreferences(context);

    }



    /**
     * Clear item cache.
     */
    public void clearItemCache() {

        // Removes the item rows inside a transact action. No version entry is changed here.
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                itemDao.deleteAll();
            }
        });
    }




    /**
     * Get the map of table versions.
     */
    public Map<String, Integer> getTableVersions() {

        // The anonymous Action cannot assign a local variable, so the version map is captured
        // through the tableVersionMap field, which the method returns after runAndFinish.
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                tableVersionMap = settingDao.getTableVersions();
            }
        });
        return tableVersionMap;
    }

    /**
     * Inserts the given items with their ids kept, inside a transact action. Like clearItemCache,
     * it records no table version.
     */
    public void saveItems(final List<Item> items) {

        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                itemDao.insertItemsWithId(items);
            }
        });
    }

    /**
     * @param versionData the collection that need to update
     */
    public void syncVersionData(final VersionData versionData) {
        // The map names which tables changed. A key with a non-null value selects that table; a
        // missing key or a null value leaves the table's rows and stored version untouched. For
        // example, {"rest_category": 7, "rest_note": 3} clears and refills only categories and
        // notes, and stores versions 7 and 3.
        final Map<String, Integer> versionMap = versionData.getVersionMap();

        // Every branch below runs inside this single transact action, in the fixed order written
        // here, whatever order the map holds its keys in.
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                // Rows are deleted before the new list is inserted, so the new list replaces the
                // old rows instead of adding to them. The version is written last, once the new
                // rows are in.
                if (versionMap.get("rest_table") != null) {
                    tableDao.deleteAll();
                    tableDao.insertAll(versionData.getTableList());
                    settingDao.updateTableVersion("rest_table", versionMap.get("rest_table"));
                }

                if (versionMap.get("rest_table_group") != null) {
                    tableGroupDao.deleteAll();
                    tableGroupDao.insertAll(versionData.getTableGroupList());
                    settingDao.updateTableVersion("rest_table_group", versionMap.get("rest_table_group"));
                }

                if (versionMap.get("rest_category") != null) {
                    categoryDao.deleteAll();
                    categoryDao.insertAll(versionData.getCategoryList());
                    settingDao.updateTableVersion("rest_category", versionMap.get("rest_category"));
                }

                if (versionMap.get("rest_modifier_group") != null) {
                    modifierGroupDao.deleteAll();
                    modifierGroupDao.insertModifierGroups(versionData.getModifierGroupList());
                    settingDao.updateTableVersion("rest_modifier_group", versionMap.get("rest_modifier_group"));
                }

                if (versionMap.get("rest_modifier") != null) {
                    modifierDao.deleteAll();
                    modifierDao.insertModifiers(versionData.getModifierList());
                    settingDao.updateTableVersion("rest_modifier", versionMap.get("rest_modifier"));
                }

                // The company is inserted as one object rather than as a list.
                if (versionMap.get("rest_company") != null) {
                    companyDao.deleteAll();
                    companyDao.insert(versionData.getCompany());
                    settingDao.updateTableVersion("rest_company", versionMap.get("rest_company"));
                }

                if (versionMap.get("rest_user") != null) {
                    userDao.deleteAll();
                    userDao.insertUsers(versionData.getUserList());
                    settingDao.updateTableVersion("rest_user", versionMap.get("rest_user"));
                }

                if (versionMap.get("rest_user_type") != null) {
                    userTypeDao.deleteAll();
                    userTypeDao.insertUserTypes(versionData.getUserTypeList());
                    settingDao.updateTableVersion("rest_user_type", versionMap.get("rest_user_type"));
                }

                if (versionMap.get("rest_customer") != null) {
                    customerDao.deleteAll();
                    customerDao.insertAll(versionData.getCustomerList());
                    settingDao.updateTableVersion("rest_customer", versionMap.get("rest_customer"));
                }

                if (versionMap.get("rest_gift_card") != null) {
                    giftCardDao.deleteAll();
                    giftCardDao.insertGiftCards(versionData.getGiftCardList());
                    settingDao.updateTableVersion("rest_gift_card", versionMap.get("rest_gift_card"));
                }

                if (versionMap.get("rest_member_gift") != null) {
                    memberGiftDao.deleteAll();
                    memberGiftDao.insertAll(versionData.getMemberGiftList());
                    settingDao.updateTableVersion("rest_member_gift", versionMap.get("rest_member_gift"));
                }

                // Several DAOs use differently named clear and insert methods, such as
                // deleteAllZipcodes or addMemberTypes. The pattern is still the same: clear,
                // insert, then record the version.
                if (versionMap.get("rest_customer_zipcode") != null) {
                    customerZipcodeDao.deleteAllZipcodes();
                    customerZipcodeDao.insertZipcodes(versionData.getCustomerZipcodeList());
                    settingDao.updateTableVersion("rest_customer_zipcode", versionMap.get("rest_customer_zipcode"));
                }

                if (versionMap.get("rest_member_type") != null) {
                    memberTypeDao.deleteAllMemberTypes();
                    memberTypeDao.addMemberTypes(versionData.getMemberTypeList());
                    settingDao.updateTableVersion("rest_member_type", versionMap.get("rest_member_type"));
                }

                if (versionMap.get("rest_currency") != null) {
                    currencyDao.deleteAll();
                    currencyDao.insertAll(versionData.getCurrencyList());
                    settingDao.updateTableVersion("rest_currency", versionMap.get("rest_currency"));
                }

                if (versionMap.get("rest_role_permission") != null) {
                    rolePermissionDao.deleteAll();
                    rolePermissionDao.insertAll(versionData.getRolePermissionList());
                    settingDao.updateTableVersion("rest_role_permission", versionMap.get("rest_role_permission"));
                }

                // Printer rows are replaced first; then, for print type 1, the logo and bottom
                // image files in the app files folder are fetched, and empty names are skipped.
                if (versionMap.get("rest_printer") != null) {
                    // The list is read once and used both for the insert and for the image loop
                    // below, so both work on the same setting objects.
                    List<POSPrinterSetting> printerList = versionData.getPrinterList();
                    printerDao.deleteAll();
                    printerDao.insertAll(printerList);
                    settingDao.updateTableVersion("rest_printer", versionMap.get("rest_printer"));
                    // One facade serves every image fetch in this sync. The boolean passed to
                    // fetchPrinterLogo is true for the logo name and false for the bottom image
                    // name.
                    PrinterSettingFacade printerSettingFacade = new PrinterSettingFacade(context);
                    for (POSPrinterSetting posPrinterSetting : printerList) {
                        if (posPrinterSetting.getPrintType() == 1) {
                            // An image path is the files folder path, plus "/", plus the stored
                            // name. For example, a logo named "logo.png" becomes
                            // <filesDir>/logo.png.
                            String path = context.getFilesDir().getPath();
                            if (!TextUtils.isEmpty(posPrinterSetting.getLogoName())) {
                                printerSettingFacade.fetchPrinterLogo(posPrinterSetting, path + "/" + posPrinterSetting.getLogoName(), true);
                            }
                            if (!TextUtils.isEmpty(posPrinterSetting.getBottomImageName())) {
                                printerSettingFacade.fetchPrinterLogo(posPrinterSetting, path + "/" + posPrinterSetting.getBottomImageName(), false);
                            }
                        }
                    }

                }

                // Kitchen displays are replaced through kitchenDisplayDao, which holds the
                // KitchenOrderDao.
                if (versionMap.get("rest_kitchen_display") != null) {
                    kitchenDisplayDao.clearKitchenDisplays();
                    kitchenDisplayDao.saveKitchenDisplays(versionData.getKitchenDisplayList());
                    settingDao.updateTableVersion("rest_kitchen_display",
                            versionMap.get("rest_kitchen_display"));
                }

                if (versionMap.get("rest_payment_gateway") != null) {
                    paymentGatewayDao.deleteAllGateways();
                    paymentGatewayDao.insertGateways(versionData.getPaymentGatewayList());
                    settingDao.updateTableVersion("rest_payment_gateway",
                            versionMap.get("rest_payment_gateway"));
                }

                // Kitchen note groups and kitchen notes share kitchenNoteDao but have separate
                // keys, so either one can be replaced without the other.
                if (versionMap.get("rest_kitchen_note_group") != null) {
                    kitchenNoteDao.deleteAllGroups();
                    kitchenNoteDao.insertGroups(versionData.getKitchenNoteGroupList());
                    settingDao.updateTableVersion("rest_kitchen_note_group", versionMap.get("rest_kitchen_note_group"));
                }

                if (versionMap.get("rest_kitchen_note") != null) {
                    kitchenNoteDao.deleteAllNotes();
                    kitchenNoteDao.insertNotes(versionData.getKitchenNoteList());
                    settingDao.updateTableVersion("rest_kitchen_note", versionMap.get("rest_kitchen_note"));
                }

                // The promotion table is filled from getPriceScheduleList.
                if (versionMap.get("rest_promotion_discount") != null) {
                    promotionDao.deleteAll();
                    promotionDao.insertAll(versionData.getPriceScheduleList());
                    settingDao.updateTableVersion("rest_promotion_discount",
                            versionMap.get("rest_promotion_discount"));
                }

                if (versionMap.get("rest_discount") != null) {
                    discountDao.deleteAllDiscounts();
                    discountDao.insertDiscounts(versionData.getDiscountList());
                    settingDao.updateTableVersion("rest_discount", versionMap.get("rest_discount"));
                }

                if (versionMap.get("rest_note") != null) {
                    noteDao.deleteAll();
                    noteDao.insertNotes(versionData.getNoteList());
                    settingDao.updateTableVersion("rest_note", versionMap.get("rest_note"));
                }

                if (versionMap.get("rest_payment_method") != null) {
                    paymentMethodDao.deleteAll();
                    paymentMethodDao.insertAll(versionData.getPaymentMethodList());
                    settingDao.updateTableVersion("rest_payment_method", versionMap.get("rest_payment_method"));
                }

                if (versionMap.get("rest_service_fee") != null) {
                    serviceFeeDao.deleteAll();
                    serviceFeeDao.insertAll(versionData.getServiceFeeList());
                    settingDao.updateTableVersion("rest_service_fee", versionMap.get("rest_service_fee"));
                }

                if (versionMap.get("rest_course") != null) {
                    courseDao.deleteAll();
                    courseDao.insertAll(versionData.getCourseList());
                    settingDao.updateTableVersion("rest_course", versionMap.get("rest_course"));
                }

                if (versionMap.get("rest_department") != null) {
                    departmentDao.deleteAllDepartments();
                    departmentDao.insertDepartments(versionData.getDepartmentList());
                    settingDao.updateTableVersion("rest_department", versionMap.get("rest_department"));
                }

                // Preferences are the last branch. After the rows and the version are stored, the
                // same map is copied into AppPreferences, so the cached values match what was
                // written to the database.
                if (versionMap.get("rest_preference") != null) {
                    preferenceDao.deleteAll();

                    preferenceMap = versionData.getPreferenceMap();
                    preferenceDao.saveAll(preferenceMap);
                    settingDao.updateTableVersion("rest_preference", versionMap.get("rest_preference"));

                    //save to cache
                    appPreferences.saveSettings(preferenceMap);
                }

            }
        });
    }

    /**
     * Writes one entry into the table version store, the same store that syncVersionData updates.
     * It uses runAndFinish rather than transact.
     */
    public void saveSetting(final String key, final int value) {
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                settingDao.updateTableVersion(key, value);
            }
        });
    }
}

package com.dormevo.restpos;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.core.CrashReporter;
import app.dao.DatabaseManager;
import app.facade.CompanyFacade;
import app.facade.KitchenDisplayFacade;
import app.facade.PaymentGatewayFacade;
import app.facade.PaymentMethodFacade;
import app.facade.PrinterSettingFacade;
import app.facade.RolePermissionFacade;
import app.facade.ServiceFeeFacade;
import app.facade.TableGroupService;
import app.service.MemberTypeService;
import app.ui.RestaurantDbUpgrader;
import app.util.LocaleHelper;
import app.util.NumberParser;
import app.util.ConnectionChecker;
import model.ActivityLauncher;
import model.ColumnIdBase;
import model.DefaultData;
import model.KdsServerManager;
import model.PermissionHelper2;
import model.PosPreferences;

import com.dormevo.pos.bean.Company;
import com.dormevo.pos.bean.KitchenDisplay;
import com.dormevo.pos.bean.MemberType;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.pos.bean.PaymentGateway;
import com.dormevo.pos.bean.PaymentMethod;
import com.dormevo.pos.bean.ServiceFee;
import com.dormevo.pos.bean.TableGroup;
import com.dormevo.pos.bean.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application: joins the database at start and keeps what every screen reads of this terminal
 * (company, logged-in user and role permissions, licence restrictions, printers, gateways, payment
 * methods, service fees, table groups, kitchen displays, member types) plus the auto-logout timer.
 * The caches are loaded from the local data at start and again by loadData after a login.
 */
public class POSApp extends Application {

    private static POSApp instance;

    /** Set while the customer self-order app is bound to this terminal. */
    public static boolean customerAppEnabled;
    /** Set after the printer settings are saved. */
    public static boolean printerChanged;

    private PosPreferences settings;
    private Company company;
    private User loginUser;
    private Map<Integer, Integer> permissions = new HashMap<>();
    /** Feature ids (5 digits, model.ColumnIdTable) that the licence's purchase type leaves out. */
    private int[] restrictedIds = new int[0];

    private POSPrinterSetting receiptPrinter;
    private POSPrinterSetting kitchenPrinter;
    private POSPrinterSetting orderPrinter;
    private POSPrinterSetting pickupPrinter;
    private POSPrinterSetting reportPrinter;
    private List<POSPrinterSetting> kitchenPrinters = new ArrayList<>();

    private PaymentGateway paymentGateway;
    private List<PaymentGateway> paymentGateways = new ArrayList<>();
    private List<PaymentMethod> paymentMethods = new ArrayList<>();
    private List<ServiceFee> serviceFees = new ArrayList<>();
    private List<TableGroup> tableGroups = new ArrayList<>();
    private List<KitchenDisplay> kitchenDisplays = new ArrayList<>();
    private List<MemberType> memberTypes = new ArrayList<>();
    private int tableGroupIndex;

    private KdsServerManager kdsServer;
    private Handler sessionHandler;
    private final Runnable sessionExpired = new Runnable() {
        @Override
        public void run() {
            // The session ends: the user must log in again.
            loginUser = null;
            permissions = new HashMap<>();
            ActivityLauncher.openLogin(POSApp.this);
        }
    };

    public static POSApp getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.applyLocale(base));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DatabaseManager.setCallback(new RestaurantDbUpgrader(this));
        DatabaseManager.initializeInstance(this);
        CrashReporter.initCrashlytics(this);
        settings = new PosPreferences(this);
        // First run: the device licence record (serial number, device ids) that the licence
        // checks send and the login screen requires. It holds no activation key.
        ConnectionChecker licence = new ConnectionChecker(this);
        if (TextUtils.isEmpty(licence.getLicenseKey())) {
            licence.saveDeviceLicense("10001", 0, "");
        }
        sessionHandler = new Handler(Looper.getMainLooper());
        // The login screen reads the company, the receipt printer and the licence restrictions
        // before anyone logs in.
        loadRestrictions();
        loadCompany();
        loadPrinters();
    }

    /**
     * Reloads every cache; LoginPresenter runs it after a successful login's sync.
     */
    public void loadData() {
        loadRestrictions();
        loadCompany();
        loadPrinters();
        reloadPaymentGateway();
        reloadPaymentMethods();
        reloadServiceFee();
        tableGroups = nonNull(new TableGroupService(this).listTableGroups());
        refreshMemberTypes();
        refreshKitchenDisplays();
        refreshKitchenServices();
    }

    /**
     * After a licence change: forgets the user and reloads what the licence and settings decide.
     */
    public void reset() {
        sessionHandler.removeCallbacks(sessionExpired);
        loginUser = null;
        permissions = new HashMap<>();
        loadData();
    }

    // The customer-app dialogs and the table screen's refresh timer call these; the caches here
    // change only through loadData and the reload calls, so they have nothing to do.
    public void refresh() {
    }

    public void prepare() {
    }

    public void begin() {
    }

    public void end() {
    }

    private void loadRestrictions() {
        int purchaseType = new ConnectionChecker(this).getPurchaseType();
        restrictedIds = ColumnIdBase.getColumnIds(purchaseType);
    }

    private void loadCompany() {
        Company c = new CompanyFacade(this).getCompany();
        company = c != null ? c : DefaultData.createSampleCompany(this);
        company.setCurrencySign(NumberParser.getCurrencySign(company.getCurrency()));
    }

    private void loadPrinters() {
        reloadReceiptPrinter();
        reloadKitchenPrinter();
        reloadOrderPrinter();
        reloadPickupPrinter();
        PrinterSettingFacade facade = new PrinterSettingFacade(this);
        POSPrinterSetting report = facade.findPrinterByType(3);
        reportPrinter = report != null ? report : DefaultData.createPrinterSetting(this, 3);
        kitchenPrinters = nonNull(facade.findPrinters(2));
    }

    /**
     * The printer saved under the given id, or a disabled default (id 0) of that print type when
     * none is set, so callers never get null.
     */
    private POSPrinterSetting findPrinter(int id, int printType) {
        POSPrinterSetting p = id > 0 ? new PrinterSettingFacade(this).findPrinter(id) : null;
        return p != null ? p : DefaultData.createPrinterSetting(this, printType);
    }

    private static <T> List<T> nonNull(List<T> list) {
        return list != null ? list : new ArrayList<T>();
    }

    // ---- company

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    /**
     * Caches the company and saves it in the background.
     */
    public void saveCompany(final Company company) {
        this.company = company;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                new CompanyFacade(POSApp.this).updateCompany(company);
            }
        });
    }

    // ---- logged-in user and permissions

    /**
     * Stores the user who logged in and loads the role's permissions, less the function groups the
     * licence leaves out.
     */
    public void setLoginUser(User user) {
        loginUser = user;
        Map<Integer, Integer> map = null;
        if (user != null) {
            map = new RolePermissionFacade(this).findRolePermissionMap(user.getRole());
        }
        map = map != null ? new HashMap<>(map) : new HashMap<Integer, Integer>();
        PermissionHelper2.clearPermissionBits(map, restrictedIds);
        permissions = map;
        resetSessionTimer();
    }

    public User getLoginUser() {
        return loginUser;
    }

    public User getCurrentUser() {
        return loginUser;
    }

    public User getStaff() {
        return loginUser;
    }

    /**
     * The permission bits of a function group for the logged-in user's role; 0 when none.
     */
    public int getPermission(int functionId) {
        Integer value = permissions.get(functionId);
        return value != null ? value : 0;
    }

    public boolean hasPermission(int functionId, int bit) {
        return (getPermission(functionId) & bit) == bit;
    }

    public boolean isFeatureEnabled(int functionId, int bit) {
        return hasPermission(functionId, bit);
    }

    /**
     * True when the licence leaves out the feature with this id (10401 time clock, 11201
     * membership, 12101 pay later, ...).
     */
    public boolean hasPermission(int featureId) {
        for (int id : restrictedIds) {
            if (id == featureId) {
                return true;
            }
        }
        return false;
    }

    public boolean isFeatureHidden(int featureId) {
        return hasPermission(featureId);
    }

    public boolean isFunctionHidden(int featureId) {
        return hasPermission(featureId);
    }

    public boolean isRestricted(int featureId) {
        return hasPermission(featureId);
    }

    public boolean isPermissionDenied(int featureId) {
        return hasPermission(featureId);
    }

    // ---- printers of this terminal

    public POSPrinterSetting getReceiptPrinter() {
        return receiptPrinter;
    }

    public POSPrinterSetting getPrinterSetting() {
        return receiptPrinter;
    }

    public POSPrinterSetting getCurrentSetting() {
        return receiptPrinter;
    }

    /** The cash drawer hangs on the receipt printer. */
    public POSPrinterSetting getCashDrawer() {
        return receiptPrinter;
    }

    public POSPrinterSetting getInventoryPrinter() {
        return receiptPrinter;
    }

    public POSPrinterSetting getReportPrinter() {
        return reportPrinter;
    }

    public POSPrinterSetting getReportPrinterSetting() {
        return reportPrinter;
    }

    public POSPrinterSetting getKitchenPrinter() {
        return kitchenPrinter;
    }

    public POSPrinterSetting getOrderPrinter() {
        return orderPrinter;
    }

    /** Order summaries (and the KDS ticket) print on the order printer. */
    public POSPrinterSetting getOrderSummaryPrinter() {
        return orderPrinter;
    }

    public POSPrinterSetting getKdsPrinter() {
        return orderPrinter;
    }

    public POSPrinterSetting getOrderConfig() {
        return orderPrinter;
    }

    public POSPrinterSetting getPickupPrinter() {
        return pickupPrinter;
    }

    /** Every kitchen printer (print type 2); items name theirs by id. */
    public List<POSPrinterSetting> getKitchenPrinters() {
        return kitchenPrinters;
    }

    public List<POSPrinterSetting> getCheckInKitchenPrinters() {
        return kitchenPrinters;
    }

    public List<POSPrinterSetting> getPrinterList() {
        return kitchenPrinters;
    }

    public void reloadReceiptPrinter() {
        receiptPrinter = findPrinter(settings.getReceiptPrinterId(), 1);
    }

    public void reloadKitchenPrinter() {
        kitchenPrinter = findPrinter(settings.getKitchenPrinterId(), 2);
        kitchenPrinters = nonNull(new PrinterSettingFacade(this).findPrinters(2));
    }

    public void reloadOrderPrinter() {
        orderPrinter = findPrinter(settings.getOrderPrinterId(), 7);
    }

    public void reloadPickupPrinter() {
        pickupPrinter = findPrinter(settings.getPickupPrinterId(), 8);
    }

    public void clearReceiptPrinter() {
        receiptPrinter = DefaultData.createPrinterSetting(this, 1);
    }

    public void clearOrderPrinter() {
        orderPrinter = DefaultData.createPrinterSetting(this, 7);
    }

    public void clearPickupPrinter() {
        pickupPrinter = DefaultData.createPrinterSetting(this, 8);
    }

    // ---- payment

    public PaymentGateway getPaymentGateway() {
        return paymentGateway;
    }

    public List<PaymentGateway> getPaymentGateways() {
        return paymentGateways;
    }

    public List<PaymentGateway> getGateways() {
        return paymentGateways;
    }

    public void reloadPaymentGateway() {
        PaymentGatewayFacade facade = new PaymentGatewayFacade(this);
        PaymentGateway gateway = facade.findGateway(settings.getPaymentGatewayId());
        paymentGateway = gateway != null ? gateway : new PaymentGateway();
        paymentGateways = nonNull(facade.listGateways());
    }

    /**
     * The payment methods this terminal offers: the ones chosen in its settings, else every
     * enabled one.
     */
    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

    /** The method marked as the default one, or null. */
    public PaymentMethod getDefaultPaymentMethod() {
        for (PaymentMethod method : paymentMethods) {
            if (method.isBeDefault()) {
                return method;
            }
        }
        return null;
    }

    /** Totals are rounded when the default payment method rounds. */
    public boolean isAutoRounding() {
        PaymentMethod method = getDefaultPaymentMethod();
        return method != null && method.getRounding() != 0;
    }

    public void reloadPaymentMethods() {
        List<PaymentMethod> all = nonNull(new PaymentMethodFacade(this).listMethods());
        String ids = settings.getPaymentMethodIds();
        List<String> chosen = settings.isPaymentMethodEnable() && !TextUtils.isEmpty(ids)
                ? Arrays.asList(ids.split(",")) : null;
        List<PaymentMethod> list = new ArrayList<>();
        for (PaymentMethod method : all) {
            if (chosen != null ? chosen.contains(String.valueOf(method.getId())) : method.isEnable()) {
                list.add(method);
            }
        }
        paymentMethods = list;
    }

    public List<ServiceFee> getServiceFees() {
        return serviceFees;
    }

    public void reloadServiceFee() {
        serviceFees = nonNull(new ServiceFeeFacade(this).listServiceFees());
    }

    // ---- tables, kitchen displays, member types

    public List<TableGroup> getTableGroups() {
        return tableGroups;
    }

    public int getTableGroupIndex() {
        return tableGroupIndex;
    }

    public void setTableGroupIndex(int index) {
        tableGroupIndex = index;
    }

    public List<KitchenDisplay> getKitchenDisplays() {
        return kitchenDisplays;
    }

    public void refreshKitchenDisplays() {
        kitchenDisplays = nonNull(new KitchenDisplayFacade(this).listDisplays());
    }

    /**
     * Runs the server the kitchen displays report to while one of them is enabled.
     */
    public void refreshKitchenServices() {
        boolean anyEnabled = false;
        for (KitchenDisplay display : kitchenDisplays) {
            anyEnabled |= display.isEnable();
        }
        if (anyEnabled) {
            kdsServer = KdsServerManager.getInstance(this);
        } else if (kdsServer != null) {
            kdsServer.shutdown();
            kdsServer = null;
        }
    }

    public List<MemberType> getMemberTypes() {
        return memberTypes;
    }

    public void refreshMemberTypes() {
        memberTypes = nonNull(new MemberTypeService().getMemberTypes());
    }

    // ---- session auto-logout

    /**
     * Starts the auto-logout countdown again (setting prefSessionAutoLogout, in seconds; 0 or less
     * never logs out). Every user interaction in a screen calls this.
     */
    public void resetSessionTimer() {
        sessionHandler.removeCallbacks(sessionExpired);
        int seconds = settings.getSessionAutoLogout();
        if (loginUser != null && seconds > 0) {
            sessionHandler.postDelayed(sessionExpired, seconds * 1000L);
        }
    }

    public void restartSessionTimer() {
        resetSessionTimer();
    }
}

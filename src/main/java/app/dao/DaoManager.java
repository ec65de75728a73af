/*
 * Hands out data-access objects that all share one lazily opened SQLite handle, and runs callbacks
 * followed by a completion hook. Each getter builds its object with getDatabase() on first call
 * and caches it in a field, so later calls return the same instance. No handle is opened until
 * something asks for one. transact, runAndFinish and callAndFinish wrap an Action or ResultAction
 * so onTaskFinished runs afterwards even when the callback throws, and transact also brackets the
 * callback in a database transaction. Because every cached object is built on the same handle,
 * their writes inside transact commit or roll back together.
 */
package app.dao;

import android.database.sqlite.SQLiteDatabase;

public class DaoManager {
	/**
	 * Callback with no result, run by transact and runAndFinish; it may use any getter here, since
	 * those all share one handle.
	 */
	public static interface Action {
		void execute();
	}

	/**
	 * Callback whose return value callAndFinish passes back to its caller.
	 */
	public static interface ResultAction<T> {
		T execute();
	}
	/**
	 * Opened by the first getDatabase() call and kept for the life of this manager; every cached
	 * DAO below receives this same reference.
	 */
	private SQLiteDatabase database;

	/**
	 * Each of these fields stays null until its getter first runs, then holds the one instance
	 * returned from that point on.
	 */
	private BreakTimeDao breakTimeDao;
	private CashInOutDao cashInOutDao;
	private CashCloseOutDao cashCloseOutDao;
	private CategoryDao categoryDao;
	private CompanyDao companyDao;
	private ConfigDao configDao;
	private CourseDao courseDao;
	private CurrencyDao currencyDao;
	private CustomerDao customerDao;
	private CustomerZipcodeDao customerZipcodeDao;
	private DatabaseMaintenance databaseMaintenance;
	private PrinterDao printerDao;
	private PrintJobDao printJobDao;
	private PromotionDiscountDao promotionDiscountDao;
	private DepartmentDao departmentDao;
	private DiscountDao discountDao;
	private ExpenseCategoryDao expenseCategoryDao;
	private ExpenseDao expenseDao;
	private ExpenseItemDao expenseItemDao;
	private GiftCardDao giftCardDao;
	private GiftCardLogDao giftCardLogDao;
	private InventoryAdjustDao inventoryAdjustDao;
	private InventoryAnalysisDao inventoryAnalysisDao;
	private InventoryCategoryDao inventoryCategoryDao;
	private InventoryCheckDao inventoryCheckDao;
	private InventoryItemDao inventoryItemDao;
	private InventoryLocationDao inventoryLocationDao;
	private InventoryOperationItemDao inventoryOperationItemDao;
	private InventoryVendorDao inventoryVendorDao;
	private InventoryPurchaseDao inventoryPurchaseDao;
	private InventoryRecipeDao inventoryRecipeDao;
	private InventoryReturnDao inventoryReturnDao;
	private InventorySIDao inventorySIDao;
	private ItemDao itemDao;
	private KitchenOrderDao kitchenOrderDao;
	private KitchenNoteDao kitchenNoteDao;
	private LogOrderDao logOrderDao;
	private MemberGiftDao memberGiftDao;
	private MemberGiftLogDao memberGiftLogDao;
	private MemberPrepaidLogDao memberPrepaidLogDao;
	private MemberRewardLogDao memberRewardLogDao;
	private MemberTypeDao memberTypeDao;
	private ModifierDao modifierDao;
	private ModifierGroupDao modifierGroupDao;
	private NoteDao noteDao;
	private OperationTimeDao operationTimeDao;
	private OrderDao orderDao;
	private HoldOrderDao holdOrderDao;
	private OrderItemDao orderItemDao;
	private OrderPaymentDao orderPaymentDao;
	private PaymentGatewayDao paymentGatewayDao;
	private PaymentMethodDao paymentMethodDao;
	private PaymentSettlementDao paymentSettlementDao;
	private PreferenceDao preferenceDao;
	private ReservationDao reservationDao;
	private RolePermissionDao rolePermissionDao;
	private ServiceFeeDao serviceFeeDao;
	private SyncDatabase syncDatabase;
	private TableDao tableDao;
	private TableGroupDao tableGroupDao;
	private SalesReportBuilder salesReportBuilder;
	private UserDao userDao;
	private UserTypeDao userTypeDao;
	private WorkTimeDao workTimeDao;

	/**
	 * Separate cached instances with their own getters; getOrderDao2 and getOrderDao3 never return
	 * the object held in orderDao.
	 */
	private OrderDao2 orderDao2;
	private OrderDao3 orderDao3;
	private InventoryRecipeDao2 inventoryRecipeDao2;

	/**
	 * runAndFinish is the outer wrapper, so onTaskFinished runs only after endTransaction has
	 * committed or rolled back, and it still runs when the action throws. Example: an action that
	 * inserts through getOrderDao() and then throws leaves none of those rows behind and still
	 * reaches the hook.
	 */
	public void transact(final Action action) {
		runAndFinish(new Action() {
			@Override
			public void execute() {
				runInTransaction(action);
			}
		});
	}

	/**
	 * Goes through getDatabase, so the database is opened here if no DAO getter has run yet.
	 */
	private void runInTransaction(Action action) {
		// Fetched through getDatabase so the transaction runs on the same handle that every cached
		// DAO was built with.
		SQLiteDatabase db = getDatabase();
		try {
			db.beginTransaction();
			action.execute();
			// Reached only when execute() returned normally; if it threw, the transaction is never
			// marked successful.
			db.setTransactionSuccessful();
		} finally {
			// In finally so the transaction is always closed: SQLiteDatabase commits here when it
			// is marked successful and rolls back otherwise, and any exception from the action
			// then propagates to the caller.
			db.endTransaction();
		}
	}

	/**
	 * Cached like the other getters; it is a distinct object from the one getInventoryRecipeDao
	 * returns.
	 */
	public InventoryRecipeDao2 getInventoryRecipeDao2() {
		if (inventoryRecipeDao2 == null) {
			inventoryRecipeDao2 = new InventoryRecipeDao2(getDatabase());
		}
		return inventoryRecipeDao2;
	}

	/**
	 * Empty hook called from the finally blocks of runAndFinish and callAndFinish, so it runs once
	 * per wrapped task whether or not the task threw; a subclass can override it.
	 */
	public void onTaskFinished() {

	}

	/**
	 * try/finally keeps the hook running on every exit path; an exception from the action is not
	 * caught and still reaches the caller after the hook.
	 */
	public void runAndFinish(Action action) {
		try {
			action.execute();
		} finally {
			onTaskFinished();
		}
	}

	/**
	 * The return value is computed before the finally block, so the hook runs after the result
	 * exists and before the caller receives it; if onTaskFinished itself throws, that exception
	 * replaces the result.
	 */
	public <T> T callAndFinish(ResultAction<T> action) {
		try {
			return action.execute();
		} finally {
			onTaskFinished();
		}
	}

	/**
	 * Protected so subclasses share the lazy handle; DatabaseManager.getInstance().openDatabase()
	 * is called only while the field is null, so repeated calls reuse one handle.
	 */
	protected SQLiteDatabase getDatabase() {
		if (database == null) {
			database = DatabaseManager.getInstance().openDatabase();
		}
		return database;
	}


	/**
	 * Pattern shared by the getters below: build with getDatabase() on the first call, store in
	 * the field, and return the stored object afterwards. Calling any getter therefore opens the
	 * database if nothing has yet.
	 */
	public InventoryCategoryDao getInventoryCategoryDao() {
		if (inventoryCategoryDao == null) {
			inventoryCategoryDao = new InventoryCategoryDao(getDatabase());
		}
		return inventoryCategoryDao;
	}

	public InventoryItemDao getInventoryItemDao() {
		if (inventoryItemDao == null) {
			inventoryItemDao = new InventoryItemDao(getDatabase());
		}
		return inventoryItemDao;
	}

	public InventoryLocationDao getInventoryLocationDao() {
		if (inventoryLocationDao == null) {
			inventoryLocationDao = new InventoryLocationDao(getDatabase());
		}
		return inventoryLocationDao;
	}

	public InventoryRecipeDao getInventoryRecipeDao() {
		if (inventoryRecipeDao == null) {
			inventoryRecipeDao = new InventoryRecipeDao(getDatabase());
		}
		return inventoryRecipeDao;
	}

	public InventoryPurchaseDao getInventoryPurchaseDao() {
		if (inventoryPurchaseDao == null) {
			inventoryPurchaseDao = new InventoryPurchaseDao(getDatabase());
		}
		return inventoryPurchaseDao;
	}

	public InventoryReturnDao getInventoryReturnDao() {
		if (inventoryReturnDao == null) {
			inventoryReturnDao = new InventoryReturnDao(getDatabase());
		}
		return inventoryReturnDao;
	}

	public InventoryVendorDao getInventoryVendorDao() {
		if (inventoryVendorDao == null) {
			inventoryVendorDao = new InventoryVendorDao(getDatabase());
		}
		return inventoryVendorDao;
	}

	public ItemDao getItemDao() {
		if (itemDao == null) {
			itemDao = new ItemDao(getDatabase());
		}
		return itemDao;
	}

	public KitchenNoteDao getKitchenNoteDao() {
		if (kitchenNoteDao == null) {
			kitchenNoteDao = new KitchenNoteDao(getDatabase());
		}
		return kitchenNoteDao;
	}

	public KitchenOrderDao getKitchenOrderDao() {
		if (kitchenOrderDao == null) {
			kitchenOrderDao = new KitchenOrderDao(getDatabase());
		}
		return kitchenOrderDao;
	}

	/**
	 * Log rows written through this object join any transaction open on the shared handle, so they
	 * roll back with the rest of a failed transact.
	 */
	public LogOrderDao getLogOrderDao() {
		if (logOrderDao == null) {
			logOrderDao = new LogOrderDao(getDatabase());
		}
		return logOrderDao;
	}

	public BreakTimeDao getBreakTimeDao() {
		if (breakTimeDao == null) {
			breakTimeDao = new BreakTimeDao(getDatabase());
		}
		return breakTimeDao;
	}

	public CashCloseOutDao getCashCloseOutDao() {
		if (cashCloseOutDao == null) {
			cashCloseOutDao = new CashCloseOutDao(getDatabase());
		}
		return cashCloseOutDao;
	}

	public CashInOutDao getCashInOutDao() {
		if (cashInOutDao == null) {
			cashInOutDao = new CashInOutDao(getDatabase());
		}
		return cashInOutDao;
	}

	public CategoryDao getCategoryDao() {
		if (categoryDao == null) {
			categoryDao = new CategoryDao(getDatabase());
		}
		return categoryDao;
	}

	public CompanyDao getCompanyDao() {
		if (companyDao == null) {
			companyDao = new CompanyDao(getDatabase());
		}
		return companyDao;
	}

	public CourseDao getCourseDao() {
		if (courseDao == null) {
			courseDao = new CourseDao(getDatabase());
		}
		return courseDao;
	}

	public CurrencyDao getCurrencyDao() {
		if (currencyDao == null) {
			currencyDao = new CurrencyDao(getDatabase());
		}
		return currencyDao;
	}

	public CustomerDao getCustomerDao() {
		if (customerDao == null) {
			customerDao = new CustomerDao(getDatabase());
		}
		return customerDao;
	}

	public CustomerZipcodeDao getCustomerZipcodeDao() {
		if (customerZipcodeDao == null) {
			customerZipcodeDao = new CustomerZipcodeDao(getDatabase());
		}
		return customerZipcodeDao;
	}

	/**
	 * DatabaseMaintenance issues many separate deletes on this handle; calling its clear methods
	 * inside transact makes them one commit or one rollback.
	 */
	public DatabaseMaintenance getDatabaseMaintenance() {
		if (databaseMaintenance == null) {
			databaseMaintenance = new DatabaseMaintenance(getDatabase());
		}
		return databaseMaintenance;
	}

	public DepartmentDao getDepartmentDao() {
		if (departmentDao == null) {
			departmentDao = new DepartmentDao(getDatabase());
		}
		return departmentDao;
	}

	public DiscountDao getDiscountDao() {
		if (discountDao == null) {
			discountDao = new DiscountDao(getDatabase());
		}
		return discountDao;
	}

	public ExpenseCategoryDao getExpenseCategoryDao() {
		if (expenseCategoryDao == null) {
			expenseCategoryDao = new ExpenseCategoryDao(getDatabase());
		}
		return expenseCategoryDao;
	}

	public ExpenseDao getExpenseDao() {
		if (expenseDao == null) {
			expenseDao = new ExpenseDao(getDatabase());
		}
		return expenseDao;
	}

	public ExpenseItemDao getExpenseItemDao() {
		if (expenseItemDao == null) {
			expenseItemDao = new ExpenseItemDao(getDatabase());
		}
		return expenseItemDao;
	}

	public GiftCardDao getGiftCardDao() {
		if (giftCardDao == null) {
			giftCardDao = new GiftCardDao(getDatabase());
		}
		return giftCardDao;
	}

	public GiftCardLogDao getGiftCardLogDao() {
		if (giftCardLogDao == null) {
			giftCardLogDao = new GiftCardLogDao(getDatabase());
		}
		return giftCardLogDao;
	}

	public InventoryAdjustDao getInventoryAdjustDao() {
		if (inventoryAdjustDao == null) {
			inventoryAdjustDao = new InventoryAdjustDao(getDatabase());
		}
		return inventoryAdjustDao;
	}

	public InventoryAnalysisDao getInventoryAnalysisDao() {
		if (inventoryAnalysisDao == null) {
			inventoryAnalysisDao = new InventoryAnalysisDao(getDatabase());
		}
		return inventoryAnalysisDao;
	}

	public InventoryCheckDao getInventoryCheckDao() {
		if (inventoryCheckDao == null) {
			inventoryCheckDao = new InventoryCheckDao(getDatabase());
		}
		return inventoryCheckDao;
	}


	public InventoryOperationItemDao getInventoryOperationItemDao() {
		if (inventoryOperationItemDao == null) {
			inventoryOperationItemDao = new InventoryOperationItemDao(getDatabase());
		}
		return inventoryOperationItemDao;
	}

	public InventorySIDao getInventorySIDao() {
		if (inventorySIDao == null) {
			inventorySIDao = new InventorySIDao(getDatabase());
		}
		return inventorySIDao;
	}

	public ConfigDao getConfigDao() {
		if (configDao == null) {
			configDao = new ConfigDao(getDatabase());
		}
		return configDao;
	}

	/**
	 * MemberGiftDao.findEnabledWithItems builds its own ItemDao and CategoryDao on the same handle
	 * rather than using the instances cached here.
	 */
	public MemberGiftDao getMemberGiftDao() {
		if (memberGiftDao == null) {
			memberGiftDao = new MemberGiftDao(getDatabase());
		}
		return memberGiftDao;
	}

	public MemberGiftLogDao getMemberGiftLogDao() {
		if (memberGiftLogDao == null) {
			memberGiftLogDao = new MemberGiftLogDao(getDatabase());
		}
		return memberGiftLogDao;
	}

	public MemberPrepaidLogDao getMemberPrepaidLogDao() {
		if (memberPrepaidLogDao == null) {
			memberPrepaidLogDao = new MemberPrepaidLogDao(getDatabase());
		}
		return memberPrepaidLogDao;
	}

	public MemberRewardLogDao getMemberRewardLogDao() {
		if (memberRewardLogDao == null) {
			memberRewardLogDao = new MemberRewardLogDao(getDatabase());
		}
		return memberRewardLogDao;
	}

	public MemberTypeDao getMemberTypeDao() {
		if (memberTypeDao == null) {
			memberTypeDao = new MemberTypeDao(getDatabase());
		}
		return memberTypeDao;
	}

	public ModifierDao getModifierDao() {
		if (modifierDao == null) {
			modifierDao = new ModifierDao(getDatabase());
		}
		return modifierDao;
	}

	public ModifierGroupDao getModifierGroupDao() {
		if (modifierGroupDao == null) {
			modifierGroupDao = new ModifierGroupDao(getDatabase());
		}
		return modifierGroupDao;
	}

	public NoteDao getNoteDao() {
		if (noteDao == null) {
			noteDao = new NoteDao(getDatabase());
		}
		return noteDao;
	}

	public OperationTimeDao getOperationTimeDao() {
		if (operationTimeDao == null) {
			operationTimeDao = new OperationTimeDao(getDatabase());
		}
		return operationTimeDao;
	}

	/**
	 * getOrderDao, getOrderDao2 and getOrderDao3 each keep their own field, so once all three are
	 * called they return three different objects.
	 */
	public OrderDao getOrderDao(){
		if (orderDao == null) {
			orderDao = new OrderDao(getDatabase());
		}
		return orderDao;
	}

	public OrderDao2 getOrderDao2(){
		if (orderDao2 == null) {
			orderDao2 = new OrderDao2(getDatabase());
		}
		return orderDao2;
	}

	public OrderDao3 getOrderDao3(){
		if (orderDao3 == null) {
			orderDao3 = new OrderDao3(getDatabase());
		}
		return orderDao3;
	}

	public HoldOrderDao getHoldOrderDao() {
		if (holdOrderDao == null) {
			holdOrderDao = new HoldOrderDao(getDatabase());
		}
		return holdOrderDao;
	}

	public OrderItemDao getOrderItemDao() {
		if (orderItemDao == null) {
			orderItemDao = new OrderItemDao(getDatabase());
		}
		return orderItemDao;
	}

	public OrderPaymentDao getOrderPaymentDao() {
		if (orderPaymentDao == null) {
			orderPaymentDao = new OrderPaymentDao(getDatabase());
		}
		return orderPaymentDao;
	}

	public PaymentGatewayDao getPaymentGatewayDao() {
		if (paymentGatewayDao == null) {
			paymentGatewayDao = new PaymentGatewayDao(getDatabase());
		}
		return paymentGatewayDao;
	}

	public PaymentMethodDao getPaymentMethodDao() {
		if (paymentMethodDao == null) {
			paymentMethodDao = new PaymentMethodDao(getDatabase());
		}
		return paymentMethodDao;
	}

	public PaymentSettlementDao getPaymentSettlementDao() {
		if (paymentSettlementDao == null) {
			paymentSettlementDao = new PaymentSettlementDao(getDatabase());
		}
		return paymentSettlementDao;
	}

	public PreferenceDao getPreferenceDao() {
		if (preferenceDao == null) {
			preferenceDao = new PreferenceDao(getDatabase());
		}
		return preferenceDao;
	}

	public PrinterDao getPrinterDao() {
		if (printerDao == null) {
			printerDao = new PrinterDao(getDatabase());
		}
		return printerDao;
	}

	public PrintJobDao getPrintJobDao() {
		if (printJobDao == null) {
			printJobDao = new PrintJobDao(getDatabase());
		}
		return printJobDao;
	}

	public ReservationDao getReservationDao() {
		if (reservationDao == null) {
			reservationDao = new ReservationDao(getDatabase());
		}
		return reservationDao;
	}

	/**
	 * RolePermissionDao.insertFunctions and updateAll write one row at a time in a loop, so
	 * wrapping them in transact keeps a role's permissions from being half written.
	 */
	public RolePermissionDao getRolePermissionDao() {
		if (rolePermissionDao == null) {
			rolePermissionDao = new RolePermissionDao(getDatabase());
		}
		return rolePermissionDao;
	}

	public PromotionDiscountDao getPromotionDiscountDao() {
		if (promotionDiscountDao == null) {
			promotionDiscountDao = new PromotionDiscountDao(getDatabase());
		}
		return promotionDiscountDao;
	}

	public ServiceFeeDao getServiceFeeDao() {
		if (serviceFeeDao == null) {
			serviceFeeDao = new ServiceFeeDao(getDatabase());
		}
		return serviceFeeDao;
	}

	/**
	 * Not named as a DAO but built and cached the same way, on the same handle.
	 */
	public SyncDatabase getSyncDatabase() {
		if (syncDatabase == null) {
			syncDatabase = new SyncDatabase(getDatabase());
		}
		return syncDatabase;
	}

	public TableDao getTableDao() {
		if (tableDao == null) {
			tableDao = new TableDao(getDatabase());
		}
		return tableDao;
	}

	public TableGroupDao getTableGroupDao() {
		if (tableGroupDao == null) {
			tableGroupDao = new TableGroupDao(getDatabase());
		}
		return tableGroupDao;
	}

	/**
	 * Built and cached like the DAOs, so its queries read the same handle and see uncommitted
	 * writes made inside the current transaction.
	 */
	public SalesReportBuilder getSalesReportBuilder() {
		if (salesReportBuilder == null) {
			salesReportBuilder = new SalesReportBuilder(getDatabase());
		}
		return salesReportBuilder;
	}

	public UserDao getUserDao() {
		if (userDao == null) {
			userDao = new UserDao(getDatabase());
		}
		return userDao;
	}

	public UserTypeDao getUserTypeDao() {
		if (userTypeDao == null) {
			userTypeDao = new UserTypeDao(getDatabase());
		}
		return userTypeDao;
	}

	public WorkTimeDao getWorkTimeDao() {
		if (workTimeDao == null) {
			workTimeDao = new WorkTimeDao(getDatabase());
		}
		return workTimeDao;
	}
}

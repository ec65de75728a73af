package com.dormevo.restpos;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import app.adapter.ExpenseCategoryAdapter;
import app.dialog.EditDialog;
import app.dialog.ExpenseCategoryDialog;
import app.dialog.ExpenseItemDialog;
import app.dialog2.TwoButtonDialog;
import app.presenter.ExpensePresenter;

import com.dormevo.pos.bean.ExpenseCategory;
import com.dormevo.pos.bean.ExpenseItem;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Set-up of the expense categories and their items: each category is a group of the list with its
 * items under it. A tap on a category edits it, the add on its row adds an item to it, and a tap on
 * an item edits the item.
 */
public class SettingExpenseActivity extends BaseActivity<SettingExpenseActivity, ExpensePresenter> {

    private ExpandableListView listView;
    private TextView emptyView;
    private List<ExpenseCategory> categories = new ArrayList<>();
    private List<ExpenseItem> items = new ArrayList<>();

    @Override
    protected ExpensePresenter createPresenter() {
        return new ExpensePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_expense);
        setTitle(R.string.titleExpenseSetting);
        listView = findViewById(R.id.expandableListView);
        emptyView = findViewById(R.id.emptyView);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                editCategory(categories.get(groupPosition));
                return true;
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                ExpenseItem item = (ExpenseItem) parent.getExpandableListAdapter()
                        .getChild(groupPosition, childPosition);
                editExpenseItem(item, categories.get(groupPosition));
                return true;
            }
        });
        presenter.loadCategories();
        presenter.loadItemList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.setting_expense, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add) {
            editCategory(null);
        } else if (item.getItemId() == R.id.menu_delete_all) {
            TwoButtonDialog dialog = new TwoButtonDialog(this);
            dialog.setTitle(R.string.msgConfirmDelete);
            dialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {
                @Override
                public void onPositiveClick() {
                    presenter.deleteItems();
                }
            });
            dialog.show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A null category adds a new one.
     */
    private void editCategory(final ExpenseCategory category) {
        ExpenseCategoryDialog dialog = new ExpenseCategoryDialog(this, category);
        dialog.setSaveListener(new EditDialog.SaveListener<ExpenseCategory>() {
            @Override
            public void onSave(ExpenseCategory result) {
                if (category == null) {
                    presenter.saveCategory(result);
                } else {
                    // the presenter's updateCategory stores the edited category
                    presenter.updateCategory(result);
                }
            }
        });
        dialog.setDeleteListener(new EditDialog.DeleteListener() {
            @Override
            public void onDelete() {
                presenter.deleteCategory(category.getId());
            }
        });
        dialog.show();
    }

    /**
     * A null item adds a new one to the category.
     */
    public void editExpenseItem(final ExpenseItem item, ExpenseCategory category) {
        ExpenseItemDialog dialog = new ExpenseItemDialog(this, item, category);
        dialog.setSaveListener(new EditDialog.SaveListener<ExpenseItem>() {
            @Override
            public void onSave(ExpenseItem result) {
                if (item == null) {
                    presenter.saveItem(result);
                } else {
                    presenter.updateItem(result);
                }
            }
        });
        dialog.setDeleteListener(new EditDialog.DeleteListener() {
            @Override
            public void onDelete() {
                presenter.deleteItem(item.getId());
            }
        });
        dialog.show();
    }

    private void showExpenses() {
        if (categories.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(new ExpenseCategoryAdapter(this, categories, items));
        for (int i = 0; i < categories.size(); i++) {
            listView.expandGroup(i);
        }
    }

    public void showList(List<ExpenseCategory> categories) {
        this.categories = categories;
        showExpenses();
    }

    public void showItemList(List<ExpenseItem> items) {
        this.items = items;
        showExpenses();
    }

    public void showItems(List<ExpenseItem> items) {
        showItemList(items);
    }

    public void refreshItems(List<ExpenseItem> items) {
        showItemList(items);
    }

    public void onItemDeleted(List<ExpenseItem> items) {
        showItemList(items);
    }

    public void onItemsDeleted() {
        showItemList(new ArrayList<ExpenseItem>());
    }
}
